/*
 * Subclasses the YouTube player view and overrides its protected method a so that no Throwable
 * escapes. The method and each callback it registers run inside try/catch blocks that print the
 * stack trace and return normally. It stores its arguments in inherited fields and builds b with
 * two callback objects: one with methods a and b, and one that takes a
 * YouTubeInitializationResult. It then calls e() on the result.
 */
package com.belrito.market.ui.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.internal.m;
import com.google.android.youtube.player.internal.y;

/**
 * Initializes the player like the base view, but catches and logs any failure.
 */
public class CustomYouTubePlayerView extends YouTubePlayerView {

    public CustomYouTubePlayerView(Context context) {
        super(context);
    }

    @Override
    protected void a(final Activity activity, YouTubePlayer.Provider provider, String developerKey,
            YouTubePlayer.OnInitializedListener listener, Bundle savedInstanceState) {
        try {
            // h is assigned below, so a second call finds it non-null and returns, leaving the
            // first setup in place.
            if (c != null || h != null) {
                return;
            }
            m.a(activity, "activity cannot be null");
            this.f = m.a(provider, "provider cannot be null");
            this.h = m.a(listener, "listener cannot be null");
            this.g = savedInstanceState;
            this.e.b();
            // When the callbacks run after this method has returned, the outer try no longer
            // covers them, so each callback has its own catch.
            this.b = com.google.android.youtube.player.internal.b_2.a().a(getContext(), developerKey, new y.a_2() {
                @Override
                public final void a() {
                    try {
                        if (CustomYouTubePlayerView.this.b != null) {
                            YouTubePlayerView.a(CustomYouTubePlayerView.this, activity);
                        }

                        YouTubePlayerView.b(CustomYouTubePlayerView.this);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                }

                @Override
                public final void b() {
                    try {
                        if (!CustomYouTubePlayerView.this.i && CustomYouTubePlayerView.this.c != null) {
                            CustomYouTubePlayerView.this.c.q();
                        }

                        CustomYouTubePlayerView.this.e.a();
                        // e is added only when it is not already a child, and d is removed in the
                        // same step, so repeated calls never add e twice.
                        if (CustomYouTubePlayerView.this.indexOfChild(CustomYouTubePlayerView.this.e) < 0) {
                            CustomYouTubePlayerView.this.addView(CustomYouTubePlayerView.this.e);
                            CustomYouTubePlayerView.this.removeView(CustomYouTubePlayerView.this.d);
                        }

                        YouTubePlayerView.g(CustomYouTubePlayerView.this);
                        YouTubePlayerView.h(CustomYouTubePlayerView.this);
                        YouTubePlayerView.b(CustomYouTubePlayerView.this);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                }
            }, new y.b_2() {
                @Override
                public final void a(YouTubeInitializationResult error) {
                    try {
                        CustomYouTubePlayerView.this.a(error);
                        YouTubePlayerView.b(CustomYouTubePlayerView.this);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                }
            });
            // Called only after both callback objects have been handed over.
            this.b.e();
        } catch (Throwable throwable) {
            // Covers everything this method runs directly, so its caller never receives an
            // exception from it.
            throwable.printStackTrace();
        }

    }

}
