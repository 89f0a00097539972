/*
 * Receives Firebase Cloud Messaging messages and, for those carrying a notification payload, posts
 * a system notification whose tap opens AVSNSActivity. The title comes from a string resource and
 * the text from the message body. When building or posting fails, the body is shown as a long
 * toast instead, and errors are swallowed rather than thrown.
 */
package entity.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.google.firebase.messaging.RemoteMessage;

import ms.dev.activity.AVSNSActivity;
import ms.dev.luacast.R;

public class NotificationMessageEvent extends com.google.firebase.messaging.FirebaseMessagingService
{
  private void showNotification (RemoteMessage remoteMessage)
  {
    String message = "";
    try
    {
      message = remoteMessage.getNotification().getBody();
      Intent notificationIntent = new Intent(getApplicationContext(), AVSNSActivity.class);
      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      final long when = System.currentTimeMillis();
      final String title = getApplicationContext().getString(R.string.msg_notification);
      final String ticker = remoteMessage.getNotification().getBody();
      final String details = String.format("%s", title);

      // FLAG_ONE_SHOT lets the tap intent be sent only once.
      PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
      final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

      NotificationCompat.Builder builder;
      // Android O and later need a channel; this one is silent, with no badge, vibration or
      // lights, and is registered again on every message.
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      {
        int notifyCode = 3;
        NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_LUACAST_FIREBASE_SHOW", "CHANNEL_LUACAST_FIREBASE", notifyCode);
        notificationChannel.setSound (null, null);
        notificationChannel.setShowBadge (false);
        notificationChannel.enableVibration (false);
        notificationChannel.enableLights (false);

        notificationManager.createNotificationChannel (notificationChannel);
        builder = new NotificationCompat.Builder (getApplicationContext(), notificationChannel.getId());
      } else
        builder = new NotificationCompat.Builder (getApplicationContext());

      Notification notification = builder
        .setContentTitle (title)
        .setContentText (ticker)
        .setWhen (when)
        .setSmallIcon (R.drawable.img_notification)
        .setContentIntent (contentIntent).build();

      notification.tickerView = null;

      // Fixed id 0, so each new notification replaces the one still shown.
      notificationManager.notify(0, notification);
    }
    catch (Throwable e) {
      // The toast fallback needs the body to have been read before the failure.
      if ((message != null) && (message != ""))
        showToast(message);
    };
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage)
  {
    try
    {
      remoteMessage.getData().size();

      // Show a notification only when the message carries a notification payload.
      if (remoteMessage.getNotification() != null)
      {
        showNotification (remoteMessage);
      }
    }
    catch (Throwable e) { };
  }

  /**
   * Shows text as a long toast; null text shows nothing and errors are swallowed.
   */
  public void showToast(final String text) {
    try {
      if (text != null)
      {
        final Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        if (toast != null)
          toast.show();
      }
    }
    catch (Throwable e) { }
  }
}
