package com.belrito.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * /offer/*: the offer wall with its tasks; receive, finish and reward a task (coins are paid on
 * reward), the share reward of an offer, and the notice bar of the day's earnings.
 */
final class OfferRoutes {
    static final int CODE_EXCHANGED = 30025;
    static final int CODE_WRONG_TASK = 30028;
    /** Task status: 0 new, 1 received, 2 finished (reward waiting), 4 failed, 16 rewarded. */
    static final int NEW = 0;
    static final int RECEIVED = 1;
    static final int FINISHED = 2;
    static final int FAILED = 4;
    static final int REWARDED = 16;

    private OfferRoutes() {
    }

    static void register(Map<String, StubMarketServer.Route> routes, final Store s) {
        routes.put("/offer/list", r -> {
            // The whole offer wall in one page: the app reloads it in full on every pull.
            JsonArray offers = new JsonArray();
            for (JsonObject row : s.rows("offers")) {
                offers.add(offer(s, row));
            }
            JsonObject page = new JsonObject();
            page.addProperty("callback", "");
            page.add("offerwalls", offers);
            page.add("rule", AccountRoutes.inviteRule(s));
            return page;
        });
        routes.put("/offer/receive", r -> {
            s.login(r);
            JsonObject task = task(s, r);
            if (Store.num(task, "taskStatus") != NEW) {
                throw new ApiError(CODE_EXCHANGED, "task already received");
            }
            task.addProperty("taskStatus", RECEIVED);
            if (r.json().isJsonObject()) {
                task.add("_install", r.json());
            }
            return tasksOf(s, r.i("offerId"));
        });
        routes.put("/offer/finish", r -> {
            s.login(r);
            JsonObject task = task(s, r);
            if (Store.num(task, "taskStatus") != RECEIVED) {
                throw new ApiError(CODE_WRONG_TASK, "task not received");
            }
            if (r.b("isFailTask")) {
                task.addProperty("taskStatus", FAILED);
            } else {
                long done = Math.max(Store.num(task, "completeNum"), r.l("finishNums"));
                task.addProperty("completeNum", done);
                if (done >= Math.max(1, Store.num(task, "finishNum"))) {
                    task.addProperty("taskStatus", FINISHED);
                }
            }
            return tasksOf(s, r.i("offerId"));
        });
        routes.put("/offer/reward", r -> {
            s.login(r);
            JsonObject task = task(s, r);
            if (Store.num(task, "taskStatus") != FINISHED) {
                throw new ApiError(CODE_WRONG_TASK, "task not finished");
            }
            task.addProperty("taskStatus", REWARDED);
            JsonObject offer = s.require("offers", "offerId", r.l("offerId"));
            s.addCoins((int) Store.num(task, "credits"), Store.str(task, "name"), Store.num(offer, "appId"),
                    Store.str(offer, "appName"), Store.str(offer, "appIcon"), (int) Store.num(offer, "resType"), null);
            return tasksOf(s, r.i("offerId"));
        });
        routes.put("/offer/sharecallback", r -> {
            JsonObject user = s.login(r);
            JsonObject offer = s.require("offers", "offerId", r.l("offerId"));
            JsonObject result = new JsonObject();
            int reward = 0;
            if (!Store.hasId(Store.arr(user, "_offerShares"), r.l("offerId"))) {
                Store.addId(Store.arr(user, "_offerShares"), r.l("offerId"));
                reward = (int) Store.num(offer.getAsJsonObject("_share"), "shareReward");
                s.addCoins(reward, "share " + Store.str(offer, "name"), Store.num(offer, "appId"),
                        Store.str(offer, "appName"), Store.str(offer, "appIcon"), (int) Store.num(offer, "resType"), null);
            }
            result.addProperty("reward", reward);
            result.addProperty("available", s.coins());
            return result;
        });
        routes.put("/notice/bar", r -> {
            JsonObject bar = s.object("noticeBar").deepCopy();
            long today = Store.now() - Store.now() % 86400;
            int earned = 0;
            for (JsonObject detail : s.rows("accountDetails")) {
                if (Store.bool(detail, "isIncome") && Store.num(detail, "recordTime") >= today) {
                    earned += Store.num(detail, "score");
                }
            }
            bar.addProperty("dailyScore", earned);
            return bar;
        });
    }

    static JsonArray offersOf(Store s, long appId) {
        JsonArray offers = new JsonArray();
        for (JsonObject row : s.rows("offers")) {
            if (Store.num(row, "appId") == appId) {
                offers.add(offer(s, row));
            }
        }
        return offers;
    }

    /** An offer (MissionSummary) with its tasks, each carrying the offer's app. */
    private static JsonObject offer(Store s, JsonObject row) {
        JsonObject offer = row.deepCopy();
        JsonObject app = s.find("apps", "id", Store.num(row, "appId"));
        if (app != null) {
            offer.add("detailUrl", app.get("detailUrl"));
            offer.add("downloadUrl", app.get("downloadUrl"));
        }
        offer.add("tasks", tasks(s, row));
        boolean doing = false;
        for (JsonElement task : Store.arr(row.deepCopy(), "tasks")) {
            long status = Store.num(task.getAsJsonObject(), "taskStatus");
            doing |= status == RECEIVED || status == FINISHED;
        }
        offer.addProperty("isDoing", doing);
        return offer;
    }

    private static JsonArray tasks(Store s, JsonObject offer) {
        JsonArray tasks = new JsonArray();
        JsonObject app = s.find("apps", "id", Store.num(offer, "appId"));
        for (JsonElement e : Store.arr(offer.deepCopy(), "tasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            task.add("offerId", offer.get("offerId"));
            if (app != null) {
                // MissionAbstract reads its app under the field name mApp.
                task.add("mApp", AppRoutes.app(s, app));
            }
            tasks.add(task);
        }
        return tasks;
    }

    private static JsonObject tasksOf(Store s, int offerId) throws ApiError {
        JsonObject offer = s.require("offers", "offerId", offerId);
        JsonObject result = new JsonObject();
        result.add("tasks", tasks(s, offer));
        if (offer.has("_share")) {
            JsonObject share = offer.getAsJsonObject("_share").deepCopy();
            share.addProperty("callBackUrl", "{base}/offer/sharecallback?offerId=" + offerId);
            result.add("share", share);
        }
        return result;
    }

    private static JsonObject task(Store s, Req r) throws ApiError {
        JsonObject offer = s.require("offers", "offerId", r.l("offerId"));
        for (JsonElement e : Store.arr(offer, "tasks")) {
            if (Store.num(e.getAsJsonObject(), "taskId") == r.l("taskId")) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(CODE_WRONG_TASK, "no task " + r.l("taskId"));
    }
}
