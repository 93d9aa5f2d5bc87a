/*
 * Binds the news detail screen's views and tap handlers onto a NewsDetailActivity and later
 * releases them. The constructor finds each view by id in the source view, casts it to the field's
 * type and stores it on the target. It then attaches debouncing click listeners that forward to
 * the target's handler methods, keeping those clickable views in private fields. unbind clears
 * every target field, removes each listener and drops the target, so it works once; a second call
 * throws IllegalStateException.
 */
package com.belrito.market.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

/**
 * The type bound lets this binding fill the fields of NewsDetailActivity or of any subclass of it.
 */
public class NewsDetailActivity_ViewBinding<T extends NewsDetailActivity> implements Unbinder {
  /**
   * Stays non-null until unbind, which uses null here as its marker that the bindings were already
   * cleared.
   */
  protected T target;

  /**
   * This and the five view fields below hold only views that got a click listener, so unbind can
   * remove those listeners later.
   */
  private View moreCommentsView;

  private View likeLayoutView;

  private View shareFacebookView;

  private View shareTwitterView;

  private View shareWhatsappView;

  private View shareInstagramView;

  @UiThread
  public NewsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mAuthAndTime = Utils.findRequiredViewAsType(source, R.id.tv_author_and_time, "field 'mAuthAndTime'", TextView.class);
    target.mViewSource = Utils.findRequiredViewAsType(source, R.id.tv_view_source, "field 'mViewSource'", TextView.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.rl_empty_container, "field 'mEmptyContainer'", RelativeLayout.class);
    target.mWaitContainer = Utils.findRequiredViewAsType(source, R.id.fl_wait_container, "field 'mWaitContainer'", FrameLayout.class);
    target.mCommentsNumber = Utils.findRequiredViewAsType(source, R.id.tv_comments_number, "field 'mCommentsNumber'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    // This view needs both a field and a tap handler, so it is looked up once and then cast,
    // instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tv_comments_view_more, "field 'mMoreComments' and method 'moreComments'");
    target.mMoreComments = Utils.castView(view, R.id.tv_comments_view_more, "field 'mMoreComments'", TextView.class);
    moreCommentsView = view;
    // The debouncing listener drops quick repeat taps, so a double tap does not call moreComments
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreComments();
      }
    });
    target.mCommentsTitle = Utils.findRequiredViewAsType(source, R.id.ll_comments_title, "field 'mCommentsTitle'", LinearLayout.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mAdLayout'", ViewGroup.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", FrameLayout.class);
    target.likeTextView = Utils.findRequiredViewAsType(source, R.id.like_btn, "field 'likeTextView'", TextView.class);
    // Only a tap handler is bound to like_layout; the like text shown to the user is the separate
    // like_btn view bound just above.
    view = Utils.findRequiredView(source, R.id.like_layout, "method 'like'");
    likeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.like();
      }
    });
    // The shared local variable view is reassigned for each share button, so each one is saved to
    // its own field before the next lookup.
    view = Utils.findRequiredView(source, R.id.share_fb, "method 'shareByFacebook'");
    shareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareByFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_twitter, "method 'shareByTwitter'");
    shareTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareByTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_whatsapp, "method 'shareByWhatsapp'");
    shareWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareByWhatsapp();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_instagram, "method 'shareByInstagram'");
    shareInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareByInstagram();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which the listener fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mWebView = null;
    target.mTitle = null;
    target.mAuthAndTime = null;
    target.mViewSource = null;
    target.mEmptyContainer = null;
    target.mWaitContainer = null;
    target.mCommentsNumber = null;
    target.mScrollView = null;
    target.mRecyclerView = null;
    target.mMoreComments = null;
    target.mCommentsTitle = null;
    target.mAdLayout = null;
    target.videoLayout = null;
    target.likeTextView = null;

    // Removing the listener matters because the anonymous listener captures target, so the view
    // would otherwise keep referring to the activity.
    moreCommentsView.setOnClickListener(null);
    moreCommentsView = null;
    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
    shareWhatsappView.setOnClickListener(null);
    shareWhatsappView = null;
    shareInstagramView.setOnClickListener(null);
    shareInstagramView = null;

    // Cleared last, so a later unbind hits the check above instead of touching null view fields.
    this.target = null;
  }
}
