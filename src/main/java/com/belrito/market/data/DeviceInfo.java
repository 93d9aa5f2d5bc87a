/*
 * Collects device, network, locale and app-install facts into static fields that the rest of the
 * app reads, and picks the API host from the build's channel group and the manifest channel
 * meta-data. init must run before those fields are read. It first prepares the storage folders,
 * then fills the fields, registers a receiver that refreshes language and country, and starts an
 * asynchronous advertising-ID lookup whose result arrives later. Until init runs, fields without
 * an initializer stay null, zero or false.
 */
package com.belrito.market.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.belrito.commonlib.util.AppListUtils;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.DeviceUtils;
import com.belrito.market.bean.InstalledPkgInfo;
import com.belrito.market.util.AdvertisingIdUtil;
import com.belrito.market.util.PackageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds device and application information collected at startup.
 * The language values are refreshed when the locale changes.
 */
public class DeviceInfo {

    // App info defined here
    public static String appId = OemData.APP_ID;
    public static String platform = "1";
    public static String channelType = OemData.CT_VAL;
    public static String umengChannel =  "";

    public static boolean isBelritoChannel = false;
    public static String apiBaseUrl = "https://api.appmarket.example/";
    /**
     * Absolute URL of the update check (ApiService.checkUpdate), on a host of its own.
     */
    public static String checkUpdateUrl = "https://update.appstore.example/checkupdate.ashx";

    // Device info defined here
    public static String androidId;
    public static String deviceId;
    public static String carrier;
    public static String osVersion;
    public static String model;
    public static boolean isTablet;
    public static String advertisingId = "";

    public static String language;
    public static String timeZone;
    public static String country;

    public static String screenSize;
    public static String screenResolution;
    public static int appVersionCode;
    public static String networkType;
    public static String cpuAbis;

    /**
     * Keyed by package name. init replaces this map with a new one that holds only non-system
     * packages.
     */
    public static Map<String, InstalledPkgInfo> installedPackages = new HashMap<String, InstalledPkgInfo>();

    public static String appFilesDir;
    public static String imageDir;

    public static boolean isDebuggable = false;
    public static boolean isDebugMode = false;

    public static String sdkVersion = "1";


    /**
     * Reads OemData.CT_VAL when choosing the host, so that value must be set before this call.
     */
    public static void init(Context ctx) {
        prepareStorage(ctx);

        StringBuilder abis = new StringBuilder();
        for (String abi : DeviceUtils.getSupportedAbis()) {
            abis.append(abi).append(",");
        }
        // Drops the trailing comma, so arm64-v8a and armeabi-v7a give "arm64-v8a,armeabi-v7a".
        // With no ABIs the string stays empty.
        if (abis.length() > 0) abis.setLength(abis.length() - 1);
        cpuAbis = abis.toString();

        isTablet = DeviceUtils.isLargeScreen(ctx);
        osVersion = Build.VERSION.RELEASE;

        deviceId = DeviceUtils.getDeviceId(ctx);
        carrier = DeviceUtils.getSubscriberId(ctx);
        androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        model = Build.MODEL;

        language = DeviceUtils.getLanguage();
        country = DeviceUtils.getCountry();
        NetworkInfo network = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the type is an empty string rather than null.
        networkType = network == null ? "" : network.getTypeName();
        // screenSize comes from DensityUtil while screenResolution uses raw display pixels. Both
        // are formatted as width*height, for example 1080*2340.
        screenSize = DensityUtil.getScreenWidth(ctx) + "*" + DensityUtil.getScreenHeight(ctx);
        screenResolution = ctx.getResources().getDisplayMetrics().widthPixels + "*" + ctx.getResources().getDisplayMetrics().heightPixels;
        appVersionCode = PackageUtils.getAppVersionCode(ctx);

        umengChannel = DeviceUtils.getMetaData(ctx, "UMENG_CHANNEL");
        timeZone = DeviceUtils.getGmtOffset();

        // The "belrito" channel switches to the test host of the selected group. For the default
        // group every other channel keeps the preset apiBaseUrl.
        if( OemData.CT_VAL.equals("1")) {
            if( umengChannel.equals("belrito")) {
                isBelritoChannel = true;
                apiBaseUrl = "https://testapi.appmarket.example/";
            }
        }
        else {
            if( umengChannel.equals("belrito")) {
                isBelritoChannel = true;
                apiBaseUrl = "https://testapi.giftstore.example/";
            } else {
                apiBaseUrl = "https://api.giftstore.example/";
            }
            // The feedback address changes for the whole non-default group, including the test
            // channel.
            AppConstants.FEEDBACK_EMAIL = "feedback@giftstore.example";
        }


        // Rebuilt from scratch on each call, so packages removed since an earlier call do not
        // linger.
        List<PackageInfo> pkgInfos = AppListUtils.getInstalledPackages();
        installedPackages = new HashMap<String, InstalledPkgInfo>();

        for (PackageInfo pkgInfo : pkgInfos) {
            InstalledPkgInfo installedPkgInfo = new InstalledPkgInfo();

            installedPkgInfo.identifier = pkgInfo.packageName;
            // firstInstallTime is in milliseconds, and dividing by 1000 keeps whole seconds, so
            // 12345 becomes 12.
            installedPkgInfo.installTime = pkgInfo.firstInstallTime / 1000;
            installedPkgInfo.version = pkgInfo.versionName;
            // A simple way to filter out system package.
            if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // An entry is built for every package but stored only when FLAG_SYSTEM is clear. A
                // repeated package name overwrites the earlier entry.
                installedPackages.put(pkgInfo.packageName, installedPkgInfo);
            }
        }


