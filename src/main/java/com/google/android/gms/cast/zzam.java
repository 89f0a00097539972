/*
 * Passes a long array of track IDs to the player's zzerv.zza while holding the player's mLock. The
 * stored apiClient is set on zzerw for the length of the send. If the send throws, the result is
 * set from a Status with code 2100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbcf;
import com.google.android.gms.internal.zzbdb;

import java.io.IOException;

final class zzam
  extends RemoteMediaPlayer.zzb
{
  private RemoteMediaPlayer zzesb;
  private GoogleApiClient zzesc;
  private long[] zzesd;
  
  zzam(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, long[] trackIds)
  {
    super(client);
    this.zzesb = player;
    this.zzesc = apiClient;
    this.zzesd = trackIds;
  }
  
  @Override
  protected final void zza(zzbcf client)
  {
    synchronized (zzesb.mLock)
    {
      zzesb.zzerw.zzb(zzesc);
      try
      {
        zzesb.zzerv.zza(zzetd, zzesd);
        return;
      }
      catch (IOException | zzbdb e)
      {
        setResult((RemoteMediaPlayer.MediaChannelResult)zzb(new Status(2100)));
      }
      finally
      {
        // The finally block also runs after the return in the try, so zzerw is reset to null on
        // success and on failure alike.
        zzesb.zzerw.zzb(null);
      }
    }
  }
  
}
