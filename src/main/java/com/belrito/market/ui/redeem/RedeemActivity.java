/*
 * Hosts the redeem screen, which has a collapsing toolbar, a coin balance label, a gift card list
 * fragment and a scrolling history of exchange logs. On creation it binds the views, shows the
 * current coin count, puts GiftCardCollectionFragment into the content container, registers with
 * RxBus and requests the exchange logs. The history view starts only once logs arrive. RxBus coin
 * and login events keep the coin label current until onDestroy stops the history view and
 * unregisters. Tapping the history link opens the account detail screen, after a login step when
 * no user is signed in.
 */
package com.belrito.market.ui.redeem;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.ExchangeLog;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.UserManager;
import com.belrito.market.event.CoinChangedEvent;
import com.belrito.market.event.LoginEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.account.AccountDetailActivity;
import com.belrito.market.util.NumberFormatter;
import com.belrito.market.util.ReflectUtils;

import java.util.Arrays;

import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class RedeemActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.tv_coin)
    TextView mCoinActionText;
    @BindView(R.id.gift_history_view)
    GiftHistoryView mGiftHistoryView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeem);
        ButterKnife.bind(this);
        // On API 21 and later these flags let the content lay out behind the status bar. Older
        // versions keep the default window layout.
        if(Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // ReflectUtils applies the bold font, loaded from assets by its configured path, to the
        // collapsing title.
        ReflectUtils.setCollapsingTypeface(mCollapsingToolbarLayout, TypefaceUtils.load(getAssets(), getString(R.string.bold_font_path)));

        // User info is read only when isLogin is true. A logged-out user sees 0 instead.
        if(UserManager.getInstance().isLogin()) {
            mCoinActionText.setText(NumberFormatter.formatNumber(UserManager.getInstance().getUserInfo().coin));
        }
        else
        mCoinActionText.setText("0");


        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new GiftCardCollectionFragment()).commit();
        }
        // Registration lets the coin and login subscribers below receive events, and onDestroy
        // undoes it. Without the unregister, RxBus would keep calling a destroyed activity.
        RxBus.get().register(this);
        loadGiftHistory();
    }

    private void loadGiftHistory() {
        // The subscription goes to addSubscription. The transformer is built with argument 0 and
        // typed for an ExchangeLog array.
        addSubscription(NetUtils.getApiService().getExchangeLogs().compose(new RequestResultTransformer<ExchangeLog[]>(0)).subscribe(handleGiftHistory()));
    }

    /**
     * The returned handler acts only on a zero code with a non-null payload. Any other result
     * leaves the history view empty and never started.
     */
    private <T> Action1<RequestResult<T>> handleGiftHistory() {
        return result -> {
            if(result.code == 0 && result.result != null) {
                // The payload is cast back to ExchangeLog[] because T is generic in this method.
                mGiftHistoryView.addLogs(Arrays.asList((ExchangeLog[]) result.result));
                mGiftHistoryView.start();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops what handleGiftHistory started. Calling stop here also covers the case where
        // the logs never arrived.
        mGiftHistoryView.stop();
        RxBus.get().unregister(this);
    }

    @Subscribe
    public void onUserCoinChanged(CoinChangedEvent event) {
        // The null check skips updates while the bound field is null. The event's code field holds
        // the new coin total that BaseRedeemDialog posts after a redemption.
        if(mCoinActionText != null) {
            mCoinActionText.setText(NumberFormatter.formatNumber(event.coin));
        }
    }

    @Subscribe
    public void onLoginChanged(LoginEvent event) {
        // On login the label takes the coins from the event's user state. On logout it goes back
        // to 0.
        if (event.loggedIn) {
            mCoinActionText.setText(NumberFormatter.formatNumber(event.userInfo.coin));
        }else {
            mCoinActionText.setText("0");
        }
    }

    private void openRedeemRecords() {
        EventTracker.trackEvent(getActivityContext(), "redeem_records");
        Intent intent = new Intent(getActivityContext(), AccountDetailActivity.class);
        // The extra DEFAULT_FILTER_TYPE with value 2 is read by AccountDetailActivity.
        intent.putExtra("DEFAULT_FILTER_TYPE", 2);
        startActivity(intent);
    }

    @OnClick(R.id.tv_redeem_history)
    public void showRedeemHistory() {
        // When no user is logged in, login runs first and the records open only from onSuccess. A
        // failed login does nothing.
        if (UserManager.getInstance().isLogin()) {
            openRedeemRecords();
        } else UserManager.getInstance().startLogin(RedeemActivity.this, new UserManager.LoginResultCallback() {
            @Override
            public void onSuccess() {
                openRedeemRecords();
            }

            @Override
            public void onFailed(int error) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button acts as back, and the call still falls through to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
