/*
 * Keeps a reference to the settings screen it was created for and receives changes from the shared
 * preferences it is registered on, but its callback body is empty, so every change is dropped.
 */
package com.security.antivirusp.remover.scan.protect;

import android.content.SharedPreferences;

/**
 * A {@link SharedPreferences.OnSharedPreferenceChangeListener} registered by the settings screen; it ignores all changes.
 */
class SettingsPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final SettingsActivity activity;

    SettingsPrefsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }


}
