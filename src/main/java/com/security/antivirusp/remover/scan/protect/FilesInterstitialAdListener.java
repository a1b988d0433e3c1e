/*
 * Watches the file scan's interstitial: once the ad shown at the end of the scan closes, the
 * results panel shows.
 */
package com.security.antivirusp.remover.scan.protect;

import com.google.android.gms.ads.AdListener;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

class FilesInterstitialAdListener extends AdListener {
    private final ScanFilesActivity activity;

    FilesInterstitialAdListener(ScanFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Metrics.onAdClosed(activity);
        activity.showResults();
    }
}
