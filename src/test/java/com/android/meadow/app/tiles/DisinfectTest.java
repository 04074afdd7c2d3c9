/*
 * Tests tile 23, disinfection, whose form needs a type and can take cowsheds as objects. The first
 * test picks the type "牛舍" and the second of three cowsheds, then saves and checks the stored
 * record. The other tests check that a cancelled type choice leaves the earlier type, and that
 * saving with no type is refused.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.Disinfect.DisinfectActivty;
import com.android.meadow.app.activity.Disinfect.DisinfectSelectListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class DisinfectTest extends TileTestBase {
    /**
     * Opens the tile, follows the form started from the main screen, and settles so the form is
     * ready before any click.
     */
    private DisinfectActivty open() {
        openTile(23);
        DisinfectActivty form = follow(main, DisinfectActivty.class);
        settle();
        return form;
    }

    @Test
    public void disinfectACowshed() {
        DisinfectActivty form = open();
        click(form, R.id.layout_disinfect_type);
        // Choice 1 is "牛舍", which is stored as disinfectTypeCode "01".
        chooseInDialog(1);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("牛舍", text(form, R.id.tv_disinfect_type));
        click(form, R.id.disinfect_detail_layout);
        DisinfectSelectListActivity sheds = follow(form, DisinfectSelectListActivity.class);
        ListView list = sheds.findViewById(R.id.listView);
        // The cowsheds load after the screen starts, so the test waits for all three.
        waitUntil("cowsheds", () -> list.getAdapter().getCount() == 3);
        // Row 1 is cowshed D002; picking it adds one row to the form's list.
        tapRow(sheds, R.id.listView, 1);
        assertEquals(1, ((ListView) form.findViewById(R.id.list_view)).getAdapter().getCount());
        type(form, R.id.mark_et, "每周消毒");
        click(form, R.id.disinfect_btn_confirm);
        // The form finishes once the server has saved the record.
        waitUntil("saved", form::isFinishing);
        JsonObject rec = server.store().list("disinfects").get(0).getAsJsonObject();
        assertEquals("01", rec.get("disinfectTypeCode").getAsString());
        assertEquals("D002", rec.getAsJsonArray("disinfectObjectVoList").get(0).getAsJsonObject().get("disinfectObject").getAsString());
        assertEquals("每周消毒", rec.get("remark").getAsString());
    }

    @Test
    public void aCancelledTypeIsNotApplied() {
        DisinfectActivty form = open();
        click(form, R.id.layout_disinfect_type);
        chooseInDialog(1);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        click(form, R.id.layout_disinfect_type);
        // Choice 0 is picked and then cancelled with the negative button. The dialog is opened a
        // third time and accepted without a pick, and the type must still read "牛舍".
        chooseInDialog(0);
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        click(form, R.id.layout_disinfect_type);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("牛舍", text(form, R.id.tv_disinfect_type));
    }

    @Test
    public void submitWithoutATypeIsRefused() {
        DisinfectActivty form = open();
        click(form, R.id.disinfect_btn_confirm);
        assertEquals("请选择消毒类型", lastToast());
    }
}
