/*
 * Runs the recommend screen. onCreate binds views with ButterKnife, draws the app header from the
 * intent's App, then requests the recommend article by that App's detail path. On success, any App
 * in the result replaces the intent's one and is drawn again. The article HTML goes into the
 * video-capable web view, up to three of its comments are loaded, and the comment bar is attached
 * for the article. Click listeners read the app and news fields when clicked, so they always use
 * the latest values. CommentEvents arriving through RxBus update the short comment list in place.
 */
package com.belrito.market.ui.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.AppRecommendResult;
import com.belrito.market.bean.Comment;
import com.belrito.market.bean.News;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.ShareContent;
import com.belrito.market.business.CommentActions;
import com.belrito.market.business.ShareBussiness;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.comments.CommentHighlightAnimator;
import com.belrito.market.ui.comments.CommentSubmitFragment;
import com.belrito.market.ui.comments.CommentsAdapter;
import com.belrito.market.ui.common.LoadingStateHelper;
import com.belrito.market.ui.common.VideoEnabledWebView;
import com.belrito.market.ui.common.YoutubeActivity;
import com.belrito.market.util.Navigator;

import java.util.Arrays;

import rx.functions.Action1;

/**
 * The editor's recommend page of one app (DETAIL_BEAN App): the recommend article loaded from the
 * app's detail path through getAppRecommend, the app header with install, the first comments of
 * the article and the comment bar.
 */
