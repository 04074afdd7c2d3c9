/*
 * Covers tile 1, buying cattle. A fixed position is set on LocationClient so the locate screen
 * finds a farm. After the confirm step, the truck list for the new task opens, a truck bound for
 * the first farm is added and one new cow is registered on it. Loading is then submitted, and the
 * task is ended with a photo voucher. The stored task, cow and truck are checked at the end, and
 * the position is cleared after each test.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.CowAddActivity;
import com.android.meadow.app.activity.LoadCarActivity;
import com.android.meadow.app.activity.PurchaseCattleLocationActivity;
import com.android.meadow.app.activity.PurchaseCattleScanActivity;
import com.android.meadow.app.activity.SelectPastureActivity;
import com.android.meadow.app.activity.UploadingCattleVoucherActivity;
import com.android.meadow.app.activity.transitions.CarCowListActivity;
import com.android.meadow.app.activity.transitions.WithCowListActivity;
import com.android.meadow.app.cowpurchase.MeadowConfirmActivity;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PurchaseTest extends TileTestBase {
    private static final String NEW_TAG = "E2000017221101441890AC01";

    @After
    public void noPosition() {
        LocationClient.clearLocation();
    }

    private View carRow(WithCowListActivity cars, int id) {
        // Always reads row 0, since one truck is added; the row view is built from the adapter and
        // the given child id is looked up in it.
        ListView list = (ListView) cars.findViewById(R.id.dispatch_lv);
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    /** Adds a truck going to 一号牧场. */
    private void addTruck(WithCowListActivity cars) {
        menu(cars, R.id.menu_next);
        LoadCarActivity truck = follow(cars, LoadCarActivity.class);
        type(truck, R.id.carcode_et, "蒙A88888");
        type(truck, R.id.drivername_et, "刘师傅");
        type(truck, R.id.contactway_et, "13712345678");
        click(truck, R.id.layout_select_pasture);
        // The farm picker is opened for a result, and its choice is returned to the truck form
        // before saving; two farms are expected and row 0 is tapped.
        SelectPastureActivity farms = followForResult(truck, SelectPastureActivity.class);
        waitUntil("farms", () -> ((ListView) farms.findViewById(R.id.pasture_lv)).getAdapter().getCount() == 2);
        tapAdapterRow(farms, R.id.pasture_lv, 0);
        returnResult(truck, farms);
        click(truck, R.id.save_btn);
        backTo(cars);
    }

    /** Registers the bought cow NEW_TAG on the truck. */
    private void registerCow(CarCowListActivity load) throws Exception {
        click(load, R.id.scan_cow_btn);
        PurchaseCattleScanActivity scan = follow(load, PurchaseCattleScanActivity.class);
        scanLong(NEW_TAG);
        CowAddActivity cow = follow(scan, CowAddActivity.class);
        // The code label shows a requesting text until the code request answers, and only then is
        // its value compared.
        waitUntil("management code", () -> !"正在请求".equals(text(cow, R.id.cow_add_text_number)));
        assertEquals("10000013", text(cow, R.id.cow_add_text_number));
        click(cow, R.id.cow_add_btn_take_photo);
        takePhoto(cow);
        waitUntil("photo upload", () -> "上传成功".equals(lastToast()));
        click(cow, R.id.cow_add_layout_breed);
        // Picks breed item 1, which is later stored as 02; the status dialog below is confirmed
        // without a choice.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        click(cow, R.id.cow_add_layout_status);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        type(cow, R.id.cow_add_edit_birth_weight, "35");
        type(cow, R.id.cow_add_edit_height, "105");
        menu(cow, R.id.menu_next);
        // Saving from the menu must finish the cow form once the cow is bound to the truck.
        waitUntil("cow bound", cow::isFinishing);
        backTo(load);
        // The truck's cow list must hold exactly one row before the load screen is finished.
        assertEquals(1, ((ListView) load.findViewById(R.id.cattle_list)).getAdapter().getCount());
        load.finish();
    }

    @Test
    public void cattleAreBoughtAtTheLocatedFarmTruckedAndTheTaskEnded() throws Exception {
        LocationClient.setLocation(40.842, 111.753);
        PurchaseCattleLocationActivity locate = openTile(1, PurchaseCattleLocationActivity.class);
        waitUntil("nearest farm", () -> "红山养殖场".equals(text(locate, R.id.meadow_location_text)));
        click(locate, R.id.meadow_location_btn_location_good);
        MeadowConfirmActivity confirm = follow(locate, MeadowConfirmActivity.class);
        click(confirm, R.id.confirm_btn);
        waitStarted(confirm);
        WithCowListActivity cars = follow(confirm, WithCowListActivity.class);
        // The task id passed to the truck list is kept so the stored task can be found at the end.
        String taskId = cars.getIntent().getStringExtra("task_id");

        addTruck(cars);
        carRow(cars, R.id.load_car_layout).performClick();
        registerCow(follow(cars, CarCowListActivity.class));
        backTo(cars);
        assertEquals("牛数：1头", ((android.widget.TextView) carRow(cars, R.id.cow_num_tv)).getText().toString());

        // submitLoadingAndEnd returns the voucher screen, where one photo is taken and applied.
        UploadingCattleVoucherActivity voucher = submitLoadingAndEnd(cars);
        click(voucher, R.id.select_layout);
        takePhoto(voucher);
        click(voucher, R.id.apply_btn);

        JsonObject task = server.store().find("tasks", "taskid", taskId);
        // The task is looked up once and its status then polled, so the wait relies on the store
        // updating that same object.
        waitUntil("task ended", () -> "ended".equals(task.get("status").getAsString()));
        assertEquals(1, task.getAsJsonArray("vouchers").size());
        assertEquals("M001", task.get("custfarm").getAsString());
        JsonObject cow = server.store().cattle(NEW_TAG);
        assertEquals("10000013", cow.get("businessCode").getAsString());
        assertEquals("02", cow.get("breed").getAsString());
        assertEquals("35", cow.get("weightOnBirth").getAsString());
        assertEquals("5a1f0c2e-0001-4c11-9a01-000000000001", cow.get("ownerId").getAsString());
        // The first stored truck must count the one cow loaded.
        assertEquals(1, server.store().list("cars").get(0).getAsJsonObject().get("num").getAsInt());
    }
}
