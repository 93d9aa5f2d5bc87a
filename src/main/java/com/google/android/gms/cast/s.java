/*
 * Moves the entry with the stored id to a new position. It gets the current index from
 * access$1800, validates the target, looks up in c() the entry that should follow the moved one,
 * and sends a four-argument k.a with that entry's b() value. The lookup, the checks and the send
 * all run while holding the player's j monitor.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

final class s extends RemoteMediaPlayer.b_2 {
    private RemoteMediaPlayer g;
    private GoogleApiClient e;
    private JSONObject f;
    private int d;
    private int b;

    s(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, int id, int newIndex, GoogleApiClient client, JSONObject json) {
        super(googleApiClient);
        this.g = remoteMediaPlayer;
        this.b = id;
        this.d = newIndex;
        this.e = client;
        this.f = json;
    }

    @Override
    protected final void a(zzaze clientImpl) {
        synchronized (this.g.j) {
            // index is -1 when access$1800 rejects the id; the checks below run in this order:
            // unknown id, negative target, then no move.
            int index = RemoteMediaPlayer.access$1800(this.g, this.b);
            if (index == -1) {
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(0)));
            } else if (this.d < 0) {
                // A negative newIndex fails with status 2001, and the message is formatted with
                // Locale.ROOT so the number prints the same under any default locale.
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(2001, String.format(Locale.ROOT, "Invalid request: Invalid newIndex %d.", new Object[]{Integer.valueOf(this.d)}))));
            } else if (index == this.d) {
                // Moving an entry to the index it already holds completes with status 0 and sends
                // nothing.
                a((RemoteMediaPlayer.MediaChannelResult) a(new Status(0)));
            } else {
                int i;
                // the moved item is placed in front of the item found at this position
                if (this.d > index) {
                    // Example: with index 2 and newIndex 5, the lookup uses position 6, because
                    // the list being read still holds the entry at 2; with index 3 and newIndex 1,
                    // it uses position 1.
                    i = this.d + 1;
                } else {
                    i = this.d;
                }
                MediaQueueItem item = this.g.c().b(i);
                // When c().b(i) returns null, 0 is sent in place of an entry's b() value.
                i = item != null ? item.b() : 0;
                this.g.l.a(this.e);
                try {
                    this.g.k.a(this.a, new int[]{this.b}, i, this.f);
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
