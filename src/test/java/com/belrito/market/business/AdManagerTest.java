/*
 * Tests AdManager.loadAdList with bean lists built in the test and with the splash slot served by
 * the stub server. The shared AdCallback appends each call's name to calls. Each test waits on the
 * main looper until the first call arrives, then checks the list and the views drawn into the
 * container. The splash test sets two preferences before building SplashActivity and, after the ad
 * shows, expects MainActivity as the next screen.
 */
package com.belrito.market.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.commonlib.util.PrefUtils;
import com.belrito.market.R;
import com.belrito.market.bean.AdBean;
import com.belrito.market.bean.CustomAdBean;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.business.ad.AdManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.ui.main.MainActivity;
import com.belrito.market.ui.main.SplashActivity;
import com.belrito.stubserver.StubMarketServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AdManager hands each AdBean to the wrapper of its adSource, in order: a network without fill
 * passes the slot on to the next bean; a self-built ad is drawn by CustomNativeAdView. The splash's
 * slot from the stub server puts the SDK ads ahead of its self-built one.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Context context;
    private LinearLayout container;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    private final AdCallback callback = new AdCallback() {
        @Override
        public void onAdLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onAdFailed() {
            calls.add("failed");
        }

        @Override
        public void onAdClicked() {
            calls.add("clicked");
        }

        @Override
        public void onAdClosed() {
            calls.add("closed");
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        container = new LinearLayout(context);
    }

    /**
     * A network bean carries only a source and an id and has no CustomAdBean.
     */
    private static AdBean network(int source, String id) {
        AdBean ad = new AdBean();
        ad.adSource = source;
        ad.adId = id;
        return ad;
    }

    private static AdBean custom(String title) {
        AdBean ad = new AdBean();
        // Self-built beans here use source 0 with a CustomAdBean. failsOnceWhenNoBeanFills pairs
        // source 0 with none.
        ad.adSource = 0;
        ad.custom = new CustomAdBean();
        ad.custom.title = title;
        ad.custom.content = "content of " + title;
        return ad;
    }

    @Test
    public void networkWithoutFillPassesToNextBean() throws Exception {
        List<AdBean> ads = Arrays.asList(network(AdManager.SOURCE_FACEBOOK, "fb-1"),
                network(AdManager.SOURCE_INMOBI, "123"), custom("Castle Defense"));
        AdManager.getInstance().loadAdList(context, ads, container, 3, callback);
        // waitFor returns at the first callback. The next assertion then requires that it is the
        // only one.
        BusinessTestSupport.waitFor("ad", () -> !calls.isEmpty());

        // Exactly one "loaded" means neither the Facebook nor the InMobi miss reached the callback
        // as a failure.
        assertEquals(Arrays.asList("loaded"), calls);
        assertEquals("Castle Defense", ((TextView) container.findViewById(R.id.ad_name)).getText().toString());
    }

    @Test
    public void splashShowsItsSelfBuiltAdAfterTheSdkAds() throws Exception {
        StubMarketServer server = BusinessTestSupport.startServer();
        // The key has the app's version code appended, so it must be built the same way here.
        PrefUtils.putBoolean("show_welcome_activity_record" + DeviceInfo.appVersionCode, true);
        PrefUtils.putBoolean("FOLLOW_RECOMMEND", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final View ad = splash.findViewById(R.id.rl_ad);
        BusinessTestSupport.waitFor("the splash ad", () -> ad.getVisibility() == View.VISIBLE);

        // The slot's Facebook, MoPub and InMobi ads came first and reported no fill.
        assertTrue(ShadowLog.getLogsForTag("Facebook").toString().contains("failed to load"));
        assertTrue(ShadowLog.getLogsForTag("Mopub").toString().contains("onNativeFail"));
        assertTrue(ShadowLog.getLogsForTag("InMobi").toString().contains("onNativeFail"));
        assertEquals("Castle Defense", ((TextView) ad.findViewById(R.id.ad_name)).getText().toString());

        // Advances the main looper by six seconds so the splash can move on to its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        server.stop();
    }

    @Test
    public void failsOnceWhenNoBeanFills() throws Exception {
        // The Facebook bean gets no fill, and the source-0 bean has no CustomAdBean to draw.
        List<AdBean> ads = Arrays.asList(network(AdManager.SOURCE_FACEBOOK, "fb-1"), network(0, "no-custom"));
        AdManager.getInstance().loadAdList(context, ads, container, 5, callback);
        BusinessTestSupport.waitFor("ad", () -> !calls.isEmpty());
        // After the first callback the looper runs two more seconds, so a second "failed" would
        // still be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Arrays.asList("failed"), calls);
        // A failed list must leave nothing in the container.
        assertEquals(0, container.getChildCount());
    }
}
