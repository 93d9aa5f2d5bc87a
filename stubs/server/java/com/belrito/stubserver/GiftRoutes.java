/*
 * Registers gift handlers that read and change the Store's gifts table, the current user's
 * "_gifts" map (gift id to plain code), the "_bespoke" id list and the exchangeLogs table. Rows
 * that carry "_collection" are gift cards: the exchange list groups them by that name, and an
 * app's gift list leaves them out. gift() builds each response from a deep copy of a row, adding
 * the user's taken state, the code encoded with GIFT_CODE_KEY, the reservation state and the app.
 * take() checks open status, remaining quantity and coins in that order. It then hands out the
 * next seeded code or a generated "GIFT-id-n" one, charges the coins and, for cards, appends an
 * exchange log.
 */
package com.belrito.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gifts: gift lists of an app, gift detail, taking a gift code (coins are paid, the code is sent
 * as hex of DES), reserving, gift cards to redeem (by email) and the redeem ticker.
 */
final class GiftRoutes {
    static final int CODE_QUANTITY_LACK = 30003;
    static final int CODE_CREDITS_LACK = 30004;
    /** Gift status: 1 expired, 2 reservation open, 3 can be taken, 4 starting soon. */
    static final int STATUS_RESERVE = 2;
    static final int STATUS_OPEN = 3;

    private GiftRoutes() {
    }

    static void register(Map<String, StubMarketServer.Route> routes, final Store s) {
        routes.put("/app/giftlist", r -> {
            JsonObject app = s.require("apps", "id", r.l("appId"));
            JsonObject result = new JsonObject();
            result.add("app", AppRoutes.app(s, app));
            result.add("gifts", giftsOf(s, r.l("appId")));
            return result;
        });
        routes.put("/gift/detail", r -> gift(s, s.require("gifts", "id", r.l("giftId"))));
        routes.put("/app/getgift", r -> take(s, r));
        routes.put("/gift/bespeak", r -> {
            JsonObject user = s.login(r);
            JsonObject gift = s.require("gifts", "id", r.l("giftId"));
            if (Store.num(gift, "status") != STATUS_RESERVE) {
                throw new ApiError(30024, "reservation closed");
            }
            Store.addId(Store.arr(user, "_bespoke"), r.l("giftId"));
            return null;
        });
        routes.put("/app/exchangelist", r -> {
            int giftType = r.i("giftType");
            Map<String, JsonArray> byName = new LinkedHashMap<>();
            for (JsonObject row : s.rows("gifts")) {
                if (!row.has("_collection") || (giftType != 0 && Store.num(row, "giftType") != giftType)) {
                    continue;
                }
                String name = Store.str(row, "_collection");
                if (!byName.containsKey(name)) {
                    byName.put(name, new JsonArray());
                }
                byName.get(name).add(gift(s, row));
            }
            List<JsonObject> collections = new ArrayList<>();
            for (Map.Entry<String, JsonArray> entry : byName.entrySet()) {
                JsonObject collection = new JsonObject();
                collection.addProperty("name", entry.getKey());
                collection.add("gifts", entry.getValue());
                collections.add(collection);
            }
            return Store.page(collections, r.callback(), "beans");
        });
        routes.put("/gift/exchangelog", r -> {
            JsonArray logs = new JsonArray();
            JsonArray table = s.table("exchangeLogs");
            for (int i = table.size() - 1; i >= 0; i--) {
                logs.add(table.get(i));
            }
            return logs;
        });
    }

    /** Gifts of an app (not the gift cards). */
    static JsonArray giftsOf(Store s, long appId) {
        JsonArray gifts = new JsonArray();
        for (JsonObject row : s.rows("gifts")) {
            if (Store.num(row, "_appId") == appId && !row.has("_collection")) {
                gifts.add(gift(s, row));
            }
        }
        return gifts;
    }

    /** A gift as the app parses it: taken state and code of the user, reservation, its app. */
    static JsonObject gift(Store s, JsonObject row) {
        JsonObject gift = row.deepCopy();
        long id = Store.num(row, "id");
        JsonObject user = s.user();
        JsonObject taken = user.has("_gifts") ? user.getAsJsonObject("_gifts") : new JsonObject();
        boolean isGet = taken.has(String.valueOf(id)) && !row.has("_collection");
        gift.addProperty("isGet", isGet);
        if (isGet) {
            gift.addProperty("code", StubMarketServer.encodeCode(taken.get(String.valueOf(id)).getAsString(), StubMarketServer.GIFT_CODE_KEY));
        }
        gift.addProperty("isBespeak", Store.hasId(Store.arr(user.deepCopy(), "_bespoke"), id));
        gift.addProperty("detailUrl", "{base}/gift/detail?giftId=" + id + "&resType=" + Store.num(row, "resType"));
        JsonObject app = s.find("apps", "id", Store.num(row, "_appId"));
        if (app != null) {
            gift.add("app", AppRoutes.app(s, app));
        }
        return gift;
    }

    /**
     * /app/getgift: an app gift is taken once (asked again, the same code comes back); a gift card
     * (redeemed with an email) can be bought again while coins and stock last.
     */
    private static JsonElement take(Store s, Req r) throws ApiError {
        JsonObject user = s.login(r);
        JsonObject row = s.require("gifts", "id", r.l("giftId"));
        long id = Store.num(row, "id");
        boolean card = row.has("_collection");
        JsonObject taken = user.has("_gifts") ? user.getAsJsonObject("_gifts") : new JsonObject();
        user.add("_gifts", taken);
        JsonObject result = new JsonObject();
        if (!card && taken.has(String.valueOf(id))) {
            result.addProperty("code", StubMarketServer.encodeCode(taken.get(String.valueOf(id)).getAsString(), StubMarketServer.GIFT_CODE_KEY));
            return result;
        }
        if (Store.num(row, "status") != STATUS_OPEN) {
            throw new ApiError(30024, "gift not open");
        }
        long used = Store.num(row, "usedQuantity");
        if (Store.num(row, "quantity") - used <= 0) {
            throw new ApiError(CODE_QUANTITY_LACK, "no gift left");
        }
        int credits = (int) Store.num(row, "credits");
        if (credits > s.coins()) {
            throw new ApiError(CODE_CREDITS_LACK, "not enough coins");
        }
        JsonArray codes = Store.arr(row, "_codes");
        String code = used < codes.size() ? codes.get((int) used).getAsString() : "GIFT-" + id + "-" + (used + 1);
        row.addProperty("usedQuantity", used + 1);
        row.addProperty("receivedNumber", Store.num(row, "receivedNumber") + 1);
        taken.addProperty(String.valueOf(id), code);
        s.addCoins(-credits, Store.str(row, "name"), id, Store.str(row, "name"), Store.str(row, "icon"),
                (int) Store.num(row, "resType"), StubMarketServer.encodeCode(code, StubMarketServer.ACCOUNT_CODE_KEY));
        if (card) {
            JsonObject log = new JsonObject();
            log.addProperty("id", s.nextId("exchangeLogs", "id"));
            log.add("nickName", user.get("nickName"));
            log.add("avatar", user.get("avatar"));
            log.add("userId", user.get("id"));
            log.addProperty("price", Store.num(row, "_price"));
            log.addProperty("cardType", Store.str(row, "_collection"));
            log.addProperty("_email", r.s("email"));
            s.table("exchangeLogs").add(log);
        }
        if (r.s("email") != null) {
            return null;
        }
        result.addProperty("code", StubMarketServer.encodeCode(code, StubMarketServer.GIFT_CODE_KEY));
        return result;
    }
}
