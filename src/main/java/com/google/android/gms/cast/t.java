/*
 * Forwards only the stored JSON through the player's two-argument k.a, under the j monitor, with
 * the stored client attached through l for the length of the call. IOException and zzbaa both
 * become a status 2100 result.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class t extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer e;
    private GoogleApiClient b;
    private JSONObject d;

    t(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, JSONObject json) {
        super(googleApiClient);
        this.e = remoteMediaPlayer;
        this.b = client;
        this.d = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.e.j) {
            this.e.l.a(this.b);
            try {
                // Classes t, u and v send k.a, k.b and k.c respectively with these same two
                // arguments, and differ in nothing else.
                this.e.k.a(this.a, this.d);
            } catch (IOException e) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } catch (zzbaa e2) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } finally {
                this.e.l.a(null);
            }
        }
    }
}
