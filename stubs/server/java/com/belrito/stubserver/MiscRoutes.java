/*
 * Registers handlers for hot-game and topic pages, per-app user tags, notices, messages, ad slots,
 * the update check and statistics uploads, all over tables and objects in the shared Store.
 * Hot-game detail chooses its source in a fixed order: a category id first, then a hot-game group
 * matched by tagId, then a topic. When a group has topics, the page lists them under "beans" and
 * the apps under "apps"; otherwise it lists only the apps. tag() copies a tag row and adds count
 * (as a string of "_base" plus the number of voters) and the viewer's vote and ownership flags,
 * and tagsOf sorts by that count, highest first. Listing messages marks the ones on the returned
 * page as read, so a later count with isRead false leaves them out. The statistics batch routes
 * append each element of a JSON array body to a log table and reject any other body.
 */
package com.belrito.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hot game detail pages, app tags, notices, messages, ads, the statistics uploads and the update
 * check.
 */
final class MiscRoutes {
    static final int CODE_TAG_EXISTS = 30017;
    static final int CODE_VOTE_EXISTS = 30018;

    private MiscRoutes() {
    }

    static void register(Map<String, StubMarketServer.Route> routes, final Store s) {
        // ---- hot games ----
        routes.put("/hotgame/detail", r -> {
            JsonObject result;
            List<JsonObject> apps = new ArrayList<>();
            List<JsonObject> topics = new ArrayList<>();
            JsonObject group = s.find("hotGames", "tagId", r.l("tagId"));
            JsonObject topic = s.find("topics", "tagId", r.l("tagId"));
            if (r.l("categoryId") != 0) {
                JsonObject category = s.require("categories", "id", r.l("categoryId"));
                for (JsonObject app : s.rows("apps")) {
                    if (Store.num(app, "categoryId") == r.l("categoryId")) {
                        apps.add(AppRoutes.app(s, app));
                    }
                }
                result = new JsonObject();
                result.add("name", category.get("name"));
                result.addProperty("isGroup", false);
            } else if (group != null && r.l("tagId") != 0) {
                JsonObject hotGame = AppRoutes.hotGame(s, group);
                for (JsonElement app : hotGame.getAsJsonArray("apps")) {
                    apps.add(app.getAsJsonObject());
                }
                for (JsonElement t : Store.arr(hotGame, "tags")) {
                    topics.add(t.getAsJsonObject());
                }
                result = new JsonObject();
                result.add("name", group.get("tagName"));
                result.addProperty("isGroup", true);
                result.add("detailType", group.get("detailType"));
            } else if (topic != null) {
                for (JsonElement app : AppRoutes.appsById(s, topic.getAsJsonArray("_appIds"))) {
                    apps.add(app.getAsJsonObject());
                }
                result = new JsonObject();
                result.add("tag", topic);
                result.add("name", topic.get("tagName"));
                result.addProperty("isGroup", false);
                result.add("detailType", topic.get("detailType"));
            } else {
                throw new ApiError(ApiError.NOT_FOUND, "no hot game tag " + r.l("tagId"));
            }
            // HotGameDetail reads apps, the topic list of a group (Pager<HotGameTopic>) reads beans.
            JsonObject page = topics.isEmpty() ? Store.page(apps, r.callback(), "apps") : Store.page(topics, r.callback(), "beans");
            if (!topics.isEmpty()) {
                page.add("apps", Store.page(apps, r.callback(), "apps").get("apps"));
            }
            for (Map.Entry<String, JsonElement> e : result.entrySet()) {
                page.add(e.getKey(), e.getValue());
            }
            return page;
        });
        routes.put("/hotgame/recommend", r -> {
            JsonArray topics = new JsonArray();
            for (JsonObject topic : s.rows("topics")) {
                if (Store.num(topic, "tagId") != r.l("tagId")) {
                    topics.add(topic);
                }
            }
            return topics;
        });

        // ---- app tags ----
        routes.put("/tag/list", r -> tagsOf(s, r.l("appId"), r));
        routes.put("/tag/my", r -> {
            JsonObject user = s.login(r);
            JsonArray mine = new JsonArray();
            JsonArray all = tagsOf(s, r.l("appId"), r);
            for (JsonElement tag : all) {
                if (Store.bool(tag.getAsJsonObject(), "isMy")) {
                    mine.add(tag);
                }
            }
            JsonObject result = new JsonObject();
            result.add("userAppTag", mine);
            result.add("userAllTags", all);
            return result;
        });
        routes.put("/tag/add", r -> {
            JsonObject user = s.login(r);
            s.require("apps", "id", r.l("appId"));
            String name = r.s("tagName") == null ? "" : r.s("tagName").trim();
            if (name.isEmpty()) {
                throw new ApiError(ApiError.BAD_REQUEST, "empty tag");
            }
            for (JsonObject tag : s.rows("appTags")) {
                if (Store.num(tag, "_appId") == r.l("appId") && Store.str(tag, "tagName").equalsIgnoreCase(name)) {
                    throw new ApiError(CODE_TAG_EXISTS, "tag exists");
                }
            }
            JsonObject tag = new JsonObject();
            tag.addProperty("tagId", s.nextId("appTags", "tagId"));
            tag.addProperty("tagName", name);
            tag.addProperty("_appId", r.l("appId"));
            tag.add("_ownerId", user.get("id"));
            tag.addProperty("_base", 0);
            JsonArray voters = new JsonArray();
            voters.add(user.get("id"));
            tag.add("_voters", voters);
            s.table("appTags").add(tag);
            return tag(tag, Store.num(user, "id"));
        });
        routes.put("/tag/vote", r -> {
            JsonObject user = s.login(r);
            JsonObject tag = appTag(s, r);
            if (Store.hasId(Store.arr(tag, "_voters"), Store.num(user, "id"))) {
                throw new ApiError(CODE_VOTE_EXISTS, "already voted");
            }
            Store.addId(Store.arr(tag, "_voters"), Store.num(user, "id"));
            return null;
        });
        routes.put("/tag/votecancel", r -> {
            JsonObject user = s.login(r);
            Store.removeId(Store.arr(appTag(s, r), "_voters"), Store.num(user, "id"));
            return null;
        });
        routes.put("/tag/del", r -> {
            JsonObject user = s.login(r);
            JsonObject tag = appTag(s, r);
            if (Store.num(tag, "_ownerId") != Store.num(user, "id")) {
                throw new ApiError(ApiError.BAD_REQUEST, "not your tag");
            }
            s.table("appTags").remove(tag);
            return null;
        });

        // ---- notices and messages ----
        routes.put("/notice/get", r -> {
            for (JsonObject notice : s.rows("notices")) {
                if (Store.num(notice, "_page") == r.i("page") && !Store.hasId(s.table("noticesRead"), Store.num(notice, "id"))) {
                    return notice;
                }
            }
            return null;
        });
        routes.put("/notice/detail", r -> {
            s.require("notices", "id", r.l("id"));
            Store.addId(s.table("noticesRead"), r.l("id"));
            return null;
        });
        routes.put("/message/list", r -> {
            int type = r.i("messageType");
            List<JsonObject> list = new ArrayList<>();
            List<JsonObject> rows = new ArrayList<>();
            JsonArray table = s.table("messages");
            for (int i = table.size() - 1; i >= 0; i--) {
                JsonObject row = table.get(i).getAsJsonObject();
                if (type == 0 || Store.num(row, "messageType") == type) {
                    list.add(message(row));
                    rows.add(row);
                }
            }
            JsonObject page = Store.page(list, r.callback(), "beans");
            // The messages on the page are read now.
            for (JsonElement shown : page.getAsJsonArray("beans")) {
                for (JsonObject row : rows) {
                    if (Store.num(row, "id") == Store.num(shown.getAsJsonObject(), "id")) {
                        row.addProperty("isRead", true);
                    }
                }
            }
            return page;
        });
        routes.put("/message/count", r -> {
            boolean isRead = r.b("isRead");
            int type = r.i("messageType");
            JsonObject counts = new JsonObject();
            for (JsonObject row : s.rows("messages")) {
                String key = String.valueOf(Store.num(row, "messageType"));
                if (!counts.has(key)) {
                    counts.addProperty(key, 0);
                }
                if (Store.bool(row, "isRead") == isRead && (type == 0 || Store.num(row, "messageType") == type)) {
                    counts.addProperty(key, counts.get(key).getAsInt() + 1);
                }
            }
            return counts;
        });
        routes.put("/message/token", r -> {
            s.object("device").addProperty("pushToken", r.s("token"));
            return null;
        });
        routes.put("/message/detail", r -> {
            JsonObject row = s.require("messages", "id", r.l("id"));
            JsonObject map = new JsonObject();
            for (Map.Entry<String, JsonElement> e : message(row).entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    map.addProperty(e.getKey(), e.getValue().getAsString());
                }
            }
            // The push data of the message (NotificationHelper.showMessageNotification): type 2 only
            // sets the badge, any other type shows the title and content opening pageName (dataUrl).
            map.addProperty("type", "1");
            return map;
        });

