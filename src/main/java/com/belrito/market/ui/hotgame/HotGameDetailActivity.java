/*
 * Shows a detail page for one hot game, topic or category passed in the launching Intent. It takes
 * the title and URL from whichever bean arrived, styles the collapsing toolbar, creates one
 * YoutubePlayerView and hands it, with the URL, to HotGameDetailFragment. The WebChromeClient
 * field moves the player's video onto and off the window's decor view for full-screen playback.
 * onBackPressed and onDestroy read the same customView and playerView state to leave full-screen
 * or release the player.
 */
package com.belrito.market.ui.hotgame;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.HotGame;
import com.belrito.market.bean.HotGameCategory;
import com.belrito.market.bean.HotGameTopic;
import com.belrito.market.ui.common.YoutubePlayerView;
import com.belrito.market.util.ReflectUtils;

import java.io.Serializable;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class HotGameDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.container)
    ViewGroup mContainer;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * Only the field matching the Intent bean's type is set; the other two stay null.
     */
    private HotGame hotGame;
    private HotGameCategory hotGameCategory;
    private HotGameTopic hotGameTopic;
    private String detailUrl;
    private String title;


    // webview/player显示设置
    @BindView(R.id.detail_video_back)
    View fullScreenVideoBackground;
    /**
     * Non-null exactly while a full-screen video view is attached to the decor view; both back
     * handling and onShowCustomView test it.
     */
    View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    YoutubePlayerView playerView;
    /**
     * Captured on entering full-screen and restored on leaving, so the window gets back its
     * earlier flags and orientation.
     */
    private int savedUiVisibility;
    private int savedOrientation;
    /**
     * Inflated on first request and then reused for every later video load.
     */
    private View loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_game_toolbar_fragment);
        ButterKnife.bind(this);

        setupDetailPage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen video, then steps back through the player's own history,
        // and only when neither applies does it close the activity.
        if (customView != null) {
            chromeClient.onHideCustomView();
        } else if (playerView != null && playerView.canGoBack()) {
            playerView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is null when setup ended early through finish(), so the null check also
        // covers that path.
        super.onDestroy();
        if(customView != null){
            customView = null;
        }
        if (playerView != null) {
            playerView.destroy();
            playerView = null;
        }
    }

    private void setupDetailPage() {
        Intent inputIntent = this.getIntent();

        // The extra may be a HotGame, HotGameTopic or HotGameCategory; a missing extra or any
        // other type leaves detailUrl null.
        Serializable tempBean = inputIntent.getSerializableExtra("DETAIL_BEAN");
        if (tempBean instanceof HotGame) {
            hotGame = (HotGame) tempBean;
            title = hotGame.tagName;
            detailUrl = hotGame.detailUrl;
        } else if (tempBean instanceof HotGameTopic) {
            hotGameTopic = (HotGameTopic) tempBean;
            title = hotGameTopic.tagName;
            detailUrl = hotGameTopic.tagDetailUrl;
        } else if (tempBean instanceof HotGameCategory) {
            hotGameCategory = (HotGameCategory) tempBean;
            title = hotGameCategory.name;
            detailUrl = hotGameCategory.categoryUrl;
        }

        // With no URL there is nothing to load, so an error toast is shown and the activity
        // finishes without building the toolbar, player or fragment.
        if (TextUtils.isEmpty(detailUrl)) {
            ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
            finish();
        } else {

            setSupportActionBar(mToolbar);

            //配置actionbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            //设置默认的typeface
            Typeface typeface = TypefaceUtils.load(getAssets(), getString(R.string.bold_font_path));
            // The bold font is loaded from assets and applied to the collapsing toolbar's title
            // through ReflectUtils.
            ReflectUtils.setCollapsingTypeface(mCollapsingToolbarLayout, typeface);

            mCollapsingToolbarLayout.setTitle(title);

            // One player is created per activity, and the chrome client passed to it is what
            // drives full-screen mode.
            playerView = new YoutubePlayerView(this);

            playerView.initialize(new PlayerCallbackAdapter(playerView), chromeClient);


            HotGameDetailFragment detailFragment = new HotGameDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("detail_url", detailUrl);
            detailFragment.setArguments(bundle);
            // The fragment gets this same player instance rather than making its own, so the back
            // and destroy handling here applies to the player the fragment shows.
            detailFragment.setPlayerView(playerView);

            getSupportFragmentManager().beginTransaction().replace(R.id.content, detailFragment).commit();
        }
    }

    private class PlayerCallbackAdapter implements YoutubePlayerView.PlayerListener {

        private YoutubePlayerView player;

        PlayerCallbackAdapter(YoutubePlayerView player) {
            this.player = player;
        }

        @Override
        public void onReady() {

        }

        @Override
        public void onStateChange(YoutubePlayerView.PlayerState state) {
            // Only the PLAYING state is acted on; every other state change passes through with no
            // effect.
            if (state == YoutubePlayerView.PlayerState.PLAYING) {
                if (player != null && playerView != null && playerView != player) {
                    if (playerView.getPlayerState() == YoutubePlayerView.PlayerState.PLAYING
                            || playerView.getPlayerState() == YoutubePlayerView.PlayerState.PAUSED) {
                        playerView.pause();
                    }
                }
            }
        }

        @Override
        public void onVideoIdChange(String id) {

        }

        @Override
        public void onVideoTitleChange(String title) {

        }

        @Override
        public void onPlaybackRateChange(double rate) {

        }

        @Override
        public void onPlaybackProgress(double progress) {

        }

        @Override
        public void onError(String err) {
            // Player errors reuse the same toast text as a missing detail URL.
            ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);
        }

        @Override
        public void onApiChange(String now) {

        }

        @Override
        public void onLoadedVideo(String name) {

        }
    }

    /**
     * Assigned in a field initializer, so it already exists when onCreate calls setupDetailPage
     * and passes it to the player.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public View getVideoLoadingProgressView() {

            if (loadingView == null) {
                LayoutInflater inflater = LayoutInflater.from(HotGameDetailActivity.this);
                loadingView = inflater.inflate(R.layout.video_layout_loading, null);
            }
            return loadingView;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show request while a view is already attached only leaves full-screen; the
            // new view is not attached.
            if (customView != null) {
                onHideCustomView();
                return;
            }
            customView = view;
            // The current flags and orientation are saved before anything changes, so
            // onHideCustomView can restore them.
            savedUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            savedOrientation = getRequestedOrientation();
            customViewCallback = callback;
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.addView(customView, new FrameLayout.LayoutParams(-1, -1));
            if (fullScreenVideoBackground != null) {
                fullScreenVideoBackground.setVisibility(View.VISIBLE);
            }
            // Both the window flags and the forced landscape orientation are reverted from the
            // saved values in onHideCustomView.
            getWindow().getDecorView().setSystemUiVisibility(3846);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.removeView(customView);
            customView = null;
            if (fullScreenVideoBackground != null) {
                fullScreenVideoBackground.setVisibility(View.GONE);
            }
            getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
            setRequestedOrientation(savedOrientation);
            // The callback is cleared after use so the WebView is told only once that its custom
            // view is gone.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
        }
    };
}
