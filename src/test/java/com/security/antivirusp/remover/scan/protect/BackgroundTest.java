/*
 * Checks the two background paths: the daily alarm receiver, which posts a scan reminder only when
 * notifications are enabled and the last scan is old enough, and the cleaner service, which frees
 * package caches, shows a toast with the freed size and then stops itself. The receiver is driven
 * by calling it directly. Posted notifications, started intents, toasts and analytics log lines
 * are read back through Robolectric shadows. Host supplies the installed packages and a package
 * manager that completes cache-free requests at once.
 */
package com.security.antivirusp.remover.scan.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.security.antivirusp.remover.scan.protect.av.receivers.UpdateNotificationReceiver;
import com.security.antivirusp.remover.scan.protect.helper.CleanerService;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Registers Host's package-manager shadow, whose freeStorageAndNotify reports success to the
 * observer straight away, so the cleaner's free request completes inside the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.SystemPackageManager.class)
public class BackgroundTest {

    /**
     * Reads notifications from the shadow of the real NotificationManager, so each call sees
     * everything posted so far in this test.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void alarm() {
        // Stands in for the alarm firing: the empty intent carries nothing, so the receiver has to
        // decide from the stored scan time and the notification setting alone.
        new UpdateNotificationReceiver().onReceive(Host.context(), new Intent());
    }

    @Test
    public void reminderIsPostedOnlyWhileOnAndOutdatedAndOpensTheAppScan() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(Host.context());
        prefs.setLastScanTime(System.currentTimeMillis());
        // A scan made just now is not outdated, so no reminder is posted even with the default
        // settings.
        alarm();
        assertEquals(0, notifications().size());

        // 4 * 24 * 60 * 60 * 1000 = 345,600,000 ms, four days back; the 24L keeps the product in
        // long arithmetic.
        prefs.setLastScanTime(System.currentTimeMillis() - 4 * 24L * 60 * 60 * 1000);
        // commit() writes synchronously, so the receiver reads the disabled switch on the very
        // next call.
        PreferenceManager.getDefaultSharedPreferences(Host.context()).edit().putBoolean("pref_notification", false).commit();
        alarm();
        assertEquals(0, notifications().size());

        PreferenceManager.getDefaultSharedPreferences(Host.context()).edit().putBoolean("pref_notification", true).commit();
        alarm();
        // The one reminder posted so far; its content PendingIntent is unpacked through its shadow
        // to get the intent it would send.
        Notification notification = notifications().getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ScanActivity.class.getName(), open.getComponent().getClassName());

        // ScanActivity starts an app scan, and the scanner singletons would otherwise keep state
        // from an earlier test.
        Host.resetScanners();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, open).setup().get();
        // Opening from the reminder is logged under the Analytics tag with the notification origin
        // marker somewhere in the message.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.contains(ScanActivity.scanNotifOrigin)));
        scan.onBackPressed();

        // Extras without an origin make a plain visit.
        Intent other = new Intent(Host.context(), ScanActivity.class).putExtra("other", 1);
        Robolectric.buildActivity(ScanActivity.class, other).setup().get().onBackPressed();
    }

    @Test
    public void cleanerServiceScansFreesTheCachesAndStops() throws Exception {
        // Fresh scanners, plus the app's own package with empty stats, so only the camera's cache
        // counts toward the total.
        Host.resetScanners();
        Host.installOwnPackage();
        Host.install("com.example.camera", "Camera", 7 * Host.MB);
        // startCommand(0, 1) passes no flags and start id 1, which is what a normal start
        // delivers.
        CleanerService service = Robolectric.buildService(CleanerService.class).create().startCommand(0, 1).get();
        // Cleaning runs off the main thread, so the main looper is pumped until the result toast
        // appears.
        Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the camera has a cache (7 MB) and the own package's stats are zero, so the reported
        // size begins with 7.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(service.getString(R.string.cache_cleaned) + " (7"));
        assertFalse(shadowOf(service).isStoppedBySelf());
        // The service is still running right after the toast and stops itself only after a
        // main-looper delay of at most five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
