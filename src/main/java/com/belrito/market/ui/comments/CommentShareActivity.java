/*
 * Shows a comment card for sharing: the app's icon and name, the signed-in user's avatar, name and
 * contributor badge, and the comment text, above a four-column grid of share targets. onCreate
 * reads the App and Comment extras and stops if either is missing; setupViews then fills the card
 * and builds the grid. The first tap on a target takes a snapshot of the card view, crops it to a
 * JPEG, uploads it and builds a ShareContent from the returned image URL. The bitmap and the
 * ShareContent stay in fields, so later taps skip the snapshot and the upload and go straight to
 * ShareBussiness. onActivityResult passes results on to UMShareAPI.
 */
package com.belrito.market.ui.comments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.Comment;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.ShareContent;
import com.belrito.market.bean.ShareItem;
import com.belrito.market.bean.UploadResult;
import com.belrito.market.business.ShareBussiness;
import com.belrito.market.business.UserManager;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class CommentShareActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private Context context;
    private App app;
    private Comment comment;

    /**
     * Multipart parts for the upload, keyed by part name. The map is cleared and refilled only
     * when a new snapshot is taken, so a retry after a failed upload sends the same bytes again.
     */
    private Map<String, RequestBody> requestBodies = new HashMap<>();
    @BindView(R.id.app_icon)
    ImageView appIcon;
    @BindView(R.id.app_name)
    TextView appName;
    @BindView(R.id.editor_layout)
    View editorLayout;
    @BindView(R.id.editor_avatar)
    ImageView editorAvatar;
    @BindView(R.id.editor_name)
    TextView editorName;
    @BindView(R.id.editor_content)
    TextView editorContent;
    @BindView(R.id.share_layout)
    ViewGroup shareLayout;
    @BindView(R.id.editor_contributor)
    ImageView editorContributor;

    private ProgressDialog loadingDialog;
    @BindView(R.id.share_content_layout)
    View shareContentLayout;
    /**
     * Cropped snapshot of shareContentLayout. It is null until the first target tap and is reused
     * by every later tap.
     */
    private Bitmap shareBitmap;
    /**
     * Built once from the first successful upload. While it is non-null, taps share directly
     * without any network call.
     */
    private ShareContent shareContent;
    /**
     * Filled from a string array in setupViews; its length sets how many grid cells appear.
     * Because it is static, every instance of the activity shares it.
     */
    private static String[] shareTargetNames;

    /**
     * Icons are matched to shareTargetNames by position; any name past the fourth gets a
     * placeholder icon.
     */
    private final int[] shareIcons = {R.drawable.share_fb, R.drawable.share_twitter,
            R.drawable.share_instagram, R.drawable.share_all};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are required. CommentSubmitFragment.onComment sends them, passing the App
        // and the newly posted top-level Comment.
        app = (App) getIntent().getSerializableExtra("DETAIL_BEAN");
        comment = (Comment) getIntent().getSerializableExtra("DETAIL_BEAN_SECOND");
        // Finishing before setContentView and ButterKnife.bind means a launch without both extras
        // never binds views or registers on the bus.
        if (app == null || comment == null) {
            finish();
            return;
        }
        setContentView(R.layout.comment_share_layout);
        context = this;
        ButterKnife.bind(this);
        RxBus.get().register(this);

        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Exceptions from the share SDK's result handling are printed and swallowed, so a failure
        // there cannot crash the activity when it returns from a share target.
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupViews() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(context.getString(R.string.comment_share_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // This must run before createShareView below, which loops over this array.
        shareTargetNames = context.getResources().getStringArray(R.array.share_comment_target);

        Glide.with(context).load(app.icon)
                .centerCrop()
                .placeholder(R.drawable.place_holder)
                .crossFade()
                .into(appIcon);
        appName.setText(app.name);

        // With no signed-in user the whole editor row is hidden. The contributor badge is only
        // ever made visible, never hidden, so its hidden state depends on the layout's default.
        UserManager.UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            editorLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(userInfo.avatar)
                    .centerCrop()
                    .placeholder(R.drawable.default_avatar)
                    .crossFade()
                    .into(editorAvatar);
            editorName.setText(userInfo.nickName);

            if (userInfo.contributor) {
                editorContributor.setVisibility(View.VISIBLE);
            }
        } else {
            editorLayout.setVisibility(View.GONE);
        }

        editorContent.setText(comment.content);

        // Clearing first keeps exactly one share grid in the container, even if setupViews runs
        // again.
        shareLayout.removeAllViews();
        // The share type 7 is passed unchanged to the adapter and to every
        // ShareBussiness.shareToTarget call.
        shareLayout.addView(createShareView(context, 7));
    }

    /**
     * Inflates the share grid and wires its click handling. The listener captures shareType and
     * changes the activity's shareBitmap, shareContent, requestBodies and loadingDialog fields.
     */
    private View createShareView(Context context, int shareType) {
        View shareView = LayoutInflater.from(context).inflate(R.layout.share_main_layout, null);

        if (shareView != null) {
            RecyclerView shareRecyclerView = (RecyclerView) shareView.findViewById(R.id.recycle_view);
            shareRecyclerView.setNestedScrollingEnabled(false);
            shareRecyclerView.setHasFixedSize(true);
            shareRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            ArrayList<ShareItem> data = new ArrayList<>();
            // Example: with five names, indexes 0 to 3 get the four icons and index 4 gets the
            // placeholder. With fewer than four names, the later icons go unused.
            for (int index = 0; index < shareTargetNames.length; index++) {
                ShareItem item = new ShareItem();
                item.title = shareTargetNames[index];
                if (index < shareIcons.length) {
                    item.iconId = shareIcons[index];
                } else {
                    item.iconId = R.drawable.place_holder_media;
                }
                data.add(item);
            }
            ShareAdapter shareAdapter = new ShareAdapter(data, shareType);
            shareAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ShareItem>() {
                @Override
                public void onItemClick(View view, final ShareItem item) {
                    try {
                        // Fast path: a ShareContent from an earlier successful upload is reused,
                        // so no dialog is shown and no request is made.
                        if (shareContent != null) {
                            ShareBussiness.getInstance().setShareContent(shareContent);
                            ShareBussiness.getInstance().shareToTarget(context, item.iconId, shareType);
                        } else {
                            // The dialog opens before the snapshot work. handleResult cancels it
                            // for any result, and the outer catch cancels it if a step before the
                            // request throws.
                            loadingDialog = ProgressDialog.displayProgressDialog(context, null, null, false);

                            // A bitmap left over from an earlier attempt whose upload failed is
                            // reused without drawing it again; requestBodies still holds its
                            // bytes.
                            if (shareBitmap == null) {
                                // The drawing cache is enabled only long enough to copy it.
                                // createBitmap makes a separate copy, so disabling the cache
                                // afterwards leaves shareBitmap intact.
                                shareContentLayout.setDrawingCacheEnabled(true);
                                shareContentLayout.buildDrawingCache();
                                shareBitmap = Bitmap.createBitmap(shareContentLayout.getDrawingCache());
                                shareContentLayout.setDrawingCacheEnabled(false);

                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                int width = shareBitmap.getWidth();
                                int height = shareBitmap.getHeight();
                                // crop the snapshot to a 2:1 image
                                if (width / 2 > height) {
                                    shareBitmap = Bitmap.createBitmap(shareBitmap, 0, 0, height * 2, height);
                                } else {
                                    shareBitmap = Bitmap.createBitmap(shareBitmap, 0, 0, width, width / 2);
                                }
                                // The JPEG, at quality 50, is written into the output stream, and
                                // its bytes become the only upload part.
                                shareBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                                requestBodies.clear();
                                // the part name carries the file name of the multipart upload
                                requestBodies.put(
                                        "image-" + app.identifier + "\"; filename=\"image-" + app.identifier + ".jpeg",
                                        RequestBody.create(MediaType.parse("multipart/form-data"), outputStream.toByteArray()));

                                outputStream.flush();
                                outputStream.close();
                            }

                            // The upload passes through RequestResultTransformer and is tracked
                            // with addSubscription. The raw Action1 casts each emitted item back
                            // to RequestResult before handling it.
                            addSubscription(NetUtils.getApiService().uploadFiles(requestBodies)
                                    .compose(new RequestResultTransformer<UploadResult>())
                                    .subscribe(new Action1() {
                                        @Override
                                        public void call(Object o) {
                                            handleResult((RequestResult) o);
                                        }

                                        public void handleResult(RequestResult<UploadResult> result) {
                                            if (loadingDialog != null) {
                                                loadingDialog.cancel();
                                            }

                                            try {
                                                // Only code 0 with a non-null result counts as
                                                // success. Anything else shows the failure toast and
                                                // leaves shareContent null, so the next tap uploads
                                                // again.
                                                if (result != null && result.code == 0 && result.result != null) {
                                                    // If a ShareContent already exists by the time a
                                                    // result arrives, the first one is kept and this
                                                    // result's URL is ignored.
                                                    if (shareContent == null) {
                                                        shareContent = new ShareContent();
                                                        shareContent.imageUrl = result.result.imgUrl;
                                                        shareContent.title = context.getString(R.string.comment_share_content, context.getString(R.string.app_name));

                                                        String clickUrl = app.shareUrl;
                                                        // Appends the URL-encoded image URL as the img
                                                        // parameter, joined with ? or & depending on whether
                                                        // shareUrl already has a query. Example: a URL p
                                                        // gets p?img=…, while p?id=1 gets p?id=1&img=….
                                                        if (clickUrl.indexOf("?") == -1) {
                                                            clickUrl += "?img=" + URLEncoder.encode(result.result.imgUrl, "UTF-8");
                                                        } else {
                                                            clickUrl += "&img=" + URLEncoder.encode(result.result.imgUrl, "UTF-8");
                                                        }

                                                        shareContent.clickUrl = clickUrl;
                                                    }

                                                    ShareBussiness.getInstance().setShareContent(shareContent);
                                                    // item is the tapped entry captured from
                                                    // onItemClick; its iconId is the value
                                                    // ShareBussiness receives to pick the target.
                                                    ShareBussiness.getInstance().shareToTarget(context, item.iconId, shareType);
                                                } else {
                                                    ToastUtils.showShortToast(R.string.user_recommend_fail);
                                                }
                                            } catch (Exception e) {
                                                // Encoding or share errors after a successful upload
                                                // show the share-failure toast; the dialog has
                                                // already been cancelled above.
                                                ToastUtils.showShortToast(R.string.share_fail);
                                            }
                                        }
                                    }));
                        }
                    } catch (Exception e) {
                        // Failures during the snapshot, the compression or setting up the request
                        // land here, and this path also cancels the dialog shown before them.
                        ToastUtils.showShortToast(R.string.share_fail);
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }
                    }
                }

                @Override
                public void onItemLongClick(View view, ShareItem item) {

                }
            });
            shareRecyclerView.setAdapter(shareAdapter);
        }

        return shareView;
    }

    /**
     * Renders each ShareItem as an icon above a title using share_item_layout. shareType is
     * stored, but binding never reads it.
     */
    public class ShareAdapter extends BaseRecyclerAdapter<ShareItem, RecyclerView.ViewHolder> {
        private int shareType;

        public ShareAdapter(ArrayList<ShareItem> data, int shareType) {
            super();
            // Assigns the inherited data list directly, so the adapter shows the exact list built
            // in createShareView.
            this.data = data;
            this.shareType = shareType;
        }

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.share_item_layout;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ShareViewHolder(view);
        }

        @Override
        protected void bindViewHolder(ShareItem item, RecyclerView.ViewHolder viewHolder, int position) {

            if (viewHolder instanceof ShareViewHolder) {
                ShareViewHolder holder = (ShareViewHolder) viewHolder;

                holder.title.setText(item.title);
                holder.icon.setImageResource(item.iconId);
            }
        }

        /**
         * Its icon and title fields are filled by the generated binding when ButterKnife.bind runs
         * in the constructor.
         */
        public class ShareViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_icon)
            public ImageView icon;
            @BindView(R.id.tv_title)
            public TextView title;

            public ShareViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
