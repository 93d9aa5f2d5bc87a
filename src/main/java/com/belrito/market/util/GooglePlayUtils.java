/*
 * Sends users to app pages in the Google Play app and reports install referrers to the server.
 * isGooglePlayInstalled gates each of the three opening paths; without the store app the user sees
 * a dialog on a FragmentActivity or a toast otherwise, and an error event is tracked.
 * openAppDetail hands an asset URL straight to the store's AssetBrowserActivity, while
 * openWebAssetUrl first fills URL macros and loads the URL in a WebView that is never attached to
 * a layout, whose RedirectWebViewClient reports a final URL. Both fall back to openInGooglePlay
 * with the package name. The referrer methods keep a preference tag that equals
 * REFERRER_REPORT_TAG once a report has succeeded.
 */
package com.belrito.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.net.NetUtils;
import com.belrito.market.ui.common.AlertDialog;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

public class GooglePlayUtils {

    public static final int STATE_NONE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_FAILED = 4;

    /**
     * Stored under google_play_report_referrer_tag after a successful report. Any other stored
     * value counts as pending and is re-sent by reportSavedReferrer.
     */
    public static final String REFERRER_REPORT_TAG = "gp_referrer_report";

    //Google Play网址
    public static final String[] GOOGLE_HOSTS = new String[]{
            "play.google.com",
            "market.android.com",
    };

