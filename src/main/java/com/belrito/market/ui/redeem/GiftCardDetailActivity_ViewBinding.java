/*
 * Connects GiftCardDetailActivity's fields to the views in its layout and routes taps on the
 * redeem view to onRedeem. The constructor looks up each view by id and keeps the tv_redeem view
 * in redeemView, because unbinding must remove the click listener set on it. Unbinding sets every
 * field to null, removes the listener and then clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.belrito.market.ui.redeem;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class GiftCardDetailActivity_ViewBinding<T extends GiftCardDetailActivity> implements Unbinder {
    protected T target;

    private View redeemView;

    @UiThread
    public GiftCardDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.rl_empty_container, "field 'mEmptyContainer'", RelativeLayout.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIcon'", ImageView.class);
        target.mCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mCoin'", TextView.class);
        target.mGiftCardInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mGiftCardInfo'", TextView.class);
        target.mUseTerms = Utils.findRequiredViewAsType(source, R.id.tv_use_terms, "field 'mUseTerms'", TextView.class);
        target.mUseSteps = Utils.findRequiredViewAsType(source, R.id.tv_use_steps, "field 'mUseSteps'", TextView.class);
        target.mLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mLeft'", TextView.class);
        View view;
        // tv_redeem is looked up once and used both for the mRedeemBtn field and as the click
        // target; the description string names both uses.
        view = Utils.findRequiredView(source, R.id.tv_redeem, "field 'mRedeemBtn' and method 'onRedeem'");
        target.mRedeemBtn = Utils.castView(view, R.id.tv_redeem, "field 'mRedeemBtn'", TextView.class);
        redeemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRedeem();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mEmptyContainer = null;
        target.mIcon = null;
        target.mCoin = null;
        target.mGiftCardInfo = null;
        target.mUseTerms = null;
        target.mUseSteps = null;
        target.mLeft = null;
        target.mRedeemBtn = null;

        // Removing the listener drops its reference to the activity, whose onRedeem it would
        // otherwise still call.
        redeemView.setOnClickListener(null);
        redeemView = null;

        this.target = null;
    }
}
