/*
 * Forwards the main screen's ad events to Metrics: a closed ad and an ad that took the user out of
 * the app are each reported with MainActivity as the context, while a finished load does nothing.
 */
package com.security.antivirusp.remover.scan.protect;

import com.google.android.gms.ads.AdListener;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

/**
 * A {@link AdListener} that is the watcher for the ads on the main screen.
 */
class MainAdListener extends AdListener {

    private final MainActivity mainActivity;

    MainAdListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAdClosed() {
        Metrics.onAdClosed(mainActivity);
    }

    @Override
    public void onAdLeftApplication() {
        Metrics.onAdLeftApplication(mainActivity);
    }

    @Override
    public void onAdLoaded() {
    }
}
