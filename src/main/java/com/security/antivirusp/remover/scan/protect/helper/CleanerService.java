/*
 * Runs the scan-then-clean cycle without a screen. Starting the service begins an app scan. The
 * cache sizes in the scan result are summed and passed to a clean. When the clean reports back, a
 * toast shows the amount and the service stops itself five seconds later. It becomes the scanner's
 * listener when it is created, and only the two finishing callbacks do any work.
 */
package com.security.antivirusp.remover.scan.protect.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.security.antivirusp.remover.scan.protect.R;
import com.security.antivirusp.remover.scan.protect.adapter.AppsListItem;

import java.util.ArrayList;

public class CleanerService extends Service implements ScanListener {

    private AppScanner cacheManager;

    @Override
    public void onCleanStarted() {
    }

    @Override
    public void onTotalCounted(int total) {
    }

    @Override
    public void onAppScanned(int scanned, int total, String packageName, long totalCacheSize, int totalMatched) {
    }

    @Override
    public void onCleanFinished(long freedSpace) {
        String msg = getString(R.string.cache_cleaned) + " (" + Formatter.formatShortFileSize(this, freedSpace) + ")";
        Log.d("CleanerService", msg);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        // ServiceStopper calls stopSelf 5000 ms later, on this thread's looper.
        new Handler().postDelayed(new ServiceStopper(this), 5000);
    }

    @Override
    public void onScanFinished(ArrayList<AppsListItem> appsList, long totalCacheSize, int totalMatched) {
        long bytesToRelease = 0;
        // Example: three apps with 1, 2 and 5 MB of cache give 8 MB to request.
        for (AppsListItem ai : appsList) {
            bytesToRelease += ai.getCacheSize();
        }
        cacheManager.startClean(bytesToRelease);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        cacheManager = AppScanner.getInstance(getPackageManager(), getApplicationContext());
        cacheManager.setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The scanner outlives the service; a later screen may have set its own listener since.
        if (cacheManager.listener == this) cacheManager.setListener(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        cacheManager.startScan();
        // START_STICKY lets the system restart the service after it is killed, which calls
        // onStartCommand again and so begins a new scan.
        return Service.START_STICKY;
    }
}
