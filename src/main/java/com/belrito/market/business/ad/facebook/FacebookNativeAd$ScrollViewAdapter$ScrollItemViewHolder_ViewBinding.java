/*
 * Fills the six view fields of a ScrollItemViewHolder by looking each one up by id in the item
 * view, as requested by ButterKnife.bind in that holder's constructor, and sets them back to null
 * in unbind(). Each lookup requires the view to exist and to have the stated type, so a layout
 * missing one of these ids fails as soon as the holder is built.
 */
package com.belrito.market.business.ad.facebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.MediaView;
import com.belrito.market.R;

public class FacebookNativeAd$ScrollViewAdapter$ScrollItemViewHolder_ViewBinding<T extends FacebookNativeAd.ScrollViewAdapter.ScrollItemViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public FacebookNativeAd$ScrollViewAdapter$ScrollItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field description goes into the error message when a required view is missing
        // or has another type.
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.install = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'install'", TextView.class);
        target.picture = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'picture'", MediaView.class);
        target.choices = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'choices'", LinearLayout.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'desc'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of the first unbind(), so a second call throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.icon = null;
        target.title = null;
        target.install = null;
        target.picture = null;
        target.choices = null;
        target.desc = null;

        this.target = null;
    }
}
