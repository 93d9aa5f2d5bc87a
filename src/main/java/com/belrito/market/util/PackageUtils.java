/*
 * Static helpers over PackageManager, ActivityManager and UsageStatsManager. They cover version
 * and install data for this app or any package, installed apps mapped to App beans, foreground
 * task detection, the last-used package, duration text and choosing an App's display image. Most
 * lookups catch failures, print the stack trace and return a fallback of "", 0, null, false or an
 * empty list, so callers must handle these defaults. Methods that take only a package name read
 * through BaseApplication's application context.
 */
package com.belrito.market.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.belrito.commonlib.base.BaseApplication;
import com.belrito.market.bean.App;
import com.belrito.market.data.DeviceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PackageUtils {

	@SuppressWarnings("WeakerAccess")
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			// All three own-app getters query the PackageInfo for context's own package. They
			// return "" or 0 if that lookup throws NameNotFoundException.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION);
			versionName = pi.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@SuppressWarnings("WeakerAccess")
	public static int getAppVersionCode(Context context) {
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION);
			versionCode = pi.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@SuppressWarnings("WeakerAccess")
	public static String getAppPackageName(Context context) {
		String packageName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION);
			packageName = pi.packageName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	@SuppressWarnings("ConstantConditions")
	public static boolean isPackageInstalled(String packageName) {
		// A null or empty name returns false without a lookup, and a NameNotFoundException also
		// yields false.
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageInfo pkgInfo = BaseApplication.getAppContext()
						.getPackageManager().getPackageInfo(packageName, 0);
				return (pkgInfo != null);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Compares the newest recent task (excluded tasks included) with up to 3 running tasks. It
	 * returns null if either list is null or empty.
	 */
	public static ActivityManager.RunningTaskInfo findForegroundTaskInfo(Context context) {
		List<ActivityManager.RecentTaskInfo> recentTasks = getRecentTasks(context, 1, ActivityManager.RECENT_WITH_EXCLUDED);
		List<ActivityManager.RunningTaskInfo> runingTasks = getRunningTasks(context, 3);
		if (recentTasks != null && runingTasks != null) {
			Iterator<ActivityManager.RecentTaskInfo> recentTaskIterator = recentTasks.iterator();
			ActivityManager.RecentTaskInfo recentInfo = null;
			if (recentTaskIterator.hasNext()) {
				recentInfo = recentTaskIterator.next();
			}
			if (recentInfo != null) {
				Iterator<ActivityManager.RunningTaskInfo> runningTaskIterator = runingTasks.iterator();
				ActivityManager.RunningTaskInfo foregroundTask = null;
				if (runningTaskIterator.hasNext()) {
					foregroundTask = runningTaskIterator.next();
				}
				if (foregroundTask != null) {
					// Matching ids mean the first running task is the recent one; an id of -1
					// never counts as a match.
					if (recentInfo.id != -1 && foregroundTask.id == recentInfo.id) {
						return foregroundTask;
					} else {
						String recentPkg = null;
						if (recentInfo.baseIntent != null && recentInfo.baseIntent.getComponent() != null) {
							recentPkg = recentInfo.baseIntent.getComponent().getPackageName();
						}
						// skip running tasks without a package or with the recent task's package
						if (foregroundTask.baseActivity == null || foregroundTask.baseActivity.getPackageName() == null || foregroundTask.baseActivity
								.getPackageName().equals(recentPkg)) {
							// Advances through the remaining running tasks to the first whose base
							// package is known and differs from recentPkg. It ends with null when
							// none qualifies.
							while (true) {
								foregroundTask = null;
								if (!runningTaskIterator.hasNext()) {
									break;
								}
								foregroundTask = runningTaskIterator.next();
								if (foregroundTask.baseActivity != null && foregroundTask.baseActivity.getPackageName() != null && !foregroundTask.baseActivity
										.getPackageName().equals(recentPkg)) {
									break;
								}
							}
						}
						return foregroundTask;
					}
				}
			}
		}

		return null;
	}

	@SuppressLint({"InlinedApi", "NewApi"})
	public static String getLastUsedPackage(Context context) {
		long toTime = System.currentTimeMillis();
		Calendar d = Calendar.getInstance();
		// Rounds down to the start of today: 15:30 becomes 00:00.
		d.set(Calendar.HOUR_OF_DAY, 0);
		d.set(Calendar.MINUTE, 0);
		d.set(Calendar.SECOND, 0);
		d.set(Calendar.MILLISECOND, 0);
		long fromTime = d.getTimeInMillis();
		@SuppressLint("WrongConstant") UsageStatsManager usage = (UsageStatsManager) context.getSystemService("usagestats");
		// Interval type 0 is UsageStatsManager.INTERVAL_DAILY, queried over the window from
		// fromTime to now.
		List<UsageStats> usageStats = usage.queryUsageStats(0, fromTime, toTime);
		if (usageStats != null && usageStats.size() != 0) {
			Collections.sort(usageStats, new Comparator() {
				public int compare(Object object, Object object1) {
					return compareLastUsed((UsageStats) object, (UsageStats) object1);
				}

				public int compareLastUsed(UsageStats stats1, UsageStats stats2) {
					// Orders by last use, newest first, so index 0 is the most recently used
					// package.
					return Long.compare(stats2.getLastTimeUsed(), stats1.getLastTimeUsed());
				}
			});
			return (usageStats.get(0)).getPackageName();
		} else {
			// "" is returned when the query gives null or no entries.
			return "";
		}
	}


	/**
	 * Any exception yields null.
	 */
	public static List<ActivityManager.RecentTaskInfo> getRecentTasks(Context context, int maxNum, int flags) {
		List tasks = null;

		try {
			tasks = ((ActivityManager) context.getSystemService(
					Context.ACTIVITY_SERVICE)).getRecentTasks(maxNum, flags);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tasks;
	}

	/**
	 * maxNum is the maximum number of tasks to return; any exception yields null.
	 */
	public static List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context, int maxNum) {
		List value = null;

		try {
			value = ((ActivityManager) context.getSystemService(
					Context.ACTIVITY_SERVICE)).getRunningTasks(maxNum);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	public static boolean isSystemApp(Context context, String pkgName) {
		try {
			PackageManager e = context.getPackageManager();
			ApplicationInfo pinfo = e.getApplicationInfo(pkgName, 0);
			// True only when FLAG_SYSTEM is set. An unknown package or any exception gives false.
			if ((pinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@SuppressWarnings("ConstantConditions")
	public static List<App> getInstalledApps(Context context) {
		// getInstalledPackages never returns null, so this loop always runs over a list, and null
		// entries are skipped.
		List<PackageInfo> sourceApps = getInstalledPackages(context, 0);

		List<App> apps = new ArrayList<App>();
		for (PackageInfo info : sourceApps) {
			if (info != null) {
				apps.add(toApp(context, info));
			}
		}
		return apps;
	}

	private static App toApp(Context context, PackageInfo info) {
		App item = new App();
		item.versionName = info.versionName;
		item.identifier = info.packageName;
		// The label is loaded through the caller's PackageManager. Version name and package name
		// are copied as they are.
		item.name = String.valueOf(info.applicationInfo.loadLabel(context.getPackageManager()));
		return item;
	}

	@SuppressWarnings("UnusedReturnValue")
	public static List<PackageInfo> getInstalledPackages(Context context, int flag) {
		List packages = null;

		try {
			// Catching Throwable means any failure while listing packages leads to an empty list.
			packages = context.getPackageManager().getInstalledPackages(flag);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		if (null == packages) {
			packages = new ArrayList();
		}

		return packages;
	}

	public static PackageInfo getPackageInfo(String pkgName) {
		PackageInfo value = null;

		try {
			// Requested with signatures. Any exception, including an unknown package, yields null.
			value = BaseApplication.getAppContext().getPackageManager().getPackageInfo(
					pkgName, PackageManager.GET_SIGNATURES);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	@SuppressWarnings("WeakerAccess")
	public static long getFirstInstallTime(String pkgName) {
		PackageInfo info = getPackageInfo(pkgName);
		// firstInstallTime is in milliseconds; 0 is returned when the package is not found.
		return info != null ? info.firstInstallTime : 0L;
	}

	public static String getPackageVersionName(String pkgName) {
		PackageInfo info = getPackageInfo(pkgName);
		return info != null ? info.versionName : "";
	}

	@SuppressLint("DefaultLocale")
	public static String formatDuration(long duration) {
		// 48 hours or more gives "N Days", and 24 to 47 hours gives "1 Day". Shorter durations
		// give "HH : MM : SS". For example, 3,725,000 ms is hour 1, minute 2 and second 5, so "01
		// : 02 : 05". 90,000,000 ms is 25 hours, giving "1 Day".
		int oneHourToMs = 3600000;
		int oneMinuteToMs = 60000;
		int oneSecondToMs = 1000;
		int hour = (int) (duration / oneHourToMs);
		int min = (int) ((duration % oneHourToMs) / oneMinuteToMs);
		int sec = (int) ((duration % oneMinuteToMs) / oneSecondToMs);
		int day = hour / 24;
		boolean showDay = day > 1;
		boolean showSingleDay = day == 1;
		if (showDay) {
			return day + " Days";
		} else if (showSingleDay) {
			return day + " Day";
		} else {
			return "" + twoDigits(hour) + " : " + twoDigits(min) + " : " + twoDigits(sec);
		}
	}

	public static String twoDigits(int n) {
		// Pads only below 10: 7 becomes "07", while 123 stays "123".
		return (n < 10) ? "0" + n : String.valueOf(n);
	}

	public static long getInstallTime(String pkgName) {
		if (TextUtils.isEmpty(pkgName)) {
			return 0;
		}
		// An empty name gives 0. The DeviceInfo cache is used when it holds the package. Otherwise
		// firstInstallTime is divided by 1000 into seconds, and a missing package still gives 0.
		return DeviceInfo.installedPackages.containsKey(pkgName) ? DeviceInfo.installedPackages.get(pkgName).installTime :  getFirstInstallTime(pkgName) / 1000;
	}


	public static String getAppImageUrl(App app) {
		String imageUrl = "";
		// Picks the first picList URL, then backgroundImg.image, then backgroundImg.video. It
		// returns "" for a null app or when none is set.
		if (app != null) {
			if (app.picList != null && app.picList.size() > 0) {
				imageUrl = app.picList.get(0).url;
			} else if (app.backgroundImg != null && !TextUtils.isEmpty(app.backgroundImg.image)) {
				imageUrl = app.backgroundImg.image;
			} else if (app.backgroundImg != null && !TextUtils.isEmpty(app.backgroundImg.video)) {
				imageUrl = app.backgroundImg.video;
			}
		}
		return imageUrl;
	}
}
