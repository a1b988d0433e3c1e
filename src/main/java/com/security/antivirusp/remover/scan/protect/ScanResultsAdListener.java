/*
 * Reports to Metrics when an ad on the scan results screen takes the user out of the app; every
 * other ad event keeps the default AdListener behaviour.
 */
package com.security.antivirusp.remover.scan.protect;

import com.google.android.gms.ads.AdListener;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

class ScanResultsAdListener extends AdListener {
    private final ScanResultsActivity activity;

    ScanResultsAdListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLeftApplication() {
        Metrics.onResultsAdLeftApplication(activity);
    }
}
