package com.belrito.market.net;

import c.c.a_2;
import c.c.f;
import c.c.l;
import c.c.o;
import c.c.r;
import c.c.t;
import c.c.x;

import com.belrito.market.bean.AccountDetail;
import com.belrito.market.bean.AdBeanCard;
import com.belrito.market.bean.AddCommentParams;
import com.belrito.market.bean.App;
import com.belrito.market.bean.AppDetailResult;
import com.belrito.market.bean.AppRankResult;
import com.belrito.market.bean.AppRecommendResult;
import com.belrito.market.bean.AppTag;
import com.belrito.market.bean.Apps;
import com.belrito.market.bean.AppsAndNewses;
import com.belrito.market.bean.Banner;
import com.belrito.market.bean.Card;
import com.belrito.market.bean.CheckUpdate;
import com.belrito.market.bean.Comment;
import com.belrito.market.bean.CommentDetailResult;
import com.belrito.market.bean.CommentListResult;
import com.belrito.market.bean.Contributor;
import com.belrito.market.bean.DeleteCollectionParams;
import com.belrito.market.bean.DeleteCommentParams;
import com.belrito.market.bean.DownloadLog;
import com.belrito.market.bean.DownloadResult;
import com.belrito.market.bean.ExchangeLog;
import com.belrito.market.bean.FBLoginResult;
import com.belrito.market.bean.FeaturedResult;
import com.belrito.market.bean.FollowItem;
import com.belrito.market.bean.FunctionLog;
import com.belrito.market.bean.Gift;
import com.belrito.market.bean.GiftCardCollection;
import com.belrito.market.bean.GiftCode;
import com.belrito.market.bean.GiftListResult;
import com.belrito.market.bean.HotGame;
import com.belrito.market.bean.HotGameDetail;
import com.belrito.market.bean.HotGameTopic;
import com.belrito.market.bean.InviteFriends;
import com.belrito.market.bean.InviteFriendsInfo;
import com.belrito.market.bean.LikeCommentParams;
import com.belrito.market.bean.MissionItemListResult;
import com.belrito.market.bean.MissionSummaryDetailResult;
import com.belrito.market.bean.MyAppTag;
import com.belrito.market.bean.MyRecommend;
import com.belrito.market.bean.News;
import com.belrito.market.bean.NewsTagsResult;
import com.belrito.market.bean.Notice;
import com.belrito.market.bean.NoticeBar;
import com.belrito.market.bean.NotificationMessage;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostAppReason;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.PostIndex;
import com.belrito.market.bean.PostInstallApp;
import com.belrito.market.bean.RecommendEarnResult;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.RewardResult;
import com.belrito.market.bean.SignReward;
import com.belrito.market.bean.Startup;
import com.belrito.market.bean.TagsDetailResult;
import com.belrito.market.bean.UploadResult;
import com.belrito.market.bean.ViewLog;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Open API 接口
 */
public interface ApiService {

    /**
     * The msg value is sent as a query parameter on every startup request.
     */
    @f(a = "/api/startup")
    Observable<RequestResult<Startup>> getStartup(@t(a = "msg") int msg);

    @f(a = "/app/recommend")
    Observable<RequestResult<Apps>> getRecommendApps();

    /**
     * pullOption selects the direction of the pull, and minTime and maxTime bound the time window
     * already loaded; the card list is paged by time, not by page number.
     */
    @o(a = "/app/index")
    Observable<RequestResult<Pager<Card>>> getAppIndex(
            @t(a = "pullOption") int pullOption,
            @t(a = "minTime") long minTime,
            @t(a = "maxTime") long maxTime,
            @a_2 PostIndex postIndex);

    @o(a = "/offer/list")
    Observable<RequestResult<MissionSummaryDetailResult>> getOfferList(
            @t(a = "pullOption") int pullOption,
            @a_2 PostCallback postCallback);

    @o(a = "/offer/receive")
    Observable<RequestResult<MissionItemListResult>> receiveOffer(
            @t(a = "taskId") int taskId,
            @t(a = "offerId") int offerId,
            @a_2 PostInstallApp installApp);

