/*
 * Ignores the contents of the incoming intent and builds the same notification on every broadcast,
 * from the app name and reminder strings.
 */
package lo.birdsound.birdringtone.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lo.birdsound.birdringtone.MainActivity;
import lo.birdsound.birdringtone.R;

/**
 * Receives the daily alarm that MainActivity registers and posts the reminder notification, whose
 * tap opens MainActivity.
 */
public class TimeAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);
        // Auto-cancel removes the notification once it is tapped and its content intent fires.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes a later alarm replace a reminder still showing rather than add a
        // second one.
        manager.notify(1, notification);
    }
}
