/*
 * Covers tile 24, weighing at the processing plant. A tagged cow is found by scan and a second by
 * management code. Each is weighed as a quarantine weighing, and the stored records, the success
 * dialog and the cow's status are checked. An untagged bought-in cow is offered a code and refused
 * without an age in months. Once the form is filled, it is stored with its gender and age. pick
 * chooses a dialog item behind a row, and successText reads the success dialog's message.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.Factory.FactoryCattelScanActivity;
import com.android.meadow.app.activity.Factory.FactoryEnBusinessCodeActivity;
import com.android.meadow.app.activity.Factory.MainFactory;
import com.android.meadow.app.activity.Factory.ProcessingPlantWeighActivity;
import com.android.meadow.app.activity.Factory.UNRFIDFactory;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlantWeighingTest extends TileTestBase {
    /**
     * Opens tile 24 and returns the plant's home screen, where both the tagged and the untagged
     * paths start.
     */
    private MainFactory open() {
        openTile(24);
        return follow(main, MainFactory.class);
    }

    private void pick(android.app.Activity a, int rowId, int item) {
        click(a, rowId);
        chooseInDialog(item);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private String successText() {
        // Goes through every dialog shown so far and returns the text of the first one that is
        // still showing and has a tv_content view, or null when there is none, so an earlier
        // dialog that has closed is never read.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_content) != null) return ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
        }
        return null;
    }

    /**
     * Fills the weight and the quarantine certificate, price, count and inspector fields with
     * fixed values, then submits; the certificate number is later expected in the stored record.
     */
    private void weighWithQuarantine(ProcessingPlantWeighActivity form, String weight) {
        type(form, R.id.weigh_tv, weight);
        type(form, R.id.et_quarantine_certificate_no, "JY2026001");
        type(form, R.id.et_enter_arena_price, "32");
        type(form, R.id.et_thread_number, "2");
        type(form, R.id.et_person_info, "李检疫");
        click(form, R.id.missing_rfid_succeed_btn_back2scan);
    }

    @Test
    public void weighTaggedCowsByTagAndByCode() {
        MainFactory home = open();
        click(home, R.id.rfid_layout);
        FactoryCattelScanActivity scanner = follow(home, FactoryCattelScanActivity.class);
        scan("E2000017221101441890AB01");
        waitForStart(scanner, ProcessingPlantWeighActivity.class);
        ProcessingPlantWeighActivity form = follow(scanner, ProcessingPlantWeighActivity.class);
        settle();
        pick(form, R.id.type_layout, 0);
        assertEquals("检疫称重", text(form, R.id.type_tv));
        weighWithQuarantine(form, "520");
        waitUntil("saved", () -> server.store().list("factory").size() == 1);
        waitForAnswers();
        settle();
        assertEquals("管理号10000001入库成功", successText());
        // Pressing the right button of the success dialog must finish the weighing form.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_right).performClick();
        assertTrue(form.isFinishing());

        // the next cow by its management code; the type chosen last is preselected with its section
        shadowOf(scanner).clickMenuItem(R.id.menu_next);
        FactoryEnBusinessCodeActivity enter = follow(scanner, FactoryEnBusinessCodeActivity.class);
        type(enter, R.id.businesscode_text, "10000002");
        click(enter, R.id.businesscode_search_button);
        waitForStart(enter, ProcessingPlantWeighActivity.class);
        ProcessingPlantWeighActivity form2 = follow(enter, ProcessingPlantWeighActivity.class);
        settle();
        // The type chosen for the first cow must already be preselected, so no pick is made here.
        assertEquals("检疫称重", text(form2, R.id.type_tv));
        weighWithQuarantine(form2, "505");
        waitUntil("saved", () -> server.store().list("factory").size() == 2);
        waitForAnswers();
        JsonObject rec = server.store().list("factory").get(1).getAsJsonObject();
        assertEquals("10000002", rec.get("manageCode").getAsString());
        // Item 0, quarantine weighing, is stored as type 00.
        assertEquals("00", rec.get("type").getAsString());
        assertEquals("JY2026001", rec.get("quarantineNo").getAsString());
        // Weighing at the plant must mark the cow as sold.
        assertEquals("售出", server.store().cattle("10000002").get("status").getAsString());
    }

    @Test
    public void weighAnUntaggedBoughtInCow() {
        MainFactory home = open();
        click(home, R.id.no_rfid_layout);
        UNRFIDFactory form = follow(home, UNRFIDFactory.class);
        settle();
        String code = text(form, R.id.businesscode_tv);
        // The untagged cow is offered code 10000013, and its record is later looked up by this
        // code.
        assertEquals("10000013", code);
        pick(form, R.id.weipai_layout, 0);
        pick(form, R.id.sex_layout, 1);
        pick(form, R.id.breedLayout, 0);
        type(form, R.id.weigh_et, "480");
        click(form, R.id.missing_rfid_succeed_btn_back2scan);
        // The first submit has no age and must be refused; the same button is pressed again once
        // the age and quarantine fields are filled.
        assertEquals("请输入月龄", lastToast());
        type(form, R.id.age_et, "18");
        pick(form, R.id.typeLayout, 1);
        type(form, R.id.et_quarantine_certificate_no, "JY2026001");
        type(form, R.id.et_enter_arena_price, "32");
        type(form, R.id.et_thread_number, "1");
        type(form, R.id.et_person_info, "李检疫");
        click(form, R.id.missing_rfid_succeed_btn_back2scan);
        waitUntil("saved", () -> server.store().cattle(code) != null);
        waitForAnswers();
        settle();
        assertEquals("管理号" + code + "入库成功", successText());
        assertEquals("当前上传:1头", text(form, R.id.cattle_count_tv));
        JsonObject cow = server.store().cattle(code);
        // Sex item 1 is stored as gender 01.
        assertEquals("01", cow.get("gender").getAsString());
        assertEquals("18", cow.get("moonsage").getAsString());
    }
}
