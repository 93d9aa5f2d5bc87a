package com.belrito.market.ui.gift;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrito.market.business.UserManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.stubserver.StubMarketServer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Shared steps of the gift and redeem tests: the stub server as the app's server, the seed user
 * logged in, and waiting for the network answers to reach the main thread.
 */
final class GiftTestSupport {

    private GiftTestSupport() {
    }

    static StubMarketServer startLoggedIn() {
        StubMarketServer server = StubMarketServer.start();
        DeviceInfo.apiBaseUrl = server.baseUrl();
        UserManager.UserInfo user = UserManager.getInstance().getUserInfo();
        user.token = server.login();
        user.id = server.user().get("id").getAsLong();
        user.coin = server.coins();
        return server;
    }

    static void logout(StubMarketServer server) {
        UserManager.getInstance().getUserInfo().token = null;
        server.stop();
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Advances the looper clock too, so posted frames (layout) and delayed tasks run.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
