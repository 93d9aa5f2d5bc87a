/*
 * Shows one gift card's details, loaded from the server by the URL passed in the "gift_detail_url"
 * extra, and lets the user redeem the card for credits. onCreate starts the load and registers for
 * RxBus events; a successful load fills the views, starts a view log and enables the redeem
 * button. Redeeming goes through login when needed, then either opens a redeem dialog or, when
 * credits fall short, offers a way to get more. A coin counter in the options menu is kept current
 * by coin-change and login events.
 */
package com.belrito.market.ui.redeem;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.Gift;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.UserManager;
import com.belrito.market.business.ViewLogManager;
import com.belrito.market.event.CoinChangedEvent;
import com.belrito.market.event.LoginEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.AlertDialog;
import com.belrito.market.ui.common.LoadingStateHelper;
import com.belrito.market.ui.gift.GiftActionHelper;
import com.belrito.market.util.HtmlUtil;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;

import rx.Subscription;
import rx.functions.Action1;

public class GiftCardDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rl_empty_container)
    RelativeLayout mEmptyContainer;
    @BindView(R.id.iv_icon)
    ImageView mIcon;
    @BindView(R.id.tv_coin)
    TextView mCoin;
    @BindView(R.id.tv_info)
    TextView mGiftCardInfo;
    @BindView(R.id.tv_use_terms)
    TextView mUseTerms;
    @BindView(R.id.tv_use_steps)
    TextView mUseSteps;
    @BindView(R.id.tv_left)
    TextView mLeft;
    @BindView(R.id.tv_redeem)
    TextView mRedeemBtn;

    /**
     * Created only when a detail URL is present; it shows the loading, error and retry states over
     * mEmptyContainer.
     */
    private LoadingStateHelper emptyStateHelper;
    private String detailUrl;
    /**
     * View-log subscription: started after the first successful load, unsubscribed in onStop, and
     * restarted in onStart.
     */
    private Subscription subscription;
    private Gift gift;
    /**
     * Coin counter in the toolbar menu; it stays null until onCreateOptionsMenu runs.
     */
    private TextView coinView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_card_detail);
        ButterKnife.bind(this);
        // Redeem stays disabled until the detail load succeeds, so the button cannot act before a
        // gift exists.
        mRedeemBtn.setEnabled(false);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(" ");

        detailUrl = getIntent().getStringExtra("gift_detail_url");
        // Without a URL there is nothing to load, so the activity finishes without creating the
        // loading helper or registering on RxBus.
        if (TextUtils.isEmpty(detailUrl)) {
            finish();
        } else {
            emptyStateHelper = new LoadingStateHelper(mEmptyContainer);
            loadGiftDetail();
            RxBus.get().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requiring a non-null subscription means a restart happens only after a load has
        // succeeded and onStop has ended the earlier log; until then, loadGiftDetail starts the
        // log itself.
        if (gift != null && subscription != null && subscription.isUnsubscribed()) {
            subscription = ViewLogManager.startViewLogByType(gift.detailUrl, 4);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the view log whenever the activity leaves the screen.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @OnClick(R.id.tv_redeem)
    public void onRedeem() {
        EventTracker.trackEvent(getActivityContext(), "take_gift_card");
        // Logged-out users are sent to log in first; tryRedeem runs only when login succeeds, and
        // a failed login does nothing.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().startLogin(this, new UserManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    tryRedeem();
                }

                @Override
                public void onFailed(int status) {

                }
            });
        } else {
            tryRedeem();
        }
    }

    private void tryRedeem() {
        if (gift != null) {
            mRedeemBtn.setEnabled(true);
            // The comparison is inclusive. For example, a 500-credit balance against a 500-credit
            // gift opens the redeem dialog, while 499 shows the not-enough-credits alert.
            if (UserManager.getInstance().getUserInfo().coin >= gift.credits) {
                BaseRedeemDialog pasteDialog;
                // PayPal gifts get their own dialog type; both types share BaseRedeemDialog, so
                // the same setGift-and-show code works for either.
                if (gift.isPayPal) {
                    pasteDialog = new RedeemPaypalDialog();
                } else {
                    pasteDialog = new RedeemDialog();
                }
                pasteDialog.setGift(gift);
                pasteDialog.show(getSupportFragmentManager(), GiftCardDetailActivity.class.getName());
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.gift_cards_dilog_credits_out)
                        .setPositiveButton(R.string.get_more_credits, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the main screen at the tab chosen by these arguments, so
                                // the user can collect more credits.
                                Navigator.openMainTab(getActivityContext(), 3, 0, "page_id_gift");
                            }
                        }, ContextCompat.getColor(getActivityContext(), R.color.blue_accent))
                        .setNegativeButton(R.string.redeem_cancel, null)
                        .create()
                        .showDialog();
            }
        } else {
            mRedeemBtn.setEnabled(false);
        }
    }

    /**
     * Runs only after a successful load has set gift, and every value shown here comes from that
     * gift.
     */
    private void bindGiftDetail() {
        getSupportActionBar().setTitle(gift.name);
        Glide.with(getActivityContext())
                .load(gift.bigIcon)
                .centerCrop().placeholder(R.drawable.place_holder_large)
                .crossFade()
                .into(mIcon);
        mCoin.setText(NumberFormatter.formatPoints(gift.credits));
        mGiftCardInfo.setText(HtmlUtil.parseHtml(gift.content));
        // Each HTML block gets web-URL autolinking plus LinkMovementMethod so the links in it can
        // be tapped.
        mGiftCardInfo.setAutoLinkMask(Linkify.WEB_URLS);
        mGiftCardInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mUseSteps.setText(HtmlUtil.parseHtml(gift.useMethod));
        mUseSteps.setAutoLinkMask(Linkify.WEB_URLS);
        mUseSteps.setMovementMethod(LinkMovementMethod.getInstance());
        mUseTerms.setText(HtmlUtil.parseHtml(gift.userTerms));
        mUseTerms.setAutoLinkMask(Linkify.WEB_URLS);
        mUseTerms.setMovementMethod(LinkMovementMethod.getInstance());
        // Remaining stock is quantity minus usedQuantity; for example, 100 issued and 37 used
        // shows 63.
        mLeft.setText(getString(R.string.left_count, Long.valueOf(gift.quantity - gift.usedQuantity)));
    }

    private void loadGiftDetail() {
        // The request is registered through BaseActivity's addSubscription, and the response goes
        // through RequestResultTransformer before reaching the Action1 below.
        this.addSubscription(NetUtils.getApiService().getGiftByUrl(detailUrl, 0L)
                .compose(new RequestResultTransformer<Gift>())
                .subscribe(new Action1<RequestResult<Gift>>() {
                    @Override
                    public void call(RequestResult<Gift> giftRequestResult) {
                        // Success needs both code 0 and a non-null result; anything else,
                        // including code 0 with no result, takes the error branch.
                        if (giftRequestResult.code == 0 && giftRequestResult.result != null) {
                            gift = giftRequestResult.result;
                            mEmptyContainer.setVisibility(View.GONE);
                            bindGiftDetail();
                            // The view log starts here for the first time, which is what later
                            // allows onStart to restart it.
                            subscription = ViewLogManager.startViewLogByType(gift.detailUrl, 4);
                            GiftActionHelper.reportGiftStat(detailUrl, 2, 1);
                            mRedeemBtn.setEnabled(true);
                        } else {
                            GiftActionHelper.reportGiftStat(detailUrl, 2, 2, String.valueOf(giftRequestResult.code));
                            // The retry listener removes itself before reloading, so a second tap
                            // during the reload cannot start another request. A new listener is
                            // set if that reload fails as well.
                            emptyStateHelper.setTipsClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    emptyStateHelper.setTipsClickListener(null);
                                    emptyStateHelper.showLoading();
                                    loadGiftDetail();
                                }
                            });
                            // -902 marks a network failure
                            if (giftRequestResult.code == -902) {
                                emptyStateHelper.showTipsRes(R.string.empty_network_error);
                            } else {
                                emptyStateHelper.showTipsRes(R.string.empty_server_error);
                            }
                        }
                    }
                })
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (emptyStateHelper != null) {
            RxBus.get().unregister(this);
        }
    }

    @Subscribe
    public void onUserCoinChanged(CoinChangedEvent coinChangedEvent) {
        if (coinView != null) {
            // The event's code field is shown as the new coin balance.
            coinView.setText(NumberFormatter.formatNumber((long) coinChangedEvent.coin));
        }
    }

    @Subscribe
    public void onLoginChanged(LoginEvent loginEvent) {
        // On login the counter appears with the user's credits from the event; on logout it is
        // hidden.
        if (loginEvent.loggedIn) {
            coinView.setVisibility(View.VISIBLE);
            coinView.setText(NumberFormatter.formatNumber((long) loginEvent.userInfo.coin));
        } else {
            coinView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.redeem, menu);
        // Keeps a reference to the counter inside the menu item's action view so the RxBus
        // handlers can update it later.
        coinView = (TextView) menu.findItem(R.id.action_coin).getActionView().findViewById(R.id.tv_coin);
        if (UserManager.getInstance().isLogin()) {
            coinView.setText(NumberFormatter.formatNumber((long) UserManager.getInstance().getUserInfo().coin));
        } else {
            coinView.setVisibility(View.GONE);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow, enabled in onCreate, acts like the back button.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
