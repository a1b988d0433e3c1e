package com.security.antivirusp.remover.scan.protect.helper;

/**
 * Main-thread callbacks from the storage scan task: start, each progress update, and finish.
 */
public interface FileScanListener {
    public void onScanStarted();
    public void onScanFinished(FileScanResult result);
    public void onProgress(FileScanProgress progressReport);
}
