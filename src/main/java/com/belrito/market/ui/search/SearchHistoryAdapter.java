/*
 * Shows each History entry as a one-line row containing its name, using the search_history_item
 * layout. The base adapter calls createViewHolder and bindViewHolder, which delegate to
 * newViewHolder and bindHistoryItem after casting the holder and item.
 */
package com.belrito.market.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.bean.History;

import java.io.Serializable;

public class SearchHistoryAdapter extends BaseRecyclerAdapter {

    @Override
    protected int getLayoutId(int dataType) {
        return R.layout.search_history_item;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView, viewType);
    }

    @Override
    protected void bindViewHolder(Serializable item, RecyclerView.ViewHolder viewHolder, int position) {
        // Items must be History objects and holders must come from newViewHolder, otherwise the
        // casts throw ClassCastException.
        bindHistoryItem((History) item, (SearchHistoryViewHolder) viewHolder, position);
    }

    protected SearchHistoryViewHolder newViewHolder(View itemView, int viewType) {
        return new SearchHistoryViewHolder(itemView);
    }

    protected void bindHistoryItem(History history, SearchHistoryViewHolder holder, int position) {
        holder.title.setText(history.name);
    }

    static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain tv_title. Otherwise findViewById returns null and
            // setText fails later, at bind time.
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
