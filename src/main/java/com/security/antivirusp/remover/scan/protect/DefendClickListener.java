/*
 * Handles a vulnerability card's Defend button: it marks the vulnerability fixed and shows the
 * success dialog for that card.
 */
package com.security.antivirusp.remover.scan.protect;

import android.content.Context;
import android.view.View;

import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;
import com.security.antivirusp.remover.scan.protect.vulnerability.Vulnerability;

/**
 * cardLayoutId tells showFixedDialog which card the dialog is for; it is passed on unchanged.
 */
class DefendClickListener implements View.OnClickListener {
    private final VulnerabilitiesActivity activity;
    private final int cardLayoutId;
    private final Context context;
    private final Vulnerability vulnerability;

    DefendClickListener(VulnerabilitiesActivity activity, int cardLayoutId, Context context,
                        Vulnerability vulnerability) {
        this.activity = activity;
        this.cardLayoutId = cardLayoutId;
        this.context = context;
        this.vulnerability = vulnerability;
    }

    /**
     * The fixed mark goes into AppPrefs under "fixed_" plus the title before the dialog opens, so
     * the vulnerability counts as fixed even if the dialog is dismissed. A second tap only writes
     * the same true again.
     */
    @Override
    public void onClick(View v) {
        AppPrefs.setVulnerabilityFixed(context, vulnerability.getTitle());
        activity.showFixedDialog(cardLayoutId);
    }
}
