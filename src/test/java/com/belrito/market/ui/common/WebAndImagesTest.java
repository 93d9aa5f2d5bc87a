/*
 * Opens the web, picture and player screens through Navigator calls, takes the intent each call
 * records on the application shadow, and builds the activity from it by hand. The tests then check
 * the URL handed to the WebView shadow, the action bar title and the pager state. Two tests call
 * YoutubePlayerView and RedirectWebViewClient directly, with no activity, and no server is started
 * for any test.
 */
package com.belrito.market.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrito.market.R;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.RedirectWebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The web and picture screens: the terms page (BlueStyleWebActivity), an in-app web page
 * (WebActivity), the screenshot viewer (ImagesActivity) and the video id reading of the player.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndImagesTest {

    /**
     * The Robolectric application, fetched anew before each test. It is used as the context for
     * Navigator and for reading started intents.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void termsPageLoadsTheTermsAddress() {
        String terms = "http://127.0.0.1:1/mobile/terms.html";
        // Written to pref_urls under termsService before openUserAgreement, since the page must
        // load this address. commit, unlike apply, writes synchronously.
        app.getSharedPreferences("pref_urls", Context.MODE_PRIVATE).edit().putString("termsService", terms).commit();

        Navigator.openUserAgreement(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BlueStyleWebActivity.class.getName(), intent.getComponent().getClassName());
        BlueStyleWebActivity activity = Robolectric.buildActivity(BlueStyleWebActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(terms, shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.drawer_menu_user_agreement), activity.getSupportActionBar().getTitle());
        // Loading the terms must leave the page open, not finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void webPageShowsTitleAndUrl() {
        Navigator.openWebPage(app, "http://127.0.0.1:1/page.html", "A page");
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:1/page.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("A page", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void screenshotsOpenAtTheTappedPicture() {
        String[] shots = {"http://127.0.0.1:1/img/shot1.png", "http://127.0.0.1:1/img/shot2.png",
                "http://127.0.0.1:1/img/shot3.png"};
        // The second address is passed as the tapped picture, so the pager opens at index 1 and
        // the indicator counts from 1: index 1 of 3 shows 2 / 3.
        Navigator.openImages(app, shots, shots[1]);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), intent.getComponent().getClassName());
        ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.images_pager);
        TextView indicator = (TextView) activity.findViewById(R.id.tv_images_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 3", indicator.getText().toString());

        // Switching without animation must update the indicator at once: index 2 shows 3 / 3.
        pager.setCurrentItem(2, false);
        assertEquals("3 / 3", indicator.getText().toString());
    }

    @Test
    public void playerReadsVideoIds() {
        // The same id must be read from the watch query while a trailing t parameter is ignored,
        // from the short link and from the embed path. An address on another host gives null.
        assertEquals("dQw4w9WgXcQ", YoutubePlayerView.extractVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=1"));
        assertEquals("dQw4w9WgXcQ", YoutubePlayerView.extractVideoId("https://youtu.be/dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", YoutubePlayerView.extractVideoId("https://www.youtube.com/embed/dQw4w9WgXcQ"));
        assertNull(YoutubePlayerView.extractVideoId("http://example.com/video.mp4"));

        YoutubePlayerView player = new YoutubePlayerView(app);
        assertEquals(YoutubePlayerView.PlayerState.NONE, player.getPlayerState());
        // A new player starts in state NONE, and the page it builds must carry the id as videoId
        // in the quoted form shown.
        assertTrue(player.buildHtml("dQw4w9WgXcQ").contains("videoId:'dQw4w9WgXcQ'"));
    }

    @Test
    public void storeLinkIsFoundPastAPageThatLeadsOn() {
        final List<Integer> results = new ArrayList<>();
        // Every result code given to the callback is recorded, so the lists below also prove it
        // fires exactly once.
        RedirectWebViewClient client = new RedirectWebViewClient(
                (code, referrer, url, title) -> results.add(code), "http://127.0.0.1:1/track");
        WebView view = new WebView(app);
        // The tracking page finishes, then its meta refresh leads on to the store link
        client.onPageFinished(view, "http://127.0.0.1:1/track");
        // One second of looper time passes between the finished tracking page and the store
        // address. Then five more let any delayed step run, after which only RESULT_FOUND may be
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        client.onPageStarted(view, "market://details?id=com.example.pixelfarm", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList(RedirectWebViewClient.RESULT_FOUND), results);

        // A page that leads nowhere is told as not found
        results.clear();
        // A new client on a page with nothing after it: after five seconds of looper time the
        // callback must report RESULT_NOT_FOUND once.
        client = new RedirectWebViewClient((code, referrer, url, title) -> results.add(code), "http://127.0.0.1:1/plain");
        client.onPageFinished(view, "http://127.0.0.1:1/plain");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList(RedirectWebViewClient.RESULT_NOT_FOUND), results);
    }
}
