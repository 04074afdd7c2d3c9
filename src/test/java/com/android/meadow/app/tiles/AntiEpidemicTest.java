/*
 * Tests the vaccination tile (tile 7) end to end against the test server. The helper addVaccine
 * walks from the form through the add, category and item screens, then returns to the form. The
 * first test adds a vaccine, a photo and a remark, and saves. It then scans two tags, picks both
 * cattle and confirms the list, and checks the stored antiepidemics records. The second test
 * checks that saving with no vaccine is refused.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.AddAntiEpidemicDrugActivity;
import com.android.meadow.app.activity.CattleScanListActivity;
import com.android.meadow.app.antiepidemic.AntiEpidemicActivity;
import com.android.meadow.app.antiepidemic.AntiEpidemicConfimeList;
import com.android.meadow.app.antiepidemic.AntiEpidemicRFIDScanActivity;
import com.android.meadow.app.antiepidemic.AntiEpidemicVaccineCategoryActivity;
import com.android.meadow.app.antiepidemic.AntiEpidemicVaccineItemActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class AntiEpidemicTest extends TileTestBase {

    /**
     * Counts the adapter rows of the ListView with this id. The cast means the id must name a
     * ListView whose adapter is already set, or the call throws.
     */
    private int rows(android.app.Activity a, int id) {
        return ((ListView) a.findViewById(id)).getAdapter().getCount();
    }

    /** Adds 布病疫苗 (category 疫苗) with dose 2 through the vaccine screens. */
    private void addVaccine(AntiEpidemicActivity form) {
        click(form, R.id.anti_epidemic_layout_vaccine);
        AddAntiEpidemicDrugActivity add = follow(form, AddAntiEpidemicDrugActivity.class);
        click(add, R.id.layout_drug_name);
        AntiEpidemicVaccineCategoryActivity category = follow(add, AntiEpidemicVaccineCategoryActivity.class);
        tapAdapterRow(category, R.id.cure_case_add_category_list_view, 0);
        AntiEpidemicVaccineItemActivity items = follow(category, AntiEpidemicVaccineItemActivity.class);
        // The item list fills after the screen starts, so the test waits for exactly two rows
        // before it taps row 1.
        waitUntil("vaccines", () -> rows(items, R.id.cure_case_add_drug_list_view) == 2);
        tapAdapterRow(items, R.id.cure_case_add_drug_list_view, 1);
        // The chosen name is read on the add screen, not on the item screen, because the pick is
        // handed back to the add screen.
        assertEquals("布病疫苗", text(add, R.id.tv_drug_name));
        type(add, R.id.drug_num, "2");
        click(add, R.id.death_btn_confirm);
        // The add screen is finished by hand and the test returns to the form, so the form's
        // selected-vaccine list can be checked by the caller.
        add.finish();
        backTo(form);
    }

    @Test
    public void aVaccinationIsRecordedForTheScannedCattle() throws Exception {
        AntiEpidemicActivity form = openTile(7, AntiEpidemicActivity.class);
        addVaccine(form);
        // One vaccine added gives exactly one selected row.
        assertEquals(1, rows(form, R.id.anti_epidemic_vaccine_selected_list_view));
        click(form, R.id.anti_epidemic_layout_photo);
        takePhoto(form);
        type(form, R.id.anti_epidemic_edit_comment, "春防");
        click(form, R.id.btn_save);
        AntiEpidemicRFIDScanActivity scan = follow(form, AntiEpidemicRFIDScanActivity.class);

        // Two tags are scanned, so after both are picked the cattle count reads "2".
        scanLong("E2000017221101441890AB01", "E2000017221101441890AB02");
        waitStarted(scan);
        CattleScanListActivity picked = follow(scan, CattleScanListActivity.class);
        pickAll(picked);
        backTo(scan);
        assertEquals("2", text(scan, R.id.cattlecount_tv));

        click(scan, R.id.endbtn_layout);
        AntiEpidemicConfimeList list = follow(scan, AntiEpidemicConfimeList.class);
        assertEquals(2, rows(list, R.id.cattle_list));
        click(list, R.id.confirm_btn);
        // The save writes one record per scanned cow, so the test waits for two records and then
        // for pending answers before reading them.
        waitUntil("vaccination saved", () -> server.store().list("antiepidemics").size() == 2);
        waitForAnswers();
        // Only the first record is checked for the vaccine name, remark, dose and single photo id.
        JsonObject saved = server.store().list("antiepidemics").get(0).getAsJsonObject();
        assertEquals("布病疫苗", saved.get("vaccineNames").getAsString());
        assertEquals("春防", saved.get("remark").getAsString());
        assertEquals("2", saved.getAsJsonArray("drugList").get(0).getAsJsonObject().get("dose").getAsString());
        assertEquals(1, saved.getAsJsonArray("photoIds").size());
    }

    @Test
    public void noVaccineIsRefused() {
        AntiEpidemicActivity form = openTile(7, AntiEpidemicActivity.class);
        // No vaccine has been added, so the save button must give the toast instead of opening the
        // scan screen.
        click(form, R.id.btn_save);
        assertEquals("请添加疫苗！", lastToast());
    }
}
