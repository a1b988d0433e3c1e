/*
 * Shows the preference screen built from the preferences XML resource and keeps the summaries of
 * the notification switch and the notification interval in step with their stored values. onCreate
 * fills both summaries once from the default shared preferences. After that,
 * onSharedPreferenceChanged rewrites a summary whenever either key changes, so the two keys and
 * their default values appear in both places and must be changed together. Lifecycle calls report
 * creation, pause and resume to Metrics, and the pause report carries the time of the last touch
 * recorded by onUserInteraction.
 */
package com.security.antivirusp.remover.scan.protect;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    // Holds user's last interaction time
    long lastInteractionTime = 0;


    /**
     * Reports the screen view to Google Analytics.
     */
    private void trackScreenView() {
        AppPrefs appPrefs = AppPrefs.getInstance(this);

        Tracker t = GoogleAnalytics.getInstance(this)
                .newTracker(getResources().getString(R.string.analytics_tracking_id));
        // isFirstView chooses which of two screen names the hit carries, so a first visit and
        // repeat visits are counted under different names.
        t.setScreenName(appPrefs.isFirstView(SettingsActivity.class.getSimpleName()) ?
                "First Time SettingsActivity screen" : "SettingsActivity screen");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        Metrics.onScreenCreated(this);
        trackScreenView();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener registered here has an empty callback; the summaries are refreshed by this
        // activity's own callback, which onResume registers.
        sharedPref.registerOnSharedPreferenceChangeListener(new SettingsPrefsListener(this));

        //Change the summary for pref_notification
        Preference myPref = findPreference("pref_notification");

        // The default true must match the one in onSharedPreferenceChanged, or a missing value
        // would show one summary at creation and another after a change.
        if (sharedPref.getBoolean("pref_notification", true)) {
            myPref.setSummary(getString(R.string.pref_notif_summ_enabled));
        } else {
            myPref.setSummary(getString(R.string.pref_notif_summ_disabled));
        }

        //Set the Notification Interval summary
        myPref = findPreference("pref_notificationInterval");
        // An unset interval yields the empty default, so the summary shows blank text rather than
        // null.
        String notificationInterval = sharedPref.getString("pref_notificationInterval", "");
        myPref.setSummary(notificationInterval);

    }

    @Override
    public void onPause() {
        super.onPause();
        Metrics.onScreenPaused(this, lastInteractionTime);
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Metrics.onScreenResumed(this);
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys other than these two fall through both branches, so only these two summaries are
        // ever refreshed here.
        if (key.equals("pref_notification")) {
            Preference myPref = findPreference(key);
            if (sharedPreferences.getBoolean(key, true)) {
                myPref.setSummary(getString(R.string.pref_notif_summ_enabled));
            } else {
                myPref.setSummary(getString(R.string.pref_notif_summ_disabled));
            }
        } else if (key.equals("pref_notificationInterval")) {
            Preference myPref = findPreference(key);
            myPref.setSummary(sharedPreferences.getString(key, ""));
        }
    }

    @Override
    public void onUserInteraction() {
        lastInteractionTime = System.currentTimeMillis();
        super.onUserInteraction();
    }

}