        // Only ever set to true here; nothing in init clears it.
        if ((ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) isDebuggable = true;

        // The locale change event needs to be handled.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        ctx.registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(final Context context, Intent intent) {
                        // Only language and country are refreshed. timeZone and the other fields
                        // keep their startup values.
                        if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                            DeviceInfo.language = DeviceUtils.getLanguage();
                            DeviceInfo.country = DeviceUtils.getCountry();
                        }
                    }
                },
                filter);

        // The callback may arrive after init returns, so readers can still see the empty default.
        // A null result leaves the current value in place.
        AdvertisingIdUtil.requestAdvertisingId(ctx, new AdvertisingIdUtil.AdvertisingIdCallback() {
            @Override
            public void onAdvertisingIdLoaded(String adid) {
                if (adid != null) {
                    DeviceInfo.advertisingId = adid;
                }
            }
        });
    }

    /**
     * Chooses appFilesDir, preferring app-specific external storage when it is mounted, then
     * creates the folder and removes old upgrade files from it.
     */
    private static void prepareStorage(Context ctx) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
             // Use top-level private folder
            File externalDir = ctx.getExternalFilesDir(null);
            if (externalDir != null) {
                appFilesDir = externalDir.toString();
            } else {
                // getExternalFilesDir can return null even when storage is mounted, so a fixed
                // folder on shared storage is used instead.
                appFilesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobo_files/";
            }
            // imageDir is set only on this mounted branch. On the internal branch it keeps its
            // previous value.
            imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobo_image/";
            File adimagedir = new File(imageDir);
            if(!adimagedir.exists())
            {
                adimagedir.mkdirs();
            }
        } else {
            File cacheDir = ctx.getFilesDir();
            // ownerOnly false sets the execute bit for all users on the internal files folder.
            cacheDir.setExecutable(true, false);
            appFilesDir = cacheDir.toString();
        }
        File file = new File(appFilesDir);
        if (!file.exists()) file.mkdirs();
        // Remove leftover upgrade files.
        File[] files = file.listFiles();
        // listFiles returns null when the path is not a readable directory, and this check covers
        // that case.
        if (files != null && files.length > 0) {
            for (File f : files) {
                // Only top-level names that start with the upgrade prefix are deleted. Subfolders
                // are not searched.
                if (f.getName().startsWith("MOBO_UPGRADE_PRE_")) {
                    f.delete();
                }
            }
        }
    }
}
