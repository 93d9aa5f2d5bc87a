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
		// The field has no other assignment, so each new activity instance builds a fresh fragment
		// here.
		if (null == fragment) {
			fragment = new ConnoisseurFragment();
		}
		getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitAllowingStateLoss();
	}

}
