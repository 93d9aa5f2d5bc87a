/*
 * Shows one hot-game detail page as a paged list of apps fetched from the URL passed in the
 * arguments, and restyles the host activity's header, collapsing toolbar and toolbar from the same
 * response. onActivityCreated reads the URL and asks for the first page, and onReload and
 * onLoadMore go through loadIfContentShort too. Each response goes to renderDetail, to the
 * adapter's setDetail, and as a pager of apps to the base class. The callback field carries a
 * token from each successful response into the next request. renderDetail may also start a second
 * request for recommended topics that fills recommendView once. RxBus events, registered in
 * onActivityCreated and dropped in onDestroyView, keep the install, follow and comment state of
 * listed apps current.
 */
package com.belrito.market.ui.hotgame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.event.AppFollowEvent;
import com.belrito.market.event.CommentEvent;
import com.belrito.market.event.PackageEvent;
import com.belrito.market.bean.App;
import com.belrito.market.bean.CustomStyle;
import com.belrito.market.bean.HotGameDetail;
import com.belrito.market.bean.HotGameTopic;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.NewsReadHelper;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.ui.common.YoutubePlayerView;
import com.belrito.market.util.Navigator;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class HotGameDetailFragment extends BasePagedListFragment
{
    /**
     * Argument key under which callers pass the page URL; onActivityCreated reads it into
     * detailUrl.
     */
    public static final String DETAIL_URL = "detail_url";
    public static final String DETAIL_BEAN = "detail_bean";


    /**
     * URL used for every page request; when it is null or empty onActivityCreated starts no load,
     * and trackDetailView has nothing to fall back to.
     */
    private String detailUrl;

    /**
     * Handed to the adapter in createAdapter, which passes whatever this holds at that call, so a
     * later setPlayerView does not reach an adapter that already exists.
     */
    private YoutubePlayerView playerView;

    public void setPlayerView(YoutubePlayerView playerView)
    {
        this.playerView = playerView;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter()
    {

        return new HotGameDetailAdapter(playerView);
    }

    /**
     * Created lazily by renderDetail and kept so each decoration is added to the list only once;
     * onDestroyView clears them so a recreated view gets fresh ones.
     */
    StickyHeaderDecoration groupDecoration;
    HorizontalDividerItemDecoration dividerDecoration;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh is off, and an empty result shows the empty-game message; the RxBus
        // registration below pairs with the unregister in onDestroyView.
        setRefreshEnabled(false);
        setEmptyConfig(true, getString(R.string.empty_success_empty_game));
        RxBus.get().register(this);
        // Cached because the click handlers and network callbacks below run later and use it for
        // navigation and resources.
        context = getContext();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(View view, Object data)
            {
                // Every item is cast to App, so the adapter's data must hold only App objects.
                App app = (App) data;
                // Items that carry ads do nothing on click; the rest branch on contentType: 2
                // opens the app recommend page, 4 marks the news as read before opening its
                // detailUrl, and any other value opens app detail.
                if (app.ads == null || app.ads.size() == 0)
                {
                    if (app.contentType == 2)
                    {
                        Navigator.openAppRecommend(context, app);
                    }
                    else if (app.contentType == 4)
                    {
                        NewsReadHelper.markNewsAsRead(app.id);
                        Navigator.openNewsDetail(context, app.detailUrl);
                    }
                    else
                    {
                        Navigator.openAppDetail(context, app);
                        // Tracked as a topic app click only while the activity header is showing,
                        // which renderDetail arranges for detail types 3 and 4 with a tag.
                        if (headerView != null && headerView.getVisibility() == View.VISIBLE)
                        {
                            EventTracker.trackEvent(context, "topic_detail_app_click");
                        }

                    }
                    // Logged after whichever navigation ran, once for every ad-free item clicked.
                    FunctionLogSync.recordEventForId(app.id,app.position,app.positionIndex,3,1);
                }

            }

            @Override
            public void onItemLongClick(View view, Object data)
            {

            }
        });
        if (getArguments() != null)
        {
            detailUrl = getArguments().getString(DETAIL_URL);
            if (!TextUtils.isEmpty(detailUrl))
            {
                // Children of the list cannot take focus.
                recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                // Only a fragment whose base class is not yet initialized sends the first request
                // here; otherwise loading waits for onReload or onLoadMore.
                if (!initialized)
                {
                    loadIfContentShort();
                }
            }
        }
    }

    /**
     * Token from the last successful response, wrapped in PostCallback on the next request; null
     * for the first page.
     */
    private String callback;
    private Context context;
    /**
     * Activity header looked up in renderDetail; its visibility decides whether app clicks are
     * tracked as topic clicks.
     */
    private View headerView;
    private View recommendView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated without attaching and kept hidden; renderDetail later makes it the base class's
        // finishedView and shows it once recommendations arrive. The GONE state is what lets that
        // fill happen only once.
        recommendView = inflater.inflate(R.layout.hot_game_recommend, container, false);
        if (recommendView != null)
        {
            recommendView.setVisibility(View.GONE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        // Unregisters from RxBus and drops view references and decorations so none outlive the
        // view; if renderDetail runs against a new view the decorations are rebuilt and added
        // again.
        super.onDestroyView();
        RxBus.get().unregister(this);
        headerView = null;
        recommendView = null;
        groupDecoration = null;
        dividerDecoration = null;
    }

    @Override
    protected void onReload()
    {
        // Reload and load-more send the same request; which page comes back depends on detailUrl
        // and the current callback token.
        loadIfContentShort();
    }

    @Override
    protected void onLoadMore()
    {
        loadIfContentShort();
    }

    /**
     * Requests the next page and routes the response. On code 0 with a result the token advances
     * and success is logged, otherwise failure is logged with the code. A non-null result is
     * rendered, the adapter's setDetail gets the result even when it is null, and the response
     * always reaches onLoadMoreResult as a pager, so the base class sees failures as well.
     */
    private void loadIfContentShort()
    {
        addSubscription(NetUtils.getApiService()
                                .getHotGameDetailByUrl(detailUrl, new PostCallback(callback))
                                .compose(new RequestResultTransformer<HotGameDetail>())
                                .subscribe(new Action1<RequestResult<HotGameDetail>>()
                                {
                                    @Override
                                    public void call(RequestResult<HotGameDetail> hotGameDetail)
                                    {
                                        if (hotGameDetail.code == 0 && hotGameDetail.result != null)
                                        {
                                            // Updated only on success, so a failed request is
                                            // followed by a retry with the previous token.
                                            callback = hotGameDetail.result.callback;
                                            trackDetailView(true,hotGameDetail.result,0);
                                        }
                                        else
                                        {
                                            trackDetailView(false,hotGameDetail.result,hotGameDetail.code);
                                        }
                                        if (hotGameDetail.result != null)
                                        {

                                            renderDetail(hotGameDetail.result);
                                        }
                                        // setDetail exists only on HotGameDetailAdapter, hence the
                                        // type check.
                                        if ((adapter) instanceof HotGameDetailAdapter)
                                        {

                                            ((HotGameDetailAdapter) adapter).setDetail(hotGameDetail.result);
                                        }
                                        // changeToPager keyed by "apps" repackages the detail
                                        // response so the base paged list can append its apps.
                                        RequestResult<Pager<App>> pagerRequestResult = hotGameDetail.changeToPager("apps");
                                        onLoadMoreResult(pagerRequestResult);
                                    }
                                }));

    }

    /**
     * Applies one detail response to the list and the host activity. It runs for every page, so
     * each branch guards against adding a decoration twice or filling the recommend block twice.
     */
    private void renderDetail(final HotGameDetail detail)
    {
        if (detail != null)
        {
            // Grouped details get sticky headers supplied by HotGameDetailAdapter; the cast
            // requires the adapter to be that type.
            if (detail.isGroup)
            {
                if (groupDecoration == null)
                {
                    groupDecoration = new StickyHeaderDecoration((HotGameDetailAdapter) adapter);
                    recyclerView.addItemDecoration(groupDecoration);
                }
            }
            // Detail type 2 adds transparent dividers, and the adapter decides per row whether
            // each one shows.
            if (detail.detailType == 2)
            {
                if (dividerDecoration == null)
                {
                    dividerDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                            .visibilityProvider((HotGameDetailAdapter) adapter)
                            .colorResId(R.color.transparent)
                            .sizeResId(R.dimen.recyclerview_item_decoration)
                            .build();
                    recyclerView.addItemDecoration(dividerDecoration);
                }
            }
            // Looked up from the activity on each call; when the activity has no header view,
            // headerView is null and the header branch is skipped.
            headerView = getActivity().findViewById(R.id.header);
            // Types 3 and 4 with a tag fill the header with the tag's banner and summary, show it,
            // and make the status bar translucent. Every other case hides the header and titles
            // the toolbar instead.
            if ((detail.detailType == 3 || detail.detailType == 4) && detail.tag != null &&  headerView != null)
            {
                ImageView banner = (ImageView) headerView.findViewById(R.id.item_banner);
                Glide.with(getContext())
                        .load(detail.tag.icon)
                        .centerCrop()
                        .crossFade()
                        .into(banner);
                TextView textIntro = (TextView) headerView.findViewById(R.id.tv_intro);
                textIntro.setText(detail.tag.summary);
                headerView.setVisibility(View.VISIBLE);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (detail.detailType == 4)
                {
                    // parseColor throws on a malformed colour, and the cast or lookup of the
                    // collapsing toolbar can fail; the catch keeps whatever styling was applied
                    // before the failure.
                    try
                    {
                        CollapsingToolbarLayout collapsingToolbarLayout
                                = (CollapsingToolbarLayout) getActivity().findViewById(R.id
                                .collapsing_toolbar);
                        if (detail.tag.style != null)
                        {
                            if (!TextUtils.isEmpty(detail.tag.style.backgroundColor))
                            {

                                headerView.setBackgroundColor(Color.parseColor(detail.tag.style.backgroundColor));
                                // The gradient runs from the tag colour at the bottom to 0, which
                                // is fully transparent in ARGB, at the top, so the banner
                                // background fades out upward.
                                int[] color = {Color.parseColor(detail.tag.style.backgroundColor), 0};
                                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, color);
                                headerView.findViewById(R.id.item_banner_bg).setBackgroundDrawable
                                        (gradientDrawable);
                                // The scrim matches the header colour, so the toolbar keeps that
                                // colour once collapsed.
                                collapsingToolbarLayout.setContentScrimColor(Color.parseColor(detail
                                                                                     .tag.style.backgroundColor));
                            }
                            if (!TextUtils.isEmpty(detail.tag.style.fontColor))
                            {
                                textIntro.setTextColor(Color.parseColor(detail.tag.style.fontColor));
                            }

                        }
                        else
                        {
                            // Without a style, the banner gradient, header and scrim all use the
                            // default hot-game colour.
                            int backgroundColor =  context.getResources().getColor(R.color
                                                                                 .hot_game_background_color_default);
                            int[] color = {backgroundColor, 0};
                            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, color);
                            headerView.findViewById(R.id.item_banner_bg).setBackgroundDrawable
                                    (gradientDrawable);
                            headerView.setBackgroundColor(backgroundColor);
                            collapsingToolbarLayout.setContentScrimColor(backgroundColor);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (detail.detailType == 3)
                {
                    // Type 3 uses the dark shadow drawable and shows the tag name and creation
                    // date instead of custom colours.
                    headerView.findViewById(R.id.item_banner_bg).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_bottom_dark));
                    TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
                    tvName.setText(detail.tag.tagName);
                    TextView tvTime = (TextView) headerView.findViewById(R.id.tv_time);
                    // createTime is in seconds; multiplying by 1000L gives milliseconds in long
                    // arithmetic, so 90 becomes 90000, and large timestamps cannot overflow int.
                    Date date = new Date(detail.tag.createTime * 1000L);
                    // Formatted with the device's default locale and time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String dateString = sdf.format(date);
                    tvTime.setText(dateString);
                }
            }
            else
            {
                if (headerView != null)
                {
                    headerView.setVisibility(View.GONE);
                }
                // The collapsing title is turned off so the plain toolbar title shows. The tag
                // name takes precedence over detail.name, and when both are absent the title is
                // left unchanged.
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)
                        getActivity().findViewById(R.id
                        .collapsing_toolbar);
                collapsingToolbarLayout.setTitleEnabled(false);
                Toolbar mToolBar = (Toolbar) getActivity().findViewById(R.id.toolbar);
                if (detail.tag != null)
                {
                    mToolBar.setTitle(detail.tag.tagName);
                }
                else if (!TextUtils.isEmpty(detail.name))
                {
                    mToolBar.setTitle(detail.name);
                }
            }

            // Recommended topics load only when the tag gives a recommend URL.
            if (detail.tag != null && !TextUtils.isEmpty(detail.tag.recommendUrl))
            {
                // recommendView becomes the base class's finishedView here, while it is still
                // hidden and before the request returns.
                finishedView = recommendView;
                addSubscription(NetUtils.getApiService()
                                        .getHotGameTopicArray(detail.tag.recommendUrl)
                                        .compose(new RequestResultTransformer<HotGameTopic[]>())
                                        .subscribe(new Action1<RequestResult<HotGameTopic[]>>()
                                        {
                                            @Override
                                            public void call(RequestResult<HotGameTopic[]> data)
                                            {
                                                // Only a successful response with at least one topic
                                                // fills the block; otherwise it stays hidden.
                                                if (data.code == 0 && data.result != null && data
                                                        .result.length > 0)
                                                {
                                                    // Only a view that is still hidden is filled, and it
                                                    // is made visible at the end, so later pages that
                                                    // run renderDetail again do not rebuild it. A view
                                                    // already cleared by onDestroyView (null) is
                                                    // skipped.
                                                    if (recommendView != null && recommendView
                                                            .getVisibility() == View
                                                            .GONE)
                                                    {
                                                        // This local recyclerView and the adapter below
                                                        // shadow the fragment's fields; inside this block
                                                        // both refer to the recommend grid.
                                                        RecyclerView recyclerView = (RecyclerView)
                                                                recommendView.findViewById(R.id
                                                                                                   .recycle_view);
                                                        // Two columns; with nested scrolling off, the grid
                                                        // does not take part in nested scrolling with the
                                                        // outer list.
                                                        recyclerView.setLayoutManager(new GridLayoutManager
                                                                                              (context, 2));
                                                        recyclerView.setNestedScrollingEnabled
                                                                (false);
                                                        recyclerView.setHasFixedSize(true);
                                                        TextView tvTitle = (TextView)
                                                                recommendView.findViewById(R.id.tv_title);
                                                        tvTitle.setText(context.getString(R.string
                                                                                                  .hot_game_recommend_tag));

                                                        HotGameRecommendAdapter adapter = new
                                                                HotGameRecommendAdapter();
                                                        // Only type 4 copies the tag's non-empty style
                                                        // fields into a fresh CustomStyle for the recommend
                                                        // cells and colours the block and its title.
                                                        if (detail != null && detail.detailType ==
                                                                4)
                                                        {
                                                            CustomStyle style = new CustomStyle();
                                                            if (detail.tag != null && detail.tag
                                                                    .style != null)
                                                            {
                                                                if (!TextUtils.isEmpty(detail.tag
                                                                                               .style
                                                                                               .backgroundColor))
                                                                {

                                                                    style.backgroundColor = detail
                                                                            .tag.style.backgroundColor;
                                                                }
                                                                if (!TextUtils.isEmpty(detail.tag
                                                                                               .style
                                                                                               .backgroundImage))
                                                                {
                                                                    style.backgroundImage = detail
                                                                            .tag.style.backgroundImage;
                                                                }
                                                                if (!TextUtils.isEmpty(detail.tag
                                                                                               .style
                                                                                               .fontColor))
                                                                {
                                                                    style.fontColor = detail.tag
                                                                            .style.fontColor;
                                                                }
                                                            }
                                                            adapter.style = style;
                                                            // If CustomStyle leaves backgroundColor or fontColor
                                                            // null or unparsable, parseColor throws. The catch
                                                            // keeps the default colours instead of crashing.
                                                            try
                                                            {
                                                                recommendView.setBackgroundColor
                                                                        (Color.parseColor(style.backgroundColor));
                                                                tvTitle.setTextColor(Color.parseColor
                                                                                             (style
                                                                                                      .fontColor));
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // Topics are added before setAdapter, so the first
                                                        // layout already holds all of them.
                                                        adapter.getData().addAll(Arrays.asList(data
                                                                                                       .result));
                                                        recyclerView.setAdapter(adapter);
                                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter
                                                                .ItemClickListener<HotGameTopic>()
                                                        {
                                                            @Override
                                                            public void onItemClick(View view,
                                                                                    HotGameTopic
                                                                                            data)
                                                            {
                                                                // Opens the clicked topic, then tracks the recommend
                                                                // click.
                                                                Navigator.openHotGameTopic
                                                                        (context, data);
                                                                EventTracker.trackEvent(getContext(),
                                                                        "event_hot_game_recommend_item_click");
                                                            }

                                                            @Override
                                                            public void onItemLongClick(View view,
                                                                                        HotGameTopic
                                                                                                data)
                                                            {

                                                            }
                                                        });
                                                        recommendView.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        }));
            }
        }
    }

    /**
     * Logs the outcome of a detail load. Ids come from the response's tag when there is one;
     * otherwise they are parsed from detailUrl, and an empty URL returns without logging.
     */
    private void trackDetailView(boolean success,HotGameDetail detail,int code)
    {
        try
        {
            int id =0;
            int position=0;
            int positionIndex=0;
            if(detail != null && detail.tag != null){
                id = detail.tag.tagId;
                position = detail.tag.position;
                positionIndex =  detail.tag.positionIndex;
            }
            else
            {
                // Fall back to the ids carried in the request URL
                if(TextUtils.isEmpty(detailUrl)){
                    return;
                }
                // For a query of categoryId=12&position=3&positionIndex=1 this yields id 12,
                // position 3, index 1; a missing or non-numeric parameter makes parseInt throw,
                // and the catch skips logging.
                Uri uri = Uri.parse(detailUrl);
                id = Integer.parseInt(uri.getQueryParameter("categoryId"));
                position = Integer.parseInt(uri.getQueryParameter("position"));
                positionIndex = Integer.parseInt(uri.getQueryParameter("positionIndex"));

            }
            // Success and failure use different log calls; a failure carries the response code as
            // text, so code 500 is sent as "500".
            if(success)
            {
                FunctionLogSync.recordEventForId(id,position,positionIndex,2,1);
            }
            else
            {
                FunctionLogSync.recordEventWithCodeAndText(id,position,positionIndex,0,2,2, String.valueOf(code));
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The first listed app whose identifier equals the event's package name triggers one full
     * refresh, and the loop stops there.
     */
    @Subscribe
    public void onPackageEvent(PackageEvent event)
    {
        if (adapter != null)
        {
            List<App> list = adapter.getData();
            for (App app : list)
            {
                if (event.packageName.equals(app.identifier))
                {
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }

    }

    /**
     * Matches by App.equals, then copies only isFollow onto the listed instance before refreshing.
     */
    @Subscribe
    public void onFollow(AppFollowEvent event)
    {
        if (adapter != null)
        {
            List<App> list = adapter.getData();
            for (App app : list)
            {
                if (event.app.equals(app))
                {
                    app.isFollow = event.app.isFollow;
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Only top-level comments (parentId 0) change counts: the first app with the target id gains
     * one, or loses one when the comment was deleted.
     */
    @Subscribe
    public void onComment(CommentEvent event)
    {
        if (event.comment.parentId == 0)
        {
            List<App> list = adapter.getData();
            if (list != null)
            {
                for (App app : list)
                {
                    if (app.id == event.targetId)
                    {
                        if (event.deleted)
                        {
                            app.comment -= 1;
                        }
                        else
                        {
                            app.comment += 1;
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }
}
