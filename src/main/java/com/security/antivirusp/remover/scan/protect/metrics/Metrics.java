/*
 * Reports usage as analytics events: each call sends one event whose category is the screen, with
 * an action and a value. A move to another screen of the app is marked beforehand, so that the
 * pause which follows it is not reported as the user leaving the app.
 */
package com.security.antivirusp.remover.scan.protect.metrics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.security.antivirusp.remover.scan.protect.R;

public final class Metrics {

    /**
     * Set just before the app opens another of its screens and read by the next pause.
     */
    private static boolean internalNavigation = false;

    private Metrics() {
    }

    private static void send(Context context, String action, long value) {
        GoogleAnalytics.getInstance(context)
                .newTracker(context.getString(R.string.analytics_tracking_id))
                .send(new HitBuilders.EventBuilder()
                        .setCategory(context.getClass().getSimpleName())
                        .setAction(action)
                        .setValue(value)
                        .build());
    }

    public static void setInternalNavigation(boolean internal, Context context) {
        internalNavigation = internal;
    }

    public static void onScreenExit(boolean internal, Context context) {
        setInternalNavigation(internal, context);
    }

    public static void trackResultsOpened(boolean internal, Context context) {
        setInternalNavigation(internal, context);
    }

    public static void onAppStarted(Context context) {
        send(context, "App started", 0);
    }

    public static void trackCreate(Context context) {
        send(context, "Screen created", 0);
    }

    public static void onActivityCreated(Context context) {
        trackCreate(context);
    }

    public static void onScreenCreated(Context context) {
        trackCreate(context);
    }

    public static void trackResume(Context context) {
        internalNavigation = false;
        send(context, "Screen resumed", 0);
    }

    public static void onActivityResumed(Context context) {
        trackResume(context);
    }

    public static void onScreenResumed(Context context) {
        trackResume(context);
    }

    /**
     * Reports leaving the app, with the milliseconds since the user's last interaction, unless
     * the pause comes from a move to another screen of the app.
     */
    public static void trackPause(Context context, long lastInteraction) {
        if (!internalNavigation) {
            send(context, "App left", System.currentTimeMillis() - lastInteraction);
        }
        internalNavigation = false;
    }

    public static void onActivityPaused(Context context, long lastInteraction) {
        trackPause(context, lastInteraction);
    }

    public static void onScreenPaused(Context context, long lastInteraction) {
        trackPause(context, lastInteraction);
    }

    /** A back press returns to the app's previous screen, so the pause after it is no exit. */
    public static void trackBackPressed(Context context) {
        internalNavigation = true;
        send(context, "Back pressed", 0);
    }

    public static void trackAdRequest(Context context) {
        send(context, "Ad requested", 0);
    }

    public static void onAdRequested(Context context) {
        trackAdRequest(context);
    }

    public static void trackInterstitialRequest(Context context) {
        trackAdRequest(context);
    }

    public static void trackInterstitialShown(long time, Context context) {
        send(context, "Interstitial shown", time);
    }

    public static void onAdClosed(Context context) {
        send(context, "Ad closed", 0);
    }

    public static void onAdLeftApplication(Context context) {
        send(context, "Ad left application", 0);
    }

    public static void onResultsAdLeftApplication(Context context) {
        onAdLeftApplication(context);
    }
}
