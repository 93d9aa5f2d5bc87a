/*
 * Builds and posts the app's status-bar notifications: push messages and an ongoing toolbar that
 * shows daily coin progress. Push payloads enter through handleNotificationMessage, either
 * directly or after the full payload is fetched from a url. showMessageNotification then checks
 * the time window, logs the event, maps pageName to a target Intent and passes it to
 * showNotification or showBigNotification. Those two post the text at once, then fill in images
 * with Glide and re-post under the same id. The toolbar uses id 0, while push messages take ids
 * from a counter that starts at 1.
 */
package com.belrito.market.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.belrito.commonlib.util.DeviceUtils;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.market.R;
import com.belrito.market.bean.HotGameTopic;
import com.belrito.market.bean.NoticeBar;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.account.MyGameActivity;
import com.belrito.market.ui.app.AppDetailActivity;
import com.belrito.market.ui.common.WebActivity;
import com.belrito.market.ui.gift.GiftDetailActivity;
import com.belrito.market.ui.gift.GiftListActivity;
import com.belrito.market.ui.hotgame.HotGameDetailActivity;
import com.belrito.market.ui.main.MainActivity;
import com.belrito.market.ui.news.NewsDetailActivity;
import com.belrito.market.ui.news.NewsWebActivity;
import com.belrito.market.ui.share.InviteFriendsActivity;
import com.belrito.market.util.NumberFormatter;
import com.belrito.market.util.ResourceParser;
import com.belrito.market.util.ShortcutBadgeUtils;

