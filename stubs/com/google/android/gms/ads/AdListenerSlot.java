// Stand-in for the Google Mobile Ads SDK (no ad network here): the listener of one ad, shared by
// InterstitialAd and AdView, and the "no fill" failure every load ends with.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdListenerSlot {

    private static final int ERROR_CODE_NO_FILL = 3;

    AdListener listener;

    /**
     * Reports the failure on the main thread to whichever listener is set when it runs, since
     * the app sets the listener right after calling loadAd.
     */
    void postNoFill() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener current = listener;
                if (current != null) {
                    current.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
