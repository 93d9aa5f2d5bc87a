/*
 * Runs the startup screen. It either shows a one-time welcome flow or a splash layout, and then
 * sends the user on to the next screen. On the splash path a 2-second timer waits for an ad. If an
 * ad loads first, it cancels that timer and starts a 5.1-second countdown drawn on the skip ring
 * instead. When either timer ends, or the user taps skip, openNextScreen runs. Meanwhile
 * initAppData sends network requests: the startup config writes server offsets, user state and
 * key/value configs to preferences and posts bus events, and the recommended-apps request fills a
 * field that openNextScreen later reads to pick its target.
 */
package com.belrito.market.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.iid.FirebaseInstanceId;
import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.base.BaseApplication;
import com.belrito.commonlib.ui.CommonRotateProgress;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.Logger;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.ShortcutHelper;
import com.belrito.market.R;
import com.belrito.market.bean.AdBeanCard;
import com.belrito.market.bean.App;
import com.belrito.market.bean.Apps;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.Startup;
import com.belrito.market.business.DownloadLogSync;
import com.belrito.market.business.FollowManager;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.NotificationHelper;
import com.belrito.market.business.UserManager;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.business.ad.AdManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.data.OemData;
import com.belrito.market.event.CoinChangedEvent;
import com.belrito.market.event.SignResultEvent;
import com.belrito.market.event.TimestampEvent;
import com.belrito.market.event.UserInfoChangedEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.app.AppDetailActivity;
import com.belrito.market.util.ShortcutBadgeUtils;
import com.stephentuso.welcome.WelcomeHelper;

import rx.Subscriber;
import rx.functions.Action1;

public class SplashActivity extends BaseActivity {
    /**
     * The splash timer runs for 2000 ms and ticks every 1000 ms. onTick is empty, so only onFinish
     * matters.
     */
    private static final int SPLASH_DELAY_MS = 2000;
    /**
     * Request code handed to the welcome helper. onActivityResult matches it to continue once the
     * welcome flow returns.
     */
    private static final int REQUEST_WELCOME = 13;
    private CountDownTimer splashTimer;

    /**
     * Only fetchRecommendApps sets this. If it is still null when openNextScreen runs,
     * MainActivity opens instead of the follow-recommend screen, so the route depends on whether
     * this request answers before a timer ends.
     */
    private App[] recommendApps;
    private ViewGroup adContainer;
    private WelcomeHelper welcomeScreen;
    private CommonRotateProgress skipProgress;
    private ViewGroup skipLayout;
    private CountDownTimer adCountDownTimer;

    /**
     * This is a compile-time false, so dispatchKeyEvent consumes every key event.
     */
    private static final boolean DEBUG_MODE = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key carries the version code, so the welcome flow shows once per app version. For
        // example, version 57 reads "show_welcome_activity_record57".
        String welcomeKey = "show_welcome_activity_record" + DeviceInfo.appVersionCode;
        boolean screenDisplayed = PrefUtils.getBoolean(welcomeKey, false);

        if (OemData.CT_VAL.equals("1")) {
        }

        // The welcome flow runs only when CT_VAL is "1" and it hasn't been shown for this version.
        // The flag is written right after forceShow, so the flow is not offered again even if it
        // is left unfinished.
        if (OemData.CT_VAL.equals("1") && !screenDisplayed) {
            welcomeScreen = new WelcomeHelper(this, CustomWelcomeActivity.class);
            welcomeScreen.forceShow(REQUEST_WELCOME);
            PrefUtils.putBoolean(welcomeKey, true);


        } else {
            // Splash-and-ad path. welcomeScreen stays null here, and onRestart relies on that to
            // decide whether to navigate.
            setContentView(R.layout.splash);
            initViews();
            splashTimer = new CountDownTimer(SPLASH_DELAY_MS, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {

                    // Navigates only if no ad is on screen. The ad callback normally cancels this
                    // timer first, but this check also covers a container that became visible
                    // anyway. Once cancelTimers has nulled adContainer, this condition is true.
                    if (adContainer == null || adContainer.getVisibility() != View.VISIBLE) {
                        EventTracker.trackEvent(SplashActivity.this, "ad_splash_no_fill");
                        openNextScreen();
                    }
                }
            }.start();

        }

        // Runs on both paths, so config and recommendations are fetched even while the welcome
        // flow is showing.
        initAppData();

        // Creates a home-screen shortcut once, for every channel except "googleplay". The flag is
        // stored before creating the shortcut, so it is attempted a single time.
        if (!DeviceInfo.umengChannel.equalsIgnoreCase("googleplay") && !PrefUtils.getBoolean("shortcut_added")) {
            PrefUtils.putBoolean("shortcut_added", true);
            ShortcutHelper.createShortcut(this, SplashActivity.class, R.string.app_name, R.mipmap.ic_launcher);
        }

