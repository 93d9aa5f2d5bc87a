/*
 * Shows a consent and permission screen. When the user taps grant, it requests phone-state and
 * coarse and fine location permissions through RxPermissions. On grant, denial or error,
 * completeGrant saves both checkbox choices, passes the data-collection choice to AppsFlyer
 * tracking, marks the screen as shown and finishes, opening MainActivity unless the launch set
 * onlyFinish. needsPermissionGrant is the static check that starts this screen with onlyFinish set
 * when any of the three permissions is missing.
 */
package com.belrito.market.ui.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.ui.main.MainActivity;

import rx.functions.Action1;

public class GrantPermissionGuideActivity extends AppCompatActivity {

    @BindView(R.id.collectData)
    CheckBox mCbCollectData;
    @BindView(R.id.recommendAd)
    CheckBox mCbRecommendAd;
    @BindView(R.id.grant)
    Button mBtnGrant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grant_permission_guide);

        ButterKnife.bind(this);

        mBtnGrant.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                requestPermissions();
            }
        });
    }


    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // request emits a single Boolean that is true only when all three permissions are granted.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {

                    @Override
                    public void call(Boolean granted) {
                        handleGrantResult(granted);
                    }


                    private void handleGrantResult(boolean granted) {
                        // A denial still completes the flow and only adds a toast, so the user
                        // moves on with or without the permissions.
                        if (granted) {
                            completeGrant();
                        } else {
                            ToastUtils.showShortToast("Grant Permissions Fail.");
                            completeGrant();
                        }
                    }

                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        handleGrantError(throwable);
                    }

                    // An error takes the same path as a denial: toast, completion, then the stack
                    // trace is logged.
                    private void handleGrantError(Throwable throwable) {
                        ToastUtils.showShortToast("Grant Permissions Fail.");
                        completeGrant();
                        throwable.printStackTrace();
                    }

                });


    }


    private void saveConsent() {

        PrefUtils.putBoolean("personalized_ads", mCbRecommendAd.isChecked());

        PrefUtils.putBoolean("collect_data", mCbCollectData.isChecked());

        // stopTracking takes true to stop tracking, so an unchecked collect-data box stops
        // AppsFlyer tracking and a checked box keeps it running.
        AppsFlyerLib.getInstance().stopTracking(!mCbCollectData.isChecked(), this);

    }


    private void completeGrant() {
        // The extra defaults to false, so a launch without it goes on to MainActivity.
        boolean onlyFinish = getIntent().getBooleanExtra("onlyFinish", false);

        // save consent
        saveConsent();

        // Written after the consent is saved, whatever the grant result was.
        PrefUtils.putBoolean("show_grant_permission", true);

        if (!onlyFinish) {

            startActivity(new Intent(GrantPermissionGuideActivity.this, MainActivity.class));

        }

        finish();
    }


    /**
     * Back skips completeGrant, so neither the consent nor the shown flag is saved. super finishes
     * the activity, and MainActivity is still opened unless onlyFinish is set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        boolean onlyFinish = getIntent().getBooleanExtra("onlyFinish", false);

        if (!onlyFinish) {
            startActivity(new Intent(GrantPermissionGuideActivity.this, MainActivity.class));
        }
    }


    /**
     * Returns true and starts this screen with onlyFinish set when any of the three permissions is
     * missing, so the calling activity stays underneath; returns false when all three are granted.
     */
    public static boolean needsPermissionGrant(final Activity activity) {
        final RxPermissions rxPermissions = new RxPermissions(activity);
        if (!rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE) ||
                !rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                !rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Intent intent = new Intent(activity, GrantPermissionGuideActivity.class);
            intent.putExtra("onlyFinish", true);
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
}
