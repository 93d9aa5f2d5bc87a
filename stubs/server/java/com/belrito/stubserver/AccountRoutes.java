package com.belrito.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Startup config, Facebook login and logout, daily sign and its share reward, contributor
 * application, coin history, coupons, login activities, invites and the user's recommends.
 */
final class AccountRoutes {
    static final int CODE_INVALID_CODE = 30020;
    static final int CODE_REPEAT_INVITE = 30021;
    static final int CODE_REPEAT_SIGN = 30022;
    static final int CODE_USED = 30025;
    static final int CODE_WRONG_CODE = 30028;
    static final int CODE_ERROR_INVITE = 30029;
    static final int CODE_ACCOUNT_REJECTED = 10003;
    private static final long DAY = 86400;

    private AccountRoutes() {
    }

    static void register(Map<String, StubMarketServer.Route> routes, final Store s) {
        routes.put("/api/startup", r -> {
            JsonObject seed = s.object("startup");
            JsonObject user = s.user();
            boolean login = s.loggedIn(r);
            JsonObject result = new JsonObject();
            result.add("ProductId", seed.get("ProductId"));
            result.addProperty("IsLogin", login);
            result.addProperty("isContributor", login && Store.bool(user, "isContributor"));
            result.addProperty("UserId", login ? Store.num(user, "id") : 0);
            result.add("Acts", seed.get("Acts"));
            result.add("oem", seed.get("oem"));
            result.add("ClientConfig", seed.get("ClientConfig"));
            result.addProperty("Available", login ? s.coins() : 0);
            result.addProperty("ServerTime", Store.now());
            JsonObject sign = new JsonObject();
            sign.addProperty("isSign", login && signedToday(user));
            sign.addProperty("reward", nextReward(s, user));
            result.add("sign", sign);
            return result;
        });
        routes.put("/account/fb/callback", r -> {
            String token = r.s("accessToken");
            if (token == null || token.isEmpty()) {
                throw new ApiError(ApiError.BAD_REQUEST, "no access token");
            }
            for (JsonElement rejected : s.table("rejectedFacebookTokens")) {
                if (rejected.getAsString().equals(token)) {
                    throw new ApiError(CODE_ACCOUNT_REJECTED, "account rejected");
                }
            }
            JsonObject user = s.user();
            s.newSession();
            user.addProperty("_fbToken", token);
            user.addProperty("lastLogin", String.valueOf(Store.now()));
            JsonObject result = user.deepCopy();
            result.addProperty("isSign", signedToday(user));
            return result;
        });
        routes.put("/account/logout", r -> {
            if (r.session != null) {
                s.sessions.remove(r.session);
            }
            if (r.l("userId") == Store.num(s.user(), "id")) {
                s.sessions.clear();
            }
            return null;
        });
        routes.put("/account/sign", r -> {
            JsonObject user = s.login(r);
            if (signedToday(user)) {
                // The day's sign info (continuous days) comes with the refusal.
                throw new ApiError(CODE_REPEAT_SIGN, "already signed today", signReward(s, user, 0));
            }
            long today = Store.now() / DAY;
            long continuous = Store.num(user, "_signedDay") == today - 1 ? Store.num(user, "_continuous") + 1 : 1;
            int reward = rewardOfDay(s, continuous);
            user.addProperty("_signedDay", today);
            user.addProperty("_continuous", continuous);
            s.addCoins(reward, "sign", 0, "sign", "", 0, null);
            return signReward(s, user, reward);
        });
        routes.put("/account/sharecallback", r -> {
            JsonObject user = s.login(r);
            long today = Store.now() / DAY;
            int reward = 0;
            if (Store.num(user, "_sharedDay") != today) {
                reward = (int) Store.num(s.object("signRule"), "shareReward");
                user.addProperty("_sharedDay", today);
                s.addCoins(reward, "share", 0, "share", "", 0, null);
            }
            JsonObject result = signReward(s, user, reward);
            result.addProperty("shareReward", reward);
            return result;
        });
        routes.put("/account/apply", r -> {
            JsonObject user = s.login(r);
            user.addProperty("_applied", true);
            return null;
        });
        routes.put("/account/applycheck", r -> {
            JsonObject user = s.login(r);
            JsonObject result = new JsonObject();
            result.addProperty("status", Store.bool(user, "_applied"));
            result.addProperty("text", Store.str(s.object("contributor"), Store.bool(user, "_applied") ? "pending" : "text"));
            return result;
        });
        routes.put("/account/detail", r -> {
            s.login(r);
            int filter = r.i("isIncome");
            List<JsonObject> list = new ArrayList<>();
            JsonArray table = s.table("accountDetails");
            for (int i = table.size() - 1; i >= 0; i--) {
                JsonObject detail = table.get(i).getAsJsonObject();
                boolean income = Store.bool(detail, "isIncome");
                if (filter == 0 || (filter == 1) == income) {
                    list.add(detail);
                }
            }
            return Store.page(list, r.callback(), "beans");
        });
        routes.put("/account/exchange", r -> {
            JsonObject user = s.login(r);
            JsonObject coupon = null;
            for (JsonObject row : s.rows("coupons")) {
                if (Store.str(row, "_code").equalsIgnoreCase(r.s("code") == null ? "" : r.s("code").trim())) {
                    coupon = row;
                }
            }
            if (coupon == null) {
                throw new ApiError(CODE_WRONG_CODE, "wrong code");
            }
            if (Store.hasId(Store.arr(user, "_coupons"), Store.num(coupon, "_id"))) {
                throw new ApiError(CODE_USED, "code already used");
            }
            Store.addId(Store.arr(user, "_coupons"), Store.num(coupon, "_id"));
            s.addCoins((int) Store.num(coupon, "reward"), Store.str(coupon, "title"), 0, Store.str(coupon, "title"), "", 0, null);
            JsonObject result = coupon.deepCopy();
            result.addProperty("changed", 1);
            return result;
        });
        routes.put("/account/activity", r -> {
            JsonObject user = s.login(r);
            JsonArray pending = Store.arr(user, "_pendingRewards");
            JsonArray rewards = new JsonArray();
            for (JsonElement e : pending) {
                JsonObject reward = e.getAsJsonObject().deepCopy();
                s.addCoins((int) Store.num(reward, "reward"), Store.str(reward, "title"), 0, Store.str(reward, "title"), "", 0, null);
                // changed 0: the app adds the reward to the balance it shows.
                reward.addProperty("changed", 0);
                rewards.add(reward);
            }
            user.add("_pendingRewards", new JsonArray());
            return rewards;
        });
        routes.put("/invite/info", r -> {
            JsonObject user = s.login(r);
            JsonObject news = user.has("_inviteNew") ? user.getAsJsonObject("_inviteNew") : new JsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("friends", Store.num(news, "friends"));
            result.addProperty("reward", Store.num(news, "reward"));
            result.add("code", user.get("_inviteCode"));
            // Reports what is new since the last call; the rewards were paid when the friends joined.
            user.add("_inviteNew", new JsonObject());
            return result;
        });
        routes.put("/invite/friends", r -> {
            JsonObject user = s.login(r);
            JsonObject invite = s.object("invite");
            JsonObject result = new JsonObject();
            result.add("code", user.get("_inviteCode"));
            result.addProperty("shareUrl", "{base}/web/invite?code=" + Store.str(user, "_inviteCode"));
            result.add("rule", inviteRule(s));
            JsonArray friends = Store.arr(invite, "friends");
            result.add("friends", friends);
            long reward = 0;
            for (JsonElement friend : friends) {
                reward += Store.num(friend.getAsJsonObject(), "reward");
            }
            result.addProperty("count", friends.size());
            result.addProperty("reward", reward);
            return result;
        });
        routes.put("/invite/reward", r -> {
            JsonObject user = s.login(r);
            if (Store.bool(user, "_inviteDone")) {
                throw new ApiError(CODE_REPEAT_INVITE, "invite already rewarded");
            }
            if (r.b("refuse")) {
                user.addProperty("_inviteDone", true);
                return new JsonPrimitive(0);
            }
            String code = r.s("code") == null ? "" : r.s("code").trim();
            if (code.isEmpty() || code.equalsIgnoreCase(Store.str(user, "_inviteCode"))) {
                throw new ApiError(CODE_ERROR_INVITE, "wrong invite code");
            }
            boolean known = false;
            for (JsonElement c : Store.arr(s.object("invite"), "_codes")) {
                known |= c.getAsString().equalsIgnoreCase(code);
            }
            if (!known) {
                throw new ApiError(CODE_INVALID_CODE, "invalid invite code");
            }
            int reward = (int) Store.num(s.object("invite").getAsJsonObject("rule"), "inviteeReward");
            user.addProperty("_inviteDone", true);
            s.addCoins(reward, "invite code", 0, code, "", 0, null);
            return new JsonPrimitive(reward);
        });
        routes.put("/recommend/my", r -> {
            s.login(r);
            int status = r.i("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : s.rows("myRecommends")) {
                if (Store.num(row, "_status") == status) {
                    list.add(row);
                }
            }
            return Store.page(list, r.callback(), "beans");
        });
        routes.put("/recommend/earnings", r -> {
            s.login(r);
            List<JsonObject> list = new ArrayList<>();
            long read = 0;
            long download = 0;
            long reward = 0;
            for (JsonObject row : s.rows("myRecommends")) {
                if (Store.num(row, "_status") == 1) {
                    JsonObject item = row.deepCopy();
                    item.addProperty("content", Store.str(row, "title"));
                    item.addProperty("shareUrl", "{base}/web/news?id=" + Store.num(row, "_newsId"));
                    list.add(item);
                    read += Store.num(row, "read");
                    download += Store.num(row, "download");
                    reward += Store.num(row, "reward");
                }
            }
            JsonObject page = Store.page(list, r.callback(), "list");
            JsonObject total = new JsonObject();
            total.addProperty("read", read);
            total.addProperty("download", download);
            total.addProperty("reward", reward);
            page.add("total", total);
            return page;
        });
        routes.put("/recommend/add", r -> {
            JsonObject user = s.login(r);
            JsonObject row = new JsonObject();
            long id = s.nextId("myRecommends", "id");
            row.addProperty("id", id);
            row.add("nickName", user.get("nickName"));
            JsonObject fields = new JsonObject();
            for (Map.Entry<String, byte[]> part : r.parts.entrySet()) {
                if (!r.partFileNames.containsKey(part.getKey())) {
                    fields.addProperty(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
                }
            }
            row.addProperty("title", fields.has("title") ? fields.get("title").getAsString() : Store.str(fields, "content"));
            row.addProperty("read", 0);
            row.addProperty("download", 0);
            row.addProperty("reward", 0);
            row.addProperty("addTime", Store.now());
            row.addProperty("detailUrl", "{base}/web/recommend?id=" + id);
            row.addProperty("_status", 0);
            row.add("_fields", fields);
            s.table("myRecommends").add(row);
            return null;
        });
    }

    /** The invite rule as this user sees it: isReward says whether the user has used an invite code. */
    static JsonObject inviteRule(Store s) {
        JsonObject rule = s.object("invite").getAsJsonObject("rule").deepCopy();
        rule.addProperty("isReward", Store.bool(s.user(), "_inviteDone"));
        return rule;
    }

    private static boolean signedToday(JsonObject user) {
        return Store.num(user, "_signedDay") == Store.now() / DAY;
    }

    private static int rewardOfDay(Store s, long continuous) {
        JsonArray rewards = Store.arr(s.object("signRule"), "rewards");
        if (rewards.size() == 0) {
            return 0;
        }
        return rewards.get((int) ((Math.max(1, continuous) - 1) % rewards.size())).getAsInt();
    }

    private static int nextReward(Store s, JsonObject user) {
        long today = Store.now() / DAY;
        long last = Store.num(user, "_signedDay");
        long continuous = Store.num(user, "_continuous");
        if (last == today) {
            return rewardOfDay(s, continuous + 1);
        }
        return rewardOfDay(s, last == today - 1 ? continuous + 1 : 1);
    }

    private static JsonObject signReward(Store s, JsonObject user, int reward) {
        JsonObject rule = s.object("signRule");
        long continuous = Store.num(user, "_continuous");
        JsonObject result = new JsonObject();
        result.addProperty("callback", "");
        result.addProperty("reward", reward);
        result.addProperty("nextReward", rewardOfDay(s, continuous + 1));
        int period = Math.max(1, Store.arr(rule, "rewards").size());
        result.addProperty("restDays", period - 1 - (int) ((Math.max(1, continuous) - 1) % period));
        result.addProperty("continuous", continuous);
        result.add("shareReward", rule.get("shareReward"));
        JsonObject share = rule.has("share") ? rule.getAsJsonObject("share").deepCopy() : new JsonObject();
        share.addProperty("CallBackUrl", "{base}/account/sharecallback");
        share.add("shareReward", rule.get("shareReward"));
        result.add("share", share);
        return result;
    }
}
