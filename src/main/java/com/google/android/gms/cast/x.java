/*
 * Sends a double and JSON through the player's three-argument k.a under the j monitor. The call is
 * bracketed by setting l to the stored client and then to null.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class x extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer f;
    private GoogleApiClient b;
    private double d;
    private JSONObject e;

    x(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, double value, JSONObject json) {
        super(googleApiClient);
        this.f = remoteMediaPlayer;
        this.b = client;
        this.d = value;
        this.e = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.f.j) {
            this.f.l.a(this.b);
            try {
                // The double is not checked here; whatever k.a throws for it is handled by the
                // catches below.
                this.f.k.a(this.a, this.d, this.e);
            } catch (IllegalArgumentException e) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } catch (IOException e2) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } catch (zzbaa e3) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } finally {
                this.f.l.a(null);
            }
        }
    }
}
