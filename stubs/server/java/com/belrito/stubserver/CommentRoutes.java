package com.belrito.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * /comment/*: comment lists of an app or news item, a comment with its replies, add (comment or
 * reply), delete and praise. Replies hang flat under their top-level comment (parentId).
 */
final class CommentRoutes {

    private CommentRoutes() {
    }

    static void register(Map<String, StubMarketServer.Route> routes, final Store s) {
        routes.put("/comment/lists", r -> {
            long viewer = viewer(s, r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : of(s, r.l("id"), r.i("resType"), 0)) {
                list.add(comment(s, row, viewer, true));
            }
            // Pager<Comment> reads beans, CommentListResult reads comments and wonderComments.
            JsonObject page = Store.page(list, r.callback(), "beans", "comments");
            List<JsonObject> wonder = new ArrayList<>(list);
            wonder.removeIf(c -> Store.num(c, "agree") == 0);
            wonder.sort(Comparator.comparingLong((JsonObject c) -> -Store.num(c, "agree")));
            JsonArray wonderComments = new JsonArray();
            if (r.callback() == null || r.callback().isEmpty()) {
                for (int i = 0; i < Math.min(2, wonder.size()); i++) {
                    wonderComments.add(wonder.get(i));
                }
            }
            page.add("wonderComments", wonderComments);
            return page;
        });
        routes.put("/comment/detail", r -> {
            long viewer = viewer(s, r);
            JsonObject row = s.require("comments", "id", r.l("commentId"));
            if (Store.num(row, "parentId") != 0) {
                row = s.require("comments", "id", Store.num(row, "parentId"));
            }
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject reply : of(s, Store.num(row, "_resId"), (int) Store.num(row, "_resType"), Store.num(row, "id"))) {
                replies.add(comment(s, reply, viewer, false));
            }
            replies.sort(Comparator.comparingLong((JsonObject c) -> Store.num(c, "addTime")));
            JsonObject page = Store.page(replies, r.callback(), "replayComment");
            page.add("comment", comment(s, row, viewer, false));
            return page;
        });
        routes.put("/comment/add", r -> {
            JsonObject user = s.login(r);
            JsonObject params = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
            String content = Store.str(params, "content").trim();
            if (content.isEmpty()) {
                throw new ApiError(ApiError.BAD_REQUEST, "empty comment");
            }
            long resId = Store.num(params, "resId");
            int resType = (int) Store.num(params, "resType");
            long parentId = 0;
            long target = Store.num(params, "commentId");
            if (target != 0) {
                JsonObject replied = s.require("comments", "id", target);
                parentId = Store.num(replied, "parentId") != 0 ? Store.num(replied, "parentId") : target;
                resId = Store.num(replied, "_resId");
                resType = (int) Store.num(replied, "_resType");
            } else if (s.find(resType == AppRoutes.RES_APP ? "apps" : "news", "id", resId) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "no such item " + resId);
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", s.nextId("comments", "id"));
            row.addProperty("parentId", parentId);
            row.add("userId", user.get("id"));
            row.add("userName", user.get("nickName"));
            row.add("userAvatar", user.get("avatar"));
            row.addProperty("isContributor", Store.bool(user, "isContributor"));
            if (parentId != 0) {
                row.addProperty("toUserId", Store.num(params, "toUserId"));
                row.addProperty("toUserName", Store.str(params, "toUserName"));
            }
            row.addProperty("content", content);
            row.addProperty("agree", 0);
            row.addProperty("status", 0);
            row.addProperty("addTime", Store.now());
            row.addProperty("_resId", resId);
            row.addProperty("_resType", resType);
            s.table("comments").add(row);
            return comment(s, row, Store.num(user, "id"), true);
        });
        routes.put("/comment/delete", r -> {
            JsonObject user = s.login(r);
            JsonObject params = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
            long id = Store.num(params, "commentId");
            JsonObject row = s.require("comments", "id", id);
            if (Store.num(row, "userId") != Store.num(user, "id")) {
                throw new ApiError(ApiError.BAD_REQUEST, "not your comment");
            }
            JsonArray table = s.table("comments");
            for (int i = table.size() - 1; i >= 0; i--) {
                JsonObject c = table.get(i).getAsJsonObject();
                if (Store.num(c, "id") == id || Store.num(c, "parentId") == id) {
                    table.remove(i);
                }
            }
            return null;
        });
        routes.put("/comment/praise", r -> {
            JsonObject user = s.login(r);
            JsonObject params = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
            JsonObject row = s.require("comments", "id", Store.num(params, "commentId"));
            JsonArray praisedBy = Store.arr(row, "_praisedBy");
            if (!Store.hasId(praisedBy, Store.num(user, "id"))) {
                Store.addId(praisedBy, Store.num(user, "id"));
                row.addProperty("agree", Store.num(row, "agree") + 1);
            }
            return null;
        });
    }

    /** Number of top-level comments on an app (resType 1) or news item (2). */
    static int countFor(Store s, long resId, int resType) {
        return of(s, resId, resType, 0).size();
    }

    /** Comments of an item under one parent (0: top level), newest first. */
    private static List<JsonObject> of(Store s, long resId, int resType, long parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : s.rows("comments")) {
            if (Store.num(row, "_resId") == resId && Store.num(row, "_resType") == resType
                    && Store.num(row, "parentId") == parentId) {
                list.add(row);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject c) -> -Store.num(c, "addTime")));
        return list;
    }

    private static long viewer(Store s, Req r) {
        return s.loggedIn(r) ? Store.num(s.user(), "id") : 0;
    }

    /** A comment as the app parses it: praise state for the viewer, its urls, reply count and first replies. */
    private static JsonObject comment(Store s, JsonObject row, long viewer, boolean withReplies) {
        JsonObject c = row.deepCopy();
        long resId = Store.num(row, "_resId");
        int resType = (int) Store.num(row, "_resType");
        long top = Store.num(row, "parentId") != 0 ? Store.num(row, "parentId") : Store.num(row, "id");
        c.addProperty("isPraise", viewer != 0 && Store.hasId(Store.arr(row.deepCopy(), "_praisedBy"), viewer));
        c.addProperty("detailUrl", "{base}/comment/detail?commentId=" + top + "&resId=" + resId + "&resType=" + resType);
        c.addProperty("resDetailUrl", resType == AppRoutes.RES_APP
                ? "{base}/app/detail?id=" + resId + "&resType=1"
                : "{base}/news/detail?id=" + resId + "&resType=2");
        if (Store.num(row, "parentId") == 0) {
            List<JsonObject> replies = of(s, resId, resType, Store.num(row, "id"));
            c.addProperty("replayNum", replies.size());
            JsonArray first = new JsonArray();
            if (withReplies) {
                for (int i = 0; i < Math.min(2, replies.size()); i++) {
                    first.add(comment(s, replies.get(replies.size() - 1 - i), viewer, false));
                }
            }
            c.add("replayComment", first);
        }
        return c;
    }
}
