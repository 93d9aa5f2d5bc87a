/*
 * Lists the stored search history with a clear-all footer, using the paged-list base class with
 * paging and refresh turned off. onCreateView inflates the footer before delegating to super, so
 * that onActivityCreated can attach its click handler. onActivityCreated then loads every History
 * row through greenDAO's RxDao, delivers the rows on the main thread and fills the adapter.
 * Tapping a row hands its name back to the host SearchActivity to search again, and tapping the
 * footer deletes every stored row and empties the list.
 */
package com.belrito.market.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.belrito.market.R;
import com.belrito.market.bean.History;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.ui.common.BasePagedListFragment;

import java.io.Serializable;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 搜索历史列表
 */
public class SearchHistoryFragment extends BasePagedListFragment {
    /**
     * Rx wrapper over the History DAO. It is set in onActivityCreated and reused by the footer's
     * delete.
     */
    private org.greenrobot.greendao.rx.RxDao historyDao;
    /**
     * Clear-all row, inflated in onCreateView before super so it already exists when
     * onActivityCreated attaches its listener and adds it as the adapter footer.
     */
    private View footerView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All history is loaded in one go, so load-more and pull-to-refresh stay off.
        setLoadMoreEnabled(false);
        setRefreshEnabled(false);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.main_diver_color)
                .sizeResId(R.dimen.diver_line)
                .build());

        historyDao = DatabaseManager.getSession().getHistoryDao().rx();
        // observeOn moves delivery to the main thread because onNext touches the adapter. Errors
        // are swallowed, which leaves the list unchanged.
        historyDao.loadAll().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                onHistoryLoaded((List<History>) o);
            }

            protected void onHistoryLoaded(List<History> list) {
                // This runs before the list check, so it applies to empty and non-empty results
                // alike.
                showEmptyState(true, "");
                // A null or empty list adds nothing.
                if (list != null && !list.isEmpty()) {
                    adapter.addAll(list);
                }
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // subscribe() is what starts the Rx delete. It is not awaited, and the adapter
                    // is cleared right away.
                    historyDao.deleteAll().subscribe();
                    adapter.clearData();
                }
            });
        adapter.setFooterView(footerView);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // Only a SearchActivity host can run the search again, so taps are ignored under
                // any other host.
                if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).searchKeyword(((History) data).name, 2);
                }
            }

            @Override
            public void onItemLongClick(View view, Object data) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        footerView = inflater.inflate(R.layout.history_clear_item, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new HistoryAdapter();
    }

    /**
     * Row adapter for this fragment. It works like SearchHistoryAdapter but uses the history_item
     * layout and HistoryViewHolder, and items must be History objects.
     */
    static class HistoryAdapter extends BaseRecyclerAdapter {

        @Override
        protected int getLayoutId(int dataType) {
            return R.layout.history_item;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return newViewHolder(itemView, viewType);
        }

        @Override
        protected void bindViewHolder(Serializable item, RecyclerView.ViewHolder viewHolder, int position) {
            bindHistoryItem((History) item, (HistoryViewHolder) viewHolder, position);
        }

        protected HistoryViewHolder newViewHolder(View itemView, int viewType) {
            return new HistoryViewHolder(itemView);
        }

        protected void bindHistoryItem(History history, HistoryViewHolder holder, int position) {
            holder.title.setText(history.name);
        }
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            // The history_item layout must contain tv_title for bindHistoryItem to work.
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