    @o(a = "/offer/finish")
    Observable<RequestResult<MissionItemListResult>> finishOffer(
            @t(a = "taskId") int taskId,
            @t(a = "offerId") int offerId,
            @t(a = "finishNums") int finishNums,
            @t(a = "isFailTask") boolean isFailTask,
            @a_2 PostInstallApp installApp);

    @o(a = "/offer/reward")
    Observable<RequestResult<MissionItemListResult>> rewardOffer(
            @t(a = "taskId") int taskId,
            @t(a = "offerId") int offerId);

    @o(a = "/account/apply")
    Observable<RequestResult<Void>> applyContributor();

    @o(a = "/account/applycheck")
    Observable<RequestResult<Contributor>> checkContributor();

    /**
     * This is an absolute URL, so it goes to a different host from every relative path in this
     * interface.
     */
    @f(a = "https://update.appstore.example/checkupdate.ashx")
    Observable<RequestResult<CheckUpdate>> checkUpdate();

    @f(a = "/app/suggest")
    Observable<RequestResult<String[]>> suggestKeywords(@t(a = "keyword") String keyword);

    /**
     * Each search method fixes resType in the path and pairs it with its own result type, so
     * changing the number here also means changing the declared return type.
     */
    @o(a = "/app/search?resType=67")
    Observable<RequestResult<AppsAndNewses>> searchAppsAndNews(
            @t(a = "keyword") String keyword,
            @t(a = "queryType") int queryType);

    /**
     * This resType and its Pager<App> result belong together, as in the mixed search above.
     */
    @o(a = "/app/search?resType=1")
    Observable<RequestResult<Pager<App>>> searchApps(
            @t(a = "keyword") String keyword,
            @t(a = "queryType") int queryType,
            @a_2 PostCallback postCallback);

    @o(a = "/app/search?resType=2")
    Observable<RequestResult<Pager<News>>> searchNews(
            @t(a = "keyword") String keyword,
            @t(a = "queryType") int queryType,
            @t(a = "newsType") int newsType,
            @a_2 PostCallback postCallback);

    /**
     * The query string already carries resType, so callers must not also pass a resType parameter.
     */
    @o(a = "/app/search?resType=64")
    Observable<RequestResult<Pager<News>>> searchResType64(
            @t(a = "keyword") String keyword,
            @t(a = "queryType") int queryType,
            @a_2 PostCallback postCallback);

    @f(a = "/app/hotsearch")
    Observable<RequestResult<HotGame>> getHotSearch();

    /**
     * The whole path comes from the caller, usually a link taken from an earlier response, so no
     * fixed path is declared.
     */
    @f
    Observable<RequestResult<AppRecommendResult>> getAppRecommend(@x String urlPath);

    @o(a = "/app/featured")
    Observable<RequestResult<FeaturedResult>> getFeatured(@a_2 PostCallback postCallback);

    @f(a = "/app/followids")
    Observable<RequestResult<Long[]>> getFollowIds();

    @f(a = "/app/followlist")
    Observable<RequestResult<Pager<App>>> getFollowList();

    @o(a = "/app/follows")
    Observable<RequestResult<Pager<App>>> getFollows(@a_2 PostCallback postCallback);

    /**
     * The position and positionIndex pair also appears on dislikeNews and addCollection; keep the
     * same meaning for all three callers.
     */
    @f(a = "/app/follow")
    Observable<RequestResult<App>> followApp(
            @t(a = "id") long appId,
            @t(a = "followType") int followType,
            @t(a = "identifier") String identifier,
            @t(a = "version") String version,
            @t(a = "position") int position,
            @t(a = "positionIndex") int positionIndex);

    @o(a = "/app/followrank")
    Observable<RequestResult<Pager<App>>> getFollowRank(@a_2 PostCallback postCallback);

    /**
     * Only installTime is added as a query parameter; everything else must already be in urlPath.
     */
    @f
    Observable<RequestResult<GiftListResult>> getGiftListByUrl(
            @x String urlPath, @t(a = "installTime") long installTime);

    @f(a = "/app/giftlist")
    Observable<RequestResult<GiftListResult>> getGiftList(
            @t(a = "appId") long appId,
            @t(a = "installTime") long installTime);

