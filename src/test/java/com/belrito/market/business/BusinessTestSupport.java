package com.belrito.market.business;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrito.market.data.DeviceInfo;
import com.belrito.market.event.CoinChangedEvent;
import com.belrito.market.event.LoginEvent;
import com.belrito.market.event.LoginFailedEvent;
import com.belrito.stubserver.StubMarketServer;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Shared steps of the business tests: the stub server as the app's server, a record of the bus
 * events, and waiting for the network answers to reach the main thread.
 */
final class BusinessTestSupport {

    private BusinessTestSupport() {
    }

    static StubMarketServer startServer() {
        StubMarketServer server = StubMarketServer.start();
        DeviceInfo.apiBaseUrl = server.baseUrl();
        return server;
    }

    /** Logs the seed user in on the server and in UserManager (its session token). */
    static void logIn(StubMarketServer server) {
        UserManager.UserInfo user = UserManager.getInstance().getUserInfo();
        user.token = server.login();
        user.id = server.user().get("id").getAsLong();
        user.coin = server.coins();
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Records the login and coin events posted on RxBus. */
    static class EventRecorder {
        final List<LoginEvent> logins = new ArrayList<>();
        final List<LoginFailedEvent> failures = new ArrayList<>();
        final List<CoinChangedEvent> coins = new ArrayList<>();

        EventRecorder register() {
            RxBus.get().register(this);
            return this;
        }

        void unregister() {
            RxBus.get().unregister(this);
        }

        @Subscribe
        public void onLogin(LoginEvent event) {
            logins.add(event);
        }

        @Subscribe
        public void onLoginFailed(LoginFailedEvent event) {
            failures.add(event);
        }

        @Subscribe
        public void onCoin(CoinChangedEvent event) {
            coins.add(event);
        }
    }
}
