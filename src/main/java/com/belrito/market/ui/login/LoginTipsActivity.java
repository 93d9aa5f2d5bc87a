package com.belrito.market.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.market.R;

/**
 * Tells the user what logging in gives before the Facebook login starts. The login itself runs in
 * LoginWaitingActivity, so the activity that opened these tips stays the host of the result.
 */
public class LoginTipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_tips);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginTipsActivity.this, LoginWaitingActivity.class));
                finish();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
