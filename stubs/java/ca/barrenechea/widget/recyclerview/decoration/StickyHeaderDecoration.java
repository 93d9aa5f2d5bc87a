// Stand-in for the header-decor library (ca.barrenechea.header-decor), which is not served.
// Written from the app's calls only: draws a header above the first row of each group of rows that
// share a header id, and keeps the current group's header stuck to the top of the list.
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Reserves space above the first row of each header group and draws the headers over the list,
 * with the top row's header pinned to the top and pushed up by the next group's header. Each
 * header is bound and measured once per id and then kept for the decoration's life. Unlike the
 * header-decor library, this stub has no clearHeaderCache and no inline mode.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public static final long NO_HEADER_ID = -1L;

    private final StickyHeaderAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && isFirstOfGroup(position)) {
            top = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        long previousId = NO_HEADER_ID;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            long headerId = adapter.getHeaderId(position);
            if (headerId == previousId) {
                continue;
            }
            previousId = headerId;
            // The top child always shows its group's header (the sticky one); later children only
            // when they start a new group.
            if (i != 0 && !isFirstOfGroup(position)) {
                continue;
            }
            View header = getHeader(parent, position).itemView;
            int left = child.getLeft();
            int top = headerTop(parent, child, header, position, i);
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private int headerTop(RecyclerView parent, View child, View header, int position, int layoutIndex) {
        int height = header.getHeight();
        int top = (int) child.getY() - height;
        if (layoutIndex == 0) {
            // Stuck to the top, but pushed up by the next group's header as it arrives.
            long currentId = adapter.getHeaderId(position);
            for (int i = 1; i < parent.getChildCount(); i++) {
                View next = parent.getChildAt(i);
                int nextPosition = parent.getChildAdapterPosition(next);
                if (nextPosition == RecyclerView.NO_POSITION || !hasHeader(nextPosition)) {
                    continue;
                }
                if (adapter.getHeaderId(nextPosition) != currentId) {
                    int nextHeaderTop = (int) next.getY() - getHeader(parent, nextPosition).itemView.getHeight();
                    return Math.min(Math.max(0, top), nextHeaderTop - height);
                }
            }
            top = Math.max(0, top);
        }
        return top;
    }

    private boolean hasHeader(int position) {
        return adapter.getHeaderId(position) != NO_HEADER_ID;
    }

    private boolean isFirstOfGroup(int position) {
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long key = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(key);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            View header = holder.itemView;
            adapter.onBindHeaderViewHolder(holder, position);

            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerCache.put(key, holder);
        }
        return holder;
    }
}
