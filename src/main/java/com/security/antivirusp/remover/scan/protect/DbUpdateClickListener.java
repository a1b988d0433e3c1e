/*
 * Updates the virus database from the main screen's button: the bundled data files are copied
 * again, which records today as the database version, and the new version is shown. Further taps
 * are ignored until timeoutMillis have passed or the screen is resumed.
 */
package com.security.antivirusp.remover.scan.protect;

import android.os.Handler;
import android.view.View;

import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;
import com.security.antivirusp.remover.scan.protect.vulnerability.BlacklistStorage;

class DbUpdateClickListener implements View.OnClickListener, Runnable {
    private final MainActivity activity;

    DbUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dbUpdatePending) {
            return;
        }
        activity.dbUpdatePending = true;
        BlacklistStorage.copyAssetsToStorage(activity);
        activity.virusDbText.setText(activity.getResources().getString(R.string.virus_database)
                + " " + AppPrefs.getVirusDbVersion(activity));
        new Handler().postDelayed(this, MainActivity.timeoutMillis);
    }

    /**
     * Ends the pending update once the timeout has passed.
     */
    @Override
    public void run() {
        activity.dbUpdatePending = false;
    }
}
