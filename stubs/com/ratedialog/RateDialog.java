// Stand-in for a rate-this-app dialog library: after a given number of screen starts it asks for a
// star rating, then sends good ratings to the store page and poor ones to the support e-mail.
package com.ratedialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import com.security.antivirusp.remover.scan.protect.R;

public class RateDialog {

    private static final String PREFS_NAME = "rate_dialog";
    private static final String KEY_LAUNCHES = "launches";

    private final Activity activity;
    private final String supportEmail;
    private boolean directToStore;
    private int minStars = 4;

    public RateDialog(Activity activity, String supportEmail) {
        this.activity = activity;
        this.supportEmail = supportEmail;
    }

    /** Whether a good rating opens the store page at once instead of asking first. */
    public RateDialog setDirectToStore(boolean directToStore) {
        this.directToStore = directToStore;
        return this;
    }

    /** The lowest rating that counts as good. */
    public RateDialog setMinGoodStars(int minStars) {
        this.minStars = minStars;
        return this;
    }

    /**
     * Shows the dialog now when launches is 0; when it is positive, counts this start and shows
     * the dialog on exactly the launches-th one.
     */
    public void showAfter(int launches) {
        if (launches == 0) {
            showRatingDialog();
        } else if (launches > 0) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
            int count = prefs.getInt(KEY_LAUNCHES, 0) + 1;
            prefs.edit().putInt(KEY_LAUNCHES, count).apply();
            if (count == launches) {
                showRatingDialog();
            }
        }
    }

    private void showRatingDialog() {
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        // Wrapped, so that the bar keeps its own width and draws exactly five stars.
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setView(frame)
                .setPositiveButton(R.string.rate_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onRated(Math.round(ratingBar.getRating()));
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }

    private void onRated(int stars) {
        if (stars < 1) {
            return; // Nothing chosen.
        }
        if (stars < minStars) {
            start(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail)));
        } else if (directToStore) {
            openStore();
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage("Rate us on the store?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openStore();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    private void openStore() {
        start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store or mail app on this device: nothing to open.
        }
    }
}