        // Only records that this launch happened while a badge count was pending.
        if (ShortcutBadgeUtils.getBadgeNumber() > 0) {
            EventTracker.trackEvent(getActivityContext(), "icon_badger_clicked");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent key) {
        if (DEBUG_MODE) {
            return super.dispatchKeyEvent(key);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the welcome flow moves on to the next screen.
        if (requestCode == REQUEST_WELCOME) {
            //恢复到进入应用状态
            openNextScreen();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancels all timers, so a splash returning to the foreground (for example after an
        // ad click opened something else) would otherwise sit idle. It therefore navigates
        // directly. On the welcome path, onActivityResult does this instead.
        if (welcomeScreen == null) {
            openNextScreen();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops timers while hidden so none of them fires openNextScreen in the background. This
        // also nulls the ad views, which makes late ad callbacks do nothing.
        cancelTimers();
    }

    private void initViews() {
        // Views are looked up defensively. All the ad logic below runs only if the layout has the
        // ad container.
        adContainer = (ViewGroup) findViewById(R.id.rl_ad);
        skipLayout = (ViewGroup) findViewById(R.id.skip_layout);
        skipProgress = (CommonRotateProgress) findViewById(R.id.skip_action_image);
        if (adContainer != null) {
            if (skipLayout != null) {
                skipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNextScreen();
                        EventTracker.trackEvent(SplashActivity.this, "ad_splash_skip");

                    }
                });
            }

            // The ad request is registered with addSubscription. Its result is used only when code
            // is 0 and the ad list is non-empty. A non-zero code hides the container, so the
            // splash timer will navigate.
            addSubscription(NetUtils.getApiService().getAd(4)
                    .compose(new RequestResultTransformer<>())
                    .subscribe(new Action1<RequestResult<AdBeanCard>>() {
                        @Override
                        public void call(RequestResult<AdBeanCard> result) {
                            handleAdResult(result);
                        }

                        public void handleAdResult(RequestResult<AdBeanCard> result) {
                            if (result.code == 0) {
                                if (result.result != null && result.result.ads != null && result.result.ads.size() > 0) {
                                    // Loads ads only while the container is GONE, so an ad already
                                    // showing isn't replaced. After cancelTimers nulls the field,
                                    // a late response is ignored.
                                    if (adContainer != null && adContainer.getVisibility() == View.GONE) {
                                        AdManager.getInstance().loadAdList(SplashActivity.this, result.result.ads, adContainer, 0, new AdCallback() {
                                            @Override
                                            public void onAdLoaded() {

                                                // adContainer is null here if navigation already
                                                // happened, and then the loaded ad is ignored.
                                                if (adContainer != null) {

                                                    // Cancels the 2-second splash timer so its onFinish
                                                    // can't navigate while the ad is showing.
                                                    if (splashTimer != null) {
                                                        splashTimer.cancel();
                                                    }


                                                    if (skipLayout != null) {
                                                        skipLayout.setVisibility(View.VISIBLE);
                                                    }

                                                    adContainer.setVisibility(View.VISIBLE);


                                                    if (skipProgress != null) {
                                                        skipProgress.setShow(true);
                                                        // The ring starts full and drains as the ad
                                                        // countdown ticks.
                                                        skipProgress.setProgress(100, true);
                                                    }

                                                    // Ad countdown of 5100 ms with 50 ms ticks. Progress
                                                    // is remaining × 100 / 5000, so 2500 ms left shows
                                                    // 50 and 50 ms left shows 1.
                                                    adCountDownTimer = new CountDownTimer(5100, 50) {
                                                        @Override
                                                        public void onTick(long millisUntilFinished) {

                                                            if (skipProgress != null) {
                                                                skipProgress.setProgress((int) (millisUntilFinished * 100 / 5000), true);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            // Forces the ring to 0, since the last tick rarely
                                                            // lands exactly on zero.
                                                            if (skipProgress != null) {
                                                                skipProgress.setProgress(0, true);
                                                            }
                                                            openNextScreen();

                                                        }
                                                    }.start();
                                                }
                                            }

                                            @Override
                                            public void onAdFailed() {
                                                // On failure, the ad and skip button are hidden. The
                                                // splash timer is still running, and its onFinish
                                                // then sees a non-visible container and navigates.
                                                if (adContainer != null) {
                                                    adContainer.setVisibility(View.GONE);
                                                }

                                                if (skipLayout != null) {
                                                    skipLayout.setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void onAdClicked() {
                                                // A click stops the auto-advance. Leaving for the ad
                                                // triggers onStop, and coming back triggers
                                                // onRestart, which navigates.
                                                if (adCountDownTimer != null) {
                                                    adCountDownTimer.cancel();
                                                }
                                            }

                                            @Override
                                            public void onAdClosed() {

                                            }
                                        });
                                    }
                                }
                            } else {
                                if (adContainer != null) {
                                    adContainer.setVisibility(View.GONE);
                                }
                            }
                        }
                    }));
        }

    }


    /**
     * Cancels timers first so no other timer or callback can start a second navigation. Nulling
     * adContainer also turns later ad callbacks into no-ops.
     */
    private void openNextScreen() {

        cancelTimers();

        // Reads the OEM page values that fetchStartupConfig stores in "pref_configs", whether from
        // this launch or an earlier one.
        SharedPreferences preferences = BaseApplication.getAppContext().getSharedPreferences("pref_configs", Context.MODE_PRIVATE);
        String pagename = preferences.getString("oempagename", "");
        String appDetailPageHref = preferences.getString("oemAppDetail", "");
        // Opens the app detail page from a URL only if all of these hold: CT_VAL isn't "1", the
        // page name is exactly "AppDetail", the href is non-empty, and "oemappdetailtag" is unset.
        // Setting that tag afterwards makes this happen once.
        if (!OemData.CT_VAL.equals("1") && !TextUtils.isEmpty(pagename) && pagename.equals("AppDetail") && !TextUtils.isEmpty(appDetailPageHref) && !PrefUtils.getBoolean("oemappdetailtag", false)) {
            //从url跳转
            DeviceInfo.isDebugMode = true;
            Intent intent = new Intent(SplashActivity.this, AppDetailActivity.class);
            intent.putExtra("URL", appDetailPageHref);
            startActivity(intent);
            PrefUtils.putBoolean("oemappdetailtag", true);
        } else if (recommendApps == null) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            // Passes the recommended apps as an extra. Setting FOLLOW_RECOMMEND stops initAppData
            // from fetching them on later launches, so this screen appears once.
            Intent intent = new Intent(SplashActivity.this, FollowRecommendActivity.class);
            intent.putExtra("RECOMMEND_APPS", recommendApps);
            startActivity(intent);
            PrefUtils.putBoolean("FOLLOW_RECOMMEND", true);
        }

        // Finishing removes the splash from the back stack.
        finish();
    }

    private void cancelTimers() {
        // Nulling the views makes the ad callbacks and the splash onFinish treat the ad as absent.
        // Nulling the timers makes repeated calls harmless.
        adContainer = null;
        skipLayout = null;
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }

        if (adCountDownTimer != null) {
            adCountDownTimer.cancel();
            adCountDownTimer = null;
        }
    }

    private void initAppData() {
        FunctionLogSync.recordEvent(40000141, 0, 1);
        fetchStartupConfig();
        // After FOLLOW_RECOMMEND is set, recommendApps stays null on later launches, and
        // openNextScreen always picks MainActivity or the detail page.
        if (!PrefUtils.getBoolean("FOLLOW_RECOMMEND")) {
            fetchRecommendApps();
        }

        // 上传已记录的功能日志
        FunctionLogSync.uploadPendingLogs();
        DownloadLogSync.reconcileInstallLogs();

        Logger.debug("fcm token:" + FirebaseInstanceId.getInstance().getToken());
        // Upload is attempted on every launch while "message_token_send" is false. If the token is
        // still empty, nothing is sent this launch.
        if (!PrefUtils.getBoolean("message_token_send")) {
            String token = FirebaseInstanceId.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                NotificationHelper.uploadMessageToken(token);
            }
        }

    }

    private void fetchStartupConfig() {
        // This subscription isn't passed to addSubscription, so the activity doesn't unsubscribe
        // it on finish. Its handler writes only to preferences, singletons and the bus, not to
        // views.
        NetUtils.getApiService().getStartup(ShortcutBadgeUtils.getBadgeNumber())
                .subscribe(new Subscriber<RequestResult<Startup>>() {
                    @Override
                    public void onNext(RequestResult<Startup> result) {
                        handleStartupResult(result);
                    }

                    @Override
                    public void onCompleted() {
                        Logger.debug("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. Nothing is retried, and navigation doesn't wait
                        // on this call.
                        Logger.debug(Log.getStackTraceString(e));
                    }

                    public void handleStartupResult(RequestResult<Startup> result) {
                        if (result != null && result.code == 0 && result.result != null) {
                            // 同步关注列表
                            FollowManager.getInstance().syncFollowsFromServer();
                            // 同步服务器时间
                            long now = System.currentTimeMillis() / 1000;
                            // Stores the server-minus-local offset in seconds. For example, a
                            // serverTime of 1000100 with a local time of 1000000 stores 100.
                            PrefUtils.putLong("SERVER_TIME_SYNC", result.result.serverTime - now);

                            PrefUtils.putLong("USER_ID", result.result.userId);

                            // The server reports a logged-out session while local state is logged
                            // in, so the local login data is cleared.
                            if (!result.result.isLogin && UserManager.getInstance().isLogin()) {
                                //服务端未登录，清除本地登录数据
                                UserManager.getInstance().invalid();
                            }
                            // Only logged-in users get their coin balance updated from "available"
                            // and a CoinChangedEvent.
                            if (result.result.isLogin) {
                                UserManager.getInstance().getUserInfo().coin = result.result.available;
                                RxBus.get().post(new CoinChangedEvent(result.result.available));
                            }

                            //设置用户贡献标记
                            UserManager.getInstance().getUserInfo().contributor = result.result.isContributor;
                            // Stores the sign-in state and reward, then posts sign and user-info
                            // events so that listeners refresh.
                            PrefUtils.putBoolean("USER_SIGN", result.result.sign.isSign);
                            PrefUtils.putInt("user_not_login_sign_reward_tip", result.result.sign.reward);
                            RxBus.get().post(new SignResultEvent(result.result.sign.isSign, null));
                            RxBus.get().post(new UserInfoChangedEvent(UserManager.getInstance().getUserInfo()));

                            RxBus.get().post(new TimestampEvent(result.result.userId));


                            // Writes each act key→url pair into "pref_urls" in one batch.
                            if (result.result.acts != null && result.result.acts.length > 0) {
                                SharedPreferences.Editor preferences = getSharedPreferences("pref_urls", Context.MODE_PRIVATE).edit();
                                for (Startup.KeyUrl keyUrl : result.result.acts) {
                                    preferences.putString(keyUrl.key, keyUrl.url);
                                }
                                preferences.apply();
                            }

                            // Writes each client config pair into "pref_configs". Reading LogType
                            // straight after apply() sees the new value, because apply updates the
                            // in-memory preferences at once. A non-empty LogType replaces
                            // DeviceInfo.sdkVersion.
                            if (result.result.clientConfig != null && result.result.clientConfig.length > 0) {
                                SharedPreferences preferences = getSharedPreferences("pref_configs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                for (Startup.KeyValue keyValue : result.result.clientConfig) {
                                    editor.putString(keyValue.key, keyValue.value);
                                }
                                editor.apply();
                                String type = preferences.getString("LogType", null);
                                if (!TextUtils.isEmpty(type)) {
                                    DeviceInfo.sdkVersion = type;
                                }
                            }

                            // Only a non-empty page name or href, or a non-zero pageId, overwrites
                            // the stored value, so earlier values stay when the server sends
                            // blanks. openNextScreen reads these keys.
                            if (result.result.oemConfig != null) {
                                SharedPreferences.Editor preferences = getSharedPreferences("pref_configs", Context.MODE_PRIVATE).edit();
                                if (!TextUtils.isEmpty(result.result.oemConfig.pageName)) {
                                    preferences.putString("oempagename", result.result.oemConfig.pageName);
                                }
                                if (!TextUtils.isEmpty(result.result.oemConfig.oemAppDetail)) {
                                    preferences.putString("oemAppDetail", result.result.oemConfig.oemAppDetail);
                                }

                                if (result.result.oemConfig.pageId != 0) {
                                    preferences.putInt("oempageid", result.result.oemConfig.pageId);
                                }
                                preferences.apply();
                            }
                        }
                    }
                });
    }

    private void fetchRecommendApps() {
        addSubscription(NetUtils.getApiService().getRecommendApps()
                .compose(new RequestResultTransformer<Apps>())
                .subscribe(new Action1<RequestResult<Apps>>() {
                    @Override
                    public void call(RequestResult<Apps> result) {
                        if (result.code == 0 && result.result != null) {
                            // Arrives asynchronously. If openNextScreen already ran, the value
                            // goes unused. A null apps array also leads to MainActivity.
                            recommendApps = result.result.apps;
                        }
                    }
                }));
    }

    private void reportInstalledApps() {
        addSubscription(NetUtils.getApiService().reportInstall(DeviceInfo.installedPackages.values())
                .compose(new RequestResultTransformer<Void>())
                .subscribe(new Action1<RequestResult<Void>>() {
                    @Override
                    public void call(RequestResult<Void> result) {
                        handleResult(result);
                    }

                    public void handleResult(RequestResult<Void> result) {
                        if (result.code == 0) {
                        }
                    }
                }));
    }
}
