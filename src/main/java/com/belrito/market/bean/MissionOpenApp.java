/*
 * Runs one "open the app" mission item through its statuses. updateMissionState reads saved
 * preference flags, the install check and recorded app usage to move the status number.
 * updateMissionUI binds a list row to that status. gotoFinishMission turns a tap into a server
 * action. handleMissionAction sends that action through MissionHelper and saves flags and
 * timestamps from its outcome, which the next updateMissionState reads back. The methods share
 * preference entries keyed by getKey() or offerId, and the row last bound in mViewGroup.
 */
package com.belrito.market.bean;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.ui.CustomPopupWindow;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.commonlib.util.ViewAnimUtil;
import com.belrito.market.R;
import com.belrito.market.event.MissionListEvent;
import com.belrito.market.business.MissionHelper;
import com.belrito.market.business.UserManager;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.gen.UsageStatsInfoDao;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告打开任务
 */
public class MissionOpenApp extends MissionAbstract {
	/**
	 * Row this mission was last drawn into; onFailed redraws it only while its tag still points at
	 * this mission.
	 */
	private transient ViewGroup mViewGroup;
	/**
	 * Popup opened from either tip view; a rebind dismisses it and so does the countdown's finish.
	 */
	private transient CustomPopupWindow popWindow;
	/**
	 * Fetched from DatabaseManager the first time missionSuccessStep runs and reused after that.
	 */
	private transient UsageStatsInfoDao usageDao;

	public MissionOpenApp() {
	}

	public MissionOpenApp(MissionAbstract abstr) {
		super(abstr);
	}

