/*
 * Plays one YouTube video in a page it builds, keeping the last known state, id and title.
 * initialize has to run before a caller loads the page from buildHtml, so the bridge already
 * exists. Page events come in through PlayerBridge, update the kept fields on the main thread,
 * then reach the listener. pause and reset send scripts to the running page, and reset clears the
 * kept fields between videos.
 */
package com.belrito.market.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A WebView that plays one YouTube video through the IFrame player API. The page made by
 * buildHtml reports the player's events through a script bridge; they reach the PlayerListener
 * on the main thread, and the last reported state is kept for getPlayerState.
 */
public class YoutubePlayerView extends WebView {

    /**
     * Player states as the IFrame API numbers them (-1, 0, 1, 2, 3, 5); NONE before any report.
     */
    public enum PlayerState {
        NONE, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED
    }

    public interface PlayerListener {
        void onReady();

        void onStateChange(PlayerState state);

        void onVideoIdChange(String id);

        void onVideoTitleChange(String title);

        void onPlaybackRateChange(double rate);

        void onPlaybackProgress(double progress);

        void onError(String err);

        void onApiChange(String now);

        void onLoadedVideo(String name);
    }

    /**
     * buildHtml writes this same constant into every event handler, so the script and the
     * registered bridge always agree on the name.
     */
    private static final String BRIDGE_NAME = "YoutubeBridge";
    private static final Pattern VIDEO_ID_PATTERN = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/))([A-Za-z0-9_-]{11})");
    /**
     * Used with matches(), so only text of exactly these 11 characters and nothing else counts as
     * a bare id.
     */
    private static final Pattern BARE_ID_PATTERN = Pattern.compile("[A-Za-z0-9_-]{11}");

    private PlayerListener listener;
    /**
     * Set back to NONE by reset and otherwise changed only by the posted state reports.
     */
    private PlayerState playerState = PlayerState.NONE;
    /**
     * buildHtml stores the id as given, before filtering; page reports then replace it, and
     * onPageFinished reports whatever it holds.
     */
    private String videoId;
    private String videoTitle;

    public YoutubePlayerView(Context context) {
        super(context);
    }

    /**
     * Turns on scripts and inline playback, installs the bridge the page reports to, and hands
     * full-screen handling to the given chrome client.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(PlayerListener listener, WebChromeClient chromeClient) {
        this.listener = listener;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists from API 17 on; the check keeps older devices
        // from calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Added before the page is loaded, since a page only sees interfaces added before it
        // loads.
        addJavascriptInterface(new PlayerBridge(), BRIDGE_NAME);
        setWebChromeClient(chromeClient);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fires for every finished page; after reset the id is null and nothing is
                // reported.
                if (YoutubePlayerView.this.listener != null && !TextUtils.isEmpty(videoId)) {
                    YoutubePlayerView.this.listener.onLoadedVideo(videoId);
                }
            }
        });
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void pause() {
        // Runs inside the current page; the guard makes it do nothing before the player exists.
        runScript("if(window.player&&player.pauseVideo){player.pauseVideo();}");
    }

    /**
     * Stops the current video and forgets its state, before another video is loaded.
     */
    public void reset() {
        runScript("if(window.player&&player.stopVideo){player.stopVideo();}");
        stopLoading();
        // With state, id and title cleared, getPlayerState reads NONE, and the next id and title
        // from the page reach the listener again even if they match the old ones.
        playerState = PlayerState.NONE;
        videoId = null;
        videoTitle = null;
    }

    /**
     * A page that loads the IFrame API and plays the given video at once, sending every player
     * event to the bridge.
     */
    public String buildHtml(String videoId) {
        this.videoId = videoId;
        // Characters outside the id alphabet are dropped before the id goes into a quoted script
        // string, so a quote cannot end it early, e.g. "ab'cd" becomes "abcd"; null becomes an
        // empty id.
        String id = videoId == null ? "" : videoId.replaceAll("[^A-Za-z0-9_-]", "");
        // In the page, onReady starts playback. Each state change sends the state and then the
        // video data, and it starts a 500 ms timer reporting getCurrentTime while the state is 1
        // (playing), stopping it on any other state.
        return "<!DOCTYPE html><html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>html,body{margin:0;padding:0;height:100%;background:#000;overflow:hidden}"
                + "#player{width:100%;height:100%}</style></head><body><div id=\"player\"></div><script>"
                + "var player;var progressTimer;"
                + "var tag=document.createElement('script');tag.src='https://www.youtube.com/iframe_api';"
                + "document.body.appendChild(tag);"
                + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%',height:'100%',"
                + "videoId:'" + id + "',playerVars:{autoplay:1,playsinline:1,rel:0,fs:1},events:{"
                + "onReady:function(e){" + BRIDGE_NAME + ".onReady();e.target.playVideo();},"
                + "onStateChange:function(e){" + BRIDGE_NAME + ".onStateChange(e.data);sendVideoData();"
                + "if(e.data==1){startProgress();}else{stopProgress();}},"
                + "onPlaybackRateChange:function(e){" + BRIDGE_NAME + ".onPlaybackRateChange(e.data);},"
                + "onError:function(e){" + BRIDGE_NAME + ".onError(String(e.data));},"
                + "onApiChange:function(e){" + BRIDGE_NAME + ".onApiChange(String(player.getOptions?player.getOptions():''));}"
                + "}});}"
                + "function sendVideoData(){if(player&&player.getVideoData){var d=player.getVideoData();"
                + BRIDGE_NAME + ".onVideoData(d.video_id||'',d.title||'');}}"
                + "function startProgress(){stopProgress();progressTimer=setInterval(function(){"
                + BRIDGE_NAME + ".onProgress(player.getCurrentTime());},500);}"
                + "function stopProgress(){if(progressTimer){clearInterval(progressTimer);progressTimer=null;}}"
                + "</script></body></html>";
    }

    /**
     * The 11-character id from a watch, short, embed or youtu.be link, or the text itself when it
     * is already a bare id; null when none is found.
     */
    public static String extractVideoId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // find() accepts the link anywhere in the text, so a prefix or extra query parts do not
        // prevent a match.
        Matcher matcher = VIDEO_ID_PATTERN.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        // Checked only when no link matched, e.g. "abcdefghijk" alone returns itself while a
        // 10-character "abcdefghij" returns null.
        if (BARE_ID_PATTERN.matcher(url).matches()) {
            return url;
        }
        return null;
    }

    private void runScript(String script) {
        // A javascript: address runs the script in the current page instead of navigating away.
        loadUrl("javascript:" + script);
    }

    private static PlayerState toState(int code) {
        // Codes follow the IFrame API; any code not listed, e.g. 4, maps to NONE.
        switch (code) {
            case -1:
                return PlayerState.UNSTARTED;
            case 0:
                return PlayerState.ENDED;
            case 1:
                return PlayerState.PLAYING;
            case 2:
                return PlayerState.PAUSED;
            case 3:
                return PlayerState.BUFFERING;
            case 5:
                return PlayerState.CUED;
            default:
                return PlayerState.NONE;
        }
    }

    /**
     * Called by the page on WebView's own thread; each report is passed on through post().
     */
    private class PlayerBridge {

        @JavascriptInterface
        public void onReady() {
            // The listener is checked when the runnable runs, not when the page calls, so a
            // listener set in between is the one used.
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onReady();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onStateChange(final int state) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The field is updated before the listener is told, so getPlayerState inside
                    // the callback already returns the new state.
                    playerState = toState(state);
                    if (listener != null) {
                        listener.onStateChange(playerState);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onVideoData(final String id, final String title) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Only a non-empty id that differs from the kept one is reported, so the data
                    // sent after every state change fires onVideoIdChange once per new video.
                    if (!TextUtils.isEmpty(id) && !id.equals(videoId)) {
                        videoId = id;
                        if (listener != null) {
                            listener.onVideoIdChange(id);
                        }
                    }
                    // Titles follow the same rule; an empty title is skipped without clearing the
                    // kept one.
                    if (!TextUtils.isEmpty(title) && !title.equals(videoTitle)) {
                        videoTitle = title;
                        if (listener != null) {
                            listener.onVideoTitleChange(title);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void onPlaybackRateChange(final double rate) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPlaybackRateChange(rate);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onProgress(final double seconds) {
            // Arrives about every 500 ms while playing; seconds is the player's current time.
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPlaybackProgress(seconds);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onError(final String error) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(error);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onApiChange(final String modules) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onApiChange(modules);
                    }
                }
            });
        }
    }
}
