/*
 * Sends a repeat mode and customData through the seven-argument zzerv.zza shared with zzar, zzau
 * and zzav. It holds the player's mLock and binds the stored apiClient to zzerw until finally
 * clears it.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbcf;
import com.google.android.gms.internal.zzbdb;

import java.io.IOException;

import org.json.JSONObject;

final class zzax
  extends RemoteMediaPlayer.zzb
{
  private RemoteMediaPlayer zzesb;
  private GoogleApiClient zzesc;
  private int zzesh;
  private JSONObject zzesj;
  
  zzax(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, int repeatMode, JSONObject customData)
  {
    super(client);
    this.zzesb = player;
    this.zzesc = apiClient;
    this.zzesh = repeatMode;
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
        // The repeat mode is boxed with Integer.valueOf into the slot the other users of this
        // overload fill with null. The item array stays null and the int slot is 0.
        zzesb.zzerv.zza(zzetd, 0, -1L, null, 0, Integer.valueOf(zzesh), zzesj);
        return;
      }
      catch (IOException | zzbdb e)
      {
        // A send failure sets the result from Status code 2100.
        setResult((RemoteMediaPlayer.MediaChannelResult)zzb(new Status(2100)));
      }
      finally
      {
        zzesb.zzerw.zzb(null);
      }
    }
  }
  
}
