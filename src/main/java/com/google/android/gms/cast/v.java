/*
 * Forwards the stored JSON through the player's two-argument k.c under the j monitor. The call is
 * bracketed by setting l to the stored client and then back to null. IOException and zzbaa both
 * complete the command with status 2100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class v extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer e;
    private GoogleApiClient b;
    private JSONObject d;

    v(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, JSONObject json) {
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
                // This has the same shape as classes t and u; only the k method called differs.
                this.e.k.c(this.a, this.d);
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
