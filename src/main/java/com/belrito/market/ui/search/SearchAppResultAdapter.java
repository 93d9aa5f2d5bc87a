/*
 * Renders App items as search result rows showing name, download count, formatted file size, star
 * rating, icon and one action button. The base adapter asks getLayoutId for the row layout and
 * calls createViewHolder, which delegates to newViewHolder. It then calls bindViewHolder, which
 * casts the item and holder before bindAppItem fills the row. The button either opens the app's
 * download link or records a new download, depending on whether the package identifier is in
 * DeviceInfo.installedPackages when the row is bound.
 */
package com.belrito.market.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;

import java.io.Serializable;

public class SearchAppResultAdapter extends BaseRecyclerAdapter<App, RecyclerView.ViewHolder> {
    /**
     * Event name sent to EventTracker on an install tap, so each screen using this adapter can
     * report installs under its own name.
     */
    private String installEvent;

    public SearchAppResultAdapter(String installEvent) {
        this.installEvent = installEvent;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.search_app_item;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView, viewType);
    }

    @Override
    protected void bindViewHolder(App item, RecyclerView.ViewHolder viewHolder, int position) {
        bindAppItem((App) item, (ViewHolder) viewHolder, position);
    }

    /**
     * createViewHolder always routes through here, so a subclass can override this to supply
     * another holder type.
     */
    protected ViewHolder newViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    /**
     * The item must be an App and the holder must come from newViewHolder, or the casts in
     * bindViewHolder fail with ClassCastException.
     */
    protected void bindAppItem(final App app, ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();

        holder.title.setText(app.name);
        holder.downloads.setText(app.download);
        holder.size.setText(NumberFormatter.formatFileSize(app.fileSize, true));
        holder.star.setText(String.valueOf(app.star));

        // Installed state is read only at bind time, so a change shows up only when the row is
        // rebound, for example by the notifyDataSetChanged in
        // SearchAppResultFragment.onPackageEvent.
        if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
            holder.install.setText(R.string.start);
            // A fresh listener replaces the old one on every bind, so a recycled holder never
            // keeps another app's click target.
            holder.install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openDownloadLink(context, app.downloadUrl);
                }
            });
        } else {
            holder.install.setText(R.string.install);
            holder.install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent(context, installEvent);
                    Navigator.recordDownload(context, app.downloadUrl);
                }
            });
        }

        // Glide shows the placeholder until app.icon loads and then cross-fades. Loading into the
        // same ImageView again replaces the earlier request.
        com.bumptech.glide.Glide.with(context).load(app.icon).placeholder(R.drawable.place_holder_media).crossFade().into(holder.icon);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView icon;

        @BindView(R.id.tv_title)
        public TextView title;

        @BindView(R.id.tv_size)
        public TextView size;

        @BindView(R.id.tv_star)
        public TextView star;

        @BindView(R.id.tv_downloads)
        public TextView downloads;

        @BindView(R.id.tv_install)
        public TextView install;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the annotated fields from itemView, so a missing id fails when the
            // holder is created rather than when it is bound.
            ButterKnife.bind(this, itemView);
        }
    }
}
