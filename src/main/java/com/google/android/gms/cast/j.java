/*
 * Sends the stored int array and JSON through the player's three-argument k.a while holding the
 * player's j monitor. An IOException or zzbaa is reported as a status 2100 result rather than
 * thrown.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class j extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer f;
    private GoogleApiClient b;
    private JSONObject e;
    private int[] d;

    j(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, int[] ids, JSONObject json) {
        super(googleApiClient);
        this.f = remoteMediaPlayer;
        this.b = client;
        this.d = ids;
        this.e = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.f.j) {
            // Setting l first and resetting it to null in finally brackets the k.a call, so the
            // client is attached only while this command is being sent.
            this.f.l.a(this.b);
            try {
                // The int array is neither checked nor copied here; a null or empty array goes to
                // k.a unchanged.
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
