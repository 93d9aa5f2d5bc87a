package com.belrito.market.ui.common;

import com.belrito.commonlib.base.BaseActivity;

/**
 * Base of the detail screens that show a video header and a short comment list. CommentActions
 * asks isCommentsVisible to decide whether to scroll to a newly posted comment and animate it in.
 */
public abstract class YoutubeActivity extends BaseActivity {

    /**
     * true while the page holding the comment list is the one on screen.
     */
    public abstract boolean isCommentsVisible();
}
