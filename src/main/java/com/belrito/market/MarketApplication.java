/*
 * Sets up the app once per process: device info and the database first, then analytics, then a
 * receiver for package changes. The analytics step reads DeviceInfo.isDebuggable, so
 * DeviceInfo.init must run before it. The receiver updates the shared
 * DeviceInfo.installedPackages, runs DownloadLogSync.reconcileInstallLogs after an install or
 * replace, and posts a PackageEvent on RxBus for each change it handles.
 */
package com.belrito.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belrito.commonlib.base.BaseApplication;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.bean.InstalledPkgInfo;
import com.belrito.market.business.DownloadLogSync;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.event.PackageEvent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.hwangjr.rxbus.RxBus;

/**
 * Start-up work: device info, database, analytics, and watching package changes.
 */
public class MarketApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceInfo.init(this);
        DatabaseManager.initDatabase(this);

        EventTracker.setDebugEnabled(DeviceInfo.isDebuggable);
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // Debug builds build the hits but send nothing.
        analytics.setDryRun(DeviceInfo.isDebuggable);
        EventTracker.setTracker(analytics.newTracker(getString(R.string.ga_tracking_id)));

        // Registered on the application, so the receiver lasts as long as the process.
        registerPackageReceiver();
    }

    /**
     * Keeps DeviceInfo.installedPackages in step with installs and removals, lets held-back
     * download logs find their install, and tells the screens through PackageEvent.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry the package name in a package: Uri, so without this scheme the
        // filter would match none of them.
        filter.addDataScheme("package");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                // For package:com.example.app, getSchemeSpecificPart returns com.example.app.
                String packageName = data != null ? data.getSchemeSpecificPart() : null;
                if (packageName == null) {
                    return;
                }
                if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                    // A replace sends REMOVED then ADDED; only a real removal drops the entry.
                    if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        return;
                    }
                    DeviceInfo.installedPackages.remove(packageName);
                } else {
                    try {
                        // ADDED and REPLACED both land here; the fresh PackageInfo gives the
                        // version now installed.
                        PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                        // Only non-system packages enter installedPackages, but reconciling and
                        // the event still run for system packages.
                        if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            InstalledPkgInfo installedPkgInfo = new InstalledPkgInfo();
                            installedPkgInfo.identifier = pkgInfo.packageName;
                            // firstInstallTime is in milliseconds; dividing by 1000 stores
                            // seconds, e.g. 123456789 becomes 123456.
                            installedPkgInfo.installTime = pkgInfo.firstInstallTime / 1000;
                            installedPkgInfo.version = pkgInfo.versionName;
                            DeviceInfo.installedPackages.put(packageName, installedPkgInfo);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the package is already gone when the broadcast arrives, neither
                        // reconciling nor the event happens.
                        return;
                    }
                    DownloadLogSync.reconcileInstallLogs();
                }
                RxBus.get().post(new PackageEvent(packageName));
            }
        }, filter);
    }
}
