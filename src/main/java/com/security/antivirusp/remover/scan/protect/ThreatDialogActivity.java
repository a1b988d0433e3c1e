/*
 * Opens without a title bar and shows a warning dialog naming the package passed in the
 * EXTRA_PCK_NAME extra, offering to uninstall it or ignore it. The confirm button goes to
 * UninstallClickListener with that package name, and the cancel button goes to
 * CancelClickListener, which also closes this activity.
 */
package com.security.antivirusp.remover.scan.protect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ThreatDialogActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);


        Intent intent = getIntent();
        // The starting intent must carry extras; with none, getExtras returns null and reading the
        // package name on the next line fails.
        Bundle content = intent.getExtras();
        String mPckName = content.getString("EXTRA_PCK_NAME");

        showThreatDialog(mPckName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showThreatDialog(String pckName) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.threat))
                .setContentText(pckName)
                .setConfirmText(this.getString(R.string.uninstall))
                .setCancelText(this.getString(R.string.ignore))
                .showCancelButton(true)
                .setConfirmClickListener(new UninstallClickListener(this, pckName))
                .setCancelClickListener(new CancelClickListener(this))
                .show();
    }

}
