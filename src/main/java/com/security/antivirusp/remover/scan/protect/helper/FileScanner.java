package com.security.antivirusp.remover.scan.protect.helper;

import android.content.Context;
import android.os.AsyncTask;

public class FileScanner {
    boolean scanning = false;

    private AsyncTask scanTask = null;

    FileScanListener listener = null;
    /**
     * One progress object reused across scans and sent with every update; listeners that keep it
     * see later values.
     */
    FileScanProgress progress = new FileScanProgress("", 0, 0);

    private static FileScanner instance;
    static Context appContext;

    private FileScanner() {

    }

    public static FileScanner getInstance(Context context) {
        appContext = context;

        if (instance == null) {
            instance = new FileScanner();
        }
        return instance;
    }

    /*
     * initiate the scan.
     */
    public void startScan() {
        scanning = true;
        // The two null arguments are passed on to the task, which does not read them.
        scanTask = new ExternalStorageScanTask(this).execute(null, null);
    }

    /* set a listener that will be updated about the progress of the methods above */
    public void setListener(FileScanListener scanProgressListener) {
        listener = scanProgressListener;
    }

    /* drop the listener and cancel the running scan */
    public void stopScan() {
        listener = null;
        if (scanTask != null) scanTask.cancel(true);
    }
}
