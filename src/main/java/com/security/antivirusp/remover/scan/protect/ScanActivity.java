/*
 * Runs a scan of installed apps, shows its progress, then passes the blacklisted apps and the
 * total cache size to the results screen. onCreate loads ads, binds views, sends analytics and
 * starts the AppScanner with this activity as its listener. The scanner then drives the screen
 * through onTotalCounted, onAppScanned and onScanFinished. The scanRunning flag is set once the
 * total is counted and cleared when the scan finishes or back is pressed; meter updates happen
 * only while it is set. When the scan ends, the saved status and last scan time are updated, and
 * either a loaded interstitial is shown or openResults starts the results activity and finishes
 * this one.
 */
package com.security.antivirusp.remover.scan.protect;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db.circularcounter.CircularCounter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;
import com.security.antivirusp.remover.scan.protect.adapter.AppsListItem;
import com.security.antivirusp.remover.scan.protect.helper.AppScanner;
import com.security.antivirusp.remover.scan.protect.helper.ScanListener;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

import java.util.ArrayList;

public class ScanActivity extends Activity implements ScanListener {

    /**
     * Intent extra keys. ScanResultsActivity reads the blacklisted list and the cache size back
     * under BLACK_APPS_LIST_EXTRA and cacheSizeExtra, and originExtra may carry one of the two
     * origin values compared in trackScreenView.
     */
    public static String BLACK_APPS_LIST_EXTRA = "AV_BLACK_APPS_LIST";
    public static String cacheSizeExtra = "AV_APPS_CACHE";
    public static String originExtra = "ORIGIN";
    public static String scanNotifOrigin = "SCAN_NOTIF";
    public static String appInstalledNotifOrigin = "APP_INSTALLED_NOTIF";

    private LinearLayout scanLayout;
    private ImageView statusIcon;
    private TextView statusTitleView, statusDescView;
    private CircularCounter circularMeter;
    private TextView scanElementView, appsScannedOfView, appCacheTotalView, threatsView;

    private InterstitialAd interstitialAd;
    private AppPrefs scanStatus;
    private AppScanner appScanner = null;
    private String[] meterColors;
    /**
     * Replaced by the scanner's list in onScanFinished. openResults filters this field, so it
     * stays empty if results are opened before any scan finishes.
     */
    private ArrayList<AppsListItem> scannedApps = new ArrayList<>();
    /**
     * True only from onTotalCounted until the scan finishes or back is pressed; updateMeter draws
     * nothing while it is false.
     */
    boolean scanRunning = false;

    long cacheSize;
    /**
     * Time in milliseconds of the latest user interaction, zero until the first one, reported to
     * Metrics on every pause.
     */
    long lastInteraction = 0;

    @Override
    public void onCleanStarted() {
    }

    @Override
    public void onTotalCounted(int progress) {
        // Only marks the scan as running, so that per-app progress reaches the meter from now on;
        // the counted total itself is not used here.
        scanRunning = true;
    }

