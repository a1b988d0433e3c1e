/*
 * Holds the single shared scanner that measures installed apps' cache sizes and asks the system to
 * free storage, each through its own background task. The constructor looks up two PackageManager
 * methods by reflection; InstalledAppsScanTask and FreeStorageTask invoke them. Those tasks and
 * their observers write the running totals, flags and current package kept here, and report them
 * to the one listener that is set. A scan comes before a clean, because the clean takes the byte
 * count that the scan produced.
 */
package com.security.antivirusp.remover.scan.protect.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.lang.reflect.Method;

public class AppScanner {
    ScanListener listener = null;

    boolean scanning = false;
    boolean cleaning = false;

    String currentPackage = "";
    long totalCacheSize = 0;

    int matchedCount = 0;

    private AsyncTask scanTask = null;
    private AsyncTask cleanTask = null;

    PackageManager packagemanager;

    Method getPackageSizeInfoMethod;
    Method freeStorageMethod;

    private static AppScanner instance;
    static Context appContext;

    private AppScanner(PackageManager manager) {
        packagemanager = manager;
        totalCacheSize = 0;
        matchedCount = 0;

        try {
            // If the first lookup fails, the second is skipped, since both share this try. Each
            // missing method leaves its field null after the exception is printed.
            getPackageSizeInfoMethod = packagemanager.getClass().getMethod(
                    "getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
            freeStorageMethod = packagemanager.getClass()
                    .getMethod("freeStorageAndNotify", long.class,
                            IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * The manager argument matters only on the first call. Every call replaces the static context,
     * which PackageStatsObserver reads for its blacklist checks.
     */
    public static AppScanner getInstance(PackageManager manager, Context context) {
        appContext = context;

        if (instance == null) {
            instance = new AppScanner(manager);
        }
        return instance;
    }

    /* true for apps flagged as system that are not installed under /data/app/ */
    boolean isSystemPackage(PackageInfo pkgInfo) {
        // Example: an app with FLAG_SYSTEM whose sourceDir is under /system/app counts as system.
        // An updated system app whose sourceDir starts with /data/app/ does not.
        return (!pkgInfo.applicationInfo.sourceDir.startsWith("/data/app/") &&
                ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
    }

    /*
     * initiate the scan.
     */
    public void startScan() {
        // Set back to false only in the scan task's onPostExecute.
        scanning = true;
        scanTask = new InstalledAppsScanTask(this).execute();
    }

    /* initiate the cleaning process */
    public void startClean(long bytesToRelease) {
        cleaning = true;
        cleanTask = new FreeStorageTask(this).execute(bytesToRelease);
    }

    /* set a listener that will be updated about the progress of the methods above */
    public void setListener(ScanListener scanProgressListener) {
        listener = scanProgressListener;
    }

    /* drop the listener and cancel the running tasks */
    public void stopScan() {
        // The listener is dropped first, so any result already queued for the main thread finds it
        // null and is not delivered.
        listener = null;
        if(scanTask != null) scanTask.cancel(true);
        if(cleanTask != null) cleanTask.cancel(true);
    }
}
