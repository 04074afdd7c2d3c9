/*
 * Walks the death flow from scanning a tag to the success screen. It then checks on the fake
 * server the cow's status and the reason and remark of the last demise record.
 */
package com.android.meadow.app.older;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.app.death.DeathCowDetailActivity;
import com.android.meadow.app.death.DeathCowRecordAddActivity;
import com.android.meadow.app.death.DeathCowRecordAddSucceedActivity;
import com.android.meadow.app.death.DeathCowScanActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class DeathTest extends OlderTestBase {

    /** Scan cow AB02, record its death with the first listed cause and a photo. */
    @Test
    public void recordsADeath() throws Exception {
        home();
        DeathCowScanActivity scan = start(DeathCowScanActivity.class, new Intent());
        scan(TAG + "02");
        DeathCowDetailActivity detail = follow(scan, DeathCowDetailActivity.class);
        assertEquals("10000002", text(detail, R.id.cattlecode_tv));
        click(detail, R.id.confirm_btn);

        DeathCowRecordAddActivity record = follow(detail, DeathCowRecordAddActivity.class);
        // Confirming before a cause is chosen must be refused with a toast, so the reason is
        // checked before anything is submitted.
        click(record, R.id.death_btn_confirm);
        assertEquals("请选择死亡原因！", lastToast());
        click(record, R.id.death_record_add_layout_death_reason);
        // Pressing the positive button without choosing an item is expected to take the first
        // demise reason in the dictionary, which the next lines read back.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        Dictionary cause = DictionaryHelper.get().getDemiseReason()[0];
        assertEquals(cause.getName(), text(record, R.id.death_record_add_text_death_reason));
        takePhoto(record, R.id.death_record_add_btn_take_photo);
        type(record, R.id.death_record_add_comment, "夜里死亡");
        click(record, R.id.death_btn_confirm);
        follow(record, DeathCowRecordAddSucceedActivity.class);

        JsonObject cow = server.store().cattle(TAG + "02");
        assertEquals("死亡", cow.get("status").getAsString());
        // Reads the last entry of the demise list, the one this submission is expected to have
        // appended.
        JsonObject demise = server.store().list("demises").get(server.store().list("demises").size() - 1).getAsJsonObject();
        assertEquals(cause.getId(), demise.get("reason").getAsString());
        assertEquals("夜里死亡", demise.get("remark").getAsString());
    }
}
