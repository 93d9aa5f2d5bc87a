/*
 * Robolectric tests that open each drawer screen against a stub market server started fresh for
 * every test. setUp points the API base URL at the stub and stores a logged-in token and user id
 * on the shared user info before any activity is built; tearDown stops the server. Each test
 * builds an activity and then polls with waitFor, which runs the main looper and sleeps until a
 * condition holds or ten seconds pass. The helpers dataOf and recyclerOf reach into a fragment's
 * RecyclerView adapter so the tests can check the rows that were loaded from the stub.
 */
package com.belrito.market.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.market.R;
import com.belrito.market.bean.MyRecommend;
import com.belrito.market.bean.News;
import com.belrito.market.bean.NotificationMessage;
import com.belrito.market.bean.Recommend;
import com.belrito.market.business.UserManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.event.ReadMessageEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.ui.collections.MyCollectionsActivity;
import com.belrito.market.ui.common.AlertDialog;
import com.belrito.market.ui.main.UpgradeProcessDialog;
import com.belrito.market.ui.notify.NotificationActivity;
import com.belrito.market.ui.setting.MyRecommendActivity;
import com.belrito.market.ui.setting.RecommendEarnActivity;
import com.belrito.market.ui.setting.SettingActivity;
import com.belrito.market.ui.share.InviteFriendsActivity;
import com.belrito.stubserver.StubMarketServer;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The screens the drawer opens (messages, collections, recommendations, earnings, invite,
 * settings) show what the stub server returns, and Check for updates downloads the new version.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Started in setUp and stopped in tearDown, so no test sees data another test added, such as
     * collections.
     */
    private StubMarketServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = StubMarketServer.start();
        // Set before any activity is built in a test, so the requests the screens make reach the
        // stub.
        DeviceInfo.apiBaseUrl = server.baseUrl();
        UserManager.UserInfo user = UserManager.getInstance().getUserInfo();
        // Copies the stub's login token and the stub user's id onto the shared user info object,
        // so the screens act as that user.
        user.token = server.login();
        user.id = server.user().get("id").getAsLong();
    }

    @After
    public void tearDown() {
        // Stopping here pairs with the fresh start in setUp.
        server.stop();
    }

    @Test
    public void notificationsListMessagesAndClearTheOpenTab() throws Exception {
        // Filled by the recorder below with the type of every ReadMessageEvent posted while it is
        // registered.
        final List<Integer> readTypes = new ArrayList<>();
        // An anonymous object registered with RxBus; its @Subscribe method is called for each
        // ReadMessageEvent.
        Object recorder = new Object() {
            @Subscribe
            public void onRead(ReadMessageEvent event) {
                readTypes.add(event.type);
            }
        };
        RxBus.get().register(recorder);
        try {
            Intent intent = new Intent(app, NotificationActivity.class);
            // Unread flags for three tabs; although the first two are true, the test expects
            // exactly one read event, of type 1, because only the open first tab is cleared.
            intent.putExtra("point_extra", new boolean[]{true, true, false});
            final NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();

            // The first tab is open: its unread point is cleared, the second one stays
            waitFor("the read event", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Waits for both the event and the type 1 list fragment, since
                    // findListFragment returns null until that fragment's view exists.
                    return !readTypes.isEmpty()
                            && findListFragment(activity.getSupportFragmentManager().getFragments(), 1) != null;
                }
            });
            assertEquals(1, readTypes.size());
            assertEquals(1, (int) readTypes.get(0));

            final Fragment first = findListFragment(activity.getSupportFragmentManager().getFragments(), 1);
            waitFor("messages of type 1", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The stub is expected to return three messages of type 1; the loop below
                    // checks that no other type is mixed in.
                    return dataOf(first).size() == 3;
                }
            });
            for (Object item : dataOf(first)) {
                assertEquals(1, ((NotificationMessage) item).messageType);
            }
        } finally {
            // Unregistering in finally stops the recorder from receiving events in later tests
            // even when an assertion above fails.
            RxBus.get().unregister(recorder);
        }
    }

    @Test
    public void collectionsListAndDeleteOnLongPress() throws Exception {
        // Two collections are added through the API, blocking on each, before the activity loads,
        // so its first fetch returns both.
        NetUtils.getApiService().addCollection(1, 0, 0).toBlocking().first();
        NetUtils.getApiService().addCollection(2, 0, 0).toBlocking().first();

        MyCollectionsActivity activity = Robolectric.buildActivity(MyCollectionsActivity.class).setup().get();
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        waitFor("two collections", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dataOf(fragment).size() == 2;
            }
        });
        // Remembers the first row's id so the check after deletion proves that this row was the
        // one removed.
        final long deletedId = ((News) dataOf(fragment).get(0)).id;

        final RecyclerView recyclerView = recyclerOf(fragment);
        // Adapter data can arrive before the rows are laid out, and
        // findViewHolderForAdapterPosition returns null until they are.
        waitFor("the first row laid out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recyclerView.findViewHolderForAdapterPosition(0) != null;
            }
        });
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        waitFor("the collection removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dataOf(fragment).size() == 1;
            }
        });
        assertTrue(((News) dataOf(fragment).get(0)).id != deletedId);
        // Checks the server side as well: fetching the collection list again through the API
        // returns one bean.
        assertEquals(1, NetUtils.getApiService().getMyCollection(new com.belrito.market.bean.PostCallback(null))
                .toBlocking().first().result.beans.length);
    }

    @Test
    public void myRecommendsListThePublishedOnes() throws Exception {
        MyRecommendActivity activity = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        waitFor("my recommendations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dataOf(fragment).isEmpty();
            }
        });
        // The title is expected to match the first entry the stub returns for this user.
        assertEquals("My review 1", ((MyRecommend) dataOf(fragment).get(0)).title);
    }

    @Test
    public void recommendEarningsShowTotalAndRows() throws Exception {
        RecommendEarnActivity activity = Robolectric.buildActivity(RecommendEarnActivity.class).setup().get();
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        waitFor("earnings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dataOf(fragment).isEmpty();
            }
        });
        assertTrue(dataOf(fragment).get(0) instanceof Recommend);
        // The adapter's header view is cast to TextView, and its text is expected to mention the
        // coin total.
        TextView header = (TextView) ((BaseRecyclerAdapter) recyclerOf(fragment).getAdapter()).getHeaderView();
        assertTrue(header.getText().toString().contains("coins"));
    }

    @Test
    public void inviteFriendsShowsInfoAndRule() throws Exception {
        final InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        final TextView daily = (TextView) activity.findViewById(R.id.tv_daily_count);
        waitFor("the invite rule", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The daily count view becoming visible shows that the invite rule has loaded.
                return daily.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(daily.getText().toString().endsWith("5"));
        final TextView friends = (TextView) activity.findViewById(R.id.tv_friends);
        waitFor("the invite info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The friends count is polled separately because it comes from the invite info,
                // which may load after the rule.
                return friends.getText().toString().endsWith("1");
            }
        });

        // Inviting by message sends the user's invite code and link
        final android.view.ViewGroup targets = (android.view.ViewGroup) activity.findViewById(R.id.ll_invite_targets);
        // The targets row is hidden until its data is ready, so clicking a child before then would
        // not reach the handler.
        waitFor("the invite targets", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return targets.getVisibility() == View.VISIBLE;
            }
        });
        // The child at index 1 is the message target: the click is expected to start an
        // ACTION_SENDTO intent carrying an sms_body extra.
        targets.getChildAt(1).performClick();
        // Robolectric records started activities instead of launching them, so the intent the
        // click produced is read back here.
        Intent invite = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, invite.getAction());
        String code = server.user().get("_inviteCode").getAsString();
        assertTrue(invite.getStringExtra("sms_body").contains(code));
        // The body must contain the invite link, which is the stub base URL followed by the
        // web/invite path with the user's code as a query value.
        assertTrue(invite.getStringExtra("sms_body").contains(server.baseUrl() + "web/invite?code=" + code));
    }

    @Test
    public void settingsToggleTheNoticeBar() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat noticeBar = (SwitchCompat) activity.findViewById(R.id.sw_notice_bar);
        // The switch starts checked, and after one click the preference, read with a default of
        // false, must be true.
        assertTrue(noticeBar.isChecked());
        noticeBar.performClick();
        assertTrue(PrefUtils.getBoolean(PrefUtils.KEY_NOTICE_BAR_BTN, false));
        // The logout button is expected to be visible for the user logged in by setUp.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void checkForUpdatesDownloadsTheApk() throws Exception {
        // Sends the update check to the stub endpoint, and is set before the activity is built.
        DeviceInfo.checkUpdateUrl = server.baseUrl() + "checkupdate.ashx";
        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_check_update).performClick();
        waitFor("the update alert", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The alert is found by its simple class name tag in the support fragment manager,
                // and the test waits for its view too because the OK button is looked up inside
                // it.
                Fragment alert = activity.getSupportFragmentManager().findFragmentByTag(AlertDialog.class.getSimpleName());
                return alert != null && alert.getView() != null;
            }
        });
        activity.getSupportFragmentManager().findFragmentByTag(AlertDialog.class.getSimpleName())
                .getView().findViewById(R.id.btn_ok).performClick();
        waitFor("the download", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The progress dialog is looked up in the platform fragment manager, not the
                // support one; the download counts as finished when the retry button reads the
                // install string.
                UpgradeProcessDialog dialog = (UpgradeProcessDialog) activity.getFragmentManager()
                        .findFragmentByTag(UpgradeProcessDialog.class.getSimpleName());
                if (dialog == null || dialog.getView() == null) {
                    return false;
                }
                Button retry = (Button) dialog.getView().findViewById(R.id.btn_retry);
                return retry.getText().toString().equals(activity.getString(R.string.install));
            }
        });
        // listFiles returns null when the directory does not exist, hence the null check before
        // the loop.
        File[] files = new File(DeviceInfo.appFilesDir).listFiles();
        assertNotNull(files);
        File apk = null;
        for (File f : files) {
            // If several files carry the upgrade prefix, the last one listed is the one checked.
            if (f.getName().startsWith("MOBO_UPGRADE_PRE_")) {
                apk = f;
            }
        }
        assertNotNull(apk);
        assertTrue(apk.length() > 0);
        // After the download an ACTION_VIEW intent is expected to be started to install the file,
        // while the settings screen stays open.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertFalse(activity.isFinishing());
    }

    // ---- helpers ----

    private static Fragment findListFragment(List<Fragment> fragments, int messageType) {
        // Returns the first notification list fragment whose MESSAGE_TYPE argument matches and
        // whose view exists, or null otherwise, so callers poll it through waitFor.
        for (Fragment f : fragments) {
            if (f instanceof NotificationActivity.NotificationListFragment
                    && f.getArguments().getInt("MESSAGE_TYPE") == messageType && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static RecyclerView recyclerOf(Fragment fragment) {
        // Assumes the fragment's view has been created; called on a fragment without a view,
        // getView returns null and the lookup throws.
        return (RecyclerView) fragment.getView().findViewById(R.id.recycle_view);
    }

    private static List<?> dataOf(Fragment fragment) {
        // Returns the list the adapter currently holds, so repeated calls inside waitFor see rows
        // as they arrive.
        return ((BaseRecyclerAdapter) recyclerOf(fragment).getAdapter()).getData();
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time: ten seconds from the first call, whatever the
        // condition's own cost.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Advancing the main looper by 20 ms runs posted callbacks such as UI updates, and the
            // sleep below gives background work real time to finish; with instant checks that
            // makes roughly 10000 / 20 = 500 rounds before the deadline.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // The message names what was awaited, so a timeout shows which step never happened.
        fail("timed out waiting for " + what);
    }
}
