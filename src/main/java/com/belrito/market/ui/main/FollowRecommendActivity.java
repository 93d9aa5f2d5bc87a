/*
 * Shows the apps passed in the intent as a three-column grid of selectable cells, with the first
 * three preselected, and follows the chosen ones in one request. Go sends the selected apps to
 * batchFollow and records how many preselected cells were deselected. It then opens the main
 * screen without waiting for the reply. A successful reply marks each app followed and posts a
 * follow event for it. Skip opens the main screen without following anything. Selection lives in
 * the items list, which the adapter binds from and its click listener toggles.
 */
package com.belrito.market.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.event.AppFollowEvent;
import com.belrito.market.bean.App;
import com.belrito.market.bean.FollowItem;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FollowManager;
import com.belrito.market.net.NetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class FollowRecommendActivity extends BaseActivity {

    /**
     * Intent key for the apps, stored as a Serializable Object array.
     */
    public static final String EXTRA_RECOMMEND_APPS = "RECOMMEND_APPS";

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    /**
     * One entry per intent app, in the same order; the adapter binds from it and onGo reads the
     * selections.
     */
    private List<RecommendItem> items;

    private GridLayoutManager layoutManager;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.follow_recommend);

        ButterKnife.bind(this);

        // The extra arrives as Object[], so it is copied into an App[]; Arrays.copyOf throws
        // ArrayStoreException if any element is not an App.
        Object[] objArray = (Object[]) getIntent().getSerializableExtra(EXTRA_RECOMMEND_APPS);
        App[] apps = objArray == null ? null : Arrays.copyOf(objArray, objArray.length, App[].class);

        // Without the extra the activity closes at once, before items is built.
        if (apps == null) {
            finish();
        } else {

            items = new ArrayList<>();

            for (int i = 0; i < apps.length; i++) {
                // Indices 0, 1 and 2 start selected; for example, five apps give three selected
                // cells followed by two unselected ones.
                if (i <= 2) {
                    items.add(new RecommendItem(apps[i], true));
                } else {
                    items.add(new RecommendItem(apps[i], false));
                }
            }


            layoutManager = new GridLayoutManager(this, 3);

            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .sizeResId(R.dimen.follow_recommend_line_space)
                    .colorResId(R.color.background_color)
                    .build());
            mRecyclerView.setAdapter(new RecommendAdapter());


            EventTracker.trackEvent(getActivityContext(), "show_recommend");
        }
    }

    @OnClick(R.id.tv_skip)
    public void onSkip() {
        EventTracker.trackEvent(getActivityContext(), "recommend_skip");
        startActivity(new Intent(this, MainActivity.class));

        finish();
    }

    @OnClick(R.id.btn_go)
    public void onGo() {
        EventTracker.trackEvent(getActivityContext(), "recommend_go");
        List<FollowItem> followItems = new ArrayList<>();
        final List<App> selectedApps = new ArrayList<>();

        // Counts only deselected items among the first three, the preselected ones, to track how
        // many were cancelled.
        int cancelledCount = 0;
        for (int i = 0; i < items.size(); i++) {
            RecommendItem item = items.get(i);
            if (!item.selected && i >= 0 && i < 3) {
                cancelledCount ++;
            }
            if (item.selected) {
                FollowItem followItem = new FollowItem();
                followItem.id = item.app.id;
                followItem.identifier = item.app.identifier;
                followItem.version = item.app.versionName;
                followItem.position = item.app.position;
                followItem.positionIndex = item.app.positionIndex;


                followItems.add(followItem);
                selectedApps.add(item.app);
            }
        }

        // For example, if only the second preselected cell was turned off the count is 1; if none
        // was turned off, nothing is logged.
        if (cancelledCount == 1) {
            EventTracker.trackEvent(getActivityContext(), "recommend_cancel1");
        } else if (cancelledCount == 2) {
            EventTracker.trackEvent(getActivityContext(), "recommend_cancel2");
        } else if (cancelledCount == 3) {
            EventTracker.trackEvent(getActivityContext(), "recommend_cancel3");
        }

        // No request is sent when no cell is selected.
        if (followItems.size() > 0) {

            // Resubscribes up to three times after an error, and a final error is dropped. Replies
            // arrive on the main thread, possibly after this activity has finished.
            NetUtils.getApiService().batchFollow(followItems)
                    .retry(3L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object object) {
                            RequestResult<Void> result = (RequestResult<Void>) object;
                            // Only a zero code marks each selected app followed, records it in
                            // FollowManager and posts an AppFollowEvent for it.
                            if (result.code == 0) {
                                for (App app : selectedApps) {
                                    app.isFollow = true;
                                    FollowManager.getInstance().follow(app.id);
                                    RxBus.get().post(new AppFollowEvent(app, true));
                                }
                            }
                        }
                    });
        }

        // Runs right after the request starts, so navigation does not wait for the network.
        startActivity(new Intent(this, MainActivity.class));

        finish();
    }

    /**
     * Pairs an app with its cell's selection state; the field is mutable so the click listener can
     * toggle it in place.
     */
    class RecommendItem {
        public App app;
        public boolean selected;

        public RecommendItem(App app, boolean selected) {
            this.app = app;
            this.selected = selected;
        }
    }

    class RecommendAdapter extends RecyclerView.Adapter<FollowRecommendHolder> {

        @Override
        public void onBindViewHolder(FollowRecommendHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public FollowRecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public FollowRecommendHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_recommend_item, parent, false);
            return new FollowRecommendHolder(view);
        }

        /**
         * Icon and selector share one listener that toggles the item and updates only the
         * selector, without notifying the adapter.
         */
        public void bindHolder(final FollowRecommendHolder holder, int position) {
            final RecommendItem item = items.get(position);

            holder.selector.setSelected(item.selected);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.selected = !item.selected;

                    holder.selector.setSelected(item.selected);
                }
            };
            holder.icon.setOnClickListener(listener);
            holder.selector.setOnClickListener(listener);


            App app = item.app;

            Glide.with(getActivityContext()).load(app.icon)
                    .placeholder(R.drawable.place_holder_media)
                    .crossFade()
                    .into(holder.icon);

            holder.title.setText(app.name);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    class FollowRecommendHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView icon;
        @BindView(R.id.iv_follow_selector)
        ImageView selector;
        @BindView(R.id.tv_title)
        TextView title;

        public FollowRecommendHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
