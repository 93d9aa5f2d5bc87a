/*
 * Sends the typed feedback through another app. sendFeedback trims the text and appends the stored
 * user id when logged in. It passes the text to ActivityLauncher.openContact with the feedback
 * title string, and it closes the screen only when that call succeeds.
 */
package com.belrito.market.ui.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.business.UserManager;
import com.belrito.market.data.AppConstants;

/**
 * Feedback from the drawer: the text goes by mail to AppConstants.FEEDBACK_EMAIL, with the user
 * id when logged in.
 */
public class AliActivity extends BaseActivity {

    private EditText feedbackEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.drawer_menu_feedback);

        feedbackEdit = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    private void sendFeedback() {
        String text = feedbackEdit.getText().toString().trim();
        // Whitespace-only text is empty after trim, so it gets the hint toast and nothing is sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToast(R.string.other_feedback_hint);
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            // The id is read from preferences, falling back to 0 when none was stored, and is
            // separated from the text by one blank line.
            text = text + "\n\n" + getString(R.string.other_feedback_user, String.valueOf(PrefUtils.getLong(PrefUtils.KEY_USER_ID, 0L)));
        }
        // On false the screen stays open with the typed text intact, and a toast is shown.
        if (ActivityLauncher.openContact(this, AppConstants.FEEDBACK_EMAIL, getString(R.string.drawer_menu_feedback), text)) {
            finish();
        } else {
            ToastUtils.showShortToast(R.string.other_feedback_no_mail);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so it acts like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
