/*
 * Static helpers that run the gift flows of the market screens: reserving, claiming directly or
 * after a Facebook share, showing the decrypted code, and rendering the gift's action button.
 * handleGiftClick is the entry point. It routes by gift state to the reservation request,
 * takeGiftCode or shareGift, and each of these first sends a logged-out user to login and reruns
 * itself on success. Successful claims change the passed Gift and the cached user's coin balance
 * in place, notify the OnGiftTakenListener and post RxBus events. refreshGiftDetail then fetches
 * fresh gift data and reports it through the same listener. Usage statistics go through
 * reportGiftStat, which reads the gift's ids from query parameters of its detail URL.
 */
package com.belrito.market.ui.gift;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.ByteUtils;
import com.belrito.commonlib.util.DesCipher;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.event.CoinChangedEvent;
import com.belrito.market.event.GiftUpdatedEvent;
import com.belrito.market.bean.App;
import com.belrito.market.bean.Gift;
import com.belrito.market.bean.GiftCode;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.ShareContent;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.ShareBussiness;
import com.belrito.market.business.UserManager;
import com.belrito.market.data.AppConstants;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.util.HtmlUtil;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.PackageUtils;

import java.math.BigDecimal;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Gift actions
 */

public final class GiftActionHelper {

    /** Click from list */
    public static final int SOURCE_LIST = 1;
    /** Click from detail */
    public static final int SOURCE_DETAIL = 2;

    /** Receive action get */
    public static final int RECEIVE_ACTION_GET = 1;
    /** Receive action share */
    public static final int RECEIVE_ACTION_SHARE = 2;

    /** Error code: gift expired */
    public static final int CODE_ADVICED = 30001;
    /** Error code: Quantity Lack */
    public static final int CODE_QUANTITY_LACK = 30003;
    /** Error code: Credits Lack */
    public static final int CODE_CREDITS_LACK = 30004;
    /** Error code: Not Fit App Version */
    public static final int CODE_VERSION_ERROR = 30005;
    /** Account has been frozen*/
    public static final int CODE_ACCOUNT_FROZEN = 30015;
    /** Gift start acting before user push it's reservation */
    public static final int CODE_ACTIVITY_STARTED = 30024;


    /**
     * Written into ShareContent.type for the share started by shareGift.
     */
    private static final int SHARE_TYPE_GIFT = 4;
    /**
     * STAT_OPEN and STAT_COPY are sent as the reportGiftStat sub-action after a reservation
     * succeeds or fails.
     */
    private static final int STAT_OPEN = 1;
    private static final int STAT_COPY = 2;
    private static final int STAT_INSTALL = 3;
    /**
     * Passed as the action type, not as a sub-action, when takeGiftCode shows the code dialog; its
     * value equals STAT_INSTALL.
     */
    private static final int STAT_CODE_DIALOG = 3;

    private static final int STAT_ACTIVATION = 1;

    /**
     * Take gift card
     *
     * @param context Context
     * @param gift Gift
     * @param listener OnGiftTakenListener
     */
    public static void takeGiftCard(final Context context, final Gift gift, final OnGiftTakenListener listener) {
        // Login is a precondition for claiming. While logged out the context must be a
        // BaseActivity, because startLogin receives it cast. A successful login reruns the whole
        // method with the same arguments, so the claim resumes without another tap.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().startLogin((BaseActivity) context, new UserManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    takeGiftCard(context, gift, listener);
                }

