/*
 * Static helpers that turn user actions into screen launches. Most build an Intent for a fixed
 * activity, attach a bean or URL under shared extra keys such as "DETAIL_BEAN", "URL" and "TITLE",
 * and start it through ActivityLauncher or the context directly. The download flows parse a
 * resource URL with ResourceParser and store a DownloadLog, either through DownloadLogSync or
 * straight into the DownloadLogDao. They then either open the download link or ask the API which
 * store route to take. Banners and named redirects are dispatched on numeric or string page types,
 * and unknown page names fall back to loading an activity class by name. Update prompts chain a
 * blocking alert into an upgrade progress dialog.
 */
package com.belrito.market.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.Banner;
import com.belrito.market.bean.CheckUpdate;
import com.belrito.market.bean.DownloadLog;
import com.belrito.market.bean.DownloadResult;
import com.belrito.market.bean.Gift;
import com.belrito.market.bean.HotGame;
import com.belrito.market.bean.HotGameCategory;
import com.belrito.market.bean.HotGameTopic;
import com.belrito.market.bean.News;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.DownloadLogSync;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.gen.DownloadLogDao;
import com.belrito.market.net.NetUtils;
import com.belrito.market.ui.account.MyGameActivity;
import com.belrito.market.ui.app.AppDetailActivity;
import com.belrito.market.ui.app.AppRecommendActivity;
import com.belrito.market.ui.app.AppUserRecommendActivity;
import com.belrito.market.ui.comments.CommentsListActivity;
import com.belrito.market.ui.common.AlertDialog;
import com.belrito.market.ui.common.BlueStyleWebActivity;
import com.belrito.market.ui.common.ImagesActivity;
import com.belrito.market.ui.common.WebActivity;
import com.belrito.market.ui.gift.GiftDetailActivity;
import com.belrito.market.ui.gift.GiftListActivity;
import com.belrito.market.ui.hotgame.HotGameDetailActivity;
import com.belrito.market.ui.hotgame.HotGameTopicDetailActivity;
import com.belrito.market.ui.main.MainActivity;
import com.belrito.market.ui.main.UpgradeProcessDialog;
import com.belrito.market.ui.news.NewsDetailActivity;
import com.belrito.market.ui.news.NewsWebActivity;
import com.belrito.market.ui.share.InviteFriendsActivity;
import com.belrito.market.ui.vip.ConnoisseurActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 所有导航都走这里
 */
public class Navigator {

    /**
     * 记录下载并打开下载链接
     */
    public static void openDownloadLink(Context context, String url) {
        // parseUrl splits the resource URL into package name, version, app id, name, icon and
        // download URL. Nothing is logged or opened when the parsed download URL is empty.
        ResourceParser.UrlParams params = ResourceParser.parseUrl(url);
        if (!TextUtils.isEmpty(params.downloadUrl)) {
            // The timestamp is in seconds plus the offset stored under "SERVER_TIME_SYNC". For
            // example, a local reading of 1,000,000 s with a stored offset of 30 gives 1,000,030.
            // When no offset is stored, it defaults to 0.
            DownloadLog downloadLog = new DownloadLog(null, (System.currentTimeMillis() / 1000)
                    + PrefUtils.getLong("SERVER_TIME_SYNC", 0), params.packageName,
                    params.versionCode, params.appId, params.downloadUrl,
                    params.appName, params.appIcon, params.versionName, 1, 2);
            // The log is saved before the link is launched, so the record exists whatever the
            // launch does afterwards.
            DownloadLogSync.saveLog(downloadLog);
            ActivityLauncher.launchUrl(context, params.downloadUrl);
        }
    }

