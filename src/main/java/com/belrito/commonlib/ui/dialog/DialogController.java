package com.belrito.commonlib.ui.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Runtime operations on a dialog that is already built. Setters can be called before or after
 * show().
 */
public interface DialogController {

	public abstract void show();

	public abstract void setTitle(int resid);

	public abstract void setTitle(CharSequence title);

	public abstract void setIcon(int resId);

	public abstract void setIcon(Drawable icon);

	public abstract void hideTitle();

	public abstract void setMessage(int id);

	public abstract void setMessage(CharSequence text);

	/**
	 * A null view hides the custom area. A non-null view is added on top of any views already
	 * there.
	 */
	public abstract void setCustomView(View stub);

	/**
	 * A height of zero or less wraps the content. A positive height is an exact height in pixels.
	 */
	public abstract void setCustomView(View stub, int height);

	/**
	 * Shows the negative button with the given text. With a listener the click
	 * is reported to it; without one the button cancels the dialog.
	 * 
	 * @param text
	 * @param listener
	 */
	public abstract void setNegativeButton(
			CharSequence text, DialogInterface.OnClickListener listener);

	/**
	 * Shows the positive button with the given text. With a listener the click
	 * is reported to it; without one the button cancels the dialog.
	 * 
	 * @param text
	 * @param listener
	 */
	public abstract void setPositiveButton(
			CharSequence text, DialogInterface.OnClickListener listener);

}
