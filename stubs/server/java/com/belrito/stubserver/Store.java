package com.belrito.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The server's state: the seed JSON, changed in place by the handlers. Tables are JSON arrays of
 * objects shaped like the app's beans; keys starting with "_" are the server's own bookkeeping
 * and are dropped from responses, "{base}" in strings becomes the server's address.
 */
final class Store {
    static final int PAGE_SIZE = 4;

    final JsonObject db;
    final Set<String> sessions = new HashSet<>();

    Store(JsonObject seed) {
        this.db = seed;
    }

    JsonArray table(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    JsonObject object(String name) {
        if (!db.has(name) || !db.get(name).isJsonObject()) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    List<JsonObject> rows(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject find(String table, String idKey, long id) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, idKey) == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject require(String table, String idKey, long id) throws ApiError {
        JsonObject o = find(table, idKey, id);
        if (o == null) {
            throw new ApiError(ApiError.NOT_FOUND, table + " " + id + " not found");
        }
        return o;
    }

    long nextId(String table, String idKey) {
        long max = 0;
        for (JsonElement e : table(table)) {
            max = Math.max(max, num(e.getAsJsonObject(), idKey));
        }
        return max + 1;
    }

    // ---- user and session ----

    JsonObject user() {
        return object("user");
    }

    /** A new session of the seed user; its token is the user's userToken. */
    String newSession() {
        String session = "session-" + UUID.randomUUID();
        sessions.add(session);
        user().addProperty("userToken", session);
        return session;
    }

    boolean loggedIn(Req r) {
        return r.session != null && sessions.contains(r.session);
    }

    /** The logged-in user, or code 10001 (the app's "not logged in") when the session is unknown. */
    JsonObject login(Req r) throws ApiError {
        if (!loggedIn(r)) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "not logged in");
        }
        return user();
    }

    int coins() {
        return (int) num(user(), "available");
    }

    /** Changes the balance and writes the coin history entry (AccountDetail). */
    void addCoins(int delta, String summary, long resId, String resName, String icon, int resType, String code) {
        JsonObject user = user();
        user.addProperty("available", coins() + delta);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", nextId("accountDetails", "id"));
        detail.addProperty("isIncome", delta > 0);
        detail.addProperty("score", Math.abs(delta));
        detail.addProperty("summary", summary);
        detail.addProperty("recordTime", now());
        detail.addProperty("resId", resId);
        detail.addProperty("resName", resName);
        detail.addProperty("icon", icon);
        detail.addProperty("resType", resType);
        if (code != null) {
            detail.addProperty("code", code);
        }
        table("accountDetails").add(detail);
    }

    // ---- paging ----

    /**
     * One page of items: the callback is the offset of the page (empty for the first), the
     * answer's callback the offset of the next one, empty when there is none.
     */
    static JsonObject page(List<? extends JsonElement> items, String callback, String... listKeys) {
        int from = 0;
        if (callback != null && !callback.isEmpty()) {
            try {
                from = Math.max(0, Integer.parseInt(callback));
            } catch (NumberFormatException e) {
                from = 0;
            }
        }
        int to = Math.min(items.size(), from + PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("callback", to < items.size() ? String.valueOf(to) : "");
        for (String key : listKeys) {
            page.add(key, list);
        }
        return page;
    }

    // ---- small JSON helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static boolean hasId(JsonArray ids, long id) {
        for (JsonElement e : ids) {
            if (e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    static void addId(JsonArray ids, long id) {
        if (!hasId(ids, id)) {
            ids.add(new JsonPrimitive(id));
        }
    }

    static void removeId(JsonArray ids, long id) {
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).getAsLong() == id) {
                ids.remove(i);
            }
        }
    }

    static boolean contains(JsonObject o, String key, String keyword) {
        return str(o, key).toLowerCase().contains(keyword.toLowerCase());
    }
}
