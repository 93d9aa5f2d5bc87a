package com.belrito.market.ui.account;

import android.support.annotation.an;
import android.support.annotation.i;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.e;

import com.belrito.market.R;

public class MyGameActivity_ViewBinding<T extends MyGameActivity> implements Unbinder {
  protected T target;

  @an
  public MyGameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = e.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @i
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;

    this.target = null;
  }
}
