/*
 * Runs one install-and-use-an-app mission: it works out the mission's numeric status, draws that
 * status onto a list row, and sends the matching server action through MissionHelper.
 * updateMissionState looks at saved error flags in PrefUtils (keyed by getKey()), the
 * installed-package map and recorded usage time, and may fire an action itself. The row's submit
 * button calls gotoFinishMission, which picks an action by status and passes it to
 * handleMissionAction. That method's callbacks update the flags and status, post MissionListEvent
 * through RxBus, and redraw the row on failure. A row is redrawn only if its tag still points to
 * this mission.
 */
package com.belrito.market.bean;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.nineoldandroids.animation.ObjectAnimator;
import com.belrito.commonlib.ui.CustomPopupWindow;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.business.MissionHelper;
import com.belrito.market.business.UserManager;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.event.MissionListEvent;
import com.belrito.market.gen.UsageStatsInfoDao;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 安装并使用
 */
public class MissionInsAndPlay extends MissionAbstract {
    /**
     * Row this mission was last drawn into. The failure callback redraws it only when the row's
     * tag still refers to this object, so a row now showing another mission is left alone.
     */
    private transient ViewGroup mViewGroup;
    /**
     * Tip popup, created on each tap of the tip view and dismissed whenever the mission is drawn
     * into a row again.
     */
    private transient CustomPopupWindow popWindow;
    /**
     * Fetched from the database session on first use in getMissionSuccess and kept afterwards.
     */
    private transient UsageStatsInfoDao usageDao;

    public MissionInsAndPlay() {
    }

    public MissionInsAndPlay(MissionAbstract abstractMission) {
        super(abstractMission);
    }

    /**
     * 更新任务的状态
     */
    @Override
    public void updateMissionState() {
        // Nothing changes for a logged-out user. A mission with no app or an empty identifier
        // becomes status 4. In status 0 the saved error flags are checked before the installed
        // check, so a saved failure shows as a retry state (102 or 101) even if the app is already
        // installed.
        if (UserManager.getInstance().isLogin()) {
            if (mApp != null && !TextUtils.isEmpty(mApp.identifier)) {
                if (getMissionStatus() == 0) {//初始状态未接取状态
                    if (PrefUtils.getBoolean("mission_receive_error_tag"
                            + getKey(), false)) {//领取任务失败
                        setMissionStatus(102);
                    } else if (PrefUtils.getBoolean("mission_complete_error_tag"
                            + getKey(), false)) {//确认失败
                        setMissionStatus(101);
                    }
                    else if (DeviceInfo.installedPackages.containsKey(mApp.identifier)) {//实际已安装
                        handleMissionAction(MissionAction.CompleteFail, null);
                        setMissionStatus(100);
                    }
                } else if (getMissionStatus() == 1) {//已领取状态
                    if (PrefUtils.getBoolean("mission_complete_error_tag"
                            + getKey(), false)) {//确认失败
                        setMissionStatus(101);
                    } else if (getMissionSuccess()) {//任务判断成功
                        handleMissionAction(MissionAction.CompleteSuccess, null);
                    }
                }
            }
            else {
                setMissionStatus(4);
            }
        }
    }

