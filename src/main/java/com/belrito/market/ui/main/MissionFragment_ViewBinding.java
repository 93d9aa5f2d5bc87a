/*
 * Fills the mission fragment's view fields from a source view hierarchy and connects three
 * clickable views to fragment methods, then reverses both on unbind. The constructor resolves each
 * required id, casting it to the type the field expects. For the three click targets it keeps the
 * view in a private field so that unbind can remove the listener later. Clicks go through
 * ButterKnife's DebouncingOnClickListener. Unbind may run only once, because it clears target and
 * a second call throws IllegalStateException.
 */
package com.belrito.market.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.commonlib.ui.MarqueeTextView;
import com.belrito.market.R;

public class MissionFragment_ViewBinding<T extends MissionFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Each of the three click-target views is kept here only so that unbind can detach its listener.
   */
  private View addSubmitView;

  private View inviteFriendsView;

  private View enterCloseView;

  @UiThread
  public MissionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.invitationCodeEditText = Utils.findRequiredViewAsType(source, R.id.et_add_activation_code, "field 'invitationCodeEditText'", EditText.class);
    target.enterRedeemCodeCardView = Utils.findRequiredViewAsType(source, R.id.cardview_enter_redeem_code, "field 'enterRedeemCodeCardView'", CardView.class);
    target.enterInviteFriendsCardview = Utils.findRequiredViewAsType(source, R.id.cardview_enter_invite_friends, "field 'enterInviteFriendsCardview'", CardView.class);
    target.inviteFriendsRewardTextView = Utils.findRequiredViewAsType(source, R.id.tv_invite_reward, "field 'inviteFriendsRewardTextView'", TextView.class);
    // The submit view is both a field and a click target, so it is fetched once as a plain View,
    // cast for the field, and the same View is kept for the listener.
    view = Utils.findRequiredView(source, R.id.btn_add_submit, "field 'addCodeButton' and method 'onRewardCodeSubmit'");
    target.addCodeButton = Utils.castView(view, R.id.btn_add_submit, "field 'addCodeButton'", TextView.class);
    addSubmitView = view;
    // The anonymous listener captures the final target, so the view refers to the fragment until
    // unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewardCodeSubmit();
      }
    });
    target.promptRewardTextViewTip = Utils.findRequiredViewAsType(source, R.id.prompt_reward_tip, "field 'promptRewardTextViewTip'", TextView.class);
    target.marqueeTextView = Utils.findRequiredViewAsType(source, R.id.home_location_tv, "field 'marqueeTextView'", MarqueeTextView.class);
    target.layoutBulletinBoard = Utils.findRequiredViewAsType(source, R.id.layout_bulletin_board, "field 'layoutBulletinBoard'", LinearLayout.class);
    target.ivNoticeClose = Utils.findRequiredViewAsType(source, R.id.home_close_iv, "field 'ivNoticeClose'", ImageView.class);
    // This view is bound only for its click; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.tv_invite_friends, "method 'onInvite'");
    inviteFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.earn_code_enter_close, "method 'onCloseEnterForCode'");
    enterCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseEnterForCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.invitationCodeEditText = null;
    target.enterRedeemCodeCardView = null;
    target.enterInviteFriendsCardview = null;
    target.inviteFriendsRewardTextView = null;
    target.addCodeButton = null;
    target.promptRewardTextViewTip = null;
    target.marqueeTextView = null;
    target.layoutBulletinBoard = null;
    target.ivNoticeClose = null;

    // Removing each listener drops the view's reference to the captured fragment; the view fields
    // are then nulled.
    addSubmitView.setOnClickListener(null);
    addSubmitView = null;
    inviteFriendsView.setOnClickListener(null);
    inviteFriendsView = null;
    enterCloseView.setOnClickListener(null);
    enterCloseView = null;

    this.target = null;
  }
}
