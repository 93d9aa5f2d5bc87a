/*
 * Looks up the nine child views of a hot-recommendation row, including both the app-row container
 * and the ad container, and stores them on the holder's fields, then nulls them on unbind. Each
 * lookup throws, naming the field, if the id is missing or has the wrong class. unbind can succeed
 * only once; a second call finds target null and throws IllegalStateException.
 */
package com.belrito.market.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class SearchHotRecommendAdapter$ViewHolder_ViewBinding<T extends SearchHotRecommendAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchHotRecommendAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.rankingNumber = Utils.findRequiredViewAsType(source, R.id.tv_ranking_number, "field 'rankingNumber'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        // The tv_size view is stored in the field named sizes.
        target.sizes = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'sizes'", TextView.class);
        target.star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'star'", TextView.class);
        target.downloads = Utils.findRequiredViewAsType(source, R.id.tv_downloads, "field 'downloads'", TextView.class);
        target.install = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'install'", TextView.class);
        // Both containers are bound here, and the adapter shows one and hides the other for each
        // item.
        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", ViewGroup.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rankingNumber = null;
        target.icon = null;
        target.title = null;
        target.sizes = null;
        target.star = null;
        target.downloads = null;
        target.install = null;
        target.itemLayout = null;
        target.adLayout = null;

        // Clearing target makes the next unbind call fail.
        this.target = null;
    }
}
