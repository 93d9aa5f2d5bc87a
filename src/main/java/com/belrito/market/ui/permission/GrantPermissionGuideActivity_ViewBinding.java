/*
 * ButterKnife binding for GrantPermissionGuideActivity. The constructor finds the two checkboxes
 * and the grant button by id in source and sets them on the target, and unbind clears them again.
 */
package com.belrito.market.ui.permission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class GrantPermissionGuideActivity_ViewBinding<T extends GrantPermissionGuideActivity> implements Unbinder {
    /**
     * Set to null by unbind; calling unbind again then throws IllegalStateException.
     */
    protected T target;

    @UiThread
    public GrantPermissionGuideActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mCbRecommendAd = Utils.findRequiredViewAsType(source, R.id.recommendAd, "field 'mCbRecommendAd'", CheckBox.class);
        target.mCbCollectData = Utils.findRequiredViewAsType(source, R.id.collectData, "field 'mCbCollectData'", CheckBox.class);
        target.mBtnGrant = Utils.findRequiredViewAsType(source, R.id.grant, "field 'mBtnGrant'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCbRecommendAd = null;
        target.mCbCollectData = null;
        target.mBtnGrant = null;

        this.target = null;
    }
}
