package com.belrito.market.ui.login;

import android.content.Intent;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.market.business.UserManager;

/**
 * An activity that can host the Facebook login: the login dialog answers through
 * onActivityResult, which is handed to the CallbackManager of UserManager so that its login
 * callback fires.
 */
public class LoginSupportedActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UserManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
