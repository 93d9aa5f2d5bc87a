/*
 * Shows the current search suggestions as a divided vertical list and starts a search when one is
 * tapped. The adapter exists from construction, so setSuggestions can be called before the view is
 * created; the list scrolls back to the top only once the RecyclerView exists.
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
import com.belrito.commonlib.util.EventTracker;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.belrito.market.R;

import java.util.List;

public class SearchSuggestFragment extends SubscriptionFragment {

    /**
     * Created with the fragment rather than with the view, so suggestions set early are kept and
     * shown once the adapter is attached.
     */
    private SearchSuggestAdapter adapter = new SearchSuggestAdapter();
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.recyclerview, container, false);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<String>() {
            @Override
            public void onItemLongClick(View view, String data) {

            }

            @Override
            public void onItemClick(View view, String data) {
                // Empty or null suggestions are ignored and not tracked.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                // The host must be a SearchActivity; suggestion taps pass 1 where the history tags
                // pass 2.
                EventTracker.trackEvent(getContext(), "click_suggest_search");
                ((SearchActivity) getActivity()).searchKeyword(data, 1);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .sizeResId(R.dimen.diver_line)
                .colorResId(R.color.main_diver_color)
                .build());
        recyclerView.setAdapter(adapter);
    }

    public void setSuggestions(List<String> suggestions) {
        // Replaces the whole list; the scroll back to the top is skipped before the view exists.
        adapter.replaceAll(suggestions);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
