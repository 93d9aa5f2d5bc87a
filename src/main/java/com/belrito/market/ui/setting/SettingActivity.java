/*
 * Builds the settings screen in onCreate and connects four controls to their actions. A switch
 * stores the notice-bar preference inverted and shows or cancels the fixed notification. A text
 * shows the image cache size and clears the cache. A text shows the installed version name and
 * asks the server for a newer build. A logout button appears only for a logged-in user.
 * checkUpdate compares the server's answer with the versionCode read in onCreate, so onCreate must
 * run first.
 */
package com.belrito.market.ui.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.CheckUpdate;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.NotificationHelper;
import com.belrito.market.business.UserManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.util.CacheUtils;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;

import rx.functions.Action1;

/**
 * Settings: the fixed notice bar (pref notice_bar_btn, true turns it off), the image cache, a
 * manual update check and logout.
 */
public class SettingActivity extends BaseActivity {

    private TextView clearCacheText;
    /**
     * Set only in onCreate. If the package lookup fails it stays 0, and then any server
     * versionCode above 0 counts as newer.
     */
    private int versionCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.other_setting_title);

        SwitchCompat noticeBarSwitch = (SwitchCompat) findViewById(R.id.sw_notice_bar);
        // The preference records "turned off", so the switch shows its negation. With nothing
        // stored, the default false makes the switch start checked, with the bar on.
        noticeBarSwitch.setChecked(!PrefUtils.getBoolean(PrefUtils.KEY_NOTICE_BAR_BTN, false));
        // The listener is attached after setChecked, so setting the initial state neither writes
        // the preference again nor shows or cancels the notification.
        noticeBarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written before the notification call. Checking the switch stores false and shows
                // the bar; unchecking stores true and cancels it.
                PrefUtils.putBoolean(PrefUtils.KEY_NOTICE_BAR_BTN, !isChecked);
                if (isChecked) {
                    NotificationHelper.showNoticeBar(getApplicationContext());
                } else {
                    NotificationHelper.cancelFixedNotification(getApplicationContext());
                }
            }
        });

        clearCacheText = (TextView) findViewById(R.id.tv_clear_cache);
        showCacheSize();
        clearCacheText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });

        // Starts empty so the label still formats when getPackageInfo throws.
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView checkUpdateText = (TextView) findViewById(R.id.tv_check_update);
        checkUpdateText.setText(getString(R.string.other_setting_check_update, versionName));
        checkUpdateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });

        Button logoutButton = (Button) findViewById(R.id.btn_logout);
        // Visibility is decided once here. A login or logout while this screen is open does not
        // change it.
        logoutButton.setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().logout();
                // After logout the screen closes instead of staying open with a button that no
                // longer applies.
                finish();
            }
        });
    }

    /**
     * Reads the size on the calling thread. It runs once in onCreate and again on the main thread
     * after a clear.
     */
    private void showCacheSize() {
        long size = CacheUtils.getImageCacheSize(this);
        clearCacheText.setText(getString(R.string.other_setting_clear_cache, NumberFormatter.formatFileSize(size, true)));
    }

    /**
     * Glide clears its disk cache off the main thread only.
     */
    private void clearCache() {
        // The application context is captured for the background task rather than the activity.
        final Context appContext = getApplicationContext();
        TaskRunner.postBackground(new Runnable() {
            @Override
            public void run() {
                CacheUtils.clearImageCache(appContext);
                TaskRunner.postMain(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(R.string.other_setting_cache_cleared);
                        // The clear can finish after the user has left. The toast still shows, but
                        // the size label is refreshed only while the activity is not finishing.
                        if (!isFinishing()) {
                            showCacheSize();
                        }
                    }
                });
            }
        });
    }

    private void checkUpdate() {
        addSubscription(NetUtils.getApiService().checkUpdate(DeviceInfo.checkUpdateUrl)
                .compose(new RequestResultTransformer<CheckUpdate>(0))
                .subscribe(new Action1<RequestResult<CheckUpdate>>() {
                    @Override
                    public void call(RequestResult<CheckUpdate> result) {
                        // An alert needs code 0, a non-null result and a strictly greater server
                        // versionCode. For example, with 12 installed, 13 opens the alert, while
                        // 12 falls through to the no-update toast.
                        if (result.code == 0 && result.result != null && result.result.versionCode > versionCode) {
                            Navigator.showUpdateAlert(SettingActivity.this, result.result);
                        } else if (result.code == 0 || result.code == RequestResult.CODE_NO_UPDATE) {
                            ToastUtils.showShortToast(R.string.other_setting_no_update);
                        } else if (result.code == RequestResult.ERROR_NET) {
                            ToastUtils.showShortToast(R.string.empty_network_error);
                        } else {
                            ToastUtils.showShortToast(R.string.empty_server_error);
                        }
                    }
                }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate goes through onBackPressed, so it behaves like the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
