/*
 * Hosts the connoisseur screen by placing a single ConnoisseurFragment into the R.id.content
 * container when the activity is created.
 */
package com.belrito.market.ui.vip;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belrito.market.R;
import com.belrito.market.ui.common.BaseSimpleFragmentActivity;

public class ConnoisseurActivity extends BaseSimpleFragmentActivity {
	private ConnoisseurFragment fragment;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment restored by the framework is reused; otherwise a fresh fragment is built and
		// added here.
		if (savedInstanceState != null) {
			fragment = (ConnoisseurFragment) getSupportFragmentManager().findFragmentById(R.id.content);
		}
		if (null == fragment) {
			fragment = new ConnoisseurFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitAllowingStateLoss();
		}
	}

}
