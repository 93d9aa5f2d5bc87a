/*
 * Shows a full-screen overlay for taking a gift or finishing a mission. The overlay is inflated
 * from one layout and added straight to the WindowManager, not through a Dialog. Either
 * showWithToken or showAsWindow must attach it first. That call looks up every child view and
 * registers with RxBus, so the show*, showLoading and showFailed methods that fill in each state
 * need it to have succeeded. showLoading keeps shaking the gift image until its animator runs out,
 * and then switches to the failure state. dismiss cancels every running animator, unregisters from
 * RxBus and removes the window once. onPackageEvent keeps the main button label in step with
 * whether the stored package is installed.
 */
package com.belrito.market.ui.gift;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.event.PackageEvent;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.util.HtmlUtil;

public final class GiftTakeDialog {
    /**
     * Duration of each of the four fade and slide animators that animateFailedTips runs together.
     */
    private static final long DEFAULT_DELAY_MS = 1000L;
    /**
     * Taken from the context on each attach; dismiss uses it to remove the layout.
     */
    private WindowManager windowManager;
    /**
     * Root view added to the window; set to null when attaching throws, and dismiss checks that.
     */
    private GiftTakeLayout layout;
    private Context context;
    /**
     * True when attaching threw, and also set to true by dismiss after removal, so isAttachFailed
     * reports true for an overlay that is no longer shown and a second dismiss does nothing.
     */
    private boolean attachFailed;
    private ImageView giftImage;
    private TextView tipText;
    private TextView tipText2;
    private TextView tipText3;
    private TextView titleText;
    private TextView descripText;
    private ImageView softTipImage;
    private TextView awardButton;
    private TextView shareButtonText;
    private ImageView gameLeftTipImage;
    private ImageView gameRightTipImage;
    private TextView descripTipText;
    /**
     * Gift-image rotation started by showLoading; every state method cancels it if running, so the
     * shake does not continue under new content.
     */
    ObjectAnimator shakeAnimator;
    /**
     * Alpha pulse on softTipImage; it is replaced on each state call and cancelled only by
     * dismiss.
     */
    ObjectAnimator pulseAnimator;
    /**
     * Set of the four failure-tip animators, kept so dismiss can cancel it mid-run.
     */
    AnimatorSet animatorSet;
    /**
     * Set only by dismiss; the shake end listener reads it so it does not switch to the failure
     * state while closing.
     */
    private boolean dismissing;
    private View giftCodeView;
    private TextView missionCreditText;
    private View missionCreditView;
    /**
     * Stored only by showGiftCode; onPackageEvent relabels the button only when this is non-empty.
     */
    private String packageName;
    private TextView useTipText;



