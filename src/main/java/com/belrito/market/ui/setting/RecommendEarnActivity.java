/*
 * Shows what the user's recommendations earned: a header with the totals above a paged list with
 * one row per recommendation. Each response carries the next cursor, the totals and the rows under
 * "list". The fragment writes the totals to the header and turns the rows into a pager result for
 * the base class. lastTotal keeps the latest totals so that a newly inflated header can be filled.
 */
package com.belrito.market.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.Recommend;
import com.belrito.market.bean.RecommendEarnResult;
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
 * What the user's recommendations earned (/recommend/earnings): the totals above, one row per
 * recommendation below.
 */
public class RecommendEarnActivity extends BaseSimpleFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.drawer_menu_recommend_earnings);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, new RecommendEarnFragment())
                    .commit();
        }
    }

    public static class RecommendEarnFragment extends BasePagedListFragment<Recommend> {

        private String lastCallback;
        private TextView totalText;
        /**
         * Latest totals received; showTotal stores them even when the header can't be written yet,
         * so onActivityCreated can fill a new header later.
         */
        private RecommendEarnResult.Stat lastTotal;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setRefreshEnabled(false);
            // Inflated against the list without attaching it; the adapter places it as the header
            // row.
            totalText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.other_list_header, recyclerView, false);
            adapter.setHeaderView(totalText);
            adapter.setKeepHeader(true);
            // Refills the header from stored totals; on first creation they are null and nothing
            // is written.
            showTotal(lastTotal);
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
            addSubscription(NetUtils.getApiService().getRecommendEarnings(new PostCallback(lastCallback))
                    .compose(new RequestResultTransformer<RecommendEarnResult>())
                    .subscribe(new Action1<RequestResult<RecommendEarnResult>>() {
                        @Override
                        public void call(RequestResult<RecommendEarnResult> result) {
                            if (result.code == 0 && result.result != null) {
                                lastCallback = result.result.callback;
                                // Totals are rewritten on every successful page, so the header
                                // shows the latest numbers the server sent.
                                showTotal(result.result.total);
                            }
                            // The rows are read from the "list" field; this conversion runs
                            // whatever the code, so the base class gets failed results too.
                            RequestResult<Pager<Recommend>> pager = result.changeToPager("list");
                            onLoadMoreResult(pager);
                        }
                    }));
        }

        private void showTotal(RecommendEarnResult.Stat total) {
            lastTotal = total;
            // The totals are stored before this check, so totals that arrive before the header
            // exists or while the fragment is detached are shown later; getString needs the
            // fragment attached.
            if (total == null || totalText == null || !isAdded()) {
                return;
            }
            totalText.setText(getString(R.string.other_recommend_total, NumberFormatter.formatNumber(total.read),
                    NumberFormatter.formatNumber(total.download), NumberFormatter.formatNumber(total.reward)));
        }

        @Override
        protected BaseRecyclerAdapter createAdapter() {
            EarnAdapter earnAdapter = new EarnAdapter();
            earnAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Recommend>() {
                @Override
                public void onItemClick(View view, Recommend data) {
                    // Rows without a detail address ignore taps.
                    if (!TextUtils.isEmpty(data.detailUrl)) {
                        Navigator.openWebPage(getContext(), data.detailUrl, data.title);
                    }
                }

                @Override
                public void onItemLongClick(View view, Recommend data) {

                }
            });
            return earnAdapter;
        }
    }

    static class EarnAdapter extends TextRowAdapter<Recommend> {

        @Override
        protected void bindViewHolder(Recommend item, TextRowAdapter.ItemHolder holder, int position) {
            holder.title.setText(item.title);
            // Each row uses the same stats format as the header: views, downloads, coins.
            holder.info.setText(holder.itemView.getContext().getString(R.string.other_recommend_stats,
                    NumberFormatter.formatNumber(item.read), NumberFormatter.formatNumber(item.download),
                    NumberFormatter.formatNumber(item.reward)));
            // An add time of zero or less leaves the time blank.
            holder.time.setText(item.addTime > 0 ? NumberFormatter.formatTimeAgo(item.addTime) : "");
        }
    }
}
