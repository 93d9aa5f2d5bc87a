/*
 * Binds the toolbar, rule text and go button of AppInviteFriendActivity through butterknife
 * lookups that fail if an id is missing, and nulls them again in unbind. No listeners are attached
 * here; the activity sets its own.
 */
package com.belrito.market.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class AppInviteFriendActivity_ViewBinding<T extends AppInviteFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AppInviteFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.recommendRule = Utils.findRequiredViewAsType(source, R.id.recommond_rule, "field 'recommendRule'", TextView.class);
    // Looked up as a plain View because only a click listener is set on it, so the layout may use
    // any view type.
    target.recommendGo = Utils.findRequiredView(source, R.id.app_recommend_go, "field 'recommendGo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is cleared at the end, so this throws after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.recommendRule = null;
    target.recommendGo = null;

    this.target = null;
  }
}
