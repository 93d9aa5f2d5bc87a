package com.belrito.commonlib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrito.commonlib.R;

import java.io.Serializable;

/**
 * 列表 Fragment 基类: 下拉刷新 (SwipeRefreshLayout) 加一个 RecyclerView.
 * 适配器只在第一次创建视图时由 createAdapter 生成, 视图重建后数据仍在; initialized 表示之前已经创建过视图
 * (子类据此跳过首次加载). 子类可以在 onCreateView 里用自己的布局并给 recyclerView 和 refreshLayout 赋值.
 *
 * @param <T> 列表数据类型
 */
public abstract class BaseListFragment<T extends Serializable> extends SubscriptionFragment {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected BaseRecyclerAdapter<T, ?> adapter;

    /**
     * false until a view of this fragment has been destroyed once, i.e. true while a recreated
     * view is being set up.
     */
    protected boolean initialized;

    /**
     * Set by setLoadingEnabled; when turned off, a running refresh indicator is stopped.
     */
    private boolean loadingEnabled = true;

    protected abstract BaseRecyclerAdapter<T, ?> createAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_list_fragment, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (adapter == null) {
            adapter = createAdapter();
        }
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseListFragment.this.onRefresh();
            }
        });
    }

    /**
     * 下拉刷新; 默认没有要刷新的内容, 直接收起刷新圈
     */
    protected void onRefresh() {
        stopRefreshing();
    }

    /**
     * 代码触发一次下拉刷新: 显示刷新圈并调用 onRefresh
     */
    protected void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * 需要随列表滚动的 AppBarLayout 的 id, 0 表示没有
     */
    protected int getAppBarId() {
        return 0;
    }

    /**
     * 是否允许下拉刷新
     */
    protected void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    protected void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
        if (!loadingEnabled) {
            stopRefreshing();
        }
    }

    protected void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            // Detach so the adapter, which outlives the view, does not keep the old list alive.
            recyclerView.setAdapter(null);
        }
        initialized = true;
    }
}
