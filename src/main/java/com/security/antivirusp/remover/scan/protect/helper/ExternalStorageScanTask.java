/*
 * Scans external storage in the background for files that the blacklist matches, on behalf of
 * FileScanner. The background step resets the counters in FileScanner's shared progress object. It
 * then hands the storage root to a JunkFileWalker, which fills that object and posts it back
 * through postProgress. The main thread forwards each update, and then the final result, to
 * FileScanner's listener if one is set.
 */
package com.security.antivirusp.remover.scan.protect.helper;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.List;

class ExternalStorageScanTask extends AsyncTask<String, FileScanProgress, FileScanResult> {

    final FileScanner owner;

    ExternalStorageScanTask(FileScanner owner) {
        super();
        this.owner = owner;
    }

    protected FileScanResult scanExternalStorage(String... params) {

        List<File> blacklisted = null;
        boolean success = false;
        String message = null;
        owner.progress.scannedCount = 0;
        owner.progress.junkCount = 0;

        // When storage is not mounted, success stays false and the returned list is null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            message = "ok";
            success = true;
            try {
                walker = new JunkFileWalker(this);
                blacklisted = walker.collectFiles(Environment.getExternalStorageDirectory());
            } catch (Exception e) {
                message = "Scan error";
                success = false;
            }
        } else {
            message = "External storage not available";
        }

        return new FileScanResult(success, message, blacklisted, owner.progress.scannedCount);
    }

    protected void handleResult(FileScanResult result) {
        if (owner.listener != null) owner.listener.onScanFinished(result);
        owner.scanning = false;
    }

    protected void handleProgress(FileScanProgress... params) {
        if (owner.listener != null) owner.listener.onProgress(params[0]);
    }

    /* lets the file walker publish progress */
    void postProgress(FileScanProgress... values) {
        publishProgress(values);
    }

    private JunkFileWalker walker = null;

    /**
     * After a cancel, AsyncTask calls this instead of onPostExecute, so the listener gets no
     * onScanFinished call.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected FileScanResult doInBackground(String[] params) {
        return scanExternalStorage(params);
    }

    @Override
    protected void onPostExecute(FileScanResult result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        if (owner.listener != null) owner.listener.onScanStarted();
    }

    @Override
    protected void onProgressUpdate(FileScanProgress... params) {
        handleProgress(params);
    }
}
