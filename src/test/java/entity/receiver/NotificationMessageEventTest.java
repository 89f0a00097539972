package entity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import ms.dev.activity.AVSNSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationMessageEventTest {

    private static RemoteMessage message(boolean withNotification) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        if (withNotification) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.body", "New videos are in");
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void aPushMessageBecomesANotificationWithItsBodyThatOpensTheMainScreen() throws Exception {
        NotificationMessageEvent service = Robolectric.setupService(NotificationMessageEvent.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(message(false));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        service.onMessageReceived(message(true));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New videos are in", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("LuaCast message", notification.extras.getString(Notification.EXTRA_TITLE));

        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AVSNSActivity.class.getName(), opened.getComponent().getClassName());
    }
}
