/*
 * Tests tile 12's death application for one cow. The home screen obtains an application id and
 * opens the scanner with it. Scanning the cow leads to a confirm screen, where a cause, remark and
 * photo are set. The test then ends the scan, accepts the list and applies. Finally it checks that
 * the server marks the cow dead and stores the demise under that application id.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleDeathApplyFinishActivity;
import com.android.meadow.app.activity.CattleDeathOrOutApplyActivity;
import com.android.meadow.app.activity.CattleDeathOrOutHomeActivity;
import com.android.meadow.app.activity.CattleDeathOrOutListActivity;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.ConfirmCattleActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tile 12 死淘牛: apply for the death of a cow with its cause, remark and photo. */
public class CattleDeathTest extends TileTestBase {
    private static final String COW = "E2000017221101441890AB02";

    @Test
    public void applyForTheDeathOfACow() {
        CattleDeathOrOutHomeActivity home = follow(tile(12), CattleDeathOrOutHomeActivity.class);
        click(home, R.id.death_btn);
        // The scanner starts only after the application id comes back, so the test waits for a
        // started activity.
        waitUntil("application id", () -> shadowOf(home).peekNextStartedActivity() != null);
        // The scanner is kept as a controller so it can be resumed with back after the confirm
        // screen closes.
        ActivityController<CattleScanActivity> scanScreen = open(home, CattleScanActivity.class);
        // The application id arrives in the "task_id" extra and is later used to find the demise
        // record.
        String applyId = scanScreen.get().getIntent().getStringExtra("task_id");

        scan(COW);
        waitUntil("the cow", () -> shadowOf(scanScreen.get()).peekNextStartedActivity() != null);
        ConfirmCattleActivity confirm = follow(scanScreen.get(), ConfirmCattleActivity.class);
        assertEquals("10000002", text(confirm, R.id.cattlecode_tv));
        click(confirm, R.id.confirm_btn);
        // Confirming with no cause is refused with this toast.
        assertEquals("请选择死亡原因", lastToast());

        click(confirm, R.id.demise_reason_layout);
        // Item 1 of the cause list is shown as "意外死亡" and is stored as reason "D02".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("意外死亡", text(confirm, R.id.demise_reason_tv));
        type(confirm, R.id.remark_et, "夜间摔伤");
        click(confirm, R.id.select_layout);
        takePhoto(confirm);
        click(confirm, R.id.confirm_btn);
        // The confirm screen finishes only after its photo upload, so the test waits for it.
        waitUntil("photo upload", confirm::isFinishing);

        click(back(scanScreen), R.id.endbtn_layout);
        CattleDeathOrOutListActivity list = follow(scanScreen.get(), CattleDeathOrOutListActivity.class);
        assertEquals(1, ((ListView) list.findViewById(R.id.cattle_list)).getAdapter().getCount());
        click(list, R.id.end_btn);
        // Ending the list asks for confirmation, and the positive button opens the application
        // screen.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        CattleDeathOrOutApplyActivity apply = follow(list, CattleDeathOrOutApplyActivity.class);
        assertEquals("1头", text(apply, R.id.cattleTotal_tv));
        click(apply, R.id.apply_btn);
        // The finish screen starts only after the server answers the application.
        waitUntil("application", () -> shadowOf(apply).peekNextStartedActivity() != null);
        follow(apply, CattleDeathApplyFinishActivity.class);

        JsonObject cow = server.store().cattle(COW);
        assertEquals("死亡", cow.get("status").getAsString());
        JsonObject demise = server.store().find("demises", "applycode", applyId);
        // A death application is stored with type "01".
        assertEquals("01", demise.get("type").getAsString());
        assertEquals("D02", demise.get("reason").getAsString());
        assertEquals("夜间摔伤", demise.get("remark").getAsString());
        assertEquals(1, demise.getAsJsonArray("photos").size());
    }
}
