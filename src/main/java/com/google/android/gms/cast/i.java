/*
 * Sends an array of MediaQueueItems through the player's seven-argument k.a, with fixed 0, -1, 0
 * and null around it plus the stored JSON. An IOException or zzbaa is reported as a status 2100
 * result. It follows the same order as the other command classes here: lock, set the client, call,
 * clear the client.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class i extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer f;
    private GoogleApiClient b;
    private JSONObject e;
    private MediaQueueItem[] d;

    i(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, MediaQueueItem[] items, JSONObject json) {
        super(googleApiClient);
        this.f = remoteMediaPlayer;
        this.b = client;
        this.d = items;
        this.e = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.f.j) {
            // The second client is installed on l before the call and cleared in finally, even
            // when the call throws.
            this.f.l.a(this.b);
            try {
                // The array is passed as given; a null or empty array goes straight to k.a with no
                // check here.
                this.f.k.a(this.a, 0, -1, this.d, 0, null, this.e);
            } catch (IOException e) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } catch (zzbaa e2) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } finally {
                this.f.l.a(null);
            }
        }
    }
}
