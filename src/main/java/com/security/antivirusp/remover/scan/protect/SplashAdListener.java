/*
 * Drives the splash screen from the interstitial's callbacks: a closed ad or a failed load moves
 * on to MainActivity, and leaving the app through the ad is reported to Metrics.
 */
package com.security.antivirusp.remover.scan.protect;

import com.google.android.gms.ads.AdListener;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

class SplashAdListener extends AdListener {
    private final SplashScreenActivity activity;

    SplashAdListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Metrics.onAdClosed(activity);
        activity.goToMainActivity();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        activity.goToMainActivity();
    }

    @Override
    public void onAdLeftApplication() {
        Metrics.onAdLeftApplication(activity);
    }


    @Override
    public void onAdLoaded() {
        // An ad that loads before the 3-second delay ends is not shown here; ShowAdRunnable shows
        // it when the delay ends.
        if (activity.adDelayElapsed) {
            activity.interstitialAd.show();
        }
    }

}
