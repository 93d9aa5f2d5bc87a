/*
 * Binds recommended hot-game topics into grid cells that show each topic's tag name and icon,
 * optionally tinted by a CustomStyle. The detail fragment sets style before attaching this
 * adapter, and every bind reads it again.
 */
package com.belrito.market.ui.hotgame;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.bean.CustomStyle;
import com.belrito.market.bean.HotGameTopic;

public class HotGameRecommendAdapter extends BaseRecyclerAdapter<HotGameTopic,HotGameRecommendAdapter.TopicViewHolder>
{

    @Override
    protected TopicViewHolder createViewHolder(View view, int viewType)
    {
        return new TopicViewHolder(view);
    }

    /**
     * The background is set only when style has a non-empty colour; a malformed colour makes
     * parseColor throw, which is caught and leaves the layout's own background.
     */
    @Override
    protected void bindViewHolder(HotGameTopic data, TopicViewHolder holder, int position)
    {
        Context context = holder.itemView.getContext();
        try
        {
            if (style != null &&!TextUtils.isEmpty(style.backgroundColor))
            {
                holder.itemView.setBackgroundColor(Color.parseColor(style.backgroundColor));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        holder.nameView.setText(data.tagName);

        // Glide shows the placeholder until the icon loads, centre-cropped into the banner.
        Glide.with(context)
                .load(data.icon)
                .centerCrop()
                .placeholder(R.drawable.place_holder_media)
                .crossFade()
                .into(holder.banner);
    }

    @Override
    protected int getLayoutId(int viewType)
    {
        return R.layout.hot_game_recommend_item;
    }

    /**
     * Public and read at bind time, so it must be assigned before rows bind; null means no tint.
     */
    public CustomStyle style;

    static class TopicViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView banner;
        public TextView nameView;

        public TopicViewHolder(View view)
        {
            super(view);
            banner = (ImageView) view.findViewById(R.id.item_banner);
            nameView = (TextView) view.findViewById(R.id.item_name);
        }
    }

}
