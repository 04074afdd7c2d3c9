/*
 * Drives the receive tile (permission code 2) through its scan screen and checks what it shows and
 * what the test server's store holds afterwards. The confirm helper is the step shared by the
 * first test after each cow is found: it follows the confirm screen, confirms, and brings the scan
 * screen back before the next cow. The tests cover three cases: one tag read and one code typed
 * in, two tags read at once, and a tag the store does not know.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleDeathOrOutListActivity;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.CattleScanListActivity;
import com.android.meadow.app.activity.ConfirmCattleActivity;
import com.android.meadow.app.activity.EndActionActivity;
import com.android.meadow.app.activity.EnterBusinessCodeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The arriving cattle AB09 and AB10 belong to zhangsan's open receive task TK00000005. */
public class ReceiveTest extends TileTestBase {

    /**
     * Call only after a read or a code entry has led the scan screen to start a confirm screen.
     * backTo replays onStart on the scan screen, as Android would when the finished confirm screen
     * closes.
     */
    private void confirm(CattleScanActivity scan) {
        waitStarted(scan);
        ConfirmCattleActivity confirm = follow(scan, ConfirmCattleActivity.class);
        click(confirm, R.id.confirm_btn);
        // Confirming does not end the screen at once, so the test polls isFinishing instead of
        // asserting.
        waitUntil("confirmed", confirm::isFinishing);
        backTo(scan);
    }

    @Test
    public void arrivingCattleAreReceivedAndTheTaskEnded() {
        CattleScanActivity scan = openTile(2, CattleScanActivity.class);
        scanLong("E2000017221101441890AB09");
        confirm(scan);
        // The second cow is entered by hand: the menu's pop-up, row 0, opens code entry for
        // management code 10000010.
        menu(scan, R.id.menu_next);
        popupRow(0);
        enterCode(scan, EnterBusinessCodeActivity.class, "10000010");
        confirm(scan);
        // One tag read plus one code typed gives a count of 2.
        assertEquals("2", text(scan, R.id.cattlecount_tv));

        // The end bar opens the list of handled cattle, and its end button asks for confirmation
        // before the end screen starts.
        click(scan, R.id.endbtn_layout);
        CattleDeathOrOutListActivity list = follow(scan, CattleDeathOrOutListActivity.class);
        click(list, R.id.end_btn);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        EndActionActivity end = follow(list, EndActionActivity.class);
        // The end screen loads its count asynchronously, so the test waits for "实际头数：2" (actual
        // head count) to appear.
        waitUntil("task ended", () -> text(end, R.id.end_count_tv).contains("实际头数：2"));
        JsonObject task = server.store().find("tasks", "taskid", "TK00000005");
        assertEquals("ended", task.get("status").getAsString());
        assertEquals("5a1f0c2e-0001-4c11-9a01-000000000001", server.store().cattle("10000009").get("ownerId").getAsString());
    }

    @Test
    public void twoCattleReadAtOnceAreReceivedUnderTheirTask() {
        CattleScanActivity scan = openTile(2, CattleScanActivity.class);
        // Two tags in one read make the scan screen open a pick list instead of a confirm screen.
        scanLong("E2000017221101441890AB09", "E2000017221101441890AB10");
        waitStarted(scan);
        CattleScanListActivity picked = follow(scan, CattleScanListActivity.class);
        pickAll(picked);
        backTo(scan);
        assertEquals("2", text(scan, R.id.cattlecount_tv));
    }

    @Test
    public void anUnknownTagIsRefused() {
        CattleScanActivity scan = openTile(2, CattleScanActivity.class);
        // AB99 has no record in the store.
        scanLong("E2000017221101441890AB99");
        waitUntil("lookup", () -> lastToast() != null);
        assertEquals("无效耳标号", lastToast());
        // A refused tag shows only the toast and starts no screen.
        assertNull(org.robolectric.Shadows.shadowOf(scan).peekNextStartedActivity());
    }
}
