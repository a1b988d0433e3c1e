package com.security.antivirusp.remover.scan.protect.helper;

import com.security.antivirusp.remover.scan.protect.adapter.AppsListItem;

import java.util.ArrayList;

/**
 * Main-thread callbacks from AppScanner's tasks: the app count, each scanned app with running
 * totals, the scan result, and the start and end of cleaning.
 */
public interface ScanListener {
    public void onScanFinished(ArrayList<AppsListItem> appsList, long totalCacheSize, int totalMatched);
    public void onCleanStarted();
    public void onCleanFinished(long freedSpace);

    public void onTotalCounted(int totalCount);
    public void onAppScanned(int scanned, int total, String packageName, long totalCacheSize, int totalMatched);
}
