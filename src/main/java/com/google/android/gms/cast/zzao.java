/*
 * Sends a queue of MediaQueueItems with a start index, repeat mode, position and customData
 * through the six-argument zzerv.zza. It holds the player's mLock and binds the stored apiClient
 * to zzerw around the call. A failed send sets a result built from Status code 2100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbcf;

import java.io.IOException;

import org.json.JSONObject;

final class zzao
  extends RemoteMediaPlayer.zzb
{
  private RemoteMediaPlayer zzesb;
  private GoogleApiClient zzesc;
  private MediaQueueItem[] zzesf;
  private int zzesg;
  private int zzesh;
  private long zzesi;
  private JSONObject zzesj;
  
  zzao(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, MediaQueueItem[] items, int startIndex, int repeatMode, long position, JSONObject customData)
  {
    super(client);
    this.zzesb = player;
    this.zzesc = apiClient;
    this.zzesf = items;
    this.zzesg = startIndex;
    this.zzesh = repeatMode;
    this.zzesi = position;
    this.zzesj = customData;
  }
  
  @Override
  protected final void zza(zzbcf client)
  {
    synchronized (zzesb.mLock)
    {
      zzesb.zzerw.zzb(zzesc);
      try
      {
        // All five stored values are forwarded unchanged, in the order the constructor received
        // them.
        zzesb.zzerv.zza(zzetd, zzesf, zzesg, zzesh, zzesi, zzesj);
        return;
      }
      catch (IOException e)
      {
        // Only IOException is caught here, unlike the sibling operations that also catch zzbdb.
        setResult((RemoteMediaPlayer.MediaChannelResult)zzb(new Status(2100)));
      }
      finally
      {
        zzesb.zzerw.zzb(null);
      }
    }
  }
  
}
