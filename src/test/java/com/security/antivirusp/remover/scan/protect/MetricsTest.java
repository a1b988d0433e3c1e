/*
 * Checks the analytics events written to the log under the Analytics tag: screen created, ad
 * requested, app left and back pressed. reported() searches every logged message for
 * category=<screen>, action=<action>, and the trailing comma keeps one action name from matching a
 * longer one that starts with it.
 */
package com.security.antivirusp.remover.scan.protect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MetricsTest {

    private static boolean reported(String action) {
        // Events without a screen name are looked up under MainActivity.
        return reported("MainActivity", action);
    }

    private static boolean reported(String screen, String action) {
        return ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.contains("category=" + screen + ", action=" + action + ","));
    }

    @Test
    public void screensAdsAndLeavingTheAppAreReported() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(reported("Screen created"));
        assertTrue(reported("Ad requested"));

        // Moving to another screen of the app is not leaving it.
        main.get().findViewById(R.id.btn_check_device).performClick();
        main.pause();
        assertFalse(reported("App left"));

        // Pausing again with no screen started is counted as leaving the app.
        main.resume().pause();
        assertTrue(reported("App left"));
    }

    @Test
    public void backKeyReturnsInsideTheApp() throws Exception {
        // ScanFilesActivity starts a file scan when set up, so the scanner singletons are reset
        // first.
        Host.resetScanners();
        ActivityController<ScanFilesActivity> scan = Robolectric.buildActivity(ScanFilesActivity.class).setup();
        scan.get().onBackPressed();
        scan.pause();
        // Back followed by a pause is reported as back pressed, and leaving is not reported as
        // well.
        assertTrue(reported("ScanFilesActivity", "Back pressed"));
        assertFalse(reported("ScanFilesActivity", "App left"));
    }
}
