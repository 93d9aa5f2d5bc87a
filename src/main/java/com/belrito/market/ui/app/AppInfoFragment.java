/*
 * Builds the information tab of an app's detail screen. It starts from the App, Gift,
 * MissionSummary and tag list passed in the fragment arguments and fills in the rest from the
 * network. onCreateView binds the views and creates the LoadMoreFooter status row.
 * onActivityCreated then lays out the summary, recommendation, gift/offer card, screenshots and
 * tag grid, sets up the comment list, and either rebinds cached results or calls
 * loadNewsAndComments. That method zips the first comment page with the news-tag response, and
 * bindData splits the result into the comment card and the news, evaluation, strategy and tag
 * sections, while RxBus events keep the lists current and a separate ad request fills the ad slot.
 */
package com.belrito.market.ui.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.base.SubscriptionFragment;
import com.belrito.commonlib.ui.AppBarScrollBinder;
import com.belrito.commonlib.ui.FlowLayout;
import com.belrito.commonlib.ui.SpacingItemDecoration;
import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.event.AppTagEvent;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.event.CommentLikeEvent;
import com.belrito.market.event.NewsReadEvent;
import com.belrito.market.bean.AdBeanCard;
import com.belrito.market.bean.App;
import com.belrito.market.bean.AppTag;
import com.belrito.market.bean.Comment;
import com.belrito.market.bean.Gift;
import com.belrito.market.bean.MissionSummary;
import com.belrito.market.bean.News;
import com.belrito.market.bean.NewsTag;
import com.belrito.market.bean.NewsTagsResult;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.CommentActions;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.MissionHelper;
import com.belrito.market.business.NewsReadHelper;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.business.ad.AdManager;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.comments.CommentHighlightAnimator;
import com.belrito.market.ui.comments.CommentsAdapter;
import com.belrito.market.ui.common.AppNewsAdapter;
import com.belrito.market.ui.common.LoadMoreFooter;
import com.belrito.market.ui.search.SearchActivity;
import com.belrito.market.util.ConfigPreferences;
import com.belrito.market.util.HtmlUtil;
import com.belrito.market.util.Navigator;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class AppInfoFragment extends SubscriptionFragment {
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    @BindView(R.id.tv_simple_desc)
    TextView mSimpleDescription;

    @BindView(R.id.tv_read_more)
    TextView mReadMore;

    @BindView(R.id.pic_recycle_view)
    RecyclerView mPicView;

    @BindView(R.id.ll_comments)
    LinearLayout mCommentsLayout;

    @BindView(R.id.comments_recycle_view)
    RecyclerView mCommentsRecycleView;

    @BindView(R.id.rl_evaluations_title)
    RelativeLayout mEvaluationTitle;

    @BindView(R.id.rl_walkthrough_title)
    RelativeLayout mStrategiesTitle;

    @BindView(R.id.infos_recycle_view)
    RecyclerView mInfoRecycleView;

    @BindView(R.id.rl_infos_title)
    RelativeLayout mInfoTitle;

    @BindView(R.id.evaluations_recycle_view)
    RecyclerView mEvaluationsRecycleView;

    @BindView(R.id.strategies_recycle_view)
    RecyclerView mStrategiesRecycleView;

    @BindView(R.id.fl_walkthrough)
    FlowLayout mWalkThroughTags;

    @BindView(R.id.ll_excellent)
    LinearLayout mExcellentLayout;

    @BindView(R.id.rv_app_tags)
    RecyclerView mAppTags;

    @BindView(R.id.tv_comments_number)
    TextView mCommentsNumber;

    @BindView(R.id.tv_comments_view_more)
    TextView mCommentsViewMore;

    @BindView(R.id.tv_more_infos)
    TextView mMoreInfo;


    @BindView(R.id.tv_more_evaluations)
    TextView mMoreEvaluations;

    @BindView(R.id.tv_more_strategies)
    TextView mMoreStrategies;

    @BindView(R.id.mission_item)
    RelativeLayout missionItemLayout;

    @BindView(R.id.minssion_item_credits)
    TextView mMissionCredits;

    @BindView(R.id.gift_item)
    RelativeLayout giftItemLayout;

    @BindView(R.id.gift_item_get_quantity)
    TextView mGiftgGetQuantity;

    @BindView(R.id.gift_and_offer_card)
    CardView mGiftOfferCard;

    @BindView(R.id.gift_offer_divider)
    View giftAndOfferDivider;

    @BindView(R.id.ll_rec_info)
    View recInfo;

    @BindView(R.id.ll_summary)
    View recLayout;

    @BindView(R.id.rec_avatar)
    ImageView recAvatar;

    @BindView(R.id.rec_contributor)
    ImageView recContributor;

    @BindView(R.id.rec_editor)
    TextView recEditor;

    @BindView(R.id.rec_reason)
    TextView recReason;

    @BindView(R.id.ll_ad)
    ViewGroup mAdLayout;

    @BindView(R.id.ll_reason_tip)
    View reasonTip;

    @BindView(R.id.ll_reason_avatar)
    View reasonAvatar;

    @BindView(R.id.cv_infos)
    CardView mInfoCard;

    @BindView(R.id.cv_evaluations)
    CardView mEvaluationsCard;

    @BindView(R.id.cv_strategies)
    CardView mStrategiesCard;

    @BindView(R.id.cv_comments)
    CardView mCommentsCard;

    /**
     * Static, so it is shared by every instance. readFlags sets it from ConfigPreferences each
     * time onActivityCreated runs. When true, the "more" links for news and evaluations switch
     * tabs in AppDetailActivity; otherwise they open StrategiesActivity.
     */
    private static boolean isLargeScreen;
    /**
     * Upper bound applied by onTagEvent to added tags only. Removals are never limited, and the
     * initial tag list from the arguments is not trimmed to it.
     */
    private static final int maxTagCount = 6;

    private Unbinder unbinder;
    private App app;
    private Gift gift;
    private MissionSummary mission;
    private LoadMoreFooter statusView;
    /**
     * True from the start of loadNewsAndComments until its result arrives. The retry click checks
     * it so a second request is not started while one is pending.
     */
    private boolean loadingNews = false;
    /**
     * Set by bindData and never cleared. If this instance gets a new view, onActivityCreated
     * rebinds the cached tagsResult and comments instead of requesting them again.
     */
    private boolean dataLoaded = false;
    private NewsTagsResult tagsResult;
    /**
     * Null until bindData runs; onComment ignores events while it is null. After showComments it
     * holds at most the first three comments, so a rebind shows the same three.
     */
    private Comment[] comments;
    private List<AppTag> appTags;
    private Context context;
    private AppTagAdapter tagAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is captured once here and reused by the Glide and ad callbacks below.
        context = getContext();
        readFlags();
        // The "DETAIL_BEAN" argument must hold a non-null App, because its fields are read
        // straight away. The gift and mission entries are null-checked further down. The tag list
        // goes to AppTagAdapter as it is.
        app = (App) getArguments().getSerializable("DETAIL_BEAN");
        gift = (Gift) getArguments().getSerializable("DETAIL_BEAN_ASSIST");
        mission = (MissionSummary) getArguments().getSerializable("DETAIL_BEAN_SECOND");
        appTags = (ArrayList<AppTag>) getArguments().getSerializable("DETAIL_BEAN_APP_TAGS");
        // TextUtils.isEmpty covers both null and "", so the summary view is hidden in either case
        // rather than showing an empty line.
        if (TextUtils.isEmpty(app.summary)) {
            mSimpleDescription.setVisibility(GONE);
        } else {
            // 简介
            String s = app.summary;
            mSimpleDescription.setText(HtmlUtil.parseHtml(s));
        }
        // The two branches are mirror images. With a recommendation reason, the editor block shows
        // and the avatar/tip prompt hides. Without one, the prompt shows and the summary area
        // becomes a click target that opens AppSummaryActivity.
        if (!TextUtils.isEmpty(app.recReason)) {
            recInfo.setVisibility(VISIBLE);
            reasonAvatar.setVisibility(GONE);
            reasonTip.setVisibility(GONE);
            recReason.setText(app.recReason);
            // Empty editor names and avatar URLs leave the views as the layout defines them rather
            // than clearing them.
            if (!TextUtils.isEmpty(app.recEditor)) {
                recEditor.setText(app.recEditor);
            }
            if (!TextUtils.isEmpty(app.recAvatar)) {
                Glide.with(context)
                        .load(app.recAvatar)
                        .placeholder(R.drawable.login_avatar)
                        .crossFade()
                        .into(recAvatar);
            }
            if (app.isContributor) {
                recContributor.setVisibility(VISIBLE);
            }
        } else {
            recInfo.setVisibility(GONE);
            reasonAvatar.setVisibility(VISIBLE);
            reasonTip.setVisibility(VISIBLE);
            recLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AppSummaryActivity.class);
                    intent.putExtra("DETAIL_BEAN", app);
                    getActivity().startActivity(intent);

                    EventTracker.trackEvent(context, "app_summary_from_user");
                }
            });
        }
        // gift和任务
        mGiftOfferCard.setVisibility(GONE);
        // The card was hidden just above and is made visible only inside the gift or mission
        // branch, so it stays hidden when neither applies. A gift object with giftCount 0 counts
        // as no gift.
        if (gift != null && gift.giftCount > 0) {
            // The string resource formats receivedNumber into the quantity label.
            String text = getString(R.string.gift_get_quantity, gift.receivedNumber);
            mGiftgGetQuantity.setText(text);

            giftItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.trackEvent(getActivity(), "detail_gift_click");
                    Navigator.openGiftListForApp(getActivity(), app);

                    // The numeric arguments are passed to FunctionLogSync as they stand.
                    FunctionLogSync.recordEvent(40040001, 3, 1);
                }
            });
            giftItemLayout.setVisibility(VISIBLE);
            mGiftOfferCard.setVisibility(VISIBLE);

        } else {
            giftItemLayout.setVisibility(GONE);
        }

        // Any non-null mission shows the offer row and formats its credits through MissionHelper.
        // The "offer_app_show" event fires here, at setup time, not on click.
        if (mission != null) {
            String text = MissionHelper.getInstance().formatNumber(mission.credits);
            mMissionCredits.setText(text);
            missionItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.trackEvent(getActivity(), "detail_offer_click");
                    // The constant 3 and "page_id_app_detail" are passed to Navigator.openMainTab
                    // together with the mission's offerId.
                    Navigator.openMainTab(getActivity(), 3, mission.offerId, "page_id_app_detail");

                    FunctionLogSync.recordEventForId(mission.offerId, mission.position, mission.positionIndex, 3, 1);
                    EventTracker.trackEvent(getContext(), "offer_app_click");
                }
            });
            missionItemLayout.setVisibility(VISIBLE);
            mGiftOfferCard.setVisibility(VISIBLE);
            EventTracker.trackEvent(getContext(), "offer_app_show");
        } else {
            missionItemLayout.setVisibility(GONE);
        }

        // The divider appears only between two visible rows. For example, gift shown and mission
        // null gives one row and no divider.
        if(giftItemLayout.getVisibility()==VISIBLE && missionItemLayout.getVisibility()==VISIBLE){
            giftAndOfferDivider.setVisibility(VISIBLE);
        }else {
            giftAndOfferDivider.setVisibility(GONE);
        }

        //图片预览
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Screenshots scroll horizontally. The vertical divider decoration puts a gap in the
        // background colour between images.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPicView.setLayoutManager(layoutManager);
        mPicView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.background_color)
                .sizeResId(R.dimen.app_detail_pic_space)
                .build());
        // The adapter keeps app.screenList by reference and takes its item count from the array
        // length.
        mPicView.setAdapter(new ScreenImageAdapter(app.screenList));

        // Blocking focus for all descendants stops a child, such as a RecyclerView being laid out,
        // from taking focus. That keeps the NestedScrollView from jumping to it.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//请求跳过ScrollView

        // The AppBarLayout belongs to the host activity, not to this fragment's layout. Binding is
        // skipped when the activity has none.
        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appbar_layout);
        if (appBarLayout != null) {
            AppBarScrollBinder binder = new AppBarScrollBinder(appBarLayout);
            binder.bind(mScrollView);
        }


        //disable recyclerView nestScroll
        mPicView.setNestedScrollingEnabled(false);
        // Every inner list has nested scrolling turned off, so the outer NestedScrollView handles
        // all scrolling and the lists are laid out at full height inside it.
        mCommentsRecycleView.setNestedScrollingEnabled(false);
        mInfoRecycleView.setNestedScrollingEnabled(false);
        mEvaluationsRecycleView.setNestedScrollingEnabled(false);
        mStrategiesRecycleView.setNestedScrollingEnabled(false);
        mAppTags.setNestedScrollingEnabled(false);

        // The tag grid uses three columns. The same count of 3 is passed to SpacingItemDecoration
        // so its spacing lines up with the grid.
        mAppTags.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        int sidePadding = getResources().getDimensionPixelSize(R.dimen.app_tags_lr_diver);
        int topPadding = getResources().getDimensionPixelOffset(R.dimen.app_tags_tp_diver);
        mAppTags.addItemDecoration(new SpacingItemDecoration(3, sidePadding, topPadding));
        // The final argument and app.id go to AppTagAdapter, which also receives the tag list from
        // the arguments as is.
        tagAdapter = new AppTagAdapter(getActivity(), appTags, app.id, true);
        mAppTags.setAdapter(tagAdapter);
        // The grid is left frozen once set up. onTagEvent unfreezes it only around each change and
        // then freezes it again.
        mAppTags.setLayoutFrozen(true);

        mCommentsRecycleView.setItemAnimator(new CommentHighlightAnimator());
        // The status row doubles as a retry button. A click starts a new load only when nothing is
        // in flight and no data has been bound, so repeated taps cannot stack requests.
        statusView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loadingNews && !dataLoaded) {
                    loadNewsAndComments();
                }
            }
        });
        // 评论
        CommentsAdapter adapter = new CommentsAdapter(app.id, 1, 40011101, 1);
        // The comments adapter is built once here with app.id and fixed arguments. showComments
        // and the event handlers later get it back from the RecyclerView and cast it.
        adapter.setTitle(app.name);

        mCommentsRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCommentsRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.main_diver_color)
                .sizeResId(R.dimen.diver_line)
                .build());

        mCommentsRecycleView.setAdapter(adapter);
        // "View more" opens the full comment list for the app, independent of how many comments
        // are shown here.
        mCommentsViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openAppComments(getActivity(), app);
            }
        });
        // dataLoaded is true only when bindData already ran on this instance. That happens when
        // the fragment object survives but its view is recreated.
        if (dataLoaded) {
            bindData(tagsResult, comments);
        } else {
            loadNewsAndComments();
        }

        // Registration comes after every view and adapter used by the @Subscribe handlers exists.
        // onDestroyView unregisters, so events only arrive while the view is bound.
        RxBus.get().register(this);

        // The ad request runs independently of the news/comments load and does not wait for it.
        loadAds();
    }

    @Subscribe
    public void onTagEvent(AppTagEvent event) {
        if (tagAdapter != null) {
            // The grid is frozen after setup. It is unfrozen just long enough for the adapter
            // change to lay out, then frozen again.
            mAppTags.setLayoutFrozen(false);
            if (event.removed) {// delete
                tagAdapter.removeTag(event.tag);
            } else {// add
                if (tagAdapter.getTags().size() < maxTagCount) {//limit count
                    tagAdapter.addTag(event.tag);
                }
            }
            mAppTags.setLayoutFrozen(true);
        }
    }

    /**
     * Shows one screenshot per URL. The item layout's root view must be an ImageView, because
     * onBindViewHolder casts holder.itemView to one.
     */
    static class ScreenImageAdapter extends RecyclerView.Adapter {
        private String[] screenUrls;

        public ScreenImageAdapter(String[] urls) {
            this.screenUrls = urls;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_info_image_item, parent, false);
            // An empty anonymous holder is enough, because the bind step uses only itemView and
            // looks up no child views.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ImageView view = (ImageView) holder.itemView;
            // Glide center-crops each screenshot into the item and shows the large placeholder
            // until the image loads.
            Glide.with(view.getContext())
                    .load(screenUrls[position])
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_large)
                    .crossFade()
                    .into(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets the whole URL array plus the tapped URL, so it can start at
                    // the chosen image and still page through the rest.
                    Navigator.openImages(v.getContext(), screenUrls, screenUrls[position]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return screenUrls.length;
        }
    }

    @OnClick(R.id.ll_more)
    public void readMore() {
        EventTracker.trackEvent(getActivity(), "app_detail_read_more");
        Intent i = new Intent(getActivity(), AppReadMoreActivity.class);
        i.putExtra("DETAIL_BEAN", app);
        getActivity().startActivity(i);
    }

    private void loadNewsAndComments() {
        // The flag is raised before the requests are built. If the retry row is tapped during the
        // load, the check in its listener then blocks a duplicate request.
        loadingNews = true;
        statusView.showLoadingRes(R.string.loading_news_and_comments);
        // Only page 1 of comments is requested; showComments later keeps at most three of them.
        // The news-tag request passes app.isExcellent, which decides whether bindData builds the
        // plain lists or the tag layout.
        Observable<RequestResult<Pager<Comment>>> commentsObservable = NetUtils.getApiService().getCommentLists(
                app.id, 1, new PostCallback(null));
        Observable<RequestResult<NewsTagsResult>> newsObservable = NetUtils.getApiService().getNewsTags(
                app.id, app.isExcellent);
        // zip emits once, after both requests have emitted, pairing their results into a single
        // RequestResult that the subscriber handles.
        addSubscription(Observable.zip(commentsObservable.compose(new RequestResultTransformer<Pager<Comment>>()),
                newsObservable.compose(new RequestResultTransformer<NewsTagsResult>()),
                new Func2<RequestResult<Pager<Comment>>, RequestResult<NewsTagsResult>, RequestResult<TagsAndComments>>() {
                    @Override
                    public RequestResult<TagsAndComments> call(RequestResult<Pager<Comment>> r1, RequestResult<NewsTagsResult> r2) {
                        // The comment result is checked first, so its error code wins. For
                        // example, r1.code 3 gives 3 whatever r2 holds, while r1.code 0 and
                        // r2.code 5 gives 5. Code 0 with both results non-null is the only
                        // success.
                        RequestResult<TagsAndComments> result = new RequestResult<>();
                        if (r1.code == 0 && r1.result != null) {
                            if (r2.code == 0 && r2.result != null) {
                                result.code = 0;
                                TagsAndComments tagsAndComments = new TagsAndComments();
                                // Only the beans of the comment page are kept; the rest of the
                                // Pager is discarded.
                                tagsAndComments.comments = r1.result.beans;
                                tagsAndComments.tagsResult = r2.result;
                                result.result = tagsAndComments;
                            } else {
                                result.code = r2.code;
                            }
                        } else {
                            result.code = r1.code;
                        }
                        return result;
                    }
                }
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RequestResult<TagsAndComments>>() {
            @Override
            public void call(RequestResult<TagsAndComments> result) {
                // The flag is cleared on both success and failure, so a later retry tap can start
                // a new load.
                loadingNews = false;
                if (result.code == 0 && result.result != null) {
                    // On success the results go to bindData, which also caches them for a later
                    // rebind. The FunctionLogSync arguments are passed as they stand.
                    bindData(result.result.tagsResult, result.result.comments);
                    FunctionLogSync.recordEvent(40011101, 2, 1);
                } else {
                    // On failure the error code is logged as text and the status row switches to
                    // its retry state. Its click listener then reruns this method.
                    FunctionLogSync.recordEventWithText(40011101, 2, 2, String.valueOf(result.code));
                    statusView.showRetry();
                }
            }
        }));
    }

    private void loadAds() {
        // Requests ads and shows the ad slot only when the response has code 0 and at least one
        // ad, and the slot is still GONE. A non-zero code hides the slot, and onAdFailed hides it
        // again after AdManager gives up.
        if (mAdLayout != null) {
            addSubscription(NetUtils.getApiService().getAd(1)
                    .compose(new RequestResultTransformer<AdBeanCard>())
                    .subscribe(new Action1<RequestResult<AdBeanCard>>() {
                        @Override
                        public void call(RequestResult<AdBeanCard> result) {
                            if (result.code == 0) {

                                // The GONE check means ads are loaded into the slot at most once
                                // while it is showing. Repeating the mAdLayout null check is
                                // needed because the callback can run after onDestroyView has
                                // unbound the views.
                                if (result.result != null && result.result.ads != null && result.result.ads.size() > 0 && mAdLayout != null && mAdLayout.getVisibility() == View.GONE) {
                                    mAdLayout.setVisibility(View.VISIBLE);
                                    // AdManager receives the ad list, the container to fill, a
                                    // fixed argument and a callback. Only the failure callback
                                    // changes anything here.
                                    AdManager.getInstance().loadAdList(context, result.result.ads, mAdLayout, 4, new AdCallback() {
                                        @Override
                                        public void onAdLoaded() {

                                        }

                                        @Override
                                        public void onAdFailed() {
                                            if (mAdLayout != null) {
                                                mAdLayout.setVisibility(GONE);
                                            }
                                        }

                                        @Override
                                        public void onAdClicked() {

                                        }

                                        @Override
                                        public void onAdClosed() {

                                        }
                                    });
                                }

                            } else {
                                if (mAdLayout != null) {
                                    mAdLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }));
        }
    }


    private void setupNewsList(List<News> newsList, RecyclerView recyclerView) {
        // Each call builds a new AppNewsAdapter, so every section gets its own adapter.
        // onNewsReadEvent later finds them through RecyclerView.getAdapter.
        final AppNewsAdapter adapter = new AppNewsAdapter(false);
        adapter.addAll(newsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A divider decoration is added on every call. bindData calls this at most once per list
        // for each set of views.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.main_diver_color)
                .sizeResId(R.dimen.diver_line)
                .build());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item) {
                News news = (News) item;
                // The item is marked read and the adapter redrawn before navigating, so the row
                // shows as read when the user comes back.
                NewsReadHelper.markNewsAsRead(news.id);
                adapter.notifyDataSetChanged();
                // The tracking types 1, 2 and 4 match the split in bindData. Any other type is
                // opened without a tracking event.
                switch (news.newsType) {
                    case 1:
                        EventTracker.trackEvent(getActivity(), "detail_newest_news");
                        break;
                    case 2:
                        EventTracker.trackEvent(getActivity(), "detail_newest_reviews");
                        break;
                    case 4:
                        EventTracker.trackEvent(getActivity(), "detail_newest_walkthrough");
                        break;
                }
                Navigator.openNews(getContext(), news);
            }

            @Override
            public void onItemLongClick(View itemView, Object item) {
            }
        });
    }

    private void openStrategies(long parentTagId, long childTagId) {
        // Opens StrategiesActivity filtered by tag, with STRATEGY_TYPE 1. Callers pass 0 as
        // childTagId when only a parent tag was tapped. The plain strategies "more" link sends no
        // STRATEGY_TYPE, and the news/evaluation links send 2 or 3.
        Intent i = new Intent(getActivity(), StrategiesActivity.class);
        i.putExtra("DETAIL_BEAN", app);
        i.putExtra("PARENT_TAG_ID", parentTagId);
        i.putExtra("CHILD_TAG_ID", childTagId);
        i.putExtra("STRATEGY_TYPE", 1);
        getActivity().startActivity(i);
    }

    private void bindMoreClick(View view, final int type) {
        // Used only when isLargeScreen is set. It switches the host's tab to the given type and
        // does nothing if the host is another activity. Tracking covers types 1 and 2, the only
        // values bindData passes.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof AppDetailActivity) {
                    ((AppDetailActivity) getActivity()).selectTab(type);
                }
                if (type == 1) {
                    EventTracker.trackEvent(getActivity(), "detail_newest_news_more");
                } else if (type == 2) {
                    EventTracker.trackEvent(getActivity(), "detail_newest_reviews_more");
                }
            }
        });
    }

    @Subscribe
    public void onComment(final CommentEvent commentEvent) {
        // Events for other apps are ignored, and so are events that arrive before bindData has set
        // comments.
        if (commentEvent.targetId == app.id && comments != null) {
            // Only top-level comments change the total. For example, with app.comment at 10, a new
            // top-level comment makes it 11 and a deletion makes it 9, while a reply leaves it at
            // 10.
            if (commentEvent.comment.parentId != 0) {
                // 回复不会增加评论总数

            } else {
                if (commentEvent.deleted) {
                    app.comment -= 1;
                } else {
                    app.comment += 1;
                }
                mCommentsNumber.setText(getResources().getQuantityString(R.plurals.comments_count, app.comment, app.comment));
            }
            // New comments, not deletions, collapse the app bar when AppDetailActivity asks for
            // it. That frees room to see the updated list.
            if (!commentEvent.deleted) {
                // 折叠AppBar
                if (((AppDetailActivity) getActivity()).shouldCollapseAppBar() != false) {
                    AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appbar_layout);
                    if (appBarLayout != null) {
                        appBarLayout.setExpanded(false);
                    }
                }
            }
            // CommentActions applies the change to the shown list and reports size changes. The
            // card is toggled only on the empty boundary: 0 to 1 shows it, 1 to 0 hides it, and 2
            // to 3 leaves it alone.
            CommentActions.updateCommentList(commentEvent, mCommentsRecycleView, new CommentActions.CommentListListener() {
                @Override
                public void onListSizeChanged(int oldSize, int newSize) {
                    if (oldSize == 0 && newSize > 0) {
                        mCommentsCard.setVisibility(VISIBLE);
                    } else if (oldSize > 0 && newSize == 0) {
                        mCommentsCard.setVisibility(View.GONE);
                    }
                }
            }, mScrollView, mCommentsCard);
        }
    }

    @Subscribe
    public void onNewsReadEvent(NewsReadEvent event) {
        // Only TYPE_ALL events refresh anything. Each of the three section lists is redrawn when
        // it has an adapter with data; before bindData has run, the adapters are null and skipped.
        if (event.type == NewsReadEvent.TYPE_ALL) {
            // 刷新所有新闻列表
            AppNewsAdapter adapter = (AppNewsAdapter) mStrategiesRecycleView.getAdapter();
            if (adapter != null && !adapter.isDataEmpty()) {
                adapter.notifyDataSetChanged();
            }
            adapter = (AppNewsAdapter) mEvaluationsRecycleView.getAdapter();
            if (adapter != null && !adapter.isDataEmpty()) {
                adapter.notifyDataSetChanged();
            }
            adapter = (AppNewsAdapter) mInfoRecycleView.getAdapter();
            if (adapter != null && !adapter.isDataEmpty()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onCommentLikeEvent(CommentLikeEvent event) {
        // Looks for the liked comment among those shown here. On the first id match it adds one to
        // agree, sets isPraise and redraws the list; ids not shown are ignored.
        if (event.targetId == app.id) {
            CommentsAdapter adapter = (CommentsAdapter) mCommentsRecycleView.getAdapter();
            if (!adapter.isDataEmpty()) {
                for(Comment comment : adapter.getData()) {
                    if (comment.id == event.commentId) {
                        comment.agree++;
                        comment.isPraise = true;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    private void showComments() {
        mCommentsCard.setVisibility(VISIBLE);
        // The cached array is trimmed too, so a later rebind shows the same first three. For
        // example, 8 loaded comments become comments 0 to 2.
        if (this.comments.length > 3) {//copy 3 comment
            this.comments = Arrays.copyOfRange(this.comments, 0, 3);
        }
        CommentsAdapter adapter = (CommentsAdapter) mCommentsRecycleView.getAdapter();
        // The comment count comes from app.comment, the app's total, not from the trimmed array.
        // So it can read 25 while three rows are shown.
        adapter.replaceAll(comments);
        mCommentsNumber.setText(getResources().getQuantityString(R.plurals.comments_count, app.comment, app.comment));
        // With comments shown, the status row has nothing left to show and is hidden.
        statusView.setContainerVisibility(View.GONE);
    }

    private void bindData(NewsTagsResult tagsResult, final Comment[] comments) {
        // Results are cached before any view work, so that onActivityCreated can rebind them if
        // this fragment gets a new view.
        dataLoaded = true;
        this.tagsResult = tagsResult;
        this.comments = comments;

        //显示评论
        if (comments != null && comments.length > 0) {
            showComments();
        } else {
            statusView.showNoMoreRes(R.string.no_comments);
        }
        List<News> newsList = new ArrayList<>();
        List<News> evalutionsList = new ArrayList<>();
        List<News> strategiesList = new ArrayList<>();
        // Items are split by newsType: 1 goes to news, 2 to evaluations and 4 to strategies. Any
        // other type is dropped. tagsResult.news must be non-null here.
        for (News news : tagsResult.news) {
            switch (news.newsType) {
                case 1: newsList.add(news); break;
                case 2: evalutionsList.add(news); break;
                case 4: strategiesList.add(news); break;
            }
        }
        if (newsList.size() > 0) {
            mInfoTitle.setVisibility(VISIBLE);
            mInfoCard.setVisibility(VISIBLE);
            setupNewsList(newsList, mInfoRecycleView);
            // On large screens "more" switches to the matching detail tab (1 or 2). Otherwise it
            // opens StrategiesActivity with STRATEGY_TYPE 2 for news and 3 for evaluations.
            if (isLargeScreen) {
                bindMoreClick(mMoreInfo, 1);
            } else {
                mMoreInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), StrategiesActivity.class);
                        i.putExtra("DETAIL_BEAN", app);
                        i.putExtra("STRATEGY_TYPE", 2);
                        getActivity().startActivity(i);
                    }
                });
            }
        }
        if (evalutionsList.size() > 0) {
            mEvaluationTitle.setVisibility(VISIBLE);
            mEvaluationsCard.setVisibility(VISIBLE);
            setupNewsList(evalutionsList, mEvaluationsRecycleView);
            if (isLargeScreen) {
                bindMoreClick(mMoreEvaluations, 2);
            } else {
                mMoreEvaluations.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), StrategiesActivity.class);
                        i.putExtra("DETAIL_BEAN", app);
                        i.putExtra("STRATEGY_TYPE", 3);
                        getActivity().startActivity(i);
                    }
                });
            }
        }
        // The plain strategies list appears only for apps that are not excellent. Excellent apps
        // get the tag-driven layout below instead, even when strategy items came back.
        if (strategiesList.size() > 0 && !app.isExcellent) {
            mStrategiesTitle.setVisibility(VISIBLE);
            mStrategiesCard.setVisibility(VISIBLE);
            setupNewsList(strategiesList, mStrategiesRecycleView);
            mMoreStrategies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.trackEvent(getActivity(), "detail_newest_walkthrough_more");

                    Intent i = new Intent(getActivity(), StrategiesActivity.class);
                    i.putExtra("DETAIL_BEAN", app);
                    getActivity().startActivity(i);
                }
            });
        }
        if (app.isExcellent) {
            mExcellentLayout.setVisibility(VISIBLE);
            // 常用Tag
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // The parent chips are the server's topTags followed by one extra search chip. That
            // chip is a local NewsTag whose tagType is -999.
            List<NewsTag> parentTags = new ArrayList<>();
            parentTags.addAll(Arrays.asList(tagsResult.topTags));
            parentTags.add(new NewsTag(getString(R.string.tag_search), -999));
            for (final NewsTag tag : parentTags) {
                TextView tv = (TextView) inflater.inflate(R.layout.title_tags, mWalkThroughTags, false);
                tv.setText(tag.tagName);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The -999 tagType marks the search chip, which opens SearchActivity.
                        // Every other chip opens the strategies screen for its own tagId with no
                        // child tag.
                        if (tag.tagType == -999) {
                            EventTracker.trackEvent(getActivity(), "detail_search_tag");
                            ActivityLauncher.startActivity(getActivity(), SearchActivity.class);
                        } else {
                            EventTracker.trackEvent(getActivity(), "detail_walkthrough_parent_tag");
                            openStrategies(tag.tagId, 0);
                        }
                    }
                });
                mWalkThroughTags.addView(tv);
            }
            // Tag列表
            for (final NewsTagsResult.RecommendTags tags : tagsResult.childrenTags) {
                View childView = inflater.inflate(R.layout.recommend_tags, mExcellentLayout, false);
                TextView tagNameText = (TextView) childView.findViewById(R.id.tv_tag_name);
                tagNameText.setText(tags.tagName);
                childView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackEvent(getActivity(), "detail_tag_more");
                        openStrategies(tags.tagId, 0);
                    }
                });
                FlowLayout subTagsLayout = (FlowLayout) childView.findViewById(R.id.fl_sub_tags);
                for (final NewsTag subTag : tags.tags) {
                    TextView tv = (TextView) inflater.inflate(R.layout.subtitle_tags, subTagsLayout, false);
                    tv.setText(subTag.tagName);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.trackEvent(getActivity(), "detail_walkthrough_child_tag");
                            // A sub-tag click passes both the group's tagId and the sub-tag's
                            // tagId, so the strategies screen opens on that child tag.
                            openStrategies(tags.tagId, subTag.tagId);
                        }
                    });
                    subTagsLayout.addView(tv);
                }
                // 列表中新闻列表
                RecyclerView recyclerView = (RecyclerView) childView.findViewById(R.id.tag_news_recycler_view);
                // Nested scrolling is turned off here as well, for the same reason as the fixed
                // lists in onActivityCreated.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                final AppNewsAdapter adapter = new AppNewsAdapter(false);
                adapter.addAll(tags.news);
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, Object item) {
                        // The instanceof check makes this listener ignore anything that is not
                        // News. It then marks the item read and redraws before opening it.
                        if (item instanceof News) {
                            News news = (News) item;
                            NewsReadHelper.markNewsAsRead(news.id);
                            adapter.notifyDataSetChanged();
                            EventTracker.trackEvent(getActivity(), "detail_tag_walkthrough");
                            Navigator.openNews(getActivity(), news);
                        }
                    }

                    @Override
                    public void onItemLongClick(View itemView, Object item) {
                    }
                });
                recyclerView.setAdapter(adapter);
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                        .colorResId(R.color.main_diver_color)
                        .sizeResId(R.dimen.diver_line)
                        .build());
                mExcellentLayout.addView(childView);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds all @BindView fields to this view. The status footer is created right
        // after, because onActivityCreated uses statusView and mScrollView before any data
        // arrives.
        View view = inflater.inflate(R.layout.app_info_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        statusView = new LoadMoreFooter(mScrollView);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding releases the view references, and unregistering stops RxBus from delivering
        // events to handlers that touch those views.
        super.onDestroyView();
        unbinder.unbind();
        RxBus.get().unregister(this);
    }

    /**
     * Holds both halves of the zipped response for the trip from the zip combiner to bindData.
     */
    static class TagsAndComments {
        public NewsTagsResult tagsResult;
        public Comment[] comments;
    }

    private void readFlags() {
        // The static flag is read again each time the activity is created, so it follows the
        // current ConfigPreferences value.
        isLargeScreen= (ConfigPreferences.isAppDetailNavEnabled());
    }
}
