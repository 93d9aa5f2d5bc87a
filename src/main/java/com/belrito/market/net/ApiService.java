/*
 * Declares the market's HTTP endpoints as a Retrofit interface. Retrofit builds the implementation
 * and turns each call into a request. The path comes from the annotation or from an @Url argument,
 * @Query arguments become query parameters, and an @Body object is serialized by the configured
 * converter. Every method returns an RxJava 1 Observable of RequestResult, so nothing is sent
 * until it is subscribed, and the response is parsed into the declared type parameter. Annotated
 * paths start with a slash, so they resolve against the host root of the base URL.
 * RequestResultTransformer in the same package takes these observables and turns failures into
 * error codes.
 */
package com.belrito.market.net;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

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
     * The int is written as the msg query parameter, e.g. 1 gives /api/startup?msg=1.
     */
    @GET("/api/startup")
    Observable<RequestResult<Startup>> getStartup(@Query("msg") int msg);

    @GET("/app/recommend")
    Observable<RequestResult<Apps>> getRecommendApps();

    /**
     * pullOption, minTime and maxTime go in the query string, while postIndex is serialized into
     * the request body. getVideoIndex at /app/video takes the same four arguments and returns the
     * same Pager of Card.
     */
    @POST("/app/index")
    Observable<RequestResult<Pager<Card>>> getAppIndex(
            @Query("pullOption") int pullOption,
            @Query("minTime") long minTime,
            @Query("maxTime") long maxTime,
            @Body PostIndex postIndex);

    @POST("/offer/list")
    Observable<RequestResult<MissionSummaryDetailResult>> getOfferList(
            @Query("pullOption") int pullOption,
            @Body PostCallback postCallback);

    /**
     * receiveOffer, finishOffer and rewardOffer each name the item by the taskId and offerId pair
     * and return a MissionItemListResult. finishOffer also sends finishNums and isFailTask, which
     * Retrofit writes as true or false.
     */
    @POST("/offer/receive")
    Observable<RequestResult<MissionItemListResult>> receiveOffer(
            @Query("taskId") int taskId,
            @Query("offerId") int offerId,
            @Body PostInstallApp installApp);

    @POST("/offer/finish")
    Observable<RequestResult<MissionItemListResult>> finishOffer(
            @Query("taskId") int taskId,
            @Query("offerId") int offerId,
            @Query("finishNums") int finishNums,
            @Query("isFailTask") boolean isFailTask,
            @Body PostInstallApp installApp);

    @POST("/offer/reward")
    Observable<RequestResult<MissionItemListResult>> rewardOffer(
            @Query("taskId") int taskId,
            @Query("offerId") int offerId);

    /**
     * The data type is Void, so only status fields such as code and errorDesc carry information.
     */
    @POST("/account/apply")
    Observable<RequestResult<Void>> applyContributor();

    @POST("/account/applycheck")
    Observable<RequestResult<Contributor>> checkContributor();

    /**
     * The URL is DeviceInfo.checkUpdateUrl, an absolute URL, so it goes to a different host from
     * every relative path in this interface.
     */
    @GET
    Observable<RequestResult<CheckUpdate>> checkUpdate(@Url String url);

    /**
     * Retrofit URL-encodes the keyword as a query value, and the suggestions come back as a String
     * array.
     */
    @GET("/app/suggest")
    Observable<RequestResult<String[]>> suggestKeywords(@Query("keyword") String keyword);

    @POST("/app/search?resType=67")
    Observable<RequestResult<AppsAndNewses>> searchAppsAndNews(
            @Query("keyword") String keyword,
            @Query("queryType") int queryType);

    @POST("/app/search?resType=1")
    Observable<RequestResult<Pager<App>>> searchApps(
            @Query("keyword") String keyword,
            @Query("queryType") int queryType,
            @Body PostCallback postCallback);

    @POST("/app/search?resType=2")
    Observable<RequestResult<Pager<News>>> searchNews(
            @Query("keyword") String keyword,
            @Query("queryType") int queryType,
            @Query("newsType") int newsType,
            @Body PostCallback postCallback);

    @POST("/app/search?resType=64")
    Observable<RequestResult<Pager<News>>> searchResType64(
            @Query("keyword") String keyword,
            @Query("queryType") int queryType,
            @Body PostCallback postCallback);

    @GET("/app/hotsearch")
    Observable<RequestResult<HotGame>> getHotSearch();

    @GET
    Observable<RequestResult<AppRecommendResult>> getAppRecommend(@Url String urlPath);

    @POST("/app/featured")
    Observable<RequestResult<FeaturedResult>> getFeatured(@Body PostCallback postCallback);

    @GET("/app/followids")
    Observable<RequestResult<Long[]>> getFollowIds();

    @GET("/app/followlist")
    Observable<RequestResult<Pager<App>>> getFollowList();

    @POST("/app/follows")
    Observable<RequestResult<Pager<App>>> getFollows(@Body PostCallback postCallback);

    /**
     * All six values are GET query parameters. Retrofit omits a null identifier or version from
     * the URL, while the primitive values are always written.
     */
    @GET("/app/follow")
    Observable<RequestResult<App>> followApp(
            @Query("id") long appId,
            @Query("followType") int followType,
            @Query("identifier") String identifier,
            @Query("version") String version,
            @Query("position") int position,
            @Query("positionIndex") int positionIndex);

    @POST("/app/followrank")
    Observable<RequestResult<Pager<App>>> getFollowRank(@Body PostCallback postCallback);

    /**
     * The installTime parameter is appended to whatever query string the caller's path already
     * carries.
     */
    @GET
    Observable<RequestResult<GiftListResult>> getGiftListByUrl(
            @Url String urlPath, @Query("installTime") long installTime);

    /**
     * Returns the same GiftListResult as getGiftListByUrl, but the path is fixed and the app is
     * named by appId.
     */
    @GET("/app/giftlist")
    Observable<RequestResult<GiftListResult>> getGiftList(
            @Query("appId") long appId,
            @Query("installTime") long installTime);

    @GET
    Observable<RequestResult<Gift>> getGiftByUrl(@Url String urlPath, @Query("installTime") long installTime);

    @GET
    Observable<RequestResult<HotGameTopic[]>> getHotGameTopicArray(@Url String urlPath);

    @POST()
    Observable<RequestResult<Pager<HotGameTopic>>> getHotGameTopics(
            @Url String urlPath,
            @Body PostCallback postCallback);

    @POST
    Observable<RequestResult<HotGameDetail>> getHotGameDetailByUrl(
            @Url String urlPath,
            @Body PostCallback postCallback);

    /**
     * getGiftCode and getGift both call /app/getgift with giftId and installTime. getGift adds an
     * email parameter and declares a Void result, so only its status fields are read.
     */
    @GET("/app/getgift")
    Observable<RequestResult<GiftCode>> getGiftCode(@Query("giftId") long giftId, @Query("installTime") long installTime);

    @GET("/app/getgift")
    Observable<RequestResult<Void>> getGift(
            @Query("giftId") long giftId,
            @Query("installTime") long installTime,
            @Query("email") String email);

    @GET("/app/game")
    Observable<RequestResult<HotGame[]>> getGames();

    @POST("/app/reason")
    Observable<RequestResult<Void>> reportApp(@Body PostAppReason reportBean);

    @GET("/app/banner")
    Observable<RequestResult<Banner[]>> getBanners();

    @POST("/app/video")
    Observable<RequestResult<Pager<Card>>> getVideoIndex(
            @Query("pullOption") int pullOption,
            @Query("minTime") long minTime,
            @Query("maxTime") long maxTime,
            @Body PostIndex postIndex);

    /**
     * The argument is named pgName but is sent under the query key page, as in getNotice.
     */
    @GET("/api/ad")
    Observable<RequestResult<AdBeanCard>> getAd(@Query("page") int pgName);

    @GET("/notice/bar")
    Observable<RequestResult<NoticeBar>> getNoticeBar();

    @GET("/notice/get")
    Observable<RequestResult<Notice>> getNotice(@Query("page") int pgName);

    @GET("/notice/detail")
    Observable<RequestResult<Void>> getNoticeDetail(
            @Query("id") int id,
            @Query("type") int type);

    /**
     * Paging is driven by pullOption and the PostCallback body, while appId and newsType are sent
     * as query parameters alongside them.
     */
    @POST("/news/list")
    Observable<RequestResult<Pager<News>>> getNewsList(
            @Query("appId") long appId,
            @Query("newsType") int newsType,
            @Query("pullOption") int pullOption,
            @Body PostCallback postCallback);

    @GET
    Observable<RequestResult<News>> getNews(@Url String newUrl);

    @GET("/news/agree")
    Observable<RequestResult<Void>> agreeNews(@Query("id") long newsId);

    /**
     * Retrofit URL-encodes the reason string and drops it from the query when it is null.
     */
    @GET("/news/dislike")
    Observable<RequestResult<Void>> dislikeNews(
            @Query("id") long newsId,
            @Query("reason") String reason,
            @Query("position") int position,
            @Query("positionIndex") int positionIndex);

    @POST("/news/tagsdetail")
    Observable<RequestResult<TagsDetailResult>> getNewsTagsDetail(
            @Query("appId") long appId,
            @Query("parentTagId") long parentTagId,
            @Query("tagId") long tagId,
            @Body PostCallback postCallback);

    @GET("/news/tags")
    Observable<RequestResult<NewsTagsResult>> getNewsTags(
            @Query("appId") long appId,
            @Query("isExcellent") boolean isExcellent);

    @GET
    Observable<RequestResult<AppDetailResult>> getAppDetailByUrl(@Url String appDetailPath);

    /**
     * Parses the data as a map from string keys to string values, for a path the caller supplies.
     */
    @GET
    Observable<RequestResult<Map<String, String>>> getStringMap(@Url String path);

    /**
     * getCommentLists and getCommentListResult send identical requests and differ only in how the
     * converter reads the data: a Pager of Comment versus a CommentListResult. The argument named
     * appId is sent under the key id.
     */
    @POST("/comment/lists")
    Observable<RequestResult<Pager<Comment>>> getCommentLists(
            @Query("id") long appId,
            @Query("resType") int resType,
            @Body PostCallback postCallback);

    @POST("/comment/lists")
    Observable<RequestResult<CommentListResult>> getCommentListResult(
            @Query("id") long appId,
            @Query("resType") int resType,
            @Body PostCallback postCallback);

    @POST
    Observable<RequestResult<CommentDetailResult>> getCommentDetailByUrl(
            @Url String urlPath,
            @Body PostCallback postCallback);

    @POST("/comment/add")
    Observable<RequestResult<Comment>> addComment(@Body AddCommentParams addParams);

    @POST("/comment/delete")
    Observable<RequestResult<Void>> deleteComment(@Body DeleteCommentParams deleteParams);

    @POST("/comment/praise")
    Observable<RequestResult<Void>> praiseComment(@Body LikeCommentParams dianZanParams);

    @POST("/comment/detail")
    Observable<RequestResult<CommentDetailResult>> getCommentDetail(
            @Query("commentId") long commentId,
            @Query("resId") long resId,
            @Query("resType") int resType,
            @Body PostCallback postCallback);

    /**
     * Each map entry becomes one multipart part named by its key, with the RequestBody as its
     * content, so the caller builds the bodies and their media types.
     */
    @Multipart
    @POST("/recommend/add")
    Observable<RequestResult<Void>> addRecommend(@PartMap Map<String, RequestBody> params);

    @GET("/account/sign")
    Observable<RequestResult<SignReward>> sign();

    @GET
    Observable<RequestResult<SignReward>> getSignReward(@Url String path);

    /**
     * The pushToken argument is sent under the query key session, together with userId.
     */
    @GET("/account/logout")
    Observable<RequestResult<Void>> logout(@Query("userId") long userId, @Query("session") String pushToken);

    /**
     * The whole list is serialized as the body, so an empty list still sends a request.
     */
    @POST("/app/batchfollow")
    Observable<RequestResult<Void>> batchFollow(@Body List<FollowItem> followItems);

    /**
     * Declared with the raw RequestResult type, so the payload type is left unspecified and the
     * converter cannot map it onto a particular bean.
     */
    @GET
    Observable<RequestResult> getRawResult(@Url String path);

    /**
     * Takes a raw Collection, so the converter serializes whatever elements it holds at run time.
     */
    @POST("/app/install")
    Observable<RequestResult<Void>> reportInstall(@Body Collection collection);

    @GET("/invite/info")
    Observable<RequestResult<InviteFriendsInfo>> getInviteInfo();

    @GET("/invite/friends")
    Observable<RequestResult<InviteFriends>> getInviteFriends();

    @GET("/invite/reward")
    Observable<RequestResult<Integer>> rewardInvite(
            @Query("code") String code,
            @Query("refuse") boolean isRefuse);

    /**
     * The batch statistics methods post a whole list of logs as the body. logViewStat instead
     * sends a single view record as query parameters.
     */
    @POST("/stat/viewlogbatch")
    Observable<RequestResult<Void>> logViewBatch(@Body List<ViewLog> logs);

    @POST("/stat/functionlogbatch")
    Observable<RequestResult<Void>> logFunctionBatch(@Body List<FunctionLog> logs);

    @GET("/stat/viewlog")
    Observable<RequestResult<Void>> logViewStat(
            @Query("id") long id,
            @Query("resType") int resType,
            @Query("fromId") long fromId,
            @Query("startTime") long startTime,
            @Query("endTime") long endTime);

    @GET("/stat/referrer")
    Observable<RequestResult<Void>> reportReferrer(@Query("referrer") String referrer);

    @POST("/stat/downloadlogbatch")
    Observable<RequestResult<Void>> logDownloadBatch(@Body List<DownloadLog> logs);

    @POST("/collection/my")
    Observable<RequestResult<Pager<News>>> getMyCollection(@Body PostCallback postCallback);

    /**
     * Adding sends id, position and positionIndex as GET parameters. Deleting goes the other way,
     * posting a list of DeleteCollectionParams to /collection/del.
     */
    @GET("/collection/add")
    Observable<RequestResult<Void>> addCollection(
            @Query("id") long id,
            @Query("position") int position,
            @Query("positionIndex") int positionIndex);

    @POST("/collection/del")
    Observable<RequestResult<Void>> deleteCollections(@Body List<DeleteCollectionParams> collectionParamses);

    @POST("/recommend/my")
    Observable<RequestResult<Pager<MyRecommend>>> getMyRecommends(
            @Query("status") int status,
            @Body PostCallback postCallback);

    @POST("/recommend/earnings")
    Observable<RequestResult<RecommendEarnResult>> getRecommendEarnings(@Body PostCallback postCallback);

    @POST("/app/rank")
    Observable<RequestResult<AppRankResult>> getAppRank(
            @Query("rankType") int rankType,
            @Body PostCallback postCallback);

    /**
     * Every tag call is keyed on appId. voteTag, cancelVoteTag and deleteAppTag add a tagId, while
     * addAppTag sends the URL-encoded tag name instead.
     */
    @GET("/tag/my")
    Observable<RequestResult<MyAppTag>> getMyAppTags(@Query("appId") long appId);

    @GET("/tag/list")
    Observable<RequestResult<List<AppTag>>> getAppTags(@Query("appId") long appId);

    @GET("/tag/add")
    Observable<RequestResult<AppTag>> addAppTag(
            @Query("appId") long appId,
            @Query("tagName") String tagName);

    @GET("/tag/vote")
    Observable<RequestResult<Void>> voteTag(
            @Query("appId") long appId,
            @Query("tagId") long tagId);

    @GET("/tag/votecancel")
    Observable<RequestResult<Void>> cancelVoteTag(
            @Query("appId") long appId,
            @Query("tagId") long tagId);

    @GET("/tag/del")
    Observable<RequestResult<Void>> deleteAppTag(
            @Query("appId") long appId,
            @Query("tagId") long tagId);

    @POST("/message/list")
    Observable<RequestResult<Pager<NotificationMessage>>> getMessageList(
            @Query("messageType") int messageType,
            @Body PostCallback postCallback);

    @GET("/message/count")
    Observable<RequestResult<Map<String, Integer>>> getMessageCount(
            @Query("isRead") boolean isRead,
            @Query("messageType") int messageType);

    /**
     * Sends the same request as getMessageCount(false, 0), with both values fixed in the path.
     */
    @GET("/message/count?isRead=false&messageType=0")
    Observable<RequestResult<Map<String, Integer>>> getUnreadMessageCount();

    @GET("/message/token")
    Observable<RequestResult<Void>> registerMessageToken(@Query("token") String token);

    @GET
    Observable<RequestResult<DownloadResult>> getDownloadResult(@Url String path);

    @GET("/account/exchange")
    /**
     * @param code : 优惠码
     * */
    Observable<RequestResult<RewardResult>> exchangeCode(@Query("code") String code);

    @GET("/account/activity")
    Observable<RequestResult<RewardResult[]>> getActivities(); // 活动列表

    /**
     * The access token is passed as the accessToken query parameter of a GET.
     */
    @GET("/account/fb/callback")
    Observable<RequestResult<FBLoginResult>> facebookCallback(@Query("accessToken") String accessToken);

    /**
     * isIncome is an int rather than a boolean, so it is written as a number in the query.
     */
    @POST("/account/detail")
    Observable<RequestResult<Pager<AccountDetail>>> getAccountDetails(
            @Query("isIncome") int isIncome,
            @Body PostCallback postCallback);

    @POST("/app/exchangelist")
    Observable<RequestResult<Pager<GiftCardCollection>>> getExchangeList(
            @Query("giftType") int giftType,
            @Body PostCallback postCallback);

    @GET("/gift/exchangelog")
    Observable<RequestResult<ExchangeLog[]>> getExchangeLogs();

    @GET("/gift/bespeak")
    Observable<RequestResult<Void>> bespeakGift(@Query("giftId") long giftId);

    /**
     * Uses the same multipart pattern as addRecommend, but the response data is parsed as an
     * UploadResult.
     */
    @Multipart
    @POST("/api/upload")
    Observable<RequestResult<UploadResult>> uploadFiles(@PartMap Map<String, RequestBody> map);
}
