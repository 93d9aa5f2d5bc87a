/*
 * Dialog that shows the invite reward text filled with the formatted coin amount from its
 * arguments, and closes from the close icon. Callers set the arguments and call show(manager),
 * which tags the dialog with the class name. Views are bound in onCreateView and unbound in
 * onDestroyView, so the text is set only between those two calls.
 */
package com.belrito.market.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrito.market.R;
import com.belrito.market.util.NumberFormatter;

public class InviteRedeemCodeTipsDialog extends DialogFragment {

    public static final String EXTRA_REWARD_COIN = "reward_coin";
    public static final String EXTRA_REWARD_NUM = "reward_num";

    @BindView(R.id.tv_invite_reward)
    TextView mInviteReward;

    private Unbinder unbinder;
    public InviteRedeemCodeTipsDialog() {
        // Style 0 with the wide dialog theme is set in the constructor so it is in place before
        // the dialog is created.
        setStyle(0, R.style.MyWideDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invite_redeem_code_tips_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments the reward text keeps whatever the layout defines.
        if (getArguments() != null) {
            int rewardCoin = getArguments().getInt(EXTRA_REWARD_COIN);
            getArguments().getInt(EXTRA_REWARD_NUM);

            // The int coin count is widened to long for the formatter; a missing key reads as 0.
            mInviteReward.setText(getString(R.string.invite_friends_des_text, NumberFormatter.formatNumber((long) rewardCoin)));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.iv_close)
    public void onClose() {
        dismiss();
    }

    public void show(FragmentManager manager) {
        super.show(manager, InviteRedeemCodeTipsDialog.class.getName());
    }


}
