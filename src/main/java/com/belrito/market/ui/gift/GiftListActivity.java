/*
 * Shows the gifts offered for one app. On every resume it reads either a serialized App or a URL
 * from the launching intent, requests the gift list over the network, and on success fills the
 * header (icon, name, gift count, follow and install buttons) and the RecyclerView adapter; on
 * failure it shows a retry tip in the empty-state container. It is registered on RxBus from
 * onCreate to onDestroy, so package, follow and gift-update events patch the shared app and gifts
 * fields and the affected views in place. Share dialog results are relayed to the shared callback
 * manager from onActivityResult.
 */
package com.belrito.market.ui.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.internal.NativeProtocol;
import com.facebook.share.internal.ShareInternalUtility;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.commonlib.base.BaseActivity;
import com.belrito.market.R;
import com.belrito.market.event.AppFollowEvent;
import com.belrito.market.event.GiftUpdatedEvent;
import com.belrito.market.event.PackageEvent;
import com.belrito.market.bean.App;
import com.belrito.market.bean.Gift;
import com.belrito.market.bean.GiftListResult;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.ShareBussiness;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.LoadingStateHelper;
import com.belrito.market.util.PackageUtils;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.ResourceParser;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class GiftListActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used for event tracking.
     */
    private Context context;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.app_item_icon)
    ImageView appIcon;
    @BindView(R.id.app_item_title)
    TextView appTitle;
    @BindView(R.id.gift_quantity)
    TextView giftQuantity;
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.gift_action_follow)
    ImageView mFollowBtn;
    @BindView(R.id.gift_action_install)
    TextView mDownload;
    @BindView(R.id.fl_empty_view_container)
    FrameLayout mEmptyContainer;

    /**
     * Wraps mEmptyContainer. It is created in initViews, before the first load, because a failed
     * load uses it.
     */
    private LoadingStateHelper emptyView;

    /**
     * Starts as the intent's App extra and is replaced by the server's app on each successful
     * load. The header, the buttons and the event handlers all read it, and most of them skip
     * their work while it is null.
     */
    private App app;
    /**
     * Replaced as a whole on load and on gift updates, never edited in place here. It may become
     * null if the server result carries no list, which refreshGifts and onGiftStatusChanged check
     * for.
     */
    private List<Gift> gifts = new ArrayList<>();
    private GiftListAdapter adapter;

    /**
     * Notification type from the intent. The value "1" is tracked as a notification click on every
     * load, not only the first.
     */
    private String messageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_list);
        context = this;
        ButterKnife.bind(this);
        // Registration lasts until onDestroy, so the @Subscribe handlers below can run while the
        // activity is in the background, not only while it is visible.
        RxBus.get().register(this);
        initViews();
        EventTracker.trackEvent(context, "gift_list_show");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning from another
        // screen fetches the gift state again and adds a new subscription each time.
        reload();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // The home case still reaches the superclass and returns its result rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    public void initViews() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.gift_game_tag));
        }

        emptyView = new LoadingStateHelper(mEmptyContainer);
    }


    public void reload() {
        loadGifts();
    }

    private void loadGifts() {
        Intent intent = getIntent();

        // There are two entry modes: a serialized App extra, or, when that is absent, a URL extra.
        app = (App) intent.getSerializableExtra("DETAIL_BEAN_ASSIST");

        String shortUrl = "";
        messageType = intent.getStringExtra("notification_message_type");
        if ("1".equals(messageType)) {
            EventTracker.trackEvent(context, "click_gift_notifications_achieve");
        }
        // Stays 0 unless an install time is looked up below, and 0 is then sent with the request.
        long installTime = 0;

        Observable<RequestResult<GiftListResult>> observable = null;
        if (app == null) {
            shortUrl = intent.getStringExtra("URL");

            // With neither an App nor a URL there is nothing to query, so the activity shows a
            // toast and closes without subscribing.
            if (TextUtils.isEmpty(shortUrl)) {
                ToastUtils.showShortToast(R.string.pull_refresh_network_error);
                finish();
                return;
            }

            // The "identifier" query parameter names a package. When it is present, that package's
            // install time goes with the request; otherwise 0 is sent.
            String identifier = ResourceParser.getQueryParam(shortUrl, "identifier");
            if (!TextUtils.isEmpty(identifier)) {
                installTime = PackageUtils.getInstallTime(identifier);
            }
            observable = NetUtils.getApiService().getGiftListByUrl(shortUrl, installTime);
        } else {
            installTime = PackageUtils.getInstallTime(app.identifier);
            observable = NetUtils.getApiService().getGiftList(app.id, installTime);
        }

        addSubscription(observable
                .compose(new RequestResultTransformer<GiftListResult>())
                .subscribe(new Action1<RequestResult<GiftListResult>>() {
                    @Override
                    public void call(RequestResult<GiftListResult> result) {
                        // Success needs both code 0 and a non-null result. For example, code 0
                        // with a null result falls to the else branch and shows the server-error
                        // tip.
                        if (result.code == 0 && result.result != null) {
                            // The server's app replaces the intent's one, so the header and later
                            // event checks use the server's copy.
                            app = result.result.app;
                            gifts = result.result.gifts;
                            mEmptyContainer.setVisibility(View.GONE);

                            if (getSupportActionBar() != null)
                                getSupportActionBar().setDisplayShowTitleEnabled(true);
                            refreshGifts();
                            FunctionLogSync.recordEvent(40000501, 2, 1);
                        } else {
                            // The retry listener clears itself before showing loading and
                            // reloading, so a second tap during the retry doesn't start another
                            // reload.
                            emptyView.setTipsClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    emptyView.setTipsClickListener(null);
                                    emptyView.showLoading();
                                    reload();
                                }
                            });
                            // A code of -902 selects the network-error tip. Every other failure,
                            // including code 0 with a null result, selects the server-error tip.
                            // The code is also logged as text.
                            if (result.code == -902) {
                                emptyView.showTipsRes(R.string.empty_network_error);
                            } else {
                                emptyView.showTipsRes(R.string.empty_server_error);
                            }

                            FunctionLogSync.recordEventWithText(40000501, 2, 2, String.valueOf(result.code));
                        }
                    }
                })
        );
    }

    @Subscribe
    public void onPackageEvent(PackageEvent event) {
        // Only events whose name matches this app's identifier refresh the button. Events that
        // arrive before the app is known are ignored.
        if (app != null && event.packageName.equals(app.identifier)) {
            updateDownloadButton();
        }
    }

    private void updateDownloadButton() {
        // The label and action come from DeviceInfo.installedPackages at the time of the call: an
        // installed package gets the start label, otherwise the install label. Both actions use
        // app.downloadUrl. Callers reach this only with a non-null app.
        if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
            mDownload.setText(R.string.start);
            mDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openDownloadLink(getActivityContext(), app.downloadUrl);
                }
            });
        } else {
            mDownload.setText(R.string.install);
            mDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.recordDownload(getActivityContext(), app.downloadUrl);
                }
            });
        }
    }

    private void updateAppHeader() {
        if (app != null) {
            appTitle.setText(app.name);
            // The gift_count string is filled with the current list size. For example, 3 gifts
            // gives that string with 3.
            giftQuantity.setText(getString(R.string.gift_count, gifts.size()));
            Glide.with(this)
                    .load(app.icon)
                    .placeholder(R.drawable.place_holder)
                    .crossFade()
                    .into(appIcon);
            mFollowBtn.setSelected(app.isFollow);
            mFollowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the inverse of the button's current selection. The button
                    // is reselected in onFollow, because this activity is registered and receives
                    // the event it posts.
                    app.isFollow = !v.isSelected();
                    EventTracker.trackEvent(getActivityContext(), app.isFollow ? "app_detail_follow" : "app_detail_unfollow");
                    RxBus.get().post(new AppFollowEvent(app));
                }
            });
            updateDownloadButton();
        }
    }

    public void refreshGifts() {
        // A null list updates nothing here, not even the header.
        if (gifts != null) {
            updateAppHeader();
            LinearLayoutManager manager = new LinearLayoutManager(getActivityContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);

            // The adapter and RecyclerView are set up only once. Later loads only swap the list,
            // and the adapter keeps the app it was created with.
            if (adapter == null) {
                adapter = new GiftListAdapter(this, app);
                mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                mRecyclerView.setNestedScrollingEnabled(false);
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(adapter);
            }
            adapter.setGifts(gifts);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onFollow(AppFollowEvent event) {
        // Follow changes posted from any screen update this one when the posted app equals the
        // shown app under App.equals.
        if (app != null && event.app.equals(app)) {
            app.isFollow = event.app.isFollow;
            mFollowBtn.setSelected(app.isFollow);
        }
    }

    @Subscribe
    public void onGiftStatusChanged(GiftUpdatedEvent event) {
        if (event != null && event.gift != null && gifts != null) {

            // Builds a new list that swaps in the event's gift wherever the id matches. For
            // example, with ids 4, 7 and 9 and an update for 7, position becomes 1 and only row 1
            // is rebound. With duplicate ids, every match is replaced and position is the last
            // one.
            List<Gift> newGifts = new ArrayList<>();
            int position = -1;
            for (int i = 0; i < gifts.size(); i++) {
                Gift g = gifts.get(i);
                if (g.id == event.gift.id) {
                    newGifts.add(event.gift);
                    position = i;
                } else {
                    newGifts.add(g);
                }
            }
            this.gifts = newGifts;

            // When no id matches, position stays -1 and no row is redrawn, although the list has
            // still been replaced.
            if (adapter != null && position >= 0) {
                adapter.setGifts(gifts);
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception from the share handling is printed and swallowed, so a bad result doesn't
        // end the activity.
        try {
            if (ShareBussiness.getInstance().getCallbackManager() != null) {
                Bundle extras = NativeProtocol.getSuccessResultsFromIntent(data);
                // Forwards the result when it has no success extras, or when those extras carry a
                // non-empty completion gesture. Success extras with an empty gesture are not
                // forwarded.
                if (extras == null || !TextUtils.isEmpty(ShareInternalUtility.getNativeDialogCompletionGesture(extras))) {
                    ShareBussiness.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
