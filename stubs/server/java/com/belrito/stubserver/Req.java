package com.belrito.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as the handlers see it: query parameters, the JSON body, multipart parts and the
 * session header the app sends once logged in.
 */
final class Req {
    final String method;
    final String path;
    final Map<String, String> query = new HashMap<>();
    final String body;
    final Map<String, byte[]> parts = new LinkedHashMap<>();
    final Map<String, String> partFileNames = new HashMap<>();
    final String session;

    Req(String method, String path, String rawQuery, String body, String session) {
        this.method = method;
        this.path = path;
        this.body = body;
        this.session = session;
        parseQuery(rawQuery, query);
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    String s(String key) {
        return query.get(key);
    }

    long l(String key) {
        String v = query.get(key);
        if (v == null || v.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    int i(String key) {
        return (int) l(key);
    }

    boolean b(String key) {
        return "true".equalsIgnoreCase(query.get(key)) || "1".equals(query.get(key));
    }

    /** The body parsed as JSON, or JsonNull when there is none. */
    JsonElement json() {
        if (body == null || body.trim().isEmpty()) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        try {
            return new JsonParser().parse(body);
        } catch (RuntimeException e) {
            return com.google.gson.JsonNull.INSTANCE;
        }
    }

    /** The paging key of a PostCallback / PostIndex body ("Callback"). */
    String callback() {
        JsonElement e = json();
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("Callback") && !o.get("Callback").isJsonNull()) {
                return o.get("Callback").getAsString();
            }
        }
        return null;
    }
}
