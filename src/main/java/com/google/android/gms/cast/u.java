/*
 * Forwards the stored JSON through the player's two-argument k.b while holding the j monitor, with
 * the stored client set on l. Exceptions of type IOException or zzbaa become a status 2100 result
 * rather than propagating.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class u extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer e;
    private GoogleApiClient b;
    private JSONObject d;

    u(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, JSONObject json) {
        super(googleApiClient);
        this.e = remoteMediaPlayer;
        this.b = client;
        this.d = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.e.j) {
            // l is set before k.b runs and reset to null in finally, whatever k.b does.
            this.e.l.a(this.b);
            try {
                // A null JSON is passed through unchanged, because nothing here checks it.
                this.e.k.b(this.a, this.d);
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
