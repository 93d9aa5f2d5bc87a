/*
 * Holds the signed-in user as a lazily created singleton and drives Facebook login, daily sign-in
 * and logout for that user. The user fields are loaded from PrefUtils keys at construction and
 * written back by sync(). login() either reuses a still-valid Facebook access token or asks
 * LoginManager for read permissions; the Facebook result reaches mLoginCallback through the
 * registered CallbackManager, and doLogin() exchanges the token with the server. Outcomes go out
 * three ways: a one-shot LoginResultCallback, tracking tied to the weakly held activity in
 * mContextRef, and LoginEvent or LoginFailedEvent on RxBus.
 */
package com.belrito.market.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseApplication;
import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.FBLoginResult;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.SignReward;
import com.belrito.market.data.AppConstants;
import com.belrito.market.event.CoinChangedEvent;
import com.belrito.market.event.LoginEvent;
import com.belrito.market.event.LoginFailedEvent;
import com.belrito.market.event.SignResultEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.AlertDialog;
import com.belrito.market.ui.login.LoginSupportedActivity;
import com.belrito.market.ui.login.LoginTipsActivity;
import com.belrito.market.ui.login.LoginWaitingActivity;
import com.belrito.market.ui.main.SwitchAccountGuideActivity;
import com.belrito.market.util.NumberFormatter;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserManager {

    /**
     * Mutable holder for the current user; coin is changed in place by startSign and
     * RewardDialogHelper, and invalid() clears the identity fields of this same object.
     */
    public static class UserInfo {
        public long id;
        public String token;
        public String avatar;
        public String nickName;
        public boolean contributor;
        public int coin;

        public UserInfo(long id, String token, String avatar, String nickName, int coin, boolean isContributor) {
            this.id = id;
            this.token = token;
            this.avatar = avatar;
            this.nickName = nickName;
            this.coin = coin;
            this.contributor = isContributor;
        }
    }

    /**
     * onFailed receives the codes this class uses: 1 when Facebook login is cancelled, 2 on a
     * Facebook error, 3 on an unexpected server code, and 4 when the server returns 10002 or
     * 10003.
     */
    public static interface LoginResultCallback {
        void onSuccess();

        void onFailed(int code);
    }

    /**
     * Created by the first getInstance(); the constructor registers with the Facebook SDK and
     * RxBus, so those registrations happen once per instance.
     */
    private static UserManager instance;

    /**
     * Weak so this long-lived singleton does not keep an activity alive; get() returns null once
     * the activity is collected, and every use checks for that. It starts out holding null.
     */
    private WeakReference<FragmentActivity> mContextRef;
    /**
     * Bound to mLoginCallback in the constructor; getCallbackManager() hands it out so the
     * Facebook login result can be routed back here.
     */
    private CallbackManager mCallbackManager;
    private UserInfo mUserInfo;

    /**
     * Pending listener for the current attempt; it is cleared after its first onSuccess or
     * onFailed, so it fires at most once.
     */
    private LoginResultCallback mLoginResultCallback;

    /**
     * A Facebook success does not finish login by itself; its token still has to be accepted by
     * the server in doLogin.
     */
    private FacebookCallback<LoginResult> mLoginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            doLogin(loginResult.getAccessToken().getToken());
        }

        @Override
        public void onCancel() {
            notifyLoginFailed(1);
        }

        @Override
        public void onError(FacebookException e) {
            notifyLoginFailed(2);
            ToastUtils.showShortToast(R.string.login_failed);
        }
    };

    private UserManager() {
        mContextRef = new WeakReference<>(null);
        // Missing preferences fall back to id 0 and coin 0; these keys must match the ones sync()
        // writes.
        mUserInfo = new UserInfo(PrefUtils.getLong("LOGIN_ID", 0L),
                PrefUtils.getString("LOGIN_TOKERN"),
                PrefUtils.getString("LOGIN_AVATAR"),
                PrefUtils.getString("LOGIN_NICKNAME"),
                PrefUtils.getInt("LOGIN_COIN", 0),
                PrefUtils.getBoolean("USER_CONTRIBUTOR"));
        // The Facebook SDK must be up before its login manager is used.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(BaseApplication.getAppContext());
        }
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, mLoginCallback);
        // Registration lets onUserCoinChanged receive CoinChangedEvent posts, including those from
        // startSign and RewardDialogHelper.
        RxBus.get().register(this);
    }

    /**
     * Only persists the coin; the code that posts the event has already updated the in-memory
     * UserInfo.
     */
    @Subscribe
    public void onUserCoinChanged(CoinChangedEvent event) {
        PrefUtils.putInt("LOGIN_COIN", event.coin);
    }


    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }


    /**
     * A LoginFailedEvent is posted for every failure, whether or not a callback or activity is
     * present; tracking needs a live activity.
     */
    private void notifyLoginFailed(int code) {
        if (mLoginResultCallback != null) {
            mLoginResultCallback.onFailed(code);
            mLoginResultCallback = null;
        }

        FragmentActivity activity = mContextRef.get();
        if (activity != null) {
            EventTracker.trackEventWithValue(activity, "login_failed", "result", String.valueOf(code));
        }

        RxBus.get().post(new LoginFailedEvent(code));
    }

    /**
     * With a live activity the reward dialogs are fetched and shown there; without one, only a
     * success toast appears. LoginEvent carries the new UserInfo.
     */
    private void notifyLoginSuccess() {
        if (mLoginResultCallback != null) {
            mLoginResultCallback.onSuccess();
            mLoginResultCallback = null;
        }
        FragmentActivity activity = mContextRef.get();
        if (activity != null) {
            EventTracker.trackEvent(activity, "login_success");
            RewardDialogHelper.showRewards(activity);
        } else {
            ToastUtils.showShortToast(R.string.login_success);
        }
        RxBus.get().post(new LoginEvent(true, mUserInfo));
    }

    /**
     * Writes all six fields in one SharedPreferences edit with apply(), so they are committed
     * together without waiting for the disk write.
     */
    private void sync() {
        PrefUtils.getPrefs().edit().putLong("LOGIN_ID", mUserInfo.id)
                .putString("LOGIN_TOKERN", mUserInfo.token)
                .putString("LOGIN_AVATAR", mUserInfo.avatar)
                .putString("LOGIN_NICKNAME", mUserInfo.nickName)
                .putInt("LOGIN_COIN", mUserInfo.coin)
                .putBoolean("USER_CONTRIBUTOR", mUserInfo.contributor)
                .apply();
    }

    /**
     * The transformer is given the main-thread scheduler because the result branches touch views,
     * dialogs and activities. Success needs both code 0 and a non-null result.
     */
    private void doLogin(String token) {
        NetUtils.getApiService().facebookCallback(token).compose(new RequestResultTransformer<FBLoginResult>(0, AndroidSchedulers.mainThread())).subscribe(new Action1<RequestResult<FBLoginResult>>() {
            @Override
            public void call(RequestResult<FBLoginResult> result) {
                if (result.code == 0 && result.result != null) {
                    mUserInfo = new UserInfo(result.result.id, result.result.userToken, result.result.avatar, result.result.nickName,result.result.available,result.result.isContributor);
                    sync();
                    // The server's isSign flag is kept under USER_SIGN, the same key startSign
                    // sets after signing in.
                    PrefUtils.putBoolean("USER_SIGN", result.result.isSign);
                    notifyLoginSuccess();
                } else if (result.code == 10002 || result.code == 10003) {
                    // 10002: device rejected, 10003: account rejected
                    LoginManager.getInstance().logOut();
                    // With no live activity, the rejection is still reported through
                    // notifyLoginFailed(4), but no dialog is shown.
                    final FragmentActivity activity = mContextRef.get();
                    if(activity!=null && !activity.isFinishing()) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.switch_account_tips, null);
                        String msg;
                        if (result.code == 10002) {
                            msg = activity.getString(R.string.login_device_invalid);
                            EventTracker.trackEvent(activity, "login_invalid_device");
                        } else {
                            msg = activity.getString(R.string.login_account_invalid);
                            EventTracker.trackEvent(activity, "login_invalid_account");
                        }
                        ((TextView) view.findViewById(R.id.tv_message)).setText(msg);
                        // The how-to link is wired only when getApplicationInfo finds the
                        // com.facebook.katana package; otherwise NameNotFoundException hides it.
                        View howToView = view.findViewById(R.id.tv_how_to);
                        try {
                            activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                            howToView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.trackEvent(activity, "how_to_switch_account");
                                    ActivityLauncher.startActivity(activity, SwitchAccountGuideActivity.class);
                                }
                            });
                        } catch (PackageManager.NameNotFoundException e) {
                            howToView.setVisibility(View.GONE);
                        }
                        // The failure is reported before the dialog is shown, so the callback is
                        // already cleared if the user later picks switch account.
                        notifyLoginFailed(4);
                        AlertDialog dialog = new AlertDialog.Builder(activity)
                                .setCustomView(view)
                                .setTitle(R.string.common_tip)
                                .setPositiveButton(R.string.switch_account, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EventTracker.trackEvent(activity, "account_switch_account");
                                        // Switch account launches com.facebook.katana when it is
                                        // installed; otherwise the activity is stored again and
                                        // startLogin() opens LoginWaitingActivity for a fresh
                                        // attempt.
                                        try {
                                            activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                                            ActivityLauncher.launchApp(activity, "com.facebook.katana");
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                            mContextRef = new WeakReference<FragmentActivity>(activity);
                                            startLogin();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.account_unbind, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EventTracker.trackEvent(activity, "account_unbind");
                                        ActivityLauncher.openContact(activity, AppConstants.FEEDBACK_EMAIL, activity.getString(R.string.account_unbind_email_title), activity.getString(R.string.account_unbind_email_content, PrefUtils.getLong("USER_ID", 0L)));
                                    }
                                })
                                .setMinWidth(activity.getResources().getDimensionPixelSize(R.dimen.wide_dialog_width)).create();
                        dialog.showDialog();
                    } else {
                        notifyLoginFailed(4);
                    }
                } else {
                    // Any other code also logs out of Facebook, so the next login() finds no
                    // current token and asks Facebook again.
                    LoginManager.getInstance().logOut();
                    ToastUtils.showShortToast(R.string.login_failed);
                    notifyLoginFailed(3);
                }
            }
        });
    }

    public void login(LoginSupportedActivity activity) {
        // A LoginWaitingActivity does not replace mContextRef, so tracking and reward dialogs
        // still go to the activity recorded earlier.
        if (!(activity instanceof LoginWaitingActivity)) {
            mContextRef = new WeakReference<FragmentActivity>(activity);
        }
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A current, unexpired token skips the Facebook dialog and goes straight to the server.
        if (accessToken != null && !accessToken.isExpired()) {
            doLogin(accessToken.getToken());
        } else {
            String[] permissions = activity.getResources().getStringArray(R.array.facebook_permissions);
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permissions));
        }
    }

    /**
     * Uses request code 99 when an activity is alive; starting from the application context needs
     * FLAG_ACTIVITY_NEW_TASK because there is no activity task to join.
     */
    private void startLogin() {
        FragmentActivity activity = mContextRef.get();
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity,LoginWaitingActivity.class), 99);
        } else {
            Context context = BaseApplication.getAppContext();
            Intent intent = new Intent(context,LoginWaitingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Remembers the activity for later login reporting and opens LoginTipsActivity; with a null
     * activity it launches from the application context and nothing is remembered.
     */
    public void startLogin(FragmentActivity activity) {
        if (activity != null) {
            mContextRef = new WeakReference<>(activity);
            ActivityLauncher.startActivity(activity, LoginTipsActivity.class);
        } else {
            ActivityLauncher.startActivity(BaseApplication.getAppContext(), LoginTipsActivity.class);
        }
    }

    public void startLogin(FragmentActivity activity, LoginResultCallback callback) {
        startLogin(activity);
        // Set after the launch call; it replaces any callback still pending from an earlier
        // attempt.
        mLoginResultCallback = callback;
    }

    /**
     * Signs the user in for the day. The share dialog needs a live activity, but on code 0 with a
     * result the USER_SIGN flag, SignResultEvent and coin update happen regardless of the
     * activity.
     */
    public void startSign(final FragmentActivity activity, final View shareView) {
        NetUtils.getApiService().sign().compose(new RequestResultTransformer<SignReward>())
                .subscribe(new Action1<RequestResult<SignReward>>() {
                    @Override
                    public void call(RequestResult<SignReward> result) {
                        if (result.code == 0) {
                            if (result.result != null) {
                                // When restDays is 0 the streak line is an empty string, and the
                                // share line falls back to mission_more when there is no share or
                                // its shareReward is not positive.
                                if(activity!=null && !activity.isFinishing()) {
                                    ShareBussiness.getInstance().showSignShareDialog(activity,
                                            result.result.reward,
                                            activity.getResources().getString(R.string.user_sign_success),
                                            (result.result.share != null && result.result.share.shareReward > 0) ? activity.getString(R.string.user_sign_share_integral,NumberFormatter.formatPoints(result.result.share.shareReward)):activity.getString(R.string.mission_more)
                                            ,result.result.restDays==0?"":activity.getString(R.string.user_sign_continuous_integral, result.result.restDays, NumberFormatter.formatPoints(result.result.nextReward)),
                                            result.result.share,shareView);
                                }

                                PrefUtils.putBoolean("USER_SIGN", true);
                                RxBus.get().post(new SignResultEvent(true, result.result));
                                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                                int old = userInfo.coin;
                                // The reward is added to the shared UserInfo, e.g. 200 coins with
                                // a reward of 10 give 210; the CoinChangedEvent then persists it
                                // through onUserCoinChanged.
                                userInfo.coin = old + result.result.reward;
                                RxBus.get().post(new CoinChangedEvent(UserManager.getInstance().getUserInfo().coin));
                                if (activity != null) {
                                    EventTracker.trackEvent(activity, "user_sign_success");
                                    continuousSignEvent(activity,result.result.continuous);
                                }
                                FunctionLogSync.recordEventForId(result.result.continuous, 40000071, 0, 3, 1);
                            } else {
                                ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
                                if (activity != null) {
                                    EventTracker.trackEvent(activity, "user_sign_fail");
                                }
                                FunctionLogSync.recordEvent(40000071, 3, 2);
                            }
                        } else if (result.code == 30022) {
                            // For code 30022 with a result, the day is only marked signed and
                            // announced; no coin is added and no share dialog appears.
                            if (result.result != null) {
                                PrefUtils.putBoolean("USER_SIGN", true);
                                if (result.result != null && result.result.continuous != 0 && activity != null) {
                                    ToastUtils.showShortToast(activity.getString(R.string.user_sign_day, result.result.continuous));
                                }
                                RxBus.get().post(new SignResultEvent(true, result.result));
                            }
                        } else if(result.code == -902){
                            // -902 and every other non-zero code are logged and tracked the same
                            // way and differ only in the toast.
                            FunctionLogSync.recordEvent(40000071, 3, 2);
                            if (activity != null) {
                                EventTracker.trackEvent(activity, "user_sign_fail");
                            }
                            ToastUtils.showShortToast(R.string.empty_network_error);
                        } else {
                            FunctionLogSync.recordEvent(40000071, 3, 2);
                            if (activity != null) {
                                EventTracker.trackEvent(activity, "user_sign_fail");
                            }
                            ToastUtils.showShortToast(R.string.empty_server_error);
                        }
                    }
                });
    }


    /**
     * Local state is cleared in both onCompleted and onError, so logout finishes locally whatever
     * the server answers; the value in onNext is ignored.
     */
    public void logout() {
        NetUtils.getApiService().logout(mUserInfo.id, mUserInfo.token)
            .compose(new RequestResultTransformer<Void>(0))
            .subscribe(new Subscriber<RequestResult<Void>>() {
            @Override
            public void onCompleted() {
                LoginManager.getInstance().logOut();
                invalid();
            }

            @Override
            public void onError(Throwable e) {
                LoginManager.getInstance().logOut();
                invalid();
            }

            @Override
            public void onNext(RequestResult<Void> result) {

            }
        });
    }

    /**
     * Only streaks of exactly 3, 7, 12, 20 or 30 days are tracked; any other count records
     * nothing.
     */
    private void continuousSignEvent(Context context,int continuous){
        switch (continuous){
            case 3:
                EventTracker.trackEvent(context,"sign_three_day");
                break;
            case 7:
                EventTracker.trackEvent(context,"sign_seven_day");
                break;
            case 12:
                EventTracker.trackEvent(context,"sign_twele_day");
                break;
            case 20:
                EventTracker.trackEvent(context,"sign_twenty_day");
                break;
            case 30:
                EventTracker.trackEvent(context,"sign_thirty_day");
                break;
        }
    }

    /**
     * Clears identity and token but keeps coin and contributor, then persists; isLogin() becomes
     * false because the token is now null.
     */
    public void invalid() {
        mUserInfo.id = 0;
        mUserInfo.token = null;
        mUserInfo.avatar = null;
        mUserInfo.nickName = null;
        sync();
        // Listeners get the same UserInfo object with its cleared fields.
        RxBus.get().post(new LoginEvent(false, mUserInfo));
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Login state depends only on a non-null token, not on the id.
     */
    public boolean isLogin() {
        return mUserInfo.token != null;
    }
}
