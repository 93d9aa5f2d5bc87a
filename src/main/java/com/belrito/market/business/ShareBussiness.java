/*
 * Drives sharing of a ShareContent through one shared singleton: showShareDialog either opens a
 * grid of share targets or, for invite and sign shares, goes straight to shareToTarget. Each grid
 * item carries a drawable id that shareToTarget also uses as the key choosing the channel: the
 * Facebook SDK, SMS, mail, clipboard, the system chooser, a WhatsApp intent, or Umeng for
 * Instagram and Twitter. Launches on Facebook, SMS, mail, copy and the chooser are logged through
 * trackShareChannel. The singleton keeps the last content, the open grid dialog and the latest
 * Facebook CallbackManager, so content must be set before sharing, and the host activity must pass
 * Facebook results to getCallbackManager. The sign-in flow shows a reward dialog and shares via
 * shareViaFacebook. On success it requests the reward, shows a follow-up dialog and posts the new
 * coin total.
 */
package com.belrito.market.business;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.ui.dialog.CustomDialog;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.event.CoinChangedEvent;
import com.belrito.market.bean.AdBeanCard;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.ShareContent;
import com.belrito.market.bean.ShareItem;
import com.belrito.market.bean.SignReward;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.business.ad.AdManager;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.gift.GiftTakeDialog;
import com.belrito.market.util.GooglePlayUtils;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;
import com.belrito.market.util.PackageUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 分享业务
 */
public final class ShareBussiness {

    /**
     * Share type codes are passed in by callers as shareType. They decide whether the target grid
     * is shown and which analytics event names trackShareType and trackShareChannel pick.
     */
    public static final int SHARE_TYPE_NEWS = 1;

    public static final int SHARE_TYPE_APP = 2;

    public static final int SHARE_TYPE_OFFER = 3;

    public static final int SHARE_TYPE_GIFT = 4;

    public static final int SHARE_TYPE_INVITE = 5;

    /**
     * SIGN and INVITE skip the grid in showShareDialog, and SIGN, INVITE and COMMENT log nothing
     * in trackShareType.
     */
    public static final int SHARE_TYPE_SIGN = 6;//签到分享

    public static final int SHARE_TYPE_COMMENT = 7;//评论分享

    //分享渠道
    public static final int CHANNEL_FACEBOOK = 1;

    public static final int CHANNEL_MESSAGE = 2;

    public static final int CHANNEL_MAIL = 3;

    public static final int CHANNEL_COPY = 4;

    public static final int CHANNEL_OTHER = 5;

    public static final int CHANNEL_RESERVED = 6;


    /**
     * Content read by shareToTarget. It is replaced by showShareDialog and setShareContent and
     * shared by every caller of the singleton, so a share reads whatever was set last.
     */
    private ShareContent shareContent;

    /**
     * Column count of the share grid; eight names fill two rows of four.
     */
    private static final int GRID_COLUMNS = 4;

    /**
     * Order matters: the icon at index i is paired with the target name at index i in
     * createShareView, and the icon id itself is the key that shareToTarget switches on.
     */
    private final int[] shareIcons = {
            R.drawable.share_fb,
            R.drawable.share_whatsapp,
            R.drawable.share_twitter,
            R.drawable.share_instagram,
            R.drawable.share_message,
            R.drawable.share_email,
            R.drawable.share_copyurl,
            R.drawable.share_all
    };

    /**
     * Loaded from R.array.share_target each time the grid dialog is built. It is static, so it is
     * shared across the singleton and read by createShareView after showShareDialog fills it.
     */
    private static String[] shareTargetNames;

    /**
     * Package names are checked with PackageUtils.isPackageInstalled before sending to that app.
     * The Facebook one is also opened in Google Play when the app is absent.
     */
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";


    /**
     * Replaced on each Facebook share and exposed through getCallbackManager. The host activity
     * passes its activity results to it, which the Facebook SDK needs before a registered callback
     * can fire.
     */
    private CallbackManager callbackManager;

    /**
     * The grid dialog currently open, or null. It is cleared by its own dismiss listener and used
     * to drop repeated showShareDialog calls while it is showing.
     */
    private CustomDialog dialog;


    /**
     * Single shared instance, created lazily in getInstance under the class lock.
     */
    private static volatile ShareBussiness instance;

