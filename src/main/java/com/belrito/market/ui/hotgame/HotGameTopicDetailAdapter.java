/*
 * Shows rows that each hold only a HotGameTopic's icon image. Every view type shares one item
 * layout, createViewHolder wraps the view in a ViewHolder that binds iv_pic, and bindViewHolder
 * casts the item before bindTopic loads topic.icon into that image through Glide, passing
 * R.drawable.place_holder_large.
 */
package com.belrito.market.ui.hotgame;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.bean.HotGameTopic;

import java.io.Serializable;

/**
 * HotGame Topic Adapter
 */
public class HotGameTopicDetailAdapter extends BaseRecyclerAdapter {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return createTopicViewHolder(itemView, viewType);
    }

    @Override
    protected void bindViewHolder(Serializable item, RecyclerView.ViewHolder viewHolder, int position) {
        // Every item must be a HotGameTopic; any other Serializable makes this cast throw.
        HotGameTopic topic = (HotGameTopic) item;
        ViewHolder holder = (ViewHolder) viewHolder;
        bindTopic(topic, holder, position);
    }

    /**
     * viewType is ignored, so all rows share the same layout.
     */
    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.hot_game_topic_detail_item;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        public ImageView pic;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Protected hooks that subclasses can override to change how holders are built or how a topic
     * is drawn.
     */
    protected ViewHolder createTopicViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    protected void bindTopic(HotGameTopic topic, ViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext()).load(topic.icon).centerCrop().placeholder(R.drawable.place_holder_large).crossFade().into(holder.pic);
    }
}
