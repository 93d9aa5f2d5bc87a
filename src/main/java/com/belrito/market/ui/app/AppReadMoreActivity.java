/*
 * Shows the full details of an App passed in under the DETAIL_BEAN extra: HTML description, update
 * date, vendor and a grid of tags. Tags load asynchronously. Until they arrive, tagAdapter stays
 * null, and later tag events and the resume check are ignored. A failed load shows an error tip
 * with tap-to-retry, and a successful one builds a three-column grid. While the activity is alive,
 * RxBus AppTagEvents add tags to or remove them from the adapter. A one-time vote hint is shown
 * the first time tags are present, and adding a tag requires a login first.
 */
package com.belrito.market.ui.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.ui.SpacingItemDecoration;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.ViewAnimUtil;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.AppTag;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.UserManager;
import com.belrito.market.event.AppTagEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.LoadingStateHelper;
import com.belrito.market.util.HtmlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class AppReadMoreActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_app_tags)
    RecyclerView mAppTags;
    @BindView(R.id.tv_desc)
    TextView mDesc;
    @BindView(R.id.tv_update_time)
    TextView mUpdateTime;
    @BindView(R.id.tv_vendor)
    TextView mVendor;
    @BindView(R.id.rl_empty_container)
    RelativeLayout mEmptyContainer;
    @BindView(R.id.ll_vote_tips)
    LinearLayout mVoteTips;
    /**
     * Non-null after onCreate passes its check; every later method reads app.id or the whole bean
     * from it.
     */
    private App app;
    /**
     * Drives the loading and error tips inside mEmptyContainer; created before loadAppTags so the
     * failure branch can use it.
     */
    private LoadingStateHelper emptyView;
    /**
     * Null until the first successful tag load; onTagEvent and onResume rely on that null check to
     * skip work.
     */
    private AppTagAdapter tagAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getIntent().getSerializableExtra("DETAIL_BEAN");
        // Without the bean there is nothing to show, so the activity finishes before any layout,
        // binding or request is set up.
        if (app == null) {
            finish();
            return;
        }
        setContentView(R.layout.read_more_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        emptyView = new LoadingStateHelper(mEmptyContainer);
        getSupportActionBar().setTitle(getString(R.string.description_title) + app.name);
        mDesc.setText(HtmlUtil.parseHtml(app.description));
        // The pattern uses the default locale and time zone. The long literal keeps the
        // multiplication in long arithmetic. For example, an updateTime of 86400 becomes 86400000
        // ms, which shows as 1970-01-02 in UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // updateTime is in seconds
        mUpdateTime.setText(getString(R.string.update_time) + format.format(new Date(app.updateTime * 1000L)));
        mVendor.setText(getString(R.string.vendor) + app.author);
        // The request is started before the bus registration, but events that arrive before the
        // response are still dropped by the null check in onTagEvent.
        loadAppTags();
        // Registration lets onTagEvent receive AppTagEvents; it is paired with the unregister in
        // onDestroy.
        RxBus.get().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (app != null) {
            RxBus.get().unregister(this);
        }
    }

    @Subscribe
    public void onTagEvent(AppTagEvent event) {
        if (tagAdapter == null)
            return;
        // A removal event removes the tag, and any other event adds it. When the last tag is
        // removed, the vote hint is hidden because nothing is left to vote on.
        if (event.removed) {
            tagAdapter.removeTag(event.tag);
            if (tagAdapter.isEmpty()) {
                mVoteTips.setVisibility(View.GONE);
            }
        } else {
            tagAdapter.addTag(event.tag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This repeats the check in setupTagList for tags that are already loaded. The pref flag
        // is flipped before the hint is shown, so whichever path runs first shows it and the other
        // sees false.
        if (tagAdapter != null && !tagAdapter.isEmpty()) {
            if (PrefUtils.getBoolean("show_vote_tips", true)) {
                PrefUtils.putBoolean("show_vote_tips", false);
                showVoteTips();
            }
        }
    }

    /**
     * Forwards the same App bean under the same DETAIL_BEAN key this activity was started with.
     */
    private void openAddTagPage() {
        Intent intent = new Intent(getActivityContext(), AppAddTagActivity.class);
        intent.putExtra("DETAIL_BEAN", app);
        startActivity(intent);
    }

    @OnClick(R.id.fab_add)
    public void onAddTag() {
        EventTracker.trackEvent(getActivityContext(), "goto_add_app_tag");
        // Logged-in users go straight to the add page. Otherwise login starts, and the page opens
        // only on success; a failed login does nothing.
        if (UserManager.getInstance().isLogin()) {
            openAddTagPage();
        } else {
            UserManager.getInstance().startLogin(this, new UserManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    openAddTagPage();
                }

                @Override
                public void onFailed(int judgeLevel) {
                }
            });
        }
    }

    /**
     * Builds the grid from a successful response. An empty list still gets an adapter and the
     * empty-tips header.
     */
    private void setupTagList(List<AppTag> tags) {
        mAppTags.setNestedScrollingEnabled(false);
        // Three columns, vertical, not reversed; the decoration and the span lookup below also use
        // 3.
        GridLayoutManager manager = new GridLayoutManager(getActivityContext(), 3, GridLayoutManager.VERTICAL, false);
        mAppTags.setLayoutManager(manager);
        // getDimensionPixelSize rounds and keeps any nonzero size at least one pixel, while
        // getDimensionPixelOffset on the next line truncates.
        int space = getResources().getDimensionPixelSize(R.dimen.app_tags_lr_diver);
        int space2 = getResources().getDimensionPixelOffset(R.dimen.app_tags_tp_diver);
        mAppTags.addItemDecoration(new SpacingItemDecoration(3, space, space2));
        tagAdapter = new AppTagAdapter(this, tags, app.id, false);
        View headerView = LayoutInflater.from(this).inflate(R.layout.hot_tags_empty_tips, mAppTags, false);
        tagAdapter.setHeaderView(headerView);
        // the empty tips header spans the whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return tagAdapter.isEmpty() ? 3 : 1;
            }
        });
        mAppTags.setAdapter(tagAdapter);

        // Only a non-empty list can trigger the hint, and the pref flag limits it to the first
        // time.
        if (tags.size() > 0) {
            if (PrefUtils.getBoolean("show_vote_tips", true)) {
                PrefUtils.putBoolean("show_vote_tips", false);
                showVoteTips();
            }
        }
    }

    public void hideVoteTips() {
        mVoteTips.setVisibility(View.GONE);
    }

    /**
     * The panel stays visible until its OK button is tapped; ViewAnimUtil enlarges the button's
     * touch area within the panel so it is easier to hit.
     */
    private void showVoteTips() {
        mVoteTips.setVisibility(View.VISIBLE);
        View okBtn = mVoteTips.findViewById(R.id.tv_ok);
        ViewAnimUtil.expandTouchArea(mVoteTips, okBtn, 10);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVoteTips.setVisibility(View.GONE);
            }
        });
    }

    private void loadAppTags() {
        // The response is cast from the raw Action1 argument back to RequestResult. The
        // subscription goes to addSubscription, and a retry calls this method again, creating a
        // new one.
        Subscription subscription = NetUtils.getApiService().getAppTags(app.id).compose(new RequestResultTransformer<List<AppTag>>()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                RequestResult<List<AppTag>> result = (RequestResult<List<AppTag>>) o;
                handleResult(result);
            }

            public void handleResult(RequestResult<List<AppTag>> result) {
                // Success needs both code 0 and a non-null list. Code 0 with a null result falls
                // into the error branch and shows the server-error tip.
                if (result.code == 0 && result.result != null) {
                    // Both branches log through FunctionLogSync with the same first two arguments
                    // and a different third one; the failure branch also attaches the result code
                    // as text.
                    FunctionLogSync.recordEvent(40001161, 2, 1);
                    mEmptyContainer.setVisibility(View.GONE);
                    setupTagList(result.result);
                } else {
                    FunctionLogSync.recordEventWithText(40001161, 2, 2, String.valueOf(result.code));
                    // Each tap clears the listener first so a second tap during the reload cannot
                    // start a duplicate request, then shows loading and requests again.
                    emptyView.setTipsClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.setTipsClickListener(null);
                            emptyView.showLoading();
                            loadAppTags();
                        }
                    });
                    // Only -902 selects the network-error text; any other failure, including code
                    // 0 with no result, shows the server-error text.
                    if (result.code == -902) {
                        emptyView.showTipsRes(R.string.empty_network_error);
                    } else {
                        emptyView.showTipsRes(R.string.empty_server_error);
                    }
                }
            }
        });
        addSubscription(subscription);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back, and the super result is still returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
