/*
 * Sends an array of MediaQueueItems, a start index and customData through a seven-argument
 * zzerv.zza. It runs under the player's mLock, with apiClient bound to zzerw until the finally
 * block clears it. If the send throws IOException or zzbdb, the result comes from Status code
 * 2100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbcf;
import com.google.android.gms.internal.zzbdb;

import java.io.IOException;

import org.json.JSONObject;

final class zzap
  extends RemoteMediaPlayer.zzb
{
  private RemoteMediaPlayer zzesb;
  private GoogleApiClient zzesc;
  private MediaQueueItem[] zzesk;
  private int zzesl;
  private JSONObject zzesj;
  
  zzap(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, MediaQueueItem[] items, int startIndex, JSONObject json)
  {
    super(client);
    this.zzesb = player;
    this.zzesc = apiClient;
    this.zzesk = items;
    this.zzesl = startIndex;
    this.zzesj = json;
  }
  
  @Override
  protected final void zza(zzbcf client)
  {
    synchronized (zzesb.mLock)
    {
      zzesb.zzerw.zzb(zzesc);
      try
      {
        // The three middle arguments are fixed at 0, -1 and -1L, so only the items, the start
        // index and the JSON vary per call.
        zzesb.zzerv.zza(zzetd, zzesk, zzesl, 0, -1, -1L, zzesj);
        return;
      }
      catch (IOException | zzbdb e)
      {
        setResult((RemoteMediaPlayer.MediaChannelResult)zzb(new Status(2100)));
      }
      finally
      {
        zzesb.zzerw.zzb(null);
      }
    }
  }
  
}
