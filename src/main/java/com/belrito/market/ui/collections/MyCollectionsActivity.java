package com.belrito.market.ui.collections;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.DeleteCollectionParams;
import com.belrito.market.bean.News;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.ui.common.TextRowAdapter;
import com.belrito.market.ui.common.BaseSimpleFragmentActivity;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;

import java.util.Collections;

import rx.functions.Action1;

/**
 * The articles the user collected (/collection/my); tap opens one, long-press removes it
 * (/collection/del).
 */
public class MyCollectionsActivity extends BaseSimpleFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.other_my_collections_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, new MyCollectionsFragment())
                    .commit();
        }
    }

    public static class MyCollectionsFragment extends BasePagedListFragment<News> {

        private String lastCallback;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setRefreshEnabled(false);
            if (!initialized) {
                loadPage();
            }
        }

        @Override
        protected void onReload() {
            loadPage();
        }

        @Override
        protected void onLoadMore() {
            loadPage();
        }

        private void loadPage() {
            addSubscription(NetUtils.getApiService().getMyCollection(new PostCallback(lastCallback))
                    .compose(new RequestResultTransformer<Pager<News>>())
                    .subscribe(new Action1<RequestResult<Pager<News>>>() {
                        @Override
                        public void call(RequestResult<Pager<News>> result) {
                            if (result.code == 0 && result.result != null) {
                                lastCallback = result.result.callback;
                            }
                            onLoadMoreResult(result);
                        }
                    }));
        }

        private void deleteCollection(final News news) {
            addSubscription(NetUtils.getApiService()
                    .deleteCollections(Collections.singletonList(new DeleteCollectionParams(news.id, news.position, news.positionIndex)))
                    .compose(new RequestResultTransformer<Void>(0))
                    .subscribe(new Action1<RequestResult<Void>>() {
                        @Override
                        public void call(RequestResult<Void> result) {
                            if (result.code == 0) {
                                adapter.remove(news);
                                ToastUtils.showShortToast(R.string.other_collection_deleted);
                            } else {
                                ToastUtils.showShortToast(R.string.empty_server_error);
                            }
                        }
                    }));
        }

        @Override
        protected BaseRecyclerAdapter createAdapter() {
            CollectionAdapter collectionAdapter = new CollectionAdapter();
            collectionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<News>() {
                @Override
                public void onItemClick(View view, News data) {
                    Navigator.openNews(getContext(), data);
                }

                @Override
                public void onItemLongClick(View view, News data) {
                    deleteCollection(data);
                }
            });
            return collectionAdapter;
        }
    }

    static class CollectionAdapter extends TextRowAdapter<News> {

        @Override
        protected void bindViewHolder(News item, TextRowAdapter.ItemHolder holder, int position) {
            holder.title.setText(item.title);
            holder.info.setText(item.summary);
            holder.time.setText(item.time > 0 ? NumberFormatter.formatTimeAgo(item.time) : "");
        }
    }
}
