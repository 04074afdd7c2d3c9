/*
 * Drives the task workflows of the task list (in-farm assignment, transfer, sale, put-away and
 * hand-over) through their scan, confirm, truck and end screens. It checks both what the screens
 * show and what the server store holds afterwards. Each workflow test starts with myTasks; open
 * then finds the task row by id, and startTask or startSubtask presses through its header. Covered
 * screens are brought back by the tests themselves: backTo and hide call the lifecycle steps in
 * order and idle the main looper, and tests call them whenever a screen on top has finished or
 * covered another.
 */
package com.android.meadow.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.android.meadow.JobTestBase;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleDeathOrOutListActivity;
import com.android.meadow.app.activity.CattlePutAway.CattlePutAwayEndActivity;
import com.android.meadow.app.activity.CattlePutAway.CattlePutAwayListActivity;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.CattleSubtaskActivity;
import com.android.meadow.app.activity.InventoryActivity;
import com.android.meadow.app.activity.CattleTaskActivity;
import com.android.meadow.app.activity.ConfirmCattleActivity;
import com.android.meadow.app.activity.EndActionActivity;
import com.android.meadow.app.activity.EnterBusinessCodeActivity;
import com.android.meadow.app.activity.LoadCarActivity;
import com.android.meadow.app.activity.transitions.CarCowListActivity;
import com.android.meadow.app.activity.transitions.WithCowListActivity;
import com.android.meadow.app.bean.LoadCarBean;
import com.android.meadow.app.activity.TaskActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.google.gson.JsonObject;

import org.junit.Test;

public class TaskJobsTest extends JobTestBase {
    /**
     * Tags are formed by appending a two-digit suffix. A suffix the task does not accept, such as
     * 99 in the assignment test, produces the invalid-tag toast.
     */
    static final String PREFIX = "E2000017221101441890AB";
    /**
     * Owner ids that the stored cattle are checked against after the assignment and hand-over
     * tasks end.
     */
    static final String ZHANGSAN = "5a1f0c2e-0001-4c11-9a01-000000000001";
    static final String LISI = "5a1f0c2e-0002-4c11-9a01-000000000002";

    /** Signs in, opens "my task" from the home screen, and waits for the list. */
    private TaskActivity myTasks() {
        MainActivity main = home();
        click(main, R.id.mytask_layout);
        TaskActivity tasks = follow(main, TaskActivity.class);
        // A count above 1 means at least one task row has arrived beside the non-task row at
        // position 0.
        waitUntil("tasks", () -> list(tasks).getAdapter().getCount() > 1);
        return tasks;
    }

    /**
     * The task list is wrapped in a pull-to-refresh view; the inner ListView holds the adapter and
     * takes the item clicks.
     */
    private static ListView list(TaskActivity tasks) {
        return ((PullToRefreshListView) tasks.findViewById(R.id.task_lv)).getRefreshableView();
    }

