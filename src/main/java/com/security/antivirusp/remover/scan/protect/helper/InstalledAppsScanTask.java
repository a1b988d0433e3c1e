/*
 * Scans in the background, asking the system for the size stats of every installed app and
 * collecting them into list items for AppScanner's listener. onPreExecute loads the app list on
 * the main thread and resets the owner's totals. The background step sends one size request per
 * app, each with a PackageStatsObserver that fills the shared list and counters. It then waits on
 * a latch sized to the app count. Progress and the finished list are delivered back on the main
 * thread.
 */
package com.security.antivirusp.remover.scan.protect.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.security.antivirusp.remover.scan.protect.adapter.AppsListItem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class InstalledAppsScanTask extends AsyncTask<Void, Integer, ArrayList<AppsListItem>>{

    final AppScanner owner;
    private List<ApplicationInfo> installedPackages;
    int scannedCount = 0;

    InstalledAppsScanTask(AppScanner owner) {
        super();
        this.owner = owner;
    }

    protected ArrayList<AppsListItem> scanPackages(Void... params) {
        // The latch holds one count per app. With no apps installed it starts at zero, the loop
        // never runs and await returns at once.
        CountDownLatch latch = new CountDownLatch(installedPackages.size());

        ArrayList<AppsListItem> appsList = new ArrayList<AppsListItem>();
        try {

            for(ApplicationInfo pkg : installedPackages) {
                /* throttle the size queries: 25 seconds spread over all apps, at most 100 ms each */
                long delay = (long) (25000.0f / installedPackages.size());
                // Example: 500 apps give 50 ms per request. 100 apps give 250 ms, which is capped
                // to 100.
                if(delay > 100) delay = 100;

                Thread.sleep(delay);
                try {
                    owner.getPackageSizeInfoMethod.invoke(owner.packagemanager, pkg.packageName, new PackageStatsObserver(this, appsList, latch));
                } catch (InvocationTargetException e) {
                    // This package's observer is never called, so its count is taken here.
                    e.printStackTrace();
                    latch.countDown();
                }
            }
            /* wait for all size callbacks to complete */
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt or an access failure stops the wait and returns whatever the observers
            // have added so far.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return appsList;
    }

    protected void publishResults(ArrayList<AppsListItem> appsList) {
        if (owner.listener != null) owner.listener.onScanFinished(appsList, owner.totalCacheSize, owner.matchedCount);
        owner.scanning = false;
    }

    protected void reportProgress(Integer... params) {
        if (owner.listener != null) owner.listener.onAppScanned(params[0], installedPackages.size(), owner.currentPackage, owner.totalCacheSize, owner.matchedCount);
    }

    /* lets the stats observer publish progress */
    void postProgress(Integer... values) {
        publishProgress(values);
    }

    @Override
    protected ArrayList<AppsListItem> doInBackground(Void... params) {
        return scanPackages(params);
    }

    @Override
    protected void onPostExecute(ArrayList<AppsListItem> result) {
        publishResults(result);
    }

    @Override
    protected void onPreExecute() {
        // Set on the main thread before doInBackground, which needs it for the latch size and the
        // loop.
        installedPackages = owner.packagemanager.getInstalledApplications(PackageManager.GET_META_DATA);

        owner.totalCacheSize = 0;
        owner.matchedCount = 0;

        if (owner.listener != null) owner.listener.onTotalCounted(installedPackages.size());
    }

    @Override
    protected void onProgressUpdate(Integer... params){
        reportProgress(params);
    }
}
