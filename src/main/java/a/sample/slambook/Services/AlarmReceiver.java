/*
 * On each broadcast it makes sure the notification channel exists (Android O and later only), then
 * builds and posts one notification. The notification's text is the intent's message extra, and
 * tapping it opens MainActivity and dismisses the notification.
 */
package a.sample.slambook.Services;

import a.sample.slambook.MainActivity;
import a.sample.slambook.R;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Receives the yearly birthday alarms set by MainActivity and NewSlamActivity, and shows their
 * MESSAGE as a notification that opens MainActivity.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "birthdays";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the notification service there is nowhere to post, so the broadcast is dropped
        // quietly.
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel id that already exists creates nothing new, so doing this on
            // every alarm is fine.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Birthdays", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for request code 0, so every notification
        // opens MainActivity the same way.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra(MainActivity.EXTRA_MESSAGE))
                .setContentIntent(open)
                .setAutoCancel(true);
        // The notification id is the hash of the id extra, so a repeat alarm with the same id
        // replaces its earlier notification. A missing extra becomes the string "null" through
        // String.valueOf, so all such alarms share a single id.
        manager.notify(String.valueOf(intent.getStringExtra(MainActivity.EXTRA_ID)).hashCode(), builder.build());
    }
}
