/*
 * Binds CommentSubmitFragment's four view fields and its two click targets. fl_comments_more both
 * fills mMore and calls onMore, while tv_say_box is bound only to call onSayBoxClick. Both use
 * DebouncingOnClickListener, so quick repeated taps are collapsed into one. unbind sets the fields
 * to null, removes both listeners and throws if it is called a second time.
 */
package com.belrito.market.ui.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class CommentSubmitFragment_ViewBinding<T extends CommentSubmitFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove this view's click listener.
     */
    private View moreView;

    private View sayBoxView;

    @UiThread
    public CommentSubmitFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mSayBoxLayout = Utils.findRequiredViewAsType(source, R.id.ll_comment_say_box, "field 'mSayBoxLayout'", LinearLayout.class);
        target.mInstall = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'mInstall'", TextView.class);
        // The description names both the field and the method; it is used in the error message if
        // the view is missing.
        view = Utils.findRequiredView(source, R.id.fl_comments_more, "field 'mMore' and method 'onMore'");
        target.mMore = Utils.castView(view, R.id.fl_comments_more, "field 'mMore'", FrameLayout.class);
        moreView = view;
        // Clicks are passed to the fragment's onMore through target, captured as final.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMore();
            }
        });
        target.mCommentsNumber = Utils.findRequiredViewAsType(source, R.id.tv_comments_number, "field 'mCommentsNumber'", TextView.class);
        // tv_say_box has no field in the fragment, so this view is kept only in sayBoxView.
        view = Utils.findRequiredView(source, R.id.tv_say_box, "method 'onSayBoxClick'");
        sayBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSayBoxClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSayBoxLayout = null;
        target.mInstall = null;
        target.mMore = null;
        target.mCommentsNumber = null;

        // Removing the listeners drops their references to the fragment, which they held through
        // target.
        moreView.setOnClickListener(null);
        moreView = null;
        sayBoxView.setOnClickListener(null);
        sayBoxView = null;

        this.target = null;
    }
}
