/*
 * Builds the comment list screen for the App or News passed as DETAIL_BEAN. It titles the action
 * bar with the item's name and adds a list fragment and a submit fragment. The submit fragment
 * gets a CommentSubmitInfo made from the item: type 1 for an App and type 2 for a News. The
 * identifier and download URL are included only when a News has an identifier.
 */
package com.belrito.market.ui.comments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.News;
import com.belrito.market.ui.common.BaseSimpleFragmentActivity;

import java.io.Serializable;

public class CommentsListActivity extends BaseSimpleFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.comments_activity_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable info = getIntent().getSerializableExtra("DETAIL_BEAN");
        // With no item there is nothing to list, so the screen closes.
        if (info == null) {
            finish();
            return;
        }
        CommentListFragment commentListFragment = new CommentListFragment();
        CommentSubmitFragment commentSubmitFragment = new CommentSubmitFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DETAIL_BEAN", info);
        // An item that is neither App nor News gets no title and no submit info.
        if (info instanceof App) {
            App app = (App) info;
            getSupportActionBar().setTitle(app.name);
            bundle.putParcelable("comment_submit_info", new CommentSubmitFragment.CommentSubmitInfo(app.id, 1, app.identifier, app.downloadUrl, app.comment));
        } else if (info instanceof News) {
            News news = (News) info;
            getSupportActionBar().setTitle(news.title);
            if (!TextUtils.isEmpty(news.identifier)) {
                bundle.putParcelable("comment_submit_info", new CommentSubmitFragment.CommentSubmitInfo(news.id, 2, news.identifier, news.downloadUrl, news.comment));
            } else {
                bundle.putParcelable("comment_submit_info", new CommentSubmitFragment.CommentSubmitInfo(news.id, 2, news.comment));
            }
        }
        // After recreation the fragment manager restores both fragments, so adding them again
        // would duplicate them.
        if (savedInstanceState != null) {
            return;
        }
        commentSubmitFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_bottom_comment, commentSubmitFragment).commit();

        // The list fragment gets its own bundle that carries only the item, without the submit
        // info.
        bundle = new Bundle();
        bundle.putSerializable("DETAIL_BEAN", info);
        commentListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.content, commentListFragment).commit();
    }
}