    /**
     * Attaches the overlay as a child window of the window identified by token, with listeners so
     * that Back, a tap on the root or the close button each dismiss it. The context must be an
     * Activity, because the add is posted to its decor view. Views are looked up right after
     * posting; findViewById works on the inflated tree before it is attached, so the fields are
     * ready before addView actually runs.
     */
    public void showWithToken(final Context context, IBinder token) {
        this.context = context;

        this.layout = (GiftTakeLayout) LayoutInflater.from(context).inflate(R.layout.gift_take_dialog, null);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // An attached dialog type needs the parent window's token set below; without a valid token
        // addView throws.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Assigning (not OR-ing) leaves only NOT_TOUCH_MODAL set, so the window stays focusable
        // and can receive key events such as Back.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.token = token;

        layout.setOnBackPressedListener(new GiftTakeLayout.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        layout.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        // The add runs later on the UI thread, so this try only catches a failed cast or post. An
        // exception from addView itself is only printed inside the runnable, and attachFailed
        // stays false in that case.
        try {
            ((Activity) context).getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        windowManager.addView(layout, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            attachFailed = false;
        } catch (Exception e) {
            attachFailed = true;
            layout = null;
        }
        // When attaching fails, view lookups and bus registration are skipped, so the view fields
        // stay null and the show* methods must not be called.
        if (attachFailed) {
            return;
        }

        giftImage = (ImageView) layout.findViewById(R.id.img_gift);
        softTipImage = (ImageView) layout.findViewById(R.id.img_tip_soft);
        gameLeftTipImage = (ImageView) layout.findViewById(R.id.img_tip_game_left);
        gameRightTipImage = (ImageView) layout.findViewById(R.id.img_tip_game_right);
        tipText = (TextView) layout.findViewById(R.id.txt_tip);
        tipText2 = (TextView) layout.findViewById(R.id.txt_tip2);
        tipText3 = (TextView) layout.findViewById(R.id.txt_tip3);
        titleText = (TextView) layout.findViewById(R.id.txt_title);
        descripText = (TextView) layout.findViewById(R.id.txt_descrip);
        awardButton = (TextView) layout.findViewById(R.id.btn_award);
        shareButtonText = (TextView) layout.findViewById(R.id.btn_share);
        giftCodeView = layout.findViewById(R.id.gift_code);
        missionCreditText = (TextView) layout.findViewById(R.id.mission_credit_text);
        missionCreditView = layout.findViewById(R.id.mission_credit);
        descripTipText = (TextView) layout.findViewById(R.id.txt_descrip_tip);
        useTipText = (TextView) layout.findViewById(R.id.txt_use_tip);

        // Lets a long description scroll inside its TextView without a ScrollView.
        descripText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Registered only after a successful attach; dismiss unregisters it under the matching
        // not-failed check.
        RxBus.get().register(this);

    }

    /**
     * Same setup as showWithToken, but adds the overlay synchronously as a plain application
     * window with no parent token. Here an addView exception is caught directly, so attachFailed
     * does reflect whether the window was added.
     */
    public void showAsWindow(final Context context) {
        this.context = context;

        this.layout = (GiftTakeLayout) LayoutInflater.from(context).inflate(R.layout.gift_take_dialog, null);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION with a null token relies on the context being one that the window
        // manager accepts for application windows; otherwise addView throws and the catch below
        // marks the failure.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.token = null;

        layout.setOnBackPressedListener(new GiftTakeLayout.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        layout.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        try {
            windowManager.addView(layout, layoutParams);
            attachFailed = false;
        } catch (Exception e) {
            attachFailed = true;
            layout = null;
        }
        if (attachFailed) {
            return;
        }

        giftImage = (ImageView) layout.findViewById(R.id.img_gift);
        softTipImage = (ImageView) layout.findViewById(R.id.img_tip_soft);
        gameLeftTipImage = (ImageView) layout.findViewById(R.id.img_tip_game_left);
        gameRightTipImage = (ImageView) layout.findViewById(R.id.img_tip_game_right);
        tipText = (TextView) layout.findViewById(R.id.txt_tip);
        tipText2 = (TextView) layout.findViewById(R.id.txt_tip2);
        tipText3 = (TextView) layout.findViewById(R.id.txt_tip3);
        titleText = (TextView) layout.findViewById(R.id.txt_title);
        descripText = (TextView) layout.findViewById(R.id.txt_descrip);
        awardButton = (TextView) layout.findViewById(R.id.btn_award);
        shareButtonText = (TextView) layout.findViewById(R.id.btn_share);
        giftCodeView = layout.findViewById(R.id.gift_code);
        missionCreditText = (TextView) layout.findViewById(R.id.mission_credit_text);
        missionCreditView = layout.findViewById(R.id.mission_credit);
        descripTipText = (TextView) layout.findViewById(R.id.txt_descrip_tip);
        useTipText = (TextView) layout.findViewById(R.id.txt_use_tip);

        descripText.setMovementMethod(ScrollingMovementMethod.getInstance());

        RxBus.get().register(this);

    }

    /**
     * Only replaces the text; visibility is left to whichever state method ran last. It needs a
     * successful attach, because useTipText is null otherwise.
     */
    public void setUseTip(String useTipStr) {
        useTipText.setText(useTipStr);
    }

    /**
     * Switches to the success state that shows a gift code. It stops any loading shake, resets the
     * image rotation, hides the tip lines and failure images, and wires the main and optional
     * share buttons. When giftCode is non-empty, the code row is shown with a copy button. The
     * image background is left unchanged, unlike in the mission states.
     */
    public void showGiftCode(String desc, final String giftCode, final boolean isExchange, final String giftId , String button, final String packageName,View.OnClickListener buttonClickListener, View.OnClickListener shareClickListener) {
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }


        giftImage.clearAnimation();
        ViewHelper.setRotation(giftImage, 0f);

        tipText.setVisibility(View.GONE);
        tipText2.setVisibility(View.GONE);
        tipText3.setVisibility(View.GONE);
        awardButton.setEnabled(true);
        softTipImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        gameLeftTipImage.setVisibility(View.GONE);
        gameRightTipImage.setVisibility(View.GONE);
        missionCreditView.setVisibility(View.GONE);
        missionCreditText.setVisibility(View.VISIBLE);

        awardButton.setText(button);
        awardButton.setOnClickListener(buttonClickListener);

        // A null share listener hides the share button instead of leaving an earlier listener
        // attached.
        if (shareClickListener == null) {
            shareButtonText.setVisibility(View.GONE);
        } else {
            shareButtonText.setOnClickListener(shareClickListener);
            shareButtonText.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(giftCode)) {
            giftCodeView.setVisibility(View.VISIBLE);
            TextView codeText = (TextView)giftCodeView.findViewById(R.id.txt_gift_code);
            codeText.setText(giftCode);
            // Copy handler: it shows a toast, puts the code on the clipboard and records an event.
            // The captured packageName parameter chooses which event name is used; it is not the
            // field.
            giftCodeView.findViewById(R.id.btn_gift_code).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShortToast(R.string.gift_copy_toast);
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(giftCode);
                    if (packageName == null) {
                        EventTracker.trackEvent(context, "gift_detail_click_dialog_copy");
                    } else {
                        EventTracker.trackEventWithValue(context, "gift_take_code_success_dialog_copy", "gift_type", isExchange ? "exchange_gift" : "free_gift");
                    }
                    GiftActionHelper.reportGiftStat(giftId, 2, 0);


                }
            });
        } else {
            giftCodeView.setVisibility(View.GONE);
        }
        
