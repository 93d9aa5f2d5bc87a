/*
 * Sends one MediaQueueItem, wrapped in a one-element array, through the player's k.a call along
 * with the stored int, long and JSON. Transport failures come back as a status 2100 result instead
 * of escaping. The constructor hands its first client to the superclass and keeps the second for
 * the call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class h extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer h;
    private GoogleApiClient b;
    private MediaQueueItem d;
    private int e;
    private long f;
    private JSONObject g;

    h(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, MediaQueueItem mediaQueueItem, int i, long value, JSONObject json) {
        super(googleApiClient);
        this.h = remoteMediaPlayer;
        this.b = client;
        this.d = mediaQueueItem;
        this.e = i;
        this.f = value;
        this.g = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        // Every command class shown here locks the player's j monitor before touching l, so l is
        // set, used and cleared without another of them changing it in between.
        synchronized (this.h.j) {
            this.h.l.a(this.b);
            try {
                // Two zeros are passed in the slots between the int and the long.
                this.h.k.a(this.a, new MediaQueueItem[]{this.d}, this.e, 0, 0, this.f, this.g);
            } catch (IOException e) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } catch (zzbaa e2) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } finally {
                // Runs on success and failure alike, so l does not keep the stored client after
                // the call.
                this.h.l.a(null);
            }
        }
    }
}
