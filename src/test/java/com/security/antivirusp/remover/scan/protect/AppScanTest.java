/*
 * Drives the app scan end to end under Robolectric, with the package manager shadowed by
 * Host.SystemPackageManager. setUp installs the app's own package and three apps with 2, 3 and 7
 * MB of cache. scanFromMainScreen clicks the main screen's check button, runs ScanActivity until
 * it finishes and returns the intent it starts for the results screen. The two flow tests open
 * that results screen. They check that only the blacklisted app is listed, that cache cleaning
 * works, and that the threat dialog's uninstall and cancel paths behave. The last test builds an
 * empty results intent by hand to check the no-threats layout.
 */
package com.security.antivirusp.remover.scan.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.security.antivirusp.remover.scan.protect.adapter.AppsListItem;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.SystemPackageManager.class)
public class AppScanTest {

    @Before
    public void setUp() throws Exception {
        Host.resetScanners();
        Host.installOwnPackage();
        // The caches add up to 2 + 3 + 7 = 12 MB, the total asserted on both screens. With the
        // app's own package, 4 packages are scanned.
        Host.install("com.example.notes", "Notes", 2 * Host.MB);
        Host.install("com.example.fakebank", "Fake Bank", 3 * Host.MB);
        Host.install("com.example.camera", "Camera", 7 * Host.MB);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the main screen's check button through the scan to the results screen's intent. */
    private Intent scanFromMainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_check_device).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivity();
        final ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        // The scan is over once ScanActivity is finishing; runUntil keeps running the loopers
        // until then.
        Host.runUntil(() -> scan.isFinishing());

        assertEquals("4 / 4", text(scan, R.id.tv_appsscannedof));
        assertEquals("12 MB", text(scan, R.id.tv_appscachetotal));
        // Only the fake bank app is expected to be blacklisted, which gives one threat and the
        // error status.
        assertEquals("1", text(scan, R.id.tv_threats));
        assertEquals("STATUS_ERROR", AppPrefs.getInstance(scan).getStatus());
        // The stored default is 0, so a positive time shows that the scan recorded itself.
        assertTrue(AppPrefs.getInstance(scan).getLastScanTime() > 0);
        Intent results = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanResultsActivity.class.getName(), results.getComponent().getClassName());
        return results;
    }

    @Test
    public void scanListsTheBlacklistedAppAndCleansTheCaches() throws Exception {
        Intent intent = scanFromMainScreen();
        ArrayList<AppsListItem> threats = intent.getParcelableArrayListExtra(ScanActivity.BLACK_APPS_LIST_EXTRA);
        assertEquals(1, threats.size());
        assertEquals("com.example.fakebank", threats.get(0).getPackageName());

        final ScanResultsActivity results =
                Robolectric.buildActivity(ScanResultsActivity.class, intent).setup().get();
        ListView list = results.findViewById(R.id.blackappsList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Fake Bank", ((AppsListItem) list.getAdapter().getItem(0)).getAppName());
        assertEquals("12 MB", text(results, R.id.tv_totalcache));
        assertEquals(View.VISIBLE, results.findViewById(R.id.ll_scanresultsvulns).getVisibility());

        // Cleaning runs in the background: the spinner shows at once, and the test polls
        // scanRunning until the clean has reported back.
        results.findViewById(R.id.ll_deletecache).performClick();
        assertEquals(View.VISIBLE, results.findViewById(R.id.progress_wheel).getVisibility());
        Host.runUntil(() -> !results.scanRunning);
        assertEquals(results.getString(R.string.cache_is_cleaned), text(results, R.id.tv_totalcache));
    }

    @Test
    public void threatRowOpensTheDialogAndTheEmptiedListTurnsTheStatusOk() throws Exception {
        Intent intent = scanFromMainScreen();
        ScanResultsActivity results = Robolectric.buildActivity(ScanResultsActivity.class, intent).setup().get();
        ListView list = results.findViewById(R.id.blackappsList);
        // getView with a null convertView inflates a fresh row whose click listener is the
        // adapter, so performClick runs the adapter's onClick directly.
        list.getAdapter().getView(0, null, list).performClick();

        Intent threat = shadowOf(results).getNextStartedActivity();
        assertEquals("com.example.fakebank", threat.getStringExtra("EXTRA_PCK_NAME"));
        // onClick took the row off the list; emptying it is expected to reset the stored status to
        // OK.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("STATUS_OK", AppPrefs.getInstance(results).getStatus());

        ThreatDialogActivity dialogActivity =
                Robolectric.buildActivity(ThreatDialogActivity.class, threat).setup().get();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("com.example.fakebank", dialog.getContentText());
        // Confirming starts an ACTION_DELETE intent for the package URI and leaves the dialog
        // activity open.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent uninstall = shadowOf(dialogActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.fakebank", uninstall.getDataString());
        assertFalse(dialogActivity.isFinishing());

        // A second dialog activity built from the same intent checks the cancel path, which
        // finishes the activity.
        ThreatDialogActivity ignored =
                Robolectric.buildActivity(ThreatDialogActivity.class, threat).setup().get();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(ignored.isFinishing());
    }

    @Test
    public void resultsWithoutThreatsSayNoThreats() {
        // An empty threat list needs no scan, so this intent is built by hand.
        Intent intent = new Intent(Host.context(), ScanResultsActivity.class)
                .putParcelableArrayListExtra(ScanActivity.BLACK_APPS_LIST_EXTRA, new ArrayList<AppsListItem>());
        ScanResultsActivity results = Robolectric.buildActivity(ScanResultsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_nothreats).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.blackappsList).getVisibility());
        assertNotNull(results.findViewById(R.id.ll_deletecache));
    }
}
