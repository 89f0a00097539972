/*
 * Sends an array of MediaQueueItems with customData through a seven-argument zzerv.zza. The same
 * overload is used by zzau, zzav and zzax, which pass a null array instead. It runs under mLock,
 * with apiClient bound to zzerw around the call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbcf;
import com.google.android.gms.internal.zzbdb;

import java.io.IOException;

import org.json.JSONObject;

final class zzar
  extends RemoteMediaPlayer.zzb
{
  private RemoteMediaPlayer zzesb;
  private GoogleApiClient zzesc;
  private MediaQueueItem[] zzesn;
  private JSONObject zzesj;
  
  zzar(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, MediaQueueItem[] items, JSONObject customData)
  {
    super(client);
    this.zzesb = player;
    this.zzesc = apiClient;
    this.zzesn = items;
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
        // The items take the array slot. The following int is 0 and the boxed value is null, while
        // the leading 0 and -1L match the other users of this overload.
        zzesb.zzerv.zza(zzetd, 0, -1L, zzesn, 0, null, zzesj);
        return;
      }
      catch (IOException | zzbdb e)
      {
        // A send failure of either type sets the result from Status code 2100.
        setResult((RemoteMediaPlayer.MediaChannelResult)zzb(new Status(2100)));
      }
      finally
      {
        zzesb.zzerw.zzb(null);
      }
    }
  }
  
}