    @f
    Observable<RequestResult<Gift>> getGiftByUrl(@x String urlPath, @t(a = "installTime") long installTime);

    @f
    Observable<RequestResult<HotGameTopic[]>> getHotGameTopicArray(@x String urlPath);

    /**
     * The path comes entirely from urlPath; the empty annotation keeps it from being fixed here.
     */
    @o()
    Observable<RequestResult<Pager<HotGameTopic>>> getHotGameTopics(
            @x String urlPath,
            @a_2 PostCallback postCallback);

    @o
    Observable<RequestResult<HotGameDetail>> getHotGameDetailByUrl(
            @x String urlPath,
            @a_2 PostCallback postCallback);

    /**
     * This and getGift share /app/getgift; this one returns the code, while the one with an email
     * parameter returns no data.
     */
    @f(a = "/app/getgift")
    Observable<RequestResult<GiftCode>> getGiftCode(@t(a = "giftId") long giftId, @t(a = "installTime") long installTime);

    /**
     * Same path as getGiftCode, and the extra email parameter is the only difference in the
     * request.
     */
    @f(a = "/app/getgift")
    Observable<RequestResult<Void>> getGift(
            @t(a = "giftId") long giftId,
            @t(a = "installTime") long installTime,
            @t(a = "email") String email);

    @f(a = "/app/game")
    Observable<RequestResult<HotGame[]>> getGames();

    @o(a = "/app/reason")
    Observable<RequestResult<Void>> reportApp(@a_2 PostAppReason reportBean);

    @f(a = "/app/banner")
    Observable<RequestResult<Banner[]>> getBanners();

    @o(a = "/app/video")
    Observable<RequestResult<Pager<Card>>> getVideoIndex(
            @t(a = "pullOption") int pullOption,
            @t(a = "minTime") long minTime,
            @t(a = "maxTime") long maxTime,
            @a_2 PostIndex postIndex);

    /**
     * The parameter is named pgName, but it is sent under the key "page".
     */
    @f(a = "/api/ad")
    Observable<RequestResult<AdBeanCard>> getAd(@t(a = "page") int pgName);

    @f(a = "/notice/bar")
    Observable<RequestResult<NoticeBar>> getNoticeBar();

    /**
     * As in getAd, pgName is sent as "page".
     */
    @f(a = "/notice/get")
    Observable<RequestResult<Notice>> getNotice(@t(a = "page") int pgName);

    @f(a = "/notice/detail")
    Observable<RequestResult<Void>> getNoticeDetail(
            @t(a = "id") int id,
            @t(a = "type") int type);

    @o(a = "/news/list")
    Observable<RequestResult<Pager<News>>> getNewsList(
            @t(a = "appId") long appId,
            @t(a = "newsType") int newsType,
            @t(a = "pullOption") int pullOption,
            @a_2 PostCallback postCallback);

    @f
    Observable<RequestResult<News>> getNews(@x String newUrl);

    @f(a = "/news/agree")
    Observable<RequestResult<Void>> agreeNews(@t(a = "id") long newsId);

    @f(a = "/news/dislike")
    Observable<RequestResult<Void>> dislikeNews(
            @t(a = "id") long newsId,
            @t(a = "reason") String reason,
            @t(a = "position") int position,
            @t(a = "positionIndex") int positionIndex);

    @o(a = "/news/tagsdetail")
    Observable<RequestResult<TagsDetailResult>> getNewsTagsDetail(
            @t(a = "appId") long appId,
            @t(a = "parentTagId") long parentTagId,
            @t(a = "tagId") long tagId,
            @a_2 PostCallback postCallback);

    @f(a = "/news/tags")
    Observable<RequestResult<NewsTagsResult>> getNewsTags(
            @t(a = "appId") long appId,
            @t(a = "isExcellent") boolean isExcellent);

    @f
    Observable<RequestResult<AppDetailResult>> getAppDetailByUrl(@x String appDetailPath);

    @f
    Observable<RequestResult<Map<String, String>>> getStringMap(@x String path);

