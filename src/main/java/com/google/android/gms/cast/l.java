/*
 * Issues the seven-argument k.a with only the JSON supplied, filling the other slots with fixed 0,
 * -1, null, -1 and null. It shares the lock, the client bracketing and the 2100 error mapping of
 * the other commands.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class l extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer e;
    private GoogleApiClient b;
    private JSONObject d;

    l(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, JSONObject json) {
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
                // The fifth argument here is -1, while class m sends 1 in the same position and
                // class o sends 0 with a boxed int after it.
                this.e.k.a(this.a, 0, -1, null, -1, null, this.d);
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
