/*
 * Drives MainActivity through Robolectric, reading its texts, stored files, alarms, started
 * intents and dialogs. It covers status texts taken from AppPrefs, the virus-database update with
 * its timeout, navigation from buttons, the options menu and the floating menu, and the rate
 * dialog. Preferences and files start empty in each test, so start counts and first-launch
 * behaviour begin from zero. Each start() builds a new activity, so texts are read from onCreate,
 * while pause then resume on one controller exercises the refresh on return.
 */
package com.security.antivirusp.remover.scan.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.security.antivirusp.remover.scan.protect.av.receivers.UpdateNotificationReceiver;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; the L keeps multiples such as 4 * DAY in long
     * arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * setup() runs create, start, post-create, resume and makes the window visible, so click
     * handlers and onResume work are in place.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String nextScreen(Activity activity) {
        // Each call removes the intent it returns, so the checks must follow the order in which
        // screens were started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchWarnsNeverScannedCopiesTheDataAndSchedulesTheReminder() {
        MainActivity main = start();
        assertEquals(main.getString(R.string.status_warning), text(main, R.id.tv_status_title));
        assertEquals(main.getString(R.string.never_scanned), text(main, R.id.tv_status_desc));
        // The database label ends in the current date formatted year.month.day.
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        assertEquals(main.getString(R.string.virus_database) + " " + today, text(main, R.id.tv_virusdb));
        // With no scan ever made, the last-scan line stays empty.
        assertEquals("", text(main, R.id.tv_lastscan));
        // The first start copies vulnerabilities.xml into the app's files folder.
        assertTrue(new File(main.getFilesDir(), "vulnerabilities.xml").exists());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The reminder repeats once a day and is aimed at the receiver that BackgroundTest fires
        // by hand.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(UpdateNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The next start no longer says never scanned: the scan is just outdated.
        MainActivity again = start();
        // So the first start clears the never-scanned flag while leaving the scan time unset, and
        // an unset time counts as outdated.
        assertEquals(main.getString(R.string.long_time_since_last_scan), text(again, R.id.tv_status_desc));
    }

    @Test
    public void statusFollowsTheLastScan() {
        AppPrefs prefs = AppPrefs.getInstance(Host.context());
        // The status is stored as the string STATUS_OK or STATUS_ERROR.
        prefs.setNeverScanned(false);
        prefs.setStatus("STATUS_OK");
        prefs.setLastScanTime(System.currentTimeMillis());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        assertEquals(main.getString(R.string.status_ok), text(main, R.id.tv_status_title));
        assertTrue(text(main, R.id.tv_lastscan).startsWith(main.getString(R.string.last_scanned_on)));

        // A threat found while another screen is open shows on return, and so does its removal.
        prefs.setStatus("STATUS_ERROR");
        // The status is read again in onResume, so a change made while the screen is paused shows
        // on return.
        screen.pause().resume();
        assertEquals(main.getString(R.string.status_threat), text(main, R.id.tv_status_title));
        prefs.setStatus("STATUS_OK");
        screen.pause().resume();
        assertEquals(main.getString(R.string.status_ok), text(main, R.id.tv_status_title));

        // An outdated scan is a warning, but a found threat outranks it.
        prefs.setLastScanTime(System.currentTimeMillis() - 4 * DAY);
        // A four-day-old scan is outdated, so STATUS_OK alone shows the warning; STATUS_ERROR
        // below still wins over it.
        assertEquals(main.getString(R.string.status_warning), text(start(), R.id.tv_status_title));
        prefs.setStatus("STATUS_ERROR");
        assertEquals(main.getString(R.string.status_threat), text(start(), R.id.tv_status_title));
    }

    @Test
    public void updateButtonRefreshesTheVirusDatabaseOncePerTimeout() {
        MainActivity main = start();
        File apps = new File(main.getFilesDir(), "blacklist_apps.xml");
        // An old version name and a missing blacklist file make a refresh visible both in the
        // label and on disk.
        AppPrefs.setVirusDbVersion(main, "old");
        assertTrue(apps.delete());

        main.findViewById(R.id.iv_db_update).performClick();
        // The first tap refreshes at once: the file is copied back and the label no longer ends
        // with the old version.
        assertTrue(apps.exists());
        assertFalse(text(main, R.id.tv_virusdb).endsWith("old"));

        assertTrue(apps.delete());
        main.findViewById(R.id.iv_db_update).performClick();
        // A second tap inside the timeout does nothing, so the deleted file stays missing.
        assertFalse(apps.exists());
        // Advancing only the main looper by timeoutMillis re-enables the button, so the timeout
        // runs as a delayed main-looper task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.timeoutMillis));
        main.findViewById(R.id.iv_db_update).performClick();
        assertTrue(apps.exists());
    }

    /** The floating menu's entries, added to the screen when its button opens it. */
    private static List<View> openFloatingMenu(MainActivity main) {
        // The floating button and its entries are added straight to the window's content frame,
        // not to the screen's own layout.
        ViewGroup content = main.findViewById(android.R.id.content);
        List<View> entries = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingActionButton) {
                content.getChildAt(i).performClick();
            }
        }
        // Lets the menu's posted opening work run, so its entries are attached before the second
        // loop reads them.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SubActionButton) {
                entries.add(content.getChildAt(i));
            }
        }
        return entries;
    }

    @Test
    public void buttonsAndMenusOpenTheirScreens() {
        MainActivity main = start();
        main.findViewById(R.id.btn_check_device).performClick();
        assertEquals(ScanActivity.class.getName(), nextScreen(main));

        List<View> entries = openFloatingMenu(main);
        // Four entries; index 2, the rate entry, is exercised at the end of the rate-dialog test.
        assertEquals(4, entries.size());
        entries.get(0).performClick();
        assertEquals(ScanFilesActivity.class.getName(), nextScreen(main));
        entries.get(1).performClick();
        assertEquals(VulnerabilitiesActivity.class.getName(), nextScreen(main));
        entries.get(3).performClick();
        assertEquals(SettingsActivity.class.getName(), nextScreen(main));

        shadowOf(main).clickMenuItem(R.id.menu_scansdcard);
        assertEquals(ScanFilesActivity.class.getName(), nextScreen(main));
        shadowOf(main).clickMenuItem(R.id.menu_checkvulnerabilities);
        assertEquals(VulnerabilitiesActivity.class.getName(), nextScreen(main));
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), nextScreen(main));
    }

    /**
     * Follows only first children down from the given view, so the rating bar must lie on that
     * chain; a leaf that is not a bar fails the cast.
     */
    private static RatingBar ratingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        return ratingBar(((ViewGroup) view).getChildAt(0));
    }

    @Test
    public void rateDialogComesOnTheThirdStartOrAtOnceFromRateUsAndTheStar() {
        // The dialog appears only on the third start, which the two starts before it must not
        // trigger.
        start();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity main = start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        shadowOf(main).clickMenuItem(R.id.menu_rateus);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Choosing Rate us marks the app as rated at once, before any star is chosen.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("rated", false));

        // The bar is as wide as its five stars, so a tap on the fourth rates 4: the store opens.
        shadowOf(Looper.getMainLooper()).idle();
        RatingBar bar = ratingBar(dialog.findViewById(android.R.id.custom));
        int laidOut = bar.getWidth();
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The laid-out width equals the bar's natural width, so the stars fill it evenly. With a
        // width of 240, the tap x is 168, inside the fourth star's span of 144 to 192.
        assertEquals(bar.getMeasuredWidth(), laidOut);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down then up at the same point, halfway down the bar, registers as a tap that sets
            // the rating.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, laidOut * 3.5f / 5, bar.getHeight() / 2f, 0));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A rating of 4 followed by the positive button opens the app's store page through a
        // market: link.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        // The rate entry shows the dialog again even though rated is already set.
        openFloatingMenu(main).get(2).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
