/*
 * Runs the storage file scan from the main screen's menu over files created in Robolectric's
 * external storage, then checks the two counts it shows: files scanned and threats found.
 * scanFiles captures the intent the menu starts, builds that screen from it, and pumps the main
 * looper until the results panel replaces the progress wheel. Each test first resets the scanner
 * singletons so no earlier scan's state carries over.
 */
package com.security.antivirusp.remover.scan.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileScanTest {

    @Before
    public void setUp() throws Exception {
        // FileScanner is process-wide, so without this a scan finished in one test would still be
        // visible in the next.
        Host.resetScanners();
    }

    /** Opens the file scan from the main screen's options menu and waits for its results. */
    private ScanFilesActivity scanFiles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu click is recorded rather than performed, so the started intent is taken from
        // the shadow and the scan screen is built from it by hand.
        shadowOf(main).clickMenuItem(R.id.menu_scansdcard);
        Intent intent = shadowOf(main).getNextStartedActivity();
        final ScanFilesActivity scan = Robolectric.buildActivity(ScanFilesActivity.class, intent).setup().get();
        // The scan works in the background; its results panel becoming visible is the sign it has
        // finished.
        Host.runUntil(() -> scan.findViewById(R.id.ll_results).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, scan.findViewById(R.id.ll_progresswheel).getVisibility());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.iv_btnback).getVisibility());
        return scan;
    }

    private static String text(ScanFilesActivity scan, int id) {
        return ((TextView) scan.findViewById(id)).getText().toString();
    }

    @Test
    public void scanCountsTheFilesAndTheBlacklistedOnes() throws Exception {
        // Files are only looked for when storage reports mounted; the second test covers the
        // opposite state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        File downloads = new File(storage, "Download");
        assertTrue(downloads.mkdirs());
        // Two .apk files, one inside Download and one at the root, plus two other files; the
        // expected counts of 4 scanned and 2 threats mean the scan descends into subfolders.
        for (File file : new File[]{new File(downloads, "invoice.apk"), new File(storage, "free_coins.apk"),
                new File(downloads, "notes.txt"), new File(storage, "photo.jpg")}) {
            assertTrue(file.createNewFile());
        }

        ScanFilesActivity scan = scanFiles();
        assertEquals("4", text(scan, R.id.tv_appsscannedof));
        assertEquals("2", text(scan, R.id.tv_threats));

        // The back icon, shown only after the scan ends, closes the screen.
        scan.findViewById(R.id.iv_btnback).performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void storageNotMountedEndsWithNothingScanned() throws Exception {
        // With storage unmounted nothing is read, yet the scan still ends and shows its results
        // panel, which scanFiles waits for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ScanFilesActivity scan = scanFiles();
        assertEquals("0", text(scan, R.id.tv_appsscannedof));
        assertEquals("0", text(scan, R.id.tv_threats));
    }
}
