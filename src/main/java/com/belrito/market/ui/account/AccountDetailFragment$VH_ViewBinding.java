package com.belrito.market.ui.account;

import android.support.annotation.an;
import android.support.annotation.i;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.e;

import com.belrito.market.R;
import com.belrito.market.ui.common.ExpandView;

public class AccountDetailFragment$VH_ViewBinding<T extends AccountDetailFragment.VH> implements Unbinder {
  protected T target;

  @an
  public AccountDetailFragment$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.resName = e.b(source, R.id.tv_res_name, "field 'resName'", TextView.class);
    target.time = e.b(source, R.id.tv_time, "field 'time'", TextView.class);
    target.coinPrefix = e.b(source, R.id.tv_coin_prefix, "field 'coinPrefix'", TextView.class);
    target.coin = e.b(source, R.id.tv_coin, "field 'coin'", TextView.class);
    target.info = e.b(source, R.id.tv_info, "field 'info'", TextView.class);
    target.detailLayout = e.b(source, R.id.ll_detail, "field 'detailLayout'", LinearLayout.class);
    target.expandView = e.b(source, R.id.expand_view, "field 'expandView'", ExpandView.class);
    target.codeLayout = e.b(source, R.id.ll_code, "field 'codeLayout'", LinearLayout.class);
    target.code = e.b(source, R.id.tv_code, "field 'code'", TextView.class);
    target.copy = e.b(source, R.id.tv_copy, "field 'copy'", TextView.class);
  }

  @Override
  @i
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