	/**
	 * Does nothing while logged out. Each branch either sets a status, sends a server action, or
	 * leaves the status unchanged.
	 */
	@Override
	public void updateMissionState() {
		if (UserManager.getInstance().isLogin()) {
			// Without an app identifier the install and usage checks below have nothing to look
			// up, so the mission goes straight to status 4.
			if (mApp == null || TextUtils.isEmpty(mApp.identifier)) {
				setMissionStatus(4);
			} else {
				if (getMissionStatus() == 0) {
					// This flag is set by a failed Receive request, so after a restart the item
					// shows the retry state 102 again.
					boolean hasError = PrefUtils.getBoolean("mission_receive_error_tag"
							+ getKey(), false);
					if (hasError) {
						setMissionStatus(102);
					}
				} else if (getMissionStatus() == 1) {
					// This flag is set by a failed CompleteSuccess request and is checked before
					// the install test, so an earlier failed report is retried rather than
					// re-judged.
					boolean isStateError = PrefUtils.getBoolean("mission_complete_error_tag"
							+ getKey(), false);
					if (isStateError) {
						setMissionStatus(101);
					} else if (isMissionFail()) {
						handleMissionAction(MissionAction.CompleteFail, null);
					} else {
						long lastTimeStamp = PrefUtils.getLong("mission_open_end_time" + offerId, 0l);
						// spanTime is the time left before the next completion counts. It is
						// positive while less than TASK_DAILY_TIME_SPAN has passed since the saved
						// completion. With no saved time the default 0 makes the elapsed time the
						// whole clock value, so spanTime is negative and counting proceeds.
						long spanTime = MissionHelper.TASK_DAILY_TIME_SPAN - (System.currentTimeMillis() - lastTimeStamp);
						if (spanTime > 0) {
							setMissionStatus(104);
						} else {
							int completeTimes = missionSuccessStep();
							// Stored on the mission before the request, because
							// handleMissionAction passes this object to MissionHelper.
							completeNum = completeTimes;
							if (completeTimes > 0) {
								handleMissionAction(MissionAction.CompleteSuccess, null);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void updateMissionUI(ViewGroup parent) {
		// Nothing is bound when there is no row.
		if (parent == null) return;
		// A popup from an earlier bind would still hold the old row's content view, so it is
		// closed before the row is reused.
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
		mViewGroup = parent;
		// Tags the row with its current mission so later async callbacks can tell whether the row
		// was recycled for another item.
		parent.setTag(R.id.mission_item_icon, this);
		ImageView icon = parent.findViewById(R.id.mission_item_icon);
		stopIconSpin(icon);
		icon.setImageResource(MissionHelper.getInstance().getMissionIcon(taskType));
		TextView action = parent.findViewById(R.id.mission_item_action_submit);
		action.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.blue_border_bg_selector));
		action.setEnabled(true);
		View tip = parent.findViewById(R.id.mission_item_action_tip);
		View complete = parent.findViewById(R.id.mission_item_action_complete);
		View failed = parent.findViewById(R.id.mission_item_action_fail);
		View centerTip = parent.findViewById(R.id.mission_item_center_tip);
		stopCountdown(centerTip);
		centerTip.setVisibility(View.GONE);
		// One content view is inflated per bind. Both popups share it, and the status branches
		// below fill its tip1 and tip2 texts before any click shows it.
		View contentView = View.inflate(mContext, R.layout.popwindow_layout, null);
		TextView tip1 = contentView.findViewById(R.id.pop_tip1);
		TextView tip2 = contentView.findViewById(R.id.pop_tip2);
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					popWindow = new CustomPopupWindow.PopWindowBuilder(mContext)
							.setContentView(contentView)
							.setFocusable(true)
							.setOutsideTouchable(true)
							.create();
					// x moves the popup left by its content width, then right by 49dp plus half
					// the tip width; y lifts it above the anchor by its height plus the anchor
					// height plus 2px, then 15dp back down. For example, content 200px, tip 40px
					// and 49dp as 98px give x = -200 + 98 + 20 = -82.
					popWindow.showAsDropDown(tip, -contentView.getMeasuredWidth()
							+ DensityUtil.dp2px(mContext, 49.0F)
							+ tip.getMeasuredWidth() / 2, -(popWindow.getHeight() + tip.getMeasuredHeight() + 2) + DensityUtil.dp2px(mContext, 15.0F));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		centerTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					popWindow = new CustomPopupWindow.PopWindowBuilder(mContext)
							.setContentView(contentView)
							.setFocusable(true)
							.setOutsideTouchable(true)
							.create();
					// Same placement as the tip popup, but the popup's own width is used and the
					// right shift is 44dp with no extra vertical adjustment.
					popWindow.showAsDropDown(centerTip, -popWindow.getWidth()
							+ centerTip.getMeasuredWidth() / 2
							+ DensityUtil.dp2px(mContext, 44.0F), -(popWindow.getHeight() + centerTip.getMeasuredHeight() + 2));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The status picks which of the action button, tip, complete and failed views show. Status
		// 0 hides them all.
		if (getMissionStatus() == 0) {
			action.setVisibility(View.GONE);
			tip.setVisibility(View.GONE);
			complete.setVisibility(View.GONE);
			failed.setVisibility(View.GONE);
		} else if (getMissionStatus() == 1) {
			action.setText(mContext.getString(R.string.start));
			action.setVisibility(View.VISIBLE);
			tip.setVisibility(View.GONE);
			complete.setVisibility(View.GONE);
			failed.setVisibility(View.GONE);
			// The icon spins one turn per 1200ms, forever while repeat count is -1. The animator
			// is kept in the icon's tag under the same id as the row tag.
			icon.setImageResource(R.drawable.mission_loading);
			ObjectAnimator animator = ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f);
			animator.setRepeatCount(-1);
			animator.setDuration(1200);
			animator.setInterpolator(new LinearInterpolator());
			animator.start();
			icon.setTag(R.id.mission_item_icon, animator);
		} else if (getMissionStatus() == 2) {
			// Status 2 offers the reward with the orange button style. A tap sends Reward.
			action.setText(mContext.getString(R.string.mission_status_tip_reward));
			action.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.orange_border_bg_selector));
			action.setVisibility(View.VISIBLE);
			tip.setVisibility(View.GONE);
			complete.setVisibility(View.GONE);
			failed.setVisibility(View.GONE);
		} else if (getMissionStatus() == 16) {
			action.setVisibility(View.GONE);
			tip.setVisibility(View.GONE);
			complete.setVisibility(View.VISIBLE);
			failed.setVisibility(View.GONE);
		} else if (getMissionStatus() == 4) {
			action.setVisibility(View.GONE);
			tip.setVisibility(View.VISIBLE);
			tip1.setText(mContext.getString(R.string.mission_fail_desc));
			tip1.setVisibility(View.VISIBLE);
			tip2.setVisibility(View.GONE);
			complete.setVisibility(View.GONE);
			failed.setVisibility(View.VISIBLE);
		} else if (getMissionStatus() == 3 || getMissionStatus() == 8
				|| getMissionStatus() == 4 || getMissionStatus() == 103) {
			action.setVisibility(View.GONE);
			tip.setVisibility(View.VISIBLE);
			tip1.setText(MissionHelper.getInstance().getStatusMessage(getMissionStatus()));
			tip1.setVisibility(View.VISIBLE);
			tip2.setVisibility(View.GONE);
			complete.setVisibility(View.GONE);
			failed.setVisibility(View.VISIBLE);
		} else if (getMissionStatus() == 101 || getMissionStatus() == 102) {
			action.setVisibility(View.VISIBLE);
			action.setText(R.string.retry);
			tip.setVisibility(View.VISIBLE);
			tip1.setText(MissionHelper.getInstance().getStatusMessage(getMissionStatus()));
			tip1.setVisibility(View.VISIBLE);
			tip2.setVisibility(View.GONE);
			complete.setVisibility(View.GONE);
			failed.setVisibility(View.GONE);
		} else if (getMissionStatus() == 104) {
			// The remaining wait is recomputed here, because the status may have been set long
			// before this bind.
			long lastTimeStamp = PrefUtils.getLong("mission_open_end_time" + offerId, 0l);
			long spanTime = MissionHelper.TASK_DAILY_TIME_SPAN - (System.currentTimeMillis() - lastTimeStamp);
			if (spanTime > 0) {
				action.setVisibility(View.GONE);
				tip.setVisibility(View.GONE);
				centerTip.setVisibility(View.VISIBLE);
				tip1.setText(mContext.getString(R.string.mission_start_reset_time));
				tip1.setVisibility(View.VISIBLE);
				tip2.setVisibility(View.VISIBLE);
				// The timer is kept on the view and cancelled when the view is rebound;
				// when it finishes it puts the status back to 1 without redrawing the item.
				CountDownTimer timer = new CountDownTimer(spanTime, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						tip2.setText(PackageUtils.formatDuration(millisUntilFinished));
					}

					@Override
					public void onFinish() {
						centerTip.setVisibility(View.GONE);
						action.setEnabled(true);
						action.setVisibility(View.VISIBLE);
						contentView.setVisibility(View.GONE);
						if (popWindow != null) {
							popWindow.dismiss();
						}
						setMissionStatus(1);
					}
				};
				timer.start();
				centerTip.setTag(R.id.mission_item_center_tip, timer);
				complete.setVisibility(View.GONE);
				failed.setVisibility(View.GONE);
				// Lets the small center tip respond to touches in a larger area of the parent row.
				ViewAnimUtil.expandTouchArea(parent, centerTip, 10);
			} else {
				// When the wait is already over, the item drops back to status 1 and is drawn like
				// it.
				setMissionStatus(1);
				action.setText(mContext.getString(R.string.start));
				action.setVisibility(View.VISIBLE);
				tip.setVisibility(View.GONE);
				complete.setVisibility(View.GONE);
				failed.setVisibility(View.GONE);
			}
			// Both branches of status 104 show the spinning icon.
			icon.setImageResource(R.drawable.mission_loading);
			ObjectAnimator animator = ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f);
			animator.setRepeatCount(-1);
			animator.setDuration(1200);
			animator.setInterpolator(new LinearInterpolator());
			animator.start();
			icon.setTag(R.id.mission_item_icon, animator);
		} else {
			action.setVisibility(View.GONE);
			tip.setVisibility(View.GONE);
			complete.setVisibility(View.GONE);
			failed.setVisibility(View.GONE);
		}
		// The same handler serves every status; gotoFinishMission decides what a tap does.
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoFinishMission();
			}
		});
	}

	/**
	 * Runs only when the base check allows it. It then needs app data and usage-stats permission;
	 * without permission it only logs an event and returns false. It returns whether the tap was
	 * acted on.
	 */
	@Override
	public boolean gotoFinishMission() {
		boolean goNext = super.gotoFinishMission();
		if (goNext) {
			if (mApp == null) {
				ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
				goNext = false;
			} else if (!MissionHelper.getInstance().checkUsageStatsPermission(mContext)) {
				EventTracker.trackEvent(mContext, "offer_open_permission_dialog_show");
				goNext = false;
			} else {
				if (getMissionStatus() == 0) {
					handleMissionAction(MissionAction.Receive, null);
				} else if (getMissionStatus() == 2) {
					handleMissionAction(MissionAction.Reward, null);
				} else if (getMissionStatus() == 103) {
					handleMissionAction(MissionAction.CompleteFail, null);
				} else if (getMissionStatus() == 101) {
					// The install is checked again before completion is recounted, so a
					// reinstalled or removed app is reported as failed.
					if (isMissionFail()) {
						handleMissionAction(MissionAction.CompleteFail, null);
						goNext = false;
					} else {
						int completeTimes = missionSuccessStep();
						completeNum = completeTimes;
						if (completeTimes > 0) {
							handleMissionAction(MissionAction.CompleteSuccess, null);
						} else {
							// No usage block has been counted yet, so nothing is reported.
							ToastUtils.showShortToast(R.string.mission_not_complete);
						}
					}
				} else if (getMissionStatus() == 102) {
					handleMissionAction(MissionAction.Receive, null);
				} else if (getMissionStatus() == 1) {
					// Status 1 opens the app's download link so the user can install or launch it;
					// usage is counted later.
					Navigator.openDownloadLink(mContext, mApp.downloadUrl);
					EventTracker.trackEvent(mContext, "offer_open_action_click");
				} else if (getMissionStatus() == 3) {
					ToastUtils.showShortToast(R.string.mission_status_tip_expired);
				} else if (getMissionStatus() == 8) {
					ToastUtils.showShortToast(R.string.mission_status_tip_end);
				} else if (getMissionStatus() == 4) {
					ToastUtils.showShortToast(R.string.mission_status_tip_failed);
				} else if (getMissionStatus() == 16) {
					ToastUtils.showShortToast(R.string.mission_status_tip_rewarded);
				}
			}
		}
		return goNext;
	}

	/**
	 * Shows a progress dialog and starts the request; the outcome arrives only through the
	 * callback, so the method returns false at once.
	 */
	@Override
	public boolean handleMissionAction(final MissionAction action, HashMap<String, String> map) {
		final ProgressDialog progress = ProgressDialog.displayProgressDialog(mContext, null, null, false);
		MissionHelper.getInstance().handleMissionAction(action, this, getPostApp(action), new MissionHelper.ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				RequestResult result = (RequestResult) data;
				if (progress != null) progress.cancel();
				if (action == MissionAction.Receive) {
					// Marks the download as recorded and clears any earlier receive error so
					// updateMissionState no longer forces status 102.
					Navigator.recordDownload(mContext, mApp.downloadUrl);
					PrefUtils.putBoolean("mission_receive_error_tag" + getKey(), false);
				} else if (action == MissionAction.CompleteSuccess) {
					// The completion time is saved under two keys. The first restarts the daily
					// wait and is where the next usage count begins.
					PrefUtils.putLong("mission_open_end_time" + offerId, System.currentTimeMillis());
					PrefUtils.putLong("mission_open_end_time_uninstall" + offerId, System.currentTimeMillis());
					PrefUtils.putBoolean("mission_complete_error_tag" + getKey(), false);
				} else if (action == MissionAction.Reward) {
					// The reward event carries just this mission, with the share data from the
					// response when present.
					List<MissionAbstract> lists = new ArrayList<>();
					lists.add(MissionOpenApp.this);
					MissionShareReward share = null;
					if (data != null && result.result != null) {
						share = ((MissionItemListResult) result.result).share;
					}
					RxBus.get().post(new MissionListEvent(lists, share, 1));
				}
				// Any tasks in the response are converted and broadcast as a fresh mission list.
				if (data != null && result.result != null && ((MissionItemListResult) result.result).tasks != null
						&& ((MissionItemListResult) result.result).tasks.size() > 0) {
					List<MissionAbstract> details = MissionHelper.getInstance().toTypedMissions(((MissionItemListResult) result.result).tasks);
					RxBus.get().post(new MissionListEvent(details));
				}
			}

			@Override
			public void onFailed(final int errorCode) {
				// The handling is posted to the main thread because it changes views, while the
				// dialog is cancelled right away on the callback's thread.
				TaskRunner.postMain(new Runnable() {
					@Override
					public void run() {
						// Reward failures only show a toast. CompleteFail failures are dropped
						// without a toast or a state change.
						if (action == MissionAction.Reward) {
							MissionHelper.getInstance().showErrorToast(errorCode);
						} else if (action != MissionAction.CompleteFail) {
							if (action == MissionAction.CompleteSuccess) {
								// For these two codes the method returns before the flag, the
								// redraw and the toast, so the status stays as it was.
								if (errorCode == 40013
										|| errorCode == 40018) {
									return;
								}
								setMissionStatus(101);
								// Persisting the flag lets updateMissionState restore status 101
								// on the next refresh.
								PrefUtils.putBoolean("mission_complete_error_tag" + getKey(), true);
							} else if (action == MissionAction.Receive) {
								PrefUtils.putBoolean("mission_receive_error_tag" + getKey(), true);
								setMissionStatus(102);
							}
							// Redraws only if the row still belongs to this mission; a recycled
							// row would otherwise show this mission's state.
							if (mViewGroup != null && mViewGroup.getTag(R.id.mission_item_icon) == MissionOpenApp.this) {
								updateMissionUI(mViewGroup);
							}
							MissionHelper.getInstance().showErrorToast(errorCode);
						}
					}
				});
				if (progress != null) progress.cancel();
			}
		});
		return false;
	}

	/**
	 * Passes only when the package is in DeviceInfo.installedPackages and its first install time
	 * is no later than the saved install time. For example, saved 1000 and installed 900 passes,
	 * but installed 1100 fails. With no saved time the default 0 fails any real install time.
	 */
	private boolean isMissionFail() {
		boolean fail = true;
		long installTime = 0;
		if (DeviceInfo.installedPackages.containsKey(mApp.identifier)) {
			installTime = PrefUtils.getLong("mission_app_install_time"
					+ offerId, 0l);
			long mtime = PackageUtils.getFirstInstallTime(mApp.identifier);
			if (mtime <= installTime) {
				fail = false;
			}
		}
		return fail;
	}

	private int missionSuccessStep() {
		if (usageDao == null) {
			usageDao = DatabaseManager.getSession().getUsageStatsInfoDao();
		}
		// MissionHelper.recordUsageStats runs before the query.
		MissionHelper.getInstance().recordUsageStats(this);
		long previousUseTime = PrefUtils.getLong("mission_open_end_time" + offerId, 0l);
		Log.e("===", "==startTime==" + previousUseTime);
		List<UsageStatsInfo> usageList =
				usageDao.queryBuilder().where(UsageStatsInfoDao.Properties.startStamp.ge(previousUseTime)).list();
		Log.e("===", "==usageList==" + usageList.size());
		long time = 0;
		int num = 0;
		for (UsageStatsInfo info : usageList) {
			// Records count only for this package and only when they start more than a daily span
			// after the cursor. For example, three qualifying 2-minute sessions: after the second
			// the total is 4 minutes, so num becomes 1 and the cursor moves to that session's
			// start; the third then counts only if it starts more than a span after that.
			if (info.getPackageName().equals(mApp.identifier) && info.getStartStamp() - previousUseTime > MissionHelper.TASK_DAILY_TIME_SPAN) {
				time += info.getTotalTime();
				Log.e("===", "==playTime==" + time);
				// each block of more than three minutes of use counts as one completion
				if (time > 1000 * 60 * 3) {
					num++;
					previousUseTime = info.getStartStamp();
					time = 0;
				}
			}
		}
		// Caps the count at the completions still open. With quantity 5 and finishNum 4, a count
		// of 3 becomes 1.
		if (num > quantity - finishNum) num = quantity - finishNum;
		return num;
	}

	/**
	 * Builds the install report sent with a completion. Other actions get an empty object.
	 */
	private PostInstallApp getPostApp(MissionAction action) {
		PostInstallApp app = new PostInstallApp();
		if (action == MissionAction.CompleteSuccess) {
			app.identifier = mApp.identifier;
			// Install time is sent in seconds; PackageUtils returns milliseconds.
			app.installTime = PackageUtils.getFirstInstallTime(mApp.identifier) / 1000;
			app.version = PackageUtils.getPackageVersionName(mApp.identifier);
			app.installType = 1;
			app.installFrom = 1;
		} else if (action == MissionAction.CompleteFail) {
			app.identifier = mApp.identifier;
			app.installTime = PackageUtils.getFirstInstallTime(mApp.identifier) / 1000;
			app.version = PackageUtils.getPackageVersionName(mApp.identifier);
			// installType is 1 when completion is reported as a success and 2 when it is reported
			// as a failure.
			app.installType = 2;
			app.installFrom = 1;
		}
		return app;
	}
}
