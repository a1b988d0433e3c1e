/*
 * Opens another screen of the app, marking the move as internal navigation for Metrics first, as
 * the main screen's options menu does: the floating menu's search, vulnerabilities and settings
 * entries, the main screen's check button and the vulnerabilities panel of the scan results.
 */
package com.security.antivirusp.remover.scan.protect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.security.antivirusp.remover.scan.protect.metrics.Metrics;

class OpenScreenClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Class<? extends Activity> screen;

    OpenScreenClickListener(Activity activity, Class<? extends Activity> screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        Metrics.setInternalNavigation(true, activity);
        activity.startActivity(new Intent(activity, screen));
    }
}
