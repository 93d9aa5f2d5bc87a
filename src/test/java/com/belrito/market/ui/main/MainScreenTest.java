/*
 * Drives the app's start and main screen against a fresh StubMarketServer whose base URL goes into
 * DeviceInfo before each test. startMain marks the welcome pages and the follow list as seen, runs
 * SplashActivity until it starts MainActivity, and builds that activity. openMain records every
 * controller in mains so tearDown can destroy them. loginOnDevice copies the server user's token,
 * id and coins into UserManager's user info, which the app then reads. Lists and buttons are found
 * by walking view trees laid out at a fixed size, and waitFor polls the main looper until the
 * server's answers show up. Expected values come from the server's tables and request counters.
 */
package com.belrito.market.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.market.InstallPermissions;
import com.belrito.market.R;
import com.belrito.market.bean.AdCard;
import com.belrito.market.bean.AppNewsCard;
import com.belrito.market.bean.HotGame;
import com.belrito.market.bean.MissionAbstract;
import com.belrito.market.bean.MissionSummary;
import com.belrito.market.bean.News;
import com.belrito.market.business.UserManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.ui.app.AppDetailActivity;
import com.belrito.market.ui.app.AppInviteFriendActivity;
import com.belrito.market.ui.app.AppRecommendActivity;
import com.belrito.market.ui.app.AppUserRecommendActivity;
import com.belrito.market.ui.common.WebActivity;
import com.belrito.market.ui.hotgame.HotGameTopicDetailActivity;
import com.belrito.market.ui.news.NewsDetailActivity;
import com.belrito.market.ui.search.SearchActivity;
import com.belrito.market.ui.share.InviteFriendsActivity;
import com.belrito.stubserver.StubMarketServer;
import com.facebook.internal.NativeProtocol;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.jude.rollviewpager.RollPagerView;
import com.google.gson.JsonObject;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The start of the app against the stub server: the first start shows the welcome pages and the
 * apps to follow; the splash reaches the main screen, whose four tabs show their lists; an offer
 * task is received from the offers tab; the drawer's sign-in adds coins.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StubMarketServer server;
    private Application app;
    /**
     * Every MainActivity controller built by openMain or by the rotation test is kept here so
     * tearDown can take each one through pause, stop and destroy.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = StubMarketServer.start();
        DeviceInfo.apiBaseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        // the main screens close, so their lists leave the event bus before the next test
        for (ActivityController<MainActivity> main : mains) {
            // The whole lifecycle is run, not just destroy, and before server.stop().
            main.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void firstStartShowsWelcomePages() throws Exception {
        // No preferences are set first, so this is a first start and the splash's next activity
        // must be the welcome pages.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CustomWelcomeActivity.class.getName(), next.getComponent().getClassName());

        // While the welcome pages show, the splash fetches the apps to follow
        waitFor("the recommended apps", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the splash's private recommendApps field by reflection. A non-null value
                // means the fetch has answered.
                return ReflectionHelpers.getField(splash, "recommendApps") != null;
            }
        });
        // Closing the welcome pages goes on to the apps to follow, then to the main screen
        shadowOf(splash).receiveResult(next, android.app.Activity.RESULT_OK, null);
        // The result is delivered with the welcome pages' own intent, so the splash sees the
        // result of the request it made.
        Intent follow = shadowOf(app).getNextStartedActivity();
        assertEquals(FollowRecommendActivity.class.getName(), follow.getComponent().getClassName());
        // FOLLOW_RECOMMEND must already be true here. startMain sets the same key to mark this
        // page as seen.
        assertTrue(PrefUtils.getBoolean("FOLLOW_RECOMMEND"));
        FollowRecommendActivity page = Robolectric.buildActivity(FollowRecommendActivity.class, follow).setup().get();
        // No wait is used, so the follow page's adapter must hold the fetched apps right after
        // setup.
        assertTrue(((RecyclerView) page.findViewById(R.id.recycle_view)).getAdapter().getItemCount() > 0);
        page.findViewById(R.id.btn_go).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void startReachesMainWithFeaturedFeed() throws Exception {
        MainActivity main = startMain();

        final Fragment featured = tab(main, MainActivity.TAB_FEATURED);
        // Only one item is awaited. The loop below then looks for any HotGame item whose tag name
        // is one of the server's groups.
        final RecyclerView list = waitForList(featured, 1);
        Set<String> serverGroups = new HashSet<>();
        for (JsonElement e : server.table("hotGames")) {
            serverGroups.add(e.getAsJsonObject().get("tagName").getAsString());
        }
        boolean fromServer = false;
        for (Serializable item : adapterOf(list).getData()) {
            if (item instanceof HotGame && serverGroups.contains(((HotGame) item).tagName)) {
                fromServer = true;
            }
        }
        assertTrue("featured feed shows the server's hot game groups", fromServer);
        // Notice row 0 belongs to the featured tab; offerTaskIsReceivedFromOffersTab checks row 1
        // on the offers tab.
        assertNoticeShown(featured.getView(), server.table("notices").get(0));
    }

    @Test
    public void featuredCardsOpenTheirPages() throws Exception {
        MainActivity main = startMain();
        // Waits for seven feed items so the cards clicked below are in the data before the layout
        // pass.
        RecyclerView feed = waitForList(tab(main, MainActivity.TAB_FEATURED), 7);
        layOut(feed);

        // The banners: an app page, the market's own news, a web page
        ViewPager banners = ((RollPagerView) findByClass(feed, RollPagerView.class)).getViewPager();
        // Banner i must open bannerPages[i]. instantiateItem builds each page's view at its
        // position, so it can be clicked without swiping.
        Class<?>[] bannerPages = {AppDetailActivity.class, NewsDetailActivity.class, WebActivity.class};
        for (int i = 0; i < bannerPages.length; i++) {
            ((View) banners.getAdapter().instantiateItem(banners, i)).performClick();
            assertOpened(bannerPages[i]);
        }
        // An app of the "New games" grid, the topic card's list of topics
        clickText(feed, "Word Master");
        // The "more" control is then found next to the group title, whose parent holds
        // more_layout.
        assertOpened(AppDetailActivity.class);
        ((View) findText(feed, "Hot this week").getParent()).findViewById(R.id.more_layout).performClick();
        assertOpened(HotGameTopicDetailActivity.class);
        // The editor's pick of an app and a native news card
        clickText(feed, "Dragon Quest Arena");
        assertOpened(AppRecommendActivity.class);
        clickText(feed, "News 9 about Pixel Farm");
        assertOpened(NewsDetailActivity.class);
        // The feed's ad slot shows its self-built ad
        assertNotNull(findText(feed, "Puzzle Galaxy: play now"));
        // The invite card, whose page leads on to the user recommendations
        clickText(feed, app.getString(R.string.other_invite_friends_title));
        // assertOpened returns the recorded intent, so the invite page is built from exactly what
        // the card started.
        AppInviteFriendActivity invite = Robolectric.buildActivity(AppInviteFriendActivity.class,
                assertOpened(AppInviteFriendActivity.class)).setup().get();
        invite.findViewById(R.id.app_recommend_go).performClick();
        assertOpened(AppUserRecommendActivity.class);
    }

    @Test
    public void indexFeedShowsItsAd() throws Exception {
        Intent intent = new Intent(app, MainActivity.class);
        // The extra picks the tab the screen opens on; this test uses the literal key, others the
        // EXTRA_TAB_INDEX constant.
        intent.putExtra("open_main_activity_tab_index", MainActivity.TAB_DISCOVER);
        MainActivity main = openMain(intent);
        // The discover tab's list is awaited only to know the tab is built. Its root view holds
        // the inner ViewPager of sub-pages.
        final ViewPager pages = (ViewPager) waitForList(tab(main, MainActivity.TAB_DISCOVER), 1).getRootView()
                .findViewById(R.id.viewpager);
        // Page 2 is selected without animation, then the list inside that page's fragment is
        // awaited.
        pages.setCurrentItem(2, false);
        final RecyclerView feed = waitForList(((FragmentPagerAdapter) pages.getAdapter()).getItem(2), 1);
        // Scrolling down brings the next page of cards, with the feed's ad
        final int[] adCard = {-1};
        waitFor("the feed's ad card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each pass runs 100 ms of delayed work and scrolls 1000 px further. The loop
                // keeps the last AdCard index it sees, and -1 means none yet.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                feed.scrollBy(0, 1000);
                for (int i = 0; i < adapterOf(feed).getData().size(); i++) {
                    if (adapterOf(feed).getData().get(i) instanceof AdCard) {
                        adCard[0] = i;
                    }
                }
                return adCard[0] >= 0;
            }
        });
        feed.scrollToPosition(adCard[0]);
        layOut(feed);
        // findById returns only VISIBLE views, so a hidden ad name counts as absent.
        View ad = findById(feed, R.id.ad_name);
        assertNotNull("the feed's ad", ad);
        assertEquals("Pixel Farm", ((TextView) ad).getText().toString());
        // Its row, bound again to another ad card, shows that card's ad
        RecyclerView.ViewHolder adRow = feed.findContainingViewHolder(ad);
        // Serializing and parsing through Gson yields an independent copy, so changing its title
        // leaves the card already in the data unchanged.
        AdCard other = new Gson().fromJson(new Gson().toJson(adapterOf(feed).getData().get(adCard[0])), AdCard.class);
        other.ad.ads.get(0).custom.title = "Word Master";
        ((List<Serializable>) adapterOf(feed).getData()).set(adCard[0], other);
        // Rebinds the same holder at its own position after swapping the data item. The row must
        // then show the new card's ad, and the wait allows for the text being set later.
        feed.getAdapter().bindViewHolder(adRow, adRow.getAdapterPosition());
        waitFor("the other card's ad", () -> "Word Master".equals(
                ((TextView) adRow.itemView.findViewById(R.id.ad_name)).getText().toString()));
        // That page is the last: the feed ends on "No more", without the spinner
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        // After scrolling to the last position, the end row's text is searched. Its sibling
        // process_bar must be GONE.
        layOut(feed);
        View end = findText(feed, app.getString(R.string.no_more_tips));
        assertNotNull("the feed's end", end);
        assertEquals(View.GONE, ((View) end.getParent()).findViewById(R.id.process_bar).getVisibility());

        // The refresh after the first load adds no card twice: the news stand once, newest first
        long above = Long.MAX_VALUE;
        // above starts at Long.MAX_VALUE, so the first news passes. Each later news, across all
        // news cards, needs a strictly smaller rectime, so a repeated item (equal rectime) or an
        // older item before a newer one fails.
        for (Serializable item : adapterOf(feed).getData()) {
            for (int i = 0; item instanceof AppNewsCard && i < ((AppNewsCard) item).news.length; i++) {
                News news = ((AppNewsCard) item).news[i];
                assertTrue("news " + news.id + " once, below the newer ones", news.rectime < above);
                above = news.rectime;
            }
        }
    }

    @Test
    public void eachTabShowsItsList() throws Exception {
        // The user is placed in UserManager before the screen starts, so tabs that load user data
        // see the logged-in user.
        loginOnDevice();
        MainActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_view_pager);
        // Assumes the tab constants are consecutive from TAB_FEATURED to TAB_OFFERS. Each tab is
        // selected in turn, the looper idled, and its list awaited.
        for (int tab = MainActivity.TAB_FEATURED; tab <= MainActivity.TAB_OFFERS; tab++) {
            pager.setCurrentItem(tab, false);
            shadowOf(Looper.getMainLooper()).idle();
            waitForList(tab(main, tab), 1);
        }

        // Discover's games page, not the featured one, shows the user-recommend entry; a tap opens its screen
        assertNull(findById(tab(main, MainActivity.TAB_FEATURED).getView(), R.id.ugc_layout));
        // The featured tab must have no visible ugc_layout. Intents recorded while the tabs loaded
        // are then cleared, so the next one read is the tap's.
        shadowOf(app).clearNextStartedActivities();
        findById(tab(main, MainActivity.TAB_DISCOVER).getView(), R.id.ugc_layout).performClick();
        assertEquals(AppUserRecommendActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turnedMainScreenKeepsItsTabs() throws Exception {
        loginOnDevice();
        PrefUtils.putBoolean("use_terms_confirm", true);
        Intent intent = new Intent(app, MainActivity.class);
        intent.setAction("search");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mains.add(controller);
        // The "search" action must make the main screen start SearchActivity while it is created.
        assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Turning the device opens no second search, and the featured tab is still the featured feed
        controller.recreate();
        // recreate rebuilds the activity with the same intent. No further started activity means
        // the search action was not acted on again.
        assertNull(shadowOf(app).getNextStartedActivity());
        MainActivity main = controller.get();
        layOut(waitForList(tab(main, MainActivity.TAB_FEATURED), 1));
        assertNull(findById(tab(main, MainActivity.TAB_FEATURED).getView(), R.id.ugc_layout));

        // An offer picked afterwards is brought to the top of the offers tab that shows
        RecyclerView offers = waitForList(tab(main, MainActivity.TAB_OFFERS), 5);
        // Five offers are awaited first, then a pick naming the offers tab and item id 4 is
        // delivered to the running screen.
        Intent pick = new Intent(app, MainActivity.class);
        pick.putExtra(MainActivity.EXTRA_TAB_INDEX, MainActivity.TAB_OFFERS);
        pick.putExtra(MainActivity.EXTRA_TAB_ITEM_ID, 4);
        controller.newIntent(pick);
        // newIntent reaches the existing activity through onNewIntent. A 480 by 800 layout then
        // makes child 0 the top visible row.
        offers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        offers.layout(0, 0, 480, 800);
        TextView top = (TextView) offers.getChildAt(0).findViewById(R.id.mission_item_title);
        assertNotNull("an offer at the top", top);
        assertEquals("Puzzle Galaxy", top.getText().toString());
    }

    @Test
    public void offerTaskIsReceivedFromOffersTab() throws Exception {
        loginOnDevice();
        // The user accepted the offers' terms of use before
        PrefUtils.putBoolean("use_terms_confirm", true);
        // Opens straight on the offers tab through the extra; the pager's current item confirms
        // it.
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra("open_main_activity_tab_index", MainActivity.TAB_OFFERS);
        MainActivity main = openMain(intent);
        assertEquals(MainActivity.TAB_OFFERS, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());

        final RecyclerView offers = waitForList(tab(main, MainActivity.TAB_OFFERS), 2);
        layOut(offers);
        // The offers tab must show notice row 1 of the server's notices table.
        assertNoticeShown(offers, server.table("notices").get(1));

        // Both install offers: receive the task, install the app; each install completes its task once
        final int toasts = ShadowToast.shownToastCount();
        // Toast baseline for the final "no error toast" check. Each of the two offers is handled
        // in turn: receive the task, install, wait for completion.
        for (int offer = 0; offer < 2; offer++) {
            final MissionSummary summary = (MissionSummary) adapterOf(offers).getData().get(offer);
            // summary and task are the adapter's own objects. The wait reads
            // summary.tasks.get(0).taskStatus, so the app must update these same objects rather
            // than replace them.
            final MissionAbstract task = summary.tasks.get(0);
            installButton(offers, offer).performClick();
            waitFor("the task to be received", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Both the server's stored status and the in-memory task's status must change
                    // before the test moves on.
                    return taskStatus(summary.offerId, task.taskId) != 0 && summary.tasks.get(0).taskStatus == 1;
                }
            });
            install(summary.identifier);
            // The package is registered with the shadow package manager before the PACKAGE_ADDED
            // broadcast, so a lookup during the broadcast finds it.
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + summary.identifier)));
            final int offerIndex = offer;
            waitFor("the task's reward button", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // the offers list redraws its rows while the completion is on its way
                    adapterOf(offers).notifyDataSetChanged();
                    // The server status and the button's text must both match; the text is the
                    // reward tip string.
                    layOut(offers);
                    return taskStatus(summary.offerId, task.taskId) == 2 && app.getString(R.string.mission_status_tip_reward)
                            .equals(installButton(offers, offerIndex).getText().toString());
                }
            });
            // server.requests counts calls to /offer/finish. After offer k (from 0) the count must
            // be k + 1, so a second completion for one install fails.
            assertEquals("one completion per install", offer + 1, server.requests("/offer/finish"));
            // No error flag may be stored for this task; the key is mission_complete_error_tag
            // followed by task.getKey().
            assertFalse(PrefUtils.getBoolean("mission_complete_error_tag" + task.getKey(), false));
        }
        assertEquals("no error toast", toasts, ShadowToast.shownToastCount());

        // The reward of the first offer's task reaches the coins
        final MissionSummary first = (MissionSummary) adapterOf(offers).getData().get(0);
        // Baselines are taken on both sides before claiming, since the server and the app keep
        // separate coin counts.
        final long offerId = first.offerId;
        final long taskId = first.tasks.get(0).taskId;
        final int before = server.coins();
        final int shownBefore = UserManager.getInstance().getUserInfo().coin;
        installButton(offers, 0).performClick();
        waitFor("the task's coins", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // credits is read from the local task on each poll. Server coins and displayed
                // coins must both rise by exactly that amount, e.g. from 200 to 230 for 30
                // credits.
                long credits = first.tasks.get(0).credits;
                return taskStatus(offerId, taskId) == 16 && server.coins() == before + credits
                        && UserManager.getInstance().getUserInfo().coin == shownBefore + credits;
            }
        });
        // The offer's row shows the task completed before any redraw
        TextView claimed = installButton(offers, 0);
        // No notifyDataSetChanged happens here, only installButton's layout. The row's action
        // button must be GONE and its complete marker VISIBLE.
        assertEquals(View.GONE, claimed.getVisibility());
        assertEquals(View.VISIBLE, ((View) claimed.getParent()).findViewById(R.id.mission_item_action_complete).getVisibility());

        // Each pull shows the whole offer wall again
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(offers.getParent(), "mListener");
        // The refresh listener is read from the parent SwipeRefreshLayout's private mListener
        // field. Calling onRefresh runs the refresh a pull would start, three times over.
        for (int i = 0; i < 3; i++) {
            // The identity of item 0 marks the old data; the wait ends when index 0 holds a
            // different object.
            final Object shown = adapterOf(offers).getData().get(0);
            pull.onRefresh();
            waitFor("the refreshed offers", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return adapterOf(offers).getData().get(0) != shown;
                }
            });
            // Each round must hold exactly the server's offers, in the server's order, compared by
            // offerId.
            assertEquals(server.table("offers").size(), adapterOf(offers).getData().size());
            for (int offer = 0; offer < server.table("offers").size(); offer++) {
                assertEquals(server.table("offers").get(offer).getAsJsonObject().get("offerId").getAsLong(),
                        ((MissionSummary) adapterOf(offers).getData().get(offer)).offerId);
            }
        }
    }

    @Test
    public void inviteCodeIsEnteredOnceFromOffersTab() throws Exception {
        loginOnDevice();
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra("open_main_activity_tab_index", MainActivity.TAB_OFFERS);
        final MainActivity main = openMain(intent);
        final RecyclerView offers = waitForList(tab(main, MainActivity.TAB_OFFERS), 1);
        // The tab's start reports the friend who joined; the coins shown stay the server's
        waitFor("the invitation report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the server user's _inviteNew object is empty.
                return server.user().getAsJsonObject("_inviteNew").size() == 0;
            }
        });
        // The coins shown afterwards must equal the server's, so the report adds nothing locally
        // on top.
        assertEquals(server.coins(), UserManager.getInstance().getUserInfo().coin);

        // A new user enters a friend's code in its card; the card then hides
        layOut(offers);
        // The code field and submit button are looked up on the whole activity after a layout,
        // since they sit in a card of the offers list.
        final EditText code = (EditText) main.findViewById(R.id.et_add_activation_code);
        assertTrue("the invite-code entry", code.isShown());
        code.setText("FRIEND1");
        final int before = server.coins();
        main.findViewById(R.id.btn_add_submit).performClick();
        waitFor("the invitee's reward", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server's coins must rise by exactly 50, and the displayed coins must then
                // equal the server's.
                return server.coins() == before + 50 && UserManager.getInstance().getUserInfo().coin == server.coins();
            }
        });
        layOut(offers);
        assertFalse("the entry hides once a code is used", code.isShown());
        // Once the code is used, the reward text must be invite_friends_des_text formatted with
        // the string "100".
        assertEquals(app.getString(R.string.invite_friends_des_text, "100"),
                ((TextView) main.findViewById(R.id.tv_invite_reward)).getText().toString());

        // Invite friends counts the friend who joined and the coins the friend brought
        main.findViewById(R.id.tv_invite_friends).performClick();
        // The invite page is built from the intent the tap started. Its two totals are polled
        // until both texts match.
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class,
                assertOpened(InviteFriendsActivity.class)).setup().get();
        final TextView friends = (TextView) invite.findViewById(R.id.tv_friends);
        final TextView reward = (TextView) invite.findViewById(R.id.tv_reward);
        waitFor("the invite totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getString(R.string.other_invite_friends_count, "1").equals(friends.getText().toString())
                        && app.getString(R.string.other_invite_reward, "100").equals(reward.getText().toString());
            }
        });
    }

    @Test
    public void drawerSignInAddsCoins() throws Exception {
        loginOnDevice();
        final int before = server.coins();
        Intent intent = new Intent(app, MainActivity.class);
        // The extra makes the main screen open with its side menu, where the sign button is.
        intent.putExtra("open_sidebar_menu", true);
        MainActivity main = openMain(intent);
        shadowOf(Looper.getMainLooper()).idle();

        View sign = main.findViewById(R.id.user_sign_btn);
        assertNotNull(sign);
        sign.performClick();
        waitFor("coins from the sign-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only requires the coins to rise on both sides, not a fixed amount.
                return server.coins() > before
                        && UserManager.getInstance().getUserInfo().coin > before;
            }
        });

        // Sharing the sign-in on Facebook claims the share reward
        InstallPermissions.grant(app);
        // Install permissions are granted and the com.facebook.katana package is registered, so
        // the share can go through that app.
        install("com.facebook.katana");
        // The last view added through the window manager is taken as the sign-in popup that holds
        // the award button.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews();
        findById(windows.get(windows.size() - 1), R.id.btn_award).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Facebook's share screen posts the link and reports back as the SDK's own screen does
        ShadowActivity.IntentForResult shareScreen = shadowOf(main).getNextStartedActivityForResult();
        // The share was started for a result. Its request intent is answered with a protocol
        // result built by the SDK's NativeProtocol from that intent and a bundle carrying post_id.
        Bundle posted = new Bundle();
        posted.putString("post_id", "1");
        final int beforeShare = server.coins();
        final int shownBeforeShare = UserManager.getInstance().getUserInfo().coin;
        shadowOf(main).receiveResult(shareScreen.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(shareScreen.intent, posted, null));
        waitFor("the share reward", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reward is taken as the server's increase; the displayed coins must rise by
                // the same amount, and the user must have _sharedDay set.
                int reward = server.coins() - beforeShare;
                return server.user().has("_sharedDay") && reward > 0
                        && UserManager.getInstance().getUserInfo().coin == shownBeforeShare + reward;
            }
        });

        // A second sign-in the same day shows the day's sign info
        final String signedDays = app.getString(R.string.user_sign_day, 1);
        // The expected toast is user_sign_day formatted with 1, polled until it is the latest
        // toast.
        main.findViewById(R.id.user_signed_btn).performClick();
        waitFor("the day's sign message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signedDays.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    // ---- helpers ----

    /** Runs the splash (welcome pages and apps to follow already seen) until it starts the main screen. */
    private MainActivity startMain() throws Exception {
        // The welcome flag's key includes the app's version code, so it only covers this version.
        PrefUtils.putBoolean("show_welcome_activity_record" + DeviceInfo.appVersionCode, true);
        PrefUtils.putBoolean("FOLLOW_RECOMMEND", true);
        // Each poll runs 500 ms of delayed main-looper work, which lets the splash's timed step
        // run. The first recorded started activity is taken.
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] next = new Intent[1];
        waitFor("the splash to open the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return openMain(next[0]);
    }

    private MainActivity openMain(Intent intent) {
        // Every controller goes into mains so tearDown can close it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mains.add(main);
        return main.get();
    }

    private void loginOnDevice() {
        // Writes into the user info object held by UserManager's instance, which the app reads in
        // place.
        UserManager.UserInfo user = UserManager.getInstance().getUserInfo();
        user.token = server.login();
        user.id = server.user().get("id").getAsLong();
        user.coin = server.coins();
    }

    private int taskStatus(long offerId, long taskId) {
        // Linear scan of the offers table for the offer, then its tasks. Unknown ids fail with an
        // AssertionError rather than returning a status.
        for (JsonElement e : server.table("offers")) {
            JsonObject offer = e.getAsJsonObject();
            if (offer.get("offerId").getAsLong() != offerId) {
                continue;
            }
            for (JsonElement t : offer.getAsJsonArray("tasks")) {
                JsonObject task = t.getAsJsonObject();
                if (task.get("taskId").getAsLong() == taskId) {
                    return task.get("taskStatus").getAsInt();
                }
            }
        }
        throw new AssertionError("no task " + taskId + " in offer " + offerId);
    }

    private void install(String packageName) {
        // A minimal PackageInfo with just the package name, on both itself and its
        // applicationInfo, is enough for the shadow package manager to list it.
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(pkg);
    }

    /** The action button of an offer card's first task (its install). */
    private static TextView installButton(RecyclerView offers, int offer) {
        // Collects every RecyclerView inside the offers list in depth-first order and keeps those
        // whose adapter is a MissionDetailAdapter. The offer-th such list is taken as that offer's
        // tasks, and its first child's submit view is the button.
        layOut(offers);
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(offers, lists);
        List<RecyclerView> taskLists = new ArrayList<>();
        for (RecyclerView list : lists) {
            if (list.getAdapter() instanceof MissionDetailAdapter) {
                taskLists.add(list);
            }
        }
        return (TextView) taskLists.get(offer).getChildAt(0).findViewById(R.id.mission_item_action_submit);
    }

    private Intent assertOpened(Class<?> page) {
        // Consumes the next recorded started activity, so consecutive calls check consecutive
        // starts.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("opens " + page.getSimpleName(), next);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the row or card that shows the text. */
    private static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        // Climbs from the text view to the nearest ancestor with a click listener and clicks that
        // one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
        // Only shown text counts, compared as a String so styling is ignored.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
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

    private static View findByClass(View view, Class<?> type) {
        // Pre-order search; the first view that is an instance of the type wins.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByClass(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The notice bar of a page shows the notice the server keeps for it. */
    private static void assertNoticeShown(final View page, final JsonElement notice) throws Exception {
        waitFor("the notice bar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The notice bar is searched again on each poll. Its text view must equal the
                // notice's content.
                View bar = findById(page, R.id.layout_bulletin_board);
                return bar != null && notice.getAsJsonObject().get("content").getAsString().equals(
                        ((TextView) bar.findViewById(R.id.home_location_tv)).getText().toString());
            }
        });
    }

    private static Fragment tab(MainActivity main, int index) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_view_pager);
        // Returns whatever the pager adapter's getItem gives for the index; callers then read that
        // fragment's view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static BaseRecyclerAdapter<?, ?> adapterOf(RecyclerView list) {
        return (BaseRecyclerAdapter<?, ?>) list.getAdapter();
    }

    /** Waits until some list inside the tab (or its sub pages) holds at least size items. */
    private static RecyclerView waitForList(final Fragment fragment, final int size) throws Exception {
        final RecyclerView[] found = new RecyclerView[1];
        waitFor(size + " items in " + fragment.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment's view is null until the fragment is created, so that pass just
                // waits.
                if (fragment.getView() == null) {
                    return false;
                }
                List<RecyclerView> lists = new ArrayList<>();
                collectLists(fragment.getView(), lists);
                for (RecyclerView list : lists) {
                    // The first list in depth-first order with a BaseRecyclerAdapter and enough
                    // data wins. A nested list that comes first is returned before a later one.
                    if (list.getAdapter() instanceof BaseRecyclerAdapter
                            && adapterOf(list).getData().size() >= size) {
                        found[0] = list;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private static void collectLists(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectLists(group.getChildAt(i), lists);
            }
        }
    }

    private static void layOut(View view) {
        // Measures and lays out at 480 by 4000, idles the looper so work posted during layout
        // runs, then measures and lays out again so the result reflects that work.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    private static View findById(View view, int id) {
        // Only VISIBLE views match. If a view has the id but another visibility, its children are
        // still searched.
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findById(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A 15-second deadline. Each pass idles the main looper, checks, then sleeps 20 ms for
        // background replies.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
