/*
 * Produces two new ear tags on tile 20's production list, submits them, and finds one again in the
 * history. makeTag goes from the list's scanner to the bull management screen, where a management
 * number is given to the read tag. It returns that number and ends the scanner. The test drives
 * the list through its controller, so back can bring it forward after each scanner ends. After
 * submission, the store and the history detail screen must show the second tag with its number,
 * marked 未使用 (unused).
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.BullManagementActivity;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.RfidProduction.RfidProductionActivity;
import com.android.meadow.app.activity.RfidProduction.RfidProductionHistoryActivity;
import com.android.meadow.app.activity.RfidProduction.RfidProductionHistoryDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class RfidProductionTest extends TileTestBase {
    /** Reads a new tag on the scan screen the list opened, takes the number given to it, and ends. */
    private String makeTag(RfidProductionActivity list, String epc) {
        CattleScanActivity scanner = follow(list, CattleScanActivity.class);
        scan(epc);
        BullManagementActivity bull = follow(scanner, BullManagementActivity.class);
        // settle lets the bull screen fill in the number before it is read.
        settle();
        String code = text(bull, R.id.management_no_tv);
        click(bull, R.id.confirm_btn);
        click(scanner, R.id.endbtn_layout);
        // Ending must finish the scanner; the caller then resumes the list with back.
        assertTrue(scanner.isFinishing());
        return code;
    }

    @Test
    public void makeTwoTagsAndSubmitThem() {
        openTile(20);
        // open returns a controller rather than the activity so that back(c) can resume the list
        // later.
        ActivityController<RfidProductionActivity> c = open(main, RfidProductionActivity.class);
        RfidProductionActivity list = c.get();
        click(list, R.id.add_layout);
        String first = makeTag(list, "E2000017221101441890AC01");
        back(c);
        // After the first tag the list's continue button, not the add row, opens the scanner
        // again.
        click(list, R.id.continue_btn);
        String second = makeTag(list, "E2000017221101441890AC02");
        back(c);
        // The first tag is given 10000013, and the second must get a different number.
        assertEquals("10000013", first);
        assertNotEquals(first, second);
        assertEquals("当前已添加耳标：2个", text(list, R.id.total_rfid_tv));
        ListView rows = list.findViewById(R.id.rfid_lv);
        // Robolectric lays out no list rows until populateItems runs, so getChildAt would find
        // nothing.
        shadowOf(rows).populateItems();
        assertEquals("管理号:" + first, ((TextView) rows.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());

        click(list, R.id.confirm_btn);
        // Submitting asks for confirmation first; success shows the 提交成功 toast.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("saved", () -> "提交成功".equals(lastToast()));
        JsonObject tag = server.store().find("rfidTags", "rfid", "E2000017221101441890AC02");
        assertEquals(second, tag.get("manageCode").getAsString());

        shadowOf(list).clickMenuItem(R.id.menu_next);
        RfidProductionHistoryActivity history = follow(list, RfidProductionHistoryActivity.class);
        settle();
        ListView made = ((com.handmark.pulltorefresh.library.PullToRefreshListView) history.findViewById(R.id.rfid_product_histroy_listview)).getRefreshableView();
        shadowOf(made).populateItems();
        // Child 1 is the first record below the pull-to-refresh header at position 0, and it must
        // be the AC02 tag.
        made.performItemClick(made.getChildAt(1), 1, 1);
        RfidProductionHistoryDetailActivity details = follow(history, RfidProductionHistoryDetailActivity.class);
        assertEquals("E2000017221101441890AC02", text(details, R.id.rfid_tv));
        assertEquals(second, text(details, R.id.manage_code_tv));
        assertEquals("未使用", text(details, R.id.statue_tv));
    }
}
