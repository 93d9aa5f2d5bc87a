/*
 * Sends a boolean and JSON through the player's three-argument k.a while holding the j monitor.
 * The stored client is set on l for the call and cleared in finally.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class y extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer f;
    private GoogleApiClient b;
    private boolean d;
    private JSONObject e;

    y(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, boolean flag, JSONObject json) {
        super(googleApiClient);
        this.f = remoteMediaPlayer;
        this.b = client;
        this.d = flag;
        this.e = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.f.j) {
            this.f.l.a(this.b);
            try {
                // IOException and zzbaa thrown here become a status 2100 result; any other
                // exception propagates after finally runs.
                this.f.k.a(this.a, this.d, this.e);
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
