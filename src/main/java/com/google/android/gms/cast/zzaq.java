/*
 * Sends one MediaQueueItem with an index, position and customData through the same seven-argument
 * zzerv.zza that zzap uses. It locks the player's mLock and binds apiClient to zzerw only for the
 * duration of the send.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbcf;
import com.google.android.gms.internal.zzbdb;

import java.io.IOException;

import org.json.JSONObject;

final class zzaq
  extends RemoteMediaPlayer.zzb
{
  private RemoteMediaPlayer zzesb;
  private GoogleApiClient zzesc;
  private MediaQueueItem zzesm;
  private int zzesl;
  private long zzesi;
  private JSONObject zzesj;
  
  zzaq(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, MediaQueueItem item, int index, long position, JSONObject customData)
  {
    super(client);
    this.zzesb = player;
    this.zzesc = apiClient;
    this.zzesm = item;
    this.zzesl = index;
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
        // The single item is wrapped in a new one-element array. For example, item A at index 3
        // with position 5000 goes out as ([A], 3, 0, 0, 5000, customData).
        zzesb.zzerv.zza(zzetd, new MediaQueueItem[] { zzesm }, zzesl, 0, 0, zzesi, zzesj);
        return;
      }
      catch (IOException | zzbdb e)
      {
        // A thrown IOException or zzbdb sets the result from Status code 2100, and the finally
        // block still clears zzerw.
        setResult((RemoteMediaPlayer.MediaChannelResult)zzb(new Status(2100)));
      }
      finally
      {
        zzesb.zzerw.zzb(null);
      }
    }
  }
  
}
