package com.belrito.market.ui.login;

import android.app.Activity;
import android.os.Bundle;

import com.belrito.market.R;
import com.belrito.market.business.UserManager;
import com.belrito.market.event.LoginEvent;
import com.belrito.market.event.LoginFailedEvent;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

/**
 * Runs the Facebook login and waits for the app's own session; it closes with RESULT_OK once
 * the user is logged in, or RESULT_CANCELED when the login failed.
 */
public class LoginWaitingActivity extends LoginSupportedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_waiting);
        RxBus.get().register(this);
        if (savedInstanceState == null) {
            UserManager.getInstance().login(this);
        }
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event.loggedIn) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Subscribe
    public void onLoginFailed(LoginFailedEvent event) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }
}
