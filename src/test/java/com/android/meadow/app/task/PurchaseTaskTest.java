/*
 * Runs the purchase task from the task list to its end: confirm the farm on a map screen after
 * correcting it by search, add a truck, bind a newly tagged cow with measurements and a photo,
 * then submit the voucher. The device location is set before the screens start. Each map screen is
 * kept in maps so that closeScreens can destroy it after the test. The final checks read the task
 * and the new cow from the server store.
 */
package com.android.meadow.app.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleTaskActivity;
import com.android.meadow.app.activity.CowAddActivity;
import com.android.meadow.app.activity.LoadCarActivity;
import com.android.meadow.app.activity.PurchaseCattleLocationActivity;
import com.android.meadow.app.activity.PurchaseCattleScanActivity;
import com.android.meadow.app.activity.SelectPastureActivity;
import com.android.meadow.app.activity.TaskActivity;
import com.android.meadow.app.activity.UploadingCattleVoucherActivity;
import com.android.meadow.app.activity.transitions.CarCowListActivity;
import com.android.meadow.app.activity.transitions.WithCowListActivity;
import com.android.meadow.app.bean.TaskBean;
import com.android.meadow.app.cowpurchase.MeadowConfirmActivity;
import com.android.meadow.app.cowpurchase.MeadowSelectActivity;
import com.android.meadow.app.tiles.TileTestBase;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;

/** The purchase task ("02") of my task list (uses the purchase helpers of the tile tests). */
public class PurchaseTaskTest extends TileTestBase {
    private static final String NEW_TAG = "E2000017221101441890AC05";

    /** The screens with a map: their location clients live until the screen is destroyed. */
    private final java.util.List<android.app.Activity> maps = new java.util.ArrayList<>();

    /**
     * Runs after each test: clears the location the test set and destroys every recorded map
     * screen, ending their location clients with them.
     */
    @After
    public void closeScreens() {
        LocationClient.clearLocation();
        for (android.app.Activity a : maps) {
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        }
    }

    @Test
    public void purchaseTask() throws Exception {
        LocationClient.setLocation(40.9, 111.9); // near 青草养殖场, while the task is for 红山养殖场
        MainActivity main = home();
        click(main, R.id.mytask_layout);
        TaskActivity tasks = follow(main, TaskActivity.class);
        ListView lv = ((PullToRefreshListView) tasks.findViewById(R.id.task_lv)).getRefreshableView();
        waitUntil("tasks", () -> lv.getAdapter().getCount() > 1);
        // Row 0 is not a task, so the loop starts at 1 and clicks the row whose id matches.
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            if ("TK00000004".equals(((TaskBean) lv.getAdapter().getItem(i)).taskid)) shadowOf(lv).performItemClick(i);
        }
        CattleTaskActivity task = follow(tasks, CattleTaskActivity.class);
        // The start label appears only once the task details have loaded.
        waitUntil("task header", () -> "开始购牛".equals(text(task, R.id.confirm_btn)));
        click(task, R.id.confirm_btn);
        PurchaseCattleLocationActivity locate = follow(task, PurchaseCattleLocationActivity.class);
        maps.add(locate);
        // The screen first offers the farm nearest the set location rather than the task's farm,
        // which is why the farm is corrected below.
        waitUntil("nearest farm", () -> "青草养殖场".equals(text(locate, R.id.meadow_location_text)));

        // wrong farm: search the right one by name
        click(locate, R.id.meadow_location_btn_location_error);
        MeadowSelectActivity select = follow(locate, MeadowSelectActivity.class);
        ListView near = (ListView) select.findViewById(R.id.meadow_select_list_view);
        View here = near.getAdapter().getView(0, null, near);
        assertEquals("0米", ((TextView) here.findViewById(R.id.list_item_meadow_distance)).getText().toString()); // one stands at 青草养殖场
        ((SearchView) select.findViewById(R.id.meadow_select_search_view)).setQuery("红山", true);
        ListView farms = (ListView) select.findViewById(R.id.meadow_select_list_view);
        waitUntil("search", () -> farms.getAdapter().getCount() == 1);
        tapRow(select, R.id.meadow_select_list_view, 0);
        MeadowConfirmActivity confirm = follow(select, MeadowConfirmActivity.class);
        maps.add(confirm);
        assertEquals("红山养殖场", text(confirm, R.id.meadow_confirm_text_name));
        click(confirm, R.id.confirm_btn);
        waitStarted(confirm);
        WithCowListActivity cars = follow(confirm, WithCowListActivity.class);
        // The truck list must carry the task id the flow began with.
        assertEquals("TK00000004", cars.getIntent().getStringExtra("task_id"));

