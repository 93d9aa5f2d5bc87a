/*
 * Issues the seven-argument k.a with the stored int boxed into the sixth slot, fixed 0, -1, null
 * and 0 in the others, and the JSON last. It keeps the same order as the other commands: lock,
 * attach the client, send, detach the client. IOException or zzbaa becomes status 2100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class o extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer f;
    private GoogleApiClient b;
    private JSONObject e;
    private int d;

    o(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, int i, JSONObject json) {
        super(googleApiClient);
        this.f = remoteMediaPlayer;
        this.b = client;
        this.d = i;
        this.e = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.f.j) {
            this.f.l.a(this.b);
            try {
                // Integer.valueOf boxes the int because this slot holds a reference type; classes
                // l and m pass null here instead.
                this.f.k.a(this.a, 0, -1, null, 0, Integer.valueOf(this.d), this.e);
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
