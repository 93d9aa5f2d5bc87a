/*
 * Abstract base for adapters whose rows all share one layout: every view type inflates
 * other_list_item, and each holder looks up its title, info and time TextViews once when it is
 * created, so binding code only has to set text on ready fields.
 */
package com.belrito.market.ui.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;

import java.io.Serializable;

/**
 * A list of plain text rows (title, info, time) in the other_list_item layout; subclasses fill each row.
 */
public abstract class TextRowAdapter<T extends Serializable> extends BaseRecyclerAdapter<T, TextRowAdapter.ItemHolder> {

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.other_list_item;
    }

    @Override
    protected ItemHolder createViewHolder(View view, int viewType) {
        return new ItemHolder(view);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView info;
        public TextView time;

        ItemHolder(View view) {
            super(view);
            // Lookups run once per holder, not on every bind; a layout lacking one of these ids
            // leaves that field null.
            title = (TextView) view.findViewById(R.id.tv_title);
            info = (TextView) view.findViewById(R.id.tv_info);
            time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
