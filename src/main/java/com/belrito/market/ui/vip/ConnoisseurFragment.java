/*
 * Shows the screen for applying as a contributor. After the host activity is created, it starts
 * the loading animation and fetches the contributor info. It then switches either to the content
 * view or to a tips view. The content shows server-supplied HTML text and an apply button whose
 * label and enabled state follow the returned status. Tapping the button asks for confirmation,
 * sends the application and updates the button from the reply. The view fields are filled by
 * ButterKnife in onCreateView and must be bound before showLoading or any network callback touches
 * them.
 */
package com.belrito.market.ui.vip;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrito.commonlib.base.SubscriptionFragment;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.Contributor;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.AlertDialog;
import com.belrito.market.util.HtmlUtil;

import rx.functions.Action1;

/**
 * 鉴赏家栏目
 */

public class ConnoisseurFragment extends SubscriptionFragment {

	@BindView(R.id.iv_loading)
	ImageView mLoadingAnim;
	@BindView(R.id.ll_loading)
	LinearLayout mLoadingLayout;
	@BindView(R.id.tv_empty_tips)
	TextView mEmptyTips;
	@BindView(R.id.ll_tips)
	LinearLayout mTipsLayout;
	@BindView(R.id.iv_tips_icon)
	ImageView mTipsIcon;
	/**
	 * The two RelativeLayouts are swapped by showContent, while the ll_loading and ll_tips pair is
	 * swapped by showLoading and showTips.
	 */
	@BindView(R.id.layout_apply_contributor_loading)
	RelativeLayout mApplyContributorLoading;
	@BindView(R.id.layout_apply_contributor_content)
	RelativeLayout mApplyContributorContent;
	@BindView(R.id.apply_contributor_des)
	TextView mApplyContributorDes;
	@BindView(R.id.tv_apply_connoisseur_btn)
	TextView mApplyContributorBtn;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_connoisseur_layout, container, false);
		ButterKnife.bind(this, view);
		return view;
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Loading starts before the request so the animation runs until the reply's callback
		// switches the view.
		showLoading();
		loadContributorInfo();
	}

	private void loadContributorInfo() {
		// The reply passes through RequestResultTransformer before reaching this action, which is
		// the only subscriber callback supplied.
		NetUtils.getApiService().checkContributor().compose(new RequestResultTransformer<>()).subscribe(new Action1<RequestResult<Contributor>>() {
			@Override
			public void call(RequestResult<Contributor> contributorRequestResult) {
				// A non-zero code or a missing result goes to the tips view instead of the
				// content.
				if (contributorRequestResult.code == 0 && contributorRequestResult.result != null) {
					mApplyContributorDes.setText(HtmlUtil.parseHtml(contributorRequestResult.result.text));
					// A true status means an application is already pending: the button is
					// disabled and shows the pending label. A false status enables it with the
					// apply-now label.
					mApplyContributorBtn.setEnabled(!contributorRequestResult.result.status);
					if (contributorRequestResult.result.status) {
						mApplyContributorBtn.setText(R.string.apply_contributor_ing);
					} else {
						mApplyContributorBtn.setText(R.string.apply_right_now);
					}
					showContent();
				} else {
					// getContext can return null once the fragment is detached. In that case an
					// empty tip is shown, which also hides the tips icon in showTips.
					if (getContext() != null)
						showTips(getContext().getString(R.string.empty_success_empty), false);
					else
						showTips("", false);
				}
			}
		});
	}

	@OnClick(R.id.tv_apply_connoisseur_btn)
	public void onApplyConnoisseur() {
		new AlertDialog.Builder(getActivity())
				.setMessage(getString(R.string.sure_apply_connoisseur))
				.setPositiveButton(R.string.apply_alter_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The event is logged as soon as the user confirms, before the server has
						// answered.
						EventTracker.trackEvent(getContext(), "apply_contributor_success");
						// Disabling the button first blocks repeat taps while the request is in
						// flight.
						mApplyContributorBtn.setEnabled(false);

						NetUtils.getApiService().applyContributor().compose(new RequestResultTransformer<>())
								.subscribe(new Action1<RequestResult<Void>>() {
									@Override
									public void call(RequestResult<Void> aVoidRequestResult) {
										// On success the button stays disabled with the pending
										// label. Any other code re-enables it so the user can try
										// again.
										if (aVoidRequestResult.code == 0) {
											ToastUtils.showShortToast(R.string.apply_contributor_success);
											mApplyContributorBtn.setText(R.string.apply_contributor_ing);
											mApplyContributorBtn.setEnabled(false);
										} else {
											mApplyContributorBtn.setEnabled(true);
											mApplyContributorBtn.setText(R.string.apply_right_now);
										}

									}
								});
					}
				}, ContextCompat.getColor(getContext(), R.color.blue_accent))
				.setNegativeButton(R.string.cancel, null)
				.create().showDialog();
	}

	/**
	 * The ImageView's drawable must be an AnimationDrawable, or this cast fails. The same holds in
	 * showContent and showTips.
	 */
	public void showLoading() {
		((AnimationDrawable) mLoadingAnim.getDrawable()).start();
		mTipsLayout.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the two contributor containers are toggled here; the ll_loading and ll_tips
	 * visibilities are left as they were.
	 */
	public void showContent() {
		((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
		mApplyContributorContent.setVisibility(View.VISIBLE);
		mApplyContributorLoading.setVisibility(View.GONE);
	}

	/**
	 * The icon is hidden when a button is requested or the text is empty. For example,
	 * showTips("", false) shows the tips layout with no icon.
	 */
	public void showTips(CharSequence tips, boolean showButton) {
		((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
		mTipsLayout.setVisibility(View.VISIBLE);
		mLoadingLayout.setVisibility(View.GONE);
		mEmptyTips.setText(tips);
		if (showButton || TextUtils.isEmpty(tips)) {
			mTipsIcon.setVisibility(View.GONE);
		} else {
			mTipsIcon.setVisibility(View.VISIBLE);
		}
	}
}
