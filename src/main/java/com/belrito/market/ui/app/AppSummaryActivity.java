/*
 * Lets a signed-in user write a short reason recommending an app and post it to the server.
 * onCreate reads the app from the launching intent and closes at once if it is absent. Otherwise
 * it inflates the editor, binds views, registers with RxBus and sets up the toolbar and the text
 * watcher. The submit action sits in the options menu, starts disabled and is enabled only while
 * the text is non-blank. Tapping it runs login first when needed; submitSummary then posts the
 * trimmed text and, on result code 0, returns RESULT_OK and finishes.
 */
package com.belrito.market.ui.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.PostAppReason;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.UserManager;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.util.Navigator;

import rx.functions.Action1;

public class AppSummaryActivity extends BaseActivity {
    /**
     * Context passed to the loading dialog, the tracker and the navigator. It is set only when the
     * app extra is present.
     */
    private Context mContext;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.edit_summary)
    EditText summaryText;
    /**
     * Action view inside the menu item. It is null until the menu has been created, which is why
     * the text watcher checks it.
     */
    private TextView submitButton;
    /**
     * The app being recommended. Its id, position and positionIndex are copied into the request.
     */
    private App app;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing without a layout when the extra is missing keeps initView and submitSummary
        // from ever reading a null app.
        app = (App)getIntent().getSerializableExtra("DETAIL_BEAN");
        if (app == null){
            finish();
        }else {
            setContentView(R.layout.app_summary_edit);
            mContext = this;
            ButterKnife.bind(this);
            RxBus.get().register(this);

            initView();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_user_recommend_preview, menu);
        MenuItem item = menu.findItem(R.id.action_submit);
        // The submit control is a custom action view, so its click listener is set here rather
        // than handled in onOptionsItemSelected.
        submitButton = (TextView)item.getActionView().findViewById(R.id.tv_submit);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user is not logged in, submission waits for the login callback. A
                // failed login does nothing and leaves the typed text in place.
                if (!UserManager.getInstance().isLogin()){
                    UserManager.getInstance().startLogin(AppSummaryActivity.this, new UserManager.LoginResultCallback() {
                        @Override
                        public void onSuccess() {
                            submitSummary();
                        }

                        @Override
                        public void onFailed(int error) {

                        }
                    });
                }else {
                    submitSummary();
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initView() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(app.name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Submit is only enabled while the summary has non-blank text
        TextWatcher tw = new TextWatcher() {
            @Override
            public void  beforeTextChanged (CharSequence s, int start, int count, int after) {}
            @Override
            public void  onTextChanged (CharSequence s, int start, int before, int count) {}
            @Override
            public void  afterTextChanged (Editable editable) {
                if (submitButton != null && summaryText != null) {
                    String value = summaryText.getText().toString();
                    // Whitespace-only text such as three spaces trims to empty and keeps submit
                    // disabled.
                    if (TextUtils.isEmpty(value != null ? value.trim() : value)) {
                        submitButton.setEnabled(false);
                    }else {
                        submitButton.setEnabled(true);
                    }
                }
            }
        };
        summaryText.addTextChangedListener(tw);
    }

    private void submitSummary(){
        String summary = summaryText.getText().toString();
        summary = summary != null ? summary.trim() : summary;
        // Blank text sends no request and shows no message.
        if (!TextUtils.isEmpty(summary)){
            final ProgressDialog progressDialog = ProgressDialog.displayProgressDialog(mContext, null, null, false);
            PostAppReason request = new PostAppReason();
            request.appId = app.id;
            request.reason = summary;
            request.position = app.position;
            request.positionIndex = app.positionIndex;

            addSubscription(NetUtils.getApiService().reportApp(request)
                    .compose(new RequestResultTransformer<Void>())
                    .subscribe(new Action1<RequestResult<Void>>() {
                        @Override
                        public void call(RequestResult<Void> result) {
                            // The dialog is closed before the result is examined, so it never
                            // stays up after a reply.
                            if (progressDialog != null){
                                progressDialog.cancel();
                            }
                            // Only code 0 counts as success. A null result or any other code shows
                            // the failure toast and keeps the screen open for another try.
                            if (result != null && result.code == 0){
                                EventTracker.trackEvent(mContext, "app_summary_summit_success");
                                ToastUtils.showShortToast(R.string.submit_success);
                                setResult(RESULT_OK);
                                finish();
                            }else {
                                ToastUtils.showShortToast(R.string.user_recommend_fail);
                            }
                        }
                    }));
        }
    }

    /**
     * Opens the page that explains the summary rules, through the app's navigator.
     */
    @OnClick(R.id.summary_rule_layout)
    public void onRuleClick(){
        Navigator.openUrl(mContext, "http://www.appstore.example/other/explain.html");
    }
}
