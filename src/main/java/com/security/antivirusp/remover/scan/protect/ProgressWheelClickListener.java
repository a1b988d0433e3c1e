/*
 * Takes taps on the file scan's spinner. The scan's state and start are private to the screen,
 * so a tap changes nothing.
 */
package com.security.antivirusp.remover.scan.protect;

import android.view.View;

class ProgressWheelClickListener implements View.OnClickListener {
    private final ScanFilesActivity activity;

    ProgressWheelClickListener(ScanFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
