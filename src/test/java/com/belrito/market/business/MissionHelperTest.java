/*
 * Drives MissionHelper against the stub server as a logged-in user, with an event recorder
 * registered in setUp. tearDown unregisters the recorder, clears the token and stops the server.
 * The act helper sends one action, waits for its callback and returns the task's status from the
 * server's answer. One test walks a task through Receive, CompleteSuccess and Reward, then checks
 * the coins on the server, in UserInfo and in the last coin event. Another expects the refusal
 * code when Reward comes first, and the last feeds usage events to the shadow UsageStatsManager
 * and reads the session recordUsageStats stores.
 */
package com.belrito.market.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.belrito.market.bean.App;
import com.belrito.market.bean.MissionAbstract;
import com.belrito.market.bean.MissionAction;
import com.belrito.market.bean.MissionItemListResult;
import com.belrito.market.bean.PostInstallApp;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.UsageStatsInfo;
import com.belrito.market.data.DatabaseManager;
import com.belrito.stubserver.StubMarketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A mission task is received, finished and rewarded through MissionHelper.handleMissionAction
 * against the stub server: the task status moves on and the reward reaches the coins.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionHelperTest {

    private StubMarketServer server;
    private BusinessTestSupport.EventRecorder events;

    @Before
    public void setUp() {
        server = BusinessTestSupport.startServer();
        BusinessTestSupport.logIn(server);
        events = new BusinessTestSupport.EventRecorder().register();
    }

    @After
    public void tearDown() {
        events.unregister();
        // Clearing the token keeps this test's session from carrying into the next test.
        UserManager.getInstance().getUserInfo().token = null;
        server.stop();
    }

    /** Sends one action and returns the status of the task in the server's answer. */
    private int act(MissionAction action, MissionAbstract mission) throws Exception {
        // Holds whatever the callback delivers: the result object from onSuccess or the Integer
        // code from onFailed, so the type of the first element tells which ran.
        final List<Object> results = new ArrayList<>();
        MissionHelper.getInstance().handleMissionAction(action, mission, new PostInstallApp(),
                new MissionHelper.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        results.add(result);
                    }

                    @Override
                    public void onFailed(int code) {
                        results.add(code);
                    }
                });
        // The answer arrives asynchronously; the wait ends once either callback has added an
        // element.
        BusinessTestSupport.waitFor(action + " answer", () -> !results.isEmpty());
        // An Integer here means onFailed ran, and the message shows its code.
        assertTrue(action + " failed: " + results.get(0), results.get(0) instanceof RequestResult);
        @SuppressWarnings("unchecked")
        MissionItemListResult list = ((RequestResult<MissionItemListResult>) results.get(0)).result;
        // Finds this mission's task in the returned list by taskId; if it is absent, an
        // AssertionError is thrown instead of returning a status.
        for (MissionAbstract task : list.tasks) {
            if (task.taskId == mission.taskId) {
                return task.taskStatus;
            }
        }
        throw new AssertionError("task " + mission.taskId + " missing from the answer");
    }

    @Test
    public void receiveFinishRewardPaysTheCredits() throws Exception {
        // seed: offer 1, task 1 "Install the game", 20 credits, finished after 1
        MissionAbstract mission = new MissionAbstract();
        mission.offerId = 1;
        mission.taskId = 1;
        mission.credits = 20;
        mission.completeNum = 1;
        // Baselines taken before the actions, so the checks below look only at the 20 credits this
        // task pays.
        int serverCoins = server.coins();
        int localCoins = UserManager.getInstance().getUserInfo().coin;

        // The stub server reports status 1 after Receive, 2 after CompleteSuccess and 16 after
        // Reward.
        assertEquals(1, act(MissionAction.Receive, mission));
        assertEquals(2, act(MissionAction.CompleteSuccess, mission));
        assertEquals(16, act(MissionAction.Reward, mission));

        // The reward is 20 credits, so with a baseline of 100 both the server and the local
        // UserInfo must read 120.
        assertEquals(serverCoins + 20, server.coins());
        assertEquals(localCoins + 20, UserManager.getInstance().getUserInfo().coin);
        // The coin event is posted separately; the last event recorded must carry the new local
        // total.
        BusinessTestSupport.waitFor("coin event", () -> !events.coins.isEmpty());
        assertEquals(localCoins + 20, events.coins.get(events.coins.size() - 1).coin);
    }

    @Test
    public void rewardBeforeFinishIsRefused() throws Exception {
        MissionAbstract mission = new MissionAbstract();
        mission.offerId = 1;
        mission.taskId = 1;
        mission.credits = 20;
        final List<Integer> codes = new ArrayList<>();
        // No PostInstallApp is passed here, unlike the act helper.
        MissionHelper.getInstance().handleMissionAction(MissionAction.Reward, mission, null,
                new MissionHelper.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        codes.add(0);
                    }

                    @Override
                    public void onFailed(int code) {
                        codes.add(code);
                    }
                });
        // onSuccess records 0, so a success would reach this assertion and fail it against 30028.
        BusinessTestSupport.waitFor("reward answer", () -> !codes.isEmpty());
        // The stub server's code for a task in the wrong state
        assertEquals(Integer.valueOf(30028), codes.get(0));
    }

    @Test
    public void usageSessionsRunFromForegroundToTheNextBackground() {
        MissionAbstract mission = new MissionAbstract();
        mission.offerId = 1;
        mission.taskId = 2;
        mission.mApp = new App();
        mission.mApp.identifier = "com.example.pixelfarm";
        UsageStatsManager usage = (UsageStatsManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The game was already open when the window starts, then is played once from 4 s to 1 s ago.
        shadowOf(usage).addEvent("com.example.pixelfarm", now - 5000, UsageEvents.Event.MOVE_TO_BACKGROUND);
        shadowOf(usage).addEvent("com.example.pixelfarm", now - 4000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent("com.example.pixelfarm", now - 1000, UsageEvents.Event.MOVE_TO_BACKGROUND);
        shadowOf(usage).addEvent("com.example.pixelfarm", now - 500, UsageEvents.Event.MOVE_TO_BACKGROUND);

        // The events give one session of 3000 ms, from the foreground at now-4000 to the next
        // background at now-1000. The background at now-5000 has no foreground before it, and the
        // one at now-500 follows another background, so the test expects neither to add a session.
        MissionHelper.getInstance().recordUsageStats(mission);

        List<UsageStatsInfo> sessions = DatabaseManager.getSession().getUsageStatsInfoDao().loadAll();
        assertEquals(1, sessions.size());
        assertEquals(Long.valueOf(3000), sessions.get(0).getTotalTime());
    }
}
