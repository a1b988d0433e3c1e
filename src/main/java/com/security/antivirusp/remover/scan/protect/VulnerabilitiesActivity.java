/*
 * Builds the vulnerabilities screen at runtime. It reads the vulnerability entries from
 * vulnerabilities.xml through BlacklistStorage, adds one card for each entry that AppPrefs does
 * not record as fixed, and then appends a Back button. Each card's Defend button gets a
 * DefendClickListener that knows the card's layout id, and showFixedDialog later finds the card by
 * that id and hands it to FixedDialogConfirmListener. areAllFixed rereads the same file and
 * toggles the empty-state view, so it decides both whether cards are built and whether the
 * placeholder shows. bindViews must run before all of this, because both steps use the views it
 * looks up.
 */
package com.security.antivirusp.remover.scan.protect;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;
import com.security.antivirusp.remover.scan.protect.vulnerability.BlacklistStorage;
import com.security.antivirusp.remover.scan.protect.vulnerability.Vulnerability;

import java.util.List;

public class VulnerabilitiesActivity extends Activity {

    private LinearLayout vulnerabilitiesContainer;
    private LinearLayout noVulnerabilitiesView;


    /**
     * Converts density-independent pixels to pixels for the current display and truncates the
     * result; for example, 10 dp gives 20 px at density 2.0 and 15 px at density 1.5.
     */
    private int dpToPx(int sizeInDp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp,
                getResources().getDisplayMetrics());
    }


    /**
     * Returns a vertical card made of a horizontal row with an alert icon and the title, then the
     * description, then a Defend button. The card and its button take the ids passed in, so
     * callers can find them later with findViewById. The icon and the two text views always get
     * the same fixed ids, so those ids repeat across cards, and only the card and button ids tell
     * the cards apart.
     */
    private LinearLayout buildVulnerabilityCard(int buttonId, int linearLayoutId, String title, String description) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundResource(R.drawable.layout_bg_vulnerabilities);
        linearLayout.setGravity(Gravity.BOTTOM);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setId(linearLayoutId);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.leftMargin = dpToPx(10);
        linearLayoutParams.rightMargin = dpToPx(10);
        linearLayoutParams.topMargin = dpToPx(5);
        linearLayoutParams.bottomMargin = dpToPx(10);
        linearLayout.setLayoutParams(linearLayoutParams);


        LinearLayout linearLayoutHorizontal = new LinearLayout(this);
        linearLayoutHorizontal.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutHorizontal.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView img = new ImageView(this);
        img.setId(R.id.img_alert1);
        img.setImageResource(R.drawable.ic_dialog_alert_holo_dark);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dpToPx(32), dpToPx(32));
        param.gravity = Gravity.CENTER;
        img.setLayoutParams(param);
        linearLayoutHorizontal.addView(img);

        TextView txtView = new TextView(this);
        txtView.setId(R.id.tv_vulnerability_title1);
        txtView.setGravity(Gravity.CENTER_VERTICAL);
        txtView.setText(title);
        txtView.setTextColor(getResources().getColor(R.color.textwhitecolor));
        txtView.setTextSize(14);
        param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(32));
        txtView.setLayoutParams(param);
        linearLayoutHorizontal.addView(txtView);

        linearLayout.addView(linearLayoutHorizontal);

        txtView = new TextView(this);
        txtView.setId(R.id.tv_vulnerability_desc1);
        txtView.setText(description);
        txtView.setTextColor(getResources().getColor(R.color.textwhitecolor));
        txtView.setTextSize(12);
        param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.leftMargin = dpToPx(20);
        param.rightMargin = dpToPx(20);
        param.topMargin = dpToPx(5);
        param.bottomMargin = dpToPx(5);
        txtView.setLayoutParams(param);
        linearLayout.addView(txtView);

        Button btn = new Button(this);
        btn.setId(buttonId);
        btn.setBackgroundResource(R.drawable.btn_vulnfix_shape);
        btn.setShadowLayer(5, 0f, 0f, Color.parseColor("#A8A8A8"));
        btn.setText(getResources().getString(R.string.defend));
        btn.setTextColor(Color.parseColor("#FFFFFF"));
        btn.setTextSize(24F);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(40));
        params1.gravity = Gravity.BOTTOM;
        params1.setMargins(dpToPx(10), dpToPx(8), dpToPx(10), dpToPx(5));
        btn.setLayoutParams(params1);
        linearLayout.addView(btn);

        return linearLayout;
    }


    /**
     * Reports the screen view to Google Analytics.
     */
    private void trackScreenView() {
        AppPrefs appPrefs = AppPrefs.getInstance(VulnerabilitiesActivity.this);

        Tracker t = GoogleAnalytics.getInstance(this)
                .newTracker(getResources().getString(R.string.analytics_tracking_id));
        t.setScreenName(appPrefs.isFirstView(VulnerabilitiesActivity.class.getSimpleName()) ?
                "First Time Vulnerabilites screen" : "Vulnerabilites screen");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * When areAllFixed returns true no card is built. Otherwise, entries already marked fixed are
     * skipped but still use up an index, so ids follow the position in the list and not the number
     * of cards shown.
     */
    private void addVulnerabilityCards(List<Vulnerability> vulnerabilitiesList) {
        if (areAllFixed()) {

        } else {
            for (int i = 0; i < vulnerabilitiesList.size(); i++) {

                Vulnerability vuln = vulnerabilitiesList.get(i);
                Log.d("PREFS", "Vulnerability title: " + vuln.getTitle());
                //Skip fixed
                if (AppPrefs.isVulnerabilityFixed(this, vuln.getTitle())) {
                    continue;
                }
                // Ids are offset from the list index: the entry at index 2 gets card id 2003 and
                // button id 1003. The two ranges stay apart only while the list has fewer than
                // 1000 entries.
                int cardLayoutId = 2001 + i;
                int btnId = 1001 + i;
                LinearLayout card = buildVulnerabilityCard(btnId, cardLayoutId, vuln.getTitle(), vuln.getDescription());
                // The card must be in the content view before its button can be found by id in the
                // next statement.
                vulnerabilitiesContainer.addView(card);

                ((Button) findViewById(btnId)).setOnClickListener(new DefendClickListener(this, cardLayoutId, this, vuln));
            }
        }
    }

    private void loadVulnerabilities() {
        // areAllFixed reads the same file with the same SDK level, so both methods work from the
        // same entries.
        List<Vulnerability> v = BlacklistStorage.readFileEntries(this, "vulnerabilities.xml", Build.VERSION.SDK_INT);
        addVulnerabilityCards(v);
    }

    /**
     * Finds the card by the id it was built with and shows a success dialog; the confirm listener
     * receives that card so it can act on it once the user presses OK.
     */
    final void showFixedDialog(final int cardLayoutId) {
        final LinearLayout vulnerabilityLayout = (LinearLayout) findViewById(cardLayoutId);
        new SweetAlertDialog(VulnerabilitiesActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.success))
                .setContentText(getString(R.string.app_short_name) + " " + getString(R.string.successfully_fixed))
                .setConfirmText(getString(R.string.ok))
                .setConfirmClickListener(new FixedDialogConfirmListener(this, this, vulnerabilityLayout))
                .show();
    }

    private void bindViews() {
        vulnerabilitiesContainer = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
        noVulnerabilitiesView = (LinearLayout) findViewById(R.id.ll_novulnerabilities);
    }

    /**
     * Counts the entries and those marked fixed, compares the totals, and shows the empty-state
     * view when they match or hides it otherwise. With 3 entries and 2 fixed it returns false and
     * hides the view. An empty list gives 0 and 0, so it counts as all fixed and the empty-state
     * view is shown.
     */
    final boolean areAllFixed() {
        List<Vulnerability> v = BlacklistStorage.readFileEntries(this, "vulnerabilities.xml", Build.VERSION.SDK_INT);

        int vulnTotal = 0;
        int fixedTotal = 0;

        for (int i = 0; i < v.size(); i++) {
            Vulnerability vuln = v.get(i);
            vulnTotal++;
            if (AppPrefs.isVulnerabilityFixed(this, vuln.getTitle())) {
                fixedTotal++;
            }
        }

        if (vulnTotal == fixedTotal) {
            noVulnerabilitiesView.setVisibility(View.VISIBLE);
            return true;
        } else {
            noVulnerabilitiesView.setVisibility(View.GONE);
            return false;
        }

    }

    /**
     * Appends a Back button, styled like the Defend buttons, in its own wrapper layout after the
     * cards; a click goes to BackClickListener.
     */
    private void addBackButton() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.BOTTOM);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.leftMargin = dpToPx(10);
        linearLayoutParams.rightMargin = dpToPx(10);
        linearLayoutParams.topMargin = dpToPx(10);
        linearLayoutParams.bottomMargin = dpToPx(10);
        linearLayout.setLayoutParams(linearLayoutParams);

        Button btn = new Button(this);
        btn.setBackgroundResource(R.drawable.btn_vulnfix_shape);
        btn.setShadowLayer(5, 0f, 0f, Color.parseColor("#A8A8A8"));
        btn.setText(getResources().getString(R.string.back));
        btn.setTextColor(Color.parseColor("#FFFFFF"));
        btn.setTextSize(24F);

        btn.setOnClickListener(new BackClickListener(this));

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(40));
        params1.gravity = Gravity.BOTTOM;
        params1.setMargins(dpToPx(10), dpToPx(8), dpToPx(10), dpToPx(5));
        btn.setLayoutParams(params1);
        linearLayout.addView(btn);

        vulnerabilitiesContainer.addView(linearLayout);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Metrics.onScreenCreated(this);

        // The layout must be set before bindViews, and bindViews must run before
        // loadVulnerabilities, because areAllFixed and the card building use the bound views;
        // addBackButton runs last so its button lands below every card.
        setContentView(R.layout.activity_vulnerabilities_dynamic);
        bindViews();
        loadVulnerabilities();
        trackScreenView();
        addBackButton();
    }

}
