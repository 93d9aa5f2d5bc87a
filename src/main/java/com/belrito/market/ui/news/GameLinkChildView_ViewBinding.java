/*
 * ButterKnife binding for GameLinkChildView. The constructor looks up five views by id in source
 * and assigns them to the target's fields, and unbind sets those fields back to null.
 */
package com.belrito.market.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.belrito.market.R;

public class GameLinkChildView_ViewBinding<T extends GameLinkChildView> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public GameLinkChildView_ViewBinding(T target, View source) {
        this.target = target;

        target.mVgContainer = Utils.findRequiredViewAsType(source, R.id.gameLinkContainer, "field 'mVgContainer'", ViewGroup.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.gameLinkIcon, "field 'mIvIcon'", RoundedImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.gameLinkTitle, "field 'mTvTitle'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.gameLinkDesc, "field 'mTvDesc'", TextView.class);
        target.mBtnInstall = Utils.findRequiredViewAsType(source, R.id.gameLinkInstall, "field 'mBtnInstall'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently, because the first call already set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVgContainer = null;
        target.mIvIcon = null;
        target.mTvTitle = null;
        target.mTvDesc = null;
        target.mBtnInstall = null;

        this.target = null;
    }
}
