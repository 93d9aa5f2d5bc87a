/*
 * Checks the stored int with access$1800 first, and sends it as a one-element array through the
 * three-argument k.a only if that check does not return -1. Unlike most of the other classes, the
 * constructor takes the int before the second client.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

final class p extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer f;
    private GoogleApiClient d;
    private JSONObject e;
    private int b;

    p(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, int i, GoogleApiClient client, JSONObject json) {
        super(googleApiClient);
        this.f = remoteMediaPlayer;
        this.b = i;
        this.d = client;
        this.e = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.f.j) {
            // A result of -1 ends the command at once with status 0, so l is never touched and
            // nothing reaches k.a.
            if (RemoteMediaPlayer.access$1800(this.f, this.b) == -1) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(0)));
            } else {
                this.f.l.a(this.d);
                try {
                    // Only this branch attaches the client, and its own finally clears it again.
                    this.f.k.a(this.a, new int[]{this.b}, this.e);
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
}
