/*
 * Starts cleaning the app caches from the results screen, when no cleaning is running; the
 * screen follows it through its ScanListener callbacks.
 */
package com.security.antivirusp.remover.scan.protect;

import android.view.View;

class DeleteCacheClickListener implements View.OnClickListener {
    private final ScanResultsActivity activity;

    DeleteCacheClickListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.scanRunning) {
            activity.appScanner.startClean(activity.cacheSize);
        }
    }
}
