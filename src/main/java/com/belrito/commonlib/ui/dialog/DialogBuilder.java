/*
 * Declares a fluent interface for assembling a dialog: each setter returns the builder for
 * chaining, and create, build and show finish it by returning a DialogController.
 */
package com.belrito.commonlib.ui.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface DialogBuilder {

	/**
	 * Takes a string resource id; CustomDialog.Builder resolves it to text at once, against its
	 * own context.
	 */
	public abstract DialogBuilder setTitle(int id);

	/**
	 * Takes a theme attribute, not a drawable id; the Builder resolves it to a resource id.
	 */
	public abstract DialogBuilder setIconAttribute(int attrId);

	public abstract DialogBuilder setIcon(int resId);

	public abstract DialogBuilder setIcon(Drawable icon);

	public abstract DialogBuilder setMessage(int id);

	public abstract DialogBuilder setNegativeButton(int textid,
			DialogInterface.OnClickListener listener);

	public abstract DialogBuilder setNeutralButton(int textid,
			DialogInterface.OnClickListener listener);

	public abstract DialogBuilder setNeutralButton(
			CharSequence text, DialogInterface.OnClickListener listener);

	public abstract DialogBuilder setNegativeButton(
			CharSequence text, DialogInterface.OnClickListener listener);

	public abstract DialogBuilder setTitle(CharSequence text);

	public abstract DialogBuilder setPositiveButton(int textid,
			DialogInterface.OnClickListener listener);

	public abstract DialogBuilder setOnCancelListener(
			DialogInterface.OnCancelListener listener);

	public abstract DialogBuilder setOnKeyListener(
			DialogInterface.OnKeyListener listener);

	public abstract DialogBuilder setCancelable(boolean cancel);

	public abstract DialogBuilder setCustomView(View view);

	public abstract DialogBuilder setTitleHighlighted(boolean highlight);

	public abstract DialogBuilder setMessage(CharSequence text);

	public abstract DialogBuilder setPositiveButton(
			CharSequence text, DialogInterface.OnClickListener listener);

	public abstract DialogBuilder setNegativeStyle(int type);

	public abstract DialogBuilder setNeutralStyle(int type);

	public abstract DialogBuilder setNeutralEnabled(boolean enabled);

	public abstract DialogBuilder setPositiveStyle(int type);

	public abstract DialogBuilder setPositiveEnabled(boolean enabled);

	public abstract DialogBuilder setNegativeEnabled(boolean enabled);

	/**
	 * In CustomDialog.Builder, create and build both return a new, unshown dialog built from the
	 * stored settings, and each further call makes another dialog.
	 */
	public abstract DialogController create();

	public abstract DialogController build();

	/**
	 * Builds a dialog the way create does and shows it before returning it.
	 */
	public abstract DialogController show();
}
