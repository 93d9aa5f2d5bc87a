/*
 * Shows one gift. The gift is loaded from the "gift_detail_url" extra; the app comes from the
 * "DETAIL_BEAN_ASSIST" extra or, when that is absent, from the loaded gift. The action button is
 * drawn and handled by GiftActionHelper with SOURCE_DETAIL; once the gift is taken its code is
 * shown and can be copied. It is registered on RxBus from onCreate to onDestroy, so gift updates
 * and package changes redraw the button in place.
 */
package com.belrito.market.ui.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.Gift;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.event.GiftUpdatedEvent;
import com.belrito.market.event.PackageEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.LoadingStateHelper;
import com.belrito.market.util.HtmlUtil;
import com.belrito.market.util.NumberFormatter;
import com.belrito.market.util.PackageUtils;

import rx.functions.Action1;

/**
 * Loading, taking and update events all replace gift and then call bindGift, which reads both gift
 * and app; package events redraw only the button.
 */
public class GiftDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fl_empty_view_container)
    FrameLayout mEmptyContainer;
    @BindView(R.id.gift_detail_icon)
    ImageView mIcon;
    @BindView(R.id.gift_detail_title)
    TextView mTitle;
    @BindView(R.id.gift_item_quantity)
    TextView mQuantityText;
    @BindView(R.id.gift_quantity_process_bar)
    ProgressBar mQuantityProcess;
    @BindView(R.id.ll_need_money)
    LinearLayout mNeedMoneyLayout;
    @BindView(R.id.tv_coin)
    TextView mCoin;
    @BindView(R.id.gift_detail_content)
    TextView mContent;
    @BindView(R.id.ll_gift_code_container)
    LinearLayout mCodeContainer;
    @BindView(R.id.tv_get)
    TextView mActionButton;

    /**
     * Created only after a url was found, so a non-null value also marks that this screen
     * registered on RxBus.
     */
    private LoadingStateHelper emptyView;
    private String detailUrl;
    /**
     * May be null until the gift loads, and afterwards too if the gift carries no app; loadGift
     * and the icon choice allow for that.
     */
    private App app;
    private Gift gift;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_detail);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.gift_detail_title));
        }

        Intent intent = getIntent();
        app = (App) intent.getSerializableExtra("DETAIL_BEAN_ASSIST");
        detailUrl = intent.getStringExtra("gift_detail_url");
        // The notification click is logged only when the intent marks its type as "1".
        if ("1".equals(intent.getStringExtra("notification_message_type"))) {
            EventTracker.trackEvent(this, "click_gift_notifications_detail");
        }

        // Without a url there is no gift to load.
        if (TextUtils.isEmpty(detailUrl)) {
            finish();
            return;
        }

        emptyView = new LoadingStateHelper(mEmptyContainer);
        // Registered after emptyView is set and before the first load, so events arriving while
        // loading are received but ignored while gift is null.
        RxBus.get().register(this);
        loadGift();
        EventTracker.trackEvent(this, "gift_detail_show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // emptyView is set just before registering, so this skips unregistering when onCreate
        // ended early without a url.
        if (emptyView != null) {
            RxBus.get().unregister(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The break still reaches super, whose return value is passed back.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadGift() {
        // The install time of the app's package is sent with the request, or 0 when the app is not
        // yet known.
        long installTime = app != null ? PackageUtils.getInstallTime(app.identifier) : 0;
        addSubscription(NetUtils.getApiService().getGiftByUrl(detailUrl, installTime)
                .compose(new RequestResultTransformer<Gift>())
                .subscribe(new Action1<RequestResult<Gift>>() {
                    @Override
                    public void call(RequestResult<Gift> result) {
                        // Success needs both code 0 and a gift; anything else shows the error view
                        // with a retry.
                        if (result.code == 0 && result.result != null) {
                            gift = result.result;
                            // An app from the intent is kept over the one inside the gift.
                            if (app == null) {
                                app = gift.app;
                            }
                            mEmptyContainer.setVisibility(View.GONE);
                            bindGift();
                            GiftActionHelper.reportGiftStat(detailUrl, 2, 1);
                        } else {
                            emptyView.setTipsClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The listener is removed before retrying, so further taps do
                                    // nothing until a later failure sets it again.
                                    emptyView.setTipsClickListener(null);
                                    emptyView.showLoading();
                                    loadGift();
                                }
                            });
                            // -902 gets the network message; every other failure, including code 0
                            // with no gift, gets the server message.
                            if (result.code == -902) {
                                emptyView.showTipsRes(R.string.empty_network_error);
                            } else {
                                emptyView.showTipsRes(R.string.empty_server_error);
                            }
                            GiftActionHelper.reportGiftStat(detailUrl, 2, 2, String.valueOf(result.code));
                        }
                    }
                }));
    }

    private void bindGift() {
        if (gift == null) {
            return;
        }
        mTitle.setText(gift.name);
        mContent.setText(HtmlUtil.parseHtml(gift.content));
        // The app's icon is used only when the gift has none and the app is known; otherwise the
        // gift's icon, even if empty.
        Glide.with(this)
                .load(TextUtils.isEmpty(gift.icon) && app != null ? app.icon : gift.icon)
                .placeholder(R.drawable.place_holder)
                .crossFade()
                .into(mIcon);

        int remainingPercent = GiftActionHelper.getRemainingPercent(gift);
        mQuantityText.setText(getString(R.string.gift_quantity, remainingPercent));
        // The same value sets the bar, e.g. 35 in the label and setProgress(35).
        mQuantityProcess.setProgress(remainingPercent);

        // Exchange gifts show their credit cost; others hide the cost row.
        if (gift.isExchange) {
            mCoin.setText(NumberFormatter.formatPoints(gift.credits));
            mNeedMoneyLayout.setVisibility(View.VISIBLE);
        } else {
            mNeedMoneyLayout.setVisibility(View.GONE);
        }

        GiftActionHelper.updateActionButton(this, gift, app, mActionButton, GiftActionHelper.SOURCE_DETAIL);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftActionHelper.handleGiftClick(GiftDetailActivity.this, gift, app,
                        GiftActionHelper.SOURCE_DETAIL, v, new GiftActionHelper.OnGiftTakenListener() {
                            @Override
                            public void onGiftTaken(Gift taken) {
                                // A null gift from the helper leaves the screen as it is.
                                if (taken != null) {
                                    onGiftChanged(taken);
                                }
                            }
                        });
            }
        });

        // Runs on every bind, so the code area is rebuilt each time.
        bindCode();
    }

    /**
     * A taken gift shows its code (copyable) and how to use it. A taken gift whose code is not
     * in the loaded result has it fetched first.
     */
    private void bindCode() {
        // Cleared first so repeated binds never stack duplicate code views.
        mCodeContainer.removeAllViews();
        if (!gift.isGet) {
            mCodeContainer.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(gift.code)) {
            // The fetch result triggers a rebind only when it carries a code, which limits this
            // recursion to one extra pass.
            GiftActionHelper.fetchGiftCode(this, gift, new GiftActionHelper.OnGiftTakenListener() {
                @Override
                public void onGiftTaken(Gift taken) {
                    if (taken != null && !TextUtils.isEmpty(taken.code)) {
                        gift.code = taken.code;
                        bindCode();
                    }
                }
            });
            // Meanwhile the container is empty but keeps its previous visibility.
            return;
        }
        mCodeContainer.setVisibility(View.VISIBLE);
        // One code view is always added, built with SOURCE_LIST; a second one, built with
        // SOURCE_DETAIL, is added only when the gift has a use method.
        mCodeContainer.addView(GiftActionHelper.createCodeView(this, gift.code, gift, GiftActionHelper.SOURCE_LIST));
        if (!TextUtils.isEmpty(gift.useMethod)) {
            mCodeContainer.addView(GiftActionHelper.createCodeView(this, gift.code, gift, GiftActionHelper.SOURCE_DETAIL));
        }
    }

    /**
     * The helper hands back either the same gift with its new code or a freshly loaded copy; a
     * taken gift keeps the code it already has.
     */
    private void onGiftChanged(Gift changed) {
        // Example: holding gift A with code "X" and receiving a different object B with no code, B
        // takes "X" before it replaces A; the same object passes through unchanged.
        if (gift != null && changed != gift && TextUtils.isEmpty(changed.code)) {
            changed.code = gift.code;
        }
        gift = changed;
        // Any non-null code, even an empty string, marks the gift as taken.
        if (changed.code != null) {
            gift.isGet = true;
        }
        bindGift();
    }

    @Subscribe
    public void onGiftStatusChanged(GiftUpdatedEvent event) {
        // The event must carry the same id but a different object; an event carrying the very gift
        // shown here is skipped, since this screen already holds it.
        if (event != null && event.gift != null && gift != null && event.gift.id == gift.id && event.gift != gift) {
            onGiftChanged(event.gift);
        }
    }

    @Subscribe
    public void onPackageEvent(PackageEvent event) {
        // Only a change to the shown app's package redraws the button; the rest of the screen
        // stays as it is.
        if (gift != null && app != null && event.packageName != null && event.packageName.equals(app.identifier)) {
            GiftActionHelper.updateActionButton(this, gift, app, mActionButton, GiftActionHelper.SOURCE_DETAIL);
        }
    }
}
