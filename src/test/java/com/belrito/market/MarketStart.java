package com.belrito.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrito.market.data.DeviceInfo;
import com.belrito.market.ui.main.FollowRecommendActivity;
import com.belrito.stubserver.StubMarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The app's start (README: mvn -B test -Dtest=MarketStart). It does the host's part and no more: starts
 * the stub market server, points DeviceInfo.apiBaseUrl at it, grants the manifest's normal permissions as an
 * install does (InstallPermissions), has Robolectric start the launcher activity
 * of the manifest as Android would, then follows each screen that the app opens and prints what it shows.
 * A screen opened for a result (the welcome pages) is closed with RESULT_OK, as a user finishing it; the
 * apps to follow (FollowRecommendActivity) are left with their Go button. The update check's own URL,
 * DeviceInfo.checkUpdateUrl, is pointed at the stub as well.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketStart {

    private static final int MAX_SCREENS = 5;

    @Test
    public void start() throws Exception {
        StubMarketServer server = StubMarketServer.start();
        try {
            DeviceInfo.apiBaseUrl = server.baseUrl();
            DeviceInfo.checkUpdateUrl = server.baseUrl() + "checkupdate.ashx";
            Application app = RuntimeEnvironment.getApplication();
            InstallPermissions.grant(app);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity opener = null;
            for (int screen = 0; intent != null && screen < MAX_SCREENS; screen++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                Intent next = settle(app);
                print(activity);
                if (opener != null && next == null && isForResult(opener, intent)) {
                    shadowOf(opener).receiveResult(intent, Activity.RESULT_OK, null);
                    next = settle(app);
                }
                if (next == null && activity instanceof FollowRecommendActivity) {
                    activity.findViewById(R.id.btn_go).performClick();
                    next = settle(app);
                }
                opener = activity;
                intent = next;
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main thread for up to ten seconds, until the app opens another screen. */
    private static Intent settle(Application app) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static boolean isForResult(Activity opener, Intent intent) {
        ShadowActivity.IntentForResult forResult = shadowOf(opener).peekNextStartedActivityForResult();
        return forResult != null && forResult.intent.filterEquals(intent);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
