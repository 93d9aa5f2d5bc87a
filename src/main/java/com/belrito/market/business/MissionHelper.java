/*
 * Central helper for the mission feature, built as a lazily created singleton. It maps numeric
 * mission types and status or error codes to icons, strings and toasts, and converts raw mission
 * lists into typed mission objects. handleMissionAction sends mission actions to the server API
 * and reports back through ResultCallback; a successful reward also raises the cached coin balance
 * and broadcasts it on the RxBus. checkUsageStatsPermission is meant to run before
 * recordUsageStats, which turns the mission app's foreground/background events into database rows
 * and keeps a per-mission preference cursor so each call reads only newer events.
 */
package com.belrito.market.business;

import android.annotation.SuppressLint;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.base.BaseApplication;
import com.belrito.commonlib.ui.dialog.CustomDialog;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.event.CoinChangedEvent;
import com.belrito.market.bean.MissionAbstract;
import com.belrito.market.bean.MissionAction;
import com.belrito.market.bean.MissionCompleteAll;
import com.belrito.market.bean.MissionInsAndPlay;
import com.belrito.market.bean.MissionInstallApp;
import com.belrito.market.bean.MissionItemListResult;
import com.belrito.market.bean.MissionOpenApp;
import com.belrito.market.bean.MissionRead;
import com.belrito.market.bean.MissionShareApp;
import com.belrito.market.bean.MissionUninstallApp;
import com.belrito.market.bean.PostInstallApp;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.UsageStatsInfo;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.gen.UsageStatsInfoDao;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public final class MissionHelper {

    /**
     * Server error codes. getStatusMessage and showErrorToast map each code to a string resource,
     * and any code they do not list falls to the generic data-wrong message; 40018 appears in
     * neither switch.
     */
    public static final int ERROR_CODE_40007 = 40007;
    public static final int ERROR_CODE_40008 = 40008;
    public static final int ERROR_CODE_40009 = 40009;
    public static final int ERROR_CODE_40010 = 40010;
    public static final int ERROR_CODE_40011 = 40011;
    public static final int ERROR_CODE_40012 = 40012;
    public static final int ERROR_CODE_40013 = 40013;
    public static final int ERROR_CODE_40014 = 40014;
    public static final int ERROR_CODE_40015 = 40015;
    public static final int ERROR_CODE_40016 = 40016;
    public static final int ERROR_CODE_40017 = 40017;
    public static final int ERROR_CODE_40018 = 40018;
    /**
     * 1000 * 60 * 3 = 180,000 ms and 1000 * 60 * 1 = 60,000 ms; the int products are far below
     * overflow before widening to long.
     */
    public static final long TIMEOUT_THREE_MINUTES_MILLIS = 1000 * 60 * 3;
    public static final long TIMEOUT_ONE_MINUTE_MILLIS = 1000 * 60 * 1;
    /**
     * Tab, filter and selection-mode selectors.
     */
    public static final int TAB_DAILY = 1;
    public static final int TAB_WEEKLY = 2;
    public static final int FILTER_PENDING = 1;
    public static final int FILTER_DONE = 2;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    /**
     * Mission type values read from MissionAbstract.taskType; toTypedMissions and getMissionIcon
     * switch on these.
     */
    public static final int TYPE_INSTALL_APP = 1;
    public static final int TYPE_OPEN_APP = 2;
    public static final int TYPE_UNINSTALL_APP = 3;
    public static final int TYPE_COMPLETE_ALL = 4;
    public static final int TYPE_INSTALL_AND_PLAY = 5;
    public static final int TYPE_SHARE_APP = 6;
    public static final int TYPE_READ = 7;
    /**
     * STATUS_ENDED and STATUS_OVER share the value 8, so a status of 8 matches both names;
     * getStatusMessage lists it only once, as STATUS_ENDED.
     */
    public static final int STATUS_ENDED = 8;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_EXPIRED = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_OVER = 8;
    public static final int STATUS_PAUSED = 16;
    /**
     * Client-side statuses start at 100, above the small server statuses, so both sets can be
     * passed through the same getStatusMessage switch.
     */
    public static final int STATUS_ALREADY_INSTALLED = 100;
    public static final int STATUS_COMPLETE = 101;
    public static final int STATUS_RECEIVE = 102;
    public static final int STATUS_ALREADY_UNINSTALLED = 103;
    public static final int STATUS_CLAIMED = 104;
    public static final int ERROR_CODE_40001 = 40001;
    public static final int ERROR_CODE_40002 = 40002;
    public static final int ERROR_CODE_40003 = 40003;
    public static final int ERROR_CODE_40004 = 40004;
    public static final int ERROR_CODE_40005 = 40005;
    public static final int ERROR_CODE_40006 = 40006;
    /**
     * Mutable statics with a default of 24 * 1000 * 3600 = 86,400,000 ms. getInstance replaces
     * both with the same preference value, but only when the singleton is first created; a later
     * preference change takes effect only after a process restart.
     */
    public static long TASK_DAILY_TIME_SPAN = 24 * 1000 * 3600;
    public static long TASK_DAILY_TIME_SPAN_BACKUP = 24 * 1000 * 3600;
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static MissionHelper instance;
    /**
     * Application context, so the singleton holds no Activity; handleMissionAction and
     * recordUsageStats use it where no caller context is passed.
     */
    private Context appContext;

    /**
     * Private so that instances come only from getInstance.
     */
    private MissionHelper() {
        appContext = BaseApplication.getAppContext();
    }

    /**
     * Synchronized, so concurrent first calls create a single instance and read the preference
     * once. The span is stored as a string under "taskDailyTimeSpan" in "pref_configs". An empty
     * value keeps the defaults, and a non-numeric one throws NumberFormatException, which is
     * caught and printed, leaving the defaults in place.
     */
    public static synchronized MissionHelper getInstance() {
        if (instance == null) {
            instance = new MissionHelper();
            try {
                String timeSpan = BaseApplication.getAppContext().getSharedPreferences("pref_configs", Context.MODE_PRIVATE)
                        .getString("taskDailyTimeSpan", "");
                if (!TextUtils.isEmpty(timeSpan)) {
                    TASK_DAILY_TIME_SPAN = Long.parseLong(timeSpan);
                    TASK_DAILY_TIME_SPAN_BACKUP = Long.parseLong(timeSpan);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Types 1 and 5 share the install icon, and 6 and 7 share the share icon. TYPE_OPEN_APP and
     * any unlisted type keep the default open icon set before the switch.
     */
    public int getMissionIcon(int missionType) {
        int iconId = R.drawable.mission_icon_open;
        switch (missionType) {
            case MissionHelper.TYPE_INSTALL_APP:
            case MissionHelper.TYPE_INSTALL_AND_PLAY:
                iconId = R.drawable.mission_icon_install;
                break;
            case MissionHelper.TYPE_UNINSTALL_APP:
                iconId = R.drawable.mission_icon_no_uninstall;
                break;
            case MissionHelper.TYPE_COMPLETE_ALL:
                iconId = R.drawable.mission_icon_complete_all;
                break;
            case MissionHelper.TYPE_SHARE_APP:
            case MissionHelper.TYPE_READ:
                iconId = R.drawable.mission_icon_share_app;
                break;
        }
        return iconId;
    }

    /**
     * Wraps each raw mission in the subclass matching its taskType, keeping the input order. A
     * null list returns null, and missions whose type is not one of 1 to 7 are dropped, so the
     * result can be shorter than the input; an empty input gives an empty list.
     */
    public List<MissionAbstract> toTypedMissions(List<MissionAbstract> srcMissions) {
        List<MissionAbstract> typedMission = null;
        if (srcMissions == null) {
            typedMission = null;
        } else {
            typedMission = new ArrayList<>();
            for (MissionAbstract mission : srcMissions) {
                if (mission.taskType == MissionHelper.TYPE_INSTALL_APP) {
                    typedMission.add(new MissionInstallApp(mission));
                } else if (mission.taskType == MissionHelper.TYPE_OPEN_APP) {
                    typedMission.add(new MissionOpenApp(mission));
                } else if (mission.taskType == MissionHelper.TYPE_UNINSTALL_APP) {
                    typedMission.add(new MissionUninstallApp(mission));
                } else if (mission.taskType == MissionHelper.TYPE_COMPLETE_ALL) {
                    typedMission.add(new MissionCompleteAll(mission));
                } else if (mission.taskType == MissionHelper.TYPE_INSTALL_AND_PLAY) {
                    typedMission.add(new MissionInsAndPlay(mission));
                } else if (mission.taskType == MissionHelper.TYPE_SHARE_APP) {
                    typedMission.add(new MissionShareApp(mission));
                } else if (mission.taskType == MissionHelper.TYPE_READ) {
                    typedMission.add(new MissionRead(mission));
                }
            }
        }
        return typedMission;
    }


    /**
     * The %1$,d pattern inserts the default locale's grouping separators; for example, 1234567
     * becomes "1,234,567" in an English locale. The null fallback gives "0".
     */
    public String formatNumber(long number) {
        String result = String.format("%1$,d", number);
        if (result == null) {
            result = "0";
        }
        return result;
    }

    /**
     * Takes seconds, not milliseconds, and multiplies by 1000L in long arithmetic. No time zone is
     * set on the formatter, so it prints in the device's default zone; for example, 0 prints as
     * 1970-01-01 00:00 only on a UTC device.
     */
    public String formatDateTime(long timestampInSeconds) {
        SimpleDateFormat formatterUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = formatterUTC.format(new Date(1000L * timestampInSeconds));
        return time;
    }

    /**
     * Turns a status or error code into display text from the application context. 40015 reads the
     * shared pull-refresh server-error string here, while showErrorToast uses
     * mission_error_code_40015 for the same code. Any unlisted value, including 40018, STATUS_NONE
     * and STATUS_CLAIMED, gets the data-wrong message, so the result is never null.
     */
    public String getStatusMessage(int statusCode) {
        String statusMessage = null;
        switch (statusCode) {
            case MissionHelper.STATUS_ENDED:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_status_tip_end);
                break;
            case MissionHelper.STATUS_COMPLETE:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_status_tip_complete);
                break;
            case MissionHelper.STATUS_RECEIVE:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_status_tip_receive);
                break;
            case MissionHelper.STATUS_EXPIRED:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_status_tip_expired);
                break;
            case MissionHelper.STATUS_ALREADY_INSTALLED:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_status_tip_already_install);
                break;
            case MissionHelper.ERROR_CODE_40001:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40001);
                break;
            case MissionHelper.ERROR_CODE_40002:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40002);
                break;
            case MissionHelper.ERROR_CODE_40003:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40003);
                break;
            case MissionHelper.ERROR_CODE_40004:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40004);
                break;
            case MissionHelper.ERROR_CODE_40005:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40005);
                break;
            case MissionHelper.ERROR_CODE_40006:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40006);
                break;
            case MissionHelper.ERROR_CODE_40007:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40007);
                break;
            case MissionHelper.ERROR_CODE_40008:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40008);
                break;
            case MissionHelper.ERROR_CODE_40009:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40009);
                break;
            case MissionHelper.ERROR_CODE_40010:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40010);
                break;
            case MissionHelper.ERROR_CODE_40011:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40011);
                break;
            case MissionHelper.ERROR_CODE_40012:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40012);
                break;
            case MissionHelper.ERROR_CODE_40013:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40013);
                break;
            case MissionHelper.ERROR_CODE_40014:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40014);
                break;
            case MissionHelper.ERROR_CODE_40015:
                statusMessage = BaseApplication.getAppContext().getString(R.string.pull_refresh_server_error);
                break;
            case MissionHelper.ERROR_CODE_40016:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40016);
                break;
            case MissionHelper.ERROR_CODE_40017:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_error_code_40017);
                break;
            case MissionHelper.STATUS_ALREADY_UNINSTALLED:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_status_tip_already_uninstall);
                break;
            default:
                statusMessage = BaseApplication.getAppContext().getString(R.string.mission_status_tip_data_wrong);
        }
        return statusMessage;
    }

    /**
     * Posted to the main thread through TaskRunner because toasts must be shown on the UI thread,
     * and callers may be on network callback threads. The switch covers 40001 through 40017;
     * anything else shows the data-wrong message.
     */
    public void showErrorToast(final int code) {
        TaskRunner.postMain(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case ERROR_CODE_40001:
                        ToastUtils.showShortToast(R.string.mission_error_code_40001);
                        break;
                    case ERROR_CODE_40002:
                        ToastUtils.showShortToast(R.string.mission_error_code_40002);
                        break;
                    case ERROR_CODE_40003:
                        ToastUtils.showShortToast(R.string.mission_error_code_40003);
                        break;
                    case ERROR_CODE_40004:
                        ToastUtils.showShortToast(R.string.mission_error_code_40004);
                        break;
                    case ERROR_CODE_40005:
                        ToastUtils.showShortToast(R.string.mission_error_code_40005);
                        break;
                    case ERROR_CODE_40006:
                        ToastUtils.showShortToast(R.string.mission_error_code_40006);
                        break;
                    case ERROR_CODE_40007:
                        ToastUtils.showShortToast(R.string.mission_error_code_40007);
                        break;
                    case ERROR_CODE_40008:
                        ToastUtils.showShortToast(R.string.mission_error_code_40008);
                        break;
                    case ERROR_CODE_40009:
                        ToastUtils.showShortToast(R.string.mission_error_code_40009);
                        break;
                    case ERROR_CODE_40010:
                        ToastUtils.showShortToast(R.string.mission_error_code_40010);
                        break;
                    case ERROR_CODE_40011:
                        ToastUtils.showShortToast(R.string.mission_error_code_40011);
                        break;
                    case ERROR_CODE_40012:
                        ToastUtils.showShortToast(R.string.mission_error_code_40012);
                        break;
                    case ERROR_CODE_40013:
                        ToastUtils.showShortToast(R.string.mission_error_code_40013);
                        break;
                    case ERROR_CODE_40014:
                        ToastUtils.showShortToast(R.string.mission_error_code_40014);
                        break;
                    case ERROR_CODE_40015:
                        ToastUtils.showShortToast(R.string.mission_error_code_40015);
                        break;
                    case ERROR_CODE_40016:
                        ToastUtils.showShortToast(R.string.mission_error_code_40016);
                        break;
                    case ERROR_CODE_40017:
                        ToastUtils.showShortToast(R.string.mission_error_code_40017);
                        break;
                    default:
                        ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
                }
            }
        });
    }

    /**
     * Returns right away; when access is missing it returns false while the dialog is still on
     * screen, and no result is reported when the user comes back from Settings, so callers have to
     * check again later. Below Lollipop the usage stats API does not exist, so the check passes
     * automatically.
     */
    @SuppressLint("NewApi")
    public boolean checkUsageStatsPermission(final Context context) {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            hasPermission = true;
        } else {
            UsageStatsManager statsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long end = System.currentTimeMillis();
            // Treats a non-empty daily stats list from the last 24 hours as proof of usage access.
            // An empty or null list without permission is taken as missing access, so a device
            // with no recorded usage in that window also shows the dialog.
            long start = end - 1000 * 3600 * 24;
            List<UsageStats> statsList = statsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, start, end);
            if (statsList != null && statsList.size() > 0) {
                hasPermission = true;
            } else {
                final CustomDialog dialog = new CustomDialog(context);
                View customView = LayoutInflater.from(context).inflate(R.layout.app_usage_stat_dialog, null);
                dialog.setCustomView(customView);
                // The negative button, labelled with the "more" string, opens the system Usage
                // Access settings screen. FLAG_ACTIVITY_NEW_TASK lets the intent start even when
                // the context is not an Activity; if the screen cannot be opened, the exception is
                // caught and a toast is shown instead.
                dialog.setNegativeButton(context.getString(R.string.mission_more), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent settings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(settings);
                            FunctionLogSync.recordEvent(40000621, 3, 1);
                            EventTracker.trackEvent(context, "offer_permission_dialog_ok");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast(R.string.mission_open_usage_stats_permission_fail_tip);
                        }
                    }
                });
                // The positive button is the cancel action here; it and the back/outside cancel
                // listener both record the same event code as the cancel choice.
                dialog.setPositiveButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FunctionLogSync.recordEvent(40000621, 3, 2);
                        EventTracker.trackEvent(context, "offer_permission_dialog_cancel");
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        FunctionLogSync.recordEvent(40000621, 3, 2);
                    }
                });
                // Sets the negative button's style before the dialog is shown.
                dialog.setNegativeStyle(2);
                dialog.show();
            }
        }
        return hasPermission;
    }

    /**
     * The agree button writes "use_terms_confirm" = true to preferences before calling
     * callback.onSuccess(null). The disagree button registers no listener here; onFailed(0) comes
     * from the cancel listener. The callback may be null.
     */
    public void showUseTermsDialog(Context context, final ResultCallback callback) {
        final CustomDialog dialog = new CustomDialog(context);
        View customLayout = LayoutInflater.from(context).inflate(R.layout.use_terms_layout, null);
        final WebView webView = (WebView) customLayout.findViewById(R.id.webview);
        CheckBox useTerms = (CheckBox) customLayout.findViewById(R.id.use_terms_check);
        // Ties the agree button's enabled state to the checkbox, so agreement needs the box
        // ticked; unticking disables it again.
        useTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (dialog != null) {
                    if (isChecked) {
                        dialog.setNegativeEnabled(true);
                    } else {
                        dialog.setNegativeEnabled(false);
                    }
                }
            }
        });
        // Starts loading the terms page before the dialog is shown, so the content loads while the
        // dialog opens.
        setupTermsWebView(webView);
        dialog.setTitle(R.string.drawer_menu_user_agreement);
        dialog.setPositiveButton(context.getString(R.string.dialog_user_terms_disagree), null);
        dialog.setNegativeButton(context.getString(R.string.dialog_user_terms_agreement), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefUtils.putBoolean("use_terms_confirm", true);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onFailed(0);
                }
            }
        });
        dialog.setCustomView(customLayout);
        dialog.show();
    }

    /**
     * Prepares the WebView for the terms page and loads it. JavaScript is on, and the
     * overview-mode plus wide-viewport settings scale a desktop-width page to fit the dialog.
     */
    private void setupTermsWebView(final WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            // Both error overrides are empty, so a failed load stays blank with no retry or
            // message.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

            // Returning true after loadUrl keeps every clicked link inside this WebView instead of
            // handing it to an outside browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // On Lollipop and above, the request form is reduced to its URL and passed to the
            // string overload, so both paths behave the same.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                    return shouldOverrideUrlLoading(view, url);
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            // Each page start creates a new Timer thread. If loading has not passed 20% progress
            // after 15 seconds, the page is stopped, so a stalled server does not leave the dialog
            // spinning forever.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // after 15 seconds, give up on a page that has barely started loading
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // WebView may only be touched on the main thread, so the check runs
                        // through TaskRunner.postMain. Cancelling and purging the timer afterwards
                        // ends its background thread once the single task has run.
                        TaskRunner.postMain(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null && webView.getProgress() < 20) {
                                    webView.stopLoading();
                                }
                                if (timer != null) {
                                    timer.cancel();
                                    timer.purge();
                                }
                            }
                        });
                    }
                }, 1000 * 15);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // The URL is read from the "termsService" key in the "pref_urls" preferences, with a
        // built-in default used when the key is absent.
        SharedPreferences urlPref = webView.getContext().getSharedPreferences("pref_urls", Context.MODE_PRIVATE);
        webView.loadUrl(urlPref.getString("termsService", "http://www.appstore.example/mobile/termsofservice.html"));
    }

    /**
     * Sends one of four mission actions to the server and reports the result through the callback,
     * which is called without a null check, so it must not be null. A response code of 0 means
     * success and passes the whole RequestResult to onSuccess; any other code goes to onFailed. An
     * action other than these four sends nothing and never calls back.
     */
    public void handleMissionAction(final MissionAction action, final MissionAbstract mission, final PostInstallApp postApp, final ResultCallback callback) {
        if (action == MissionAction.Receive) {
            // Receive claims the offer by taskId and offerId and sends the postApp data along.
            NetUtils.getApiService().receiveOffer(mission.taskId, mission.offerId, postApp)
                    .compose(new RequestResultTransformer<MissionItemListResult>())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleResult((RequestResult<MissionItemListResult>) o);
                        }

                        public void handleResult(RequestResult<MissionItemListResult> result) {
                            if (result.code == 0) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailed(result.code);
                            }
                        }
                    });
        } else if (action == MissionAction.CompleteSuccess) {
            // CompleteSuccess and CompleteFail call the same finishOffer endpoint. CompleteSuccess
            // sends completeNum with the flag false, while CompleteFail sends finishNum with the
            // flag true.
            NetUtils.getApiService().finishOffer(mission.taskId, mission.offerId, mission.completeNum, false, postApp)
                    .compose(new RequestResultTransformer<MissionItemListResult>())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleResult((RequestResult<MissionItemListResult>) o);
                        }

                        public void handleResult(RequestResult<MissionItemListResult> result) {
                            if (result.code == 0) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailed(result.code);
                            }
                        }
                    });
        } else if (action == MissionAction.CompleteFail) {
            NetUtils.getApiService().finishOffer(mission.taskId, mission.offerId, mission.finishNum, true, postApp)
                    .compose(new RequestResultTransformer<MissionItemListResult>())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleResult((RequestResult<MissionItemListResult>) o);
                        }

                        public void handleResult(RequestResult<MissionItemListResult> result) {
                            if (result.code == 0) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailed(result.code);
                            }
                        }
                    });
        } else if (action == MissionAction.Reward) {
            // Reward does not send postApp.
            NetUtils.getApiService().rewardOffer(mission.taskId, mission.offerId)
                    .compose(new RequestResultTransformer<MissionItemListResult>())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleResult((RequestResult<MissionItemListResult>) o);
                        }

                        public void handleResult(RequestResult<MissionItemListResult> result) {
                            if (result.code == 0) {
                                // On success, the mission's credits are added to the locally
                                // cached coin balance rather than reloaded from the server. For
                                // example, 500 coins plus a 30-credit reward posts a
                                // CoinChangedEvent carrying 530. The notification bar is refreshed
                                // before listeners and the callback hear of the change.
                                UserManager.getInstance().getUserInfo().coin += mission.credits;
                                NotificationHelper.showNoticeBar(appContext);
                                RxBus.get().post(new CoinChangedEvent(UserManager.getInstance().getUserInfo().coin));
                                callback.onSuccess(result);
                            } else {
                                callback.onFailed(result.code);
                            }
                        }
                    });
        }
    }

    /**
     * Does nothing below Lollipop, where UsageEvents is unavailable. The read window runs from a
     * per-mission cursor kept in preferences under "mission_add_usage_stats_time" plus the mission
     * key up to now. On the first call the window starts 24 hours back.
     */
    public void recordUsageStats(MissionAbstract mission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsInfoDao usageStatsInfoDao = DatabaseManager.getSession().getUsageStatsInfoDao();
            UsageStatsManager statsManager = (UsageStatsManager) appContext.getSystemService(Context.USAGE_STATS_SERVICE);
            UsageEvents events = statsManager.queryEvents(
                    PrefUtils.getLong("mission_add_usage_stats_time" + mission.getKey(), System.currentTimeMillis() - 1000 * 3600 * 24),
                    System.currentTimeMillis());
            // One Event object is reused for the whole iteration; getNextEvent overwrites its
            // fields each time.
            UsageEvents.Event e = new UsageEvents.Event();
            // Holds the start time of the last foreground event that has no matching background
            // event yet; 0 means no session is open.
            long tmpEndTime = 0;
            while (events.hasNextEvent()) {
                events.getNextEvent(e);
                // Events for other packages are skipped. A second foreground event before a
                // background one replaces the start time, so only the latest start counts.
                if (e.getPackageName().equals(mission.mApp.identifier)) {
                    if (e.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        tmpEndTime = e.getTimeStamp();
                    } else if (e.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND && tmpEndTime > 0) {
                        long endTime = e.getTimeStamp();
                        UsageStatsInfo info = new UsageStatsInfo();
                        info.setPackageName(mission.mApp.identifier);
                        info.setStartStamp(tmpEndTime);
                        info.setStopStamp(endTime);
                        info.setTotalTime(endTime - tmpEndTime);
                        info.setUseDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(tmpEndTime)));
                        Log.e("===", mission.mApp.identifier + "====" + tmpEndTime + "==" + endTime);
                        usageStatsInfoDao.insertOrReplace(info);
                        // Moves the cursor to 1 ms after the session end, so the next call does
                        // not record this session again. A session still in the foreground when
                        // the query ends is not saved and does not move the cursor, so it is read
                        // again next time.
                        PrefUtils.putLong("mission_add_usage_stats_time" + mission.getKey(), endTime + 1);
                        tmpEndTime = 0;
                    }
                }
            }
        }
    }

    /**
     * onSuccess gets the server RequestResult from handleMissionAction and null from the terms
     * dialog. onFailed gets the server's non-zero code, or 0 when the terms dialog is cancelled.
     */
    public interface ResultCallback {
        void onSuccess(Object result);

        void onFailed(int code);
    }
}
