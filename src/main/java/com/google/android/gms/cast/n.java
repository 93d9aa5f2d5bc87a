/*
 * Sends a MediaInfo with a boolean, a long, a long array and JSON through the player's
 * six-argument k.a while holding the j monitor. Unlike most of the other command classes, it
 * catches only IOException. Any other exception from k.a propagates out of a(zzaze), though
 * finally still clears l.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;

import java.io.IOException;

import org.json.JSONObject;

final class n extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer i;
    private GoogleApiClient b;
    private long[] g;
    private boolean e;
    private MediaInfo d;
    private long f;
    private JSONObject h;

    n(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, MediaInfo mediaInfo, boolean flag, long value, long[] values, JSONObject json) {
        super(googleApiClient);
        this.i = remoteMediaPlayer;
        this.b = client;
        this.d = mediaInfo;
        this.e = flag;
        this.f = value;
        this.g = values;
        this.h = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.i.j) {
            this.i.l.a(this.b);
            try {
                // The long array and the JSON are forwarded unchecked, so null for either reaches
                // k.a as is.
                this.i.k.a(this.a, this.d, this.e, this.f, this.g, this.h);
            } catch (IOException e) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } finally {
                this.i.l.a(null);
            }
        }
    }
}
