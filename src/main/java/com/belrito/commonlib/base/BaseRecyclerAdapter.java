/*
 * Adapter with a row model of an optional header at position 0, then either the data rows or a
 * single empty row, then an optional footer. getItemCount and getItemViewType work this layout out
 * afresh on every call from the three isXxxShown checks, so nothing is cached and every mutator
 * only has to call notifyDataSetChanged. onCreateViewHolder puts the header, footer and empty
 * views into fresh containers and inflates data rows from getLayoutId. onBindViewHolder moves the
 * current extra view into its container, or wires the click listener and hands the data index to
 * bindViewHolder.
 */
package com.belrito.commonlib.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView 适配器基类: 一个可选的头部、数据项、一个可选的尾部; 数据为空且设置了空视图时显示空视图
 * (头部只有 setKeepHeader(true) 时保留, 尾部隐藏).
 * 子类提供 getLayoutId / createViewHolder / bindViewHolder, 多种类型时再覆写 getDataType.
 *
 * @param <T>  数据类型 (Serializable, 列表数据可以整体存入 Bundle)
 * @param <VH> 数据项的 ViewHolder
 */
public abstract class BaseRecyclerAdapter<T extends Serializable, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reserved view types of the extra rows; data types from getDataType must not use them.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * The reserved types are the three lowest int values, so a getDataType that returns 0 or any
     * positive value can never collide with them.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    public static final int TYPE_EMPTY = Integer.MIN_VALUE + 2;

    /**
     * Subclasses may hand in their own list (this.data = list); the adapter then shows that list itself.
     */
    protected ArrayList<T> data = new ArrayList<>();

    /**
     * The adapter holds one instance of each extra view and gives that same instance to every
     * holder of its type; wrap and onBindViewHolder move it between containers.
     */
    private View headerView;
    private View footerView;
    private View emptyView;
    /**
     * Defaults to false, so the header is hidden while the empty view is shown.
     */
    private boolean keepHeader;

    /**
     * The row listeners read this field only when a click happens, so setting or replacing the
     * listener later also affects rows that are already bound.
     */
    private ItemClickListener<T> itemClickListener;

    /**
     * 数据项的布局
     */
    protected abstract int getLayoutId(int viewType);

    /**
     * 用 getLayoutId 得到的布局创建 ViewHolder
     */
    protected abstract VH createViewHolder(View view, int viewType);

    /**
     * @param position 数据在 getData() 中的位置 (不计头部)
     */
    protected abstract void bindViewHolder(T item, VH holder, int position);

    /**
     * 数据项的类型, 默认都是 0
     */
    protected int getDataType(T item) {
        return 0;
    }

    // ---------------------------------------------------------------- rows

    private boolean isEmptyShown() {
        // The empty row replaces the data rows and the footer only when an empty view is set. With
        // no empty view and no data, the count is just header plus footer.
        return emptyView != null && isDataEmpty();
    }

    private boolean isHeaderShown() {
        // Example: a header and an empty view are set, the data is empty and keepHeader is false,
        // so the header is hidden and getItemCount returns 1.
        return headerView != null && (keepHeader || !isEmptyShown());
    }

    private boolean isFooterShown() {
        return footerView != null && !isEmptyShown();
    }

    /**
     * Offset between adapter positions and data indices. Every position-to-index conversion
     * subtracts it.
     */
    private int getHeaderCount() {
        return isHeaderShown() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Example: a header and a footer are set with 3 items, so the count is 1 + 3 + 1 = 5.
        // While the empty view shows, the count is 1, or 2 when the header is kept.
        if (isEmptyShown()) {
            return getHeaderCount() + 1;
        }
        return getHeaderCount() + data.size() + (isFooterShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        // Example: a header, 3 items and a footer. Position 0 is the header, positions 1-3 map to
        // data indices 0-2, and position 4 is the footer.
        if (position < headerCount) {
            return TYPE_HEADER;
        }
        // Only one empty row exists, so every position after the header is reported as that row.
        if (isEmptyShown()) {
            return TYPE_EMPTY;
        }
        int index = position - headerCount;
        // An index past the end of the data is reachable only when the footer is counted in
        // getItemCount.
        if (index >= data.size()) {
            return TYPE_FOOTER;
        }
        return getDataType(data.get(index));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each extra type gets a new container. The shared view inside it is attached here and
        // moved again on bind if needed.
        if (viewType == TYPE_HEADER) {
            return new ExtraViewHolder(wrap(parent, headerView));
        } else if (viewType == TYPE_FOOTER) {
            return new ExtraViewHolder(wrap(parent, footerView));
        } else if (viewType == TYPE_EMPTY) {
            return new ExtraViewHolder(wrap(parent, emptyView));
        }
        // The row is inflated against the parent without attaching it (false), so the layout's own
        // layout_ attributes are resolved for the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    /**
     * The extra views are held by the adapter and may be bound again after a data change, so each
     * goes into a fresh container and is first taken out of the one it had.
     */
    private View wrap(ViewGroup parent, View view) {
        // By default the container spans the full width and wraps its content's height.
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null view leaves the container empty.
        if (view != null) {
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the view is first detached from whichever container held it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // If the extra view asks for full height, the container does too, so a MATCH_PARENT
            // empty view can fill the list.
            if (lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The child keeps the height it asked for, but its width is always set to fill the
            // container.
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return container;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExtraViewHolder) {
            // Works out which extra view belongs at this position now. The holder may hold an
            // older instance set before, for example, setHeaderView or setEmptyView was called
            // again.
            View current = getItemViewType(position) == TYPE_HEADER ? headerView
                    : getItemViewType(position) == TYPE_FOOTER ? footerView : emptyView;
            ViewGroup container = (ViewGroup) holder.itemView;
            // Skipped when the view is already in this container. Otherwise the stale child is
            // cleared and the current view is taken from any other container that holds it, for
            // example another holder of the same type.
            if (current != null && current.getParent() != container) {
                container.removeAllViews();
                if (current.getParent() instanceof ViewGroup) {
                    ((ViewGroup) current.getParent()).removeView(current);
                }
                container.addView(current);
            }
            return;
        }
        // Converts the adapter position to an index into data by subtracting the header row.
        final int index = position - getHeaderCount();
        final T item = data.get(index);
        // Each bind replaces both listeners, so they always carry the item of the most recent bind
        // for this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a listener is set. Returning false
                // otherwise leaves the event to the view's default handling.
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(v, item);
                    return true;
                }
                return false;
            }
        });
        // The unchecked cast holds because every holder that is not an ExtraViewHolder was created
        // by createViewHolder, which returns VH.
        bindViewHolder(item, (VH) holder, index);
    }

    /**
     * In a grid, the header, footer and empty rows take the whole width.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the layout manager present when the adapter is attached is adjusted, so the grid
        // manager must be set on the RecyclerView before setAdapter.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The previous lookup is kept and still decides the span of data rows.
            final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_HEADER || type == TYPE_FOOTER || type == TYPE_EMPTY) {
                        // Example: with a span count of 3, the header, footer and empty rows each
                        // return 3 and take a whole line, while data rows keep their earlier span,
                        // or 1 if there was none.
                        return gridManager.getSpanCount();
                    }
                    return lookup != null ? lookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    // ---------------------------------------------------------------- header / footer / empty

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * A null view removes the footer.
     */
    public void setFooterView(View footerView) {
        // Passing the same instance again is ignored and causes no refresh. setHeaderView and
        // setEmptyView have no such check.
        if (this.footerView == footerView) {
            return;
        }
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /**
     * true: the header stays above the empty view when there is no data.
     */
    public void setKeepHeader(boolean keepHeader) {
        this.keepHeader = keepHeader;
        notifyDataSetChanged();
    }

    /**
     * true for the last data row and any row after it (the footer).
     */
    public boolean isLastPosition(int position) {
        // Example: a header and 3 items put the last data row at position 3, so this returns true
        // for 3 and for the footer at 4. With no data and no header the bound is -1, so every
        // position counts as last.
        return position >= getHeaderCount() + data.size() - 1;
    }

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        // Returns the live list. Changes made through it are not notified until a mutator or
        // notifyDataSetChanged runs.
        return data;
    }

    public boolean isDataEmpty() {
        // data is checked for null because subclasses may assign it.
        return data == null || data.isEmpty();
    }

    /**
     * This and every mutator below refresh the whole list with notifyDataSetChanged, which also
     * re-evaluates whether the header, footer and empty rows are shown.
     */
    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void add(int index, T item) {
        // The index is a data index between 0 and size, not an adapter position; ArrayList throws
        // IndexOutOfBoundsException outside that range.
        data.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * A null collection changes nothing but still triggers a refresh.
     */
    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addAll(T[] items) {
        if (items != null) {
            data.addAll(Arrays.asList(items));
        }
        notifyDataSetChanged();
    }

    /**
     * The index is a data index between 0 and size; items are inserted before the element
     * currently at that index.
     */
    public void insertAll(int index, Collection<? extends T> items) {
        if (items != null) {
            data.addAll(index, items);
        }
        notifyDataSetChanged();
    }

    /**
     * A null collection leaves the data empty, so the empty view shows if one is set.
     */
    public void replaceAll(Collection<? extends T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void replaceAll(T[] items) {
        data.clear();
        if (items != null) {
            data.addAll(Arrays.asList(items));
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by equals and removes only the first equal element.
     */
    public void remove(T item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Removes every element that equals any element of items.
     */
    public void removeAll(Collection<? extends T> items) {
        if (items != null) {
            data.removeAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- clicks

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Both callbacks receive the clicked row's view and the item captured at its last bind.
     */
    public interface ItemClickListener<T> {
        void onItemClick(View view, T data);

        void onItemLongClick(View view, T data);
    }

    /**
     * Marks the holders of header, footer and empty rows; onBindViewHolder tells these rows apart
     * from data rows with an instanceof check on this class.
     */
    static class ExtraViewHolder extends RecyclerView.ViewHolder {
        ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
