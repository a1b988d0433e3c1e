/*
 * Shows the outcome of an app scan: the blacklisted apps passed in by ScanActivity, the total
 * cache size with a row for cleaning it, and a vulnerabilities row shown while any listed
 * vulnerability is unpatched. onCreate reads the intent extras and drops apps whose icon can no
 * longer be loaded. It then builds the screen through populateResults, updateVulnerabilities and
 * initBackButton, in that order. The activity registers with an AppScanner only to receive the
 * clean callbacks, which swap the delete-cache row for a spinning wheel and then for a cleaned
 * message; the scan callbacks do nothing here. The background follows the saved scan status.
 */
package com.security.antivirusp.remover.scan.protect;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;
import com.security.antivirusp.remover.scan.protect.adapter.AppsListAdapter;
import com.security.antivirusp.remover.scan.protect.adapter.AppsListItem;
import com.security.antivirusp.remover.scan.protect.vulnerability.BlacklistStorage;
import com.security.antivirusp.remover.scan.protect.vulnerability.Vulnerability;
import com.security.antivirusp.remover.scan.protect.helper.AppScanner;
import com.security.antivirusp.remover.scan.protect.helper.ProgressWheel;
import com.security.antivirusp.remover.scan.protect.helper.ScanListener;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanResultsActivity extends Activity implements ScanListener {

    AppsListAdapter appsAdapter;
    AppPrefs scanStatus;
    /**
     * True only while a cache clean is in progress, between onCleanStarted and onCleanFinished.
     */
    boolean scanRunning;
    long cacheSize;
    AppScanner appScanner;

    private LinearLayout vulnerabilitiesLayout, vulnsLayout, deleteCacheLayout;
    private ImageView deleteCacheIcon, vulnsInfoIcon;
    private ListView appsListView;
    private TextView noThreatsView, totalCacheView;
    private ProgressWheel progressWheel;

    @Override
    public void onCleanStarted() {
        // Needs progressWheel and deleteCacheLayout, both of which are bound in populateResults.
        scanRunning = true;
        deleteCacheLayout.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();
    }

    @Override
    public void onTotalCounted(int progress) {
    }


    @Override
    public void onAppScanned(int progress, int totalPackages, String currentPackage,
                             long cacheProgress, int errorsProgress) {
    }

    @Override
    public void onCleanFinished(long cacheProgress) {
        progressWheel.setVisibility(View.GONE);
        deleteCacheLayout.setVisibility(View.VISIBLE);
        // The delete icon stays hidden afterwards, so the row only shows the cleaned message; the
        // cleaned amount passed in is not displayed.
        deleteCacheIcon.setVisibility(View.GONE);
        totalCacheView.setTextSize(16);
        totalCacheView.setText(getResources().getString(R.string.cache_is_cleaned));
        progressWheel.stopSpinning();
        scanRunning = false;
    }

    /**
     * This screen shows no scan progress, so the scan callbacks are left empty.
     */
    @Override
    public void onScanFinished(ArrayList<AppsListItem> scannedList,
                               long cache, int errorsCount) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Metrics.trackCreate(this);

        setContentView(R.layout.activity_sresults);

        scanStatus = AppPrefs.getInstance(this);

        Intent intent = getIntent();
        // Read under ScanActivity's keys. A missing cache size defaults to 0, which later shows as
        // 0 MB.
        ArrayList<AppsListItem> appsList = intent.
                getParcelableArrayListExtra(ScanActivity.BLACK_APPS_LIST_EXTRA);
        cacheSize = intent.
                getLongExtra(ScanActivity.cacheSizeExtra, 0);

        // keep only the apps whose icon can still be loaded
        ArrayList<AppsListItem> recentAppsList = new ArrayList<>();
        // An app uninstalled since the scan throws NameNotFoundException and is skipped. For
        // example, 3 apps passed in with one since removed leave 2 rows.
        for (int k = 0; k < appsList.size(); k++) {
            AppsListItem appsItem = appsList.get(k);
            try {
                appsList.get(k).setIcon(getPackageManager().getApplicationIcon(appsItem.getPackageName()));
                recentAppsList.add(appsItem);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        loadBannerAd();
        trackScreenView();
        // populateResults binds vulnsLayout, which updateVulnerabilities hides or shows, so the
        // two must run in this order.
        populateResults(recentAppsList);
        updateVulnerabilities();
        initBackButton();
    }

    @Override
    protected void onResume() {
        // Rechecked on every resume, so changes to the patched flags made while this screen was in
        // the background show up on return.
        updateVulnerabilities();
        super.onResume();
    }

    private void populateResults(ArrayList<AppsListItem> appsList) {

        vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
        // The background is set as soon as its layout is found, and again once apps are listed.
        updateBackground();
        appsListView = (ListView) findViewById(R.id.blackappsList);
        noThreatsView = (TextView) findViewById(R.id.tv_nothreats);
        totalCacheView = (TextView) findViewById(R.id.tv_totalcache);
        deleteCacheIcon = (ImageView) findViewById(R.id.iv_deletecache);
        vulnsInfoIcon = (ImageView) findViewById(R.id.iv_vulnsinfo);
        vulnsLayout = (LinearLayout) findViewById(R.id.ll_scanresultsvulns);
        LinearLayout vulnsButton = (LinearLayout) findViewById(R.id.ll_vulns);
        vulnsLayout.setVisibility(View.GONE);

        // Registers this activity for the clean callbacks before the delete-cache row gets its
        // click listener.
        startScanner();

        deleteCacheLayout = (LinearLayout) findViewById(R.id.ll_deletecache);
        deleteCacheLayout.setOnClickListener(new DeleteCacheClickListener(this));

        vulnsLayout.setVisibility(View.GONE);

        // Whole megabytes by integer division: for example, 5,242,880 bytes shows as 5 MB.
        int cache = (int) (cacheSize / 1024 / 1024);
        String cacheText = Integer.toString(cache) + " MB";
        totalCacheView.setText(cacheText);

        // The vulnerabilities button, the row and the info icon all open VulnerabilitiesActivity.
        vulnsButton.setOnClickListener(new OpenScreenClickListener(this, VulnerabilitiesActivity.class));
        vulnsLayout.setOnClickListener(new OpenScreenClickListener(this, VulnerabilitiesActivity.class));
        vulnsInfoIcon.setOnClickListener(new OpenScreenClickListener(this, VulnerabilitiesActivity.class));

        // With an empty list the "no threats" view replaces the list, and no adapter is created.
        if (appsList.size() != 0) {

            noThreatsView.setVisibility(View.GONE);
            appsListView.setVisibility(View.VISIBLE);

            appsAdapter = new AppsListAdapter(this);
            appsAdapter.registerDataSetObserver(new ResultsObserver(this));
            appsListView.setAdapter(appsAdapter);
            showApps(appsList);

            updateBackground();
        } else {
            appsListView.setVisibility(View.GONE);
            noThreatsView.setVisibility(View.VISIBLE);
        }
        // Bound last, but before any clean callback can arrive, since onCleanStarted and
        // onCleanFinished both use it.
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
    }

    private void showApps(ArrayList<AppsListItem> appsList) {
        // Sorts the list in place with AppNameComparator before handing it to the adapter.
        Collections.sort(appsList, new AppNameComparator(this));
        appsAdapter.setItems(appsList);
    }

    private void loadBannerAd() {
        AdView mAdView = (AdView) findViewById(R.id.scanresults_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new ScanResultsAdListener(this));
    }

    private void trackScreenView() {
        AppPrefs prefs = AppPrefs.getInstance(this);
        Tracker mTracker = GoogleAnalytics.getInstance(this)
                .newTracker(getResources().getString(R.string.analytics_tracking_id));
        String screenName = prefs.isFirstTime(ScanResultsActivity.class.getSimpleName()) ?
                "First Time ScanResultActivity screen" : "ScanResultActivity screen";
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    private void startScanner() {
        appScanner = AppScanner.getInstance(ScanResultsActivity.this.getPackageManager(), this);
        appScanner.setListener(this);
    }

    final void updateBackground() {
        String status = scanStatus.getStatus();
        vulnerabilitiesLayout.setBackgroundColor(0);
        Resources res = getResources();
        if (status.equals("STATUS_OK")) {
            vulnerabilitiesLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
        } else if (status.equals("STATUS_WARNING")) {
            vulnerabilitiesLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
        } else {
            vulnerabilitiesLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
        }
    }

    /**
     * Reads the stored vulnerability entries, passing the device's SDK level, and counts the
     * patched ones. Equal counts mean all are patched, which hides the row; this includes an empty
     * list, where 0 of 0 counts as all. For example, 5 entries with 4 patched show the row and
     * return false.
     */
    private boolean updateVulnerabilities() {

        boolean allPatched;
        ArrayList<Vulnerability> vulList = new ArrayList<>();

        List<Vulnerability> list = BlacklistStorage.readFileEntries(this,
                "vulnerabilities.xml", Build.VERSION.SDK_INT);
        Vulnerability vul;

        int k, size, sizePatched = 0;
        for (k = 0, size = list.size(); k < size; k++) {
            vul = list.get(k);
            vulList.add(vul);
            if (AppPrefs.isPatched(this, vul.getId())) {
                sizePatched++;
            }
        }

        if (vulList.size() == sizePatched) {
            vulnsLayout.setVisibility(View.GONE);
            allPatched = true;
        } else {
            vulnsLayout.setVisibility(View.VISIBLE);
            allPatched = false;
        }

        return allPatched;
    }

    private void initBackButton() {
        // The layout is looked up again, so the field is set even if initBackButton runs before
        // populateResults.
        vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
        Button backButton = (Button) findViewById(R.id.btn_back);

        // Adds a grey shadow of radius 5 centred on the text, with no offset.
        backButton.setShadowLayer(5, 0, 0, Color.parseColor("#A8A8A8"));

        backButton.setOnClickListener(new BackClickListener(this));
    }

}
