/*
 * Exercises the Facebook login flow around UserManager against the stub server. setUp starts the
 * server, invalidates any session, clears the Facebook token and registers the event recorder
 * last, after that reset. One test lets a valid token log in through LoginWaitingActivity: the
 * session is stored in preferences, the waiting screen closes with RESULT_OK, and a reward window
 * appears over the screen that asked. A token from the stub's rejected list fails with code 4, and
 * its dialog leads on to SwitchAccountGuideActivity. Cancelling the Facebook dialog fails with
 * code 1, and invalid logs out and clears the stored token but leaves the coin count alone.
 */
package com.belrito.market.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.belrito.commonlib.util.PrefUtils;
import com.belrito.market.R;
import com.belrito.market.ui.login.LoginTipsActivity;
import com.belrito.market.ui.login.LoginWaitingActivity;
import com.belrito.market.ui.main.SwitchAccountGuideActivity;
import com.belrito.market.ui.setting.SettingActivity;
import com.belrito.stubserver.StubMarketServer;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Facebook login through UserManager: a Facebook token is exchanged at /account/fb/callback for
 * the app's session, which is stored and announced; a cancelled Facebook dialog reaches the login
 * callback through LoginSupportedActivity.onActivityResult.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerLoginTest {

    private StubMarketServer server;
    private BusinessTestSupport.EventRecorder events;

    @Before
    public void setUp() throws Exception {
        server = BusinessTestSupport.startServer();
        // UserManager starts the Facebook SDK when nothing did before
        UserManager.getInstance().invalid();
        // With no current token, each test decides for itself whether LoginWaitingActivity finds
        // one.
        AccessToken.setCurrentAccessToken(null);
        BusinessTestSupport.waitFor("logout event", () -> true);
        events = new BusinessTestSupport.EventRecorder().register();
    }

    @After
    public void tearDown() {
        events.unregister();
        AccessToken.setCurrentAccessToken(null);
        server.stop();
    }

    @Test
    public void facebookTokenLogsInAndStoresUser() throws Exception {
        assertFalse(UserManager.getInstance().isLogin());
        // Token built with the SDK's own application id; the remaining fields are left null.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", FacebookSdk.getApplicationId(),
                "fb-user-1", null, null, null, null, null, null));
        // A screen asks for the login
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The asking screen matters: the reward window is looked for later on this screen's window
        // manager.
        UserManager.getInstance().startLogin(screen);

        // The waiting screen is built directly. Because a current token exists, no Facebook dialog
        // is expected, unlike the cancel test.
        ActivityController<LoginWaitingActivity> controller = Robolectric.buildActivity(LoginWaitingActivity.class).setup();
        BusinessTestSupport.waitFor("login event", () -> !events.logins.isEmpty());

        assertTrue(events.logins.get(0).loggedIn);
        UserManager.UserInfo user = UserManager.getInstance().getUserInfo();
        assertTrue(UserManager.getInstance().isLogin());
        assertTrue(server.isLoggedIn());
        // The stored session must match the user record the stub server handed out.
        assertEquals(server.user().get("userToken").getAsString(), user.token);
        assertEquals(server.user().get("id").getAsLong(), user.id);
        // stored for the next start
        assertEquals(user.token, PrefUtils.getString("LOGIN_TOKERN"));
        assertEquals(user.id, PrefUtils.getLong("LOGIN_ID", 0L));
        // the waiting screen closes with the result
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        // The welcome bonus paid at login shows on that screen as received
        final View[] button = new View[1];
        // Polls the views on the screen's window manager and checks the newest one for btn_award.
        // The one-element array carries the found view out of the lambda, because captured locals
        // must be effectively final.
        BusinessTestSupport.waitFor("the reward window", () -> {
            List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE))).getViews();
            button[0] = windows.get(windows.size() - 1).findViewById(R.id.btn_award);
            return button[0] != null;
        });
        // The button reads common_ok, which the test takes as the bonus already received.
        assertEquals(screen.getString(R.string.common_ok), ((TextView) button[0]).getText().toString());
    }

    @Test
    public void rejectedAccountSeesHowToSwitchAccounts() throws Exception {
        // The Facebook app is installed, so the tips offer the guide to switching its account
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        // The first entry of the stub's rejectedFacebookTokens table makes the server refuse the
        // token exchange.
        AccessToken.setCurrentAccessToken(new AccessToken(server.table("rejectedFacebookTokens").get(0).getAsString(),
                FacebookSdk.getApplicationId(), "fb-user-2", null, null, null, null, null, null));

        // A screen asks for the login; its tips go on to the Facebook login
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UserManager.getInstance().startLogin(screen);
        LoginTipsActivity tips = Robolectric.buildActivity(LoginTipsActivity.class).setup().get();
        tips.findViewById(R.id.btn_login).performClick();
        // Clicking login starts an activity, and the waiting screen is built from that started
        // intent so it receives whatever the tips screen passed.
        Robolectric.buildActivity(LoginWaitingActivity.class, shadowOf(tips).getNextStartedActivity()).setup();
        BusinessTestSupport.waitFor("login failed event", () -> !events.failures.isEmpty());
        // A refused account reports code 4, and no session is kept.
        assertEquals(4, events.failures.get(0).code);
        assertFalse(UserManager.getInstance().isLogin());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_how_to).performClick();
        Intent guide;
        // Started intents are taken in order until the guide appears, since the screen may have
        // started other activities before it.
        do {
            guide = shadowOf(screen).getNextStartedActivity();
        } while (!SwitchAccountGuideActivity.class.getName().equals(guide.getComponent().getClassName()));
    }

    @Test
    public void cancelledFacebookDialogReachesLoginCallback() throws Exception {
        ActivityController<LoginWaitingActivity> controller = Robolectric.buildActivity(LoginWaitingActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        // without a token the Facebook login dialog is started for a result
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull(started);

        // Feeds RESULT_CANCELED with no data back, as a user closing the dialog would.
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        BusinessTestSupport.waitFor("login failed event", () -> !events.failures.isEmpty());

        // A cancel reports code 1, produces no login event, and closes the waiting screen.
        assertEquals(1, events.failures.get(0).code);
        assertTrue(events.logins.isEmpty());
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void invalidClearsSessionButKeepsCoins() throws Exception {
        BusinessTestSupport.logIn(server);
        UserManager.UserInfo user = UserManager.getInstance().getUserInfo();
        // Sets the coin count on the live UserInfo object; the same object is checked after
        // invalid.
        user.coin = 120;

        UserManager.getInstance().invalid();
        // invalid announces the logout through the same logins list, with loggedIn false.
        BusinessTestSupport.waitFor("logout event", () -> !events.logins.isEmpty());

        assertFalse(events.logins.get(0).loggedIn);
        assertFalse(UserManager.getInstance().isLogin());
        // The stored token is removed, so the explicit null default is what comes back.
        assertNull(PrefUtils.getString("LOGIN_TOKERN", null));
        assertEquals(120, user.coin);
    }
}