                @Override
                public void onFailed(int reason) {
                    // A failed or abandoned login only records an event; no toast or dialog
                    // appears.
                    EventTracker.trackEvent(context,"take_gift_card_fail_login");
                }
            });
        } else {
            // The dialog is always constructed so the response handler can test isAttachFailed,
            // but it is only shown when the context is a live Activity; otherwise the later
            // branches fall back to toasts.
            final GiftTakeDialog dialog = new GiftTakeDialog();
            if (context instanceof Activity && !((Activity)context).isFinishing()) {
                dialog.showAsWindow(context);
                dialog.showLoading(context.getString(R.string.gift_card_load_tip), context.getString(R.string.gift_action_get));
            }
            // Requests the code with 0 as the second argument, where takeGiftCode sends the app's
            // install time; success requires result code 0 together with a non-null body.
            NetUtils.getApiService().getGiftCode(gift.id, 0L)
                    .subscribeOn(Schedulers.io()).compose(new RequestResultTransformer<GiftCode>())
                    .subscribe(new Action1<RequestResult<GiftCode>>() {
                        @Override
                        public void call(RequestResult<GiftCode> result) {
                            if (result.code == 0 && result.result != null) {
                                // The gift is updated in place: the encrypted code is stored, the
                                // used count grows by one and, for a paid gift, the price comes
                                // off the cached coin balance. A CoinChangedEvent with the new
                                // balance is then posted, so coin displays update without a
                                // refetch; for example 500 coins and credits 120 leave 380.
                                gift.code = result.result.code;
                                gift.usedQuantity++;
                                if (gift.credits > 0) {
                                    UserManager.getInstance().getUserInfo().coin -= gift.credits;
                                    RxBus.get().post(new CoinChangedEvent(UserManager.getInstance().getUserInfo().coin));
                                }

                                // The listener sees the gift after the local coin change, while
                                // takeGiftCode notifies it before deducting.
                                if (listener != null)
                                    listener.onGiftTaken(gift);

                                // The stored code is a hex string that is turned into bytes and
                                // decrypted with a fixed key only for display; gift.code keeps the
                                // encrypted form for the listener and later calls.
                                if (dialog != null && !dialog.isAttachFailed() && context instanceof Activity && !((Activity)context).isFinishing()) {
                                    // Decrypt the code
                                    String code = new String(DesCipher.decrypt(
                                            ByteUtils.hexToBytes(gift.code), "CHANGEME".getBytes()));
                                    String okText = context.getString(R.string.gift_dilog_ok);

                                    dialog.setUseTip(context.getString(R.string.gift_cards_get_success_tip));
                                    // Null is passed for the app identifier and the secondary
                                    // listener, so this dialog offers only an OK button that
                                    // dismisses it.
                                    dialog.showGiftCode(context.getString(R.string.gift_take_success), code, gift.isExchange, gift.detailUrl,
                                            okText, null, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Dismiss dialog
                                                    dialog.dismiss();
                                                }
                                            }, null);
                                }

                                // Returning here keeps the success path out of the failure
                                // handling below.
                                EventTracker.trackEvent(context,"take_gift_card_success");
                                return;
                            }

                            // Per-code failure messages need a shown, attached dialog; without one
                            // a single generic toast replaces them and no failure event is
                            // tracked.
                            if (dialog == null || dialog.isAttachFailed() || !(context instanceof Activity) || ((Activity)context).isFinishing()) {
                                ToastUtils.showShortToast(R.string.gift_cards_dialog_take_fail);
                                return;
                            }

                            // Each known server code gets its own message and analytics event; any
                            // other result, including code 0 with an empty body, falls through to
                            // the generic take-failed view.
                            if (result.code == CODE_ADVICED) {
                                dialog.showFailed(context.getString(R.string.gift_cards_dilog_adviced));
                                EventTracker.trackEvent(context,"take_gift_card_fail_expired");
                            } else if (result.code == CODE_QUANTITY_LACK) {
                                dialog.showFailed(context.getString(R.string.gift_cards_dilog_quantity_lack));
                                EventTracker.trackEvent(context,"take_gift_card_fail_lack");
                            } else if (result.code == CODE_CREDITS_LACK) {
                                // Running out of credits offers a button that closes the dialog
                                // and opens a main tab through Navigator, passing the gift page
                                // id.
                                dialog.showMessageWithButton(
                                        context.getString(R.string.gift_cards_dilog_credits_out),
                                        context.getString(R.string.get_more_credits), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Navigator.openMainTab(context, 3, 0, "page_id_gift");
                                    }
                                });
                                EventTracker.trackEvent(context,"take_gift_card_fail_none_credits");
                            } else if (result.code == CODE_VERSION_ERROR) {
                                dialog.showFailed(context.getString(R.string.gift_cards_dilog_error_version));
                                EventTracker.trackEvent(context,"take_gift_card_fail_bad_version");
                            }else if (result.code == CODE_ACCOUNT_FROZEN) {
                                // A frozen account gets a contact button that opens a message to
                                // the feedback address from AppConstants.
                                dialog.showMessageWithButton(context.getString(R.string.gift_dialog_account_frozen_tips), context.getString(R.string.contact_us),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                ActivityLauncher.openContact(context, AppConstants.FEEDBACK_EMAIL,null, null);
                                            }
                                        });
                                EventTracker.trackEvent(context,"take_gift_card_fail_account_frozen");
                            } else {
                                dialog.showTakeFailed();
                                EventTracker.trackEvent(context,"take_gift_card_fail_other");
                            }
                        }
                    });
        }
    }

    /**
     * Handle gift item click
     *
     * @param context Context
     * @param gift Gift
     * @param app App
     * @param source Source, SOURCE_LIST or SOURCE_DETAIL
     * @param clickView View
     * @param listener OnGiftTakenListener
     */
    public static void handleGiftClick(final Context context, final Gift gift, final App app,
                                       final int source, View clickView,
                                       final OnGiftTakenListener listener) {
        // A missing context, gift or app is reported as a server-error toast and nothing else
        // runs; the branches below and the methods they call all read app.
        if (context == null || gift == null || app == null) {
            ToastUtils.showShortToast(R.string.pull_refresh_server_error);
            return;
        }

        // Check gift status
        if (gift.status == 2) {
            // A gift in status 2 can only be reserved. The reservation request runs on an IO
            // thread, and the method returns right after subscribing, so none of the claim or open
            // branches below apply.
            NetUtils.getApiService().bespeakGift(gift.id)
                    .subscribeOn(Schedulers.io()).compose(new RequestResultTransformer<Void>())
                    .subscribe(new Action1<RequestResult<Void>>() {
                        @Override
                        public void call(RequestResult<Void> result) {
                            if (result.code == 0) {
                                // Show reservation success
                                final GiftTakeDialog dialog = new GiftTakeDialog();
                                // The confirmation dialog is only shown for a live Activity, but
                                // the refresh, stat report and event below run either way.
                                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                                    dialog.showAsWindow(context);
                                    dialog.showMissionWithTip(context.getString(R.string.gift_bespeak_success),
                                            context.getString(R.string.common_ok), context.getString(R.string.gift_bespeak_success_tips),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }
                                    );
                                }

                                // Do update
                                GiftActionHelper.refreshGiftDetail(app, gift, listener);
                                // Success is reported with the literal action type 18 and
                                // STAT_OPEN; the failure branch sends the same type with
                                // STAT_COPY.
                                GiftActionHelper.reportGiftStat(gift.detailUrl, 18, STAT_OPEN);

                                EventTracker.trackEvent(context, "gift_book_success");
                            } else {
                                // This code means the gift became claimable before the reservation
                                // went through. The local status is set to 3 before refreshing, so
                                // a later updateActionButton on this same object renders the claim
                                // branch instead of the reservation one.
                                if (result.code == CODE_ACTIVITY_STARTED) {
                                    ToastUtils.showShortToast(context.getString(R.string.gift_bespeak_fail_for_start_action));
                                    // Do update
                                    gift.status = 3;
                                    GiftActionHelper.refreshGiftDetail(app, gift, listener);
                                } else {
                                    ToastUtils.showShortToast(context.getString(R.string.gift_bespeak_fail_exception));
                                }

                                GiftActionHelper.reportGiftStat(gift.detailUrl, 18, STAT_COPY);

                                EventTracker.trackEvent(context, "gift_book_fail");
                            }
                        }
                    });
            return;
        }

        // Not yet claimed: RECEIVE_ACTION_GET claims directly, while any other receive action
        // means share first, and the code is only requested after the share succeeds.
        if (!gift.isGet) {
            if (gift.receiveAction == RECEIVE_ACTION_GET) {
                takeGiftCode(context, gift, app, listener, false);
            } else {    // If gift receive action is share
                shareGift(context, gift, app, listener, true);
            }

            // The click event name depends on where the tap came from; other source values record
            // no event here, but the function stat below is still reported.
            if (source == SOURCE_LIST) {
                EventTracker.trackEventWithValue(context, "gift_list_item_click_take_code"
                        , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
            } else if (source == SOURCE_DETAIL) {
                EventTracker.trackEventWithValue(context, "gift_detail_click_take_code"
                        , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
            }

            // Report function click
            reportGiftStat(gift.detailUrl, 1, 0);
        } else {
            // Already claimed: the tap acts in the same priority order as the label in
            // updateActionButton and the code dialog. An activation URL comes first, then opening
            // the app if its identifier is among installed packages, then starting a download.
            if (!TextUtils.isEmpty(gift.activeUrl)) {
                Navigator.openUrl(context, gift.activeUrl);
                EventTracker.trackEventWithValue(context, "gift_detail_click_activition"
                            , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
            } else if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
                Navigator.openDownloadLink(context, app.downloadUrl);
                EventTracker.trackEventWithValue(context, "gift_detail_click_open"
                            , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");

            } else {
                Navigator.recordDownload(context, app.downloadUrl);
                EventTracker.trackEventWithValue(context, "gift_detail_click_download"
                            , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
            }
        }
    }

    /**
     * shareFirst is true when the share unlocks the claim, as called from handleGiftClick. It is
     * false when the user shares from the code dialog after claiming, and then a successful share
     * claims nothing.
     */
    private static void shareGift(final Context context, final Gift gift, final App app,
                                  final OnGiftTakenListener listener, final boolean shareFirst) {
        // Same login gate as takeGiftCard: the context must be a BaseActivity while logged out,
        // success reruns with the same arguments, and failure is ignored.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().startLogin((BaseActivity) context, new UserManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    shareGift(context, gift, app, listener, shareFirst);
                }

                @Override
                public void onFailed(int result) {
                    // Nothing to do
                }
            });
        } else {
            if (shareFirst) {
                // Stock is checked only when the share leads to a claim. With none left, for
                // example quantity 100 and usedQuantity 100, the share never starts and the
                // refresh asks the server for current counts.
                if (gift.quantity - gift.usedQuantity <= 0) {
                    ToastUtils.showShortToast(context.getString(R.string.gift_action_quantity_lack));
                    refreshGiftDetail(app, gift, listener);
                    return;
                }
            }

            ShareContent shareContent = new ShareContent();
            shareContent.type = SHARE_TYPE_GIFT;
            shareContent.title = context.getString(R.string.share_gift_text, gift.name);
            // The share image is the app's first picture when any exist, otherwise its background
            // image; with neither, or a null app, imageUrl stays unset.
            if (app != null && app.picList != null && app.picList.size() > 0) {
                shareContent.imageUrl = app.picList.get(0).url;
            } else if (app != null && app.backgroundImg != null) {
                shareContent.imageUrl = app.backgroundImg.image;
            }
            // The click link is a fixed store address, the same for every gift.
            shareContent.clickUrl = "http://www.appstore.example/";
            ShareBussiness.getInstance().shareViaFacebook(context, shareContent, new ShareBussiness.ShareCallback() {
                @Override
                public void onSuccess() {
                    // Only a share-first flow continues to the claim. It passes shareFirst as
                    // true, so takeGiftCode skips the stock check already made and hides its own
                    // share button.
                    if (shareFirst) {
                        takeGiftCode(context, gift, app, listener, shareFirst);
                    }

                    // Share results are reported with action type 19, sub-action 1 for success and
                    // 2 for failure; a cancelled share reports nothing and tracks no event.
                    GiftActionHelper.reportGiftStat(gift.detailUrl, 19, 1);

                    EventTracker.trackEvent(context, "gift_share_success");

                }

                @Override
                public void onFailed() {

                    GiftActionHelper.reportGiftStat(gift.detailUrl, 19, 2);

                    EventTracker.trackEvent(context, "gift_share_fail");
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Claims a gift code tied to an app. shareFirst tells it that shareGift already checked stock
     * and that no share button should be offered afterwards.
     */
    public static void takeGiftCode(final Context context, final Gift gift, final App app,
                                     final OnGiftTakenListener listener, final boolean shareFirst) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().startLogin((BaseActivity) context, new UserManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    takeGiftCode(context, gift, app, listener, shareFirst);
                }

                @Override
                public void onFailed(int result) {
                    EventTracker.trackEventWithValue(context, "gift_take_code_fail_login"
                            , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
                }
            });
        } else {
            // The stock check is skipped for share-first claims because shareGift made it before
            // sharing; the server can still answer CODE_QUANTITY_LACK if stock ran out in between.
            if (!shareFirst) {
                if (gift.quantity - gift.usedQuantity <= 0) {
                    ToastUtils.showShortToast(context.getString(R.string.gift_action_quantity_lack));
                    refreshGiftDetail(app, gift, listener);
                    return;
                }
            }

            final GiftTakeDialog dialog = new GiftTakeDialog();
            if (context instanceof Activity && !((Activity)context).isFinishing()) {
                dialog.showAsWindow(context);
                dialog.showLoading(context.getString(R.string.gift_dialog_load_tip), context.getString(R.string.gift_action_get));
            }
            // Unlike takeGiftCard, this request carries the app's install time from PackageUtils.
            NetUtils.getApiService().getGiftCode(gift.id, PackageUtils.getInstallTime(app.identifier))
                    .subscribeOn(Schedulers.io()).compose(new RequestResultTransformer<GiftCode>())
                    .subscribe(new Action1<RequestResult<GiftCode>>() {
                        @Override
                        public void call(RequestResult<GiftCode> result) {
                            if (result.code == 0 && result.result != null) {
                                // Same in-place update as takeGiftCard: the encrypted code is
                                // stored and the used count rises by one.
                                gift.code = result.result.code;
                                gift.usedQuantity++;

                                if (listener != null)
                                    listener.onGiftTaken(gift);

                                // Credits are deducted only after the listener has run, so the
                                // listener sees the gift before the coin balance changes and the
                                // CoinChangedEvent is posted.
                                if (gift.credits > 0) {
                                    UserManager.getInstance().getUserInfo().coin -= gift.credits;
                                    RxBus.get().post(new CoinChangedEvent(UserManager.getInstance().getUserInfo().coin));
                                }

                                // The code is decrypted from hex with the same fixed key as in
                                // takeGiftCard, and only for display.
                                if (dialog != null && !dialog.isAttachFailed() && context instanceof Activity && !((Activity)context).isFinishing()) {
                                    // Decrypt the code
                                    String code = new String(DesCipher.decrypt(
                                            ByteUtils.hexToBytes(gift.code), "CHANGEME".getBytes()));
                                    // The OK label follows the same priority as its click handler
                                    // below and as updateActionButton: activation URL, then open
                                    // if the app identifier is installed, else install.
                                    String okText = null;
                                    if (!TextUtils.isEmpty(gift.activeUrl)) {
                                        okText = context.getString(R.string.gift_activation);
                                    } else if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
                                        okText = context.getString(R.string.gift_dilog_open);
                                    } else {
                                        okText = context.getString(R.string.gift_install);
                                    }

                                    // The last listener adds a share button only when the claim
                                    // did not come from a share; that share runs with shareFirst
                                    // false, so its success claims nothing further.
                                    dialog.showGiftCode(context.getString(R.string.gift_take_success), code, gift.isExchange, gift.detailUrl,
                                            okText, app.identifier, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Activate, open or install
                                                    dialog.dismiss();
                                                    if (!TextUtils.isEmpty(gift.activeUrl)) {
                                                        Navigator.openUrl(context, gift.activeUrl);
                                                        EventTracker.trackEventWithValue(context, "gift_take_code_success_dialog_activition"
                                                                , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
                                                    } else if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
                                                        Navigator.openDownloadLink(context, app.downloadUrl);
                                                        EventTracker.trackEventWithValue(context, "gift_take_code_success_dialog_open"
                                                                , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
                                                    } else {
                                                        Navigator.recordDownload(context, app.downloadUrl);
                                                        EventTracker.trackEventWithValue(context, "gift_take_code_success_dialog_download"
                                                                , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
                                                    }
                                                }
                                            }, shareFirst ? null : new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Share Gift
                                                    shareGift(context, gift, app, listener, shareFirst);

                                                }
                                            });

                                    EventTracker.trackEventWithValue(context, "gift_take_code_success_dialog"
                                            , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");

                                    // Reports that the code dialog appeared, with STAT_CODE_DIALOG
                                    // as the action type and 0 as the sub-action.
                                    GiftActionHelper.reportGiftStat(gift.detailUrl, STAT_CODE_DIALOG, 0);

                                } else {
                                    // The claim still succeeded when no dialog can be shown, so a
                                    // success toast stands in for the code dialog.
                                    ToastUtils.showShortToast(R.string.gift_get_success);
                                }

                                EventTracker.trackEventWithValue(context, "gift_take_code_success"
                                        , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
                            } else if (dialog == null || dialog.isAttachFailed() || !(context instanceof Activity) || ((Activity)context).isFinishing()) {
                                // Any failure without a usable dialog collapses to one toast,
                                // skipping the per-code messages and events.
                                ToastUtils.showShortToast(R.string.gift_dialog_take_fail);
                            } else if (result.code == CODE_ADVICED) {
                                // Known server codes map to the same cases as takeGiftCard but use
                                // this flow's own strings; every event here carries gift_type
                                // except the frozen-account one.
                                dialog.showFailed(context.getString(R.string.gift_dilog_adviced));

                                EventTracker.trackEventWithValue(context, "gift_take_code_fail_adviced"
                                        , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
                            } else if (result.code == CODE_QUANTITY_LACK) {
                                dialog.showFailed(context.getString(R.string.gift_dilog_quantity_lack));

                                EventTracker.trackEventWithValue(context, "gift_take_code_fail_lack"
                                        , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
                            } else if (result.code == CODE_CREDITS_LACK) {
                                dialog.showMessageWithButton(
                                        context.getString(R.string.gift_dilog_credits_out),
                                        context.getString(R.string.get_more_credits), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Navigator.openMainTab(context, 3, 0, "page_id_gift");
                                    }
                                });

                                EventTracker.trackEventWithValue(context, "gift_take_code_fail_none_credits"
                                        , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
                            } else if (result.code == CODE_VERSION_ERROR) {
                                dialog.showFailed(context.getString(R.string.gift_dilog_error_version));

                                EventTracker.trackEventWithValue(context, "gift_take_code_fail_bad_version"
                                        , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
                            }else if (result.code == CODE_ACCOUNT_FROZEN) {
                                dialog.showMessageWithButton(context.getString(R.string.gift_dialog_account_frozen_tips), context.getString(R.string.contact_us),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                ActivityLauncher.openContact(context, AppConstants.FEEDBACK_EMAIL,null, null);
                                            }
                                        });
                                EventTracker.trackEvent(context, "take_gift_code_fail_account_frozen");
                            } else {
                                dialog.showTakeFailed();

                                EventTracker.trackEventWithValue(context, "gift_take_code_fail_other"
                                        , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
                            }

                            // Runs after every response, success or failure, so the caller's view
                            // gets server counts; it does nothing when the listener is null.
                            GiftActionHelper.refreshGiftDetail(app, gift, listener);
                        }
                    });
        }
    }

    /**
     * Refresh detail with remain quantity
     *
     * @param app App
     * @param gift Gift
     * @param listener OnGiftTakenListener
     */
    private static void refreshGiftDetail(final App app, final Gift gift, final OnGiftTakenListener listener) {
        // Without a listener no request is sent and no GiftUpdatedEvent is posted either. app must
        // be non-null, since its identifier is read for the install time.
        if (gift == null || listener == null) {
            return;
        }

        // Results are observed on the main thread, so the listener and the RxBus post run there; a
        // non-success result leaves everything unchanged.
        NetUtils.getApiService().getGiftByUrl(gift.detailUrl, PackageUtils.getInstallTime(app.identifier))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(new RequestResultTransformer<Gift>()).subscribe(new Action1<RequestResult<Gift>>() {
            @Override
            public void call(RequestResult<Gift> result) {
                if (result.code == 0 && result.result != null) {
                    if (listener != null) {
                        // The listener receives a new Gift from the server, not the object passed
                        // in, so callers need to replace their reference rather than rely on
                        // in-place changes.
                        listener.onGiftTaken(result.result);
                    }

                    // Notify subscribers of the updated gift
                    RxBus.get().post(new GiftUpdatedEvent(app, result.result));
                }
            }
        });
    }

    /**
     * Gift taken listener
     */
    public interface OnGiftTakenListener {
        /**
         * Called with the local gift after a claim or fetchGiftCode, and with the server's copy
         * after each refresh, so one takeGiftCode claim can fire it twice.
         */
        void onGiftTaken(Gift gift);
    }

    /**
     * Update action button text and status
     *
     * @param context Context
     * @param gift Gift
     * @param app App
     * @param actionButton Action button
     * @param source Source, SOURCE_LIST or SOURCE_DETAIL
     */
    public static void updateActionButton(Context context, final Gift gift, App app,
                                          TextView actionButton, int source) {
        // Any null argument leaves the button untouched. The button is enabled first so that
        // branches only need to disable it; a status outside 1 to 4 keeps the old text and
        // background but ends up enabled.
        if (context == null || gift == null || actionButton == null || app == null) {
            return;
        }

        // Enable
        actionButton.setEnabled(true);

        // Padding is reapplied after every background change, because setting a background
        // resource can replace the view's padding with the drawable's own.
        int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.gift_action_padding);
        if (gift.status == 1) {   // out of date
            actionButton.setText(context.getString(R.string.gift_action_time_outofdata));
            actionButton.setBackgroundResource(R.drawable.common_btn_disabled);
            actionButton.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
            // Disable
            actionButton.setEnabled(false);
        } else if (gift.status == 3) {  // go
            // For a claimed gift, list rows get a disabled-looking background while the button
            // stays enabled, and the detail screen shows the next step; any other source leaves
            // the text as it was.
            if (gift.isGet) {
                if (source == SOURCE_LIST) {
                    actionButton.setText(context.getString(R.string.gift_action_time_adviced));
                    actionButton.setBackgroundResource(R.drawable.common_btn_disabled);
                    actionButton.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                } else if (source == SOURCE_DETAIL){
                    if (!TextUtils.isEmpty(gift.activeUrl)) {
                        actionButton.setText(context.getString(R.string.gift_activation));
                    } else if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
                        actionButton.setText(context.getString(R.string.gift_dilog_open));
                    } else {
                        actionButton.setText(context.getString(R.string.gift_install));
                    }

                    actionButton.setBackgroundResource(R.drawable.blue_btn_bg);
                    actionButton.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                }
            } else {
                // Out of quantity
                if (gift.quantity - gift.usedQuantity <= 0) {
                    // No stock left, for example quantity 50 with usedQuantity 50, disables the
                    // button even though the gift is running.
                    actionButton.setText(context.getString(R.string.gift_action_quantity_lack));
                    actionButton.setBackgroundResource(R.drawable.common_btn_disabled);
                    actionButton.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                    // Disable
                    actionButton.setEnabled(false);
                } else {
                    // Exchange gifts always read as redeem whatever their receive action, while
                    // free gifts read as get or share-to-get.
                    if (gift.isExchange) {
                        actionButton.setText(context.getString(R.string.gift_action_redeem));
                    } else {
                        if (gift.receiveAction == RECEIVE_ACTION_GET) { // If gift receive action is get
                            actionButton.setText(context.getString(R.string.gift_action_get));
                        } else {    // If gift receive action is share
                            actionButton.setText(context.getString(R.string.gift_action_share_before_get));
                        }
                    }

                    actionButton.setBackgroundResource(R.drawable.blue_btn_bg);
                    actionButton.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                }
            }
        } else if (gift.status == 2) {    // Reservation
            // An existing reservation shows a disabled reserved label; otherwise the reserve
            // button stays enabled so a tap can reach the reservation request in handleGiftClick.
            if (gift.isBespeak) {
                actionButton.setText(context.getString(R.string.user_reserved_btn_title));
                actionButton.setBackgroundResource(R.drawable.common_btn_disabled);
                actionButton.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                // Disable
                actionButton.setEnabled(false);
            } else {
                actionButton.setText(context.getString(R.string.reservation_btn_title));
                actionButton.setBackgroundResource(R.drawable.blue_btn_bg);
                actionButton.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
            }
        } else if (gift.status == 4) {    // Starting soon
            // Starting-soon gifts get a disabled button regardless of claim or reservation state.
            actionButton.setText(context.getString(R.string.start_soon_btn_title));
            actionButton.setBackgroundResource(R.drawable.common_btn_disabled);
            actionButton.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
            // Disable
            actionButton.setEnabled(false);
        }
    }

    /**
     * Fetch gift code
     *
     * @param context Context
     * @param gift Gift
     * @param listener OnGiftTakenListener
     */
    public static void fetchGiftCode(Context context, final Gift gift, final OnGiftTakenListener listener) {
        // Unlike takeGiftCode, this only stores the encrypted code on the gift and notifies the
        // listener. The used count, coins, dialogs and refresh are untouched, and a failed result
        // is ignored. The 0 argument matches takeGiftCard.
        if (context == null || gift == null || listener == null) {
            return;
        }
        NetUtils.getApiService().getGiftCode(gift.id, 0L)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(new RequestResultTransformer<GiftCode>())
                .subscribe(new Action1<RequestResult<GiftCode>>() {
                    @Override
                    public void call(RequestResult<GiftCode> result) {
                        if (result.code == 0 && result.result != null) {
                            gift.code = result.result.code;
                            if (listener != null)
                                listener.onGiftTaken(gift);
                        }
                    }
                });
    }

    /**
     * Create gift code view
     *
     * @param context Context
     * @param code  Encrypted code
     * @param gift Gift
     * @param source SOURCE_LIST or SOURCE_DETAIL
     * @return View
     */
    public static View createCodeView(final Context context, String code, final Gift gift, int source) {
        // code is the encrypted hex string; a null context or gift yields null instead of a view.
        if (context == null || gift == null)
            return null;

        // The layout holds both a code panel and a usage panel, and the source decides which one
        // is visible.
        View giftTakeView = LayoutInflater.from(context).inflate(R.layout.gift_dialog_take_code, null);
        View codeLayout = giftTakeView.findViewById(R.id.gift_code);
        View useLayout = giftTakeView.findViewById(R.id.gift_use);

        // From a list, the code is decrypted with the same fixed key as the claim dialogs and
        // shown with a copy button; any source other than SOURCE_LIST gets the usage panel
        // instead.
        if (source == SOURCE_LIST) {    // From list
            codeLayout.setVisibility(View.VISIBLE);
            useLayout.setVisibility(View.GONE);

            TextView codeContent = (TextView) giftTakeView.findViewById(R.id.txt_gift_code);
            // Decrypt the code
            final String finalCode = new String(DesCipher.decrypt(
                    ByteUtils.hexToBytes(code), "CHANGEME".getBytes()));
            codeContent.setText(finalCode);

            View codeCopy = giftTakeView.findViewById(R.id.btn_gift_code);
            codeCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copying puts the plain decrypted code on the clipboard, then reports a stat
                    // with action type 2 and no sub-action.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(finalCode);
                    ToastUtils.showShortToast(R.string.gift_copy_toast);

                    EventTracker.trackEventWithValue(context, "gift_detail_click_copy"
                            , "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");

                    GiftActionHelper.reportGiftStat(gift.detailUrl, 2, 0);
                }
            });
        } else {    // From detail
            codeLayout.setVisibility(View.GONE);
            useLayout.setVisibility(View.VISIBLE);
            TextView usage = (TextView) giftTakeView.findViewById(R.id.gift_detail_usage);
            // useMethod is HTML that HtmlUtil parses into displayable text.
            usage.setText(HtmlUtil.parseHtml(gift.useMethod));
        }

        return giftTakeView;
    }

    /**
     * Get remaining percent
     *
     * @param gift Gift
     * @return Remaining percent.
     */
    public static int getRemainingPercent(Gift gift) {
        // Returns 0 for a null gift, a non-positive quantity (which also avoids dividing by zero)
        // or no stock left; otherwise the result stays within 0 to 100.
        if (gift == null || gift.quantity <= 0 || (gift.quantity - gift.usedQuantity <= 0))
            return 0;

        // The remaining fraction is rounded half-up to two decimals and shifted into a whole
        // percent. For example, quantity 8 with 7 used gives 1/8 = 0.125, which rounds to 0.13 and
        // is returned as 13, while 1 left out of 1000 rounds to 0.
        BigDecimal decimal = new BigDecimal((double) (gift.quantity - gift.usedQuantity) / gift.quantity);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return decimal.movePointRight(2).intValue();
    }

    /**
     * Same report with no note, so the recordEventForId path is taken.
     */
    public static void reportGiftStat(String giftUrl, int actionType, int subActionType) {
        reportGiftStat(giftUrl, actionType, subActionType, null);
    }

    /**
     * The gift id, position and position index come from query parameters of the detail URL, and
     * an empty URL reports nothing. A missing or non-numeric parameter throws inside the try, so
     * that report is skipped with only a printed stack trace.
     */
    public static void reportGiftStat(String giftUrl, int actionType, int subActionType, String note) {
        // Report gift function event
        try {
            if (!TextUtils.isEmpty(giftUrl)) {
                Uri uri = Uri.parse(giftUrl);
                long giftId = Long.parseLong(uri.getQueryParameter("giftId"));
                String position = uri.getQueryParameter("position");
                String positionIndex = uri.getQueryParameter("positionIndex");

                // With no note the event goes through recordEventForId; a note switches to
                // recordEventWithCodeAndText with an extra 0 argument before the action type.
                if (TextUtils.isEmpty(note)) {
                    FunctionLogSync.recordEventForId(giftId, Integer.parseInt(position), Integer.parseInt(positionIndex), actionType, subActionType);
                } else {
                    FunctionLogSync.recordEventWithCodeAndText(giftId, Integer.parseInt(position), Integer.parseInt(positionIndex), 0, actionType, subActionType, note);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
