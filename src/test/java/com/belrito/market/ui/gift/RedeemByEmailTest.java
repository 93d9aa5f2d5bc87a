/*
 * Drives the gift-card screens against a stub market server that GiftTestSupport starts with a
 * user logged in; tearDown hands the same server back to GiftTestSupport.logout. One test opens
 * RedeemActivity and polls its list until the card collections arrive. The other opens the detail
 * page of seed card 5 and clicks redeem. It then drives the dialog, found under the activity's
 * class name as fragment tag, through an empty, a malformed and a valid address, comparing the
 * server's coin count against a baseline. Finally it opens the coin history, reads its newest row,
 * and recreates that screen to count the fragments in its content container.
 */
package com.belrito.market.ui.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.bean.AccountDetail;
import com.belrito.market.bean.GiftCardCollection;
import com.belrito.market.business.UserManager;
import com.belrito.market.ui.account.AccountDetailActivity;
import com.belrito.market.ui.redeem.GiftCardDetailActivity;
import com.belrito.market.ui.redeem.RedeemActivity;
import com.belrito.market.ui.redeem.RedeemDialog;
import com.belrito.stubserver.StubMarketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Redeeming a gift card by email: an empty or malformed address is refused with a toast and
 * nothing is spent; a valid one spends the card's coins, and the coin history lists the exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemByEmailTest {

    /** Seed gift card "Google Play 5 USD": 500 coins, sent by email. */
    private static final long CARD_ID = 5;
    /**
     * The coins a valid redemption must take off both the server's count and the app's cached user
     * info. With 1200 coins before, both must read 700 afterwards.
     */
    private static final int CARD_CREDITS = 500;
    /**
     * Expected resource name of the coin history's first row after the exchange.
     */
    private static final String CARD_NAME = "Google Play 5 USD";

    /**
     * A fresh instance per test from setUp. The redeem test reads its baseUrl() for the detail URL
     * and its coins() for the before and after checks.
     */
    private StubMarketServer server;

    @Before
    public void setUp() {
        // Each test gets its own server with a user already logged in, so the redeem request is
        // made as that user.
        server = GiftTestSupport.startLoggedIn();
    }

    @After
    public void tearDown() {
        GiftTestSupport.logout(server);
    }

    @Test
    public void redeemListsGooglePlayAndPayPalCards() throws Exception {
        // The exchange ticker's animation asks for a frame from each frame; with frames run only
        // on demand, the host's looper gets idle.
        ShadowChoreographer.setPaused(true);
        // setup() runs the activity through create, start and resume, so the list request is
        // already under way when polling begins.
        final RedeemActivity activity = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        // Filled inside the condition: passes that see an empty adapter add nothing and return
        // false. The first pass that sees data fills the list and ends the wait, so the list holds
        // exactly one snapshot.
        final List<String> shown = new ArrayList<>();
        GiftTestSupport.waitFor("the card collections", () -> {
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_view);
            for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData()) {
                shown.add(((GiftCardCollection) item).name);
            }
            return !shown.isEmpty();
        });
        // Both content and order must match: exactly these two collection names, in this order.
        assertEquals(Arrays.asList("Google Play", "PayPal"), shown);
    }

    @Test
    public void redeemByEmailRefusesBadAddressesAndSpendsCoins() throws Exception {
        // The detail page takes what it shows from the URL extra. Pointing it at the stub server's
        // detail endpoint with the seed card's id makes the page load that card.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftCardDetailActivity.class);
        intent.putExtra("gift_detail_url", server.baseUrl() + "gift/detail?giftId=" + CARD_ID);
        final GiftCardDetailActivity activity = Robolectric.buildActivity(GiftCardDetailActivity.class, intent).setup().get();

        final View redeem = activity.findViewById(R.id.tv_redeem);
        // The button's enabled state is used as the sign that the card has loaded. The click only
        // follows once it is enabled.
        GiftTestSupport.waitFor("the gift card", redeem::isEnabled);
        redeem.performClick();

        // The dialog is looked up in the activity's fragment manager under the activity's class
        // name used as tag, both while waiting and afterwards.
        final String tag = GiftCardDetailActivity.class.getName();
        GiftTestSupport.waitFor("the redeem dialog",
                () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        RedeemDialog dialog = (RedeemDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        EditText email = (EditText) dialog.getView().findViewById(R.id.et_email);
        View send = dialog.getView().findViewById(R.id.tv_redeem);
        // Baseline read from the server, so the later checks compare against whatever the seed
        // holds rather than a fixed number.
        int coinsBefore = server.coins();

        email.setText("");
        send.performClick();
        // The toast's text must be the empty-address string, not just any toast.
        assertEquals(activity.getString(R.string.empty_email_address), ShadowToast.getTextOfLatestToast());

        // The binding's click listener takes one click per main looper pass.
        shadowOf(Looper.getMainLooper()).idle();
        // Each refused attempt is separated by an idle of the main looper, so the click is taken
        // rather than dropped.
        email.setText("not-an-address");
        send.performClick();
        assertEquals(activity.getString(R.string.invald_email_address), ShadowToast.getTextOfLatestToast());
        assertEquals(coinsBefore, server.coins());

        shadowOf(Looper.getMainLooper()).idle();
        email.setText("stub.user@example.com");
        send.performClick();
        // Waits on the app's cached coins first, then checks the server. Both sides must show the
        // same drop of CARD_CREDITS.
        GiftTestSupport.waitFor("the coins to be spent",
                () -> UserManager.getInstance().getUserInfo().coin == coinsBefore - CARD_CREDITS);
        assertEquals(coinsBefore - CARD_CREDITS, server.coins());
        assertEquals(activity.getString(R.string.redeem_success), ShadowToast.getTextOfLatestToast());

        // The coin history (/account/detail) lists the exchange as a payout of the card's coins.
        ActivityController<AccountDetailActivity> historyController = Robolectric.buildActivity(AccountDetailActivity.class).setup();
        // The history list may not exist or have an adapter right after setup, hence the null
        // checks before reading its data.
        final AccountDetailActivity history = historyController.get();
        GiftTestSupport.waitFor("the coin history", () -> {
            RecyclerView list = (RecyclerView) history.findViewById(R.id.recycle_view);
            return list != null && list.getAdapter() != null
                    && !((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData().isEmpty();
        });
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recycle_view);
        // Index 0 is taken as the newest entry. It must carry the card's name and its 500 coins,
        // with isIncome false marking a payout.
        AccountDetail row = (AccountDetail) ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals(CARD_NAME, row.resName);
        assertEquals(CARD_CREDITS, row.score);
        assertFalse(row.isIncome);

        // Turning the device rebuilds the screen around the restored list, without a second one.
        historyController.recreate();
        // Counts fragments attached to the content container after recreate. A restored fragment
        // plus a newly added one would make 2 and fail.
        int lists = 0;
        for (Fragment fragment : historyController.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content) {
                lists++;
            }
        }
        assertEquals(1, lists);
    }
}
