/*
 * Builds a vertical list of gift-card collections in which each row shows the collection name
 * above a horizontally scrolling list of that collection's gifts. The outer adapter gives its base
 * class the row layout and holder. On bind, it hands each row's inner list a new GiftListAdapter
 * built from that collection's gift array. Tapping a gift opens GiftCardDetailActivity with the
 * gift's detail URL in the "gift_detail_url" extra, which is all that activity needs to load the
 * card.
 */
package com.belrito.market.ui.redeem;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.bean.Gift;
import com.belrito.market.bean.GiftCardCollection;
import com.belrito.market.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GiftCardCollectionAdapter extends BaseRecyclerAdapter<GiftCardCollection, GiftCardCollectionAdapter.VH> {
    @Override
    protected VH createViewHolder(View view, int viewType) {
        return new VH(view);
    }

    @Override
    protected void bindViewHolder(GiftCardCollection item, VH holder, int position) {
        // A collection with no gifts hides its inner list, and the title is set only in this
        // branch.
        if (item.gifts.length > 0) {
            holder.title.setText(item.name);
            // A new inner adapter is made on every bind, so a recycled row always shows the gifts
            // of the collection it is now bound to.
            holder.recyclerView.setAdapter(new GiftListAdapter(item.gifts));
            holder.recyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.gift_card_collection_item;
    }

    static class GiftListAdapter extends RecyclerView.Adapter<GiftVH> {
        private List<Gift> gifts = new ArrayList<>();

        /**
         * Copies the array into the list; a null or empty array leaves the list empty, so
         * getItemCount returns 0 and nothing is drawn.
         */
        public GiftListAdapter(Gift[] gifts) {
            if (gifts != null && gifts.length > 0) {
                this.gifts.addAll(Arrays.asList(gifts));
            }
        }

        @Override
        public GiftVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_card_item, parent, false);
            return new GiftVH(v);
        }

        @Override
        public void onBindViewHolder(GiftVH holder, int position) {
            Context context = holder.itemView.getContext();
            final Gift gift = gifts.get(position);
            Glide.with(context)
                    .load(gift.icon)
                    .placeholder(R.drawable.place_holder_media)
                    .crossFade()
                    .into(holder.icon);
            // Credits are cast to long to fit NumberFormatter.formatNumber.
            holder.coin.setText(NumberFormatter.formatNumber((long) gift.credits));
            // The listener captures this position's gift, so rebinding a recycled holder replaces
            // it with the new gift's URL.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra key must match the one GiftCardDetailActivity reads, and that
                    // activity finishes at once when the value is empty.
                    Intent intent = new Intent(context, GiftCardDetailActivity.class);
                    intent.putExtra("gift_detail_url", gift.detailUrl);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView title;
        @BindView(R.id.recycle_view)
        public RecyclerView recyclerView;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Nested scrolling is turned off so the horizontal inner list does not take vertical
            // scrolling from the outer list. The layout manager is set once per holder because
            // holders are reused across rows.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    static class GiftVH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView icon;
        @BindView(R.id.tv_coin)
        public TextView coin;

        public GiftVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
