/*
 * Stand-in for play-services-cast's RemoteMediaPlayer, which no registry serves here. It holds only
 * the members that the operations in com.google.android.gms.cast.zz* use. There is no Cast device
 * behind it: every send on its media channel fails with an IOException, which those operations
 * turn into status 2100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbcf;
import com.google.android.gms.internal.zzbdb;

import java.io.IOException;

import org.json.JSONObject;

public class RemoteMediaPlayer {
    final Object mLock = new Object();
    final MediaChannel zzerv = new MediaChannel();
    final ClientHolder zzerw = new ClientHolder();

    public interface MediaChannelResult extends Result {
    }

    /** Holds the client that a send goes through. */
    static final class ClientHolder {
        GoogleApiClient client;

        void zzb(GoogleApiClient client) {
            this.client = client;
        }
    }

    /** The media channel: with no device connected, nothing can be sent. */
    static final class MediaChannel {
        private static IOException noDevice() {
            return new IOException("No Cast device is connected");
        }

        void zza(long requestId, long[] trackIds) throws IOException, zzbdb { throw noDevice(); }

        void zza(long requestId, MediaQueueItem[] items, int startIndex, int repeatMode, long position, JSONObject customData) throws IOException { throw noDevice(); }

        void zza(long requestId, MediaQueueItem[] items, int startIndex, int repeatMode, int itemId, long position, JSONObject customData) throws IOException, zzbdb { throw noDevice(); }

        void zza(long requestId, int jump, long position, MediaQueueItem[] items, int insertBefore, Integer repeatMode, JSONObject customData) throws IOException, zzbdb { throw noDevice(); }

        void zza(long requestId, int[] itemIds, JSONObject customData) throws IOException, zzbdb { throw noDevice(); }

        void zza(long requestId, int[] itemIds, int insertBefore, JSONObject customData) throws IOException, zzbdb { throw noDevice(); }

        void zza(long requestId, MediaInfo mediaInfo, MediaLoadOptions options) throws IOException { throw noDevice(); }

        void zza(long requestId, TextTrackStyle style) throws IOException, zzbdb { throw noDevice(); }
    }

    /** One operation on the player; its result is set once, by zza or by a failure. */
    abstract static class zzb {
        private static long nextRequestId;
        protected final long zzetd;
        private final GoogleApiClient client;
        private MediaChannelResult result;

        zzb(GoogleApiClient client) {
            this.client = client;
            synchronized (zzb.class) {
                this.zzetd = ++nextRequestId;
            }
        }

        protected abstract void zza(zzbcf client);

        protected final void setResult(MediaChannelResult result) {
            this.result = result;
        }

        protected Result zzb(final Status status) {
            return new MediaChannelResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }
}
