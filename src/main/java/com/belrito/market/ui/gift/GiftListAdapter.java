/*
 * Supplies one row per gift for the gift list's RecyclerView. The owning screen sets the list with
 * setGifts and then calls a notify method. Each row shows the name, the HTML intro, the remaining
 * percent as text and as a bar, a new tag, and a credit cost when the gift is exchanged. The
 * action button either opens the gift detail for a gift already taken or hands the click to
 * GiftActionHelper, whose callback redraws the button and the percent in that row. Tapping the
 * rest of the row opens the detail for the gift at that layout position.
 */
package com.belrito.market.ui.gift;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.Gift;
import com.belrito.market.util.HtmlUtil;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;

import java.util.List;

class GiftListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stores the list reference passed to setGifts. Nothing is copied here.
     */
    private List<Gift> gifts;
    /**
     * Fixed at construction and passed to every holder and every helper call.
     */
    private App app;

    GiftListAdapter(Context context, App app) {
        this.context = context;
        this.app = app;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_list_item, parent, false);
        // The holder keeps the list reference current at creation; a later setGifts replaces only
        // the adapter's reference.
        return new ViewHolder(context, view, gifts, app);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder_, int position) {
        if (holder_ instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) holder_;
            // Skips a null list or a position past its end, leaving the row as it was last bound.
            if (gifts == null || position >= gifts.size()) {
                return;
            }
            final Gift gift = gifts.get(position);
            if (gift == null) return;

            holder.title.setText(gift.name);
            holder.intro.setText(HtmlUtil.parseHtml(gift.content));
            // Computed once and used for both the label and the bar, so the two agree.
            int remainingPercent = GiftActionHelper.getRemainingPercent(gift);
            holder.quantityText.setText(context.getString(R.string.gift_quantity, remainingPercent));
            holder.quantityProcess.setProgress(remainingPercent);

            holder.get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A gift already taken (isGet) only opens its detail. Otherwise
                    // GiftActionHelper handles the take, with the same 1 that the later
                    // updateActionButton calls pass.
                    if (gift.isGet) {
                        Navigator.openGiftDetail(context, gift, app);
                    } else {
                        GiftActionHelper.handleGiftClick(context, gift, app, 1,
                                v, new GiftActionHelper.OnGiftTakenListener() {
                                    @Override
                                    public void onGiftTaken(Gift gift) {
                                        // This gift is the callback's argument, not the bound one.
                                        // A null argument leaves the row untouched.
                                        if (gift != null) {
                                            // set button text
                                            GiftActionHelper.updateActionButton(context, gift, app,
                                                    holder.get, 1);
                                            int remainingPercent = GiftActionHelper.getRemainingPercent(gift);
                                            holder.quantityText.setText(context.getString(R.string.gift_quantity, remainingPercent));
                                            holder.quantityProcess.setProgress(remainingPercent);
                                        }
                                    }
                                });
                    }
                }
            });

            // Both branches set visibility because holders are recycled, and a reused row would
            // otherwise keep the previous gift's tag.
            if (gift.isNew) {
                holder.tag.setVisibility(View.VISIBLE);
            } else {
                holder.tag.setVisibility(View.GONE);
            }

            // The cost layout is hidden explicitly for the same recycling reason; the coin text is
            // set only when it is shown.
            if (gift.isExchange) {
                holder.coin.setText(NumberFormatter.formatPoints(gift.credits));
                holder.needMoneyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.needMoneyLayout.setVisibility(View.GONE);
            }

            // Runs on every bind, so the button reflects the gift's current state.
            GiftActionHelper.updateActionButton(context, gift, app, holder.get, 1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return gifts != null ? gifts.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The list reference current when this holder was created; the row click indexes into it.
         */
        List<Gift> gifts;
        @BindView(R.id.gift_item_title)
        TextView title;
        @BindView(R.id.tv_tag)
        TextView tag;
        @BindView(R.id.tv_get)
        TextView get;
        @BindView(R.id.gift_item_intro)
        TextView intro;
        @BindView(R.id.gift_item_quantity)
        TextView quantityText;
        @BindView(R.id.gift_quantity_process_bar)
        ProgressBar quantityProcess;
        @BindView(R.id.ll_need_money)
        LinearLayout needMoneyLayout;
        @BindView(R.id.tv_coin)
        TextView coin;

        App app;
        Context context;

        public ViewHolder(Context context, View itemView, List<Gift> gifts, App app) {
            super(itemView);
            this.gifts = gifts;
            this.app = app;
            this.context = context;
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position indexes this holder's own list. A position past the end
                    // shows a server-error toast instead of opening a detail, and the click is
                    // tracked either way.
                    int position = getLayoutPosition();
                    if (ViewHolder.this.gifts != null && position >= 0 && position < ViewHolder.this.gifts.size()) {
                        Gift gift = ViewHolder.this.gifts.get(position);
                        Navigator.openGiftDetail(ViewHolder.this.context, gift, ViewHolder.this.app);
                    } else {
                        ToastUtils.showShortToast(R.string.pull_refresh_server_error);
                    }
                    EventTracker.trackEvent(ViewHolder.this.context, "gift_list_item_click");
                }
            });
        }
    }
}