    private void updateMeter(int i, int appsCount) {
        // Rounds the share of scanned apps to a whole percent. For example, 3 of 8 gives 37.5,
        // which rounds to 38, and the meter's three values become 38, 76 and 114.
        final int newPercentage = Math.round(((float) i / appsCount) * 100);
        // Any Throwable from the meter is swallowed, so a drawing failure cannot break the scanner
        // callback.
        try {
            if (circularMeter != null && scanRunning) {
                circularMeter.setValues(newPercentage, newPercentage * 2, newPercentage * 3);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onAppScanned(int index, int appsCount, String packageName,
                             long updatedCacheSize, int blacklistedAppsCount) {
        updateMeter(index, appsCount);

        scanElementView.setText(packageName);
        appsScannedOfView.setText(Integer.toString(index) + " / " + Integer.toString(appsCount));
        // Converts bytes to whole megabytes by integer division. For example, 15,728,640 bytes
        // shows as 15 MB, and anything under 1,048,576 bytes shows as 0 MB.
        int cacheSizeInt = (int) (updatedCacheSize / 1024 / 1024);
        String cacheText = Integer.toString(cacheSizeInt) + " MB";
        appCacheTotalView.setText(cacheText);
        // Above 10 MB the total turns orange. Nothing here resets the colour, so it stays orange
        // for the rest of this screen.
        if (cacheSizeInt > 10) {
            appCacheTotalView.setTextColor(getResources().getColor(R.color.textorangecolor));
        }
        // With no blacklisted apps the view keeps the "0" placeholder set in initViews.
        if (blacklistedAppsCount > 0) {
            threatsView.setTextColor(getResources().getColor(R.color.textlightredcolor));
            threatsView.setText(Integer.toString(blacklistedAppsCount));
        }
    }

    @Override
    public void onCleanFinished(long cacheCleaned) {
        // The localized message is followed by the cleaned byte count, formatted as a short size
        // string in parentheses.
        String text = getString(R.string.cache_cleaned) + " ";
        text += "(" + Formatter.formatShortFileSize(this, cacheCleaned) + ")";
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onScanFinished(ArrayList<AppsListItem> appsList, long cacheSize, int appsErrored) {
        // Must be stored before openResults runs, because that method reads this field rather than
        // the list argument.
        scannedApps = appsList;
        scanElementView.setText("");
        this.cacheSize = cacheSize;

        // A single app that failed to scan marks the whole result as an error. updateStatusView
        // later shows the threat look for it, and initViews does not replace it with the
        // outdated-scan warning.
        if (appsErrored > 0) {
            scanStatus.setStatus("STATUS_ERROR");
        } else {
            scanStatus.setStatus("STATUS_OK");
        }
        scanRunning = false;

        // A ready interstitial is shown in place of opening the results here; without one, the
        // results screen opens at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Metrics.trackInterstitialShown(System.currentTimeMillis(), this);
        } else {
            openResults(cacheSize);
        }
        // Still runs after openResults has called finish, because finish does not end this method.
        scanStatus.setLastScanTime(System.currentTimeMillis());
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. Clearing the flag then makes updateMeter ignore any
        // late progress, and the scanner is asked to stop.
        super.onBackPressed();

        scanRunning = false;
        appScanner.stopScan();
        Metrics.trackBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Metrics.trackCreate(this);

        setContentView(R.layout.activity_scan);

        // The prefs must be loaded before initViews, which reads the saved status and may change
        // it.
        scanStatus = AppPrefs.getInstance(this);

        // Ads, views and analytics are set up before the scan starts, so the first scanner
        // callback finds every view already bound.
        loadBannerAd();
        loadInterstitialAd();
        initViews();
        trackScreenView();

        // On a fresh instance the flag is still false at this point, so each creation starts a
        // scan.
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
        super.onUserInteraction();
        lastInteraction = System.currentTimeMillis();
    }

    private void trackScreenView() {
        // isFirstTime is keyed by the class's simple name, so the first-time screen name is chosen
        // per screen.
        scanStatus = AppPrefs.getInstance(this);
        Tracker mTracker = GoogleAnalytics.getInstance(this)
                .newTracker(getResources().getString(R.string.analytics_tracking_id));
        String screenName = scanStatus.isFirstTime(ScanActivity.class.getSimpleName()) ?
                "First Time ScanActivity screen" : "ScanActivity screen";
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        // Without extras the origin stays empty and matches neither notification origin, so only
        // the plain screen view is sent, as with a bundle lacking the key.
        String origin = "";
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            origin = bundle.getString(originExtra, "");
        }
        // equalsIgnoreCase lets the origin match in any letter case. A match sends a second hit
        // named after that notification origin.
        if (origin.equalsIgnoreCase(scanNotifOrigin)) {
            mTracker.setScreenName(scanNotifOrigin);
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        } else if (origin.equalsIgnoreCase(appInstalledNotifOrigin)) {
            mTracker.setScreenName(appInstalledNotifOrigin);
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    final void openResults(long cacheSize) {
        Metrics.trackResultsOpened(true, this);
        /* go to results Activity */
        Intent intent = new Intent()
                .setClass(getBaseContext(), ScanResultsActivity.class);
        // Only blacklisted apps are forwarded. For example, 40 scanned apps of which 2 are
        // blacklisted send a list of 2.
        ArrayList<AppsListItem> blackListed = new ArrayList<>();

        for (int i = 0; i < scannedApps.size(); i++) {
            AppsListItem appListItem = scannedApps.get(i);
            if (appListItem.isBlacklisted()) {
                blackListed.add(appListItem);
            }
        }
        // These keys must match the ones ScanResultsActivity reads in its onCreate.
        intent.putParcelableArrayListExtra(BLACK_APPS_LIST_EXTRA, blackListed);
        intent.putExtra(cacheSizeExtra, cacheSize);
        startActivity(intent);
        // Finishing here means back from the results screen does not return to a completed scan.
        ScanActivity.this.finish();
    }

    private void loadBannerAd() {
        AdView mAdView = (AdView) findViewById(R.id.scan_adView);
        // The request marks the emulator and one fixed device id as test devices; its listener is
        // a ScanResultsAdListener bound to this activity.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new ScanResultsAdListener(this));
    }

    private void loadInterstitialAd() {
        // The interstitial starts loading at creation, so it may already be loaded when
        // onScanFinished checks isLoaded. Its listener is a ScanInterstitialAdListener bound to
        // this activity.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest interstitialAdRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();
        Metrics.trackInterstitialRequest(this);
        interstitialAd.loadAd(interstitialAdRequest);
        interstitialAd.setAdListener(new ScanInterstitialAdListener(this));
    }

    private void initViews() {
        scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitleView = (TextView) findViewById(R.id.tv_status_title);
        statusDescView = (TextView) findViewById(R.id.tv_status_desc);

        // An outdated scan lowers the status to warning unless the status is already an error. For
        // example, OK plus outdated becomes WARNING, while ERROR plus outdated stays ERROR.
        if (scanStatus.isScanOutdated() && !"STATUS_ERROR".equals(scanStatus.getStatus())) {
            scanStatus.setStatus("STATUS_WARNING");
        }
        updateStatusView();

        // The array must hold at least four parseable colour strings: indexes 0 to 2 colour the
        // three rings and index 3 the background.
        meterColors = getResources().getStringArray(R.array.colors);
        circularMeter = (CircularCounter) findViewById(R.id.meter);
        circularMeter.setFirstWidth(getResources().getDimension(R.dimen.first))
                .setFirstColor(Color.parseColor(meterColors[0]))
                .setSecondWidth(getResources().getDimension(R.dimen.second))
                .setSecondColor(Color.parseColor(meterColors[1]))
                .setThirdWidth(getResources().getDimension(R.dimen.third))
                .setThirdColor(Color.parseColor(meterColors[2]))
                .setBackgroundColor(Color.parseColor(meterColors[3]));
        circularMeter.setOnClickListener(new MeterClickListener(this));
        scanElementView = (TextView) findViewById(R.id.tv_scanelement);
        appsScannedOfView = (TextView) findViewById(R.id.tv_appsscannedof);
        appCacheTotalView = (TextView) findViewById(R.id.tv_appscachetotal);
        threatsView = (TextView) findViewById(R.id.tv_threats);
        // Placeholders shown until the first onAppScanned call fills them.
        scanElementView.setText("");
        appsScannedOfView.setText("-- / --");
        appCacheTotalView.setText("--");
        threatsView.setText("0");
    }

    final void startScan() {
        appScanner = AppScanner.getInstance(getPackageManager(), this);
        // The listener is set before startScan, so the very first callbacks already reach this
        // activity.
        appScanner.setListener(this);
        appScanner.startScan();
    }

    private void updateStatusView() {
        String status = scanStatus.getStatus();
        // Clears any background colour before the status drawable is applied.
        scanLayout.setBackgroundColor(0);
        Resources res = getResources();
        // Only OK and WARNING have their own look. STATUS_ERROR and any other saved value fall
        // through to the threat look.
        if (status.equals("STATUS_OK")) {
            scanLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
            statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
            statusTitleView.setText(res.getString(R.string.status_ok));
            statusDescView.setText(res.getString(R.string.no_threats_found));
        } else if (status.equals("STATUS_WARNING")) {
            scanLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
            statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
            statusTitleView.setText(res.getString(R.string.status_warning));
            // If the status is WARNING but neither condition holds, the description keeps the text
            // it already had.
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