public class AppRecommendActivity extends YoutubeActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.fl_empty_view_container)
    FrameLayout mEmptyContainer;
    /**
     * The backdrop is loaded only when the App carries a background image.
     */
    @BindView(R.id.backdrop)
    ImageView mBackDrop;
    @BindView(R.id.iv_play)
    ImageView mPlayBtn;
    @BindView(R.id.iv_icon)
    ImageView mIcon;
    @BindView(R.id.iv_share_icon)
    ImageView mShareIcon;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_editor)
    TextView mEditor;
    @BindView(R.id.tv_summary)
    TextView mSummary;
    /**
     * The install button is hidden, labelled start, or labelled install by bindApp.
     */
    @BindView(R.id.tv_install)
    TextView mInstallBtn;
    @BindView(R.id.content)
    RelativeLayout mContent;
    @BindView(R.id.fl_bottom_comment)
    FrameLayout mBottomComment;
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;
    @BindView(R.id.surface_container)
    FrameLayout surfaceLayout;
    @BindView(R.id.news_layout)
    View newsLayout;
    @BindView(R.id.detail_content)
    VideoEnabledWebView newsContent;
    /**
     * The card is shown only while the short comment list has entries; isCommentsVisible reports
     * its visibility.
     */
    @BindView(R.id.cv_comments)
    CardView mCommentsCard;
    @BindView(R.id.comments_recycle_view)
    RecyclerView mCommentsRecycleView;
    @BindView(R.id.tv_comments_view_more)
    TextView mCommentsViewMore;
    @BindView(R.id.tv_share_fb)
    TextView mShareFbBtn;
    @BindView(R.id.app_info_layout)
    View mAppInfoLayout;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.app_info_divider)
    View appInfoDivider;
    @BindView(R.id.detail_title)
    TextView detailTitle;
    /**
     * This view, fullVideoLayout and videoLoading are handed to the web view in onCreate for
     * fullscreen video.
     */
    @BindView(R.id.nonVideoLayout)
    View nonVideoLayout;
    @BindView(R.id.videoLayout)
    ViewGroup fullVideoLayout;
    @BindView(R.id.videoLoading)
    View videoLoading;

    /**
     * The result's App replaces this field when the recommend response carries one.
     */
    private App app;
    /**
     * This stays null until the recommend request succeeds; onComment and the share paths rely on
     * it being set by then.
     */
    private News news;
    private LoadingStateHelper emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The App is required. Without it the screen closes before any layout or binding happens,
        // and RxBus is never registered.
        app = (App) getIntent().getSerializableExtra("DETAIL_BEAN");
        if (app == null) {
            finish();
            return;
        }
        setContentView(R.layout.app_recommend_activity);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The collapsing title is set once from the intent's App; bindApp does not change it after
        // the fetch.
        mCollapsingToolbarLayout.setTitle(app.name);
        // This enables fullscreen video in the web view. onBackPressed asks the web view to leave
        // fullscreen before closing the screen.
        newsContent.enableVideoFullscreen(nonVideoLayout, fullVideoLayout, videoLoading);
        emptyView = new LoadingStateHelper(mEmptyContainer);

        // Nested scrolling is turned off so that the short list scrolls with the outer
        // NestedScrollView instead of on its own.
        mCommentsRecycleView.setNestedScrollingEnabled(false);
        mCommentsRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mCommentsRecycleView.setItemAnimator(new CommentHighlightAnimator());

        bindApp();
        loadRecommend();
        RxBus.get().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mToolbar is bound only after the early finish check, so a non-null toolbar means
        // register ran in onCreate.
        if (app != null && mToolbar != null) {
            RxBus.get().unregister(this);
        }
    }

    private void bindApp() {
        mTitle.setText(app.name);
        // recEditor wins whenever it is non-null, even if empty; editor is used only when
        // recEditor is null.
        mEditor.setText(app.recEditor != null ? app.recEditor : app.editor);
        mSummary.setText(app.reason);
        Glide.with(this).load(app.icon)
                .placeholder(R.drawable.place_holder_small)
                .crossFade()
                .into(mIcon);
        // With a backgroundImg its video is used even when empty, and videoUrl is read only when
        // there is no backgroundImg. For example, a backgroundImg without a video hides the play
        // button even if videoUrl is set.
        final String video = app.backgroundImg != null ? app.backgroundImg.video : app.videoUrl;
        if (app.backgroundImg != null && !TextUtils.isEmpty(app.backgroundImg.image)) {
            Glide.with(this).load(app.backgroundImg.image)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_large)
                    .crossFade()
                    .into(mBackDrop);
        }
        if (!TextUtils.isEmpty(video)) {
            mPlayBtn.setVisibility(View.VISIBLE);
            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video opens in a browser instead of playing inside this screen.
                    Navigator.openBrowser(AppRecommendActivity.this, video);
                }
            });
        } else {
            mPlayBtn.setVisibility(View.GONE);
        }
        // As on the detail page, both a package identifier and a download link are needed for the
        // button to show.
        if (TextUtils.isEmpty(app.identifier) || TextUtils.isEmpty(app.downloadUrl)) {
            mInstallBtn.setVisibility(View.GONE);
        } else if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
            mInstallBtn.setText(R.string.start);
            mInstallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openDownloadLink(AppRecommendActivity.this, app.downloadUrl);
                }
            });
        } else {
            mInstallBtn.setText(R.string.install);
            mInstallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent(AppRecommendActivity.this, "app_recommend_install");
                    Navigator.recordDownload(AppRecommendActivity.this, app.downloadUrl);
                }
            });
        }
        // Tapping the app block opens the full detail page for the current App.
        mAppInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openAppDetail(AppRecommendActivity.this, app);
            }
        });
    }

    private void loadRecommend() {
        // The empty container covers the content with a loading state until the result arrives.
        mEmptyContainer.setVisibility(View.VISIBLE);
        emptyView.showLoading();
        addSubscription(NetUtils.getApiService().getAppRecommend(app.detailUrl)
                .compose(new RequestResultTransformer<AppRecommendResult>())
                .subscribe(new Action1<RequestResult<AppRecommendResult>>() {
                    @Override
                    public void call(RequestResult<AppRecommendResult> result) {
                        // The response can arrive after the screen has started finishing; views
                        // are left alone in that case.
                        if (isFinishing()) {
                            return;
                        }
                        // Success needs code 0 and a news object. An App in the result is
                        // optional.
                        if (result.code == 0 && result.result != null && result.result.news != null) {
                            mEmptyContainer.setVisibility(View.GONE);
                            // Rebinding replaces the click listeners, which read the app field, so
                            // they follow the fetched App.
                            if (result.result.app != null) {
                                app = result.result.app;
                                bindApp();
                            }
                            showNews(result.result.news);
                        } else {
                            emptyView.setTipsClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Before retrying, the tip's click handler clears itself, so
                                    // repeated taps start only one request.
                                    emptyView.setTipsClickListener(null);
                                    loadRecommend();
                                }
                            });
                            // -902 shows the network error; every other failing code, and a 0
                            // without news, shows the server error.
                            emptyView.showTipsRes(result.code == -902 ? R.string.empty_network_error : R.string.empty_server_error);
                        }
                    }
                }));
    }

    private void showNews(final News news) {
        this.news = news;
        detailTitle.setText(news.title);
        // Relative links and images in the article resolve against apiBaseUrl. Null content loads
        // an empty page.
        newsContent.loadDataWithBaseURL(DeviceInfo.apiBaseUrl, news.content != null ? news.content : "",
                "text/html", "utf-8", null);

        // The article id and target type 2 match those passed to getCommentLists and
        // CommentSubmitInfo below.
        CommentsAdapter adapter = new CommentsAdapter(news.id, 2, 40021101, 1);
        adapter.setTitle(news.title);
        mCommentsRecycleView.setAdapter(adapter);
        // View more opens the article's full comment list, since only three comments are shown
        // here.
        mCommentsViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openNewsComments(AppRecommendActivity.this, news);
            }
        });
        // The Facebook button shares straight to one target, while the share icon opens the
        // chooser dialog. Both build the content at click time.
        mShareFbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(R.drawable.share_fb);
            }
        });
        mShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBussiness.getInstance().showShareDialog(AppRecommendActivity.this, shareContent(), ShareBussiness.SHARE_TYPE_NEWS);
            }
        });
        // Loading must follow setAdapter, because the callback casts the list's adapter and fills
        // it.
        loadComments();

        // The comment bar is attached only after the article is known, because it needs the news
        // id and comment data.
        CommentSubmitFragment submitFragment = new CommentSubmitFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DETAIL_BEAN", news);
        bundle.putParcelable(CommentSubmitFragment.COMMENT_SUBMIT_INFO_KEY,
                new CommentSubmitFragment.CommentSubmitInfo(news.id, 2, news.comment));
        submitFragment.setArguments(bundle);
        // This can run from a network callback after the state has been saved, where a plain
        // commit would throw; losing it on restore is accepted.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_bottom_comment, submitFragment)
                .commitAllowingStateLoss();
    }

    private ShareContent shareContent() {
        ShareContent content = new ShareContent();
        content.title = news.title;
        content.content = news.summary;
        // When the article has no share URL, the app's is used. For example, an empty
        // news.shareUrl shares app.shareUrl.
        content.clickUrl = !TextUtils.isEmpty(news.shareUrl) ? news.shareUrl : app.shareUrl;
        // The first article picture is preferred, and the app icon is the fallback.
        if (news.picList != null && !news.picList.isEmpty()) {
            content.imageUrl = news.picList.get(0).url;
        } else {
            content.imageUrl = app.icon;
        }
        return content;
    }

    private void share(int target) {
        // The content is set on the shared instance before shareToTarget, so the target receives
        // the current article.
        ShareBussiness.getInstance().setShareContent(shareContent());
        ShareBussiness.getInstance().shareToTarget(this, target, ShareBussiness.SHARE_TYPE_NEWS);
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
                        // A failed request and an empty page are treated alike: the card is
                        // hidden.
                        if (result.code == 0 && result.result != null && result.result.beans != null
                                && result.result.beans.length > 0) {
                            Comment[] comments = result.result.beans;
                            // At most three comments are shown. For example, ten returned comments
                            // are cut to entries 0 to 2, while two are shown as they are.
                            if (comments.length > 3) {
                                comments = Arrays.copyOfRange(comments, 0, 3);
                            }
                            mCommentsCard.setVisibility(View.VISIBLE);
                            ((CommentsAdapter) mCommentsRecycleView.getAdapter()).replaceAll(Arrays.asList(comments));
                        } else {
                            mCommentsCard.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    @Subscribe
    public void onComment(CommentEvent event) {
        // Events for other targets are ignored. The adapter check covers events that arrive before
        // showNews has set the list up.
        if (news != null && event.targetId == news.id && mCommentsRecycleView.getAdapter() != null) {
            CommentActions.updateCommentList(event, mCommentsRecycleView, new CommentActions.CommentListListener() {
                @Override
                public void onListSizeChanged(int oldSize, int newSize) {
                    // The card follows the list size, so deleting the last comment hides it and a
                    // first new comment shows it.
                    mCommentsCard.setVisibility(newSize > 0 ? View.VISIBLE : View.GONE);
                }
            }, mScrollView, mCommentsCard);
        }
    }

    @Override
    public boolean isCommentsVisible() {
        // Visibility follows the card, so it is false whenever the list is empty or failed to
        // load.
        return mCommentsCard != null && mCommentsCard.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        // When the web view is in fullscreen video, back only leaves fullscreen and keeps the
        // screen open.
        if (newsContent != null && newsContent.exitFullscreen()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it first leaves fullscreen video just like
        // back does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
