// Stand-in for the header-decor library (ca.barrenechea.header-decor), which is not served.
// Written from the app's calls only: the adapter side of StickyHeaderDecoration.
package ca.barrenechea.widget.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * Rows with the same id share one header; StickyHeaderDecoration.NO_HEADER_ID means no header.
     */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewHolder, int position);
}
