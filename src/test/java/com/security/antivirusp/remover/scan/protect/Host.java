/*
 * Stands in for the system side shared by the tests. It gives the application context, registers
 * installed packages with their sizes and icons through the shadow package manager, and answers
 * storage-free requests through its package-manager shadow. It clears the scanner singletons by
 * reflection, and pumps the main looper while background work runs. Tests call resetScanners
 * before building any screen that scans, and install packages before starting the code that lists
 * them.
 */
package com.security.antivirusp.remover.scan.protect;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.RemoteException;

import com.security.antivirusp.remover.scan.protect.helper.AppScanner;
import com.security.antivirusp.remover.scan.protect.helper.FileScanner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The system's part in the tests: installed packages with their sizes, and waiting for tasks. */
public final class Host {

    /**
     * 1024 * 1024 = 1,048,576 bytes, computed in int and widened to long; 7 * MB is 7,340,032
     * bytes.
     */
    static final long MB = 1024 * 1024;

    /** The system answers a request to free storage by calling the observer back. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class SystemPackageManager extends ShadowApplicationPackageManager {
        /**
         * Frees nothing and ignores the requested size; it reports success with a null package
         * name, synchronously on the caller's thread, so the caller's completion code runs before
         * this returns.
         */
        @Implementation
        @Override
        protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
            try {
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                // onRemoveCompleted declares RemoteException; wrapping it in an unchecked
                // exception keeps the overridden signature.
                throw new IllegalStateException(e);
            }
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a package with its cache size, and gives the app's own package sizes too. */
    static void install(String packageName, String label, long cacheSize) {
        // Builds the smallest PackageInfo the app needs to list a package: name, version, an
        // invented source path, a label and FLAG_INSTALLED.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        // Code size is fixed at 10 MB for every package and only the cache size varies, so tests
        // control the cache total alone.
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        stats.codeSize = 10 * MB;
        shadowOf(context().getPackageManager()).addPackage(info, stats);
        // An icon is registered so anything that loads the package's icon gets a drawable instead
        // of a not-found error.
        shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.RED));
    }

    static void installOwnPackage() throws Exception {
        // Re-registers the app's own package with empty stats, so size queries for it succeed with
        // zero cache; asking for activities, receivers and services keeps those components listed
        // in the re-added entry.
        PackageInfo own = context().getPackageManager().getPackageInfo(context().getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES);
        shadowOf(context().getPackageManager()).addPackage(own, new PackageStats(own.packageName));
    }

    /** The scanners are process-wide singletons; each test starts them afresh. */
    static void resetScanners() throws Exception {
        // Each scanner keeps its singleton in a static field named exactly instance; nulling it
        // makes the next getInstance build a fresh one. If that field is renamed, getDeclaredField
        // throws NoSuchFieldException.
        for (Class<?> type : new Class<?>[]{AppScanner.class, FileScanner.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper while background tasks work, until the condition holds. */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        // The 20-second limit is wall-clock time, because the background threads run in real time.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any pumping, so one that already holds returns at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // idle() runs whatever background threads have posted to the main looper; the short
            // sleep then gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
