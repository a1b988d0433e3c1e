/*
 * Watches the app scan's interstitial: once the ad shown at the end of the scan closes, the
 * results open.
 */
package com.security.antivirusp.remover.scan.protect;

import com.google.android.gms.ads.AdListener;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

class ScanInterstitialAdListener extends AdListener {
    private final ScanActivity activity;

    ScanInterstitialAdListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Metrics.onAdClosed(activity);
        activity.openResults(activity.cacheSize);
    }
}