        titleText.setText(desc);
        useTipText.setVisibility(View.VISIBLE);

        // Alpha 0.3 to 1 over 500 ms with repeat count 3 plays four times, so the soft tip pulses
        // for about 2000 ms and then stays fully opaque.
        pulseAnimator = ObjectAnimator.ofFloat(softTipImage, "alpha", new float[]{0.3f, 1f});
        pulseAnimator.setDuration(500L);
        pulseAnimator.setRepeatCount(3);
        pulseAnimator.start();

        // Stored last so that package events arriving afterwards can relabel the main button as
        // open or install.
        this.packageName = packageName;

    }

    /**
     * Mission-complete state with two tip lines, a credit row and a share button. The gift image
     * is swapped for the mission drawable. The share listener is set even when null, and unlike
     * showGiftCode the share button stays visible in that case.
     */
    public void showMissionWithCredit(String desc, String tip, String tip2, String button, String credit, String shareText, View.OnClickListener buttonClickListener, View.OnClickListener shareClickListener) {
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }


        giftImage.clearAnimation();
        giftImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mission_img));
        ViewHelper.setRotation(giftImage, 0f);

        tipText.setVisibility(View.GONE);
        tipText2.setVisibility(View.GONE);
        tipText3.setVisibility(View.GONE);
        awardButton.setEnabled(true);
        softTipImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        gameLeftTipImage.setVisibility(View.GONE);
        gameRightTipImage.setVisibility(View.GONE);
        giftCodeView.setVisibility(View.GONE);
        shareButtonText.setVisibility(View.VISIBLE);
        shareButtonText.setText(shareText);

        awardButton.setText(button);
        awardButton.setOnClickListener(buttonClickListener);

        shareButtonText.setOnClickListener(shareClickListener);

        titleText.setText(desc);

        // The tip lines are hidden above during the reset and shown again here with the supplied
        // text, so no text from an earlier state is left in them.
        tipText2.setText(tip);
        tipText2.setVisibility(View.VISIBLE);

        tipText3.setText(tip2);
        tipText3.setVisibility(View.VISIBLE);

        missionCreditText.setText(credit);
        missionCreditView.setVisibility(View.VISIBLE);
        missionCreditText.setVisibility(View.VISIBLE);


        pulseAnimator = ObjectAnimator.ofFloat(softTipImage, "alpha", new float[]{0.3f, 1f});
        pulseAnimator.setDuration(500L);
        pulseAnimator.setRepeatCount(3);
        pulseAnimator.start();
    }

    /**
     * Smallest mission state: title, credit row and one button, with every tip line and the share
     * button hidden.
     */
    public void showMissionSimple(String desc, String button, String credit, View.OnClickListener buttonClickListener) {
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }


        giftImage.clearAnimation();
        giftImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mission_img));
        ViewHelper.setRotation(giftImage, 0f);

        tipText.setVisibility(View.GONE);
        tipText2.setVisibility(View.GONE);
        tipText3.setVisibility(View.GONE);
        awardButton.setEnabled(true);
        softTipImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        gameLeftTipImage.setVisibility(View.GONE);
        gameRightTipImage.setVisibility(View.GONE);
        giftCodeView.setVisibility(View.GONE);
        shareButtonText.setVisibility(View.GONE);

        awardButton.setText(button);
        awardButton.setOnClickListener(buttonClickListener);

        titleText.setText(desc);


        missionCreditText.setText(credit);
        missionCreditView.setVisibility(View.VISIBLE);
        missionCreditText.setVisibility(View.VISIBLE);


        pulseAnimator = ObjectAnimator.ofFloat(softTipImage, "alpha", new float[]{0.3f, 1f});
        pulseAnimator.setDuration(500L);
        pulseAnimator.setRepeatCount(3);
        pulseAnimator.start();
    }

    /**
     * Like showMissionSimple, but shows line2 in the second tip line, which stays visible in the
     * reset block.
     */
    public void showMissionTwoLines(String desc, String line2, String button, String credit, View.OnClickListener buttonClickListener) {
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }


        giftImage.clearAnimation();
        giftImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mission_img));
        ViewHelper.setRotation(giftImage, 0f);

        tipText.setVisibility(View.GONE);
        tipText2.setVisibility(View.VISIBLE);
        tipText3.setVisibility(View.GONE);
        awardButton.setEnabled(true);
        softTipImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        gameLeftTipImage.setVisibility(View.GONE);
        gameRightTipImage.setVisibility(View.GONE);
        giftCodeView.setVisibility(View.GONE);
        shareButtonText.setVisibility(View.GONE);

        awardButton.setText(button);
        tipText2.setText(line2);
        awardButton.setOnClickListener(buttonClickListener);

        titleText.setText(desc);


        missionCreditText.setText(credit);
        missionCreditView.setVisibility(View.VISIBLE);
        missionCreditText.setVisibility(View.VISIBLE);


        pulseAnimator = ObjectAnimator.ofFloat(softTipImage, "alpha", new float[]{0.3f, 1f});
        pulseAnimator.setDuration(500L);
        pulseAnimator.setRepeatCount(3);
        pulseAnimator.start();
    }

    /**
     * Mission state whose button can be hidden. An empty button text hides it. A label equal to
     * the mission_more string gets moreClickListener, and any other label gets
     * buttonClickListener, so the label text alone decides which action runs.
     */
    public void showMissionWithMore(String desc, String button, String credit, String useTipStr, View.OnClickListener buttonClickListener, View.OnClickListener moreClickListener) {
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }


        giftImage.clearAnimation();
        giftImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mission_img));
        ViewHelper.setRotation(giftImage, 0f);

        tipText.setVisibility(View.GONE);
        tipText2.setVisibility(View.GONE);
        tipText3.setVisibility(View.GONE);
        awardButton.setEnabled(true);
        softTipImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        gameLeftTipImage.setVisibility(View.GONE);
        gameRightTipImage.setVisibility(View.GONE);
        giftCodeView.setVisibility(View.GONE);
        shareButtonText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(button)) {
            awardButton.setVisibility(View.VISIBLE);
            awardButton.setText(button);
            if (button.equals(context.getString(R.string.mission_more))) {
                awardButton.setOnClickListener(moreClickListener);
            } else {
                awardButton.setOnClickListener(buttonClickListener);
            }
        } else {
            awardButton.setVisibility(View.GONE);
        }

        titleText.setText(desc);


        missionCreditText.setText(credit);
        missionCreditView.setVisibility(View.VISIBLE);
        missionCreditText.setVisibility(View.VISIBLE);

        // A non-empty use tip is parsed as HTML and shown centred, with a 16 dp top margin
        // converted to pixels for the current density. Replacing its layout params assumes the
        // parent is a LinearLayout.
        if (!TextUtils.isEmpty(useTipStr)) {
            useTipText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DensityUtil.dp2px(context, 16.0F), 0, 0);
            useTipText.setLayoutParams(layoutParams);
            useTipText.setGravity(Gravity.CENTER_HORIZONTAL);
            useTipText.setText(HtmlUtil.parseHtml(useTipStr));
        } else {
            useTipText.setVisibility(View.GONE);
        }

        pulseAnimator = ObjectAnimator.ofFloat(softTipImage, "alpha", new float[]{0.3f, 1f});
        pulseAnimator.setDuration(500L);
        pulseAnimator.setRepeatCount(3);
        pulseAnimator.start();

    }



    /**
     * Mission state without a credit row: an optional button (hidden when its text is empty) and
     * an optional HTML tip, shown the same way as in showMissionWithMore.
     */
    public void showMissionWithTip(String desc, String button, String tip, View.OnClickListener buttonClickListener) {
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }


        giftImage.clearAnimation();
        giftImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mission_img));
        ViewHelper.setRotation(giftImage, 0f);

        tipText.setVisibility(View.GONE);
        tipText2.setVisibility(View.GONE);
        tipText3.setVisibility(View.GONE);
        awardButton.setEnabled(true);
        softTipImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        gameLeftTipImage.setVisibility(View.GONE);
        gameRightTipImage.setVisibility(View.GONE);
        giftCodeView.setVisibility(View.GONE);
        shareButtonText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(button)) {
            awardButton.setVisibility(View.VISIBLE);
            awardButton.setText(button);
            awardButton.setOnClickListener(buttonClickListener);
        } else {
            awardButton.setVisibility(View.GONE);
        }

        titleText.setText(desc);

        useTipText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(tip)) {
            useTipText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DensityUtil.dp2px(context, 16.0F), 0, 0);
            useTipText.setLayoutParams(layoutParams);
            useTipText.setGravity(Gravity.CENTER_HORIZONTAL);
            useTipText.setText(HtmlUtil.parseHtml(tip));
        } else {
            useTipText.setVisibility(View.GONE);
        }

        // Hides both the credit container and its text, so credit text from an earlier state does
        // not stay on screen.
        missionCreditView.setVisibility(View.GONE);
        missionCreditText.setVisibility(View.GONE);


        pulseAnimator = ObjectAnimator.ofFloat(softTipImage, "alpha", new float[]{0.3f, 1f});
        pulseAnimator.setDuration(500L);
        pulseAnimator.setRepeatCount(3);
        pulseAnimator.start();
    }

    /**
     * Waiting state: it shows the loading message and the caller's tip, hides the title,
     * description and code rows, and disables the button so it cannot be pressed twice. It then
     * starts the shake. Any running pulse is left as it is, and no listener is changed.
     */
    public void showLoading(String tip, String button) {
        tipText.setVisibility(View.VISIBLE);
        tipText2.setVisibility(View.VISIBLE);
        tipText2.setTextColor(tipText2.getResources().getColor(R.color.common_prompt));
        descripTipText.setVisibility(View.GONE);
        descripText.setVisibility(View.GONE);
        giftCodeView.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        softTipImage.setVisibility(View.GONE);
        gameLeftTipImage.setVisibility(View.GONE);
        gameRightTipImage.setVisibility(View.GONE);

        awardButton.setText(button);
        awardButton.setEnabled(false);

        tipText.setText(R.string.gift_dialog_loading);
        tipText2.setText(tip);

        animateGiftShake();
    }

    /**
     * Rotates the gift image back and forth until a result state cancels it. If no result arrives
     * before the repeats run out, the end listener switches to the take-failed state.
     */
    private void animateGiftShake() {
        CycleInterpolator shakeInterpolator = new CycleInterpolator(1f);
        int size = context.getResources().getDimensionPixelSize(R.dimen.gift_img_gift_size);

        // The pivot sits at the bottom centre, so the image rocks from its base. With a 100 px
        // size the pivot is at (50, 100).
        ViewHelper.setPivotX((View) giftImage, (float) (size / 2));
        ViewHelper.setPivotY(giftImage, size);
        ViewHelper.setRotation(giftImage, 0f);

        ViewGroup.LayoutParams layoutParams = giftImage.getLayoutParams();

        // Re-attach the gift image at its original position in the parent
        ViewGroup p = (ViewGroup) giftImage.getParent();
        // Stays 0 if the image is not found among the parent's children, which would put it first
        // when it is added back.
        int index = 0;
        for (int i = 0; i < p.getChildCount(); ++i) {
            if (giftImage == p.getChildAt(i)) {
                index = i;
                break;
            }
        }
        p.removeView(giftImage);
        p.addView(giftImage, index, layoutParams);

        // A single value animates from the current rotation, which was just set to 0.
        // CycleInterpolator(1) maps time through one sine period, so each 500 ms run goes 0, +10,
        // 0, -10 and back to 0 degrees.
        shakeAnimator = ObjectAnimator.ofFloat(giftImage, "rotation", new float[]{10f});
        shakeAnimator.setInterpolator(shakeInterpolator);
        shakeAnimator.setDuration(500L);
        // 500 repeats make 501 runs, about 250 seconds of shaking before onAnimationEnd fires on
        // its own.
        shakeAnimator.setRepeatCount(500);
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dismissing) {
                    return;
                }
                showTakeFailed();
            }
        });

        shakeAnimator.start();
    }

    /**
     * Failure state with the standard take-failed text as its description.
     */
    public void showTakeFailed() {
        showFailed(context.getString(R.string.gift_dialog_take_fail));
    }

    /**
     * Builds on the failure layout but shows a title. The desc argument becomes the title, the
     * button argument becomes the secondary line (through showFailed), and the tip argument
     * becomes the button label. The caller's listener replaces the dismiss action that showFailed
     * set, and the failure tip animation still plays.
     */
    public void showMessage(String desc, String button, String tip, View.OnClickListener buttonClickListener) {
        showFailed(button);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(desc);
        tipText.setVisibility(View.GONE);
        tipText3.setVisibility(View.GONE);

        awardButton.setText(tip);
        awardButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Failure layout with message as the secondary line, plus a custom button label and action in
     * place of the default OK that dismisses.
     */
    public void showMessageWithButton(String message, String buttonTip, View.OnClickListener buttonClickListener) {
        showFailed(message);
        awardButton.setText(buttonTip);
        awardButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Failure state: it stops the shake, resets the rotation, shows the heading and desc lines,
     * hides the title and the description and code rows, and shows the two side images with their
     * entry animation. The button is re-enabled, because showLoading may have disabled it, and by
     * default it closes the overlay.
     */
    public void showFailed(String desc) {
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }


        giftImage.clearAnimation();
        ViewHelper.setRotation(giftImage, 0f);

        tipText.setVisibility(View.VISIBLE);
        tipText2.setVisibility(View.VISIBLE);
        // The colour is set again here because states reached without showLoading may not have
        // applied it.
        tipText2.setTextColor(tipText2.getResources().getColor(R.color.common_prompt));
        descripTipText.setVisibility(View.GONE);
        descripText.setVisibility(View.GONE);
        giftCodeView.setVisibility(View.GONE);
        softTipImage.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        gameLeftTipImage.setVisibility(View.VISIBLE);
        gameRightTipImage.setVisibility(View.VISIBLE);

        awardButton.setText(R.string.gift_dilog_ok);
        awardButton.setEnabled(true);
        awardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tipText.setText(R.string.gift_failed);
        tipText2.setText(desc);

        animateFailedTips();
    }

    /**
     * Fades both side images from 0.3 to 1 and slides them down from 0 to their dimension offsets,
     * all four at once over 1000 ms with linear timing. Each call builds a new set and stores it
     * so dismiss can cancel it.
     */
    private void animateFailedTips() {
        int offsetLeft = context.getResources().getDimensionPixelSize(R.dimen.gift_anim_offset1);
        int offsetRight = context.getResources().getDimensionPixelSize(R.dimen.gift_anim_offset2);
        LinearInterpolator animInterpolator = new LinearInterpolator();

        ObjectAnimator leftTipsIn = ObjectAnimator.ofFloat(gameLeftTipImage, "alpha", new float[]{0.3f, 1f});
        leftTipsIn.setDuration(DEFAULT_DELAY_MS);
        leftTipsIn.setInterpolator(animInterpolator);
        ObjectAnimator rightTipsIn = ObjectAnimator.ofFloat(gameRightTipImage, "alpha", new float[]{0.3f, 1f});
        rightTipsIn.setDuration(DEFAULT_DELAY_MS);
        rightTipsIn.setInterpolator(animInterpolator);

        ObjectAnimator leftTipsMove = ObjectAnimator.ofFloat(gameLeftTipImage, "translationY", new float[]{0f, offsetLeft});
        leftTipsMove.setDuration(DEFAULT_DELAY_MS);
        leftTipsMove.setInterpolator(animInterpolator);
        ObjectAnimator rightTipsMove = ObjectAnimator.ofFloat(gameRightTipImage, "translationY", new float[]{0f, offsetRight});
        rightTipsMove.setDuration(DEFAULT_DELAY_MS);
        rightTipsMove.setInterpolator(animInterpolator);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftTipsIn, rightTipsIn, leftTipsMove, rightTipsMove);
        animatorSet.start();
    }

    /**
     * Closes the overlay; it is safe to call repeatedly from Back, a tap on the root, close or OK.
     */
    public void dismiss() {
        // Set before the shake is cancelled, because cancelling an animator also delivers
        // onAnimationEnd; the flag makes that listener return instead of showing the failure state
        // on a closing overlay.
        dismissing = true;
        if (null != shakeAnimator && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        // The check lets only the first call after a successful attach unregister and remove the
        // view. Setting attachFailed here makes later calls skip this block.
        if (!attachFailed && null != layout) {
            attachFailed = true;
            RxBus.get().unregister(this);
            try {
                // An exception is printed, not thrown; this covers a view that was never actually
                // added, for example when the posted addView in showWithToken failed.
                windowManager.removeView(layout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True after a failed attach and also after dismiss, so callers can use it to tell whether the
     * overlay is no longer usable.
     */
    public boolean isAttachFailed() {
        return attachFailed;
    }


    /**
     * RxBus calls this for each PackageEvent while the overlay is registered. The event contents
     * are ignored; the stored package name is looked up again in DeviceInfo.installedPackages, and
     * the button reads open if the package is present and install if it is not. Nothing changes
     * unless showGiftCode stored a non-empty package name.
     */
    @Subscribe
    public void onPackageEvent(PackageEvent event) {
        if (awardButton != null && !TextUtils.isEmpty(packageName)) {
            if (DeviceInfo.installedPackages.containsKey(packageName) ) {
                awardButton.setText(context.getString(R.string.gift_dilog_open));
            } else {
                awardButton.setText(context.getString(R.string.gift_install));
            }
        }
    }


}
