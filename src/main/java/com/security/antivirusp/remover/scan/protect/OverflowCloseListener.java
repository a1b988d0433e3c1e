/*
 * Handles the star entry of the main screen's floating menu: it closes the menu and shows the
 * rate dialog at once, as the options menu's "rate us" does.
 */
package com.security.antivirusp.remover.scan.protect;

import android.view.View;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.ratedialog.RateDialog;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;

class OverflowCloseListener implements View.OnClickListener {
    private final MainActivity activity;
    private final FloatingActionMenu menu;

    OverflowCloseListener(MainActivity activity, FloatingActionMenu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.close(true);
        new RateDialog(activity,
                activity.getResources().getString(R.string.email)).setDirectToStore(
                true).setMinGoodStars(4).showAfter(0);
        AppPrefs.setRated(activity, true);
    }
}
