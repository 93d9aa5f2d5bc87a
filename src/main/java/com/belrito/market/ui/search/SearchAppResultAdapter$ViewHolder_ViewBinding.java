/*
 * Looks up the six child views of a search result row inside the given source view and stores them
 * on the holder's fields, then clears those same fields on unbind. The constructor fills every
 * field at once. unbind can succeed only once, because it nulls the stored target and a second
 * call finds it null and throws IllegalStateException.
 */
package com.belrito.market.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class SearchAppResultAdapter$ViewHolder_ViewBinding<T extends SearchAppResultAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchAppResultAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the row or the view has the
        // wrong class, and its error message uses the quoted field name.
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'size'", TextView.class);
        target.star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'star'", TextView.class);
        target.downloads = Utils.findRequiredViewAsType(source, R.id.tv_downloads, "field 'downloads'", TextView.class);
        target.install = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'install'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null target is how a repeated unbind is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.icon = null;
        target.title = null;
        target.size = null;
        target.star = null;
        target.downloads = null;
        target.install = null;

        // Dropping the holder reference marks this binding as spent.
        this.target = null;
    }
}
