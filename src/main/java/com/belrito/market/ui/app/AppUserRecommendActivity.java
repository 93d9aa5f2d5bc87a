package com.belrito.market.ui.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.UserManager;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.functions.Action1;

/**
 * Lets a user recommend a game: its name, a title and the recommendation text, sent as a multipart
 * form to /recommend/add. The unsent draft is kept in the preferences and restored on the next
 * visit; a successful submit clears it.
 */
public class AppUserRecommendActivity extends BaseActivity {
    private EditText nameText;
    private EditText titleText;
    private EditText contentText;
    private TextView submitButton;
    private boolean submitted = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_recommend);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.user_recommend_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        nameText = (EditText) findViewById(R.id.et_recommend_name);
        titleText = (EditText) findViewById(R.id.et_recommend_title);
        contentText = (EditText) findViewById(R.id.et_recommend_content);

        nameText.setText(PrefUtils.getString(PrefUtils.KEY_USER_RECOMMEND_NAME, ""));
        titleText.setText(PrefUtils.getString(PrefUtils.KEY_USER_RECOMMEND_TITLE, ""));
        contentText.setText(PrefUtils.getString(PrefUtils.KEY_USER_RECOMMEND_CONTENT, ""));

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        };
        nameText.addTextChangedListener(watcher);
        titleText.addTextChangedListener(watcher);
        contentText.addTextChangedListener(watcher);
        EventTracker.trackEvent(this, "enter_user_recommend");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_user_recommend_preview, menu);
        MenuItem item = menu.findItem(R.id.action_submit);
        submitButton = (TextView) item.getActionView().findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    submit();
                } else {
                    UserManager.getInstance().startLogin(AppUserRecommendActivity.this, new UserManager.LoginResultCallback() {
                        @Override
                        public void onSuccess() {
                            submit();
                        }

                        @Override
                        public void onFailed(int errorCode) {
                        }
                    });
                }
            }
        });
        updateSubmitState();
        return super.onCreateOptionsMenu(menu);
    }

    private void updateSubmitState() {
        if (submitButton != null) {
            submitButton.setEnabled(!TextUtils.isEmpty(text(nameText))
                    && !TextUtils.isEmpty(text(titleText))
                    && !TextUtils.isEmpty(text(contentText)));
        }
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void submit() {
        Map<String, RequestBody> parts = new HashMap<>();
        MediaType textType = MediaType.parse("text/plain");
        parts.put("name", RequestBody.create(textType, text(nameText)));
        parts.put("title", RequestBody.create(textType, text(titleText)));
        parts.put("content", RequestBody.create(textType, text(contentText)));

        final ProgressDialog progressDialog = ProgressDialog.displayProgressDialog(this, null, null, false);
        addSubscription(NetUtils.getApiService().addRecommend(parts)
                .compose(new RequestResultTransformer<Void>())
                .subscribe(new Action1<RequestResult<Void>>() {
                    @Override
                    public void call(RequestResult<Void> result) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        if (result.code == 0) {
                            submitted = true;
                            PrefUtils.putString(PrefUtils.KEY_USER_RECOMMEND_NAME, "");
                            PrefUtils.putString(PrefUtils.KEY_USER_RECOMMEND_TITLE, "");
                            PrefUtils.putString(PrefUtils.KEY_USER_RECOMMEND_CONTENT, "");
                            EventTracker.trackEvent(AppUserRecommendActivity.this, "user_recommend_submit_success");
                            ToastUtils.showShortToast(R.string.submit_success);
                            setResult(RESULT_OK);
                            finish();
                        } else if (result.code == -902) {
                            ToastUtils.showShortToast(R.string.pull_refresh_network_error);
                        } else {
                            ToastUtils.showShortToast(R.string.user_recommend_fail);
                        }
                    }
                }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!submitted) {
            PrefUtils.putString(PrefUtils.KEY_USER_RECOMMEND_NAME, text(nameText));
            PrefUtils.putString(PrefUtils.KEY_USER_RECOMMEND_TITLE, text(titleText));
            PrefUtils.putString(PrefUtils.KEY_USER_RECOMMEND_CONTENT, text(contentText));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
