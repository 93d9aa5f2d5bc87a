package com.belrito.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * /app/*: recommend, index and video cards, search, featured, hot games, follow, rank, banners,
 * app detail and download links.
 */
final class AppRoutes {
    static final int RES_APP = 1;
    static final int RES_NEWS = 2;

    private AppRoutes() {
    }

    static void register(Map<String, StubMarketServer.Route> routes, final Store s) {
        routes.put("/app/recommend", r -> {
            JsonArray apps = new JsonArray();
            for (JsonObject app : s.rows("apps")) {
                if (Store.bool(app, "isExcellent")) {
                    apps.add(app(s, app));
                }
            }
            JsonObject result = new JsonObject();
            result.add("apps", apps);
            return result;
        });
        routes.put("/app/index", r -> cards(s, "cards", r));
        routes.put("/app/video", r -> cards(s, "videoCards", r));
        routes.put("/app/suggest", r -> {
            String keyword = r.s("keyword") == null ? "" : r.s("keyword");
            JsonArray words = new JsonArray();
            for (JsonObject app : s.rows("apps")) {
                if (!keyword.isEmpty() && Store.contains(app, "name", keyword)) {
                    words.add(app.get("name"));
                }
            }
            for (JsonObject news : s.rows("news")) {
                if (!keyword.isEmpty() && Store.contains(news, "title", keyword) && words.size() < 10) {
                    words.add(news.get("title"));
                }
            }
            return words;
        });
        routes.put("/app/search", r -> search(s, r));
        routes.put("/app/hotsearch", r -> hotGame(s, s.object("hotSearch")));
        routes.put("/app/featured", r -> {
            List<JsonObject> apps = new ArrayList<>();
            for (JsonObject app : s.rows("apps")) {
                if (Store.bool(app, "_featured")) {
                    apps.add(app(s, app));
                }
            }
            // The feed's cards that are no plain app, at their _index: an app shown as an editor's
            // pick or a native news (its fields overridden by the row's), or an ad slot.
            for (JsonObject row : s.rows("featuredCards")) {
                JsonObject card = new JsonObject();
                JsonObject app = s.find("apps", "id", Store.num(row, "_appId"));
                if (app != null) {
                    card = app(s, app);
                }
                if (row.has("_adPage")) {
                    card.add("ads", MiscRoutes.adCard(s, (int) Store.num(row, "_adPage")).get("ads"));
                }
                for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                    card.add(e.getKey(), e.getValue());
                }
                apps.add(Math.min((int) Store.num(row, "_index"), apps.size()), card);
            }
            JsonObject page = Store.page(apps, r.callback(), "apps");
            JsonArray tags = new JsonArray();
            if (r.callback() == null || r.callback().isEmpty()) {
                for (JsonObject group : s.rows("hotGames")) {
                    tags.add(hotGame(s, group));
                }
            }
            page.add("tags", tags);
            return page;
        });
        routes.put("/app/game", r -> {
            JsonArray games = new JsonArray();
            for (JsonObject group : s.rows("hotGames")) {
                games.add(hotGame(s, group));
            }
            return games;
        });
        routes.put("/app/banner", r -> s.table("banners"));
        routes.put("/app/followids", r -> s.table("follows"));
        routes.put("/app/followlist", r -> {
            List<JsonObject> apps = followedApps(s);
            JsonObject page = new JsonObject();
            page.addProperty("callback", "");
            JsonArray beans = new JsonArray();
            for (JsonObject app : apps) {
                beans.add(app);
            }
            page.add("beans", beans);
            return page;
        });
        routes.put("/app/follows", r -> Store.page(followedApps(s), r.callback(), "beans"));
        routes.put("/app/follow", r -> {
            JsonObject app = s.require("apps", "id", r.l("id"));
            follow(s, app, r.i("followType") == 1);
            return app(s, app);
        });
        routes.put("/app/batchfollow", r -> {
            JsonElement body = r.json();
            if (body.isJsonArray()) {
                for (JsonElement item : body.getAsJsonArray()) {
                    JsonObject app = s.find("apps", "id", Store.num(item.getAsJsonObject(), "id"));
                    if (app != null) {
                        follow(s, app, true);
                    }
                }
            }
            return null;
        });
        routes.put("/app/followrank", r -> {
            List<JsonObject> apps = s.rows("apps");
            apps.sort(Comparator.comparingLong((JsonObject a) -> -Store.num(a, "_followers")));
            return Store.page(views(s, apps), r.callback(), "beans");
        });
        routes.put("/app/rank", r -> {
            JsonArray tags = s.table("rankTags");
            int rankType = r.i("rankType");
            if (rankType == 0 && tags.size() > 0) {
                rankType = (int) Store.num(tags.get(0).getAsJsonObject(), "rankType");
            }
            final String key = String.valueOf(rankType);
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject app : s.rows("apps")) {
                if (app.has("_ranks") && app.getAsJsonObject("_ranks").has(key)) {
                    ranked.add(app);
                }
            }
            ranked.sort(Comparator.comparingLong((JsonObject a) -> Store.num(a.getAsJsonObject("_ranks"), key)));
            JsonObject page = Store.page(views(s, ranked), r.callback(), "apps");
            page.add("tags", tags);
            return page;
        });
        routes.put("/app/reason", r -> {
            s.table("reports").add(r.json());
            return null;
        });
        routes.put("/app/install", r -> {
            JsonElement body = r.json();
            if (body.isJsonArray()) {
                for (JsonElement item : body.getAsJsonArray()) {
                    s.table("installs").add(item);
                }
            }
            return null;
        });
        routes.put("/app/detail", r -> {
            JsonObject app = s.require("apps", "id", r.l("id"));
            JsonObject result = new JsonObject();
            result.add("app", app(s, app));
            JsonArray gifts = GiftRoutes.giftsOf(s, Store.num(app, "id"));
            if (gifts.size() > 0) {
                result.add("gift", gifts.get(0));
            }
            result.add("tags", MiscRoutes.tagsOf(s, Store.num(app, "id"), r));
            result.add("offerwalls", OfferRoutes.offersOf(s, Store.num(app, "id")));
            return result;
        });
        routes.put("/app/download", r -> {
            JsonObject app = s.require("apps", "id", r.l("id"));
            s.table("downloads").add(new JsonPrimitive(Store.num(app, "id")));
            JsonObject result = new JsonObject();
            result.add("id", app.get("id"));
            result.add("identifier", app.get("identifier"));
            result.addProperty("downloadUrl", "{base}/files/" + Store.str(app, "identifier") + ".apk");
            result.addProperty("downType", 3);
            return result;
        });
        routes.put("/app/recommenddetail", r -> {
            JsonObject news = s.require("news", "id", r.l("id"));
            JsonObject result = new JsonObject();
            result.add("news", NewsRoutes.news(s, news));
            JsonObject app = s.find("apps", "id", Store.num(news, "_appId"));
            if (app != null) {
                result.add("app", app(s, app));
            }
            return result;
        });
    }

    // ---- views ----

    /** An app as the app parses it, with its follow state and comment count. */
    static JsonObject app(Store s, JsonObject row) {
        JsonObject app = row.deepCopy();
        long id = Store.num(row, "id");
        app.addProperty("isFollow", Store.hasId(s.table("follows"), id));
        app.addProperty("comment", CommentRoutes.countFor(s, id, RES_APP));
        return app;
    }

    static List<JsonObject> views(Store s, List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            list.add(app(s, row));
        }
        return list;
    }

    static JsonArray appsById(Store s, JsonArray ids) {
        JsonArray apps = new JsonArray();
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject app = s.find("apps", "id", id.getAsLong());
                if (app != null) {
                    apps.add(app(s, app));
                }
            }
        }
        return apps;
    }

    /** A hot game group (HotGame) with its apps, topics and categories filled in. */
    static JsonObject hotGame(Store s, JsonObject row) {
        JsonObject group = row.deepCopy();
        group.add("apps", appsById(s, row.getAsJsonArray("_appIds")));
        // Only a group with topics has tags: the app lists a group's tags before its apps.
        if (row.has("_topicIds")) {
            JsonArray topics = new JsonArray();
            for (JsonElement id : row.getAsJsonArray("_topicIds")) {
                JsonObject topic = s.find("topics", "tagId", id.getAsLong());
                if (topic != null) {
                    topics.add(topic);
                }
            }
            group.add("tags", topics);
        }
        JsonArray categories = new JsonArray();
        if (row.has("_categoryIds")) {
            for (JsonElement id : row.getAsJsonArray("_categoryIds")) {
                JsonObject category = s.find("categories", "id", id.getAsLong());
                if (category != null) {
                    categories.add(category);
                }
            }
        }
        group.add("category", categories);
        return group;
    }

    private static List<JsonObject> followedApps(Store s) {
        List<JsonObject> apps = new ArrayList<>();
        for (JsonElement id : s.table("follows")) {
            JsonObject app = s.find("apps", "id", id.getAsLong());
            if (app != null) {
                apps.add(app(s, app));
            }
        }
        return apps;
    }

    private static void follow(Store s, JsonObject app, boolean follow) {
        long id = Store.num(app, "id");
        boolean was = Store.hasId(s.table("follows"), id);
        if (follow && !was) {
            Store.addId(s.table("follows"), id);
            app.addProperty("_followers", Store.num(app, "_followers") + 1);
        } else if (!follow && was) {
            Store.removeId(s.table("follows"), id);
            app.addProperty("_followers", Math.max(0, Store.num(app, "_followers") - 1));
        }
        app.addProperty("follow", String.valueOf(Store.num(app, "_followers")));
    }

    /**
     * Index and video feeds: cards of the seed with their app, news, offers, gifts or ad filled
     * in, paged by time as the app asks: pullOption 2 (pull to refresh) gets the cards newer than
     * maxTime, 1 (load more) those older than minTime; a bound of 0 bounds nothing. A card is
     * judged by its newest news' rectime, one without news by the next card's, so it keeps its
     * place in the seed's order. The callback, which the app only echoes, stays non-empty while
     * older cards are left.
     */
    private static JsonObject cards(Store s, String table, Req r) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject row : s.rows(table)) {
            JsonObject card = new JsonObject();
            card.add("cardType", row.get("cardType"));
            card.addProperty("isTop", Store.bool(row, "isTop"));
            int type = (int) Store.num(row, "cardType");
            if (type == 1) {
                card.add("apps", appsById(s, row.getAsJsonArray("_appIds")));
            } else if (type == 3) {
                card.add("ad", MiscRoutes.adCard(s, (int) Store.num(row, "_adPage")));
            } else {
                long appId = Store.num(row, "_appId");
                JsonObject app = s.find("apps", "id", appId);
                if (app != null) {
                    card.add("app", app(s, app));
                }
                card.add("news", NewsRoutes.newsById(s, row.getAsJsonArray("_newsIds")));
                card.add("offerwalls", OfferRoutes.offersOf(s, appId));
                card.add("gifts", GiftRoutes.giftsOf(s, appId));
            }
            cards.add(card);
        }
        long[] times = new long[cards.size()];
        long next = 0;
        for (int i = cards.size() - 1; i >= 0; i--) {
            JsonArray news = cards.get(i).getAsJsonArray("news");
            if (news != null && news.size() > 0) {
                next = 0;
                for (JsonElement n : news) {
                    next = Math.max(next, Store.num(n.getAsJsonObject(), "rectime"));
                }
            }
            times[i] = next;
        }
        boolean pull = r.i("pullOption") == 2;
        long minTime = r.l("minTime");
        long maxTime = r.l("maxTime");
        long oldest = minTime == 0 ? Long.MAX_VALUE : minTime;
        JsonArray beans = new JsonArray();
        int last = -1;
        for (int i = 0; i < cards.size() && beans.size() < Store.PAGE_SIZE; i++) {
            if (pull ? maxTime == 0 || times[i] > maxTime : minTime == 0 || times[i] < minTime) {
                beans.add(cards.get(i));
                oldest = Math.min(oldest, times[i]);
                last = i;
            }
        }
        boolean older = false;
        for (int i = last + 1; i < cards.size(); i++) {
            older |= times[i] < oldest;
        }
        JsonObject page = new JsonObject();
        page.addProperty("callback", older ? String.valueOf(oldest) : "");
        page.add("beans", beans);
        return page;
    }

    /**
     * resType 1 apps, 2 news (newsType filters, 0 all but videos), 64 videos, 67 all three at
     * once (AppsAndNewses, a few of each); matched by keyword in names and titles.
     */
    private static JsonElement search(Store s, Req r) throws ApiError {
        String keyword = r.s("keyword") == null ? "" : r.s("keyword").trim();
        int resType = r.i("resType");
        List<JsonObject> apps = new ArrayList<>();
        for (JsonObject app : s.rows("apps")) {
            if (Store.contains(app, "name", keyword) || Store.contains(app, "summary", keyword)) {
                apps.add(app(s, app));
            }
        }
        List<JsonObject> news = new ArrayList<>();
        List<JsonObject> videos = new ArrayList<>();
        int newsType = r.i("newsType");
        for (JsonObject row : s.rows("news")) {
            if (!Store.contains(row, "title", keyword)) {
                continue;
            }
            if (Store.num(row, "newsType") == NewsRoutes.TYPE_VIDEO) {
                videos.add(NewsRoutes.news(s, row));
            } else if (newsType == 0 || newsType == Store.num(row, "newsType")) {
                news.add(NewsRoutes.news(s, row));
            }
        }
        s.table("searches").add(new JsonPrimitive(keyword));
        switch (resType) {
            case 1:
                return Store.page(apps, r.callback(), "beans");
            case 2:
                return Store.page(news, r.callback(), "beans");
            case 64:
                return Store.page(videos, r.callback(), "beans");
            case 67:
                JsonObject all = new JsonObject();
                all.add("apps", Store.page(apps, null, "list").get("list"));
                all.add("news", Store.page(news, null, "list").get("list"));
                all.add("video", Store.page(videos, null, "list").get("list"));
                return all;
            default:
                throw new ApiError(ApiError.BAD_REQUEST, "unknown resType " + resType);
        }
    }
}
