/*
 * Looks up by id the ten views CommentShareActivity uses and assigns them to its fields. Every
 * lookup is required, so a missing id or a wrong view type fails at bind time rather than at first
 * use. unbind sets every field and the target to null, and calling it a second time throws.
 */
package com.belrito.market.ui.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class CommentShareActivity_ViewBinding<T extends CommentShareActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CommentShareActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
        target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
        // editorLayout and shareContentLayout are bound as plain View, because the activity only
        // changes their visibility or takes a snapshot of them.
        target.editorLayout = Utils.findRequiredView(source, R.id.editor_layout, "field 'editorLayout'");
        target.editorAvatar = Utils.findRequiredViewAsType(source, R.id.editor_avatar, "field 'editorAvatar'", ImageView.class);
        target.editorName = Utils.findRequiredViewAsType(source, R.id.editor_name, "field 'editorName'", TextView.class);
        target.editorContributor = Utils.findRequiredViewAsType(source, R.id.editor_contributor, "field 'editorContributor'", ImageView.class);
        target.editorContent = Utils.findRequiredViewAsType(source, R.id.editor_content, "field 'editorContent'", TextView.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", ViewGroup.class);
        // shareContentLayout is the view whose drawing cache becomes the uploaded share image.
        target.shareContentLayout = Utils.findRequiredView(source, R.id.share_content_layout, "field 'shareContentLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Having target set to null marks the bindings as cleared, so a repeated unbind call is
        // reported instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.appIcon = null;
        target.appName = null;
        target.editorLayout = null;
        target.editorAvatar = null;
        target.editorName = null;
        target.editorContributor = null;
        target.editorContent = null;
        target.shareLayout = null;
        target.shareContentLayout = null;

        this.target = null;
    }
}
