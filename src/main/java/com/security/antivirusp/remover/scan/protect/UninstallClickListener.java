/*
 * Handles the Uninstall button of the threat dialog by asking the system to delete the package
 * given at construction, then cancels the dialog. The name is sent with ACTION_DELETE as a package
 * URI, for example package:com.example.app, so the system uninstall prompt does the removal.
 */
package com.security.antivirusp.remover.scan.protect;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class UninstallClickListener implements SweetAlertDialog.OnSweetClickListener {

    private final ThreatDialogActivity activity;
    private final String pckName;

    UninstallClickListener(ThreatDialogActivity activity, String pckName) {
        this.activity = activity;
        this.pckName = pckName;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + pckName));
        activity.startActivity(intent);
        // Only the dialog is cancelled; ThreatDialogActivity is not finished here and stays behind
        // the uninstall prompt.
        sweetAlertDialog.cancel();
    }


}
