/*
 * Sends the player's k.a with only this.a, carrying no JSON or other data, under the j monitor and
 * with the stored client attached on l during the call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;

import java.io.IOException;

final class z extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer d;
    private GoogleApiClient b;

    z(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client) {
        super(googleApiClient);
        this.d = remoteMediaPlayer;
        this.b = client;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.d.j) {
            this.d.l.a(this.b);
            try {
                // Only IOException is caught and turned into status 2100; anything else thrown
                // here propagates after finally clears l.
                this.d.k.a(this.a);
            } catch (IOException e) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } finally {
                this.d.l.a(null);
            }
        }
    }
}
