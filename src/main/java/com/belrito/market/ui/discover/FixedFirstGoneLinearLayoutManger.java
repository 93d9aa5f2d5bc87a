package com.belrito.market.ui.discover;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Linear manager whose scroll offset is forced to 0 whenever item 0 is fully visible, even if the
 * raw offset is nonzero.
 */
public class FixedFirstGoneLinearLayoutManger extends LinearLayoutManager {

    public FixedFirstGoneLinearLayoutManger(Context context) {
        super(context);
    }

    // Reports the list as scrolled to the top while the first item is fully visible
    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        int offset = super.computeVerticalScrollOffset(state);
        if (offset != 0 && findFirstCompletelyVisibleItemPosition() == 0) {
            return 0;
        }
        return offset;
    }
}
