/*
 * Opens the settings screen and checks that the notification switch's summary follows the switch,
 * and that the interval's summary shows the stored value after both are changed directly in shared
 * preferences.
 */
package com.security.antivirusp.remover.scan.protect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void summariesFollowTheNotificationSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(settings.getString(R.string.pref_notif_summ_enabled),
                settings.findPreference("pref_notification").getSummary());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // Both values are written outside the screen and committed synchronously; idling the main
        // looper lets any update the screen posts in response run before the summaries are read.
        prefs.edit().putBoolean("pref_notification", false).putString("pref_notificationInterval", "7").commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.pref_notif_summ_disabled),
                settings.findPreference("pref_notification").getSummary());
        // The interval summary is the raw stored string, 7.
        assertEquals("7", settings.findPreference("pref_notificationInterval").getSummary());
    }
}
