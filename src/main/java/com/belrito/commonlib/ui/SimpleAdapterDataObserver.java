/*
 * Funnels every RecyclerView adapter change callback into the no-argument onChanged and drops the
 * positions, counts and payload. A subclass that overrides onChanged alone hears about each kind
 * of change.
 */
package com.belrito.commonlib.ui;

import android.support.v7.widget.RecyclerView;

/**
 * 所有数据变化 (插入, 删除, 移动, 局部刷新) 都转到 onChanged, 只需覆写这一个方法
 */
public class SimpleAdapterDataObserver extends RecyclerView.AdapterDataObserver {

    /**
     * Empty by default; a plain notifyDataSetChanged lands here directly.
     */
    @Override
    public void onChanged() {
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
