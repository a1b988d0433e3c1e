/*
 * VulnerabilitiesActivity shows one card for each vulnerability whose range covers the running
 * SDK. The test reaches entry n's Defend button as view id 1000 + n and its card as 2000 + n.
 * Defending shows a SweetAlertDialog titled with the success text, and its confirm button removes
 * that card. Once none are left, the empty view shows and ScanResultsActivity hides its
 * vulnerabilities panel. A defended entry stays gone when the screen is opened again.
 */
package com.security.antivirusp.remover.scan.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.security.antivirusp.remover.scan.protect.adapter.AppsListItem;
import com.security.antivirusp.remover.scan.protect.vulnerability.BlacklistStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VulnerabilitiesTest {

    @Before
    public void setUp() {
        // App files start empty in each test, so the vulnerability and blacklist files are copied
        // from assets before any screen reads them.
        BlacklistStorage.copyAssetsToStorage(Host.context());
    }

    private static VulnerabilitiesActivity open() {
        return Robolectric.buildActivity(VulnerabilitiesActivity.class).setup().get();
    }

    /**
     * The Defend tap, the dialog's confirm and the card's removal all happen synchronously, with
     * no looper pumping.
     */
    private static void defend(VulnerabilitiesActivity screen, int buttonId, int cardId) {
        screen.findViewById(buttonId).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.success), dialog.getTitleText());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertNull(screen.findViewById(cardId));
    }

    @Test
    public void defendingEveryVulnerabilityLeavesTheEmptyView() {
        // vulnerabilities.xml holds two entries in range of SDK 35.
        VulnerabilitiesActivity screen = open();
        View empty = screen.findViewById(R.id.ll_novulnerabilities);
        // Card 2001 belongs to button 1001 and card 2002 to 1002; there is no third.
        assertNotNull(screen.findViewById(2001));
        assertNotNull(screen.findViewById(2002));
        assertNull(screen.findViewById(2003));

        // Defend tapped twice opens two dialogs: the second OK only closes its own.
        screen.findViewById(1001).performClick();
        SweetAlertDialog first = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        defend(screen, 1001, 2001);
        // The first dialog's confirm comes after its card is already gone; it must leave the other
        // card in place, so the empty view stays hidden.
        first.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(View.GONE, empty.getVisibility());
        // A newly opened screen also lacks the defended card, so defending is stored.
        assertNull(open().findViewById(2001));
        defend(screen, 1002, 2002);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The results screen hides its vulnerabilities panel once all are fixed.
        Intent results = new Intent(Host.context(), ScanResultsActivity.class)
                .putParcelableArrayListExtra(ScanActivity.BLACK_APPS_LIST_EXTRA, new ArrayList<AppsListItem>());
        assertEquals(View.GONE, Robolectric.buildActivity(ScanResultsActivity.class, results).setup().get()
                .findViewById(R.id.ll_scanresultsvulns).getVisibility());

        LinearLayout container = screen.findViewById(R.id.vulnerabilities_layout);
        // The container's last child is the back row, and that row's first child is the back
        // button.
        LinearLayout backRow = (LinearLayout) container.getChildAt(container.getChildCount() - 1);
        backRow.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }
}
