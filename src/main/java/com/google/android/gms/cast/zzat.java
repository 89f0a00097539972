/*
 * Sends an int array of item IDs, an index and customData through a four-argument zzerv.zza. The
 * work runs inside the player's mLock, with the stored apiClient bound to zzerw only until the
 * finally block.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbcf;
import com.google.android.gms.internal.zzbdb;

import java.io.IOException;

import org.json.JSONObject;

final class zzat
  extends RemoteMediaPlayer.zzb
{
  private RemoteMediaPlayer zzesb;
  private GoogleApiClient zzesc;
  private int[] zzesp;
  private int zzesl;
  private JSONObject zzesj;
  
  zzat(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, int[] itemIds, int index, JSONObject customData)
  {
    super(client);
    this.zzesb = player;
    this.zzesc = apiClient;
    this.zzesp = itemIds;
    this.zzesl = index;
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
        // Unlike zzas, this overload takes the extra int index between the ID array and the JSON.
        zzesb.zzerv.zza(zzetd, zzesp, zzesl, zzesj);
        return;
      }
      catch (IOException | zzbdb e)
      {
        // IOException and zzbdb both lead to a result built from Status code 2100. The finally
        // block then resets zzerw.
        setResult((RemoteMediaPlayer.MediaChannelResult)zzb(new Status(2100)));
      }
      finally
      {
        zzesb.zzerw.zzb(null);
      }
    }
  }
  
}
