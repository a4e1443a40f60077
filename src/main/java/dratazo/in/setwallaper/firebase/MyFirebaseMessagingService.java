/*
 * Handles Firebase Cloud Messaging events. Each incoming message's "text" data value is shown as a
 * maximum-priority notification that opens MainActivity when tapped, and each new registration
 * token is printed to standard output before the base class handles it. On Android O and later,
 * sendNotification creates the notification channel before posting, since the builder targets that
 * channel's id.
 */
package dratazo.in.setwallaper.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import dratazo.in.setwallaper.R;
import dratazo.in.setwallaper.activity.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingServ";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read; if it has no "text" key the value is null and the
        // notification shows no body text.
        String text = remoteMessage.getData().get("text");
        System.out.println("Text === >"+text);
        sendNotification(text);
    }

    @Override
    public void onNewToken(@NonNull String newToken) {
        System.out.println("newToken ==== > "+newToken);
        super.onNewToken(newToken);
    }

    private void sendNotification(String body) {
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity instead of stacking a
        // new copy on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The platform allows creating a channel again under an existing id, and that keeps
            // the user's settings; the id "101" must match the one given to the builder below.
            NotificationChannel notificationChannel = new NotificationChannel("101", "Notification", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription(getResources().getString(R.string.app_name));
            notificationChannel.enableLights(true);
            // The pattern reads as delay, on, off, on in milliseconds: start at once, vibrate for
            // 1 s, pause for 0.5 s, then vibrate for 1 s.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,"101")
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setAutoCancel(true)
                .setSound(defaultSound)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // The fixed id 1 means each new message replaces the previous notification rather than
        // adding another.
        notificationManager.notify(1,notificationBuilder.build());
    }
}
