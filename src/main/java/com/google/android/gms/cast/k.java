/*
 * Sends the stored int array together with a single int and the JSON through the player's
 * four-argument k.a. Like the other command classes, it holds the j monitor for the whole exchange
 * and maps both IOException and zzbaa to a status 2100 result.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class k extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer g;
    private GoogleApiClient b;
    private JSONObject f;
    private int[] d;
    private int e;

    k(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, GoogleApiClient client, int[] ids, int i, JSONObject json) {
        super(googleApiClient);
        this.g = remoteMediaPlayer;
        this.b = client;
        this.d = ids;
        this.e = i;
        this.f = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.g.j) {
            // l gets the second client, not the one handed to the superclass; finally sets it back
            // to null.
            this.g.l.a(this.b);
            try {
                // The int and the array travel as separate arguments, with no range check on
                // either here.
                this.g.k.a(this.a, this.d, this.e, this.f);
            } catch (IOException e) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } catch (zzbaa e2) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2100)));
            } finally {
                this.g.l.a(null);
            }
        }
    }
}
