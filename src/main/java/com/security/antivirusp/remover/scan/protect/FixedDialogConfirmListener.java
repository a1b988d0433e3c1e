/*
 * Handles OK on the success dialog of a fixed vulnerability: it closes the dialog, takes the
 * card away and lets the screen show its empty view when all are fixed.
 */
package com.security.antivirusp.remover.scan.protect;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

class FixedDialogConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    private final VulnerabilitiesActivity activity;
    private final LinearLayout card;

    FixedDialogConfirmListener(VulnerabilitiesActivity activity, Context context, LinearLayout card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
        // A second dialog for the same card (Defend tapped twice) finds it gone already.
        if (card.getParent() != null) {
            ((ViewGroup) card.getParent()).removeView(card);
            activity.areAllFixed();
        }
    }
}
