/*
 * Fetches pending rewards, credits them to the in-memory coin balance and shows one GiftTakeDialog
 * per reward. UserManager calls showRewards after a successful login. After the loop, a
 * CoinChangedEvent carries the new balance, and UserManager.onUserCoinChanged writes it to
 * preferences. A non-zero result code does nothing.
 */
package com.belrito.market.business;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.RewardResult;
import com.belrito.market.event.CoinChangedEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.gift.GiftTakeDialog;
import com.belrito.market.ui.redeem.RedeemActivity;
import com.belrito.market.util.NumberFormatter;

import rx.functions.Action1;

public class RewardDialogHelper {

    /**
     * The activity supplies tracking, strings and dialogs; if it is finishing, the balance is
     * still credited but no dialog is shown.
     */
    public static void showRewards(final FragmentActivity activity) {
        NetUtils.getApiService().getActivities().compose(new RequestResultTransformer<RewardResult[]>(0)).subscribe(new Action1<RequestResult<RewardResult[]>>() {
            @Override
            public void call(RequestResult<RewardResult[]> result) {
                if (result.code == 0) {
                    UserManager.UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    for (final RewardResult reward : result.result) {
                        // Only rewards whose changed field is not 1 add to the balance: coin 100
                        // with rewards of 20 (changed 0) and 50 (changed 1) ends at 120.
                        if(reward.changed!=1){
                            userInfo.coin +=reward.reward;
                        }
                        // activityType 3 with showType 1 is logged: type 1 as the tip event, any
                        // other type as the success event.
                        if(reward.activityType==3 && reward.showType==1){
                            if(reward.type==1){
                                EventTracker.trackEvent(activity,"new_comer_award_tips");
                                FunctionLogSync.recordEvent(40000081,1,0);
                            }else {
                                FunctionLogSync.recordEvent(40000081,3,1);
                                EventTracker.trackEvent(activity,"new_comer_award_success");
                            }
                        }
                        if (!activity.isFinishing()) {
                            // A failure while building or showing one dialog is printed, and the
                            // loop moves on to the next reward.
                            try{
                                final GiftTakeDialog dialog = new GiftTakeDialog();
                                dialog.showAsWindow(activity);
                                // showType 2 shows a single OK tip; any other showType shows the
                                // formatted reward amount with a button whose text depends on
                                // type.
                                if (reward.showType == 2) {
                                    dialog.showMissionWithTip(reward.title, activity.getString(R.string.common_ok), reward.desc, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    String operateText;
                                    switch (reward.type) {
                                        case 1:
                                            operateText = activity.getString(R.string.login_to_get_reward);
                                            break;
                                        case 2:
                                            operateText = activity.getString(R.string.view_gift_card);
                                            break;
                                        default:
                                            operateText = activity.getString(R.string.common_ok);
                                            break;
                                    }
                                    dialog.showMissionTwoLines(reward.title, reward.desc, operateText, NumberFormatter.formatPoints(reward.reward), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // The button action matches its text: type 1 starts
                                            // the login flow with this activity, type 2 opens
                                            // RedeemActivity, and other types only dismiss.
                                            switch (reward.type) {
                                                case 1:
                                                    UserManager.getInstance().startLogin(activity);
                                                    break;
                                                case 2:
                                                    ActivityLauncher.startActivity(activity, RedeemActivity.class);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Posted once after every reward is counted, even when no dialog was shown.
                    RxBus.get().post(new CoinChangedEvent(userInfo.coin));
                }
            }
        });
    }


}
