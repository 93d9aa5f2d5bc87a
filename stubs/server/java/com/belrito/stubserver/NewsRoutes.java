/*
 * Registers news and collection handlers over the Store's news, newsTags, agreed and dislikes
 * tables and the user's "_collections" id list. visible() drops any news whose id appears in
 * dislikes and sorts the rest newest first by "time". The list, tag and top-news routes read
 * through visible(), so a dislike hides an item from them at once, while the detail and collection
 * lookups still return it. news() returns a deep copy of a row with the collect, agree and
 * comment-count fields added. Tag routes treat a tag whose "_parentId" is 0 as top-level, and
 * gather news tagged with it or with one of its direct children. Agree counts once per news id,
 * because agreed is one shared list.
 */
package com.belrito.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * /news/* and /collection/*: news lists by app and type, news detail, agree, dislike, news tags,
 * and the user's collection.
 */
final class NewsRoutes {
    /** newsType of videos (search tab "videos"); 1 news, 2 reviews, 4 walkthroughs. */
    static final int TYPE_VIDEO = 3;

    private NewsRoutes() {
    }

    static void register(Map<String, StubMarketServer.Route> routes, final Store s) {
        routes.put("/news/list", r -> {
            long appId = r.l("appId");
            int newsType = r.i("newsType");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : visible(s)) {
                if ((appId == 0 || Store.num(row, "_appId") == appId)
                        && (newsType == 0 || Store.num(row, "newsType") == newsType)) {
                    list.add(news(s, row));
                }
            }
            return Store.page(list, r.i("pullOption") == 2 ? null : r.callback(), "beans");
        });
        routes.put("/news/detail", r -> {
            JsonObject row = s.require("news", "id", r.l("id"));
            row.addProperty("_views", Store.num(row, "_views") + 1);
            return news(s, row);
        });
        routes.put("/news/agree", r -> {
            JsonObject row = s.require("news", "id", r.l("id"));
            if (!Store.hasId(s.table("agreed"), r.l("id"))) {
                Store.addId(s.table("agreed"), r.l("id"));
                row.addProperty("agreeCount", Store.num(row, "agreeCount") + 1);
            }
            return null;
        });
        routes.put("/news/dislike", r -> {
            s.require("news", "id", r.l("id"));
            JsonObject dislike = new JsonObject();
            dislike.addProperty("id", r.l("id"));
            dislike.addProperty("reason", r.s("reason"));
            dislike.addProperty("position", r.i("position"));
            dislike.addProperty("positionIndex", r.i("positionIndex"));
            s.table("dislikes").add(dislike);
            return null;
        });
        routes.put("/news/tags", r -> {
            long appId = r.l("appId");
            JsonObject result = new JsonObject();
            JsonArray topTags = new JsonArray();
            JsonArray children = new JsonArray();
            for (JsonObject tag : s.rows("newsTags")) {
                if (Store.num(tag, "_appId") != appId || Store.num(tag, "_parentId") != 0) {
                    continue;
                }
                topTags.add(tag);
                JsonObject group = new JsonObject();
                group.add("tagId", tag.get("tagId"));
                group.add("tagName", tag.get("tagName"));
                group.add("tags", childTags(s, Store.num(tag, "tagId")));
                JsonArray news = new JsonArray();
                for (JsonObject row : tagged(s, Store.num(tag, "tagId"))) {
                    if (news.size() < 3) {
                        news.add(news(s, row));
                    }
                }
                group.add("news", news);
                children.add(group);
            }
            JsonArray news = new JsonArray();
            for (JsonObject row : visible(s)) {
                if (Store.num(row, "_appId") == appId && (!r.b("isExcellent") || Store.bool(row, "isTop")) && news.size() < 3) {
                    news.add(news(s, row));
                }
            }
            result.add("topTags", topTags);
            result.add("news", news);
            result.add("childrenTags", children);
            return result;
        });
        routes.put("/news/tagsdetail", r -> {
            long appId = r.l("appId");
            long tagId = r.l("tagId") != 0 ? r.l("tagId") : r.l("parentTagId");
            JsonArray topTags = new JsonArray();
            for (JsonObject tag : s.rows("newsTags")) {
                if (Store.num(tag, "_appId") == appId && Store.num(tag, "_parentId") == 0) {
                    topTags.add(tag);
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : tagged(s, tagId)) {
                list.add(news(s, row));
            }
            JsonObject page = Store.page(list, r.callback(), "news");
            page.add("topTags", topTags);
            page.add("childTags", childTags(s, r.l("parentTagId")));
            return page;
        });
        routes.put("/collection/my", r -> {
            JsonObject user = s.login(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : Store.arr(user, "_collections")) {
                JsonObject row = s.find("news", "id", id.getAsLong());
                if (row != null) {
                    list.add(news(s, row));
                }
            }
            return Store.page(list, r.callback(), "beans");
        });
        routes.put("/collection/add", r -> {
            JsonObject user = s.login(r);
            s.require("news", "id", r.l("id"));
            Store.addId(Store.arr(user, "_collections"), r.l("id"));
            return null;
        });
        routes.put("/collection/del", r -> {
            JsonObject user = s.login(r);
            JsonElement body = r.json();
            if (body.isJsonArray()) {
                for (JsonElement item : body.getAsJsonArray()) {
                    Store.removeId(Store.arr(user, "_collections"), Store.num(item.getAsJsonObject(), "id"));
                }
            }
            return null;
        });
    }

    /** A news item as the app parses it, with collect/agree state and comment count. */
    static JsonObject news(Store s, JsonObject row) {
        JsonObject news = row.deepCopy();
        long id = Store.num(row, "id");
        news.addProperty("isCollect", Store.hasId(Store.arr(s.user(), "_collections"), id));
        news.addProperty("isAgree", Store.hasId(s.table("agreed"), id));
        news.addProperty("comment", CommentRoutes.countFor(s, id, AppRoutes.RES_NEWS));
        return news;
    }

    static JsonArray newsById(Store s, JsonArray ids) {
        JsonArray list = new JsonArray();
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject row = s.find("news", "id", id.getAsLong());
                if (row != null && !disliked(s, id.getAsLong())) {
                    list.add(news(s, row));
                }
            }
        }
        return list;
    }

    /** News not disliked, newest first. */
    static List<JsonObject> visible(Store s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : s.rows("news")) {
            if (!disliked(s, Store.num(row, "id"))) {
                list.add(row);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject n) -> -Store.num(n, "time")));
        return list;
    }

    private static boolean disliked(Store s, long id) {
        for (JsonObject d : s.rows("dislikes")) {
            if (Store.num(d, "id") == id) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray childTags(Store s, long parentId) {
        JsonArray tags = new JsonArray();
        if (parentId == 0) {
            return tags;
        }
        for (JsonObject tag : s.rows("newsTags")) {
            if (Store.num(tag, "_parentId") == parentId) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /** News carrying the tag or one of its child tags. */
    private static List<JsonObject> tagged(Store s, long tagId) {
        List<Long> ids = new ArrayList<>();
        ids.add(tagId);
        for (JsonElement child : childTags(s, tagId)) {
            ids.add(Store.num(child.getAsJsonObject(), "tagId"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : visible(s)) {
            for (long id : ids) {
                if (Store.hasId(Store.arr(row.deepCopy(), "_tagIds"), id)) {
                    list.add(row);
                    break;
                }
            }
        }
        return list;
    }
}
