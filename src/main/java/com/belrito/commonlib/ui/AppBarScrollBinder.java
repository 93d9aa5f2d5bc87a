package com.belrito.commonlib.ui;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;

/**
 * 让 NestedScrollView 带动外层的 AppBarLayout: 内容滚回顶部 (例如 fling 回到顶) 时展开 AppBar,
 * 避免 AppBar 停在收起状态而内容已经到顶.
 */
public class AppBarScrollBinder {
    private final AppBarLayout appBarLayout;

    public AppBarScrollBinder(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void bind(NestedScrollView scrollView) {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only the move that reaches the top counts, so the user can still collapse the bar
                // by hand while the content sits at the top.
                if (scrollY == 0 && oldScrollY > 0) {
                    appBarLayout.setExpanded(true, true);
                }
            }
        });
    }
}
