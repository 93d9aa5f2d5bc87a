/*
 * Feeds banner pictures to a looping RollPagerView through LoopPagerAdapter. The base class
 * creates and reuses the page views, and it calls bindItemView with a position already reduced to
 * the range 0 to getRealCount()-1. This class loads the picture with Glide and attaches a click
 * handler that opens the banner. An empty list still yields one page that shows a placeholder, and
 * a single banner gives a pager of exactly one page that does not loop.
 */
package com.belrito.market.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.Banner;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.util.Navigator;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends LoopPagerAdapter {

    /**
     * The constructor replaces this initial list with the caller's list, which is read on every
     * bind and every click.
     */
    private List<Banner> banners = new ArrayList<Banner>();
    private Context context;

    public BannerPagerAdapter(Context context, RollPagerView pagerView, List<Banner> banners) {
        super(pagerView);
        this.banners = banners;
        this.context = context;
    }

    @Override
    public int getRealCount() {
        // An empty list still counts as one page so the placeholder has a page to appear on: 0
        // banners gives 1, and 3 banners gives 3.
        return banners.size() == 0 ? 1 : banners.size();
    }

    @Override
    public View createItemView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item_view, parent, false);
        return view;
    }

    @Override
    public void bindItemView(View itemView, final int position) {
        // find the image View
        ImageView imageView = (ImageView)itemView.findViewById(R.id.iv_banner);

        // With no banners the lone page has position 0 but there is no element to fetch, so only
        // the local placeholder is shown.
        if (banners.size() == 0) {
            imageView.setImageResource(R.drawable.place_holder_large);
        }else if (banners.size() == 1) {
            Glide.with(itemView.getContext())
                    .load(banners.get(position).pic)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder)
                    .crossFade()
                    .into(imageView);
        } else {

            Glide.with(itemView.getContext())
                    .load(banners.get(position).pic)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_large)
                    .crossFade()
                    .into(imageView);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because the placeholder page shown for an empty list has no banner to
                // open.
                if (banners.size() > 0) {
                    Banner banner = banners.get(position);
                    Navigator.openBanner(v.getContext(), banner);
                EventTracker.trackEvent(context, "game_banner_click");

                // The function log record is made only when exactly one banner is shown.
                if (banners.size() == 1)
                    FunctionLogSync.recordEvent(40001931, 3, 1);
                }

            }
        });
    }

    /**
     * 返回1或Integer.MAX_VALUE，简单处理掉只有一张图的情况
     */
    @Override
    public int getCount() {
        // The base class loops whenever there is at least one page, so one page is kept at a count
        // of 1 here and cannot be swiped: 0 banners gives a real count of 1 and a count of 1,
        // while 3 banners gives Integer.MAX_VALUE.
        return getRealCount() <= 1 ? getRealCount() : Integer.MAX_VALUE;
    }

}
