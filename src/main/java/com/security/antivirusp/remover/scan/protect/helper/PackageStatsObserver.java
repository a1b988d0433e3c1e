/*
 * Receives one app's size stats from the system and folds them into the scan. It sets the
 * scanner's current package, adds the cache bytes to the running total, and counts blacklist
 * matches. It then posts the new scanned count as progress and, for a successful result, adds a
 * list item. Every callback updates the shared list and counters under the list's lock. Each one
 * ends by counting the latch down.
 */
package com.security.antivirusp.remover.scan.protect.helper;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.security.antivirusp.remover.scan.protect.adapter.AppsListItem;
import com.security.antivirusp.remover.scan.protect.vulnerability.AppBlacklist;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

class PackageStatsObserver extends IPackageStatsObserver.Stub {
    final InstalledAppsScanTask task;
    final ArrayList list;
    final CountDownLatch latch;


    PackageStatsObserver(InstalledAppsScanTask task, ArrayList list, CountDownLatch latch) {
        super();
        this.task = task;
        this.list = list;
        this.latch = latch;
    }

    @Override
    public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) {
        /* serialize updates to the shared list and counters */
        synchronized (list) {
            task.owner.currentPackage = pStats.packageName;
            // Added even when succeeded is false, so the total can include apps that are missing
            // from the list.
            task.owner.totalCacheSize += pStats.cacheSize;

            boolean matched = AppBlacklist.isAppBlacklisted(AppScanner.appContext, task.owner.currentPackage);
            if (matched) task.owner.matchedCount++;

            task.postProgress(++task.scannedCount);

            // If the package cannot be found, the item keeps an empty version and counts as
            // non-system.
            String packageVersion = "";
            boolean isSystemPackage = false;
            try {
                PackageInfo pkgInfo = task.owner.packagemanager.getPackageInfo(pStats.packageName, PackageManager.GET_META_DATA);
                isSystemPackage = task.owner.isSystemPackage(pkgInfo);
                packageVersion = pkgInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (succeeded) {
                try {
                    // Example: 2 MB of cache, 10 MB of code and 3 MB of data give a 15 MB total.
                    long totalSize = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
                    list.add(new AppsListItem(pStats.packageName,
                            task.owner.packagemanager.getApplicationLabel(task.owner.packagemanager.getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA)).toString(),
                            pStats.cacheSize, totalSize, packageVersion, isSystemPackage, matched));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        /* notify our counter about one operation completed */
        synchronized (latch) {
            // Counted down on every callback, success or not, so the task's wait ends after one
            // callback per app.
            latch.countDown();
        }
    }
}
