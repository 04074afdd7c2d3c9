/*
 * Covers tile 18, late registration of cattle. An unknown tag is scanned and the form offers a
 * management code. It refuses to save without a reason, and once every field is filled the cow is
 * stored with the picked breeder, farm and reason. A second cow is found by the code of a tag
 * seeded into the store; its form comes filled from the first, and saving marks that tag as used.
 * Ending shows a count of two and closes the scan screen.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.BreederListActivity;
import com.android.meadow.app.activity.OxtallCodeActivity;
import com.android.meadow.app.activity.PatchRegisterCattleActivity;
import com.android.meadow.app.activity.RepairEnterBusinessCodeActivity;
import com.android.meadow.app.activity.RepairScanCodeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PatchRegisterTest extends TileTestBase {
    /**
     * Tag scanned in the first part; no cattle entry is expected for it until the form is saved.
     */
    private static final String NEW_TAG = "E2000017221101441890AC03";
    /**
     * Tag seeded into rfidTags with management code 10000050 and flag 0, and found later by that
     * code.
     */
    private static final String MADE_TAG = "E2000017221101441890AC05";

    private void choose(Activity form, int id, int item) {
        click(form, id);
        chooseInDialog(item);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks the first row of a list screen the form opened for a result. */
    private <T extends Activity> void pickFirst(Activity form, int id, Class<T> cls) {
        click(form, id);
        T picker = follow(form, cls);
        ListView rows = picker.findViewById(R.id.select_list_view);
        // Waits until the picker has rows, since tapping row 0 of an empty list would have nothing
        // to pick.
        waitUntil("rows", () -> rows.getAdapter().getCount() > 0);
        tapRow(picker, R.id.select_list_view, 0);
        returnAskedResult(form, picker);
    }

    private void today(Activity form, int id) {
        // A single ACTION_DOWN at time and position zero opens the date dialog, and the positive
        // button then accepts the date it shows.
        form.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private void save(PatchRegisterCattleActivity form) {
        shadowOf(form).clickMenuItem(R.id.menu_next);
    }

    @Test
    public void registerAScannedCowThenOneByItsCode() {
        JsonObject made = new JsonObject();
        made.addProperty("rfid", MADE_TAG);
        made.addProperty("manageCode", "10000050");
        made.addProperty("flag", 0);
        // This same object is checked at the end for its flagName, so the test expects the store
        // to update this entry in place.
        server.store().list("rfidTags").add(made);
        openTile(18);
        RepairScanCodeActivity scanner = follow(main, RepairScanCodeActivity.class);

        scan(NEW_TAG);
        waitForStart(scanner, PatchRegisterCattleActivity.class);
        PatchRegisterCattleActivity form = follow(scanner, PatchRegisterCattleActivity.class);
        settle();
        String code = text(form, R.id.cow_add_text_number);
        // The offered code must be 10000051; it is kept to compare with the businessCode stored
        // for the cow.
        assertEquals("10000051", code);
        save(form);
        assertEquals("请选择补登记原因！", lastToast());
        choose(form, R.id.patch_reason_tv, 1);
        pickFirst(form, R.id.breeder_tv, BreederListActivity.class);
        pickFirst(form, R.id.source_farm_code, OxtallCodeActivity.class);
        pickFirst(form, R.id.source_farm_tv, OxtallCodeActivity.class);
        click(form, R.id.cow_add_btn_take_photo);
        takePhoto(form);
        waitUntil("photo", () -> "上传成功".equals(lastToast()));
        today(form, R.id.cow_add_edit_birth_day);
        today(form, R.id.cow_add_into_day);
        choose(form, R.id.before_farm_feed, 0);
        choose(form, R.id.milk_type, 0);
        type(form, R.id.cow_add_edit_birth_weight, "35");
        save(form);
        waitUntil("registered", () -> server.store().cattle(NEW_TAG) != null);
        waitForAnswers();
        settle();
        JsonObject cow = server.store().cattle(NEW_TAG);
        assertEquals(code, cow.get("businessCode").getAsString());
        assertEquals("BR01", cow.get("feedId").getAsString());
        assertEquals("D001", cow.get("dormId").getAsString());
        assertEquals("M001", cow.get("sourceFarmId").getAsString());
        // Reason item 1 from the dialog is stored as 02.
        assertEquals("02", cow.get("registerReason").getAsString());
        assertTrue(cow.get("photo").getAsString().length() > 0);
        assertEquals("1", text(scanner, R.id.total_tv));

        // a tag made under tile 20, by its number; the form comes filled in as the last one was
        shadowOf(scanner).clickMenuItem(R.id.menu_next);
        RepairEnterBusinessCodeActivity enter = follow(scanner, RepairEnterBusinessCodeActivity.class);
        type(enter, R.id.businesscode_text, "10000050");
        click(enter, R.id.businesscode_search_button);
        returnAskedResult(scanner, enter);
        waitForStart(scanner, PatchRegisterCattleActivity.class);
        PatchRegisterCattleActivity second = follow(scanner, PatchRegisterCattleActivity.class);
        settle();
        // The entered code is shown unchanged, and the breeder is carried over from the first
        // form.
        assertEquals("10000050", text(second, R.id.cow_add_text_number));
        assertEquals("王大牛", text(second, R.id.breeder_tv));
        save(second);
        waitUntil("registered", () -> server.store().cattle(MADE_TAG) != null);
        waitForAnswers();
        settle();
        assertEquals("10000050", server.store().cattle(MADE_TAG).get("businessCode").getAsString());
        assertEquals("已使用", made.get("flagName").getAsString());

        click(scanner, R.id.end_btn);
        assertEquals("当前已补登牛数：2头", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming the summary dialog must finish the scan screen.
        assertTrue(scanner.isFinishing());
    }
}