    /**
     * 设备中是否安装了Google Play
     */
    public static boolean isGooglePlayInstalled(Context ctx) {
        try {
            // NameNotFoundException for the store package is the only not-installed signal.
            ctx.getPackageManager().getApplicationInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在Google Play里面打开应用
     *
     * @param ctx
     * @param packageName
     * @return 是否成功打开
     */
    public static boolean openInGooglePlay(Context ctx, String packageName) {
        boolean flag = false;

        if (isGooglePlayInstalled(ctx)) { // 如果安装了Google Play，才能打开转换链接
            // A market details link with a fixed URL-encoded utm_source referrer. setPackage
            // limits resolution to the store app, so no other market handler is offered.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3DBelriTo"));
            intent.setPackage("com.android.vending");
            if (!(ctx instanceof Activity)) {
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                ctx.startActivity(intent);
                // flag stays false when startActivity throws, for example when the store app
                // cannot handle the intent.
                flag = true;
            } catch (Exception e) {
            }
        } else {

            //未安装Google play，提示用户
            if (ctx instanceof FragmentActivity) {
                new AlertDialog.Builder((FragmentActivity) ctx)
                        .setCancelable(true)
                        .setPositiveButton(R.string.exit, null)
                        .setMessage(R.string.no_googleplay_tips)
                        .create().showDialog();
            } else {
                ToastUtils.showShortToast(R.string.no_googleplay_tips);
            }
            EventTracker.trackEvent(ctx, "offer_install_error_googleplay");
        }
        return flag;
    }

    public static String fillUrlMacros(String url) {

        try {
            // Replaces every {gaid} with DeviceInfo.advertisingId and encodes spaces as %20; blank
            // input is returned unchanged and null becomes empty. Example: id={gaid}&n=a b with
            // advertisingId abc gives id=abc&n=a%20b. A null advertisingId makes replace throw,
            // which is caught, and the URL is returned unchanged.
            if (url != null && !url.trim().equals("")) {
                url = url.replace("{gaid}", DeviceInfo.advertisingId);
                url = url.replace(" ", "%20");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url == null ? "" : url;
    }

    /**
     * 解析referrer参数，
     *
     * @param referrer 要解析的url
     * @return 返回package和referrer
     */
    public static String[] parseReferrerUrl(String referrer) {

        // Example: details?id=com.x&referrer=utm_source%3Dy gives {com.x, utm_source=y}. A missing
        // parameter leaves its slot empty, and only the first match of each parameter is used.
        String[] resultArray = new String[]{"", ""};
        // url= market://details?id=xxxxxxxxxxxxx&referrer=
        //分析判断referrer url
        try {
            Pattern pattern = Pattern.compile("id=([^&]*)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(referrer);
            if (matcher.find()) {
                resultArray[0] = matcher.group(1);
            }

            pattern = Pattern.compile("referrer=([^&]*)", Pattern.CASE_INSENSITIVE);
            matcher = pattern.matcher(referrer);
            if (matcher.find()) {
                // Only the referrer value is URL-decoded. A null argument makes matcher throw; the
                // exception is caught and both slots stay empty.
                resultArray[1] = URLDecoder.decode(matcher.group(1), "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultArray;
    }

    /**
     * 判断是否是GP域名
     *
     * @param url
     * @return
     */
    public static boolean isGooglePlayUrl(String url) {
        boolean isGooglePlayUrl = false;

        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("market://")) {
                isGooglePlayUrl = true;
            } else if (GOOGLE_HOSTS != null && GOOGLE_HOSTS.length > 0) {
                for (String host : GOOGLE_HOSTS) {
                    if (!TextUtils.isEmpty(host) && url.contains(host)) {
                        isGooglePlayUrl = true;
                        break;
                    }
                }
            }
        }

        return isGooglePlayUrl;
    }

    /**
     * 打开Asset URL，在Google Play的应用详情页面打开
     *
     * @param ctx               上下文
     * @param assetUrl          GP的asset url
     * @param packageName       安装包名, 在assetUrl打不开的时候，在GP里面打开包名的应用详情
     */
    public static void openAppDetail(final Context ctx, final String assetUrl, final String packageName) {

        // The work runs later through TaskRunner.postMain, so this method returns before the store
        // opens or the dialog appears.
        TaskRunner.postMain(new Runnable() {
            @Override
            public void run() {
                if (!isGooglePlayInstalled(ctx)) {
                    if (ctx instanceof FragmentActivity) {
                        new AlertDialog.Builder((FragmentActivity) ctx)
                                .setCancelable(true)
                                .setPositiveButton(R.string.exit, null)
                                .setMessage(R.string.no_googleplay_tips)
                                .create().showDialog();
                    } else {
                        ToastUtils.showShortToast(R.string.no_googleplay_tips);
                    }
                    EventTracker.trackEvent(ctx, "offer_install_error_googleplay");
                } else {
                    try {
                        Uri parseUri = Uri.parse(assetUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, parseUri);
                        // An explicit target component is set. If that component is missing or the
                        // URI cannot be parsed, the exception routes to openInGooglePlay for the
                        // package's details page.
                        intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                        // Without FLAG_ACTIVITY_NEW_TASK, a non-Activity ctx can make
                        // startActivity throw; the fallback openInGooglePlay adds that flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                        openInGooglePlay(ctx, packageName);
                    }
                }
            }
        });

    }

    /**
     * 内嵌浏览器访问asset url页面, 解析出最终的url再转到本机的GP去处理
     *
     * @param ctx
     * @param assetUrl
     * @param packageName
     */
    public static void openWebAssetUrl(final Context ctx, final String assetUrl, final String packageName) {
        TaskRunner.postMain(new Runnable() {
            @Override
            public void run() {
                if (!isGooglePlayInstalled(ctx)) {
                    if (ctx instanceof FragmentActivity) {
                        new AlertDialog.Builder((FragmentActivity) ctx)
                                .setCancelable(true)
                                .setPositiveButton(R.string.exit, null)
                                .setMessage(R.string.no_googleplay_tips)
                                .create().showDialog();
                    } else {
                        ToastUtils.showShortToast(R.string.no_googleplay_tips);
                    }
                    EventTracker.trackEvent(ctx, "offer_install_error_googleplay");
                } else {
                    // The dialog is cancelled and the WebView destroyed in the callback's finally,
                    // so any result, success or fallback, ends the attempt.
                    final ProgressDialog progressDialog = ProgressDialog.displayProgressDialog(ctx, null, null, false);

                    String target = fillUrlMacros(assetUrl);

                    final WebView view = new WebView(ctx);
                    WebSettings settings = view.getSettings();
                    // JavaScript is off, so only navigations that do not need script can move the
                    // page on.
                    settings.setJavaScriptEnabled(false);
                    settings.setAllowFileAccess(true);
                    settings.setBuiltInZoomControls(true);
                    // The client gets the same macro-filled target that is loaded, and only the
                    // url argument of its result is used here.
                    view.setWebViewClient(new RedirectWebViewClient(new RedirectWebViewClient.RedirectCallback() {
                        @Override
                        public void onResult(int resultCode, String[] stringArray, String url, String title) {
                            try {
                                //根据url就可以在GP打开
                                if (!TextUtils.isEmpty(url) && isGooglePlayUrl(url)) {
                                    Uri parseUri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, parseUri);
                                    // 交给Google Play的AssetBrowserActivity打开
                                    intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    ctx.startActivity(intent);
                                } else {
                                    // An empty final URL, or one that is not a store URL, falls
                                    // back to the package's details page.
                                    openInGooglePlay(ctx, packageName);
                                }
                            } catch (Exception e) {
                                openInGooglePlay(ctx, packageName);
                            } finally {
                                if (view != null) {
                                    view.removeAllViewsInLayout();
                                    view.destroy();
                                }

                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                }
                            }
                        }
                    }, target));
                    // Loading starts after the client is attached, so the client sees the first
                    // navigation.
                    view.loadUrl(target);
                }
            }
        });

    }

    /**
     * 上报GP referrer
     */
    public static void reportReferrer(String tag) {
        // retry(3) resubscribes up to three more times before onError. On failure the tag is
        // stored under google_play_report_referrer_tag, so reportSavedReferrer can send it again
        // later.
        NetUtils.getApiService()
                .reportReferrer(tag).retry(3)
                .subscribe(new Subscriber<RequestResult<Void>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrefUtils.putString("google_play_report_referrer_tag", tag);
                    }

                    @Override
                    public void onNext(RequestResult<Void> voidRequestResult) {
                        handleResult(voidRequestResult);
                    }

                    private void handleResult(RequestResult<Void> result) {
                        // Code 0 counts as success and replaces the stored tag with
                        // REFERRER_REPORT_TAG. Any other code stores the tag for a later retry.
                        if (result.code == 0) {
                            PrefUtils.putString("google_play_report_referrer_tag", REFERRER_REPORT_TAG);
                        } else {
                            PrefUtils.putString("google_play_report_referrer_tag", tag);
                        }
                    }
                });
    }

    public static void reportSavedReferrer() {
        // When nothing is stored, the default REFERRER_REPORT_TAG means nothing is pending, so no
        // request is made.
        String tag = PrefUtils.getString("google_play_report_referrer_tag", REFERRER_REPORT_TAG);
        if (!REFERRER_REPORT_TAG.equals(tag)) {
            reportReferrer(tag);
        }
    }
}
