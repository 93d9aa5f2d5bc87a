/*
 * Fills the five parallel view lists of a CardAdapter.HotAppHolder and clears them again on
 * unbind. Each list holds the views for app slots 1, 2 and 3 in that order. Index i in every list
 * therefore belongs to the same slot, and bindCard depends on this when it fills slot i from
 * apps[i].
 */
package com.belrito.market.ui.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class CardAdapter$HotAppHolder_ViewBinding<T extends CardAdapter.HotAppHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CardAdapter$HotAppHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception that names the field if its id is missing from the
        // hot-app layout or has another view type, so the lists hold exactly three entries.
        target.appLayouts = Utils.listOf(new LinearLayout[]{
                Utils.findRequiredViewAsType(source, R.id.ll_app1, "field 'appLayouts'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_app2, "field 'appLayouts'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_app3, "field 'appLayouts'", LinearLayout.class)
        });
        target.titles = Utils.listOf(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'titles'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'titles'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'titles'", TextView.class)
        });
        target.icons = Utils.listOf(new ImageView[]{
                Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'icons'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'icons'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_icon3, "field 'icons'", ImageView.class)
        });
        // Follow-count views use the same slot order, so followCounts.get(1) sits beside
        // titles.get(1) in the second slot.
        target.followCounts = Utils.listOf(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.tv_follow_count1, "field 'followCounts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_follow_count2, "field 'followCounts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_follow_count3, "field 'followCounts'", TextView.class)
        });
        target.followBtns = Utils.listOf(new ImageView[]{
                Utils.findRequiredViewAsType(source, R.id.iv_follow1, "field 'followBtns'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_follow2, "field 'followBtns'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_follow3, "field 'followBtns'", ImageView.class)
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice is rejected rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the lists releases all fifteen views together, and the holder fields become
        // unusable until it is bound again.
        target.appLayouts = null;
        target.titles = null;
        target.icons = null;
        target.followCounts = null;
        target.followBtns = null;

        this.target = null;
    }
}