    /**
     * This and getCommentListResult call the same path and parse the response into different
     * types, so both must match what the server returns.
     */
    @o(a = "/comment/lists")
    Observable<RequestResult<Pager<Comment>>> getCommentLists(
            @t(a = "id") long appId,
            @t(a = "resType") int resType,
            @a_2 PostCallback postCallback);

    /**
     * Same request as getCommentLists, but parsed as CommentListResult.
     */
    @o(a = "/comment/lists")
    Observable<RequestResult<CommentListResult>> getCommentListResult(
            @t(a = "id") long appId,
            @t(a = "resType") int resType,
            @a_2 PostCallback postCallback);

    @o
    Observable<RequestResult<CommentDetailResult>> getCommentDetailByUrl(
            @x String urlPath,
            @a_2 PostCallback postCallback);

    @o(a = "/comment/add")
    Observable<RequestResult<Comment>> addComment(@a_2 AddCommentParams addParams);

    @o(a = "/comment/delete")
    Observable<RequestResult<Void>> deleteComment(@a_2 DeleteCommentParams deleteParams);

    @o(a = "/comment/praise")
    Observable<RequestResult<Void>> praiseComment(@a_2 LikeCommentParams dianZanParams);

    @o(a = "/comment/detail")
    Observable<RequestResult<CommentDetailResult>> getCommentDetail(
            @t(a = "commentId") long commentId,
            @t(a = "resId") long resId,
            @t(a = "resType") int resType,
            @a_2 PostCallback postCallback);

    /**
     * Each map entry becomes one named part, and the map key is used as the part name.
     */
    @l
    @o(a = "/recommend/add")
    Observable<RequestResult<Void>> addRecommend(@r Map<String, RequestBody> params);

    @f(a = "/account/sign")
    Observable<RequestResult<SignReward>> sign();

    @f
    Observable<RequestResult<SignReward>> getSignReward(@x String path);

    /**
     * The pushToken argument is sent under the query key "session".
     */
    @f(a = "/account/logout")
    Observable<RequestResult<Void>> logout(@t(a = "userId") long userId, @t(a = "session") String pushToken);

    /**
     * The whole list is sent in one body, so an empty list still makes a request.
     */
    @o(a = "/app/batchfollow")
    Observable<RequestResult<Void>> batchFollow(@a_2 List<FollowItem> followItems);

    /**
     * The result type has no type argument, so callers get the payload without typed parsing.
     */
    @f
    Observable<RequestResult> getRawResult(@x String path);

    /**
     * A raw Collection is sent as the body, and its elements are serialized as they are.
     */
    @o(a = "/app/install")
    Observable<RequestResult<Void>> reportInstall(@a_2 Collection collection);

    @f(a = "/invite/info")
    Observable<RequestResult<InviteFriendsInfo>> getInviteInfo();

    @f(a = "/invite/friends")
    Observable<RequestResult<InviteFriends>> getInviteFriends();

    @f(a = "/invite/reward")
    Observable<RequestResult<Integer>> rewardInvite(
            @t(a = "code") String code,
            @t(a = "refuse") boolean isRefuse);

    /**
     * Statistics are sent in batches, one body per list.
     */
    @o(a = "/stat/viewlogbatch")
    Observable<RequestResult<Void>> logViewBatch(@a_2 List<ViewLog> logs);

    @o(a = "/stat/functionlogbatch")
    Observable<RequestResult<Void>> logFunctionBatch(@a_2 List<FunctionLog> logs);

    @f(a = "/stat/viewlog")
    Observable<RequestResult<Void>> logViewStat(
            @t(a = "id") long id,
            @t(a = "resType") int resType,
            @t(a = "fromId") long fromId,
            @t(a = "startTime") long startTime,
            @t(a = "endTime") long endTime);

    @f(a = "/stat/referrer")
    Observable<RequestResult<Void>> reportReferrer(@t(a = "referrer") String referrer);

    @o(a = "/stat/downloadlogbatch")
    Observable<RequestResult<Void>> logDownloadBatch(@a_2 List<DownloadLog> logs);

    @o(a = "/collection/my")
    Observable<RequestResult<Pager<News>>> getMyCollection(@a_2 PostCallback postCallback);

