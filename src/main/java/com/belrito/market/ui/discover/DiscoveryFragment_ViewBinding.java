/*
 * Binds the tab strip, view pager and app bar of a DiscoveryFragment from its inflated view, and
 * clears them on unbind. ButterKnife.bind in onCreateView reaches this constructor. A missing id
 * or wrong view type fails there with an exception that names the field.
 */
package com.belrito.market.ui.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NewTabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class DiscoveryFragment_ViewBinding<T extends DiscoveryFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DiscoveryFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", NewTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mBarLayout'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice fails here instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mTab = null;
        target.mViewPager = null;
        target.mBarLayout = null;

        this.target = null;
    }
}
