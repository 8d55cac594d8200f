/*
 * Turns incoming Firebase push messages that carry a notification part into a local notification
 * that opens MainActivity. The channel ID comes from AdManager.notificationChannel, which is given
 * a fixed channel ID and a name resource. Its return value is passed straight to the builder.
 */
package com.prilaria.viewer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.prilaria.viewer.ui.MainActivity;
import com.prilaria.viewer.utils.AdManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessengingService extends FirebaseMessagingService {
    private static final String PUSH_CHANNEL_ID = "push_messages";

    private void showNotification(String body) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity before the intent is
        // delivered to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT, the pending intent can be sent only once, so the notification's tap
        // action works a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuiler = new NotificationCompat.Builder(this,
                AdManager.notificationChannel(this, PUSH_CHANNEL_ID, R.string.push_channel));
        notificationBuiler.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuiler.setContentTitle(getString(R.string.app_name));
        notificationBuiler.setContentText(body);
        notificationBuiler.setAutoCancel(true);
        // The device's default notification sound is used, set on the builder.
        notificationBuiler.setSound(uri);
        notificationBuiler.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification ID is always 0, so each new push replaces the previous notification
        // instead of adding another.
        notificationManager.notify(0, notificationBuiler.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A data-only message has no notification part, and so nothing to show.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getBody());
        }
    }
}
