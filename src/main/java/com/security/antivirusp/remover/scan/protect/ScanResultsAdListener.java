/*
 * Reports to Metrics when a banner ad on the scan, file scan or scan results screen takes the user
 * out of the app; every other ad event keeps the default AdListener behaviour.
 */
package com.security.antivirusp.remover.scan.protect;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

class ScanResultsAdListener extends AdListener {
    private final Activity activity;

    ScanResultsAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLeftApplication() {
        Metrics.onResultsAdLeftApplication(activity);
    }
}
