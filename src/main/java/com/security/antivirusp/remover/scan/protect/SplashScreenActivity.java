/*
 * Runs the launch screen: it styles the title views, starts an interstitial ad loading, and then
 * leaves to a chain of timers and ad callbacks the choice of when to move on to MainActivity.
 * onCreate starts LicenseCheckTask, whose completion calls scheduleAdDisplay and scheduleTimeout.
 * After 3 seconds ShowAdRunnable sets adDelayElapsed and shows the ad if it has loaded, and after
 * 8 seconds TimeoutRunnable leaves if the ad still has not loaded. SplashAdListener shows a
 * late-loaded ad once the delay has passed and leaves when the ad closes or fails.
 * goToMainActivity and onDestroy cancel both timers so no pending runnable fires after leaving.
 */
package com.security.antivirusp.remover.scan.protect;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

public class SplashScreenActivity extends FragmentActivity {

    /**
     * Set only by ShowAdRunnable and read by SplashAdListener.onAdLoaded, so an ad that loads
     * before the 3-second mark is not shown early, while one that loads later is shown at once.
     */
    boolean adDelayElapsed = false;
    /**
     * Created in loadInterstitialAd during onCreate; the runnables and the ad listener call
     * methods on it, so it must exist before the timers are scheduled.
     */
    InterstitialAd interstitialAd;

    /**
     * Each timer has its own handler, and goToMainActivity empties both queues with
     * removeCallbacksAndMessages(null), which drops every pending runnable on each.
     */
    private Handler delayHandler = new Handler();
    private Handler timeoutHandler = new Handler();

    private boolean navigationStarted = false;
    private TextView titleTop, titleBottom, description;

    /**
     * App indexing client
     */
    private GoogleApiClient apiClient;

    /**
     * Reports the screen view to Google Analytics.
     */
    private void trackScreenView() {
        AppPrefs appPrefs = AppPrefs.getInstance(this);

        Tracker t = GoogleAnalytics.getInstance(this)
                .newTracker(getResources().getString(R.string.analytics_tracking_id));
        t.setScreenName(appPrefs.isFirstView(SplashScreenActivity.class.getSimpleName()) ?
                "First Time SplashScreenActivity screen" : "SplashScreenActivity screen");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * After 3 seconds allows the Ad to be shown and shows it if it is already loaded.
     */
    final void scheduleAdDisplay() {
        delayHandler.postDelayed(new ShowAdRunnable(this), 3000);
    }

    /**
     * Starts the 8 second timer limit of waiting for the Ad to load before moving on
     * to the Main screen.
     */
    final void scheduleTimeout() {
        timeoutHandler.postDelayed(new TimeoutRunnable(this), 8000);
    }


    /**
     * Moves the user to the Main screen. Uses an anim from R.anim.slide_in_left
     * and R.anim.push_left_out when transitioning.
     */
    final void goToMainActivity() {
        // The licence task can finish after a failed ad load has already left, and its timers
        // must not start the main screen a second time.
        if (navigationStarted) {
            return;
        }
        navigationStarted = true;
        // Emptying both queues first keeps ShowAdRunnable and TimeoutRunnable from running against
        // a finished activity, for example when the ad fails to load at 2 seconds, before either
        // timer has fired.
        delayHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);

        Metrics.onScreenExit(true, this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.push_left_out);
        // finish takes the splash screen off the back stack, so pressing Back on the main screen
        // does not return here.
        finish();
    }


    /**
     * Loads the Ad for this screen.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        //Test device to see the Ads on
                .addTestDevice("BFA14212C976C5333BAAE3223E87AA7B")
                .build();

        Metrics.onAdRequested(this);
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new SplashAdListener(this));
    }

    /**
     * Setup the views for the Screen
     */
    public void setupViews() {
        setContentView(R.layout.activity_splash);
        titleTop = (TextView) findViewById(R.id.tv_app_title_top);
        titleBottom = (TextView) findViewById(R.id.tv_app_title_bottom);
        description = (TextView) findViewById(R.id.tv_splash_description);

        Typeface splashTitleTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/rockwell_bold.ttf");
        titleTop.setTypeface(splashTitleTypeface, Typeface.BOLD);
        titleBottom.setTypeface(splashTitleTypeface, Typeface.NORMAL);

        Typeface splashDescriptionTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/rockwell_regular.ttf");
        description.setTypeface(splashDescriptionTypeface, Typeface.NORMAL);
    }


    /**
     * Used for App Indexing.
     *
     * @return Action
     */
    public Action buildAppIndexAction() {
        Thing object = new Thing.Builder()
                .setName("SplashScreen Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 starts the same two timers that the license task starts; any other code
        // goes to the default handling.
        switch (requestCode) {
            case 1:
                scheduleAdDisplay();
                scheduleTimeout();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        String data = intent.getDataString();

        if (Intent.ACTION_VIEW.equals(action) && data != null) {
        }

        setupViews();

        // The task runs in the background and only its completion schedules the ad and timeout
        // timers, so until it finishes neither the ad nor navigation can happen.
        new LicenseCheckTask(this).execute("http://license.example"
                + "/" + getApplicationContext().getPackageName() + "/license.html");

        loadInterstitialAd();
        trackScreenView();

        Metrics.onAppStarted(this);

        // App indexing client
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back leaves with the timers and the ad load still pending; none may open the main screen.
        navigationStarted = true;
        delayHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client connects in onStart and disconnects in onStop, and the view action is started
        // and ended inside that window, each time with an action built the same way by
        // buildAppIndexAction.
        apiClient.connect();
        AppIndex.AppIndexApi.start(apiClient, buildAppIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(apiClient, buildAppIndexAction());
        apiClient.disconnect();
    }
}
