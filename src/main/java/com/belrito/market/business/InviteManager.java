/*
 * Runs the invite-friends reward flow against the server for an activity. fetchInviteInfo caches
 * the server's friends and reward counts in the singleton, and shows a reward dialog when both
 * counts are nonzero. getInviteInfo returns that cache. submitInviteCode sends a code. On success
 * it adds the returned coins to the cached user info, posts LoginStateEvent and CoinChangedEvent
 * on RxBus, and shows a dialog. Error codes map to toasts. The success and fail analytics and
 * FunctionLogSync records are skipped when the submission is silent.
 */
package com.belrito.market.business;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.InviteFriendsInfo;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.event.CoinChangedEvent;
import com.belrito.market.event.LoginStateEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class InviteManager {

    private static InviteManager instance;

    /**
     * Null until the first successful fetch, and replaced on each later one.
     */
    private InviteFriendsInfo inviteInfo;

    private InviteManager() {

    }

    public InviteFriendsInfo getInviteInfo() {
        return inviteInfo;
    }

    public static synchronized InviteManager getInstance() {
        if (instance == null) {
            instance = new InviteManager();
        }
        return instance;
    }

    public void fetchInviteInfo(final FragmentActivity activity) {
        NetUtils.getApiService().getInviteInfo()
                .compose(new RequestResultTransformer<InviteFriendsInfo>(0, AndroidSchedulers.mainThread()))
                .subscribe(new Action1<RequestResult<InviteFriendsInfo>>() {
                    @Override
                    public void call(RequestResult<InviteFriendsInfo> fetchResult) {
                        onResult(fetchResult);
                    }

                    private void onResult(RequestResult<InviteFriendsInfo> fetchResult) {
                        if (fetchResult.code == 0 && fetchResult.result != null) {
                            inviteInfo = new InviteFriendsInfo(fetchResult.result.friends, fetchResult.result.reward);

                            // The dialog appears only when both counts are nonzero; e.g. reward 50
                            // with friends 0 updates the cache but shows nothing.
                            if (inviteInfo != null && inviteInfo.reward != 0 && inviteInfo.friends != 0) {
                                EventTracker.trackEvent(activity, "invite_friends_receive_reward");
                                // Checked so that no dialog is attached to an activity that is
                                // already closing.
                                if (!activity.isFinishing()) {
                                    ShareBussiness.getInstance().showReceiveRewardDialog(activity, inviteInfo.reward,
                                            activity.getResources().getQuantityString(R.plurals.invite_friends_success, inviteInfo.friends, inviteInfo.friends));
                                }
                            }
                        }
                    }
                });
    }

    public void submitInviteCode(final FragmentActivity activity, String inviteCode, final boolean isSilent, final TextView statusView) {
        NetUtils.getApiService().rewardInvite(inviteCode, isSilent)
                .compose(new RequestResultTransformer<Integer>(0))
                .subscribe(new Action1<RequestResult<Integer>>() {
                    @Override
                    public void call(RequestResult<Integer> result) {
                        onResult(result);
                    }

                    private void onResult(RequestResult<Integer> result) {
                        // Re-enabled first on every result, success or failure.
                        statusView.setEnabled(true);
                        // Code 0 with a null result counts as a failure and only records the fail
                        // events.
                        if (result.code == 0) {
                            if (result.result != null) {
                                if (!isSilent) {
                                    EventTracker.trackEvent(activity, "earn_submit_code_success");
                                    FunctionLogSync.recordEvent(40000671, 3, 1);
                                }

                                // The login-state event is posted before the coin balance is
                                // updated.
                                RxBus.get().post(new LoginStateEvent(true));
                                UserManager.UserInfo info = UserManager.getInstance().getUserInfo();
                                // The returned number is added to the cached balance; e.g. 120
                                // coins plus 30 leaves info.coin at 150, and CoinChangedEvent
                                // carries that value.
                                int totalCoin = info.coin + result.result;
                                info.coin = totalCoin;

                                RxBus.get().post(new CoinChangedEvent(UserManager.getInstance().getUserInfo().coin));

                                if (!activity.isFinishing()) {
                                    ShareBussiness.getInstance().showReceiveRewardDialog(activity, result.result, activity.getString(R.string.success_receive_rewards));
                                }
                            } else {
                                if (!isSilent) {
                                    EventTracker.trackEvent(activity, "earn_submit_code_fail");
                                    FunctionLogSync.recordEvent(40000671, 3, 2);
                                }
                            }
                        } else {
                            // Each listed code picks its own toast; -902 shows the network error
                            // text, and any other nonzero code shows the generic server error.
                            if (result.code == 30020) {
                                // This is the only analytics event tracked whether or not the
                                // submission is silent.
                                EventTracker.trackEvent(activity, "earn_submit_code_invalid");
                                ToastUtils.showLongToast(R.string.invite_friends_invalid_code);
                            } else if (result.code == 30029) {
                                ToastUtils.showLongToast(R.string.invite_friends_error_code);
                            } else if (result.code == 30021) {
                                ToastUtils.showLongToast(R.string.invite_friends_repeat_invite_reward);
                            } else if (result.code == -902) {
                                ToastUtils.showLongToast(R.string.empty_network_error);
                            } else {
                                ToastUtils.showLongToast(R.string.empty_server_error);
                            }

                            // Recorded after the toast, for every nonzero code.
                            if (!isSilent) {
                                EventTracker.trackEvent(activity, "earn_submit_code_fail");
                                FunctionLogSync.recordEvent(40000671, 3, 2);
                            }
                        }
                    }
                });
    }

}
