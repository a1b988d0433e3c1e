/*
 * Starts the app scan again from a tap on the meter, when no scan is running.
 */
package com.security.antivirusp.remover.scan.protect;

import android.view.View;

class MeterClickListener implements View.OnClickListener {
    private final ScanActivity activity;

    MeterClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.scanRunning) {
            activity.startScan();
        }
    }
}
