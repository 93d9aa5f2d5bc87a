/*
 * Sends a long, an int and JSON through the player's four-argument k.a while holding the j
 * monitor, with the stored client attached on l only during the call. IOException or zzbaa
 * completes the command with status 2100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class w extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer g;
    private GoogleApiClient b;
    private JSONObject f;
    private int e;
    private long d;

    w(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, long value, int i, JSONObject json) {
        super(googleApiClient);
        this.g = remoteMediaPlayer;
        this.b = client;
        this.d = value;
        this.e = i;
        this.f = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.g.j) {
            this.g.l.a(this.b);
            try {
                // The long goes before the int here, matching the constructor's order rather than
                // the order the fields are declared; neither value is range-checked.
                this.g.k.a(this.a, this.d, this.e, this.f);
            } catch (IOException e) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } catch (zzbaa e2) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } finally {
                this.g.l.a(null);
            }
        }
    }
}
