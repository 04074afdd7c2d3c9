/*
 * Covers tile 9, health care. A care method is chosen in a dialog, a remark is typed and the form
 * is saved. Cattle are then added on the RFID scan screen, one by tag and one by management code,
 * before the confirmation list submits them. confirmCow waits for the scan screen to start, then
 * confirms the detail screen it opened. A second test saves with no method and expects a refusal
 * toast.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import com.android.meadow.app.R;
import com.android.meadow.app.antiepidemic.AntiEpidemicBusinessCodeActivity;
import com.android.meadow.app.health.HealthActivity;
import com.android.meadow.app.health.HealthConfimeListActivity;
import com.android.meadow.app.health.HealthDetailActivity;
import com.android.meadow.app.health.HealthRFIDScanActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HealthCareTest extends TileTestBase {

    private void confirmCow(HealthRFIDScanActivity scan) {
        waitStarted(scan);
        HealthDetailActivity detail = follow(scan, HealthDetailActivity.class);
        click(detail, R.id.confirm_btn);
    }

    @Test
    public void aCareMethodIsAppliedToTheScannedCattle() {
        HealthActivity form = openTile(9, HealthActivity.class);
        click(form, R.id.health_add_layout_medicine_category);
        // Clicks item 1 of the latest alert dialog before the positive button; the next check
        // expects this to give the vitamin supplement method.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("补充维生素", text(form, R.id.health_add_text_medicine_category));
        type(form, R.id.health_add_edit_comment, "春季");
        click(form, R.id.btn_save);
        HealthRFIDScanActivity scan = follow(form, HealthRFIDScanActivity.class);

        scanLong("E2000017221101441890AB01");
        confirmCow(scan);
        menu(scan, R.id.menu_next);
        popupRow(0);
        enterCode(scan, AntiEpidemicBusinessCodeActivity.class, "10000002");
        confirmCow(scan);

        click(scan, R.id.endbtn_layout);
        HealthConfimeListActivity list = follow(scan, HealthConfimeListActivity.class);
        assertEquals(2, ((android.widget.ListView) list.findViewById(R.id.cattle_list)).getAdapter().getCount());
        click(list, R.id.confirm_btn);
        // Waits until the store holds two records, one per confirmed cow; the checks read the
        // record at index 1, which must carry tag AB02 and the method and remark from the form.
        waitUntil("health care saved", () -> server.store().list("healthcares").size() == 2);
        waitForAnswers();
        JsonObject saved = server.store().list("healthcares").get(1).getAsJsonObject();
        assertEquals("E2000017221101441890AB02", saved.get("rfid").getAsString());
        assertEquals("补充维生素", saved.get("methodNames").getAsString());
        assertEquals("春季", saved.get("remark").getAsString());
    }

    @Test
    public void noMethodChosenIsRefused() {
        HealthActivity form = openTile(9, HealthActivity.class);
        click(form, R.id.btn_save);
        assertEquals("请选择保健项！", lastToast());
    }
}
