/*
 * Wires ConnoisseurFragment's view fields to the inflated layout and routes taps on the apply
 * button to onApplyConnoisseur; unbind reverses all of it. The constructor looks up each view by
 * id and expected type, so a missing or mistyped view fails at bind time rather than at first use.
 * The button view is also kept in its own field so that unbind can detach its click listener.
 * After unbind, the fragment's view fields are null again.
 */
package com.belrito.market.ui.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class ConnoisseurFragment_ViewBinding<T extends ConnoisseurFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  private View applyConnoisseurBtnView;

  @UiThread
  public ConnoisseurFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLoadingAnim = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mLoadingAnim'", ImageView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLoadingLayout'", LinearLayout.class);
    target.mEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'mEmptyTips'", TextView.class);
    target.mTipsLayout = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'mTipsLayout'", LinearLayout.class);
    target.mTipsIcon = Utils.findRequiredViewAsType(source, R.id.iv_tips_icon, "field 'mTipsIcon'", ImageView.class);
    target.mApplyContributorLoading = Utils.findRequiredViewAsType(source, R.id.layout_apply_contributor_loading, "field 'mApplyContributorLoading'", RelativeLayout.class);
    target.mApplyContributorContent = Utils.findRequiredViewAsType(source, R.id.layout_apply_contributor_content, "field 'mApplyContributorContent'", RelativeLayout.class);
    target.mApplyContributorDes = Utils.findRequiredViewAsType(source, R.id.apply_contributor_des, "field 'mApplyContributorDes'", TextView.class);
    // The button serves both as a field and as a click source, so it is found once as a plain View
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_apply_connoisseur_btn, "field 'mApplyContributorBtn' and method 'onApplyConnoisseur'");
    target.mApplyContributorBtn = Utils.castView(view, R.id.tv_apply_connoisseur_btn, "field 'mApplyContributorBtn'", TextView.class);
    applyConnoisseurBtnView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling
    // onApplyConnoisseur.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyConnoisseur();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingAnim = null;
    target.mLoadingLayout = null;
    target.mEmptyTips = null;
    target.mTipsLayout = null;
    target.mTipsIcon = null;
    target.mApplyContributorLoading = null;
    target.mApplyContributorContent = null;
    target.mApplyContributorDes = null;
    target.mApplyContributorBtn = null;

    // Removing the listener drops the anonymous class's reference to the target fragment along
    // with the view.
    applyConnoisseurBtnView.setOnClickListener(null);
    applyConnoisseurBtnView = null;

    this.target = null;
  }
}
