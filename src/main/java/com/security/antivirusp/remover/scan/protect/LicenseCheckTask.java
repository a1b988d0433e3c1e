/*
 * Starts the splash screen's ad and timeout timers once an AsyncTask pass has finished.
 * doInBackground runs checkLicense on a worker thread, and onPostExecute, back on the UI thread,
 * hands its result to onLicenseResult. On launch nothing else in the splash flow schedules those
 * timers, so the screen waits for this task before any ad or navigation step.
 */
package com.security.antivirusp.remover.scan.protect;

import android.os.AsyncTask;

class LicenseCheckTask extends AsyncTask<String, Void, Boolean> {

    private final SplashScreenActivity activity;

    LicenseCheckTask(SplashScreenActivity activity) {
        super();
        this.activity = activity;

    }


    /**
     * Always reports a valid licence; the given URL is not fetched.
     *
     * @param params The parameters of the task.
     * @return always true
     */
    protected Boolean checkLicense(String... params) {
        return true;
    }

    /**
     * Runs on the UI thread after {@link #checkLicense(String...)} and starts the Ad
     * display and timeout timers, whatever the result.
     *
     * @param result The result of the operation computed by {@link #checkLicense(String...)}.
     */
    protected void onLicenseResult(Boolean result) {
        activity.scheduleAdDisplay();
        activity.scheduleTimeout();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return checkLicense(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onLicenseResult(result);
    }
}
