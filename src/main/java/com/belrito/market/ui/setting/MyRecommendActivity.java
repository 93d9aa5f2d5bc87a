/*
 * Lists the user's recommendations filtered by STATUS_PUBLISHED, each row showing the title,
 * formatted views, downloads and coins, and how long ago it was added. The activity adds a single
 * paged list fragment, which requests each page with the cursor taken from the previous successful
 * response. Tapping a row with a detail address opens it as a web page.
 */
package com.belrito.market.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.bean.MyRecommend;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.ui.common.TextRowAdapter;
import com.belrito.market.ui.common.BaseSimpleFragmentActivity;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;

import rx.functions.Action1;

/**
 * The recommendations the user published (/recommend/my), with their views, downloads and coins.
 */
public class MyRecommendActivity extends BaseSimpleFragmentActivity {

    /**
     * The status filter sent with /recommend/my: 1 lists the recommendations that passed review
     * (the ones that gather views, downloads and coins).
     */
    public static final int STATUS_PUBLISHED = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.other_my_recommend_title);
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, new MyRecommendFragment())
                    .commit();
        }
    }

    public static class MyRecommendFragment extends BasePagedListFragment<MyRecommend> {

        /**
         * Cursor for the next page, null before the first response; it is sent back through
         * PostCallback.
         */
        private String lastCallback;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setRefreshEnabled(false);
            if (!initialized) {
                loadPage();
            }
        }

        @Override
        protected void onReload() {
            loadPage();
        }

        @Override
        protected void onLoadMore() {
            loadPage();
        }

        private void loadPage() {
            // Every page, the first and later ones alike, is requested with the published filter.
            addSubscription(NetUtils.getApiService().getMyRecommends(STATUS_PUBLISHED, new PostCallback(lastCallback))
                    .compose(new RequestResultTransformer<Pager<MyRecommend>>())
                    .subscribe(new Action1<RequestResult<Pager<MyRecommend>>>() {
                        @Override
                        public void call(RequestResult<Pager<MyRecommend>> result) {
                            // The cursor only advances on code 0 with a body, so a load after a
                            // failure asks for the same page again; the result still goes to the
                            // base class either way.
                            if (result.code == 0 && result.result != null) {
                                lastCallback = result.result.callback;
                            }
                            onLoadMoreResult(result);
                        }
                    }));
        }

        @Override
        protected BaseRecyclerAdapter createAdapter() {
            MyRecommendAdapter recommendAdapter = new MyRecommendAdapter();
            recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<MyRecommend>() {
                @Override
                public void onItemClick(View view, MyRecommend data) {
                    // Rows without a detail address ignore taps.
                    if (!TextUtils.isEmpty(data.detailUrl)) {
                        Navigator.openWebPage(getContext(), data.detailUrl, data.title);
                    }
                }

                @Override
                public void onItemLongClick(View view, MyRecommend data) {

                }
            });
            return recommendAdapter;
        }
    }

    static class MyRecommendAdapter extends TextRowAdapter<MyRecommend> {

        @Override
        protected void bindViewHolder(MyRecommend item, TextRowAdapter.ItemHolder holder, int position) {
            holder.title.setText(item.title);
            // The info line fills other_recommend_stats with views, downloads and coins, in that
            // order.
            holder.info.setText(holder.itemView.getContext().getString(R.string.other_recommend_stats,
                    NumberFormatter.formatNumber(item.read), NumberFormatter.formatNumber(item.download),
                    NumberFormatter.formatNumber(item.reward)));
            // An add time of zero or less leaves the time blank.
            holder.time.setText(item.addTime > 0 ? NumberFormatter.formatTimeAgo(item.addTime) : "");
        }
    }
}
