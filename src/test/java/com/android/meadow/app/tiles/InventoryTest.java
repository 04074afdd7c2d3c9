/*
 * Covers tile 21, stock-taking of a cowshed. The second of three sheds is picked, and cattle are
 * then counted on the scan screen: one by tag, one by management code, and a re-read tag that ends
 * the count from its confirm screen. The final list must hold two cattle. After the dialog is
 * confirmed and the main screen returns, the stored inventory and the first cow's shed are
 * checked.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.ConfirmCattleActivity;
import com.android.meadow.app.activity.EnterBusinessCodeActivity;
import com.android.meadow.app.activity.InventoryActivity;
import com.android.meadow.app.activity.InventoryListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class InventoryTest extends TileTestBase {
    @Test
    public void takeStockOfACowshed() {
        openTile(21);
        InventoryActivity sheds = follow(main, InventoryActivity.class);
        ListView list = sheds.findViewById(R.id.listView);
        waitUntil("cowsheds", () -> list.getAdapter().getCount() == 3);
        // Builds the view for row 1 straight from the adapter so its name label can be checked
        // before that row is tapped.
        android.view.View shed = list.getAdapter().getView(1, null, list);
        assertEquals("牛舍名称:2号牛舍", ((android.widget.TextView) shed.findViewById(R.id.name_tv)).getText().toString());
        tapRow(sheds, R.id.listView, 1);
        click(sheds, R.id.comfime_button);
        ActivityController<CattleScanActivity> sc = open(sheds, CattleScanActivity.class);
        CattleScanActivity scanner = sc.get();

        scan("E2000017221101441890AB01");
        waitForStart(scanner, ConfirmCattleActivity.class);
        click(follow(scanner, ConfirmCattleActivity.class), R.id.confirm_btn);
        back(sc);
        // Back on the scan screen after the first confirm, the count label must read one.
        assertEquals("1", text(scanner, R.id.cattlecount_tv));

        // the next cow by its management code
        otherAction(scanner, 0);
        EnterBusinessCodeActivity enter = follow(scanner, EnterBusinessCodeActivity.class);
        type(enter, R.id.businesscode_text, "10000002");
        click(enter, R.id.businesscode_search_button);
        waitForStart(scanner, ConfirmCattleActivity.class);
        click(follow(scanner, ConfirmCattleActivity.class), R.id.confirm_btn);
        back(sc);
        assertEquals("2", text(scanner, R.id.cattlecount_tv));

        // a re-read of the last cow, and the count ends from its confirm screen
        idleFor(600); // the reader takes a scan key press only 500 ms after the last one
        scan("E2000017221101441890AB02");
        waitForStart(scanner, ConfirmCattleActivity.class);
        ConfirmCattleActivity confirm = follow(scanner, ConfirmCattleActivity.class);
        click(confirm, R.id.layout_end);
        InventoryListActivity counted = follow(confirm, InventoryListActivity.class);
        assertEquals("2号牛舍", text(counted, R.id.inventory_name));
        // Two rows are expected, not three, because the third scan read a cow that was already
        // counted.
        assertEquals(2, ((ListView) counted.findViewById(R.id.cattle_list)).getAdapter().getCount());
        click(counted, R.id.continue_btn);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitForStart(counted, MainActivity.class);
        JsonObject check = server.store().list("inventories").get(0).getAsJsonObject();
        // The stored check must name shed D002, the one picked, and a count of two.
        assertEquals("D002", check.get("dormId").getAsString());
        assertEquals(2, check.get("num").getAsInt());
        // Cow 10000001 must now be recorded in the counted shed D002.
        assertEquals("D002", server.store().cattle("10000001").get("dormId").getAsString());
    }
}
