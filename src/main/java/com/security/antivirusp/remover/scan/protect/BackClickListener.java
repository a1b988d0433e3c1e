/*
 * Handles the back button of the scan results, file scan and vulnerabilities screens: it records
 * the exit with Metrics first and then runs the activity's normal back handling.
 */
package com.security.antivirusp.remover.scan.protect;

import android.app.Activity;
import android.view.View;

import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Metrics.onScreenExit(true, activity);
        activity.onBackPressed();
    }
}
