package com.security.antivirusp.remover.scan.protect.helper;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

/**
 * Takes one Long, the summed cache bytes, and reports that same value to onCleanFinished, not a
 * measured amount, or 0 when the request fails.
 */
class FreeStorageTask extends AsyncTask<Long, Integer, Long> {
    final AppScanner owner;

    FreeStorageTask(AppScanner owner) {
        super();
        this.owner = owner;
    }

    /* Ask packagemanager to free storage space; returns the requested byte count, or 0 on failure. */
    protected Long freeSpace(Long... params) {
        final CountDownLatch latch = new CountDownLatch(1);
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());

        /* short pause before requesting the cleanup */
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // With 5 MB requested and 1 GB free, the argument is 10 MB plus 1 GB; block values are
        // widened to long before multiplying so the product cannot overflow int.
        try {
            /* request twice the wanted bytes plus the currently free space */
            owner.freeStorageMethod.invoke(owner.packagemanager, ((params[0] * 2) + ((long) stat.getFreeBlocks()) * (long) stat.getBlockSize()),
                    new ClearCompletionObserver(this, latch));

            /* wait until observer is called back */
            latch.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 0L;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return 0L;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return 0L;
        }
        // Reached once the system has answered the request.
        return params[0];
    }

    protected void notifyCleaned(Long freedBytes) {
        if (owner.listener != null) owner.listener.onCleanFinished(freedBytes);
        // Cleared after the callback, so the listener still sees cleaning as true.
        owner.cleaning = false;
    }

    @Override
    protected Long doInBackground(Long[] params) {
        return freeSpace(params);
    }

    @Override
    protected void onPostExecute(Long freedBytes) {
        notifyCleaned(freedBytes);
    }

    @Override
    protected void onPreExecute() {
        if (owner.listener != null) owner.listener.onCleanStarted();
    }
}
