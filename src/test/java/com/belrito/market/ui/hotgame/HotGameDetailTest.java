/*
 * Opens hot game pages through Navigator, then builds the activity from the intent Robolectric
 * recorded on the application, so each page gets Navigator's extras. Each test points
 * DeviceInfo.apiBaseUrl and the item's detail URL at a fresh StubMarketServer. Expected names are
 * read from the server's own seed tables through row and appNames. waitFor then polls until the
 * first RecyclerView under the content view holds enough items. assertShown lays that list out at
 * a fixed size so its row views exist for findText to search. The video test clicks a card's play
 * button and inspects the HTML loaded into the player.
 */
package com.belrito.market.ui.hotgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.ui.common.YoutubePlayerView;
import com.belrito.market.bean.App;
import com.belrito.market.bean.HotGame;
import com.belrito.market.bean.HotGameTopic;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.util.Navigator;
import com.belrito.stubserver.StubMarketServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Hot game pages opened the way the featured feed opens them: a group and a topic on
 * HotGameDetailActivity, and a group's topic list on HotGameTopicDetailActivity, each showing the
 * items the stub server holds for it.
 */
@RunWith(RobolectricTestRunner.class)
public class HotGameDetailTest {

    /**
     * Seed group 1 "Hot this week": apps 1-5 (the first page of 4 comes with its topics 101-104);
     * seed topic 101: apps 3 and 7.
     */
    private static final long[] GROUP_APPS = {1, 2, 3, 4};
    /**
     * Topic ids whose names, in this order, must fill HotGameTopicDetailActivity's list.
     */
    private static final long[] GROUP_TOPICS = {101, 102, 103, 104};
    /**
     * App ids in the order topic 101's page must list them.
     */
    private static final long[] TOPIC_APPS = {3, 7};

    private StubMarketServer server;
    private Application app;

