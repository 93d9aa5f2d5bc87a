/*
 * Shows a history list that is supplied from outside through setHistory instead of being loaded
 * here, in a plain RecyclerView with dividers and a clear footer. The adapter is created in the
 * constructor, so setHistory can fill it whether or not the view exists yet. onCreateView inflates
 * the list and footer, and onActivityCreated wires the click handlers, layout manager, decoration
 * and adapter. A row tap runs that search again in the host SearchActivity, and the footer deletes
 * all stored history and hides this fragment.
 */
package com.belrito.market.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.base.SubscriptionFragment;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.belrito.market.R;
import com.belrito.market.bean.History;
import com.belrito.market.data.DatabaseManager;

import java.util.List;

/**
 * 搜索历史列表容器
 */
public class SearchHistoryListFragment extends SubscriptionFragment {
    private RecyclerView recyclerView;
    private View footerView;
    private SearchHistoryAdapter historyAdapter;

    public SearchHistoryListFragment() {
        // Creating the adapter here, not with the view, lets setHistory work before onCreateView
        // and keeps the data when the view is recreated.
        historyAdapter = new SearchHistoryAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.recyclerview, container, false);
        footerView = inflater.inflate(R.layout.search_history_clear_footer, container, false);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<History>() {
            @Override
            public void onItemClick(View view, History data) {
                // Entries with a null or empty name are ignored. The host must be a SearchActivity
                // or the cast throws ClassCastException.
                if (!TextUtils.isEmpty(data.name)) {
                    ((SearchActivity) getActivity()).searchKeyword(data.name, 2);
                }
            }

            @Override
            public void onItemLongClick(View view, History data) {
            }
        });

        historyAdapter.setFooterView(footerView);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the plain DAO, so the delete runs synchronously on the calling thread.
                // The adapter's rows are left as they are, and only the fragment is hidden.
                DatabaseManager.getSession().getHistoryDao().deleteAll();
                getActivity().getSupportFragmentManager().beginTransaction().hide(SearchHistoryListFragment.this).commit();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).sizeResId(R.dimen.diver_line)
                .colorResId(R.color.main_diver_color).build());
        recyclerView.setAdapter(historyAdapter);
    }

    public void setHistory(List<History> historyList) {
        historyAdapter.replaceAll(historyList);

        // Before onCreateView, recyclerView is still null, so only the adapter data is replaced.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
