/*
 * RecyclerView adapter that shows AppTag names one per row and reports row clicks to an optional
 * OnTagClickListener. It keeps its own list of tags; the add and remove methods change that list
 * and then redraw every row.
 */
package com.belrito.market.ui.app;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrito.market.R;
import com.belrito.market.bean.AppTag;

import java.util.ArrayList;
import java.util.List;

public class AppTagHistoryAdapter extends RecyclerView.Adapter<AppTagHistoryAdapter.TagViewHolder> {

    /**
     * Owned by the adapter: the constructor and addTags copy the elements in, so later changes to
     * the caller's list are not seen.
     */
    private List<AppTag> tags = new ArrayList<>();
    private OnTagClickListener listener;

    public AppTagHistoryAdapter() {
    }

    public AppTagHistoryAdapter(List<AppTag> tags) {
        this.tags.addAll(tags);
    }

    public void addTags(List<AppTag> tags) {
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    public void addTag(AppTag tag) {
        this.tags.add(tag);
        notifyDataSetChanged();
    }

    public void removeTag(AppTag tag) {
        // List.remove matches by equals and drops only the first equal tag; a tag that is not
        // present changes nothing, but all rows are still redrawn.
        this.tags.remove(tag);
        notifyDataSetChanged();
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new TagViewHolder(inflater.inflate(R.layout.apptag_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        final AppTag tag = tags.get(position);
        holder.tagName.setText(tag.tagName);
        // The listener is read at bind time, so one set after rows are bound only reaches rows
        // bound afterwards.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTagClick(tag);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public interface OnTagClickListener {
        void onTagClick(AppTag tag);
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagName;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
        }
    }
}
