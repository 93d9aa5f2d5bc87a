/*
 * Shows a DialogFragment with a title or close button, a scrolling message or custom view, and up
 * to two text buttons, all bound by ButterKnife from R.layout.dialog_alert. Builder gathers the
 * settings, and create() hands the builder and the activity to the private constructor. showDialog
 * then adds the fragment through that activity's support fragment manager. onCreateView inflates
 * and binds the views, and onActivityCreated passes each Builder value through the public setters.
 * These setters touch bound views, so they work only between onCreateView and onDestroyView.
 * Button clicks and dismissal are relayed to the caller's DialogInterface listeners.
 */
package com.belrito.market.ui.common;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrito.market.R;

public class AlertDialog extends DialogFragment {
    @BindView(R.id.rl_title)
    RelativeLayout mTitleLayout;
    @BindView(R.id.ib_close)
    AppCompatImageButton mBtnClose;
    @BindView(R.id.tv_message)
    TextView mMessage;
    @BindView(R.id.scrollView)
    ScrollView mScroller;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.title_diver)
    View mTitleDiver;
    @BindView(R.id.bottom_diver)
    View mBottomDiver;
    @BindView(R.id.ll_bottom)
    LinearLayout mBottomLayout;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.button_diver)
    View mBtnDiver;


    /**
     * Set only through Builder.create. When the system recreates the fragment through the public
     * constructor this stays null, so onActivityCreated applies nothing but the close-button
     * handler.
     */
    private Builder builder;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Copied from Builder.dismissOnClick (default true) in onActivityCreated and false until then.
     * ButtonClickListener reads it after the caller's listener has run.
     */
    private boolean dismissOnButtonClick;
    /**
     * Root of the inflated layout, kept so setMinWidth can reach it; null before onCreateView and
     * after onDestroyView.
     */
    private View contentView;
    /**
     * Used only by showDialog to reach the support fragment manager.
     */
    private FragmentActivity activity;

    private Unbinder unbinder;

    /**
     * A dialog made through this constructor has no activity or builder, so only
     * show(FragmentManager) can display it and it starts with the layout's defaults.
     */
    public AlertDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle);
    }

    /**
     * Uses the same style as the public constructor; the annotation silences the lint rule against
     * fragments with non-default constructors.
     */
    @SuppressLint("ValidFragment")
    private AlertDialog(FragmentActivity activity, Builder builder) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle);
        this.activity = activity;
        this.builder = builder;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Shows either the title text with its divider or the close button, never both. An empty or
     * null title, as from a Builder without setTitle, switches to the close button.
     */
    public void setTitle(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            mBtnClose.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
            mTitleDiver.setVisibility(View.GONE);

        } else {
            mTitle.setText(text);
            mBtnClose.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitleDiver.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    /**
     * Empties the scroll view before adding, so repeated calls keep only the last view; -2 is
     * WRAP_CONTENT, giving full width and content height.
     */
    public void setCustomView(View view) {
        mScroller.removeAllViews();
        mScroller.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2));
    }

    /**
     * Visibility follows from the button texts alone. With neither text the button row is gone and
     * the bottom divider turns INVISIBLE, so it keeps its space. With one text only that button
     * shows, and with both texts the divider between them shows too.
     */
    private void updateButtons() {
        boolean hasOk = !TextUtils.isEmpty(mBtnOk.getText());
        boolean hasCancel = !TextUtils.isEmpty(mBtnCancel.getText());
        if (!hasOk && !hasCancel) {
            mBottomDiver.setVisibility(View.INVISIBLE);
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mBottomDiver.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
            mBtnOk.setVisibility(hasOk ? View.VISIBLE : View.GONE);

            if (hasOk && hasCancel) {
                mBtnDiver.setVisibility(View.VISIBLE);
            } else {
                mBtnDiver.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The color is applied even for empty text, but a click listener is attached only for
     * non-empty text; updateButtons then hides an empty button.
     */
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener onClickListener, @ColorInt int color) {
        mBtnOk.setText(text);
        mBtnOk.setTextColor(color);
        if (!TextUtils.isEmpty(text)) {
            mBtnOk.setOnClickListener(new ButtonClickListener(onClickListener));
        }
        updateButtons();
    }


    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener, @ColorInt int color) {
        mBtnCancel.setText(text);
        mBtnCancel.setTextColor(color);
        if (!TextUtils.isEmpty(text)) {
            mBtnCancel.setOnClickListener(new ButtonClickListener(onClickListener));
        }
        updateButtons();
    }

    /**
     * Needs contentView, so it only works while the view exists; onActivityCreated calls it only
     * when the Builder width is positive.
     */
    public void setMinWidth(int minWidth) {
        this.contentView.setMinimumWidth(minWidth);
    }

    /**
     * Wraps the caller's listener, so one click both reports the event and, when
     * dismissOnButtonClick is set, closes the dialog.
     */
    private class ButtonClickListener implements View.OnClickListener {

        private DialogInterface.OnClickListener listener;

        public ButtonClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The which argument is the clicked view's id (R.id.btn_ok or R.id.btn_cancel),
                // not a DialogInterface.BUTTON_ constant, and the dialog passed is getDialog().
                listener.onClick(AlertDialog.this.getDialog(), v.getId());
            }
            // Dismissal comes after the listener, so the listener still sees an open dialog; with
            // a null listener the click only dismisses.
            if (dismissOnButtonClick) {
                dismiss();
            }
        }
    }

    /**
     * Hides the whole title row, close button included.
     */
    public void hideTitle() {
        mTitleLayout.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here because the fragment places the returned view itself;
        // binding fills the @BindView fields every setter depends on.
        contentView = inflater.inflate(R.layout.dialog_alert, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (builder != null) {
            if (builder.minWidth > 0) {
                setMinWidth(builder.minWidth);
            }
            // setTitle runs before the hideTitle check, and setMessage before setCustomView, so
            // the later step in each pair decides what stays visible.
            setTitle(builder.title);
            setMessage(builder.message);
            setPositiveButton(builder.positiveText, builder.positiveListener, builder.positiveColor);
            setNegativeButton(builder.negativeText, builder.negativeListener, builder.negativeColor);
            getDialog().setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            getDialog().setCancelable(builder.cancelable);
            dismissOnButtonClick = builder.dismissOnClick;
            // Overwrites any listener given to setOnDismissListener before this point, even when
            // the Builder's listener is null.
            dismissListener = builder.dismissListener;
            // With an empty title and hideTitleWhenEmpty, this hides the close button that
            // setTitle just showed, along with the rest of the row. Without the flag, an empty
            // title leaves the close button visible.
            if (TextUtils.isEmpty(builder.title) && builder.hideTitleWhenEmpty) {
                hideTitle();
            }
            if (builder.customView != null) {
                setCustomView(builder.customView);
            }
        }
        // Attached whether or not a Builder exists. Closing this way skips the button listeners
        // but still reaches onDismiss.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Receives the listener from setOnDismissListener or, once onActivityCreated has run with
        // a Builder, the Builder's listener.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every view field, so view setters called after this would throw a
        // NullPointerException; contentView is cleared for setMinWidth likewise.
        unbinder.unbind();
        contentView = null;
    }

    /**
     * Only stores settings and touches no views; onActivityCreated copies them later. Defaults are
     * cancelable, cancel on outside touch and dismiss on click all true, hideTitleWhenEmpty false,
     * and minWidth 0, which leaves the width unchanged.
     */
    public static class Builder {
        FragmentActivity context;
        CharSequence positiveText;
        CharSequence title;
        CharSequence message;
        int positiveColor;
        int negativeColor;
        int minWidth;
        CharSequence negativeText;
        boolean hideTitleWhenEmpty = false;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        boolean dismissOnClick = true;
        DialogInterface.OnDismissListener dismissListener;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        View customView;

        public Builder(FragmentActivity context) {
            this.context = context;
            // Both button colors start from the same resource color, and the two-argument button
            // overloads keep whatever color is current.
            this.negativeColor = positiveColor = ContextCompat.getColor(context, R.color.dialog_normal_btn_color);
        }

        public Builder setMinWidth(int width) {
            this.minWidth = width;
            return this;
        }

        public Builder setHideTitleWhenEmpty(boolean hideTitleWhenEmpty) {
            this.hideTitleWhenEmpty = hideTitleWhenEmpty;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setTitle(int resId) {
            // Resource overloads resolve the string at once through the stored activity, which
            // must therefore be non-null.
            return this.setTitle(this.context.getString(resId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return this.setMessage(this.context.getString(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener positiveListener, @ColorInt int positiveColor) {
            return this.setPositiveButton(this.context.getString(resId), positiveListener, positiveColor);
        }

        public Builder setPositiveButton(CharSequence positiveText, DialogInterface.OnClickListener positiveListener, @ColorInt int positiveColor) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener positiveListener) {
            return this.setPositiveButton(this.context.getString(resId), positiveListener);
        }

        public Builder setPositiveButton(CharSequence positiveText, DialogInterface.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener negativeListener, @ColorInt int negativeColor) {
            return this.setNegativeButton(this.context.getString(resId), negativeListener, negativeColor);
        }

        public Builder setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener negativeListener, @ColorInt int negativeColor) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener negativeListener) {
            return this.setNegativeButton(this.context.getString(resId), negativeListener);
        }

        public Builder setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }


        public AlertDialog create() {
            // The builder itself is handed over, not copied, so later changes to it still apply if
            // made before onActivityCreated reads it.
            return new AlertDialog(this.context, this);
        }
    }

    public void show(FragmentManager manager) {
        // Uses the runtime class's simple name as the tag, so every dialog of one class shares a
        // tag.
        super.show(manager, this.getClass().getSimpleName());
    }

    public void showDialog() {
        // Only dialogs from Builder.create carry an activity; for any other dialog this throws.
        if (activity != null) {
            show(activity.getSupportFragmentManager());
        } else {
            throw new RuntimeException("Only can call the dialog created by Builder");
        }
    }
}
