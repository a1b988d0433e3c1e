/*
 * Receives MainActivity's daily alarm. While scan reminders are on in the settings and the last
 * scan is outdated, it posts a notification that opens the app scan, marked with the
 * notification origin.
 */
package com.security.antivirusp.remover.scan.protect.av.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.security.antivirusp.remover.scan.protect.R;
import com.security.antivirusp.remover.scan.protect.ScanActivity;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;

public class UpdateNotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "scan_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The reminder switch defaults to true, so reminders run until the user turns them off.
        boolean remindersOn = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_notification", true);
        // isScanOutdated compares against the settings interval in days. For example, the default
        // "3" gives 259,200,000 ms. A last scan time of 0 (never scanned) is always outdated.
        if (!remindersOn || !AppPrefs.getInstance(context).isScanOutdated()) {
            return;
        }

        Intent scanIntent = new Intent(context, ScanActivity.class);
        // The origin extra lets ScanActivity tell that the scan was started from this
        // notification.
        scanIntent.putExtra(ScanActivity.originExtra, ScanActivity.scanNotifOrigin);
        // With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused each day
        // and its extras are replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, scanIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8.0 (API 26) and later need a channel before a notification can be posted.
        // Creating an existing channel id again does not add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.scan_reminder_title), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_status_warning)
                .setContentTitle(context.getString(R.string.scan_reminder_title))
                .setContentText(context.getString(R.string.scan_reminder_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed id 1 makes each new reminder replace the previous one instead of stacking.
        // Auto-cancel removes it once tapped.
        manager.notify(1, builder.build());
    }
}
