/*
 * Calls onMessageReceived directly instead of through Firebase, then reads the result through
 * Robolectric's NotificationManager shadow. Two messages in a row show that the notification id
 * stays fixed, so each message replaces the last instead of piling up.
 */
package dratazo.in.setwallaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dratazo.in.setwallaper.activity.MainActivity;
import dratazo.in.setwallaper.firebase.MyFirebaseMessagingService;

/** Job 9: a data message becomes notification 1 on channel "101", opening MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messageReplacesNotification() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("text", "New wallpapers").build());
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("101", notification.getChannelId());
        assertEquals("Mk HDwallpaper", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New wallpapers", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSmallIcon returns an Icon; getResId is valid here only because the icon is built from
        // a resource.
        assertEquals(R.drawable.app_logo, notification.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("other", "x").build());
        // Still one notification: the second message reuses id 1 and replaces the first.
        assertEquals(1, shadowOf(manager).size());
        // A message with no text entry leaves the replacement with no text, rather than keeping
        // the old one.
        assertNull(shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }
}
