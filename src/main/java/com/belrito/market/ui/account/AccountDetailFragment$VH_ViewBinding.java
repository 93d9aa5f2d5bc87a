package com.belrito.market.ui.account;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;
import com.belrito.market.ui.common.ExpandView;

public class AccountDetailFragment$VH_ViewBinding<T extends AccountDetailFragment.VH> implements Unbinder {
  protected T target;

  @UiThread
  public AccountDetailFragment$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.resName = Utils.findRequiredViewAsType(source, R.id.tv_res_name, "field 'resName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.coinPrefix = Utils.findRequiredViewAsType(source, R.id.tv_coin_prefix, "field 'coinPrefix'", TextView.class);
    target.coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'coin'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'detailLayout'", LinearLayout.class);
    target.expandView = Utils.findRequiredViewAsType(source, R.id.expand_view, "field 'expandView'", ExpandView.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'codeLayout'", LinearLayout.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'code'", TextView.class);
    target.copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'copy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.resName = null;
    target.time = null;
    target.coinPrefix = null;
    target.coin = null;
    target.info = null;
    target.detailLayout = null;
    target.expandView = null;
    target.codeLayout = null;
    target.code = null;
    target.copy = null;

    this.target = null;
  }
}
