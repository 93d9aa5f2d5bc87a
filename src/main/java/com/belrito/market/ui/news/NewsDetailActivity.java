package com.belrito.market.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.Comment;
import com.belrito.market.bean.News;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.ShareContent;
import com.belrito.market.business.CommentActions;
import com.belrito.market.business.NewsReadHelper;
import com.belrito.market.business.ShareBussiness;
import com.belrito.market.business.ViewLogManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.event.CommentLikeEvent;
import com.belrito.market.event.NewsReadEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.comments.CommentHighlightAnimator;
import com.belrito.market.ui.comments.CommentSubmitFragment;
import com.belrito.market.ui.comments.CommentsAdapter;
import com.belrito.market.ui.common.LoadingStateHelper;
import com.belrito.market.ui.common.YoutubeActivity;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;

import java.util.Arrays;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Native news page. The intent carries the News under "DETAIL_BEAN" or its detail path under
 * "URL"; the content is fetched with getNews and shown in a WebView above the first comments,
 * the like button and the share buttons, with the comment bar at the bottom.
 */
public class NewsDetailActivity extends YoutubeActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_author_and_time)
    TextView mAuthAndTime;
    @BindView(R.id.tv_view_source)
    TextView mViewSource;
    @BindView(R.id.rl_empty_container)
    RelativeLayout mEmptyContainer;
    @BindView(R.id.fl_wait_container)
    FrameLayout mWaitContainer;
    @BindView(R.id.tv_comments_number)
    TextView mCommentsNumber;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_comments_view_more)
    TextView mMoreComments;
    @BindView(R.id.ll_comments_title)
    LinearLayout mCommentsTitle;
    @BindView(R.id.ll_ad)
    ViewGroup mAdLayout;
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;
    @BindView(R.id.like_btn)
    TextView likeTextView;

    private News news;
    private String url;
    private LoadingStateHelper emptyView;
    private GameLinkChildView gameLinkView;
    private Subscription viewLog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        news = (News) getIntent().getSerializableExtra("DETAIL_BEAN");
        url = getIntent().getStringExtra("URL");
        if (TextUtils.isEmpty(url) && news != null) {
            url = news.detailUrl;
        }
        if (news == null && TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.news_detail_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            String title = getIntent().getStringExtra("TITLE");
            getSupportActionBar().setTitle(!TextUtils.isEmpty(title) ? title : "");
        }
        emptyView = new LoadingStateHelper(mEmptyContainer);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new CommentHighlightAnimator());
        mWebView.getSettings().setJavaScriptEnabled(true);
        gameLinkView = new GameLinkChildView();
        gameLinkView.bindView(mScrollView);

        if (TextUtils.isEmpty(url)) {
            showNews(news);
        } else {
            loadNews();
        }
        RxBus.get().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // As on the gift card page: the view log, once started by showNews, is ended in onStop
        // (which stores and uploads it) and started again when the page comes back.
        if (viewLog != null && viewLog.isUnsubscribed()) {
            viewLog = ViewLogManager.startViewLogByType(url, 2);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (viewLog != null) {
            viewLog.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mToolbar != null) {
            RxBus.get().unregister(this);
        }
    }

    private void loadNews() {
        mEmptyContainer.setVisibility(View.VISIBLE);
        emptyView.showLoading();
        addSubscription(NetUtils.getApiService().getNews(url)
                .compose(new RequestResultTransformer<News>())
                .subscribe(new Action1<RequestResult<News>>() {
                    @Override
                    public void call(RequestResult<News> result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result.code == 0 && result.result != null) {
                            showNews(result.result);
                        } else {
                            emptyView.setTipsClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    emptyView.setTipsClickListener(null);
                                    loadNews();
                                }
                            });
                            emptyView.showTipsRes(result.code == -902 ? R.string.empty_network_error : R.string.empty_server_error);
                        }
                    }
                }));
    }

    private void showNews(final News news) {
        this.news = news;
        mEmptyContainer.setVisibility(View.GONE);
        mWaitContainer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(url)) {
            viewLog = ViewLogManager.startViewLogByType(url, 2);
        }

        NewsReadHelper.markNewsAsRead(news.id);
        RxBus.get().post(new NewsReadEvent(NewsReadEvent.TYPE_LIST));

        mTitle.setText(news.title);
        String time = news.time > 0 ? NumberFormatter.formatTimeAgo(news.time) : "";
        mAuthAndTime.setText(TextUtils.isEmpty(news.author) ? time : news.author + "  " + time);
        if (!TextUtils.isEmpty(news.sourceUrl)) {
            mViewSource.setVisibility(View.VISIBLE);
            mViewSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openBrowser(NewsDetailActivity.this, news.sourceUrl);
                }
            });
        } else {
            mViewSource.setVisibility(View.GONE);
        }
        mWebView.loadDataWithBaseURL(DeviceInfo.apiBaseUrl, news.content != null ? news.content : "",
                "text/html", "utf-8", null);
        gameLinkView.bindNews(news);
        updateLike();
        mCommentsNumber.setText(String.valueOf(news.comment));

        CommentsAdapter adapter = new CommentsAdapter(news.id, 2, 40021101, 1);
        adapter.setTitle(news.title);
        mRecyclerView.setAdapter(adapter);
        loadComments();

        CommentSubmitFragment submitFragment = new CommentSubmitFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DETAIL_BEAN", news);
        if (!TextUtils.isEmpty(news.identifier)) {
            bundle.putParcelable(CommentSubmitFragment.COMMENT_SUBMIT_INFO_KEY,
                    new CommentSubmitFragment.CommentSubmitInfo(news.id, 2, news.identifier, news.downloadUrl, news.comment));
        } else {
            bundle.putParcelable(CommentSubmitFragment.COMMENT_SUBMIT_INFO_KEY,
                    new CommentSubmitFragment.CommentSubmitInfo(news.id, 2, news.comment));
        }
        submitFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_bottom_comment, submitFragment)
                .commitAllowingStateLoss();
    }

    private void updateLike() {
        likeTextView.setText(news.agreeCount > 0 ? String.valueOf(news.agreeCount) : getString(R.string.comment_like));
        likeTextView.setSelected(news.isAgree);
    }

    private void loadComments() {
        addSubscription(NetUtils.getApiService().getCommentLists(news.id, 2, new PostCallback(null))
                .compose(new RequestResultTransformer<Pager<Comment>>())
                .subscribe(new Action1<RequestResult<Pager<Comment>>>() {
                    @Override
                    public void call(RequestResult<Pager<Comment>> result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result.code == 0 && result.result != null && result.result.beans != null
                                && result.result.beans.length > 0) {
                            Comment[] comments = result.result.beans;
                            if (comments.length > 3) {
                                comments = Arrays.copyOfRange(comments, 0, 3);
                            }
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mMoreComments.setVisibility(View.VISIBLE);
                            ((CommentsAdapter) mRecyclerView.getAdapter()).replaceAll(Arrays.asList(comments));
                        } else {
                            mMoreComments.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    public void moreComments() {
        if (news != null) {
            EventTracker.trackEvent(this, "news_detail_click_comments");
            Navigator.openNewsComments(this, news);
        }
    }

    public void like() {
        if (news == null || news.isAgree) {
            return;
        }
        addSubscription(NetUtils.getApiService().agreeNews(news.id)
                .compose(new RequestResultTransformer<Void>())
                .subscribe(new Action1<RequestResult<Void>>() {
                    @Override
                    public void call(RequestResult<Void> result) {
                        if (result.code == 0) {
                            news.isAgree = true;
                            news.agreeCount++;
                            updateLike();
                            EventTracker.trackEvent(NewsDetailActivity.this, "news_detail_like");
                        } else if (result.code == -902) {
                            ToastUtils.showShortToast(R.string.pull_refresh_network_error);
                        } else {
                            ToastUtils.showShortToast(R.string.pull_refresh_server_error);
                        }
                    }
                }));
    }

    private void share(int target) {
        if (news == null) {
            return;
        }
        ShareContent content = new ShareContent();
        content.title = news.title;
        content.content = news.summary;
        content.clickUrl = news.shareUrl;
        if (news.picList != null && !news.picList.isEmpty()) {
            content.imageUrl = news.picList.get(0).url;
        }
        ShareBussiness.getInstance().setShareContent(content);
        ShareBussiness.getInstance().shareToTarget(this, target, ShareBussiness.SHARE_TYPE_NEWS);
    }

    public void shareByFacebook() {
        share(R.drawable.share_fb);
    }

    public void shareByTwitter() {
        share(R.drawable.share_twitter);
    }

    public void shareByWhatsapp() {
        share(R.drawable.share_whatsapp);
    }

    public void shareByInstagram() {
        share(R.drawable.share_instagram);
    }

    @Subscribe
    public void onComment(CommentEvent event) {
        if (news != null && event.targetId == news.id && mRecyclerView.getAdapter() != null) {
            if (event.comment.parentId == 0) {
                news.comment += event.deleted ? -1 : 1;
                mCommentsNumber.setText(String.valueOf(news.comment));
            }
            CommentActions.updateCommentList(event, mRecyclerView, new CommentActions.CommentListListener() {
                @Override
                public void onListSizeChanged(int oldSize, int newSize) {
                    mRecyclerView.setVisibility(newSize > 0 ? View.VISIBLE : View.GONE);
                }
            }, mScrollView, mCommentsTitle);
        }
    }

    @Subscribe
    public void onCommentLikeEvent(CommentLikeEvent event) {
        if (news != null && event.targetId == news.id && mRecyclerView.getAdapter() != null) {
            CommentsAdapter adapter = (CommentsAdapter) mRecyclerView.getAdapter();
            for (Comment comment : adapter.getData()) {
                if (comment.id == event.commentId) {
                    comment.agree++;
                    comment.isPraise = true;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public boolean isCommentsVisible() {
        return mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
