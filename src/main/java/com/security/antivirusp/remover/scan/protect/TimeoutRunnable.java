/*
 * Runs 8 seconds after scheduleTimeout and leaves the splash screen only if the ad has not loaded;
 * once the ad has loaded, leaving waits for its close callback.
 */
package com.security.antivirusp.remover.scan.protect;

class TimeoutRunnable implements Runnable {
    private final SplashScreenActivity activity;

    TimeoutRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.interstitialAd.isLoaded()) {

            activity.goToMainActivity();
        }
    }
}
