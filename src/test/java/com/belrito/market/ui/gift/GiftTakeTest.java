/*
 * Logs the seed user in through GiftTestSupport, opens the detail page of one seed gift and taps
 * its get action. It then checks the shown code against the one stored on the server user, and
 * checks the coin balance on both the server and the app user. setUp and tearDown start and stop a
 * stub server per test, and a second test checks the remaining-percent arithmetic alone.
 */
package com.belrito.market.ui.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrito.market.R;
import com.belrito.market.bean.Gift;
import com.belrito.market.business.UserManager;
import com.belrito.stubserver.StubMarketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Taking a gift code on the gift detail page: the code the server handed out is shown (decoded)
 * and the gift's coins are spent on the server and in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTakeTest {

    /** Seed gift "Gold chest": open, 50 coins, app 1. */
    private static final long GIFT_ID = 2;
    /**
     * Coin price of that gift; both balances must drop by exactly this amount.
     */
    private static final int GIFT_CREDITS = 50;

    private StubMarketServer server;

    @Before
    public void setUp() {
        server = GiftTestSupport.startLoggedIn();
    }

    @After
    public void tearDown() {
        GiftTestSupport.logout(server);
    }

    @Test
    public void takeGiftCodeShowsTheCodeAndSpendsCoins() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class);
        intent.putExtra("gift_detail_url", server.baseUrl() + "gift/detail?giftId=" + GIFT_ID);
        final GiftDetailActivity activity = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();

        final TextView action = (TextView) activity.findViewById(R.id.tv_get);
        final String get = activity.getString(R.string.gift_action_get);
        // The action showing the gift_action_get text marks the gift as loaded and takeable.
        GiftTestSupport.waitFor("the gift", () -> get.contentEquals(action.getText()));

        // The server balance just before the tap is the base for both coin checks.
        int coinsBefore = server.coins();
        action.performClick();

        final ViewGroup codeContainer = (ViewGroup) activity.findViewById(R.id.ll_gift_code_container);
        GiftTestSupport.waitFor("the code", () -> codeContainer.getChildCount() > 0);

        // The code the server stored under _gifts, keyed by the gift id as a string. The screen
        // must show exactly this text.
        String taken = server.user().getAsJsonObject("_gifts").get(String.valueOf(GIFT_ID)).getAsString();
        TextView code = (TextView) codeContainer.findViewById(R.id.txt_gift_code);
        assertEquals(taken, code.getText().toString());
        assertTrue(code.isShown());

        assertEquals(coinsBefore - GIFT_CREDITS, server.coins());
        // The app user's coin, copied from the server in startLoggedIn, must fall by the same
        // amount as the server's.
        assertEquals(coinsBefore - GIFT_CREDITS, UserManager.getInstance().getUserInfo().coin);
    }

    @Test
    public void remainingShareIsRoundedToWholePercents() {
        Gift gift = new Gift();
        gift.quantity = 100;
        gift.usedQuantity = 71;
        // With 71 of 100 used, 29 percent remains.
        assertEquals(29, GiftActionHelper.getRemainingPercent(gift));
    }
}
