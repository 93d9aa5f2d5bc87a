/*
 * Issues the seven-argument k.a with fixed 0, -1, null, 1 and null plus the stored JSON, under the
 * player's j monitor. Failures thrown as IOException or zzbaa become a status 2100 result instead
 * of escaping.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class m extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer e;
    private GoogleApiClient b;
    private JSONObject d;

    m(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, JSONObject json) {
        super(googleApiClient);
        this.e = remoteMediaPlayer;
        this.b = client;
        this.d = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.e.j) {
            // The client stored by the constructor is attached through l only for the duration of
            // the call.
            this.e.l.a(this.b);
            try {
                // Apart from the 1 in the fifth slot, these arguments match class l, which passes
                // -1 there.
                this.e.k.a(this.a, 0, -1, null, 1, null, this.d);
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
