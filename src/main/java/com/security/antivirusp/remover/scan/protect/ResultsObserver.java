/*
 * Refreshes the scan results screen whenever the results adapter reports a change. After every
 * change it calls updateBackground. When the adapter has no items left, it also sets the scan
 * status to STATUS_OK and updates the background again so the background matches that status.
 */
package com.security.antivirusp.remover.scan.protect;

import android.database.DataSetObserver;

/**
 * A {@link DataSetObserver} to watch the changes to the List of Scan results
 */
class ResultsObserver extends DataSetObserver {
    private final ScanResultsActivity activity;

    /**
     * @param activity The activity to perform updates on
     */
    ResultsObserver(ScanResultsActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged() {
        super.onChanged();
        activity.updateBackground();

        if (activity.appsAdapter.getCount() == 0) {
            activity.scanStatus.setStatus("STATUS_OK");
            activity.updateBackground();
        }
    }
}