    /**
     * Called only from recordDownload, which reuses the same DownloadLog object. This method
     * overwrites the object's time with a fresh seconds value and sets downType to 1. Its status
     * becomes 1 when Google Play is installed and 2 when it is not. It then saves the log, tracks
     * the totals, and asks the server how to deliver the download.
     */
    private static void requestDownloadUrl(final Context context, final String googlePlayLink, String url, DownloadLog downloadLog) {
        final boolean isGPInstalled = GooglePlayUtils.isGooglePlayInstalled(context);
        downloadLog.downloadTime = (System.currentTimeMillis() / 1000) + PrefUtils.getLong("SERVER_TIME_SYNC", 0);
        downloadLog.downType = 1;
        downloadLog.status = isGPInstalled ? 1 : 2;
        DownloadLogSync.saveLog(downloadLog);
        EventTracker.trackEvent(context, "total_download");
        EventTracker.trackEvent(context, isGPInstalled ? "total_download_jump_success"
                : "total_download_jump_failed");

        // The progress dialog is shown before the request starts. It is cancelled in onCompleted
        // or onError, so it closes whichever way the request ends.
        final ProgressDialog progressDialog = ProgressDialog.displayProgressDialog(context, null, null, true);
        // retry(3) resubscribes up to three more times after an error, giving up to four attempts
        // before onError runs. Results are observed on the main thread because every branch
        // launches UI or closes the dialog.
        NetUtils.getApiService().getDownloadResult(url)
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RequestResult<DownloadResult>>() {
                    @Override
                    public void onCompleted() {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After all retries fail, the user still reaches the store page for
                        // googlePlayLink. recordDownload passes the parsed package name as that
                        // link.
                        GooglePlayUtils.openInGooglePlay(context, googlePlayLink);
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                    }

                    @Override
                    public void onNext(RequestResult<DownloadResult> requestResult) {
                        if (requestResult != null && requestResult.result != null) {
                            DownloadResult result = requestResult.result;
                            // downType picks the route. The value 1 goes straight to Google Play.
                            // The value 2 opens the app detail link returned by the server. The
                            // value 3 opens the returned web asset URL. Cases 2 and 3 fall back to
                            // Google Play when the returned URL is empty, and so does any other
                            // downType.
                            switch (result.downType) {
                                case 1: // GP
                                    GooglePlayUtils.openInGooglePlay(context, googlePlayLink);
                                    break;

                                case 2:
                                    if (!TextUtils.isEmpty(result.downloadUrl)) {
                                        GooglePlayUtils.openAppDetail(context, result.downloadUrl, googlePlayLink);
                                    } else {
                                        GooglePlayUtils.openInGooglePlay(context, googlePlayLink);
                                    }
                                    break;

                                case 3:
                                    if (!TextUtils.isEmpty(result.downloadUrl)) {
                                        GooglePlayUtils.openWebAssetUrl(context, result.downloadUrl, googlePlayLink);
                                    } else {
                                        GooglePlayUtils.openInGooglePlay(context, googlePlayLink);
                                    }
                                    break;
                                default:
                                    GooglePlayUtils.openInGooglePlay(context, googlePlayLink);
                                    break;
                            }
                        } else {
                            // A null response or a null result also falls back to the Google Play
                            // page.
                            GooglePlayUtils.openInGooglePlay(context, googlePlayLink);
                        }
                    }
                });
    }

    /**
     * 用户手动下载,上报下载行为并跳转GP安装游戏流程
     */
    public static void recordDownload(Context context, String url) {
        ResourceParser.UrlParams params = ResourceParser.parseUrl(url);
        if (!TextUtils.isEmpty(params.downloadUrl)) {
            // The timestamp here is in milliseconds, unlike the seconds used elsewhere in this
            // class. requestDownloadUrl replaces it before the second save.
            DownloadLog downloadLog = new DownloadLog(null, System.currentTimeMillis(), params.packageName, params.versionCode, params.appId,
                    params.downloadUrl, params.appName, params.appIcon, params.versionName, 1, -99);
            DownloadLogDao mDao = DatabaseManager.getSession().getDownloadLogDao();
            // Rows that already exist for the same download URL with DownType -99 are deleted
            // first. This keeps repeated taps on one link from piling up such rows before the new
            // one is inserted.
            mDao.queryBuilder().where(DownloadLogDao.Properties.Url.eq(params.downloadUrl), DownloadLogDao.Properties.DownType.eq(-99)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDao.insertOrReplace(downloadLog);
            // The id is cleared after the insert, so the later save in requestDownloadUrl does not
            // carry the key of the row just written.
            downloadLog.id = null;
            requestDownloadUrl(context, params.packageName, url, downloadLog);
        }
    }

    /**
     * 打开一个链接
     */
    public static void openUrl(Context context, String url) {
        // A null title means WebActivity receives no "TITLE" extra at all.
        openWebPage(context, url, null);
    }

    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("URL", url);
        // The title extra is only added when it is non-empty.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("TITLE", title);
        }
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 查看图片
     */
    public static void openImages(Context context, String[] images, String currentUrl) {
        // The full image URL array is passed along with the URL to show first, which lets the
        // viewer open at that image.
        Intent intent = new Intent(context, ImagesActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_current_url", currentUrl);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * CheckUpdate travels as a Parcelable under "UPDATE_INFO". A BaseActivity is required because
     * the dialog is shown through its fragment manager.
     */
    public static void showUpgradeDialog(BaseActivity context, CheckUpdate checkUpdate) {
        UpgradeProcessDialog processDialog = new UpgradeProcessDialog();
        Bundle args = new Bundle();
        args.putParcelable("UPDATE_INFO", checkUpdate);
        processDialog.setArguments(args);
        processDialog.show(context.getFragmentManager());
    }

    /**
     * 版本升级弹窗
     */
    public static void showUpdateAlert(final BaseActivity context, final CheckUpdate update) {
        // Neither the back key nor an outside touch closes this alert, so the user must press a
        // button. When updateAtOnce is above 0, the negative button reads "exit" and finishes the
        // calling activity, which makes the update effectively mandatory. A null updateContent is
        // shown as an empty message.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle(context.getString(R.string.version_title, update.versionName))
                .setMessage(HtmlUtil.parseHtml(TextUtils.isEmpty(update.updateContent) ? "" : update.updateContent))
                .setNegativeButton(update.updateAtOnce > 0 ? R.string.exit : R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same updateAtOnce test as the button label above, so the label
                                // and its action always agree.
                                if (update.updateAtOnce > 0) {
                                    context.finish();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        })
                .setPositiveButton(R.string.update_now,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On the "googleplay" channel, matched ignoring case, the store
                                // page for update.identifier opens and this alert is left up. On
                                // every other channel the alert is dismissed and the in-app
                                // UpgradeProcessDialog takes over.
                                if (DeviceInfo.umengChannel.equalsIgnoreCase("googleplay")) {
                                    GooglePlayUtils.openInGooglePlay(context, update.identifier);
                                } else {
                                    dialog.dismiss();
                                    showUpgradeDialog(context, update);
                                }
                            }
                        }, ContextCompat.getColor(context, R.color.blue))
                .create().showDialog();
    }

    /**
     * 打开游戏详情
     */
    public static void openAppDetail(Context context, App app) {
        // The whole App bean goes under "DETAIL_BEAN". The recommend and comment screens below
        // receive it under the same key.
        Intent intent = new Intent(context, AppDetailActivity.class);
        intent.putExtra("DETAIL_BEAN", app);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 打开游戏详情精选
     */
    public static void openAppRecommend(Context context, App app) {
        Intent intent = new Intent(context, AppRecommendActivity.class);
        intent.putExtra("DETAIL_BEAN", app);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 打开游戏评论
     */
    public static void openAppComments(Context context, App app) {
        // CommentsListActivity is shared with openNewsComments, so it receives either an App or a
        // News bean under the same "DETAIL_BEAN" key.
        Intent intent = new Intent(context, CommentsListActivity.class);
        intent.putExtra("DETAIL_BEAN", app);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 打开文章评论
     */
    public static void openNewsComments(Context context, News news) {
        Intent intent = new Intent(context, CommentsListActivity.class);
        intent.putExtra("DETAIL_BEAN", news);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 打开文章详情
     */
    public static void openNews(Context context, News news) {
        Intent intent;
        // Articles with iscopyright set open in the native detail screen. All other articles open
        // in the web-based screen.
        if (news.iscopyright) {
            intent = new Intent(context, NewsDetailActivity.class);
        } else {
            intent = new Intent(context, NewsWebActivity.class);
        }
        // When the caller is an app detail screen, the id of the app it shows is passed as
        // "FROM_ID". Other callers send no such extra.
        if (context instanceof AppDetailActivity) {
            intent.putExtra("FROM_ID", ((AppDetailActivity) context).getAppDetail().id);
        }
        intent.putExtra("DETAIL_BEAN", news);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 打开礼包详情页
     */
    public static void openGiftDetail(Context context, Gift gift, App app) {
        // Only the gift's detailUrl is passed, not the Gift bean itself. The related App goes
        // under "DETAIL_BEAN_ASSIST". FLAG_ACTIVITY_NEW_TASK lets the launch work from a
        // non-activity context such as an application context.
        Intent intent = new Intent(context, GiftDetailActivity.class);
        intent.putExtra("DETAIL_BEAN_ASSIST", app);
        intent.putExtra("gift_detail_url", gift.detailUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开礼包详情页
     */
    public static void openGiftDetailUrl(Context context, String detailUrl) {
        // Unlike openGiftDetail, this starts directly without ActivityLauncher or the new-task
        // flag, and sends no App bean.
        Intent intent = new Intent(context, GiftDetailActivity.class);
        intent.putExtra("gift_detail_url", detailUrl);
        context.startActivity(intent);
    }

    /**
     * 打开礼包列表页
     */
    public static void openGiftList(Context context, String giftListUrl) {
        Intent intent = new Intent(context, GiftListActivity.class);
        intent.putExtra("URL", giftListUrl);
        context.startActivity(intent);
    }

    public static void openGiftListForApp(Context context, App app) {
        Intent intent = new Intent(context, GiftListActivity.class);
        // The list is scoped by the App bean under "DETAIL_BEAN_ASSIST" rather than by a list URL
        // as in openGiftList.
        intent.putExtra("DETAIL_BEAN_ASSIST", app);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开浏览器
     */
    public static void openBrowser(Context context, String url) {
        // The URL goes to whatever app handles ACTION_VIEW. Any exception, such as a null URL or
        // no matching handler, is caught and turned into a toast instead of a crash.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(R.string.gift_open_browser_fail);
        }
    }

    /**
     * 打开Mobo首页的某个Tab
     * @param tabIndex 打开的tab
     * @param tabItemId tab下面的按钮
     * @param from 来源
     */
    public static void openMainTab(Context context, int tabIndex, int tabItemId, String from) {
        // The tab index, the button id within that tab, and the source tag are all passed as
        // MainActivity extras. A launch failure shows the generic open-page-failed toast.
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("open_main_activity_tab_index", tabIndex);
            intent.putExtra("open_main_activity_tab_item_id", tabItemId);
            intent.putExtra("open_main_activity_tab_from", from);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(R.string.open_page_fail);
        }
    }

    /**
     * 打开热门游戏列表
     */
    public static void openHotGame(Context context, HotGame title) {
        // HotGameDetailActivity receives any of three bean types under "DETAIL_BEAN": HotGame
        // here, HotGameTopic and HotGameCategory in the next two methods. The failure handling is
        // the same in all three.
        try {
            Intent intent = new Intent(context, HotGameDetailActivity.class);
            intent.putExtra("DETAIL_BEAN", title);
            ActivityLauncher.startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(R.string.open_page_fail);
        }
    }

    /**
     * 打开热门游戏专题
     */
    public static void openHotGameTopic(Context context, HotGameTopic title) {
        try {
            Intent intent = new Intent(context, HotGameDetailActivity.class);
            intent.putExtra("DETAIL_BEAN", title);
            ActivityLauncher.startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(R.string.open_page_fail);
        }
    }

    /**
     * 打开热门游戏分类
     */
    public static void openHotGameCategory(Context context, HotGameCategory category) {
        try {
            Intent intent = new Intent(context, HotGameDetailActivity.class);
            intent.putExtra("DETAIL_BEAN", category);
            ActivityLauncher.startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(R.string.open_page_fail);
        }
    }

    /**
     * 打开热门游戏专题详情
     */
    public static void openHotGameTopicDetail(Context context, HotGame title) {
        try {
            // Topic detail uses a different activity from openHotGame but still takes a HotGame
            // bean.
            Intent intent = new Intent(context, HotGameTopicDetailActivity.class);
            intent.putExtra("DETAIL_BEAN", title);
            ActivityLauncher.startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(R.string.open_page_fail);
        }
    }

    /**
     * 打开鉴赏家页面
     */
    public static void openConnoisseur(final Context context) {
        // A failure here is only printed; no toast is shown, unlike the hot game launchers.
        try {
            Intent intent = new Intent(context, ConnoisseurActivity.class);
            ActivityLauncher.startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户协议
     */
    public static void openUserAgreement(Context context) {
        // The agreement URL is read from the "pref_urls" preferences under "termsService", with a
        // built-in default when no value is stored. The load position constant is passed through
        // unchanged.
        Intent intent = new Intent(context, BlueStyleWebActivity.class);
        intent.putExtra("TITLE", context.getString(R.string.drawer_menu_user_agreement));
        SharedPreferences urlPreferences = context.getSharedPreferences("pref_urls", Context.MODE_PRIVATE);
        intent.putExtra("URL", urlPreferences.getString("termsService", "http://www.market.example/mobile/termsofservice.html"));
        intent.putExtra("LOAD_POSITION", 40001021);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 隐私政策
     */
    public static void openPrivacyPolicy(Context context) {
        // Same pattern as openUserAgreement, but it reads the "privacy" key and sends its own load
        // position constant.
        Intent intent = new Intent(context, BlueStyleWebActivity.class);
        intent.putExtra("TITLE", context.getString(R.string.drawer_menu_privacy_policy));
        SharedPreferences urlPreferences = context.getSharedPreferences("pref_urls", Context.MODE_PRIVATE);
        intent.putExtra("URL", urlPreferences.getString("privacy", "http://www.market.example/mobile/privacy.html"));
        intent.putExtra("LOAD_POSITION", 40001031);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 打开Banner指定的页面
     */
    public static void openBanner(Context context, Banner banner) {
        // redirectType 1 means in-app navigation and 2 means a plain web page. Any other value
        // opens nothing.
        switch (banner.redirectType) {
            case 1:
                // A non-empty pageName takes precedence and is routed through openRedirect. Only
                // without a pageName does resType decide the target.
                if (!TextUtils.isEmpty(banner.pageName)) {
                    openRedirect(context, banner.pageName, banner.redirectUrl, banner.title);
                } else {
                    Class targetClazz = null;
                    switch (banner.resType) {
                        case 1:
                            targetClazz = AppDetailActivity.class;
                            break;
                        case 2:
                            // A "native" query value of exactly "1" selects the native news
                            // screen. For example, "...?native=1" opens NewsDetailActivity, while
                            // "...?native=0" or no parameter opens NewsWebActivity.
                            Uri uri = Uri.parse(banner.redirectUrl);
                            String native_ = uri.getQueryParameter("native");
                            targetClazz = !TextUtils.isEmpty(native_) && native_.equals("1") ? NewsDetailActivity.class : NewsWebActivity.class;
                            break;
                        case 4:
                            // Gift banners use their own launcher and return before the shared
                            // intent below is built.
                            openGiftDetailUrl(context, banner.redirectUrl);
                            return;
                        case 32:
                            HotGameTopic hotGameTopic = new HotGameTopic();
                            // The topic bean is filled from the position parameters, the banner
                            // title and the tagId query value. For example, tagId=15 opens topic
                            // 15. A missing or non-numeric tagId opens nothing, because the parse
                            // exception is swallowed.
                            ResourceParser.PositionParams positionInfo = ResourceParser.parsePositionParams(banner.redirectUrl);
                            hotGameTopic.position = positionInfo.position;
                            hotGameTopic.positionIndex = positionInfo.positionIndex;
                            hotGameTopic.tagName = banner.title;
                            hotGameTopic.tagDetailUrl = banner.redirectUrl;
                            String hotGameId = ResourceParser.getQueryParam(banner.redirectUrl, "tagId");
                            try {
                                if (!TextUtils.isEmpty(hotGameId)) {
                                    hotGameTopic.tagId = Integer.parseInt(hotGameId);//热门游戏专题
                                    openHotGameTopic(context, hotGameTopic);
                                }
                            } catch (Exception e) {

                            }
                            return;
                        default:
                            // Any other resType opens nothing.
                            return;
                    }
                    // Only resType 1 and 2 reach this point. The target gets the banner title and
                    // redirect URL rather than a bean, so the app detail screen here is driven by
                    // URL alone.
                    Intent intent = new Intent(context, targetClazz);
                    intent.putExtra("TITLE", banner.title);
                    intent.putExtra("URL", banner.redirectUrl);
                    ActivityLauncher.startActivity(context, intent);
                }
                break;
            case 2:
                // Web banners reuse openWebPage, so an empty banner title sends no "TITLE" extra.
                Navigator.openWebPage(context, banner.redirectUrl, banner.title);
                break;
        }
    }

    /**
     * 跳转到指定的页面,未知的页面名按类名打开
     */
    public static void openRedirect(final Context context, final String free_pageName, final String url, final String title) {
        // The known names "HotGame", "Discover" and "OfferList" map to main tabs 0, 2 and 3. The
        // detail and web names need a non-empty url to build an intent at all. Unknown names are
        // tried as class names.
        Intent intent = null;
        switch (free_pageName) {
            case "HotGame":
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("open_main_activity_tab_index", 0);
                break;

            case "Discover":
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("open_main_activity_tab_index", 2);
                break;

            case "OfferList":
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("open_main_activity_tab_index", 3);
                break;

            case "AppDetail":
                if (!TextUtils.isEmpty(url)) {
                    intent = new Intent(context, AppDetailActivity.class);
                    intent.putExtra("URL", url);
                }
                break;

            case "NewsDetail":
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    String native_ = uri.getQueryParameter("native");
                    // Same native=1 rule as in openBanner: only the exact value "1" opens the
                    // native screen.
                    Class targetClazz = !TextUtils.isEmpty(native_) && native_.equals("1") ? NewsDetailActivity.class : NewsWebActivity.class;
                    intent = new Intent(context, targetClazz);
                    intent.putExtra("URL", url);
                }
                break;

            case "TagDetail":
                // The intent stays null unless the url is present and its tagId parses as an
                // integer. This mirrors banner resType 32, except that the result goes through the
                // shared launch below.
                intent = null;
                if (!TextUtils.isEmpty(url)) {
                    HotGameTopic hotGameTopic = new HotGameTopic();
                    ResourceParser.PositionParams positionInfo = ResourceParser.parsePositionParams(url);
                    hotGameTopic.position = positionInfo.position;
                    hotGameTopic.positionIndex = positionInfo.positionIndex;
                    hotGameTopic.tagName = title;
                    hotGameTopic.tagDetailUrl = url;
                    String hotGameId = ResourceParser.getQueryParam(url, "tagId");
                    try {
                        if (!TextUtils.isEmpty(hotGameId)) {
                            hotGameTopic.tagId = Integer.parseInt(hotGameId);//热门游戏专题
                            intent = new Intent(context, HotGameDetailActivity.class);
                            intent.putExtra("DETAIL_BEAN", hotGameTopic);
                        }
                    } catch (Exception e) {

                    }
                }
                break;

            case "InnerWeb":
                if (!TextUtils.isEmpty(url)) {
                    intent = new Intent(context, WebActivity.class);
                    intent.putExtra("TITLE", title);
                    intent.putExtra("URL", url);
                }
                break;

            case "InviteFriends":
                intent = new Intent(context, InviteFriendsActivity.class);
                break;

            case "FollowList":
                intent = new Intent(context, MyGameActivity.class);
                break;

            // An unknown page name is treated as a fully qualified class name and gets TITLE and
            // URL extras. If the class cannot be loaded, the error is printed and intent stays
            // null.
            default:
                try {
                    Class targetClazz = Class.forName(free_pageName);
                    intent = new Intent(context, targetClazz);
                    intent.putExtra("TITLE", title);
                    intent.putExtra("URL", url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Intent can still be null here after an empty url, a bad tagId or an unknown class. The
        // launch is wrapped so that any exception becomes the data-error toast instead of a crash.
        try {
            context.startActivity(intent);
        } catch (Exception e1) {
            ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
        }
    }

    /**
     * 打开用户推荐游戏列表
     */
    public static void openAppUserRecommend(final Context context) {
        // Opens the user recommendation list with no extras.
        Intent intent = new Intent(context, AppUserRecommendActivity.class);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 打开文章详情
     */
    public static void openNewsDetail(Context context, String detailUrl) {
        // Always opens the native news screen for the given URL, with no "native" query check as
        // in openBanner and openRedirect.
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("URL", detailUrl);
        ActivityLauncher.startActivity(context, intent);
    }
}
