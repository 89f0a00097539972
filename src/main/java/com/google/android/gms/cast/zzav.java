/*
 * Sends only customData through the same seven-argument zzerv.zza as zzau, under the player's
 * mLock. The stored apiClient is bound to zzerw and cleared in finally.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbcf;
import com.google.android.gms.internal.zzbdb;

import java.io.IOException;

import org.json.JSONObject;

final class zzav
  extends RemoteMediaPlayer.zzb
{
  private RemoteMediaPlayer zzesb;
  private GoogleApiClient zzesc;
  private JSONObject zzesj;
  
  zzav(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, JSONObject customData)
  {
    super(client);
    this.zzesb = player;
    this.zzesc = apiClient;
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
        // This call matches zzau's except that the int slot is 1 rather than -1. No item array and
        // no boxed value are given.
        zzesb.zzerv.zza(zzetd, 0, -1L, null, 1, null, zzesj);
        return;
      }
      catch (IOException | zzbdb e)
      {
        // IOException or zzbdb from the send sets the result from Status code 2100.
        setResult((RemoteMediaPlayer.MediaChannelResult)zzb(new Status(2100)));
      }
      finally
      {
        zzesb.zzerw.zzb(null);
      }
    }
  }
  
}
