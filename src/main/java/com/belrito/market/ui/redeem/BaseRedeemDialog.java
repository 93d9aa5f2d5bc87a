/*
 * The shared base for redemption dialogs. It holds the Gift given by the caller, sends the
 * redemption request with a value the user supplied, and reacts to the server's result code.
 * Subclasses validate their input, then call redeem, which dismisses the dialog before the request
 * is sent. For that reason the handler relies on an activity captured earlier. On success it
 * increments the gift's used count, deducts credits from the in-memory user info and posts a
 * CoinChangedEvent, which RedeemActivity uses to refresh its coin label.
 */
package com.belrito.market.ui.redeem;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.Gift;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.UserManager;
import com.belrito.market.data.AppConstants;
import com.belrito.market.event.CoinChangedEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.AlertDialog;

import rx.functions.Action1;

public class BaseRedeemDialog extends DialogFragment {
    /**
     * Null unless setGift is called, and in that case redeem does nothing.
     */
    private Gift gift;

    public BaseRedeemDialog() {
        super();
        // The style is set in the constructor so it is in place before onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle);
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    protected void redeem(String userSpecifiedValue, String message) {
        if (gift != null) {
            // The activity is captured before dismiss so the handler can still show the
            // frozen-account alert after the dialog is gone.
            FragmentActivity activity = getActivity();
            dismiss();
            // The subscription is not stored anywhere, so nothing here cancels it when the dialog
            // closes.
            NetUtils.getApiService().getGift(gift.id, 0, userSpecifiedValue).compose(new RequestResultTransformer<Void>(0)).subscribe(handleResult(activity, message));
        }
    }

    private <T> Action1<RequestResult<T>> handleResult(FragmentActivity activity, String message) {
        return result -> {
            final Context context = activity;
            // Only code 0 changes local state. Every other code shows a toast or alert and tracks
            // a failure event named for that branch.
            if(result.code == 0) {
                EventTracker.trackEvent(context, "take_gift_card_success");
                ToastUtils.showLongToast(message);

                //update local gift quantity
                ++gift.usedQuantity;

                //deduct credits
                if(gift.credits > 0) {
                    UserManager.getInstance().getUserInfo().coin -= gift.credits;
                    RxBus.get().post(new CoinChangedEvent(UserManager.getInstance().getUserInfo().coin));
                }
            } else if(result.code == 30001) {
                ToastUtils.showShortToastRes(R.string.gift_cards_dilog_adviced);
                EventTracker.trackEvent(context, "take_gift_card_fail_expired");
            } else if(result.code == 30003) {
                ToastUtils.showShortToastRes(R.string.gift_cards_dilog_quantity_lack);
                EventTracker.trackEvent(context, "take_gift_card_fail_lack");
            } else if(result.code == 30004) {
                ToastUtils.showShortToastRes(R.string.gift_cards_dilog_credits_out);
                EventTracker.trackEvent(context, "take_gift_card_fail_none_credits");
            } else if(result.code == 30005) {
                ToastUtils.showShortToastRes(R.string.gift_cards_dilog_error_version);
                EventTracker.trackEvent(context, "take_gift_card_fail_bad_version");
            } else if(result.code == 30015) {
                // The alert with a contact button needs a live activity. A null or finishing
                // activity falls back to a toast with the same message.
                if(activity != null && !activity.isFinishing()) {
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.gift_dialog_account_frozen_tips)
                            .setPositiveButton(R.string.contact_us, (DialogInterface di, int id) -> {
                                ActivityLauncher.openContact(activity, AppConstants.FEEDBACK_EMAIL, null, null);
                            }, ContextCompat.getColor(activity, R.color.blue_accent))
                            .setNegativeButton(R.string.cancel, null)
                            .create().showDialog();
                }
                else
                ToastUtils.showShortToastRes(R.string.gift_dialog_account_frozen_tips);
                // This event is tracked on both the alert path and the toast path.
                EventTracker.trackEvent(context, "take_gift_card_fail_account_frozen");
            } else {
                // Any code not matched above gets the generic server-error toast.
                ToastUtils.showShortToastRes(R.string.pull_refresh_server_error);
                EventTracker.trackEvent(context, "take_gift_card_fail_other");
            }
        };
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The soft keyboard appears when the window opens, and the window resizes to stay above
        // it, so each subclass's input field is ready for typing.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }
}
