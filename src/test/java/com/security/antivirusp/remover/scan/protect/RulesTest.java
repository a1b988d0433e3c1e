/*
 * Checks three rule sets without building any screen. The first is FileListParser, which turns
 * string arrays into vulnerabilities valid for a version range. The second is AppPrefs'
 * once-per-name first-time flags. The third is the scan-outdated check, which depends on the
 * stored interval setting.
 */
package com.security.antivirusp.remover.scan.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.security.antivirusp.remover.scan.protect.helper.FileListParser;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;
import com.security.antivirusp.remover.scan.protect.vulnerability.Vulnerability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Each array holds a lower bound, an upper bound and a description, and its name becomes the
     * entry's title and id; broken has a lower bound that is not a number.
     */
    private static final String ENTRIES = "<resources>"
            + "<string-array name=\"ranged\"><item>10</item><item>20</item><item>in range</item></string-array>"
            + "<string-array name=\"broken\"><item>ten</item><item>20</item><item>bad bound</item></string-array>"
            + "<string-array name=\"later\"><item>21</item><item>30</item><item>later</item></string-array>"
            + "</resources>";

    private static List<Vulnerability> parse(int version) throws Exception {
        // The second argument is the version each entry's range is tested against.
        return new FileListParser().parse(new ByteArrayInputStream(ENTRIES.getBytes("UTF-8")), version);
    }

    @Test
    public void parserKeepsInclusiveRangesAndDropsEntriesWithoutNumbers() throws Exception {
        // Version 9 is below every range.
        assertEquals(0, parse(9).size());
        // Both bounds are inclusive: 10 and 20 match ranged, while broken is dropped even though
        // 20 is its upper bound.
        assertEquals("ranged", parse(10).get(0).getTitle());
        assertEquals("in range", parse(20).get(0).getDescription());
        List<Vulnerability> later = parse(21);
        // At 21 only later matches, the broken entry still being dropped.
        assertEquals(1, later.size());
        assertEquals("later", later.get(0).getId());
    }

    @Test
    public void firstTimeIsTrueOncePerName() {
        AppPrefs prefs = AppPrefs.getInstance(Host.context());
        assertTrue(prefs.isFirstTime("ScanActivity"));
        // isFirstTimeFor is expected to be false right after isFirstTime has seen the same name.
        assertFalse(prefs.isFirstTimeFor("ScanActivity"));
        assertTrue(prefs.isFirstView("MainActivity"));
        // A second isFirstView for the same name is false.
        assertFalse(prefs.isFirstView("MainActivity"));
    }

    @Test
    public void scanIsOutdatedAfterTheChosenInterval() {
        AppPrefs prefs = AppPrefs.getInstance(Host.context());
        // With no last scan stored, the scan counts as outdated.
        assertTrue(prefs.isScanOutdated());
        prefs.setLastScanTime(System.currentTimeMillis() - 4 * 24L * 60 * 60 * 1000);
        assertTrue(prefs.isLongTimeSinceScan());
        PreferenceManager.getDefaultSharedPreferences(Host.context()).edit()
                .putString("pref_notificationInterval", "7").commit();
        // The interval is stored as a string of days; with 7, a four-day-old scan is no longer
        // outdated.
        assertFalse(prefs.isScanOutdated());
    }
}
