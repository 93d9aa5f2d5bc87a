/*
 * Drives the app detail, comment list, comment detail, tag and news screens through Robolectric
 * against a stub server, then checks both the widgets and the server's tables. setUp points
 * DeviceInfo.apiBaseUrl at the server and puts a login token and user id on the shared UserManager
 * user before any activity is built, so the screens' requests reach the stub as that user;
 * tearDown clears the token and stops the server. Each test builds its activities by hand from
 * intents, waits with waitFor until asynchronous answers land, and reads server rows through
 * helpers such as commentRow, hasViewLog and hasTag.
 */
package com.belrito.market.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.InstallPermissions;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.AppTag;
import com.belrito.market.bean.Comment;
import com.belrito.market.business.FollowManager;
import com.belrito.market.business.UserManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.net.NetUtils;
import com.belrito.market.ui.account.MyGameActivity;
import com.belrito.market.ui.comments.CommentShareActivity;
import com.belrito.market.ui.comments.CommentsAdapter;
import com.belrito.market.ui.comments.CommentsDetailActivity;
import com.belrito.market.ui.comments.CommentsListActivity;
import com.belrito.market.ui.comments.PopupEditorDialog;
import com.belrito.market.ui.common.AlertDialog;
import com.belrito.market.ui.news.NewsDetailActivity;
import com.belrito.market.ui.news.NewsWebActivity;
import com.belrito.stubserver.StubMarketServer;
import com.facebook.FacebookActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * App detail (its tag page, its view log), comments (post, share, reply, like, delete), tags (vote, add, delete own),
 * follow (then listed in my games) and news detail (its view log) against the stub market server: the seed app 1
 * ("Dragon Quest Arena") has six comments (comment 1 has three replies), four tags and news 1.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailAndCommentsTest {

    /**
     * Started anew in setUp and stopped in tearDown, so each test talks to its own server
     * instance.
     */
    private StubMarketServer server;

    @Before
    public void setUp() throws Exception {
        InstallPermissions.grant(RuntimeEnvironment.getApplication());
        server = StubMarketServer.start();
        // Set before any activity is built, so the requests of the activities created later go to
        // the stub.
        DeviceInfo.apiBaseUrl = server.baseUrl();
        UserManager.UserInfo user = UserManager.getInstance().getUserInfo();
        // The stub's login token and the seed user's id go onto the app-wide user object, so the
        // screens act as that logged-in user.
        user.token = server.login();
        user.id = server.user().get("id").getAsLong();
    }

    @After
    public void tearDown() {
        // The UserManager user outlives the test, so its token is cleared to keep the next test
        // from starting with the token of a stopped server.
        UserManager.getInstance().getUserInfo().token = null;
        server.stop();
    }

    /**
     * Polls the condition for up to 10 seconds of wall time. Each round runs the main looper for
     * 20 ms of simulated time, then sleeps 20 ms of real time so request threads can answer. On
     * timeout the test fails with the given description. Example: a condition first true on the
     * third round returns after 60 ms of looper time and two real sleeps of 20 ms each.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // advances the clock too, so the app's postDelayed steps run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // A real sleep, because idling the looper only runs tasks already posted, while the
            // network answers come from other threads.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Builds only the fields passed through DETAIL_BEAN to the list, read-more and add-tag
     * screens: id 1, its name, the comment count 6 matching the seed, and a share URL on the stub.
     */
    private App seedApp() {
        App app = new App();
        app.id = 1;
        app.name = "Dragon Quest Arena";
        app.comment = 6;
        app.shareUrl = url("web/app?id=1");
        return app;
    }

    /**
     * Joins a path to the server base with one slash. A base ending in / is used as is, otherwise
     * / is inserted, so both forms of base give the same URL.
     */
    private String url(String path) {
        String base = server.baseUrl();
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /**
     * Linear scan of the comments table for the first row whose content equals the text exactly.
     * It returns null when there is none, which the delete check uses to see the row gone.
     */
    private JsonObject commentRow(String content) {
        for (JsonElement e : server.table("comments")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void followOnDetailPageListsTheAppInMyGames() throws Exception {
        // The splash's startup sync creates the follow keeper that sends follows to the server.
        FollowManager.getInstance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class);
        intent.putExtra("URL", url("app/detail?id=1&resType=1"));
        // setup() takes the activity through create, start and resume. The detail arrives only
        // later, hence the wait on getAppDetail.
        final AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        waitFor("the app detail", () -> activity.getAppDetail() != null);
        final View follow = activity.findViewById(R.id.iv_follow);
        // Precondition: the seed app is not yet followed, so a selected icon after the click can
        // only come from the follow.
        assertFalse(follow.isSelected());

        follow.performClick();
        // The selection is awaited rather than asserted right after the click, so an update made
        // after a request answers still counts.
        waitFor("the follow state", follow::isSelected);

        // My games (MyGameActivity, opened later) lists the app from the server's follows.
        final MyGameActivity myGames = Robolectric.buildActivity(MyGameActivity.class).setup().get();
        // Polls until the list and its adapter exist and the data holds app 1 marked as followed.
        // The casts expect the adapter to be a BaseRecyclerAdapter of App items.
        waitFor("the followed app in my games", () -> {
            RecyclerView list = (RecyclerView) myGames.findViewById(R.id.recycle_view);
            if (list == null || list.getAdapter() == null) {
                return false;
            }
            for (Object item : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData()) {
                if (((App) item).id == 1 && ((App) item).isFollow) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void appDetailShowsInfoAndTopComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class);
        intent.putExtra("URL", url("app/detail?id=1&resType=1"));
        ActivityController<AppDetailActivity> controller = Robolectric.buildActivity(AppDetailActivity.class, intent).setup();
        final AppDetailActivity activity = controller.get();

        // Waits on the loaded name, not just a non-null detail, so the title assertion below sees
        // the server's data.
        waitFor("the app detail", () -> activity.getAppDetail() != null
                && "Dragon Quest Arena".equals(activity.getAppDetail().name));
        final TextView title = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals("Dragon Quest Arena", title.getText().toString());

        final RecyclerView comments = (RecyclerView) activity.findViewById(R.id.comments_recycle_view);
        // Exactly three rows out of the six seed comments, the size the page's top list is
        // expected to have. The card holding them must also be visible.
        waitFor("the top comments", () -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 3);
        assertTrue(activity.findViewById(R.id.cv_comments).getVisibility() == View.VISIBLE);
        Comment first = ((CommentsAdapter) comments.getAdapter()).getData().get(0);
        // Only the text prefix shared by the seed comments is checked, not which comment comes
        // first.
        assertTrue(first.content.startsWith("Comment"));

        // a walkthrough tag opens the tag page, titled with the page and the app
        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.fl_walkthrough);
        assertEquals("Guides", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        // Under Robolectric the click starts no real activity. The shadow records the intent, and
        // the tag page is built from it by hand.
        Intent tagIntent = shadowOf(activity).getNextStartedActivity();
        StrategiesActivity tagPage = Robolectric.buildActivity(StrategiesActivity.class, tagIntent).setup().get();
        // The title joins the tag's page name and the app name with " of ".
        assertEquals("Guides of Dragon Quest Arena", tagPage.getToolbar().getTitle().toString());

        // leaving the page ends its view log, which reaches the server
        controller.pause().stop();
        // Type 1 is the log type expected for app pages, while the news pages below use 2. The URL
        // is matched with contains, so the extra resType parameter does not matter.
        waitFor("the app page's view log", () -> hasViewLog(1, "app/detail?id=1"));
    }

    /**
     * Opens the detail page of the given app and waits until the bottom comment bar fragment sits
     * in fl_bottom_comment. It then idles the main looper once more, so tasks posted while the bar
     * was added also run. The controller is returned so callers can pause, stop or get the
     * activity.
     */
    private ActivityController<AppDetailActivity> detailPage(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class);
        intent.putExtra("URL", url("app/detail?id=" + id + "&resType=1"));
        ActivityController<AppDetailActivity> controller = Robolectric.buildActivity(AppDetailActivity.class, intent).setup();
        waitFor("the comment bar of app " + id, () ->
                controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_bottom_comment) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * True when any viewLogs row has this type and a URL containing the given fragment. Because it
     * is a substring match, parameters around the fragment are allowed.
     */
    private boolean hasViewLog(int type, String url) {
        for (JsonElement e : server.table("viewLogs")) {
            JsonObject log = e.getAsJsonObject();
            if (log.get("type").getAsInt() == type && log.get("url").getAsString().contains(url)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void postedCommentShowsInTheList() throws Exception {
        // The app's own page, covered by the list, and another app's page (side by side) open no
        // share screen of their own
        ActivityController<AppDetailActivity> below = detailPage(1);
        // Paused and stopped, as if covered by the list screen opened next. The page of app 2
        // built after it stays resumed.
        below.pause().stop();
        AppDetailActivity other = detailPage(2).get();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsListActivity.class);
        intent.putExtra("DETAIL_BEAN", seedApp());
        final CommentsListActivity activity = Robolectric.buildActivity(CommentsListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_view);
        // Waits for data in the list, so the say box is tapped on a loaded screen.
        waitFor("the comment list", () -> list.getAdapter() != null
                && !((CommentsAdapter) list.getAdapter()).isDataEmpty());

        activity.findViewById(R.id.tv_say_box).performClick();
        // Runs the pending fragment transaction that shows the editor dialog, so findFragmentByTag
        // can find it under its class name.
        shadowOf(Looper.getMainLooper()).idle();
        final PopupEditorDialog editor = (PopupEditorDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(PopupEditorDialog.class.getName());
        EditText say = (EditText) editor.getDialog().findViewById(R.id.et_say);
        say.setText("A fresh comment from the test");
        editor.getDialog().findViewById(R.id.tv_submit).performClick();

        // The server row is awaited first, then the list, whose first row has to become the new
        // comment, so new comments are expected at the top.
        waitFor("the new comment on the server", () -> commentRow("A fresh comment from the test") != null);
        waitFor("the new comment in the list", () ->
                "A fresh comment from the test".equals(((CommentsAdapter) list.getAdapter()).getData().get(0).content));

        // the new comment opens its share screen, where Facebook opens Facebook's share screen
        Intent shareIntent = shadowOf(activity).getNextStartedActivity();
        final CommentShareActivity share = Robolectric.buildActivity(CommentShareActivity.class, shareIntent).setup().get();
        // Only the list screen opened the share screen: neither the stopped page of app 1 nor the
        // resumed page of app 2 recorded a started activity.
        assertNull(shadowOf(below.get()).getNextStartedActivity());
        assertNull(shadowOf(other).getNextStartedActivity());
        RecyclerView targets = (RecyclerView) share.findViewById(R.id.share_layout).findViewById(R.id.recycle_view);
        // The share targets get no layout pass on their own here. They are measured 1080 wide and
        // at most 1920 high and laid out by hand, because a RecyclerView has no child views until
        // it is laid out.
        targets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        targets.layout(0, 0, 1080, 1920);
        targets.getChildAt(0).performClick();
        waitFor("Facebook's share screen", () -> {
            // peek rather than get, so a recorded intent is not consumed by a poll that finds it
            // is not yet the expected one.
            Intent next = shadowOf(share).peekNextStartedActivity();
            return next != null && FacebookActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // delete it again: the own comment's delete button asks first
        waitFor("the new comment's row", () -> {
            // Layout is redone on every poll, because the row shows only after the data changes
            // and a new layout pass binds it.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 1920);
            return rowOf(list, "A fresh comment from the test") != null;
        });
        // The row is looked up again after the wait. On the user's own comment the delete view
        // must be visible.
        View delete = rowOf(list, "A fresh comment from the test").findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is found by type among the attached fragments rather than by tag. If
        // several match, the last one found is used.
        AlertDialog confirm = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlertDialog) {
                confirm = (AlertDialog) fragment;
            }
        }
        // After confirming, the server row has to vanish first, and then the entry must leave the
        // adapter data.
        confirm.getView().findViewById(R.id.btn_ok).performClick();
        waitFor("the comment deleted on the server", () -> commentRow("A fresh comment from the test") == null);
        waitFor("the comment gone from the list", () -> {
            for (Comment c : ((CommentsAdapter) list.getAdapter()).getData()) {
                if ("A fresh comment from the test".equals(c.content)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Searches only attached child views, not the adapter data, for a row whose tv_comments text
     * equals the content exactly. It returns null while the row is unbound or laid out off screen.
     */
    private static View rowOf(RecyclerView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_comments);
            if (text != null && content.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void replyAndLikeOnCommentDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsDetailActivity.class);
        // commentId=1 is the seed comment with three replies, which the wait below counts.
        intent.putExtra("URL", url("comment/detail?commentId=1&resId=1&resType=1"));
        final CommentsDetailActivity activity = Robolectric.buildActivity(CommentsDetailActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_view);
        waitFor("the replies", () -> list.getAdapter() != null
                && ((CommentsAdapter) list.getAdapter()).getData().size() == 3);

        // like the comment shown in the header
        final TextView like = (TextView) activity.findViewById(R.id.tv_like);
        like.performClick();
        // Reads row 0 of the comments table as comment 1. It waits until its agree count is 1 and
        // the like view is selected, so the server and the screen must agree.
        waitFor("the like", () -> server.table("comments").get(0).getAsJsonObject().get("agree").getAsLong() == 1
                && like.isSelected());

        // reply to it through the popup editor
        activity.showCommentEditor(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        PopupEditorDialog editor = (PopupEditorDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(PopupEditorDialog.class.getName());
        ((EditText) editor.getDialog().findViewById(R.id.et_say)).setText("A reply from the test");
        editor.getDialog().findViewById(R.id.tv_submit).performClick();

        waitFor("the reply on the server", () -> commentRow("A reply from the test") != null);
        // parentId 1 ties the new row to comment 1, and the reply list must grow from three to
        // four.
        assertEquals(1, commentRow("A reply from the test").get("parentId").getAsLong());
        waitFor("the reply in the list", () -> ((CommentsAdapter) list.getAdapter()).getData().size() == 4);
    }

    @Test
    public void voteATagAndAddOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppReadMoreActivity.class);
        intent.putExtra("DETAIL_BEAN", seedApp());
        final AppReadMoreActivity readMore = Robolectric.buildActivity(AppReadMoreActivity.class, intent).setup().get();
        final RecyclerView tags = (RecyclerView) readMore.findViewById(R.id.rv_app_tags);
        // The four seed tags must be bound before the chips are laid out and the first one tapped.
        waitFor("the tags", () -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 4);
        tags.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tags.layout(0, 0, 1080, 1920);
        tags.getChildAt(0).performClick();
        // after the tap the server counts the user's vote on the tapped tag, and the chip shows it
        final AppTag voted = ((AppTagAdapter) tags.getAdapter()).getTags().get(0);
        waitFor("the vote", () -> voted.isVote);
        boolean votedOnServer = false;
        // Fetches the tags again through the app's API client, blocking for the first emission, to
        // check the vote apart from the screen state. The match is made by tagId.
        for (AppTag tag : NetUtils.getApiService().getAppTags(1).toBlocking().first().result) {
            if (tag.tagId == voted.tagId) {
                votedOnServer = tag.isVote;
            }
        }
        assertTrue(votedOnServer);

        Intent addIntent = new Intent(RuntimeEnvironment.getApplication(), AppAddTagActivity.class);
        addIntent.putExtra("DETAIL_BEAN", seedApp());
        AppAddTagActivity add = Robolectric.buildActivity(AppAddTagActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_add_tag)).setText("Boss fights");
        // Tapping the add icon sends the typed name, and success is judged from the server's
        // appTags table.
        add.findViewById(R.id.iv_add).performClick();
        waitFor("the new tag", () -> hasTag("Boss fights"));

        // tapping one's own tag in the grid deletes it (/tag/del)
        final RecyclerView grid = (RecyclerView) add.findViewById(R.id.rv_app_tags);
        // The grid is laid out again on each poll until the newly added tag has a bound child
        // view.
        waitFor("the new tag in the grid", () -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 1080, 1920);
            return ownTagView(grid, "Boss fights") != null;
        });
        ownTagView(grid, "Boss fights").performClick();
        waitFor("the tag deleted on the server", () -> !hasTag("Boss fights"));
    }

    /**
     * Exact, case-sensitive match on tagName across every row of appTags.
     */
    private boolean hasTag(String name) {
        for (JsonElement tag : server.table("appTags")) {
            if (name.equals(tag.getAsJsonObject().get("tagName").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like rowOf but on the tv_title of the grid's children. Only attached, laid-out children are
     * searched.
     */
    private static View ownTagView(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = (TextView) grid.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && name.contentEquals(title.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void newsFromAppDetailShowsTheNews() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class);
        intent.putExtra("URL", url("app/detail?id=1&resType=1"));
        final AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        waitFor("the app detail", () -> detail.getAppDetail() != null);
        // The news list is taken from item 1 of the pager adapter, and its rows are laid out by
        // clickText.
        detail.selectTab(1);
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.viewpager);
        final View newsTab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView();
        // clickText doubles as the condition: it returns false until a row with the text exists,
        // then taps it.
        waitFor("the app's news", () -> clickText(newsTab, "News 1 about Dragon Quest Arena"));

        // the market's own article opens natively
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        final TextView title = (TextView) controller.get().findViewById(R.id.tv_title);
        waitFor("the news", () -> "News 1 about Dragon Quest Arena".equals(title.getText().toString()));
        // Stopping the news page has to log a view of type 2 for news 1.
        controller.pause().stop();
        waitFor("the news page's view log", () -> hasViewLog(2, "news/detail?id=1"));

        // another news item is a web page, which logs its view too
        assertTrue(clickText(newsTab, "News 4 about Dragon Quest Arena"));
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsWebActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NewsWebActivity> web = Robolectric.buildActivity(NewsWebActivity.class, intent).setup();
        // This news item opens the web screen, whose WebView must load the stub's web news address
        // for id 4.
        assertEquals(url("web/news?id=4&resType=2"),
                shadowOf((WebView) web.get().findViewById(R.id.webview)).getLastLoadedUrl());
        web.pause().stop();
        waitFor("the web news page's view log", () -> hasViewLog(2, "news?id=4"));
    }

    /** Lays the list out and taps the row that shows the text; false while it shows none. */
    private static boolean clickText(View root, String text) {
        // An exact 480 by 4000 size lets the whole list be laid out at once rather than one
        // screenful.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        View view = findText(root, text);
        // Climbs from the matching text to the first ancestor with a click listener, since the tap
        // belongs to whichever view handles clicks. It gives false when no ancestor has one.
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view != null && view.performClick();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text contains the
     * string, so a longer row text still matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
