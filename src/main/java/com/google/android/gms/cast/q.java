/*
 * Checks the stored int with access$1800 and, unless that returns -1, sends it in the
 * seven-argument k.a with the stored long, null, 0, null and the JSON. The check and the send both
 * happen inside the player's j monitor, so any other command that locks j cannot run between them.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class q extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer g;
    private GoogleApiClient d;
    private JSONObject f;
    private long e;
    private int b;

    q(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, int i, GoogleApiClient client, long value, JSONObject json) {
        super(googleApiClient);
        this.g = remoteMediaPlayer;
        this.b = i;
        this.d = client;
        this.e = value;
        this.f = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.g.j) {
            if (RemoteMediaPlayer.access$1800(this.g, this.b) == -1) {
                // The -1 case completes with status 0 before l is set, so this path needs no
                // cleanup.
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(0)));
            } else {
                this.g.l.a(this.d);
                try {
                    // Here the int fills the slot where classes l and m pass 0, and the long fills
                    // the slot where they pass -1.
                    this.g.k.a(this.a, this.b, this.e, null, 0, null, this.f);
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
}
