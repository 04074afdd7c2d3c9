/*
 * Opens a treatment case on tile 4 and checks what the store holds afterwards. The sick-cattle
 * list is loaded and filtered by a search. A tag is then scanned, and the cow's detail screen
 * leads to the case form. There the test picks a cause, adds a drug through addDrug's chain of
 * screens, and adds a photo and a remark before saving from the menu. The saved treatment must
 * hold the cow's tag, cause, remark, drug id, spec and dose, and one photo, and the cow's status
 * must become 患病 (sick).
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.cure.CureAddDrugActivity;
import com.android.meadow.app.cure.CureCowCaseAddActivity;
import com.android.meadow.app.cure.CureCowCaseAddDrugActivity;
import com.android.meadow.app.cure.CureCowDetailActivity;
import com.android.meadow.app.cure.CureCowScanActivity;
import com.android.meadow.app.cure.CureListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TreatTest extends TileTestBase {

    /**
     * Counts a list's rows through its adapter.
     */
    private int rows(android.app.Activity a, int id) {
        return ((ListView) a.findViewById(id)).getAdapter().getCount();
    }

    /** Picks 青霉素 160万单位/支, dose 2, in the drug screen. */
    private void addDrug(CureCowCaseAddActivity form) {
        click(form, R.id.cure_case_add_layout_medicine_category);
        CureAddDrugActivity drug = follow(form, CureAddDrugActivity.class);
        click(drug, R.id.layout_drug_name);
        // Confirming the category dialog opens the screen that lists the category's drugs.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        CureCowCaseAddDrugActivity pick = follow(drug, CureCowCaseAddDrugActivity.class);
        // The drugs load asynchronously; the test waits until both rows are present.
        waitUntil("drugs of the category", () -> rows(pick, R.id.cure_case_add_drug_list_view) == 2);
        tapAdapterRow(pick, R.id.cure_case_add_drug_list_view, 0);
        assertEquals("青霉素", text(drug, R.id.tv_drug_name));
        // The spec dialog shows the title 请选择规格 only once the specs have arrived, so the tap is
        // repeated inside the wait until it does.
        waitUntil("specs", () -> {
            click(drug, R.id.layout_drug_spec);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d.isShowing() && "请选择规格".equals(shadowOf(d).getTitle().toString());
        });
        // Spec item 1 is stored as S02.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(drug, R.id.drug_num, "2");
        click(drug, R.id.confirm_btn);
        assertEquals(1, rows(drug, R.id.list_drug));
        // The drug screen is finished by hand, and backTo replays onStart on the case form so that
        // the drug appears in it.
        drug.finish();
        backTo(form);
    }

    @Test
    public void aCaseIsOpenedForAScannedCow() throws Exception {
        CureListActivity list = openTile(4, CureListActivity.class);
        // Exactly one sick cow is listed at first, and searching 10000001 empties the list.
        waitUntil("sick cattle", () -> rows(list, R.id.cure_list) == 1);
        type(list, R.id.cattle_code_et, "10000001");
        click(list, R.id.search_btn);
        waitUntil("search", () -> rows(list, R.id.cure_list) == 0);

        menu(list, R.id.menu_next);
        CureCowScanActivity scan = follow(list, CureCowScanActivity.class);
        scanLong("E2000017221101441890AB01");
        waitStarted(scan);
        CureCowDetailActivity detail = follow(scan, CureCowDetailActivity.class);
        click(detail, R.id.confirm_btn);
        CureCowCaseAddActivity form = follow(detail, CureCowCaseAddActivity.class);

        click(form, R.id.cure_case_add_layout_cause);
        // Cause item 1 shows as 腹泻 (diarrhoea) and is saved as the disease name.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("腹泻", text(form, R.id.cure_case_add_text_cause));
        addDrug(form);
        assertEquals(1, rows(form, R.id.cure_case_add_drug_selected_list_view));
        click(form, R.id.cure_case_add_layout_photo);
        // The photo layout first asks in a dialog; takePhoto runs after it is accepted.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        takePhoto(form);
        type(form, R.id.cure_case_add_edit_comment, "拉稀");
        // The menu's next item saves the case.
        menu(form, R.id.menu_next);

        // The new case is the second entry in treatments, so it is read at index 1.
        waitUntil("case saved", () -> server.store().list("treatments").size() == 2);
        waitForAnswers();
        JsonObject saved = server.store().list("treatments").get(1).getAsJsonObject();
        assertEquals("E2000017221101441890AB01", saved.get("rfid").getAsString());
        assertEquals("腹泻", saved.get("diseaseName").getAsString());
        assertEquals("拉稀", saved.get("remark").getAsString());
        JsonObject drug = saved.getAsJsonArray("drug").get(0).getAsJsonObject();
        assertEquals("DG01", drug.get("id").getAsString());
        assertEquals("S02", drug.get("spec").getAsString());
        assertEquals(2, drug.get("dose").getAsInt());
        assertEquals(1, saved.getAsJsonArray("photoIds").size());
        assertEquals("患病", server.store().cattle("10000001").get("status").getAsString());
    }
}
