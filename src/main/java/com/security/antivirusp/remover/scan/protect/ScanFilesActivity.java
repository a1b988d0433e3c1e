/*
 * Runs a file scan and shows a spinning wheel with a running count of scanned files, the latest
 * path and the junk count, then switches to the results panel. onCreate loads ads, binds views,
 * sends a screen hit and starts the FileScanner with this activity as its listener. After that,
 * onScanStarted, onProgress and onScanFinished drive the layout. When the scan ends, a loaded
 * interstitial is shown in place of the results; otherwise showResults swaps the progress panel
 * for the results panel and reveals the back button. Here the saved scan status is only read,
 * except that initViews raises it to warning when the last scan is outdated.
 */
package com.security.antivirusp.remover.scan.protect;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;
import com.security.antivirusp.remover.scan.protect.helper.FileScanListener;
import com.security.antivirusp.remover.scan.protect.helper.FileScanProgress;
import com.security.antivirusp.remover.scan.protect.helper.FileScanResult;
import com.security.antivirusp.remover.scan.protect.helper.FileScanner;
import com.security.antivirusp.remover.scan.protect.helper.ProgressWheel;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

public class ScanFilesActivity extends Activity implements FileScanListener {

    public static String BLACK_APPS_LIST_EXTRA = "AV_BLACK_APPS_LIST";
    public static String cacheSizeExtra = "AV_APPS_CACHE";

    /**
     * After onScanStarted only progressLayout is visible of these two; showResults flips them.
     */
    private LinearLayout scanLayout, progressLayout, resultsLayout;
    private ImageView statusIcon, backButton;
    private TextView statusTitleView, statusDescView;
    private ProgressWheel progressWheel;
    private TextView scanElementView, appsScannedOfView, threatsView;

    private InterstitialAd interstitialAd;
    private AppPrefs scanStatus;
    private FileScanner fileScanner = null;

    /**
     * True from onScanStarted until the scan finishes or back is pressed.
     */
    private boolean scanRunning = false;

    long lastInteraction = 0;

    @Override
    public void onScanStarted() {
        scanRunning = true;
        // The on-screen back button stays hidden until showResults reveals it again.
        backButton.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressWheel.spin();
    }