import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NotificationHelper {
    /**
     * Boolean extra put on every Intent the toolbar fires, so MainActivity can tell that the
     * launch came from the notification.
     */
    public static final String flagFromNotification="flag_from_notification";
    /**
     * Integer extra naming which toolbar button was tapped: 1 for search, 3 for the side menu and
     * 2 for settings, as set in showFixedNotification.
     */
    public static final String flagFromNotificationPosition="flag_from_notification_position";
    /**
     * Id reserved for the ongoing toolbar. showFixedNotification posts under it and
     * cancelFixedNotification removes it, so each repost replaces the toolbar in place.
     */
    private static final int fixedNotificationId=0;
    /**
     * Next id for push notifications. Each value is both the notify id and the PendingIntent
     * request code, which keeps every notification's tap intent separate; with a shared request
     * code, FLAG_UPDATE_CURRENT would rewrite the extras of earlier notifications that target the
     * same activity.
     */
    private static int notificationCounter=1;

    /**
     * Posts a collapsed-only notification showing content, where a tap starts intent; the icon
     * from imageUrl is filled in afterwards.
     */
    public static void showNotification(final Context context, Intent intent, final String imageUrl, String title, String content) {

        final RemoteViews smallViews = new RemoteViews(context.getPackageName(), R.layout.small_notification);
        smallViews.setTextViewText(R.id.tv_content, content);

        // Post-increment, so the first call gets 1, the next 2, and so on.
        final int id = notificationCounter++;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The caller's Intent is changed in place; NEW_TASK lets it be started from a context that
        // is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Priority 2 equals NotificationCompat.PRIORITY_MAX, and auto-cancel removes the
        // notification once it is tapped.
        builder.setContentTitle(title)
                .setSmallIcon(R.drawable.ic_notification)
                .setContent(smallViews)
                .setAutoCancel(true)
                .setPriority(2)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        final Notification notification = builder.build();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted before the image loads so the text appears at once; the icon slot stays empty
        // until Glide finishes.
        manager.notify(id, notification);

        // Glide's into() must be called on the main thread, so the load is queued through
        // TaskRunner.postMain rather than run on the caller's thread.
        TaskRunner.postMain(new Runnable() {
            @Override public void run() {
                // NotificationTarget puts the loaded bitmap into iv_icon of smallViews and
                // re-notifies under the same id, updating the visible notification. The
                // application context keeps the load from being tied to an activity's lifecycle.
                NotificationTarget target = new NotificationTarget(context, smallViews,
                        R.id.iv_icon, notification, id);
                Glide.with(context.getApplicationContext())
                        .load(imageUrl)
                        .asBitmap()
                        .into(target);
            }
        });
    }

    /**
     * Removes only the toolbar posted under id 0; push notifications use other ids and stay.
     */
    public static void cancelFixedNotification(Context context){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(fixedNotificationId);
    }


    // Fetches today's coin progress and shows it in the fixed notification
    public static void showNoticeBar(final Context context) {
        // Skipped entirely while the notice_bar_btn preference is true; when the key is unset, the
        // default false lets the request go out.
        if(!PrefUtils.getBoolean("notice_bar_btn",false)){
            NetUtils.getApiService().getNoticeBar().compose(new RequestResultTransformer<NoticeBar>()).subscribe(new Action1<RequestResult<NoticeBar>>() {
                @Override
                public void call(RequestResult<NoticeBar> result) {
                    // Only a success code with a body updates the toolbar; any other result leaves
                    // the current toolbar as it is.
                    if (result.code == 0 && result.result!=null) {
                        SpannableStringBuilder builder;
                        // Picks one of three texts by progress. A score of zero or less means not
                        // started, a score below the limit is shown as a number, and anything else
                        // means finished. For example, dailyScore 50 with limitScore 100 takes the
                        // middle branch, and 100 with limit 100 takes the last.
                        if ( result.result.dailyScore <= 0) {
                            String unStart = context.getResources().getString(R.string.notice_bar_title_unStart);
                            builder = new SpannableStringBuilder(unStart);
                        }else if(result.result.dailyScore < result.result.limitScore){
                            String unfinished = context.getResources().getString(R.string.notice_bar_title_unfinished, NumberFormatter.formatNumber(result.result.dailyScore));
                            builder = new SpannableStringBuilder(unfinished);
                            // Finds where the formatted score landed in the template so that only
                            // that number is colored orange. indexOf takes the first occurrence,
                            // and a start of -1 leaves the text uncolored.
                            int start = unfinished.indexOf(NumberFormatter.formatNumber(result.result.dailyScore));
                            if (start != -1) {
                                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange_coin_number)), start, start + NumberFormatter.formatNumber(result.result.dailyScore).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            String unfinished = context.getResources().getString(R.string.notice_bar_title_finished);
                            builder = new SpannableStringBuilder(unfinished);
                        }
                        // Reposts under the fixed id, so the toolbar text is replaced rather than
                        // duplicated.
                        showFixedNotification(context,builder);
                        // Records an analytics event through FunctionLogSync after each toolbar
                        // update.
                        FunctionLogSync.recordEvent(40001781,22,1);
                    }
                }
            });
        }

    }


    /**
     * Builds the ongoing toolbar with five tap targets, each opening MainActivity with
     * flagFromNotification set.
     */
    private static void showFixedNotification(Context context ,SpannableStringBuilder builder) {
        RemoteViews remoteViews;
        // EMUI and MIUI devices get a separate layout, and both layouts share the tv_content id.
        if(DeviceUtils.isEmui()||DeviceUtils.isMiui()){
            remoteViews= new RemoteViews(context.getPackageName(), R.layout.fixed_notifycation_miui8_layout);
        }else{
            remoteViews= new RemoteViews(context.getPackageName(), R.layout.fixed_notifycation_layout);
        }
        remoteViews.setTextViewText(R.id.tv_content, builder);

        NotificationCompat.Builder builder2 = new NotificationCompat.Builder(context);

        Intent intent=new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(flagFromNotification,true);
        intent.setAction("search");
        intent.putExtra(flagFromNotificationPosition,1);//搜索
        // All five PendingIntents use request code 0 and the same component, so only their actions
        // (search, find, earn, openMenu, setting) keep them distinct. Two buttons with the same
        // action would share one intent carrying the later extras.
        remoteViews.setOnClickPendingIntent(R.id.fixed_notification_searchGame, PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent2=new Intent(context, MainActivity.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.setAction("find");
        intent2.putExtra(flagFromNotification,true);
        // Tab index 2 opens the discover tab; the earn button below passes 3 instead.
        intent2.putExtra("open_main_activity_tab_index",2);//发现
        remoteViews.setOnClickPendingIntent(R.id.fixed_notification_findGame, PendingIntent.getActivity(context, 0,
                intent2, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent3=new Intent(context, MainActivity.class);
        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent3.setAction("earn");
        intent3.putExtra(flagFromNotification,true);
        intent3.putExtra("open_main_activity_tab_index",3);//任务

        remoteViews.setOnClickPendingIntent(R.id.notification_small_image_layout, PendingIntent.getActivity(context, 0,
                intent3, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent4=new Intent(context, MainActivity.class);
        intent4.setAction("openMenu");
        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent4.putExtra(flagFromNotification,true);
        // The menu and settings buttons both open the side menu, and only
        // flagFromNotificationPosition (3 versus 2) tells them apart.
        intent4.putExtra("open_sidebar_menu",true);
        intent4.putExtra(flagFromNotificationPosition,3);//菜单
        remoteViews.setOnClickPendingIntent(R.id.fixed_notification_sign, PendingIntent.getActivity(context, 0,
                intent4, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent5=new Intent(context, MainActivity.class);
        intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent5.setAction("setting");
        intent5.putExtra(flagFromNotification,true);
        intent5.putExtra("open_sidebar_menu",true);
        intent5.putExtra(flagFromNotificationPosition,2);//设置
        remoteViews.setOnClickPendingIntent(R.id.notification_setting, PendingIntent.getActivity(context, 0,
                intent5, PendingIntent.FLAG_UPDATE_CURRENT));

        // The same view serves collapsed and expanded states. Ongoing keeps the toolbar from being
        // swiped away.
        builder2.setSmallIcon(R.drawable.ic_notification)
                .setCustomBigContentView(remoteViews)
                .setContent(remoteViews)
                .setPriority(2)
                .setOngoing(true);

        Notification notification = builder2.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This assignment replaces every flag the builder set with FLAG_ONGOING_EVENT alone, so
        // flags added through builder2 are lost here.
        notification.flags=Notification.FLAG_ONGOING_EVENT;
        manager.notify(fixedNotificationId, notification);

    }

    /**
     * Works like showNotification but adds an expanded layout with a banner from bannerUrl; both
     * layouts share the text and the icon.
     */
    public static void showBigNotification(final Context context, Intent intent, final String imageUrl, String title, String content, final String bannerUrl) {
        final RemoteViews bigViews = new RemoteViews(context.getPackageName(), R.layout.big_notification);
        bigViews.setTextViewText(R.id.tv_content, content);

        final RemoteViews smallViews = new RemoteViews(context.getPackageName(), R.layout.small_notification);
        smallViews.setTextViewText(R.id.tv_content, content);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Draws from the same counter as showNotification, so ids stay distinct across both kinds.
        final int id = notificationCounter++;
        builder.setContentTitle(title)
                .setSmallIcon(R.drawable.ic_notification)
                .setContent(smallViews)
                .setCustomBigContentView(bigViews)
                .setAutoCancel(true)
                .setPriority(2)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        final Notification notification = builder.build();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);

        // Three loads fill three slots: the icon in the collapsed view, the icon in the expanded
        // view and the banner in the expanded view. Each target re-notifies the same Notification
        // under the same id, and because each writes a different slot, the result holds every
        // image whatever order the loads finish in.
        TaskRunner.postMain(new Runnable() {
            @Override public void run() {
                NotificationTarget target1 = new NotificationTarget(context, smallViews,
                        R.id.iv_icon, notification, id);
                Glide.with(context.getApplicationContext())
                        .load(imageUrl)
                        .asBitmap()
                        .into(target1);

                NotificationTarget target2 = new NotificationTarget(context, bigViews,
                        R.id.iv_icon, notification, id);
                Glide.with(context.getApplicationContext())
                        .load(imageUrl)
                        .asBitmap()
                        .into(target2);

                NotificationTarget target3 = new NotificationTarget(context, bigViews,
                        R.id.iv_banner, notification, id);
                Glide.with(context.getApplicationContext())
                        .load(bannerUrl)
                        .asBitmap()
                        .into(target3);
            }
        });
    }

    /**
     * Handles type "0" messages, whose map carries only a url. The full payload is fetched and
     * shown only on a success code with a body; otherwise the message is dropped.
     */
    private static void handleNotificationUrl(final Context context, String url){
        NetUtils.getApiService().getStringMap(url).compose(new RequestResultTransformer<Map<String, String>>(0, Schedulers.immediate())).subscribe(new Action1<RequestResult<Map<String, String>>>() {
            @Override
            public void call(RequestResult<Map<String, String>> result) {
                if (result.code == 0 && result .result!= null) {
                    showMessageNotification(context,result.result);
                }
            }
        });
    }

    private static void showMessageNotification(final Context context, final Map<String,String> data){
        String startTime=data.get("startTime");
        String endTime=data.get("endTime");
        // The window applies only when both startTime and endTime are present; otherwise the
        // message shows at any time. Seconds are compared against device time plus the stored
        // server offset, with inclusive bounds. For example, start 1000, end 2000 and a server
        // time of 2500 return with nothing shown.
        if(!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)){
            long startTimeLong=Long.parseLong(startTime);
            long endTimeLong=Long.parseLong(endTime);
            //服务器时间值
            long serverTimeInMius = System.currentTimeMillis()/1000 + PrefUtils.getLong("SERVER_TIME_SYNC", 0);
            if(serverTimeInMius<startTimeLong||serverTimeInMius>endTimeLong){
                return;
            }
        }
        String idStr=data.get("id");
        // A missing or non-numeric id falls back to 0 instead of aborting; the id goes into the
        // analytics event and the from_notification extra.
        long id=0;
        if(idStr!=null){
            try {
                id=Long.parseLong(idStr);
            }catch (Exception e){

            }
        }
        String remarks=data.get("remarks");
        // Logged for every message that passes the window, before the type decides whether
        // anything is shown.
        FunctionLogSync.recordEventWithCodeAndText(id, 40000061, 1,
                0,14,0,remarks);
        // Type "2" only sets the launcher badge from unreadCnt and posts nothing; a missing or
        // non-integer count is ignored.
        if(data.get("type").equals("2")){
            String badgeNumberStr=data.get("unreadCnt");
            if(!TextUtils.isEmpty(badgeNumberStr)){
                try {
                    ShortcutBadgeUtils.setBadgeNumber(context,Integer.parseInt(badgeNumberStr));
                }catch (Exception e){

                }
            }
        } else{
            String title=data.get("title");
            String pic=data.get("pic");
            String icon=data.get("icon");
            String content=data.get("content");
            String dataUrl=data.get("dataUrl");
            String pageName=data.get("pageName");
            String mtype=data.get("mtype");
            Intent intent=null;
            // Maps pageName to an Intent. Cases that need dataUrl leave intent null when it is
            // empty, and a null intent means no notification.
            switch (pageName){
                case "Discover":
                    intent=new Intent(context,MainActivity.class);
                    intent.putExtra("open_main_activity_tab_index",2);//发现
                    break;
                case "AppDetail":
                    if(!TextUtils.isEmpty(dataUrl)){
                        intent=new Intent(context,AppDetailActivity.class);
                        intent.putExtra("URL",dataUrl);
                    }
                    break;
                case "OfferList":
                    intent=new Intent(context,MainActivity.class);
                    intent.putExtra("open_main_activity_tab_index",3);//赚钱
                    break;
                case "FollowList":
                    intent=new Intent(context,MyGameActivity.class);
                    break;
                case "NewsDetail":
                    if(!TextUtils.isEmpty(dataUrl)){
                        // A dataUrl whose query has native=1 opens NewsDetailActivity; any other
                        // or absent value opens NewsWebActivity.
                        String option= Uri.parse(dataUrl).getQueryParameter("native");
                        Class activityClass;
                        if(!TextUtils.isEmpty(option)&&option.equals("1")) {
                            activityClass= NewsDetailActivity.class;
                        }else{
                            activityClass= NewsWebActivity.class;
                        }
                        intent=new Intent(context,activityClass);
                        intent.putExtra("URL",dataUrl);
                    }
                    break;
                case "InviteFriends":
                    intent=new Intent(context, InviteFriendsActivity.class);
                    break;
                case "GiftsList":
                    if(!TextUtils.isEmpty(dataUrl)){
                        intent=new Intent(context,GiftListActivity.class);
                        intent.putExtra("notification_message_type",mtype);
                        intent.putExtra("URL",dataUrl);
                    }
                    break;
                case "GiftsDetail":
                    if(!TextUtils.isEmpty(dataUrl)){
                        intent=new Intent(context,GiftDetailActivity.class);
                        intent.putExtra("notification_message_type",mtype);
                        intent.putExtra("gift_detail_url",dataUrl);
                    }
                    break;
                case "InnerWeb":
                    if(!TextUtils.isEmpty(dataUrl)){
                        intent=new Intent(context, WebActivity.class);
                        intent.putExtra("TITLE",title);
                        intent.putExtra("URL",dataUrl);
                    }
                    break;
                case "HotGame":
                    intent=new Intent(context,MainActivity.class);
                    intent.putExtra("open_main_activity_tab_index",0);//精选
                    break;
                case "TagDetail":
                    if(!TextUtils.isEmpty(dataUrl)){
                        // The title doubles as the tag name, and position data is parsed out of
                        // dataUrl.
                        HotGameTopic topic = new HotGameTopic();
                        ResourceParser.PositionParams positionInfo = ResourceParser.parsePositionParams(dataUrl);
                        topic.position = positionInfo.position;
                        topic.positionIndex = positionInfo.positionIndex;
                        topic.tagName=title;
                        topic.tagDetailUrl = dataUrl;
                        String tagId = ResourceParser.getQueryParam(dataUrl, "tagId");
                        try {
                            // The intent is created only once tagId parses as an integer, so an
                            // empty or non-numeric tagId shows nothing.
                            if(!TextUtils.isEmpty(tagId)){
                                topic.tagId = Integer.parseInt(tagId);
                                intent=new Intent(context, HotGameDetailActivity.class);
                                intent.putExtra("DETAIL_BEAN",topic);
                            }
                        }catch (Exception e){

                        }
                    }
                    break;
                // Any other pageName is treated as a fully qualified class name and loaded by
                // reflection; an unknown class prints the exception and leaves intent null.
                default:
                    try {
                        intent = new Intent(context, Class.forName(pageName));
                        intent.putExtra("TITLE", title);
                        intent.putExtra("URL", dataUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // The remarks and id travel with the intent so the opened screen can see which message
            // started it.
            if(intent!=null){
                intent.putExtra("remarks",remarks);
                intent.putExtra("from_notification",id);
                // Without pic, only the collapsed layout is used; with pic, it becomes the
                // expanded banner. The icon fills the small image either way.
                if(TextUtils.isEmpty(pic)){
                    showNotification(context,intent,icon,title,content);
                }else{
                    showBigNotification(context,intent,icon,title,content,pic);
                }
            }
        }
    }

    /**
     * Entry point for push payloads. Type "0" means the map holds only a url to fetch the real
     * payload from, and any other non-empty type is treated as the payload itself. A missing or
     * empty type drops the message.
     */
    public static void handleNotificationMessage(final Context context, Map<String,String> map){
        String type=map.get("type");
        if(!TextUtils.isEmpty(type)){
            String url;
            switch (type){
                case "0":
                    url=map.get("url");
                    if(!TextUtils.isEmpty(url)){
                        handleNotificationUrl(context,url);
                    }
                    break;
                default:
                    showMessageNotification(context,map);
            }

        }
    }

    /**
     * Sends the push token to the server and sets message_token_send to true on code 0. Errors are
     * swallowed, so after a failure the preference keeps its previous value.
     */
    public static void uploadMessageToken(final String token) {
        NetUtils.getApiService().registerMessageToken(token).subscribe(new Subscriber<RequestResult<Void>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RequestResult<Void> result) {
                if (result.code == 0) {
                    PrefUtils.putBoolean("message_token_send",true);
                }
            }
        });

    }
}
