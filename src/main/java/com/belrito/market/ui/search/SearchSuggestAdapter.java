/*
 * Displays each suggestion string as one row with a single text view, using one layout for every
 * row. The createViewHolder and bindViewHolder overrides forward to the protected newViewHolder
 * and bindItem hooks, so a subclass can change the holder or the binding.
 */
package com.belrito.market.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;

import java.io.Serializable;

public class SearchSuggestAdapter extends BaseRecyclerAdapter {

    static class SuggestViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public SuggestViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return newViewHolder(view, viewType);
    }

    @Override
    protected void bindViewHolder(Serializable data, RecyclerView.ViewHolder holder, int position) {
        // Items must be Strings and holders must come from newViewHolder, or the casts fail.
        bindItem((String) data, (SuggestViewHolder) holder, position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.search_suggest_item;
    }


    protected SuggestViewHolder newViewHolder(View view, int viewType) {
        return new SuggestViewHolder(view);
    }

    protected void bindItem(String data, SuggestViewHolder viewHolder, int position) {
        viewHolder.titleView.setText(data);
    }
}
