/*
 * Sends an int array of item IDs and customData through a three-argument zzerv.zza. It holds the
 * player's mLock and sets the stored apiClient on zzerw before the send. The finally block resets
 * zzerw to null. If the send throws, the result is built from Status code 2100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbcf;
import com.google.android.gms.internal.zzbdb;

import java.io.IOException;

import org.json.JSONObject;

final class zzas
  extends RemoteMediaPlayer.zzb
{
  private RemoteMediaPlayer zzesb;
  private GoogleApiClient zzesc;
  private int[] zzeso;
  private JSONObject zzesj;
  
  zzas(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, int[] itemIds, JSONObject customData)
  {
    super(client);
    this.zzesb = player;
    this.zzesc = apiClient;
    this.zzeso = itemIds;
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
        // The ID array and the JSON are forwarded exactly as given to the constructor.
        zzesb.zzerv.zza(zzetd, zzeso, zzesj);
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
