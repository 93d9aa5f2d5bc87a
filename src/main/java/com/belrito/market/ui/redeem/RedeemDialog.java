/*
 * A gift redemption dialog that asks for an email address. onRedeem trims the input and rejects
 * empty or invalid values with toasts, then passes valid input to BaseRedeemDialog.redeem together
 * with the success message. Views are bound in onCreateView and unbound in onDestroyView, so
 * mEmail is valid only between those calls.
 */
package com.belrito.market.ui.redeem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.util.EmailValidator;

public class RedeemDialog extends BaseRedeemDialog {
    @BindView(R.id.et_email)
    EditText mEmail;
    private Unbinder unbinder;
    private View rootView;

    @OnClick(R.id.tv_redeem)
    public void onRedeem() {
        String email = mEmail.getText().toString().trim();
        // Empty input and a bad format get different toasts. Only input that passes both checks
        // reaches redeem, which also dismisses the dialog.
        if(TextUtils.isEmpty(email)) {
            ToastUtils.showShortToast(R.string.empty_email_address);
        } else if (!EmailValidator.isValid(email)) {
            ToastUtils.showShortToast(R.string.invald_email_address);
        } else
            redeem(email, getString(R.string.redeem_success));
    }

    @OnClick(R.id.ib_close)
    public void onClose() {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.redeem_dialog, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        rootView = null;
    }
}
