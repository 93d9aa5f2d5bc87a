/*
 * Builds and drives a dialog whose title, icon, message, custom content and up to three buttons
 * sit in one inflated layout, each part revealed as its setter is called. The constructor inflates
 * the layout, caches the views, sets the window gravity and sizes the window. Every setter then
 * makes its panel visible and fills it. Builder stores settings in a DialogParams and, on create,
 * builds a bottom-gravity dialog and replays them onto it through apply in a fixed order. A button
 * click goes to the caller's listener and then dismisses, or cancels the dialog when no listener
 * was given.
 */
package com.belrito.commonlib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrito.commonlib.CommonLibResources;

public class CustomDialog extends Dialog implements DialogInterface,
		DialogController {
	/**
	 * Style codes read by setPositiveStyle and setNeutralStyle; TYPE_NONE, and any value not
	 * listed here, leaves the button's look unchanged.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_WARNING = 1;
	public static final int TYPE_RECOMMEND = 2;
	public static final int TYPE_INFO = 3;

	private static final String TAG = "CustomDialog";
	private static final boolean DEBUG = false;

	/**
	 * The acontext argument; used to inflate the layout and to load button and title colors, even
	 * when the theme comes from a separate themed context.
	 */
	private Context context;
	private View buttonPanel;
	private TextView titleView;
	private ImageView iconView;
	private TextView okButton, cancelButton, neutralButton;
	private View buttonDivider;

	/**
	 * Button marked by setSelectedButton; dispatchTouchEvent deselects it and sets this back to
	 * null on the next touch.
	 */
	private TextView selectedButton;

	public CustomDialog(Context context) {
		this(context, null,
				CommonLibResources.StyleIds.libui_BDTheme_Dialog_Noframe,
				CommonLibResources.LayoutIds.custom_dialog, Gravity.CENTER);

	}

	public CustomDialog(Context context, int layoutId) {
		this(context, null,
				CommonLibResources.StyleIds.libui_BDTheme_Dialog_Noframe,
				layoutId, Gravity.CENTER);
	}

	/**
	 * The Dialog is themed from themeContext when one is given, else from acontext, but the layout
	 * is always inflated from acontext. A non-null themeContext also turns on dimming for bottom
	 * dialogs (see updateWindowLayout).
	 */
	public CustomDialog(Context acontext, Context themeContext, int theme,
			int layoutId, int gravity) {
		super(themeContext != null ? themeContext : acontext, theme);

		this.context = acontext;
		LayoutInflater inflater = LayoutInflater.from(acontext);
		View contentView = inflater.inflate(layoutId, null);
		// Must run before the findViewById calls below, which search this content view.
		super.setContentView(contentView);

		buttonPanel = findViewById(CommonLibResources.ViewIds.libui_buttonPanel);

		okButton = (TextView) findViewById(CommonLibResources.ViewIds.libui_ok);

		cancelButton = (TextView) findViewById(CommonLibResources.ViewIds.libui_cancel);

		neutralButton = (TextView) findViewById(CommonLibResources.ViewIds.libui_mid_btn);

		titleView = (TextView) findViewById(CommonLibResources.ViewIds.libui_title);

		iconView = (ImageView) findViewById(CommonLibResources.ViewIds.libui_icon);

		buttonDivider = findViewById(CommonLibResources.ViewIds.button_diver);

		getWindow().setGravity(gravity);
		// Only exact BOTTOM counts as bottom; a combined value such as BOTTOM|CENTER_HORIZONTAL
		// falls into the other branch of updateWindowLayout.
		boolean isBottom = gravity == Gravity.BOTTOM;
		boolean hasContext = themeContext != null;
		updateWindowLayout(isBottom, hasContext);
	}

	/**
	 * Sizes the window from the default display. Bottom dialogs span the full display width and,
	 * when a theme context was given, get a 0.5 dim behind them. Other gravities are resized only
	 * before Android 4.0, to 95% of the display's shorter side; from 4.0 on the theme's window
	 * size is kept.
	 */
	private void updateWindowLayout(boolean isBottom, boolean hasContext) {
		Display display = getWindow().getWindowManager().getDefaultDisplay();

		DisplayMetrics d = new DisplayMetrics();
		display.getMetrics(d);
		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		if (isBottom) {
			lp.width = display.getWidth();

			if (hasContext) {
				lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				lp.dimAmount = 0.5f;
			}
			// Changes made to the attributes take effect only once they are written back with
			// setAttributes.
			getWindow().setAttributes(lp);
		} else {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// For an 800x480 landscape display, width > height, so lp.width = (int)(480 *
				// 0.95) = 456.
				if (d.widthPixels > d.heightPixels) {
					lp.width = (int) (display.getHeight() * 0.95);
				} else {
					lp.width = (int) (display.getWidth() * 0.95);
				}
				getWindow().setAttributes(lp);
			}
		}
	}

	/**
	 * Both title setters also reveal the top panel, which holds the title and the icon.
	 */
	public void setTitle(int resourceId) {
		findViewById(CommonLibResources.ViewIds.libui_topPanel).setVisibility(
				View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(resourceId);
	}

	public void setTitle(CharSequence title) {
		findViewById(CommonLibResources.ViewIds.libui_topPanel).setVisibility(
				View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	/**
	 * Reveals the top panel without changing the title's visibility, so an icon can appear beside
	 * no title text.
	 */
	public void setIcon(int resId) {
		findViewById(CommonLibResources.ViewIds.libui_topPanel).setVisibility(
				View.VISIBLE);

		iconView.setImageResource(resId);
		iconView.setVisibility(View.VISIBLE);
	}

	public void setIcon(Drawable icon) {
		findViewById(CommonLibResources.ViewIds.libui_topPanel).setVisibility(
				View.VISIBLE);

		iconView.setImageDrawable(icon);
		iconView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the panel and the title only; the icon stays VISIBLE inside the hidden panel, so a
	 * later setTitle brings it back as well.
	 */
	public void hideTitle() {
		findViewById(CommonLibResources.ViewIds.libui_topPanel).setVisibility(
				View.GONE);
		titleView.setVisibility(View.GONE);
	}

	public void setMessage(int strId) {
		findViewById(CommonLibResources.ViewIds.libui_contentPanel)
				.setVisibility(View.VISIBLE);
		TextView tv = (TextView) findViewById(CommonLibResources.ViewIds.libui_message);
		// Unlike the CharSequence overload, the resource text is set as is, without HTML parsing.
		tv.setText(strId);
	}

	/**
	 * The text is flattened with toString and parsed as HTML, so spans on a Spanned argument are
	 * dropped and only markup in the string itself styles it; a null argument throws
	 * NullPointerException.
	 */
	public void setMessage(CharSequence text) {
		findViewById(CommonLibResources.ViewIds.libui_contentPanel)
				.setVisibility(View.VISIBLE);
		TextView tv = (TextView) findViewById(CommonLibResources.ViewIds.libui_message);
		tv.setText(Html.fromHtml(text.toString()));
	}

	/**
	 * Each non-null call adds the view as another child of the frame at full width and height. A
	 * null view hides the whole custom panel but leaves any children already added in place.
	 */
	public void setCustomView(View stub) {
		if (stub != null) {
			findViewById(CommonLibResources.ViewIds.libui_customPanel)
					.setVisibility(View.VISIBLE);
			FrameLayout custom = (FrameLayout) findViewById(CommonLibResources.ViewIds.libui_custom);
			custom.addView(stub, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			findViewById(CommonLibResources.ViewIds.libui_customPanel)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * height is in pixels. A value of 0 or less gives WRAP_CONTENT; 300, for example, gives a
	 * child 300 pixels high at full width.
	 */
	public void setCustomView(View stub, int height) {
		if (stub != null) {
			findViewById(CommonLibResources.ViewIds.libui_customPanel)
					.setVisibility(View.VISIBLE);
			FrameLayout custom = (FrameLayout) findViewById(CommonLibResources.ViewIds.libui_custom);

			ViewGroup.LayoutParams params = null;
			if (height <= 0) {
				params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
			custom.addView(stub, params);
		} else {
			findViewById(CommonLibResources.ViewIds.libui_customPanel)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * The divider is shown only if another button is already visible when this runs; no setter
	 * here hides it again, and the first button set up does not show it.
	 */
	public void setNegativeButton(CharSequence text,
			OnClickListener listener) {
		buttonPanel.setVisibility(View.VISIBLE);
		TextView button = cancelButton;
		button.setVisibility(View.VISIBLE);

		if (okButton.getVisibility() == View.VISIBLE
				|| neutralButton.getVisibility() == View.VISIBLE) {
			buttonDivider.setVisibility(View.VISIBLE);
		}
		// A null text keeps whatever text the layout or an earlier call gave the button.
		if (text != null) {
			button.setText(text);
		}

		// the cancel button reports BUTTON_POSITIVE to its listener
		if (listener != null) {
			button.setOnClickListener(new ButtonClickListener(listener, this,
					BUTTON_POSITIVE));
		} else {
			// Without a listener the click calls cancel, which also fires the OnCancelListener,
			// unlike the dismiss that follows a listener.
			button.setOnClickListener(new CancelClickListener());
		}

	}

	public void setNegativeStyle(int style) {
	}

	/**
	 * Only toggles the enabled state; visibility and listener are unchanged, so this also works on
	 * a button that is not shown.
	 */
	public void setNegativeEnabled(boolean enabled) {
		TextView button = cancelButton;
		button.setEnabled(enabled);
	}

	public void setPositiveButton(CharSequence text,
			OnClickListener listener) {
		buttonPanel.setVisibility(View.VISIBLE);
		TextView button = okButton;
		button.setVisibility(View.VISIBLE);

		if (cancelButton.getVisibility() == View.VISIBLE
				|| neutralButton.getVisibility() == View.VISIBLE) {
			buttonDivider.setVisibility(View.VISIBLE);
		}

		if (text != null) {
			button.setText(text);
		}

		// the ok button reports BUTTON_NEGATIVE to its listener
		if (listener != null) {
			button.setOnClickListener(new ButtonClickListener(listener, this,
					BUTTON_NEGATIVE));
		} else {
			button.setOnClickListener(new CancelClickListener());
		}

	}

	/**
	 * Restyles okButton, the button set up by setPositiveButton. TYPE_WARNING and TYPE_RECOMMEND
	 * give white text on their own backgrounds, while TYPE_INFO loads a color state list, so the
	 * text color can vary with the button's state.
	 */
	public void setPositiveStyle(int style) {
		if (style == TYPE_WARNING) {
			okButton.setBackgroundResource(CommonLibResources.DrawableIds.dialog_waring_btn_bg);
			okButton.setTextColor(Color.WHITE);
		} else if (style == TYPE_RECOMMEND) {
			okButton.setBackgroundResource(CommonLibResources.DrawableIds.dialog_recommand_btn_bg);
			okButton.setTextColor(Color.WHITE);
		} else if (style == TYPE_INFO) {
			okButton.setBackgroundResource(CommonLibResources.DrawableIds.dialog_infomation_btn_bg);
			okButton.setTextColor(context
					.getResources()
					.getColorStateList(
							CommonLibResources.ColorIds.color_dialog_btn_info));

		}
	}

	public void setPositiveEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
	}

	public void setNeutralButton(CharSequence text,
			OnClickListener listener) {
		buttonPanel.setVisibility(View.VISIBLE);
		TextView button = neutralButton;
		button.setVisibility(View.VISIBLE);

		if (cancelButton.getVisibility() == View.VISIBLE
				|| okButton.getVisibility() == View.VISIBLE) {
			buttonDivider.setVisibility(View.VISIBLE);
		}
		if (text != null) {
			button.setText(text);
		}

		// The neutral button is the only one that reports the constant matching its own name,
		// BUTTON_NEUTRAL.
		if (listener != null) {
			button.setOnClickListener(new ButtonClickListener(listener, this,
					BUTTON_NEUTRAL));
		} else {
			button.setOnClickListener(new CancelClickListener());
		}

	}

	/**
	 * Same three styles as setPositiveStyle, applied to neutralButton.
	 */
	public void setNeutralStyle(int style) {
		if (style == TYPE_WARNING) {

			neutralButton
					.setBackgroundResource(CommonLibResources.DrawableIds.dialog_waring_btn_bg);
			neutralButton.setTextColor(Color.WHITE);
		} else if (style == TYPE_RECOMMEND) {

			neutralButton
					.setBackgroundResource(CommonLibResources.DrawableIds.dialog_recommand_btn_bg);
			neutralButton.setTextColor(Color.WHITE);
		} else if (style == TYPE_INFO) {

			neutralButton
					.setBackgroundResource(CommonLibResources.DrawableIds.dialog_infomation_btn_bg);
			neutralButton.setTextColor(context
					.getResources()
					.getColorStateList(
							CommonLibResources.ColorIds.color_dialog_btn_info));
		}
	}

	public void setNeutralEnabled(boolean enabled) {
		TextView button = neutralButton;
		button.setEnabled(enabled);
	}

	/**
	 * Maps the DialogInterface constants the same way the click listeners report them:
	 * BUTTON_POSITIVE returns cancelButton and BUTTON_NEGATIVE returns okButton. Any other value
	 * returns null.
	 */
	public TextView getButton(int which) {
		TextView button = null;
		switch (which) {
		case BUTTON_POSITIVE:
			button = cancelButton;
			break;

		case BUTTON_NEGATIVE:
			button = okButton;
			break;

		case BUTTON_NEUTRAL:
			button = neutralButton;
			break;
		}
		return button;
	}

	/**
	 * Uses the same mapping as getButton; an unknown value sets the field to null and marks
	 * nothing.
	 */
	public void setSelectedButton(int which) {
		if (which == BUTTON_POSITIVE) {
			selectedButton = cancelButton;
		} else if (which == BUTTON_NEUTRAL) {
			selectedButton = neutralButton;
		} else if (which == BUTTON_NEGATIVE) {
			selectedButton = okButton;
		} else {
			selectedButton = null;
		}
		if (selectedButton != null) {
			selectedButton.setSelected(true);
		}
	}

	/**
	 * Highlighting sets a fixed color. Turning it off loads the library's normal title color, and
	 * if that resource is missing the catch leaves the current color in place.
	 */
	public void setTitleHighlighted(boolean highlight) {
		if (highlight) {
			titleView.setTextColor(0xffc63c3c);
		} else {
			try {
				titleView
						.setTextColor(context
								.getResources()
								.getColor(
										CommonLibResources.ColorIds.dialog_title_normal_color));
			} catch (Resources.NotFoundException e) {

			}
		}
		titleView.setText(titleView.getText());
	}

	/**
	 * Adapts a DialogInterface listener to a view click, passing this dialog and the which code
	 * fixed when the button was set up.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		private OnClickListener listener;
		private DialogInterface dialog;
		private int which;

		public ButtonClickListener(OnClickListener alistener,
				DialogInterface dialog, int which) {
			this.listener = alistener;
			this.dialog = dialog;
			this.which = which;
		}

		public void onClick(View v) {
			// The listener runs before dismiss, so it sees the dialog still showing; an exception
			// thrown from the listener skips the dismiss.
			listener.onClick(dialog, which);
			CustomDialog.this.dismiss();
		}

	}

	/**
	 * Used by every button set up without a listener.
	 */
	private class CancelClickListener implements View.OnClickListener {

		public void onClick(View v) {
			CustomDialog.this.cancel();
		}

	}

	/**
	 * Any touch, on a button or elsewhere, first clears the mark set by setSelectedButton, then
	 * dispatches as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (selectedButton != null) {
			selectedButton.setSelected(false);
			selectedButton = null;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The search key is consumed here, so it never reaches the dialog's views or its
	 * OnKeyListener.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Holds the settings collected by Builder; apply copies them onto a dialog. A null text means
	 * that part is skipped, and iconId 0 means no resource icon.
	 */
	public static class DialogParams {
		public final Context context;
		public final Context themeContext;
		public final LayoutInflater inflater;
		public CharSequence title;
		public CharSequence message;
		public View customView;
		public boolean cancelable;
		public OnCancelListener cancelListener;
		public OnKeyListener keyListener;

		public int iconId = 0;
		public Drawable iconDrawable;

		public boolean highlightTitle;

		public CharSequence negativeText;
		public OnClickListener negativeListener;
		public CharSequence positiveText;
		public OnClickListener positiveListener;
		public CharSequence neutralText;
		public OnClickListener neutralListener;

		public int negativeStyle;
		public int neutralStyle;
		public int positiveStyle;

		/**
		 * Buttons default to enabled; apply passes these flags even to buttons that were never
		 * shown.
		 */
		public boolean negativeEnabled = true;
		public boolean positiveEnabled = true;
		public boolean neutralEnabled = true;

		public DialogParams(Context context) {
			this.context = context;
			this.themeContext = null;
			this.cancelable = true;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public DialogParams(Context context, Context themeContext) {
			this.context = context;
			this.themeContext = themeContext;
			this.cancelable = true;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Order matters here. A title set first is then highlighted, and when both icons are set
		 * the resource id, applied after the drawable, wins. A null button text skips that button
		 * entirely, even if a listener or style was set. The cancel listener is assigned even when
		 * null, which clears any earlier one.
		 */
		public void apply(CustomDialog dialog) {
			if (title != null) {
				dialog.setTitle(title);
			}
			if (highlightTitle) {
				dialog.setTitleHighlighted(highlightTitle);
			}
			if (iconDrawable != null) {
				dialog.setIcon(iconDrawable);
			}
			if (iconId > 0) {
				dialog.setIcon(iconId);
			}

			if (message != null) {
				dialog.setMessage(message);
			}

			if (negativeText != null) {
				dialog.setNegativeButton(negativeText, negativeListener);
				dialog.setNegativeStyle(negativeStyle);
			}
			if (positiveText != null) {
				dialog.setPositiveButton(positiveText, positiveListener);
				dialog.setPositiveStyle(positiveStyle);
			}
			if (neutralText != null) {
				dialog.setNeutralButton(neutralText, neutralListener);
				dialog.setNeutralStyle(neutralStyle);
			}

			dialog.setNegativeEnabled(negativeEnabled);
			dialog.setPositiveEnabled(positiveEnabled);
			dialog.setNeutralEnabled(neutralEnabled);

			// The custom view is added with MATCH_PARENT height. Since addView rejects a child
			// that already has a parent, params holding a customView can fill only one dialog.
			if (customView != null) {
				dialog.setCustomView(customView);
			}

			dialog.setCancelable(cancelable);
			dialog.setOnCancelListener(cancelListener);
			if (keyListener != null) {
				dialog.setOnKeyListener(keyListener);
			}
		}

	}

	/**
	 * Each setter stores into params and returns this; the DialogBuilder overrides at the end
	 * delegate to these named setters. No dialog is touched until createDialog.
	 */
	public static class Builder implements DialogBuilder {
		private final DialogParams params;

		public Builder(Context context) {
			params = new DialogParams(context);
		}

		public Builder(Context context, Context themeContext) {
			params = new DialogParams(context, themeContext);
		}

		public Context getContext() {
			return params.context;
		}

		/**
		 * Resource text is resolved against params.context when this is called, not when the
		 * dialog is built.
		 */
		public Builder setTitleRes(int id) {
			params.title = params.context.getText(id);
			return this;
		}

		public Builder setTitleText(CharSequence text) {
			params.title = text;
			return this;
		}

		public Builder setMessageRes(int id) {
			params.message = params.context.getText(id);
			return this;
		}

		public Builder setMessageText(CharSequence text) {
			params.message = text;
			return this;
		}

		public Builder setIconRes(int resId) {
			params.iconId = resId;
			return this;
		}

		public Builder setIconDrawable(Drawable icon) {
			params.iconDrawable = icon;
			return this;
		}

		/**
		 * Resolves a theme attribute, following references, to a resource id stored in
		 * params.iconId. If the attribute is not found, resourceId stays 0 and apply shows no
		 * resource icon.
		 */
		public Builder resolveIconAttribute(int attrid) {
			TypedValue value = new TypedValue();
			params.context.getTheme().resolveAttribute(attrid, value, true);
			params.iconId = value.resourceId;
			return this;
		}

		public Builder setNegativeButtonRes(int textId,
				OnClickListener listener) {
			params.negativeText = params.context.getText(textId);
			params.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButtonStyle(int type) {
			params.negativeStyle = type;
			return this;
		}

		public Builder setNegativeButtonEnabled(boolean enabled) {
			params.negativeEnabled = enabled;
			return this;
		}

		public Builder setNegativeButtonText(CharSequence text,
				OnClickListener listener) {
			params.negativeText = text;
			params.negativeListener = listener;
			return this;
		}

		public Builder setPositiveButtonRes(int textId,
				OnClickListener listener) {
			params.positiveText = params.context.getText(textId);
			params.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButtonText(CharSequence text,
				OnClickListener listener) {
			params.positiveText = text;
			params.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButtonStyle(int type) {
			params.positiveStyle = type;
			return this;
		}

		public Builder setPositiveButtonEnabled(boolean enabled) {
			params.positiveEnabled = enabled;
			return this;
		}

		public Builder setNeutralButtonRes(int textId, OnClickListener listener) {
			params.neutralText = params.context.getText(textId);
			params.neutralListener = listener;
			return this;
		}

		public Builder setNeutralButtonText(CharSequence text,
				OnClickListener listener) {
			params.neutralText = text;
			params.neutralListener = listener;
			return this;
		}

		public Builder setNeutralButtonStyle(int type) {
			params.neutralStyle = type;
			return this;
		}

		public Builder setNeutralButtonEnabled(boolean enabled) {
			params.neutralEnabled = enabled;
			return this;
		}

		public Builder enableCancel(boolean cancel) {
			params.cancelable = cancel;
			return this;
		}

		public Builder setCancelListener(OnCancelListener listener) {
			params.cancelListener = listener;
			return this;
		}

		public Builder setKeyListener(OnKeyListener listener) {
			params.keyListener = listener;
			return this;
		}

		public Builder setView(View view) {
			params.customView = view;
			return this;
		}

		public Builder setTitleHighlightEnabled(boolean highlight) {
			params.highlightTitle = highlight;
			return this;
		}

		public CustomDialog buildDialog() {
			return createDialog();
		}

		/**
		 * Each call builds a new bottom dialog from the same params. With a theme context the
		 * platform input-method theme is used and updateWindowLayout adds a 0.5 dim; without one
		 * the library's bottom-dialog style is used. Both span the full display width.
		 */
		public CustomDialog createDialog() {
			int id = params.themeContext != null ? android.R.style.Theme_InputMethod
					: CommonLibResources.StyleIds.libui_BDTheme_Dialog_BottomDialog;
			CustomDialog dialog = new CustomDialog(params.context,
					params.themeContext, id,
					CommonLibResources.LayoutIds.custom_dialog, Gravity.BOTTOM);
			params.apply(dialog);
			// Sets cancelable again after apply; a cancelable dialog also cancels on a touch
			// outside its window.
			dialog.setCancelable(params.cancelable);
			if (params.cancelable) {
				dialog.setCanceledOnTouchOutside(true);
			}
			return dialog;
		}

		/**
		 * buildDialog is the same as createDialog, so this builds a new dialog and shows it at
		 * once.
		 */
		public CustomDialog createAndShow() {
			CustomDialog dialog = buildDialog();
			dialog.show();
			return dialog;
		}

		@Override
		public DialogBuilder setOnCancelListener(OnCancelListener listener) {
			return setCancelListener(listener);
		}

		@Override
		public DialogBuilder setOnKeyListener(OnKeyListener listener) {
			return setKeyListener(listener);
		}

		@Override
		public DialogBuilder setIcon(Drawable icon) {
			return setIconDrawable(icon);
		}

		@Override
		public DialogBuilder setCustomView(View view) {
			return setView(view);
		}

		@Override
		public DialogBuilder setMessage(CharSequence text) {
			return setMessageText(text);
		}

		@Override
		public DialogBuilder setNeutralButton(int textid,
				OnClickListener listener) {
			return setNeutralButtonRes(textid, listener);
		}

		@Override
		public DialogBuilder setTitle(CharSequence text) {
			return setTitleText(text);
		}

		@Override
		public DialogBuilder setNeutralButton(
				CharSequence text, OnClickListener listener) {
			return setNeutralButtonText(text, listener);
		}

		@Override
		public DialogBuilder setPositiveButton(int textid,
				OnClickListener listener) {
			return setPositiveButtonRes(textid, listener);
		}

		@Override
		public DialogBuilder setPositiveButton(
				CharSequence text, OnClickListener listener) {
			return setPositiveButtonText(text, listener);
		}

		/**
		 * show, create and build each make a new dialog from the stored params; only show displays
		 * it.
		 */
		@Override
		public DialogController show() {
			return createAndShow();
		}

		@Override
		public DialogBuilder setNegativeButton(int textid,
				OnClickListener listener) {
			return setNegativeButtonRes(textid, listener);
		}

		@Override
		public DialogBuilder setNegativeButton(
				CharSequence text, OnClickListener listener) {
			return setNegativeButtonText(text, listener);
		}

		@Override
		public DialogBuilder setTitleHighlighted(boolean highlight) {
			return setTitleHighlightEnabled(highlight);
		}

		@Override
		public DialogController create() {
			return createDialog();
		}

		@Override
		public DialogBuilder setCancelable(boolean cancel) {
			return enableCancel(cancel);
		}

		@Override
		public DialogController build() {
			return buildDialog();
		}

		@Override
		public DialogBuilder setNeutralStyle(int type) {
			return setNeutralButtonStyle(type);
		}

		@Override
		public DialogBuilder setNeutralEnabled(boolean enabled) {
			return setNeutralButtonEnabled(enabled);
		}

		@Override
		public DialogBuilder setPositiveStyle(int type) {
			return setPositiveButtonStyle(type);
		}

		@Override
		public DialogBuilder setPositiveEnabled(boolean enabled) {
			return setPositiveButtonEnabled(enabled);
		}

		@Override
		public DialogBuilder setNegativeStyle(int type) {
			return setNegativeButtonStyle(type);
		}

		@Override
		public DialogBuilder setNegativeEnabled(boolean enabled) {
			return setNegativeButtonEnabled(enabled);
		}

		@Override
		public DialogBuilder setIconAttribute(int attrId) {
			return resolveIconAttribute(attrId);
		}

		@Override
		public DialogBuilder setIcon(int resId) {
			return setIconRes(resId);
		}

		@Override
		public DialogBuilder setMessage(int id) {
			return setMessageRes(id);
		}

		@Override
		public DialogBuilder setTitle(int id) {
			return setTitleRes(id);
		}

	}

}