    @f(a = "/collection/add")
    Observable<RequestResult<Void>> addCollection(
            @t(a = "id") long id,
            @t(a = "position") int position,
            @t(a = "positionIndex") int positionIndex);

    @o(a = "/collection/del")
    Observable<RequestResult<Void>> deleteCollections(@a_2 List<DeleteCollectionParams> collectionParamses);

    @o(a = "/recommend/my")
    Observable<RequestResult<Pager<MyRecommend>>> getMyRecommends(
            @t(a = "status") int status,
            @a_2 PostCallback postCallback);

    @o(a = "/recommend/earnings")
    Observable<RequestResult<RecommendEarnResult>> getRecommendEarnings(@a_2 PostCallback postCallback);

    @o(a = "/app/rank")
    Observable<RequestResult<AppRankResult>> getAppRank(
            @t(a = "rankType") int rankType,
            @a_2 PostCallback postCallback);

    @f(a = "/tag/my")
    Observable<RequestResult<MyAppTag>> getMyAppTags(@t(a = "appId") long appId);

    @f(a = "/tag/list")
    Observable<RequestResult<List<AppTag>>> getAppTags(@t(a = "appId") long appId);

    @f(a = "/tag/add")
    Observable<RequestResult<AppTag>> addAppTag(
            @t(a = "appId") long appId,
            @t(a = "tagName") String tagName);

    @f(a = "/tag/vote")
    Observable<RequestResult<Void>> voteTag(
            @t(a = "appId") long appId,
            @t(a = "tagId") long tagId);

    @f(a = "/tag/votecancel")
    Observable<RequestResult<Void>> cancelVoteTag(
            @t(a = "appId") long appId,
            @t(a = "tagId") long tagId);

    @f(a = "/tag/del")
    Observable<RequestResult<Void>> deleteAppTag(
            @t(a = "appId") long appId,
            @t(a = "tagId") long tagId);

    @o(a = "/message/list")
    Observable<RequestResult<Pager<NotificationMessage>>> getMessageList(
            @t(a = "messageType") int messageType,
            @a_2 PostCallback postCallback);

    @f(a = "/message/count")
    Observable<RequestResult<Map<String, Integer>>> getMessageCount(
            @t(a = "isRead") boolean isRead,
            @t(a = "messageType") int messageType);

    /**
     * The fixed query matches getMessageCount(false, 0), so both must change together if the
     * server's parameters change.
     */
    @f(a = "/message/count?isRead=false&messageType=0")
    Observable<RequestResult<Map<String, Integer>>> getUnreadMessageCount();

    @f(a = "/message/token")
    Observable<RequestResult<Void>> registerMessageToken(@t(a = "token") String token);

    @f
    Observable<RequestResult<DownloadResult>> getDownloadResult(@x String path);

    /**
     * code is the coupon code to redeem.
     */
    @f(a = "/account/exchange")
    /**
     * @param code : 优惠码
     * */
    Observable<RequestResult<RewardResult>> exchangeCode(@t(a = "code") String code);

    /**
     * Returns the list of activities.
     */
    @f(a = "/account/activity")
    Observable<RequestResult<RewardResult[]>> getActivities(); // 活动列表

    @f(a = "/account/fb/callback")
    Observable<RequestResult<FBLoginResult>> facebookCallback(@t(a = "accessToken") String accessToken);

    @o(a = "/account/detail")
    Observable<RequestResult<Pager<AccountDetail>>> getAccountDetails(
            @t(a = "isIncome") int isIncome,
            @a_2 PostCallback postCallback);

    @o(a = "/app/exchangelist")
    Observable<RequestResult<Pager<GiftCardCollection>>> getExchangeList(
            @t(a = "giftType") int giftType,
            @a_2 PostCallback postCallback);

    @f(a = "/gift/exchangelog")
    Observable<RequestResult<ExchangeLog[]>> getExchangeLogs();

    @f(a = "/gift/bespeak")
    Observable<RequestResult<Void>> bespeakGift(@t(a = "giftId") long giftId);

    /**
     * As in addRecommend, each map key names one uploaded part.
     */
    @l
    @o(a = "/api/upload")
    Observable<RequestResult<UploadResult>> uploadFiles(@r Map<String, RequestBody> map);
}
