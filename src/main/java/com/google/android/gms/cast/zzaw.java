/*
 * Loads a MediaInfo on the player. Autoplay, start position, active track IDs and customData are
 * first packed into MediaLoadOptions, then sent through the three-argument zzerv.zza. Everything
 * runs inside the player's mLock, with the stored apiClient bound to zzerw and cleared in finally.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbcf;

import java.io.IOException;

import org.json.JSONObject;

final class zzaw
  extends RemoteMediaPlayer.zzb
{
  private RemoteMediaPlayer zzesb;
  private GoogleApiClient zzesc;
  private boolean zzesq;
  private long zzesi;
  private long[] zzesr;
  private JSONObject zzesj;
  private MediaInfo zzess;
  
  zzaw(RemoteMediaPlayer serverRemoteMediaPlayer,
                GoogleApiClient client, GoogleApiClient apiClient, boolean autoplay, long position, long[] activeTrackIds, JSONObject customData, MediaInfo mediaInfo)
  {
    super(client);
    this.zzesb = serverRemoteMediaPlayer;
    this.zzesc = apiClient;
    this.zzesq = autoplay;
    this.zzesi = position;
    this.zzesr = activeTrackIds;
    this.zzesj = customData;
    this.zzess = mediaInfo;
  }
  
  @Override
  protected final void zza(zzbcf client)
  {
    synchronized (zzesb.mLock)
    {
      zzesb.zzerw.zzb(zzesc);
      // The options are built inside the lock but before the try. This happens after zzerw already
      // holds apiClient.
      MediaLoadOptions mediaLoadOptions = new MediaLoadOptions.Builder().setAutoplay(zzesq).setPlayPosition(zzesi).setActiveTrackIds(zzesr).setCustomData(zzesj).build();
      try
      {
        // There is no return here, so after a successful send control simply falls through the
        // finally block.
        zzesb.zzerv.zza(zzetd, zzess, mediaLoadOptions);
      }
      catch (IOException e)
      {
        // Only IOException is caught. It sets a result built from Status code 2100.
        setResult((RemoteMediaPlayer.MediaChannelResult)zzb(new Status(2100)));
      }
      finally
      {
        zzesb.zzerw.zzb(null);
      }
    }
  }
  
}