    /** Opens the task with the given id from the list. */
    private Activity open(TaskActivity tasks, String taskId, Class<? extends Activity> cls) {
        ListView lv = list(tasks);
        // Rows are matched by type as well as id, so the non-task row at position 0 is skipped;
        // the first match is clicked and the method returns at once.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof com.android.meadow.app.bean.TaskBean
                    && taskId.equals(((com.android.meadow.app.bean.TaskBean) item).taskid)) {
                shadowOf(lv).performItemClick(i);
                return follow(tasks, cls);
            }
        }
        // Reached only when no row has the id, so a missing task fails the test with that id in
        // the message.
        throw new AssertionError("no task " + taskId);
    }

    /** Brings a screen back to the front after the screens above it closed (onRestart, onStart, onResume). */
    protected static void backTo(Activity a) {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pause and stop come before restart so the screen passes through the same states in
        // order. Idling the main looper afterwards runs the work the resume posted before the test
        // reads the screen.
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnRestart(a);
        in.callActivityOnStart(a);
        in.callActivityOnResume(a);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Sends a screen to the background (onPause, onStop), as when another one covers it. */
    protected static void hide(Activity a) {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        // Idling lets work posted during the pause and stop finish before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** On the task's header screen, presses the start button. */
    private <T extends Activity> T startTask(TaskActivity tasks, String taskId, String button, Class<T> next) {
        CattleTaskActivity task = (CattleTaskActivity) open(tasks, taskId, CattleTaskActivity.class);
        // The start label differs by task type, so waiting for the expected label both checks the
        // type and waits for the header to load.
        waitUntil("task header", () -> button.equals(text(task, R.id.confirm_btn)));
        click(task, R.id.confirm_btn);
        return follow(task, next);
    }

    /** On a scan screen: scans the tag and confirms the cow shown. */
    private ConfirmCattleActivity scanAndConfirm(CattleScanActivity scan, String rfid) {
        // Whether the confirm screen then finishes is left to the caller: it finishes when the cow
        // is taken and stays open when a rule refuses it.
        scanLong(rfid);
        ConfirmCattleActivity confirm = follow(scan, ConfirmCattleActivity.class);
        click(confirm, R.id.confirm_btn);
        return confirm;
    }

    @Test
    public void inFarmAssignmentTask() {
        CattleScanActivity scan = startTask(myTasks(), "TK00000001", "开始派牛", CattleScanActivity.class);
        // Suffix 99 is not accepted, so only the invalid-tag toast appears.
        scanLong(PREFIX + "99");
        waitUntil("unknown tag", () -> "无效耳标号".equals(lastToast()));
        ConfirmCattleActivity first = scanAndConfirm(scan, PREFIX + "01");
        waitUntil("bound", () -> first.isFinishing());
        // The confirm screen covered the scan screen, so the scan screen is resumed before its
        // menu is used again.
        backTo(scan);
        // the second by its business code, typed in
        shadowOf(scan).clickMenuItem(R.id.menu_next);
        EnterBusinessCodeActivity enter = follow(scan, EnterBusinessCodeActivity.class);
        type(enter, R.id.businesscode_text, "10000002");
        click(enter, R.id.businesscode_search_button);
        ConfirmCattleActivity second = follow(scan, ConfirmCattleActivity.class);
        assertEquals("10000002", text(second, R.id.cattlecode_tv));
        click(second, R.id.confirm_btn);
        waitUntil("bound", () -> second.isFinishing());
        backTo(scan);
        assertEquals("2", text(scan, R.id.cattlecount_tv));
        // the task is for 2 head: a third is refused
        ConfirmCattleActivity third = scanAndConfirm(scan, PREFIX + "04");
        assertEquals("确认牛数已达到目标牛数", lastToast());
        assertEquals(false, third.isFinishing());

        // The end area of the still-open confirm screen leads to the list of cattle added so far.
        click(third, R.id.layout_end);
        CattleDeathOrOutListActivity list = follow(third, CattleDeathOrOutListActivity.class);
        assertEquals("2", text(list, R.id.add_cattle_tv));
        click(list, R.id.end_btn);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // Either the success toast or the list closing counts as the end, whichever the screen
        // does.
        waitUntil("task ended", () -> "提交成功".equals(lastToast()) || list.isFinishing());
        JsonObject task = server.store().find("tasks", "taskid", "TK00000001");
        assertEquals("ended", task.get("status").getAsString());
        // Ending the assignment moves the second cow's owner to LISI in the store.
        assertEquals(LISI, server.store().find("cattle", "cattleid", "CT0002").get("ownerId").getAsString());
    }

    /** A row of a list, as the list would show it. */
    protected static View row(ListView lv, int position) {
        // Built with a null convert view, the row is a new view from the adapter; clicks on its
        // children run whatever listeners getView set on them.
        return lv.getAdapter().getView(position, null, lv);
    }

    /** On the truck list: adds a truck with plate, driver and phone. */
    private void addTruck(WithCowListActivity cars, String plate) {
        shadowOf(cars).clickMenuItem(R.id.menu_next);
        LoadCarActivity car = follow(cars, LoadCarActivity.class);
        type(car, R.id.carcode_et, plate);
        type(car, R.id.drivername_et, "刘师傅");
        // The first save, without a phone number, is refused; once the number is typed, the save
        // finishes the truck screen.
        click(car, R.id.save_btn);
        assertEquals("请输入联系方式", lastToast());
        type(car, R.id.contactway_et, "13700000009");
        click(car, R.id.save_btn);
        assertTrue(car.isFinishing());
        backTo(cars);
    }

    /** Loads the cattle onto the truck in that row of the list, then submits the loading. */
    private void loadAndSubmit(WithCowListActivity cars, int truck, String... rfids) {
        ListView lv = (ListView) cars.findViewById(R.id.dispatch_lv);
        row(lv, truck).findViewById(R.id.load_car_layout).performClick();
        CarCowListActivity onTruck = follow(cars, CarCowListActivity.class);
        click(onTruck, R.id.scan_cow_btn);
        CattleScanActivity scan = follow(onTruck, CattleScanActivity.class);
        for (String rfid : rfids) {
            ConfirmCattleActivity confirm = scanAndConfirm(scan, rfid);
            assertTrue(confirm.isFinishing());
        }
        // The scan screen is never closed, so it is sent to the background before the truck's
        // cattle list is resumed. The home item then leaves that list for the truck list.
        hide(scan);
        backTo(onTruck);
        shadowOf(onTruck).clickMenuItem(android.R.id.home);
        backTo(cars);
        // The truck row is selected before continue is pressed and the dialog accepted. The row's
        // bean reaching isedit 0 is taken as the sign that the loading was submitted.
        shadowOf(lv).performItemClick(truck);
        click(cars, R.id.continue_btn);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("loading submitted", () -> ((LoadCarBean) lv.getAdapter().getItem(truck)).isedit == 0);
    }

    @Test
    public void transferTask() {
        WithCowListActivity cars = startTask(myTasks(), "TK00000002", "开始调牛", WithCowListActivity.class);
        addTruck(cars, "蒙A88888");
        loadAndSubmit(cars, 0, PREFIX + "01");
        // a companion truck (配附车辆) goes without a plate of its own
        shadowOf(cars).clickMenuItem(R.id.menu_next);
        // With the checkbox set, the save goes through with no plate, driver or phone typed.
        LoadCarActivity companion = follow(cars, LoadCarActivity.class);
        ((android.widget.CheckBox) companion.findViewById(R.id.close_gesture_cb)).setChecked(true);
        click(companion, R.id.save_btn);
        backTo(cars);
        loadAndSubmit(cars, 1, PREFIX + "02");
        // The first truck keeps its plate and holds exactly the one cow loaded on it.
        JsonObject truck = server.store().find("cars", "taskid", "TK00000002");
        assertEquals("蒙A88888", truck.get("carcode").getAsString());
        assertEquals(1, truck.getAsJsonArray("cattleIds").size());
        assertEquals(1, server.store().find("cars", "carcode", "").get("withcar").getAsInt());

        click(cars, R.id.end_btn);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        EndActionActivity end = follow(cars, EndActionActivity.class);
        // The end screen counts both cows, one per truck, and the first cow's farm becomes F002.
        assertTrue(text(end, R.id.end_count_tv).contains("实际头数：2"));
        assertEquals("F002", server.store().find("cattle", "cattleid", "CT0001").get("farmid").getAsString());
    }

    @Test
    public void saleTask() {
        CattleScanActivity scan = startTask(myTasks(), "TK00000003", "开始售牛", CattleScanActivity.class);
        ConfirmCattleActivity first = scanAndConfirm(scan, PREFIX + "01");
        // A sale's confirm button carries its own label, and the first cow is taken at once, with
        // no wait.
        assertEquals("确定售出", text(first, R.id.confirm_btn));
        assertTrue(first.isFinishing());
        // the same cow twice is refused
        ConfirmCattleActivity again = scanAndConfirm(scan, PREFIX + "01");
        assertEquals("已经添加过这头牛", lastToast());
        assertEquals(false, again.isFinishing());
        backTo(scan);
        click(scan, R.id.endbtn_layout);
        CattleDeathOrOutListActivity list = follow(scan, CattleDeathOrOutListActivity.class);
        // The cattle list was started over the scan screen, so the scan screen is sent to the
        // background.
        hide(scan);
        assertEquals("1", text(list, R.id.add_cattle_tv));
        // 继续: one more cow for the same task
        click(list, R.id.continue_btn);
        CattleScanActivity more = follow(list, CattleScanActivity.class);
        assertTrue(scanAndConfirm(more, PREFIX + "02").isFinishing());
        backTo(list);
        ListView cattle = (ListView) list.findViewById(R.id.cattle_list);
        assertEquals(2, cattle.getAdapter().getCount());
        assertEquals("10000002", ((com.android.meadow.app.bean.CattleBean) cattle.getAdapter().getItem(1)).businessCode);
    }

    /** Opens a subtask ("08") from the list and taps its block. */
    private <T extends Activity> T startSubtask(TaskActivity tasks, String taskId, Class<T> next) {
        CattleSubtaskActivity task = (CattleSubtaskActivity) open(tasks, taskId, CattleSubtaskActivity.class);
        // A subtask header shows its head count in the first content row, 2 head for both subtasks
        // used here.
        waitUntil("subtask header", () -> "2头".equals(text(task, R.id.content_tv_1)));
        click(task, R.id.unfollow_layout);
        return follow(task, next);
    }

    @Test
    public void putAwaySubtask() {
        CattlePutAwayListActivity list = startSubtask(myTasks(), "TK00000006", CattlePutAwayListActivity.class);
        ListView cattle = (ListView) list.findViewById(R.id.list_view);
        // The adapter may still be null while the cattle load, so it is checked before its count
        // is read.
        waitUntil("received cattle", () -> cattle.getAdapter() != null && cattle.getAdapter().getCount() == 2);
        click(list, R.id.confirm_btn);
        assertEquals("请选择要分配的牛", lastToast());
        row(cattle, 0).findViewById(R.id.checkbox).performClick();
        row(cattle, 1).findViewById(R.id.checkbox).performClick();
        click(list, R.id.confirm_btn);
        InventoryActivity sheds = follow(list, InventoryActivity.class);
        ListView shedList = (ListView) sheds.findViewById(R.id.listView);
        waitUntil("cowsheds", () -> shedList.getAdapter().getCount() > 1);
        // Row 1 is clicked once the shed list has more than one row; after confirming, the first
        // cow in the list shows D002.
        shadowOf(shedList).performItemClick(1);
        click(sheds, R.id.comfime_button);
        assertEquals("D002", ((com.android.meadow.app.bean.CattleBean) cattle.getAdapter().getItem(0)).dormId);

        // The cancel button leads to the end screen, whose end button must leave the shed on the
        // cow and the task ended in the server store.
        click(list, R.id.cancle_btn);
        CattlePutAwayEndActivity end = follow(list, CattlePutAwayEndActivity.class);
        click(end, R.id.end_btn);
        waitUntil("put away", () -> end.isFinishing());
        assertEquals("D002", server.store().find("cattle", "cattleid", "CT0011").get("dormId").getAsString());
        assertEquals("ended", server.store().find("tasks", "taskid", "TK00000006").get("status").getAsString());
    }

    @Test
    public void handOverSubtask() {
        CattleScanActivity scan = startSubtask(myTasks(), "TK00000005", CattleScanActivity.class);
        // a cow that is not in this task
        scanLong(PREFIX + "01");
        waitUntil("not in the task", () -> "无效耳标号".equals(lastToast()));
        ConfirmCattleActivity first = scanAndConfirm(scan, PREFIX + "09");
        waitUntil("bound", first::isFinishing);
        ConfirmCattleActivity second = scanAndConfirm(scan, PREFIX + "10");
        waitUntil("bound", second::isFinishing);
        backTo(scan);
        click(scan, R.id.endbtn_layout);
        CattleDeathOrOutListActivity list = follow(scan, CattleDeathOrOutListActivity.class);
        assertEquals("2", text(list, R.id.add_cattle_tv));
        click(list, R.id.end_btn);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        EndActionActivity end = follow(list, EndActionActivity.class);
        waitUntil("task ended", () -> text(end, R.id.end_count_tv).contains("实际头数：2"));
        // Ending the hand-over makes ZHANGSAN the owner of CT0010.
        assertEquals(ZHANGSAN, server.store().find("cattle", "cattleid", "CT0010").get("ownerId").getAsString());
    }

    @Test
    public void browseMyTasks() {
        TaskActivity tasks = myTasks();
        // One row of the adapter is not a task, so six tasks show as a count of seven.
        assertEquals(6, list(tasks).getAdapter().getCount() - 1);
        CattleTaskActivity task = (CattleTaskActivity) open(tasks, "TK00000003", CattleTaskActivity.class);
        waitUntil("task header", () -> "售牛".equals(text(task, R.id.task_type_tv)));
        assertEquals("1头", text(task, R.id.content_tv_1));
        assertEquals("开始售牛", text(task, R.id.confirm_btn));
        assertFalse(task.findViewById(R.id.content_tv_5).isShown()); // a sale header has four rows
    }
}
