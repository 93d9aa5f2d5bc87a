/*
 * Binds an AppInfoFragment to the views of its inflated layout and releases them again, as a
 * butterknife Unbinder. The constructor looks up every required view in source and writes it
 * straight into the fragment's fields. It also attaches a click listener to the more-link
 * container that calls the fragment's readMore. unbind reverses all of this: it nulls each field,
 * detaches that listener and clears target. It must run only once per construction, and the
 * fragment must not touch these fields after it runs.
 */
package com.belrito.market.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.commonlib.ui.FlowLayout;
import com.belrito.market.R;

public class AppInfoFragment_ViewBinding<T extends AppInfoFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind, so a null value marks a binding that
   * has already been released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener that the constructor attached to this view.
   */
  private View readMoreView;

  /**
   * Every lookup happens here in one pass. If the layout lacks any of these ids, findRequiredView
   * fails with an exception that names the field in the description string, so the layout and this
   * list must change together.
   */
  @UiThread
  public AppInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Temporary holder for the single view that receives a click binding; the field lookups above
    // it assign directly into target.
    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mSimpleDescription = Utils.findRequiredViewAsType(source, R.id.tv_simple_desc, "field 'mSimpleDescription'", TextView.class);
    target.mReadMore = Utils.findRequiredViewAsType(source, R.id.tv_read_more, "field 'mReadMore'", TextView.class);
    target.mPicView = Utils.findRequiredViewAsType(source, R.id.pic_recycle_view, "field 'mPicView'", RecyclerView.class);
    target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.rl_infos_title, "field 'mInfoTitle'", RelativeLayout.class);
    target.mInfoCard = Utils.findRequiredViewAsType(source, R.id.cv_infos, "field 'mInfoCard'", CardView.class);
    target.mInfoRecycleView = Utils.findRequiredViewAsType(source, R.id.infos_recycle_view, "field 'mInfoRecycleView'", RecyclerView.class);
    target.mMoreInfo = Utils.findRequiredViewAsType(source, R.id.tv_more_infos, "field 'mMoreInfo'", TextView.class);
    target.mEvaluationTitle = Utils.findRequiredViewAsType(source, R.id.rl_evaluations_title, "field 'mEvaluationTitle'", RelativeLayout.class);
    target.mEvaluationsCard = Utils.findRequiredViewAsType(source, R.id.cv_evaluations, "field 'mEvaluationsCard'", CardView.class);
    target.mEvaluationsRecycleView = Utils.findRequiredViewAsType(source, R.id.evaluations_recycle_view, "field 'mEvaluationsRecycleView'", RecyclerView.class);
    target.mMoreEvaluations = Utils.findRequiredViewAsType(source, R.id.tv_more_evaluations, "field 'mMoreEvaluations'", TextView.class);
    target.mStrategiesTitle = Utils.findRequiredViewAsType(source, R.id.rl_walkthrough_title, "field 'mStrategiesTitle'", RelativeLayout.class);
    target.mStrategiesCard = Utils.findRequiredViewAsType(source, R.id.cv_strategies, "field 'mStrategiesCard'", CardView.class);
    target.mStrategiesRecycleView = Utils.findRequiredViewAsType(source, R.id.strategies_recycle_view, "field 'mStrategiesRecycleView'", RecyclerView.class);
    target.mMoreStrategies = Utils.findRequiredViewAsType(source, R.id.tv_more_strategies, "field 'mMoreStrategies'", TextView.class);
    target.mCommentsLayout = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'mCommentsLayout'", LinearLayout.class);
    target.mCommentsCard = Utils.findRequiredViewAsType(source, R.id.cv_comments, "field 'mCommentsCard'", CardView.class);
    target.mCommentsNumber = Utils.findRequiredViewAsType(source, R.id.tv_comments_number, "field 'mCommentsNumber'", TextView.class);
    target.mCommentsRecycleView = Utils.findRequiredViewAsType(source, R.id.comments_recycle_view, "field 'mCommentsRecycleView'", RecyclerView.class);
    target.mCommentsViewMore = Utils.findRequiredViewAsType(source, R.id.tv_comments_view_more, "field 'mCommentsViewMore'", TextView.class);
    target.mGiftOfferCard = Utils.findRequiredViewAsType(source, R.id.gift_and_offer_card, "field 'mGiftOfferCard'", CardView.class);
    target.giftItemLayout = Utils.findRequiredViewAsType(source, R.id.gift_item, "field 'giftItemLayout'", RelativeLayout.class);
    target.mGiftgGetQuantity = Utils.findRequiredViewAsType(source, R.id.gift_item_get_quantity, "field 'mGiftgGetQuantity'", TextView.class);
    target.missionItemLayout = Utils.findRequiredViewAsType(source, R.id.mission_item, "field 'missionItemLayout'", RelativeLayout.class);
    target.mMissionCredits = Utils.findRequiredViewAsType(source, R.id.minssion_item_credits, "field 'mMissionCredits'", TextView.class);
    target.giftAndOfferDivider = Utils.findRequiredView(source, R.id.gift_offer_divider, "field 'giftAndOfferDivider'");
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mAdLayout'", ViewGroup.class);
    target.mAppTags = Utils.findRequiredViewAsType(source, R.id.rv_app_tags, "field 'mAppTags'", RecyclerView.class);
    target.recEditor = Utils.findRequiredViewAsType(source, R.id.rec_editor, "field 'recEditor'", TextView.class);
    target.recAvatar = Utils.findRequiredViewAsType(source, R.id.rec_avatar, "field 'recAvatar'", ImageView.class);
    target.recContributor = Utils.findRequiredViewAsType(source, R.id.rec_contributor, "field 'recContributor'", ImageView.class);
    target.recReason = Utils.findRequiredViewAsType(source, R.id.rec_reason, "field 'recReason'", TextView.class);
    target.recLayout = Utils.findRequiredView(source, R.id.ll_summary, "field 'recLayout'");
    target.recInfo = Utils.findRequiredView(source, R.id.ll_rec_info, "field 'recInfo'");
    target.reasonAvatar = Utils.findRequiredView(source, R.id.ll_reason_avatar, "field 'reasonAvatar'");
    target.reasonTip = Utils.findRequiredView(source, R.id.ll_reason_tip, "field 'reasonTip'");
    target.mExcellentLayout = Utils.findRequiredViewAsType(source, R.id.ll_excellent, "field 'mExcellentLayout'", LinearLayout.class);
    target.mWalkThroughTags = Utils.findRequiredViewAsType(source, R.id.fl_walkthrough, "field 'mWalkThroughTags'", FlowLayout.class);
    // The description names the method rather than a field, so a missing ll_more id fails with a
    // message that points at readMore.
    view = Utils.findRequiredView(source, R.id.ll_more, "method 'readMore'");
    readMoreView = view;
    // DebouncingOnClickListener is butterknife's listener that drops repeated clicks arriving
    // before the previous one has been handled, so readMore runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the final target parameter, not the field, so it keeps a reference
        // to the fragment until unbind removes the listener.
        target.readMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here instead of dereferencing a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScrollView = null;
    target.mSimpleDescription = null;
    target.mReadMore = null;
    target.mPicView = null;
    target.mInfoTitle = null;
    target.mInfoCard = null;
    target.mInfoRecycleView = null;
    target.mMoreInfo = null;
    target.mEvaluationTitle = null;
    target.mEvaluationsCard = null;
    target.mEvaluationsRecycleView = null;
    target.mMoreEvaluations = null;
    target.mStrategiesTitle = null;
    target.mStrategiesCard = null;
    target.mStrategiesRecycleView = null;
    target.mMoreStrategies = null;
    target.mCommentsLayout = null;
    target.mCommentsCard = null;
    target.mCommentsNumber = null;
    target.mCommentsRecycleView = null;
    target.mCommentsViewMore = null;
    target.mGiftOfferCard = null;
    target.giftItemLayout = null;
    target.mGiftgGetQuantity = null;
    target.missionItemLayout = null;
    target.mMissionCredits = null;
    target.giftAndOfferDivider = null;
    target.mAdLayout = null;
    target.mAppTags = null;
    target.recEditor = null;
    target.recAvatar = null;
    target.recContributor = null;
    target.recReason = null;
    target.recLayout = null;
    target.recInfo = null;
    target.reasonAvatar = null;
    target.reasonTip = null;
    target.mExcellentLayout = null;
    target.mWalkThroughTags = null;

    // The listener still references the fragment through its captured target, so it has to be
    // removed before readMoreView is dropped; otherwise the view would keep the fragment
    // reachable.
    readMoreView.setOnClickListener(null);
    readMoreView = null;

    // Cleared last, after all fields are nulled, so the guard above rejects any later unbind call.
    this.target = null;
  }
}
