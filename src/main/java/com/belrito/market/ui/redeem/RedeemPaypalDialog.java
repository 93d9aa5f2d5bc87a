/*
 * A redemption dialog for PayPal that collects an account string, requires it to be non-empty and
 * passes it to BaseRedeemDialog.redeem. The redeem button is enabled only while the agreement
 * checkbox is checked. onActivityCreated runs after onCreateView has bound the views. It colors a
 * phrase in the tips text and turns part of the agreement text into a link that opens the browser.
 */
package com.belrito.market.ui.redeem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrito.commonlib.util.ToastUtils;
import com.belrito.commonlib.util.ViewAnimUtil;
import com.belrito.market.R;
import com.belrito.market.util.Navigator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedeemPaypalDialog extends BaseRedeemDialog {
    @BindView(R.id.et_account)
    EditText mAccount;
    @BindView(R.id.agreement_checkbox)
    CheckBox mAgree;
    @BindView(R.id.tv_redeem)
    TextView mRedeem;
    @BindView(R.id.tv_paypal_tips1)
    TextView mTips1;
    @BindView(R.id.tv_redeem_agree)
    TextView mAgreeText;
    private Unbinder unbinder;
    private View rootView;

    @OnClick(R.id.ib_close)
    public void onClose() {
        dismiss();
    }

    @OnClick(R.id.tv_redeem)
    public void onRedeem() {
        String account = mAccount.getText().toString().trim();
        // Only emptiness is checked here, with no format test, unlike the email check in
        // RedeemDialog.
        if(TextUtils.isEmpty(account)) {
            ToastUtils.showShortToast(R.string.paypal_redeem_hint);
        } else {
            redeem(account, getString(R.string.paypal_redeem_success));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.redeem_paypal_dialog, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener follows later toggles. The next line sets the starting state, because
        // setting a listener does not report the current check state.
        mAgree.setOnCheckedChangeListener((buttonView, isChecked) -> mRedeem.setEnabled(isChecked));
        mRedeem.setEnabled(mAgree.isChecked());

        String tips1 = getString(R.string.paypal_redeem_tips1);
        SpannableStringBuilder clickableSpannableString = new SpannableStringBuilder(tips1);
        // Every match of the literal phrase PayPal account in the tips string gets the color span.
        // If the string does not contain the phrase, the text shows uncolored.
        Matcher m = Pattern.compile("PayPal account").matcher(tips1);
        while (m.find()) {
            clickableSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gift_card_join_bg)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTips1.setText(clickableSpannableString);
        String agreeText = getString(R.string.paypal_redeem_agree);
        clickableSpannableString = new SpannableStringBuilder(agreeText);
        //设置文本可点击
        mAgreeText.setMovementMethod(LinkMovementMethod.getInstance());
        // Taps reach this span's onClick only because LinkMovementMethod was set on the TextView
        // just above.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Navigator.openBrowser(getActivity(), "https://www.paypal.com/en/webapps/mpp/paypal-fees");
            }
        };
        String linkText = getString(R.string.paypal_redeem_agree_link);
        // The span covers the link text where it first appears in agreeText. For example, link
        // text of length 5 found at index 12 gives start 12 and end 17.
        int start = agreeText.indexOf(linkText);
        int end = start + linkText.length();
        clickableSpannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreeText.setText(clickableSpannableString);
        // The checkbox's touch area grows by 50 inside its parent, in whatever units ViewAnimUtil
        // uses, so it is easier to tap.
        ViewAnimUtil.expandTouchArea((View) mAgree.getParent(), mAgree, 50);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        rootView = null;
    }
}
