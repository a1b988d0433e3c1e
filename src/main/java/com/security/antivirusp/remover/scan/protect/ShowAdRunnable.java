/*
 * Runs 3 seconds after scheduleAdDisplay: it marks the delay as over, so that SplashAdListener
 * shows an ad that loads later, and shows the ad now if it has already loaded.
 */
package com.security.antivirusp.remover.scan.protect;

class ShowAdRunnable implements Runnable {
    private final SplashScreenActivity activity;

    ShowAdRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adDelayElapsed = true;
        if (activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
    }

}