        // a truck
        menu(cars, R.id.menu_next);
        LoadCarActivity truck = follow(cars, LoadCarActivity.class);
        type(truck, R.id.carcode_et, "蒙A66666");
        type(truck, R.id.drivername_et, "周师傅");
        type(truck, R.id.contactway_et, "13712345678");
        click(truck, R.id.save_btn);
        // Plate, driver and phone alone are refused. The destination farm is then picked on a
        // screen started for a result and handed back by returnResult.
        assertEquals("请选择目的牧场", lastToast());
        click(truck, R.id.layout_select_pasture);
        SelectPastureActivity pastures = followForResult(truck, SelectPastureActivity.class);
        waitUntil("farms", () -> ((ListView) pastures.findViewById(R.id.pasture_lv)).getAdapter().getCount() == 2);
        tapRow(pastures, R.id.pasture_lv, 0);
        returnResult(truck, pastures);
        click(truck, R.id.save_btn);
        backTo(cars);

        // a bought cow, by its tag, with measurements and a photo
        ListView truckList = (ListView) cars.findViewById(R.id.dispatch_lv);
        // The first truck's row is built straight from the adapter and its load area is clicked,
        // which opens that truck's cattle list.
        truckList.getAdapter().getView(0, null, truckList).findViewById(R.id.load_car_layout).performClick();
        CarCowListActivity load = follow(cars, CarCowListActivity.class);
        click(load, R.id.scan_cow_btn);
        PurchaseCattleScanActivity scan = follow(load, PurchaseCattleScanActivity.class);
        scanLong(NEW_TAG);
        CowAddActivity cow = follow(scan, CowAddActivity.class);
        // The management code reads a placeholder until the server answers.
        waitUntil("management code", () -> !"正在请求".equals(text(cow, R.id.cow_add_text_number)));
        click(cow, R.id.cow_add_btn_take_photo);
        takePhoto(cow);
        waitUntil("photo upload", () -> "上传成功".equals(lastToast()));
        type(cow, R.id.cow_add_edit_birth_weight, "38");
        type(cow, R.id.cow_add_edit_height, "102");
        menu(cow, R.id.menu_next);
        // The add screen finishing marks the cow as bound; the cattle list and then the truck list
        // are brought back to the front in turn.
        waitUntil("cow bound", cow::isFinishing);
        backTo(load);
        load.finish();
        backTo(cars);

        UploadingCattleVoucherActivity voucher = submitLoadingAndEnd(cars);
        click(voucher, R.id.apply_btn);
        // Applying before a photo is chosen is refused.
        assertEquals("请选择照片", lastToast());
        click(voucher, R.id.select_layout);
        takePhoto(voucher);
        click(voucher, R.id.apply_btn);

        JsonObject t = server.store().find("tasks", "taskid", "TK00000004");
        // The status is polled because the end is not reached at once. The stored cow must then
        // carry the farm id, the birth weight as a string and a non-empty photo.
        waitUntil("task ended", () -> "ended".equals(t.get("status").getAsString()));
        assertEquals(1, t.getAsJsonArray("vouchers").size());
        JsonObject bought = server.store().cattle(NEW_TAG);
        assertEquals("M001", bought.get("cattleFarmId").getAsString());
        assertEquals("38", bought.get("weightOnBirth").getAsString());
        assertEquals(false, bought.get("photo").getAsString().isEmpty());
    }
}