        // ---- ads ----
        routes.put("/api/ad", r -> adCard(s, r.i("page")));

        // ---- update check (DeviceInfo.checkUpdateUrl): the seed's latest version ----
        routes.put("/checkupdate.ashx", r -> s.object("update"));

        // ---- statistics ----
        routes.put("/stat/viewlogbatch", r -> store(s, "viewLogs", r.json()));
        routes.put("/stat/functionlogbatch", r -> store(s, "functionLogs", r.json()));
        routes.put("/stat/downloadlogbatch", r -> store(s, "downloadLogs", r.json()));
        routes.put("/stat/viewlog", r -> {
            JsonObject log = new JsonObject();
            for (String key : new String[]{"id", "resType", "fromId", "startTime", "endTime"}) {
                log.addProperty(key, r.l(key));
            }
            s.table("viewLogs").add(log);
            return null;
        });
        routes.put("/stat/referrer", r -> {
            s.table("referrers").add(new JsonPrimitive(r.s("referrer") == null ? "" : r.s("referrer")));
            return null;
        });
    }

    /** The ad slot of a page (AdBeanCard) with the self-built ads of the seed. */
    static JsonObject adCard(Store s, int page) {
        JsonObject card = new JsonObject();
        card.addProperty("resType", 0);
        card.addProperty("position", page);
        card.addProperty("positionIndex", 1);
        JsonArray ads = new JsonArray();
        for (JsonObject ad : s.rows("ads")) {
            if (Store.num(ad, "_page") == page) {
                ads.add(ad);
            }
        }
        card.add("ads", ads);
        return card;
    }

    /** Tags of an app with the viewer's vote and ownership, most voted first. */
    static JsonArray tagsOf(Store s, long appId, Req r) {
        long viewer = s.loggedIn(r) ? Store.num(s.user(), "id") : 0;
        List<JsonObject> tags = new ArrayList<>();
        for (JsonObject row : s.rows("appTags")) {
            if (Store.num(row, "_appId") == appId) {
                tags.add(tag(row, viewer));
            }
        }
        tags.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "count")), Long.parseLong(Store.str(a, "count"))));
        JsonArray list = new JsonArray();
        for (JsonObject tag : tags) {
            list.add(tag);
        }
        return list;
    }

    private static JsonObject tag(JsonObject row, long viewer) {
        JsonObject tag = row.deepCopy();
        JsonArray voters = Store.arr(tag, "_voters");
        tag.addProperty("count", String.valueOf(Store.num(row, "_base") + voters.size()));
        tag.addProperty("isVote", viewer != 0 && Store.hasId(voters, viewer));
        tag.addProperty("isMy", viewer != 0 && Store.num(row, "_ownerId") == viewer);
        return tag;
    }

    private static JsonObject appTag(Store s, Req r) throws ApiError {
        JsonObject tag = s.require("appTags", "tagId", r.l("tagId"));
        if (Store.num(tag, "_appId") != r.l("appId")) {
            throw new ApiError(ApiError.NOT_FOUND, "no tag " + r.l("tagId") + " on app " + r.l("appId"));
        }
        return tag;
    }

    private static JsonObject message(JsonObject row) {
        JsonObject message = row.deepCopy();
        // The page the message opens, else its push data.
        message.addProperty("detailUrl", row.has("dataUrl") ? Store.str(row, "dataUrl") : "{base}/message/detail?id=" + Store.num(row, "id"));
        return message;
    }

    private static JsonElement store(Store s, String table, JsonElement body) throws ApiError {
        if (!body.isJsonArray()) {
            throw new ApiError(ApiError.BAD_REQUEST, "a list is expected");
        }
        for (JsonElement log : body.getAsJsonArray()) {
            s.table(table).add(log);
        }
        return null;
    }
}
