/*
 * Shows one comment thread from the URL extras that CommentsAdapter sends and hosts a
 * CommentDetailFragment for them. It keeps a PopupEditorDialog, set up from the parsed URL, for
 * writing replies. The editor opens from the say box, from showCommentEditor calls made by rows on
 * this screen, or at start when the show_popup extra is true.
 */
package com.belrito.market.ui.comments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.belrito.market.R;
import com.belrito.market.ui.common.BaseSimpleFragmentActivity;
import com.belrito.market.util.ResourceParser;

public class CommentsDetailActivity extends BaseSimpleFragmentActivity {
    /**
     * Stays null when onCreate finishes early, and both public methods check for that first.
     */
    private PopupEditorDialog popupEditor;
    private ResourceParser.ParsedUrl resourceInfo;
    /**
     * Boolean extra key; when it is true the editor opens as soon as the screen is created.
     */
    public static final String EXTRA_SHOW_POPUP = "show_popup";

    @Override
    protected int getLayoutId() {
        return R.layout.comments_detail_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("URL");
        // Without a URL there is nothing to show, so the screen closes at once; the null return
        // also keeps ResourceParser.parseCommentParams from ever receiving null.
        if (url == null) {
            finish();
            return;
        }

        String detailUrl = getIntent().getStringExtra("RES_DETAIL_URL");
        String title = getIntent().getStringExtra("TITLE");
        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        }
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("RES_DETAIL_URL", detailUrl);
        fragment.setArguments(bundle);
        // On recreation the fragment manager restores the earlier fragment, so adding the new one
        // as well would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
        // The parsed resource id, type, comment id and user id set the editor's target below.
        resourceInfo = ResourceParser.parseCommentParams(url);

        popupEditor = new PopupEditorDialog();
        popupEditor.setItem(resourceInfo.resId, resourceInfo.resType);
        popupEditor.setReplyTarget(resourceInfo.commentId, resourceInfo.userId);
        popupEditor.setStatInfo(resourceInfo.position, resourceInfo.positionIndex, 7);

        findViewById(R.id.tv_say_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentEditor(0, null);
            }
        });

        boolean autoShowPopup = getIntent().getBooleanExtra(EXTRA_SHOW_POPUP, false);
        if (autoShowPopup) {
            showCommentEditor(0, null);
        }
    }

    /**
     * Shows the bottom bar and changes the editor's reply target without opening the dialog.
     */
    public void showPopupEditor(long replyTargetid, long replyid) {
        if (popupEditor != null) {
            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            popupEditor.setReplyTarget(replyTargetid, replyid);
        }
    }

    /**
     * Addresses the editor to the given user and shows it; the say box passes 0 and null.
     */
    public void showCommentEditor(long userId, String userName) {
        if (popupEditor != null) {
            popupEditor.setReplyTo(userId, userName);
            popupEditor.showDialog(CommentsDetailActivity.this);
        }
    }
}
