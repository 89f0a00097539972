/*
 * Sends a TextTrackStyle through the player's zzerv.zza inside a block synchronized on the
 * player's mLock. Other code that locks the same mLock therefore cannot run between binding and
 * clearing zzerw.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbcf;
import com.google.android.gms.internal.zzbdb;

import java.io.IOException;

final class zzan
  extends RemoteMediaPlayer.zzb
{
  private RemoteMediaPlayer zzesb;
  private GoogleApiClient zzesc;
  private TextTrackStyle zzese;
  
  /**
   * The client goes to the superclass, while apiClient is the one handed to zzerw during the send.
   */
  zzan(RemoteMediaPlayer serverRemoteMediaPlayer, GoogleApiClient client, GoogleApiClient apiClient, TextTrackStyle textTrackStyle)
  {
    super(client);
    this.zzesb = serverRemoteMediaPlayer;
    this.zzesc = apiClient;
    this.zzese = textTrackStyle;
  }
  
  @Override
  protected final void zza(zzbcf client)
  {
    synchronized (zzesb.mLock)
    {
      zzesb.zzerw.zzb(zzesc);
      try
      {
        zzesb.zzerv.zza(zzetd,zzese);
        return;
      }
      catch (IOException | zzbdb e)
      {
        // Either an IOException or a zzbdb from the send ends here, with the result built by zzb
        // from a Status of code 2100.
        setResult((RemoteMediaPlayer.MediaChannelResult)zzb(new Status(2100)));
      }
      finally
      {
        zzesb.zzerw.zzb(null);
      }
    }
  }
  
}
