/*
 * Gives every RecyclerView item a left and a top gap, except that items in the first column get no
 * left gap and items in the first row get no top gap, so gaps appear only between items.
 */
package com.belrito.commonlib.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 为 RecyclerView 添加边距
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;
    private int topSpacing;
    private int spanCount;

    /**
     *
     * @param spanCount 每行显示的列数
     * @param leftSpacing 左间距
     * @param topSpacing 顶部间距
     */
    public SpacingItemDecoration(int spanCount, int leftSpacing, int topSpacing) {
        this.spanCount = spanCount;
        this.leftSpacing = leftSpacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftSpacing;
        outRect.top = topSpacing;

        int pos = parent.getChildLayoutPosition(view);
        // 如果是每行最左侧，则 左间距置0
        if ((pos) % spanCount == 0) {
            outRect.left = 0;
        }

        // 如果是第一行，顶部间距置 0
        if (pos < spanCount) {
            outRect.top = 0;
        }
    }
}