    @Override
    public void onScanFinished(FileScanResult result) {
        scanRunning = false;

        // result.file is read only on success; on failure result.error is logged instead.
        if (result.success) {
            Log.d("FILESCAN", "file: " + result.file.toString());
        } else {
            Log.d("FILESCAN", "ERROR SCANNING " + result.error);
        }

        // The final count replaces the last progress value, and the path label is cleared.
        appsScannedOfView.setText(Integer.toString(result.scannedCount));
        scanElementView.setText("");

        // The wheel stops before either the ad or the results panel appears.
        progressWheel.stopSpinning();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Metrics.trackInterstitialShown(System.currentTimeMillis(), this);
        } else {
            showResults();
        }
    }

    final void showResults() {
        // Puts the layout into its finished state: progress panel hidden, results panel and back
        // button visible.
        progressLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(FileScanProgress progress) {

        // The path is shown only when the count is a multiple of 16, for example at 16, 32 and 48
        // files, so the label does not change on every file; a count of 0 also qualifies.
        if (progress.scannedCount % 16 == 0) {
            scanElementView.setText(progress.currentPath);
        }

        // Unlike the path, both counts are refreshed on every call.
        String total = Integer.toString(progress.scannedCount);
        String infected = Integer.toString(progress.junkCount);

        appsScannedOfView.setText(total);
        threatsView.setText(infected);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; clearing the flag and stopping the scanner follow.
        super.onBackPressed();

        scanRunning = false;
        fileScanner.stopScan();
        Metrics.trackBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Metrics.trackCreate(this);

        setContentView(R.layout.activity_scanfiles);

        scanStatus = AppPrefs.getInstance(this);

        loadBannerAd();
        loadInterstitialAd();
        // initViews must run before startScan, because onScanStarted touches the back button, both
        // layouts and the wheel.
        initViews();
        trackScreenView();

        if (!scanRunning) {
            startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Metrics.trackPause(this, lastInteraction);
    }

    @Override
    public void onResume() {
        super.onResume();
        Metrics.trackResume(this);
    }

    @Override
    public void onUserInteraction() {
        // Records the time of each user interaction for the pause metric.
        lastInteraction = System.currentTimeMillis();
        super.onUserInteraction();
    }

    private void trackScreenView() {
        AppPrefs prefs = AppPrefs.getInstance(this);
        Tracker mTracker = GoogleAnalytics.getInstance(this)
                .newTracker(getResources().getString(R.string.analytics_tracking_id));
        // This screen's hits are named with "ScanFilesResultActivity", while the first-time check
        // is keyed by this class's simple name.
        String screenName = prefs.isFirstTime(ScanFilesActivity.class.getSimpleName()) ?
                "First Time ScanFilesResultActivity screen" : "ScanFilesResultActivity screen";
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.AppViewBuilder().build());

    }

    private void loadBannerAd() {
        AdView mAdView = (AdView) findViewById(R.id.scan_adView);
        // The banner request marks the emulator and one fixed device id as test devices.
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new ScanResultsAdListener(this));
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        // Loading starts at creation so the ad may be ready when onScanFinished checks isLoaded.
        // Here the listener is a FilesInterstitialAdListener.
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest interstitialAdRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();
        Metrics.trackInterstitialRequest(this);
        interstitialAd.loadAd(interstitialAdRequest);
        interstitialAd.setAdListener(new FilesInterstitialAdListener(this));
    }

    private void initViews() {
        scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitleView = (TextView) findViewById(R.id.tv_status_title);
        statusDescView = (TextView) findViewById(R.id.tv_status_desc);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progresswheel);
        resultsLayout = (LinearLayout) findViewById(R.id.ll_results);
        backButton = (ImageView) findViewById(R.id.iv_btnback);
        backButton.setOnClickListener(new BackClickListener(this));

        // An outdated scan lowers the status to warning, but an existing error keeps precedence.
        if (scanStatus.isScanOutdated() && !"STATUS_ERROR".equals(scanStatus.getStatus())) {
            scanStatus.setStatus("STATUS_WARNING");
        }
        updateStatusView();

        progressWheel = (ProgressWheel) findViewById(R.id.pw_spinner);
        progressWheel.setOnClickListener(new ProgressWheelClickListener(this));

        scanElementView = (TextView) findViewById(R.id.tv_scanelement);
        appsScannedOfView = (TextView) findViewById(R.id.tv_appsscannedof);
        threatsView = (TextView) findViewById(R.id.tv_threats);
        // All three labels, the path label included, start at "0" until progress arrives.
        scanElementView.setText("0");
        appsScannedOfView.setText("0");
        threatsView.setText("0");
    }

    private void startScan() {
        fileScanner = FileScanner.getInstance(this);
        // The listener is set before startScan, so onScanStarted reaches this activity.
        fileScanner.setListener(this);
        fileScanner.startScan();
    }

    private void updateStatusView() {
        String status = scanStatus.getStatus();
        scanLayout.setBackgroundColor(0);
        Resources res = getResources();
        // Only OK and WARNING get their own look; every other saved value shows the threat look.
        if (status.equals("STATUS_OK")) {
            scanLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
            statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
            statusTitleView.setText(res.getString(R.string.status_ok));
            statusDescView.setText(res.getString(R.string.no_threats_found));
        } else if (status.equals("STATUS_WARNING")) {
            scanLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
            statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
            statusTitleView.setText(res.getString(R.string.status_warning));
            // For a warning that is neither never-scanned nor outdated, the description is left
            // unchanged.
            if (scanStatus.isNeverScanned()) {
                statusDescView.setText(res.getString(R.string.never_scanned));
            } else if (scanStatus.isScanOutdated()) {
                statusDescView.setText(res.getString(R.string.long_time_since_last_scan));
            }
        } else {
            scanLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
            statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
            statusTitleView.setText(res.getString(R.string.status_threat));
            statusDescView.setText(res.getString(R.string.status_threats_found));
        }
    }

}