    private ShareBussiness() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls return that
     * same object.
     */
    public static synchronized ShareBussiness getInstance() {
        if (instance == null) {
            instance = new ShareBussiness();
        }
        return instance;
    }

    /**
     * Stores content for a later shareToTarget call that does not go through showShareDialog.
     */
    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }


    //显示分享对话框
    public void showShareDialog(final Context context, ShareContent content, final int shareType) {
        // Runs only when no grid dialog is on screen. A call made while one is showing is ignored
        // entirely, including the content update and the tracking below.
        if (dialog == null || (dialog != null && !dialog.isShowing())) {
            // Stored before dispatch because shareToTarget reads this field, not the content
            // argument.
            this.shareContent = content;

            //邀请好友和签到分享不显示对话框,直接分享到内容指定的渠道
            if (shareType == SHARE_TYPE_INVITE || shareType == SHARE_TYPE_SIGN) {
                // content.drawableID picks the channel directly; for example share_fb sends the
                // content to the Facebook case in shareToTarget. content must be non-null here,
                // because its field is read.
                ShareBussiness.getInstance().shareToTarget(context, content.drawableID, shareType);
            } else {
                dialog = new CustomDialog.Builder(context).buildDialog();
                // Names must be loaded before createShareView runs, since it loops over this array
                // to build the grid items.
                shareTargetNames = context.getResources().getStringArray(R.array.share_target);

                View contentView = createShareView(context, shareType, dialog);
                // A null view means nothing was inflated, so no dialog is shown and the tracking
                // at the end is skipped as well.
                if (contentView != null) {
                    dialog.setCustomView(contentView);
                } else {
                    return;
                }

                //设置取消按钮
                dialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dismissed) {
                        // Compares with the dismissed instance so that a late dismiss of an older
                        // dialog cannot null the reference to a newer one.
                        if (ShareBussiness.this.dialog == dismissed) {
                            ShareBussiness.this.dialog = null;
                        }
                    }
                });
                dialog.setNegativeStyle(2);

                //显示分享对话框
                dialog.show();
            }

            // Invite shares never show the grid. Besides trackShareType, they also record an event
            // through FunctionLogSync.
            if (shareType == SHARE_TYPE_INVITE) {
                FunctionLogSync.recordEvent(40000661, 3, 0);//埋点统计 邀请好友的分享
            }

            // Logs the share type once per accepted call, before the user picks any channel.
            trackShareType(context, shareType);

        }
    }

    /**
     * 创建分享内容视图
     */
    private View createShareView(final Context context, final int shareType, final CustomDialog dialog) {
        // Inflated without a parent, so layout parameters on the root element of share_main_layout
        // are ignored.
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_main_layout, null);
        if (contentView != null) {
            //广告容器
            ViewGroup adLayout = (ViewGroup) contentView.findViewById(R.id.ad_layout);

            //加载广告数据
            loadShareAd(context, adLayout);

            //分享列表视图
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle_view);
            // Nested scrolling is turned off so the grid does not drive nested scrolling of a
            // scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            // A fixed size lets RecyclerView skip measuring itself again when item content
            // changes; the list here is built once.
            recyclerView.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(context, GRID_COLUMNS);
            recyclerView.setLayoutManager(layoutManager);

            ArrayList<ShareItem> shareData = new ArrayList<ShareItem>();
            // Builds one item per name. With nine names and eight icons, the ninth item gets
            // place_holder_media, and a tap on it matches no case in shareToTarget.
            for (int i = 0; i < shareTargetNames.length; i++) {
                ShareItem shareItem = new ShareItem();
                shareItem.title = shareTargetNames[i];

                if (i < shareIcons.length) {
                    shareItem.iconId = shareIcons[i];
                } else {
                    shareItem.iconId = R.drawable.place_holder_media;
                }
                shareData.add(shareItem);
            }

            //构造列表适配器
            ShareAdapter adapter = new ShareAdapter(shareData, shareType);
            // The click handler closes the grid dialog first, then dispatches the tapped icon id
            // as the target. A non-Activity context only shows the failure toast.
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ShareItem>() {
                @Override
                public void onItemClick(View view, ShareItem shareItem) {

                    // This is the dialog passed in, the same one that showShareDialog keeps in its
                    // field.
                    if (dialog != null) {
                        dialog.cancel();
                    }

                    if (context instanceof Activity) {
                        shareToTarget(context, shareItem.iconId, shareType);
                    } else {
                        ToastUtils.showShortToast(R.string.share_fail);
                    }
                }

                @Override
                public void onItemLongClick(View view, ShareItem shareItem) {

                }
            });
            recyclerView.setAdapter(adapter);
        }
        // May be null when inflation yields nothing, which showShareDialog checks before showing.
        return contentView;
    }

    /**
     * 具体分享的目标
     */
    public void shareToTarget(Context context, int targetID, final int shareType) {
        // Both checks come first: the switch reads shareContent fields, and the Facebook
        // ShareDialog and Umeng ShareAction are built from an Activity.
        if (shareContent == null) {
            ToastUtils.showShortToast(R.string.share_fail);
            return;
        }

        //只能以activity context方式来访问活动
        if (!(context instanceof Activity)) {
            ToastUtils.showShortToast(R.string.share_fail);
            return;
        }

        // targetID is a drawable id from shareIcons or from ShareContent.drawableID. Any other id,
        // including the placeholder icon, falls to default and does nothing.
        switch (targetID) {
            case R.drawable.share_whatsapp://whatsapp
                //判断whatsapp是否安装
                if (PackageUtils.isPackageInstalled(WHATSAPP_PACKAGE)) {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // setPackage limits the send intent to that one app, so no chooser
                        // appears.
                        sendIntent.setPackage(WHATSAPP_PACKAGE);
                        // The text is the title, a space and a newline, then the link; a null
                        // title or link is printed as "null".
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent.title + " \n" + shareContent.clickUrl);
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(sendIntent);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(R.string.share_fail);
                    }
                } else {
                    ToastUtils.showShortToast(R.string.whatsapp_not_install_tip);
                }
                break;
            case R.drawable.share_fb://facebook
                try {
                    ShareLinkContent shareContent_fb = null;
                    // The image URL is added only when it is non-empty; otherwise the link content
                    // carries just the URL and the title.
                    if (!TextUtils.isEmpty(shareContent.imageUrl)) {
                        shareContent_fb = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shareContent.clickUrl))
                                .setImageUrl(Uri.parse(shareContent.imageUrl))
                                .setContentTitle(shareContent.title).build();
                    } else {
                        shareContent_fb = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shareContent.clickUrl))
                                .setContentTitle(shareContent.title).build();
                    }

                    ShareDialog shareDialog = new ShareDialog((Activity) context);
                    // A new manager is stored on each share, replacing the one an earlier share
                    // used.
                    callbackManager = CallbackManager.Factory.create();
                    shareDialog.registerCallback(callbackManager, null);
                    // Tracking runs only if show returns without throwing; any exception while
                    // building or showing ends in the failure toast.
                    shareDialog.show(shareContent_fb);
                    trackShareChannel(context, shareType, CHANNEL_FACEBOOK);
                } catch (Exception e) {
                    ToastUtils.showShortToast(R.string.share_fail);
                }
                break;
            case R.drawable.share_message://message
                try {
                    // "smsto:" with no number opens a messaging app with the body filled in and no
                    // recipient.
                    Uri uri = Uri.parse("smsto:");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", shareContent.title + "  " + shareContent.clickUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    trackShareChannel(context, shareType, CHANNEL_MESSAGE);
                } catch (Exception e) {
                    // Any start failure is reported as a missing messaging app, as when nothing
                    // handles smsto.
                    ToastUtils.showShortToast(R.string.message_is_not_install);
                }
                break;
            case R.drawable.share_email://email
                // Mail first tries a mailto SENDTO intent. If starting it throws, it tries a
                // generic SEND intent typed text/html. The channel is tracked if either one
                // starts; otherwise the failure toast shows.
                boolean isOpen = true;
                try {
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    // mailto limits the handlers to mail apps; if none is installed, startActivity
                    // throws and the fallback below runs.
                    data.setData(Uri.parse("mailto:"));
                    data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    data.putExtra(Intent.EXTRA_SUBJECT, shareContent.title);
                    data.putExtra(Intent.EXTRA_TEXT, shareContent.clickUrl);
                    context.startActivity(data);
                } catch (Exception e) {
                    isOpen = false;
                }

                //强制打开无效的话尝试使用这样的方式去打开
                if (!isOpen) {
                    try {
                        Intent it = new Intent(Intent.ACTION_SEND);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra(Intent.EXTRA_EMAIL, "");
                        it.putExtra(Intent.EXTRA_SUBJECT, shareContent.title);
                        it.putExtra(Intent.EXTRA_TEXT, shareContent.clickUrl);
                        it.setType("text/html");
                        context.startActivity(it);
                        isOpen = true;
                    } catch (Exception e) {
                        isOpen = false;
                    }
                }

                if (isOpen) {
                    trackShareChannel(context, shareType, CHANNEL_MAIL);
                } else {
                    ToastUtils.showShortToast(R.string.share_fail);
                }
                break;
            case R.drawable.share_copyurl://copy
                // Only the link is copied, not the title; unlike the other cases, this one has no
                // try block.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(shareContent.clickUrl);
                ToastUtils.showShortToast(R.string.share_copy_success);
                trackShareChannel(context, shareType, CHANNEL_COPY);
                break;
            case R.drawable.share_all://other
                try {
                    Intent it = new Intent(Intent.ACTION_SEND);
                    it.setType("text/plain");
                    it.putExtra(Intent.EXTRA_TEXT, shareContent.title + "  " + shareContent.clickUrl);
                    // createChooser makes the system show its app picker every time, titled with
                    // share_all_label, even if the user chose a default before.
                    context.startActivity(Intent.createChooser(it, context.getString(R.string.share_all_label)));
                    trackShareChannel(context, shareType, CHANNEL_OTHER);
                } catch (Exception e) {
                    ToastUtils.showShortToast(R.string.share_fail);
                }
                break;
            case R.drawable.share_instagram://Instagram
                // Instagram shares the image from imageUrl, with the title as text, through Umeng.
                // A progress dialog stays up until one of the result callbacks cancels it.
                if (PackageUtils.isPackageInstalled(INSTAGRAM_PACKAGE)) {
                    if (context instanceof Activity) {
                        // Returns early for a finishing activity, so no progress dialog is
                        // attached to an activity that is going away.
                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                    } else {
                        return;
                    }

                    final ProgressDialog progressDialog = ProgressDialog.displayProgressDialog(context, null, null, true);
                    UMImage image = new UMImage(context, shareContent.imageUrl);
                    new ShareAction((Activity) context).withText(shareContent.title).withMedia(image).setPlatform(SHARE_MEDIA.INSTAGRAM)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    // Result, error and cancel each close the progress dialog;
                                    // onStart leaves it up.
                                    if (progressDialog != null) {
                                        progressDialog.cancel();
                                    }
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable throwable) {
                                    if (progressDialog != null) {
                                        progressDialog.cancel();
                                    }
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                    if (progressDialog != null) {
                                        progressDialog.cancel();
                                    }
                                }
                            }).share();
                } else {
                    ToastUtils.showShortToast(R.string.instagram_not_install_tip);
                }
                break;
            case R.drawable.share_twitter:
                if (context instanceof Activity) {
                    // Prefers subTitle over title; a subTitle of "" or null gives title + " " +
                    // link.
                    String str = TextUtils.isEmpty(shareContent.subTitle) ? shareContent.title : shareContent.subTitle;
                    // This listener ignores every result; shareViaTwitter is the variant that
                    // reports results to a callback.
                    new ShareAction((Activity) context).withText(str + " " + shareContent.clickUrl).setPlatform(SHARE_MEDIA.TWITTER)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {

                                }
                            }).share();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载分享广告数据
     */
    private void loadShareAd(final Context context, final ViewGroup adLayout) {
        // Ads are requested only when there is both a context and a container; if either is null,
        // the container is left as it is.
        if (context == null || adLayout == null) {
            return;
        }

        // Fills adLayout only when the reply has code 0 and a non-empty ads list, and the
        // container is currently GONE.
        NetUtils.getApiService()
                .getAd(3)
                .compose(new RequestResultTransformer<>())
                .subscribe(new Action1<RequestResult<AdBeanCard>>() {
                    @Override
                    public void call(RequestResult<AdBeanCard> adBeanCardRequestResult) {
                        if (adBeanCardRequestResult.code == 0) {
                            if (adBeanCardRequestResult.result != null) {
                                if (adBeanCardRequestResult.result.ads != null
                                        && adBeanCardRequestResult.result.ads.size() > 0) {
                                    // Because of the GONE check, a container that is already
                                    // visible is not filled again.
                                    if (adLayout != null && adLayout.getVisibility() == View.GONE) {
                                        //加载广告数据
                                        AdManager.getInstance().loadAdList(context,
                                                adBeanCardRequestResult.result.ads,
                                                adLayout,
                                                9,
                                                new AdCallback() {
                                                    // The container becomes visible only after AdManager
                                                    // reports a loaded ad, so a failed load leaves
                                                    // nothing on screen.
                                                    @Override
                                                    public void onAdLoaded() {
                                                        if (adLayout != null) {
                                                            adLayout.setVisibility(View.VISIBLE);
                                                        }
                                                    }

                                                    @Override
                                                    public void onAdFailed() {
                                                        if (adLayout != null) {
                                                            adLayout.setVisibility(View.GONE);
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
                                }
                            }
                        } else {
                            // A non-zero code hides the container, while a code-0 reply with no
                            // ads leaves its visibility unchanged.
                            if (adLayout != null) {
                                adLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    //分享类型
    private void trackShareType(Context context, int shareType) {
        // Only the news, app, offer and gift types log an event here; the sign, invite and comment
        // types log nothing.
        switch (shareType) {
            case SHARE_TYPE_NEWS:
                EventTracker.trackEvent(context, "share_news_detail");
                break;
            case SHARE_TYPE_APP:
                EventTracker.trackEvent(context, "share_app_detail");
                break;
            case SHARE_TYPE_OFFER:
                EventTracker.trackEvent(context, "share_offer");
                break;
            case SHARE_TYPE_GIFT:
                EventTracker.trackEvent(context, "share_gift");
                break;
        }
    }

    //分享渠道点击事件
    private void trackShareChannel(Context context, int shareType, int channel) {
        // The event name comes from the pair of share type and channel; for example,
        // SHARE_TYPE_OFFER with CHANNEL_MAIL logs share_offer_by_mail. Pairs without a case log
        // nothing: invite shares have no copy event, and sign shares log nothing at all. Comment
        // shares log one event whatever the channel.
        if (shareType == SHARE_TYPE_APP) {
            switch (channel) {
                case CHANNEL_FACEBOOK:
                    EventTracker.trackEvent(context, "share_app_detail_by_facebook");
                    break;
                case CHANNEL_MESSAGE:
                    EventTracker.trackEvent(context, "share_app_detail_by_message");
                    break;
                case CHANNEL_MAIL:
                    EventTracker.trackEvent(context, "share_app_detail_by_mail");
                    break;
                case CHANNEL_COPY:
                    EventTracker.trackEvent(context, "share_app_detail_by_copy");
                    break;
                case CHANNEL_OTHER:
                    EventTracker.trackEvent(context, "share_app_detail_by_other");
                    break;
            }
        } else if (shareType == SHARE_TYPE_NEWS) {
            switch (channel) {
                case CHANNEL_FACEBOOK:
                    EventTracker.trackEvent(context, "share_news_detail_by_facebook");
                    break;
                case CHANNEL_MESSAGE:
                    EventTracker.trackEvent(context, "share_news_detail_by_message");
                    break;
                case CHANNEL_MAIL:
                    EventTracker.trackEvent(context, "share_news_detail_by_mail");
                    break;
                case CHANNEL_COPY:
                    EventTracker.trackEvent(context, "share_news_detail_by_copy");
                    break;
                case CHANNEL_OTHER:
                    EventTracker.trackEvent(context, "share_news_detail_by_other");
                    break;
            }
        } else if (shareType == SHARE_TYPE_OFFER) {
            switch (channel) {
                case CHANNEL_FACEBOOK:
                    EventTracker.trackEvent(context, "share_offer_by_facebook");
                    break;
                case CHANNEL_MESSAGE:
                    EventTracker.trackEvent(context, "share_offer_by_message");
                    break;
                case CHANNEL_MAIL:
                    EventTracker.trackEvent(context, "share_offer_by_mail");
                    break;
                case CHANNEL_COPY:
                    EventTracker.trackEvent(context, "share_offer_by_copy");
                    break;
                case CHANNEL_OTHER:
                    EventTracker.trackEvent(context, "share_offer_by_other");
                    break;
            }
        } else if (shareType == SHARE_TYPE_GIFT) {
            switch (channel) {
                case CHANNEL_FACEBOOK:
                    EventTracker.trackEvent(context, "share_gift_by_facebook");
                    break;
                case CHANNEL_MESSAGE:
                    EventTracker.trackEvent(context, "share_gift_by_message");
                    break;
                case CHANNEL_MAIL:
                    EventTracker.trackEvent(context, "share_gift_by_mail");
                    break;
                case CHANNEL_COPY:
                    EventTracker.trackEvent(context, "share_gift_by_copy");
                    break;
                case CHANNEL_OTHER:
                    EventTracker.trackEvent(context, "share_gift_by_other");
                    break;
            }
        } else if (shareType == SHARE_TYPE_INVITE) {
            switch (channel) {
                case CHANNEL_FACEBOOK:
                    EventTracker.trackEvent(context, "share_invite_friends_by_facebook");
                    break;
                case CHANNEL_MESSAGE:
                    EventTracker.trackEvent(context, "share_invite_friends_by_message");
                    break;
                case CHANNEL_MAIL:
                    EventTracker.trackEvent(context, "share_invite_friends_by_mail");
                    break;
                case CHANNEL_OTHER:
                    EventTracker.trackEvent(context, "share_invite_friends_by_other");
                    break;
            }
        } else if (shareType == SHARE_TYPE_COMMENT) {
            //评论分享成功
            EventTracker.trackEvent(context, "share_comment_success");
        }
    }

    //显示领取奖励对话框
    public void showReceiveRewardDialog(FragmentActivity activity, long coins, String unit){
        // A new dialog is made per call; its click handler dismisses it and then calls
        // Navigator.openMainTab.
        final GiftTakeDialog dialog = new GiftTakeDialog();
        dialog.showAsWindow(activity);
        // The coin count is formatted by MissionHelper before display, and the continue button
        // text comes from get_reward_continue.
        dialog.showMissionSimple(unit, activity.getString(R.string.get_reward_continue), MissionHelper.getInstance().formatNumber(coins), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog!=null) {
                    dialog.dismiss();
                }
                Navigator.openMainTab(activity,3,0,"dialog_id_receive_reward");
            }
        });

    }

    //显示签到分享对话框
    public void showSignShareDialog(final FragmentActivity activity, long coins, String unit, final String notes, String message, final SignReward.Share shareData, final View view){
        // The first listener dismisses and shares through shareSignReward; the second only
        // dismisses. notes is passed on so shareSignReward can tell which kind of dialog was
        // clicked.
        final GiftTakeDialog dialog = new GiftTakeDialog();
        dialog.showAsWindow(activity);
        dialog.showMissionWithMore(unit, notes, MissionHelper.getInstance().formatNumber(coins), message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSignReward(activity,view,dialog,notes,shareData);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 签到后分享
     */
    private void shareSignReward(final FragmentActivity activity, final View view, final GiftTakeDialog dialog, String notes, final SignReward.Share share) {

        // Dismissed before sharing, so the reward dialog is gone when the Facebook dialog opens.
        if (dialog != null) {
            dialog.dismiss();
        }

        // Shares unless notes equals the main_search_guide_button text. claimSignReward passes
        // exactly that text, so the follow-up dialog's first button only dismisses and no second
        // share starts.
        if (TextUtils.isEmpty(notes) || !notes.equals(activity.getString(R.string.main_search_guide_button))) {
            //分享签到奖励
            ShareContent shareContent = new ShareContent();
            if (share != null) {
                // Type 6 is the value of SHARE_TYPE_SIGN, which shareViaFacebook checks in order
                // to log a sign-share failure event.
                shareContent.drawableID = R.drawable.share_fb;
                shareContent.type = 6; //标识签到分享
                if (!TextUtils.isEmpty(share.Image)) {
                    shareContent.imageUrl = share.Image;
                }
                // An empty Content falls back to the user_sign_share_title text.
                shareContent.title = TextUtils.isEmpty(share.Content) ? activity.getString(R.string.user_sign_share_title) : share.Content;
                shareContent.clickUrl = share.Url;
            }
            // Only a Facebook success leads to the reward request; a failure logs an event and a
            // cancel shows a toast.
            ShareBussiness.getInstance().shareViaFacebook(activity, shareContent, new ShareCallback() {
                @Override
                public void onSuccess() {
                    //后台再次回调
                    claimSignReward(activity, share, view);
                }

                @Override
                public void onFailed() {
                    if (activity!=null) {
                        EventTracker.trackEvent(activity, "sign_share_by_facebook_fail");
                    }
                }

                @Override
                public void onCancel() {
                    if (activity!=null) {
                        ToastUtils.showShortToast(activity.getString(R.string.share_cancel));
                    }
                }
            });
        }
    }

    /**
     * 分享成功后回调
     */
    private void claimSignReward(final FragmentActivity activity, SignReward.Share share, final View view) {
        // Nothing is requested without share, since its CallBackUrl is the request target.
        if (share != null) {
            //签到后分享回调
            NetUtils.getApiService().getSignReward(share.CallBackUrl)
                    .compose(new RequestResultTransformer<>())
                    .subscribe(new Action1<RequestResult<SignReward>>() {
                        @Override
                        public void call(RequestResult<SignReward> signRewardRequestResult) {
                            // Logged for every reply that arrives, before the code is checked.
                            EventTracker.trackEvent(activity, "sign_share_by_facebook_success");
                            if (signRewardRequestResult != null && signRewardRequestResult.code == 0) {
                                SignReward signReward = signRewardRequestResult.result;

                                // The follow-up dialog and the coin update both need a live
                                // activity; for a finishing activity, the local coin change is
                                // skipped too.
                                if (activity != null && !activity.isFinishing()) {
                                    // Reuses showSignShareDialog with the guide button text as
                                    // notes and null share data, so its first button only closes
                                    // it. The message is null when restDays and nextReward are
                                    // both 0. For example, restDays 2 with nextReward 50 fills
                                    // user_sign_continuous_integral with 2 and the formatted 50.
                                    getInstance().showSignShareDialog(activity,
                                            signReward.shareReward,  //分享奖励金币数
                                            activity.getString(R.string.share_success), //标题
                                            activity.getString(R.string.main_search_guide_button),
                                            (signReward.restDays == 0
                                                    && signReward.nextReward == 0) ?
                                                    null
                                                    : activity.getString(R.string.user_sign_continuous_integral,
                                                    signReward.restDays,
                                                    NumberFormatter.formatNumber(signReward.nextReward))  //再来积分提示
                                            , null,
                                            view);

                                    // Raises the local user's coin total by shareReward, e.g. 100
                                    // plus 20 gives 120, and posts the new total on RxBus so
                                    // subscribers can refresh.
                                    UserManager.getInstance().getUserInfo().coin += signReward.shareReward;
                                    RxBus.get().post(new CoinChangedEvent(UserManager.getInstance().getUserInfo().coin));
                                }
                            }
                        }
                    });

        }
    }

    //facebook分享
    public void shareViaFacebook(final Context context, ShareContent content, final ShareCallback callback){
        // The installed-app check comes first. Without the app, a tip dialog is shown instead and
        // the callback is never called.
        if (PackageUtils.isPackageInstalled(FACEBOOK_PACKAGE)) {
            try {
                ShareLinkContent shareContent_fb = null;
                if (!TextUtils.isEmpty(content.imageUrl)) {
                    shareContent_fb = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(content.clickUrl))
                            .setImageUrl(Uri.parse(content.imageUrl))
                            .setContentTitle(content.title).build();
                } else {
                    shareContent_fb = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(content.clickUrl))
                            .setContentTitle(content.title).build();
                }

                // The cast sits inside the try, so a non-Activity context ends in the failure
                // toast rather than escaping as an exception.
                ShareDialog shareDialog = new ShareDialog((Activity) context);
                callbackManager = CallbackManager.Factory.create();
                // SDK results map onto the callback: success to onSuccess, cancel to onCancel and
                // error to onFailed. They fire only once the host activity passes its results to
                // getCallbackManager.
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        if (callback!=null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback!=null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (callback!=null) {
                            callback.onFailed();
                        }
                    }
                });

                shareDialog.show(shareContent_fb);
            } catch (Exception e) {
                // Type 6 matches SHARE_TYPE_SIGN, so only sign shares log the failure event, while
                // the toast shows for every failure.
                if (content!=null && content.type==6) {//签到分享错误
                    EventTracker.trackEvent(context, "sign_share_by_facebook_fail");
                }
                ToastUtils.showShortToast(R.string.share_fail);
            }
        } else {
            final CustomDialog facebookTipDialog = new CustomDialog(context);
            // With Google Play present, the button opens the Facebook app page there. Otherwise
            // the text asks for a manual install and the button does nothing.
            if (GooglePlayUtils.isGooglePlayInstalled(context)) {
                // The two texts are joined by an HTML line break.
                facebookTipDialog.setMessage(context.getString(R.string.facebook_not_install_tip) + "<br />" + context.getString(R.string.facebook_not_install_tip_googleplay));
                facebookTipDialog.setNegativeButton(context.getString(R.string.facebook_not_install_goto_googleplay), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GooglePlayUtils.openInGooglePlay(context, FACEBOOK_PACKAGE);
                    }
                });
            } else {
                facebookTipDialog.setMessage(context.getString(R.string.facebook_not_install_tip) + "<br />" + context.getString(R.string.facebook_not_install_tip_manual));
                facebookTipDialog.setNegativeButton(context.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }

            facebookTipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            facebookTipDialog.setNegativeStyle(2);
            facebookTipDialog.show();
        }
    }

    //tiwtter分享
    public void shareViaTwitter(final Context context, ShareContent content, final ShareCallback callback){
        // Umeng's ShareAction is built from an Activity; for any other context, only the failure
        // toast shows and the callback is not called.
        if (context instanceof Activity) {
            // Same text rule as the Twitter case in shareToTarget: subTitle if it is non-empty,
            // else title, then a space and the link.
            String str = TextUtils.isEmpty(content.subTitle) ? content.title : content.subTitle;
            new ShareAction((Activity) context).withText(str + " " + content.clickUrl).setPlatform(SHARE_MEDIA.TWITTER)
                    .setCallback(new UMShareListener() {

                        @Override
                        public void onStart(SHARE_MEDIA platform) {

                        }

                        // Umeng's onResult is reported as success; onStart is not passed on.
                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            if (callback!=null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable throwable) {
                            if (callback!=null) {
                                callback.onFailed();
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            if (callback!=null) {
                                callback.onCancel();
                            }
                        }
                    }).share();
        } else {
            ToastUtils.showShortToast(R.string.share_fail);
        }

    }

    /**
     * Returns the manager from the latest Facebook share, or null before any share; the host
     * activity passes its activity results to it.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * 分享适配器
     */
    public class ShareAdapter extends BaseRecyclerAdapter<ShareItem, RecyclerView.ViewHolder> {
        private int shareType;

        /**
         * The list is stored as the base adapter's data by reference, not copied.
         */
        public ShareAdapter(ArrayList<ShareItem> shareData, int shareType) {
            this.data = shareData;
            this.shareType = shareType;
        }

        @Override
        protected int getLayoutId(int itemViewType) {
            return R.layout.share_item_layout;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int itemViewType) {
            return new ShareViewHolder(itemView);
        }

        @Override
        protected void bindViewHolder(ShareItem shareItem, RecyclerView.ViewHolder holder, final int position) {
            // The instanceof check guards the cast; createViewHolder here returns only
            // ShareViewHolder.
            if (holder instanceof ShareViewHolder) {
                ShareViewHolder viewHolder = (ShareViewHolder) holder;
                viewHolder.title.setText(shareItem.title);
                viewHolder.icon.setImageResource(shareItem.iconId);
            }
        }

        /**
         * Non-static, so each holder keeps a reference to its adapter and, through it, to the
         * ShareBussiness instance.
         */
        public class ShareViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_icon)
            public ImageView icon;

            @BindView(R.id.tv_title)
            public TextView title;

            public ShareViewHolder(View itemView) {
                super(itemView);
                // ButterKnife.bind fills icon and title through the matching ViewBinding class;
                // both fields are null until this runs.
                ButterKnife.bind(this, itemView);
            }
        }

    }

    /**
     * Receives the outcome of shareViaFacebook and shareViaTwitter, with each SDK result mapped to
     * one method. Nothing is called when the share fails to start, for example when the app is
     * missing or showing throws.
     */
    public interface ShareCallback{
        public void onSuccess();

        public void onFailed();

        public void onCancel();
    }
}
