/*
 * Registers a new cow through the supplement form and checks the record the test server stores.
 * The form is filled field by field, with the owner picked on a separate screen whose result the
 * test hands back itself. A tag scan then binds the cow, and the stored record is compared with
 * the management code the form displayed.
 */
package com.android.meadow.app.older;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.meadow.app.R;
import com.android.meadow.app.supplement.CowSupplementActivity;
import com.android.meadow.app.supplement.SupplementOwnerSelectActivity;
import com.android.meadow.app.supplement.SupplementScanActivity;
import com.android.meadow.app.supplement.SupplementScanSuccessActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SupplementTest extends OlderTestBase {

    /** Registers an untagged cow of 王大牛 with a new management code and binds tag AB99. */
    @Test
    public void registersACowAndBindsItsTag() {
        home();
        CowSupplementActivity form = start(CowSupplementActivity.class, new Intent());
        // The management code field reads a placeholder until the server answers; the code is kept
        // so it can be compared with the stored cow at the end.
        waitUntil("management code", () -> !"正在请求".equals(text(form, R.id.cow_add_cow_number)));
        String code = text(form, R.id.cow_add_cow_number);
        // Pressing next before an owner is chosen is refused with a toast.
        shadowOf(form).clickMenuItem(R.id.menu_next);
        assertEquals("请输入牛所有人！", lastToast());

        click(form, R.id.cow_add_layout_owner);
        // The owner screen is started for a result. The test starts it with that same intent, then
        // feeds its result code and data back to the form through receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        SupplementOwnerSelectActivity owners = start(SupplementOwnerSelectActivity.class, asked.intent);
        waitUntil("owners", () -> list(owners, R.id.owner_select_list_view).getCount() == 2);
        tapRow(owners, R.id.owner_select_list_view, 0);
        shadowOf(form).receiveResult(asked.intent, shadowOf(owners).getResultCode(), shadowOf(owners).getResultIntent());
        assertEquals("王大牛", text(form, R.id.cow_add_text_owner));

        click(form, R.id.cow_add_layout_breed);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // The birth-day field reacts to a touch-down event rather than a click; the dialog it
        // opens is then accepted.
        form.findViewById(R.id.cow_add_edit_birth_day).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        type(form, R.id.cow_add_edit_birth_weight, "35.5");
        shadowOf(form).clickMenuItem(R.id.menu_next);

        SupplementScanActivity scan = follow(form, SupplementScanActivity.class);
        scan(TAG + "99");
        SupplementScanSuccessActivity done = follow(scan, SupplementScanSuccessActivity.class);
        assertEquals("已完成牛数据记录：1头", text(done, R.id.cow_scan_succeed_cnt_text));

        JsonObject cow = server.store().cattle(TAG + "99");
        assertEquals(code, cow.get("businessCode").getAsString());
        assertEquals("CM01", cow.get("ownerId").getAsString());
        assertEquals(35.5, cow.get("weightOnBirth").getAsDouble(), 0.01);
    }
}