    @Before
    public void setUp() {
        // apiBaseUrl is a static field. It is set before any activity starts so that the test's
        // requests reach this server.
        app = RuntimeEnvironment.getApplication();
        server = StubMarketServer.start();
        DeviceInfo.apiBaseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hotGameGroupShowsItsApps() throws Exception {
        // The tag name comes from the seed table rather than a literal, so the test follows the
        // seed data.
        JsonObject group = row("hotGames", "tagId", 1);
        HotGame hotGame = new HotGame();
        hotGame.tagId = 1;
        hotGame.tagName = group.get("tagName").getAsString();
        hotGame.detailUrl = server.baseUrl() + "hotgame/detail?tagId=1";

        Navigator.openHotGame(app, hotGame);
        // getNextStartedActivity returns the intent Navigator started. The activity below is built
        // from it, extras included.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HotGameDetailActivity.class.getName(), intent.getComponent().getClassName());
        HotGameDetailActivity activity = Robolectric.buildActivity(HotGameDetailActivity.class, intent).setup().get();

        List<String> expected = appNames(GROUP_APPS);
        // Waits for at least the expected count, then compares names exactly and in order, so an
        // extra item also fails.
        RecyclerView list = waitForList(activity.findViewById(R.id.content), expected.size());
        assertEquals(expected, namesOf(list));
        // Only the first expected name is checked on screen, after an explicit layout.
        assertShown(list, expected.get(0));
    }

    @Test
    public void topicShowsItsAppsAndRecommendedTopics() throws Exception {
        JsonObject row = row("topics", "tagId", 101);
        HotGameTopic topic = new HotGameTopic();
        topic.tagId = 101;
        topic.tagName = row.get("tagName").getAsString();
        topic.tagDetailUrl = server.baseUrl() + "hotgame/detail?tagId=101";

        Navigator.openHotGameTopic(app, topic);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final HotGameDetailActivity activity = Robolectric.buildActivity(HotGameDetailActivity.class, intent).setup().get();

        List<String> expected = appNames(TOPIC_APPS);
        RecyclerView list = waitForList(activity.findViewById(R.id.content), expected.size());
        assertEquals(expected, namesOf(list));
        assertShown(list, expected.get(0));

        // The tag's recommendUrl fills the "more topics" footer
        waitFor("the recommended topics", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches from the decor view and also requires isShown, so a title that exists
                // but is hidden does not end the wait.
                View title = findText(activity.getWindow().getDecorView(), activity.getString(R.string.hot_game_recommend_tag));
                return title != null && title.isShown();
            }
        });
    }

    @Test
    public void topicCardPlaysItsAppsVideo() throws Exception {
        // Seed topic 104 (detailType 4) shows its apps as cards; app 2 has a video
        HotGameTopic topic = new HotGameTopic();
        // Seed topic 104 is opened the same way as topic 101, but only one item is awaited because
        // the card checked is the list's first child.
        topic.tagId = 104;
        topic.tagName = row("topics", "tagId", 104).get("tagName").getAsString();
        topic.tagDetailUrl = server.baseUrl() + "hotgame/detail?tagId=104";
        Navigator.openHotGameTopic(app, topic);
        Intent intent = shadowOf(app).getNextStartedActivity();
        HotGameDetailActivity activity = Robolectric.buildActivity(HotGameDetailActivity.class, intent).setup().get();

        RecyclerView list = waitForList(activity.findViewById(R.id.content), 1);
        assertShown(list, row("apps", "id", 2).get("name").getAsString());
        View card = list.getChildAt(0);
        card.findViewById(R.id.iv_play).performClick();
        // After the click, 600 ms of main-looper time are run so delayed work posted by the click
        // completes before the video layout is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewGroup video = (ViewGroup) card.findViewById(R.id.video_layout);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(video.getChildAt(0) instanceof YoutubePlayerView);
        // The player gets the seed's whole video id
        String url = row("apps", "id", 2).get("videoUrl").getAsString();
        // Takes everything after the first "v=" in the seed URL. For a URL ending in
        // watch?v=abc123, the loaded HTML must contain videoId:'abc123'.
        assertTrue(shadowOf((YoutubePlayerView) video.getChildAt(0)).getLastLoadDataWithBaseURL().data
                .contains("videoId:'" + url.substring(url.indexOf("v=") + 2) + "'"));
    }

    @Test
    public void topicListShowsTheGroupsTopics() throws Exception {
        JsonObject group = row("hotGames", "tagId", 1);
        HotGame hotGame = new HotGame();
        hotGame.tagId = 1;
        hotGame.tagName = group.get("tagName").getAsString();
        hotGame.detailUrl = server.baseUrl() + "hotgame/detail?tagId=1";

        Navigator.openHotGameTopicDetail(app, hotGame);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HotGameTopicDetailActivity.class.getName(), intent.getComponent().getClassName());
        HotGameTopicDetailActivity activity = Robolectric.buildActivity(HotGameTopicDetailActivity.class, intent).setup().get();

        List<String> expected = new ArrayList<>();
        // The expected topic names are built in GROUP_TOPICS order from the topics table.
        for (long id : GROUP_TOPICS) {
            expected.add(row("topics", "tagId", id).get("tagName").getAsString());
        }
        RecyclerView list = waitForList(activity.findViewById(R.id.content), expected.size());
        List<String> shown = new ArrayList<>();
        // Items are cast to HotGameTopic; a differently typed item in the data would throw
        // ClassCastException.
        for (Serializable item : adapterOf(list).getData()) {
            shown.add(((HotGameTopic) item).tagName);
        }
        assertEquals(expected, shown);
        // The action bar title must be the group's tag name that Navigator passed along.
        assertEquals(hotGame.tagName, activity.getSupportActionBar().getTitle());
    }

    // ---- helpers ----

    private JsonObject row(String table, String key, long value) {
        // Linear scan of a seed table; the first row whose key equals the value wins. A missing
        // row fails the test with an AssertionError naming the table, key and value, not a
        // NullPointerException.
        for (JsonElement e : server.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key).getAsLong() == value) {
                return o;
            }
        }
        throw new AssertionError("no " + table + " row " + key + "=" + value);
    }

    private List<String> appNames(long[] ids) {
        // Keeps the order of the ids, so the expected list follows GROUP_APPS or TOPIC_APPS order.
        List<String> names = new ArrayList<>();
        for (long id : ids) {
            names.add(row("apps", "id", id).get("name").getAsString());
        }
        return names;
    }

    private static BaseRecyclerAdapter<?, ?> adapterOf(RecyclerView list) {
        // Every list read by these tests is assumed to use BaseRecyclerAdapter; another adapter
        // type would throw ClassCastException here.
        return (BaseRecyclerAdapter<?, ?>) list.getAdapter();
    }

    private static List<String> namesOf(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Serializable item : adapterOf(list).getData()) {
            // Every data item is cast to App, so the adapter's data must hold only apps for the
            // comparison to work.
            names.add(((App) item).name);
        }
        return names;
    }

    private static RecyclerView waitForList(final View root, final int size) throws Exception {
        // A null root fails at once rather than after the full timeout.
        assertNotNull(root);
        // The list is searched again on every poll because it may appear only after the first
        // passes. The one-element array carries the match out of the anonymous class.
        final RecyclerView[] found = new RecyclerView[1];
        waitFor(size + " items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = findList(root);
                // Uses >= size, so a list already holding more items than asked for also ends the
                // wait.
                return found[0] != null && found[0].getAdapter() != null
                        && adapterOf(found[0]).getData().size() >= size;
            }
        });
        return found[0];
    }

    /** Lays the list out and checks a row shows the text. */
    private static void assertShown(RecyclerView list, String text) {
        // Exact 480 by 4000 pixel bounds give the list room to create child views for its rows.
        // findText can only see rows that exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertTrue("row with " + text, findText(list, text) != null);
    }

    private static RecyclerView findList(View view) {
        // Pre-order, depth-first search: the view itself if it is a RecyclerView, else the first
        // match among its children in child order. It does not look inside a list it has found.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        // contentEquals compares the character content of the CharSequence, so styled text still
        // matches. Visibility is not checked here.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A 10-second deadline. Each pass idles the main looper to run posted callbacks, checks
        // the condition, then sleeps 20 ms so background threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when the deadline passes with the condition never true; the message names
        // what was awaited.
        fail("timed out waiting for " + what);
    }
}
