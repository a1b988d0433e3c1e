/*
 * The app's stored state, kept in the default shared preferences that SettingsActivity edits: the
 * device status, the never-scanned flag, the last scan time, the first visits of each screen, the
 * virus database version, the rating and the fixed vulnerabilities.
 */
package com.security.antivirusp.remover.scan.protect.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A light view over the preferences, which the platform itself keeps one copy of.
     */
    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }

    private static SharedPreferences prefs(Context context) {
        return getInstance(context).prefs;
    }

    /**
     * One of "STATUS_OK", "STATUS_WARNING" and "STATUS_ERROR".
     */
    public String getStatus() {
        return prefs.getString("status", "STATUS_OK");
    }

    public void setStatus(String status) {
        prefs.edit().putString("status", status).apply();
    }

    public boolean isNeverScanned() {
        return prefs.getBoolean("never_scanned", true);
    }

    public void setNeverScanned(boolean neverScanned) {
        prefs.edit().putBoolean("never_scanned", neverScanned).apply();
    }

    public long getLastScanTime() {
        return prefs.getLong("last_scan_time", 0);
    }

    public void setLastScanTime(long time) {
        prefs.edit().putLong("last_scan_time", time).apply();
    }

    /**
     * True when the last scan is older than the reminder interval chosen in the settings, in
     * days; a device never scanned has its last scan at time 0 and so is outdated too.
     */
    public boolean isScanOutdated() {
        long interval = Long.parseLong(prefs.getString("pref_notificationInterval", "3")) * DAY_MILLIS;
        return System.currentTimeMillis() - getLastScanTime() > interval;
    }

    public boolean isLongTimeSinceScan() {
        return isScanOutdated();
    }

    /**
     * True only the first time it is asked for the given name, for example a screen's.
     */
    public boolean isFirstTime(String name) {
        String key = "first_time_" + name;
        boolean first = prefs.getBoolean(key, true);
        if (first) {
            prefs.edit().putBoolean(key, false).apply();
        }
        return first;
    }

    public boolean isFirstTimeFor(String name) {
        return isFirstTime(name);
    }

    public boolean isFirstView(String name) {
        return isFirstTime(name);
    }

    /**
     * The day the bundled data files were last copied, or an empty text before the first copy.
     */
    public static String getVirusDbVersion(Context context) {
        return prefs(context).getString("virus_db_version", "");
    }

    public static void setVirusDbVersion(Context context, String version) {
        prefs(context).edit().putString("virus_db_version", version).apply();
    }

    public static void setRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean("rated", rated).apply();
    }

    /**
     * A vulnerability's id is its title, so the one fixed mark serves both questions.
     */
    public static boolean isPatched(Context context, String id) {
        return isVulnerabilityFixed(context, id);
    }

    public static boolean isVulnerabilityFixed(Context context, String title) {
        return prefs(context).getBoolean("fixed_" + title, false);
    }

    public static void setVulnerabilityFixed(Context context, String title) {
        prefs(context).edit().putBoolean("fixed_" + title, true).apply();
    }
}
