/*
 * Tests the recovery tile (code 6): a scanned cow's detail screen either records a recovery with a
 * remark or refuses a cow that is already healthy.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.meadow.app.R;
import com.android.meadow.app.cure.RecoveryCowDetailActivity;
import com.android.meadow.app.cure.RecoveryCowScanActivity;

import org.junit.Test;

public class RecoveryTest extends TileTestBase {

    /**
     * Opens the tile, reads one tag, and returns the detail screen that the scan starts.
     */
    private RecoveryCowDetailActivity scanCow(String rfid) {
        RecoveryCowScanActivity scan = openTile(6, RecoveryCowScanActivity.class);
        scanLong(rfid);
        waitStarted(scan);
        return follow(scan, RecoveryCowDetailActivity.class);
    }

    @Test
    public void aSickCowIsMarkedRecovered() {
        RecoveryCowDetailActivity detail = scanCow("E2000017221101441890AB03");
        type(detail, R.id.remark_et, "体温正常");
        click(detail, R.id.confirm_btn);
        // The cow's status changing to 健康 (healthy) is the sign that the save reached the store.
        // waitForAnswers then lets the pending responses finish before the remark is read from the
        // second treatment entry.
        waitUntil("recovery", () -> "健康".equals(server.store().cattle("10000003").get("status").getAsString()));
        waitForAnswers();
        assertEquals("体温正常", server.store().list("treatments").get(1).getAsJsonObject().get("remark").getAsString());
    }

    @Test
    public void aHealthyCowCannotBeMarkedRecovered() {
        RecoveryCowDetailActivity detail = scanCow("E2000017221101441890AB01");
        // For tag AB01 the refusal is immediate: a toast on opening, and the confirm button is
        // disabled.
        assertEquals("已是健康状态", lastToast());
        assertFalse(detail.findViewById(R.id.confirm_btn).isEnabled());
    }
}
