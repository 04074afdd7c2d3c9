/*
 * Records a drug allergy for a scanned cow and checks what the test server stores; a second test
 * checks that saving with no drug picked is refused. Both tests reach the allergy form through
 * scanCow, which scans one tag, waits for the cow's detail screen and confirms it.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import com.android.meadow.app.R;
import com.android.meadow.app.allergy.AllergyActivity;
import com.android.meadow.app.allergy.AllergyDetailActivity;
import com.android.meadow.app.allergy.AllergyDrugListActivity;
import com.android.meadow.app.allergy.AllergyRFIDScanActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class AllergyTest extends TileTestBase {

    private AllergyActivity scanCow() {
        AllergyRFIDScanActivity scan = openTile(8, AllergyRFIDScanActivity.class);
        scanLong("E2000017221101441890AB01");
        waitStarted(scan);
        AllergyDetailActivity detail = follow(scan, AllergyDetailActivity.class);
        click(detail, R.id.confirm_btn);
        return follow(detail, AllergyActivity.class);
    }

    @Test
    public void aDrugAllergyIsRecordedForTheScannedCow() {
        AllergyActivity form = scanCow();
        click(form, R.id.allergy_add_layout_medicine_category);
        // Accepting the category dialog starts the drug list for a result; row 1 is picked there
        // and handed back to the form with returnResult.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitStarted(form);
        AllergyDrugListActivity drugs = followForResult(form, AllergyDrugListActivity.class);
        tapAdapterRow(drugs, R.id.cure_case_add_category_list_view, 1);
        returnResult(form, drugs);
        assertEquals("头孢噻呋", text(form, R.id.allergy_add_text_medicine_category));
        type(form, R.id.allergy_add_edit_comment, "注射后起疹");
        menu(form, R.id.menu_next);
        waitUntil("allergy saved", () -> server.store().list("allergies").size() == 1);
        // The count reaching 1 only shows that the record exists; waitForAnswers runs before the
        // stored fields and the cow's allergy drugs are read.
        waitForAnswers();
        JsonObject saved = server.store().list("allergies").get(0).getAsJsonObject();
        assertEquals("E2000017221101441890AB01", saved.get("rfid").getAsString());
        assertEquals("头孢噻呋", saved.get("drugName").getAsString());
        assertEquals("注射后起疹", saved.get("remark").getAsString());
        assertEquals("头孢噻呋", server.store().cattle("10000001").get("allergyDrugs").getAsString());
    }

    @Test
    public void noDrugPickedIsRefused() {
        AllergyActivity form = scanCow();
        menu(form, R.id.menu_next);
        assertEquals("请选择过敏药物！", lastToast());
    }
}