    @Override
    public void updateMissionUI(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Closes a popup left over from this mission's previous row before anything is
            // redrawn.
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            }
            mViewGroup = viewGroup;
            // This tag is what the failure callback in handleMissionAction compares against before
            // it redraws the row.
            viewGroup.setTag(R.id.mission_item_icon, this);
            ImageView icon = (ImageView) mViewGroup.findViewById(R.id.mission_item_icon);
            // Runs before the icon is reset; the status-1 branch below stores its rotation
            // animator on this icon under the same tag key.
            stopIconSpin(icon);
            icon.setImageResource(MissionHelper.getInstance().getMissionIcon(taskType));
            TextView submitBtn = ((TextView) mViewGroup.findViewById(R.id.mission_item_action_submit));
            // The blue background is set again on every draw because status 2 switches it to
            // orange and the row may be drawn again later.
            submitBtn.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.blue_border_bg_selector));
            final View tipView = mViewGroup.findViewById(R.id.mission_item_action_tip);
            final View completeView = mViewGroup.findViewById(R.id.mission_item_action_complete);
            final View failView = mViewGroup.findViewById(R.id.mission_item_action_fail);

            // Popup content is inflated once per draw; the status branches below fill tip1Text
            // before any tap can show it.
            final View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_layout, null);
            final TextView tip1Text = (TextView) contentView.findViewById(R.id.pop_tip1);
            final TextView tip2Text = (TextView) contentView.findViewById(R.id.pop_tip2);
            tipView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        popWindow = new CustomPopupWindow.PopWindowBuilder(mContext).setContentView(contentView)
                                .setFocusable(true).setOutsideTouchable(true).create();
                        // The x offset puts the popup's right edge 49dp to the right of the tip
                        // view's centre. With a 40px tip and 49dp = 98px, the right edge lands 20
                        // + 98 = 118px from the tip's left. The y offset raises the popup above
                        // the tip and then lowers it by 15dp, so it overlaps the tip by about 15dp
                        // minus 2px.
                        popWindow.showAsDropDown(
                                tipView,
                                -contentView.getMeasuredWidth() + DensityUtil.dp2px(mContext, 49)
                                        + tipView.getMeasuredWidth() / 2,
                                -(popWindow.getHeight() + tipView.getMeasuredHeight() + 2)
                                        + DensityUtil.dp2px(mContext, 15));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Statuses 0 and 1 both show the install button. Status 1 also replaces the mission
            // icon with a loading image.
            if (getMissionStatus() == 0 || getMissionStatus() == 1) {
                submitBtn.setText(mContext.getString(R.string.install));
                submitBtn.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                completeView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                if (getMissionStatus() == 1) {//增加下载中图标动画
                    icon.setImageResource(R.drawable.mission_loading);
                    // A repeat count of -1 repeats without end: one full linear turn every 1200 ms
                    // until the animator is stopped.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(icon, "rotation", 0F, 360F);
                    anim.setRepeatCount(-1);
                    anim.setDuration(1200L);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.start();
                    // Kept on the icon so that stopIconSpin can find and stop this animator when
                    // the row is drawn again.
                    icon.setTag(R.id.mission_item_icon, anim);
                }
            } else if (getMissionStatus() == 2) {//完成
                submitBtn.setText(mContext.getString(R.string.mission_status_tip_reward));
                submitBtn.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.orange_border_bg_selector));
                submitBtn.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                completeView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
            } else if (getMissionStatus() == 16) {//已领取
                submitBtn.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                completeView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
            } else if (getMissionStatus() == 4) {//失败
                submitBtn.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                tip1Text.setText(mContext.getString(R.string.mission_fail_desc));
                tip1Text.setVisibility(View.VISIBLE);
                tip2Text.setVisibility(View.GONE);
                completeView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
            } else if (getMissionStatus() == 3 || getMissionStatus() == 8
                    || getMissionStatus() == 4 || getMissionStatus() == 100) {//过期、已结束、失败
                submitBtn.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                tip1Text.setText(MissionHelper.getInstance().getStatusMessage(getMissionStatus()));
                tip1Text.setVisibility(View.VISIBLE);
                tip2Text.setVisibility(View.GONE);
                completeView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
            } else if (getMissionStatus() == 101 || getMissionStatus() == 102) {//确认或领取失败
                submitBtn.setVisibility(View.VISIBLE);
                submitBtn.setText(R.string.retry);
                tipView.setVisibility(View.VISIBLE);
                tip1Text.setText(MissionHelper.getInstance().getStatusMessage(getMissionStatus()));
                tip1Text.setVisibility(View.VISIBLE);
                tip2Text.setVisibility(View.GONE);
                completeView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
            } else {
                submitBtn.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                completeView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
            }
            // The button does nothing itself; gotoFinishMission decides what a tap means from the
            // status.
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoFinishMission();
                }
            });
        }
    }

    /**
     * 任务执行
     */
    @Override
    public boolean handleMissionAction(final MissionAction action, HashMap<String, String> params) {
        completeNum = 1;
        // The progress dialog stays up while the request runs; both callbacks cancel it.
        final ProgressDialog dialog = ProgressDialog.displayProgressDialog(mContext, null, null, false);
        // getPostApp fills the payload only for the two completion actions; Receive and Reward
        // send an empty PostInstallApp.
        MissionHelper.getInstance().handleMissionAction(action, this, getPostApp(action), new MissionHelper.ResultCallback() {
            @Override
            public void onSuccess(Object datas) {
                RequestResult result = (RequestResult) datas;
                if (dialog != null) dialog.cancel();

                // A successful claim starts the download through Navigator. It saves an open-end
                // time set back by one TASK_DAILY_TIME_SPAN and clears the claim error flag, so
                // updateMissionState no longer maps status 0 to 102.
                if (action == MissionAction.Receive) {//直接触发安装
                    Navigator.recordDownload(mContext, mApp.downloadUrl);
                    PrefUtils.putLong("mission_open_end_time" + offerId,
                            System.currentTimeMillis() - MissionHelper.TASK_DAILY_TIME_SPAN);
                    PrefUtils.putBoolean("mission_receive_error_tag"
                            + getKey(), false);
                } else if (action == MissionAction.CompleteSuccess) {//记录完成安装时间
                    // The install time saved here is the local clock at confirmation, not the
                    // package's first-install time that was sent in the request.
                    PrefUtils.putLong("mission_app_install_time" + offerId, System.currentTimeMillis());
                    PrefUtils.putBoolean("mission_complete_error_tag"
                            + getKey(), false);
                } else if (action == MissionAction.Reward) {//领取奖励成功，通知刷新任务
                    // Posts just this mission, the share reward when the response carries a body,
                    // and the value 1 so listeners can refresh.
                    List<MissionAbstract> result1 = new ArrayList<>();
                    result1.add(MissionInsAndPlay.this);
                    MissionShareReward reward = (null == result || null == result.result)
                            ? null : ((MissionItemListResult) result.result).share;
                    RxBus.get().post(new MissionListEvent(result1, reward, 1));
                }

                // Any task list returned by the server is converted to typed missions and posted
                // as a separate list event, whatever the action was.
                if (datas != null && result.result != null && ((MissionItemListResult) result.result).tasks != null
                        && ((MissionItemListResult) result.result).tasks.size() > 0) {
                    List<MissionAbstract> result1 = MissionHelper.getInstance()
                            .toTypedMissions(((MissionItemListResult) result.result).tasks);
                    RxBus.get().post(new MissionListEvent(result1));
                }
            }

            @Override
            public void onFailed(final int errorCode) {
                // The status and UI work is posted to the main thread, while the dialog is
                // cancelled straight away below.
                TaskRunner.postMain(new Runnable() {
                    @Override
                    public void run() {//任务状态判断
                        // A failed reward only shows a toast; a failed CompleteFail report is
                        // silent and changes nothing.
                        if (action == MissionAction.Reward) {
                            MissionHelper.getInstance().showErrorToast(errorCode);
                        } else if (action != MissionAction.CompleteFail) {
                            if (action == MissionAction.CompleteSuccess) {
                                // These two codes end the handler early, so no flag, status
                                // change, redraw or toast follows.
                                if (errorCode == 40013
                                        || errorCode == 40018) {
                                    return;
                                }
                                // The flag is saved as well as the status so that
                                // updateMissionState can bring back status 101 after the mission
                                // is rebuilt.
                                setMissionStatus(101);
                                PrefUtils.putBoolean("mission_complete_error_tag"
                                        + getKey(), true);
                            } else if (action == MissionAction.Receive) {
                                PrefUtils.putBoolean("mission_receive_error_tag" + getKey(), true);
                                setMissionStatus(102);
                            }
                            // The redraw is skipped when the row has been taken over by another
                            // mission.
                            if (mViewGroup != null && mViewGroup.getTag(R.id.mission_item_icon) == MissionInsAndPlay.this) updateMissionUI(mViewGroup);//界面更新
                            MissionHelper.getInstance().showErrorToast(errorCode);
                        }
                    }
                });
                if (dialog != null) dialog.cancel();
            }
        });
        // Returns false whatever the outcome, because the result is reported later through the
        // callbacks.
        return false;
    }

    @Override
    public boolean gotoFinishMission() {
        // Returns true only when the parent check passes, the app data is present and usage-stats
        // permission is granted. A missing permission just records a tracking event.
        if (super.gotoFinishMission()) {
            if (mApp == null) {
                ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
            } else if (!MissionHelper.getInstance().checkUsageStatsPermission(mContext)) {
                EventTracker.trackEvent(mContext, "offer_install_permission_dialog_show");//权限收集提示显示
            } else {
                if (getMissionStatus() == 0) {
                    handleMissionAction(MissionAction.Receive, null);
                } else if (getMissionStatus() == 2) {
                    handleMissionAction(MissionAction.Reward, null);
                }
                else if (getMissionStatus() == 100) {
                    handleMissionAction(MissionAction.CompleteFail, null);
                }
                else if (getMissionStatus() == 101) {
                    // A retry after a failed confirmation is sent only if the package is still
                    // installed; otherwise the user is told the mission is not done.
                    if (DeviceInfo.installedPackages.containsKey(mApp.identifier)) {
                        handleMissionAction(MissionAction.CompleteSuccess, null);
                    }
                    else {
                        ToastUtils.showShortToast(R.string.mission_not_complete);
                    }
                } else if (getMissionStatus() == 102) {
                    handleMissionAction(MissionAction.Receive, null);
                } else if (getMissionStatus() == 1) {
                    // In status 1 the download is started again without a new claim request.
                    Navigator.recordDownload(mContext, mApp.downloadUrl);
                } else if (getMissionStatus() == 3) {
                    ToastUtils.showShortToast(R.string.mission_status_tip_expired);
                } else if (getMissionStatus() == 8) {
                    ToastUtils.showShortToast(R.string.mission_status_tip_end);
                } else if (getMissionStatus() == 4) {
                    ToastUtils.showShortToast(R.string.mission_status_tip_failed);
                } else if (getMissionStatus() == 16) {
                    ToastUtils.showShortToast(R.string.mission_status_tip_rewarded);
                }
                return true;
            }
        }
        return false;
    }

    // ================== private ========================
    private PostInstallApp getPostApp(MissionAction action) {
        // Both completion actions read mApp.identifier, so mApp must be non-null here. The
        // first-install time is turned from milliseconds to seconds, for example 5,500 ms becomes
        // 5. Success sends installType 1 and installFrom 1; failure sends 2 and 0.
        PostInstallApp app = new PostInstallApp();
        if (action == MissionAction.CompleteSuccess) {
            app.identifier = mApp.identifier;
            app.installTime = PackageUtils.getFirstInstallTime(mApp.identifier) / 1000;//安装时间
            app.version = PackageUtils.getPackageVersionName(mApp.identifier);
            app.installType = 1;
            app.installFrom = 1;
        } else if (action == MissionAction.CompleteFail) {
            app.identifier = mApp.identifier;
            app.installTime = PackageUtils.getFirstInstallTime(mApp.identifier) / 1000;//安装时间
            app.version = PackageUtils.getPackageVersionName(mApp.identifier);
            app.installType = 2;
            app.installFrom = 0;
        }
        return app;
    }

    /**
     * 是否任务判断成功
     */
    private boolean getMissionSuccess() {// check Mission success
        boolean result = false;
        if (DeviceInfo.installedPackages.containsKey(mApp.identifier)) {
            // The DAO is fetched on first use and then kept in the field.
            if (usageDao == null) {
                usageDao = DatabaseManager.getSession().getUsageStatsInfoDao();
            }
            // Usage stats are recorded for this mission before the table is queried.
            MissionHelper.getInstance().recordUsageStats(this);
            long startTime = PackageUtils.getFirstInstallTime(mApp.identifier);//获取安装时间
            Log.e("===", "==startTime==" + startTime);
            // The query filters only by start time on or after the package's first install; the
            // loop below keeps just the records for this package.
            List<UsageStatsInfo> usageList = usageDao.queryBuilder()
                    .where(UsageStatsInfoDao.Properties.startStamp.ge(startTime))
                    .list();
            Log.e("===", "==usageList==" + usageList.size());
            long totalTime = 0;
            for (UsageStatsInfo usage : usageList) {//遍历循环本地安装以来使用记录累计
                if (usage.getPackageName().equals(mApp.identifier)) {
                    totalTime += usage.getTotalTime();
                    Log.e("===", "==playTime==" + totalTime);
                    // The sum must go past 60,000 to count; exactly 60,000 does not. For example,
                    // 25,000 + 30,000 = 55,000 is not enough, and adding 10,000 reaches 65,000, so
                    // the result becomes true and the loop stops.
                    if (totalTime > 60 * 1000) {//累计使用时间大于一分钟 判断任务完成
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
