/*
 * Handles the Ignore button of the threat dialog: it cancels the dialog and then finishes
 * ThreatDialogActivity, so dismissing the warning also closes the screen that hosted it.
 */
package com.security.antivirusp.remover.scan.protect;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class CancelClickListener implements SweetAlertDialog.OnSweetClickListener {

    private final ThreatDialogActivity activity;

    CancelClickListener(ThreatDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
        activity.finish();
    }


}
