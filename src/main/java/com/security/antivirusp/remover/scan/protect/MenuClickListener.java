/*
 * Opens the main screen's options menu from its menu button.
 */
package com.security.antivirusp.remover.scan.protect;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    private final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOptionsMenu();
    }
}
