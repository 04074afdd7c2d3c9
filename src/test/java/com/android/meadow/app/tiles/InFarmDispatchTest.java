/*
 * Covers two QR flows. Tile 11 scans the colleague id held in LISI and expects the apply form to
 * load that colleague with a total of one. A count of two is refused, and once the switch is on
 * and the dialog confirmed, a new dispatch task must be stored for that colleague. Tile 16 scans a
 * task code and checks the task type and a count of two. It cannot go on until the all option is
 * chosen, and it then expects six cattle to hand over.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Switch;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.DispatchInFarmApplyActivity;
import com.android.meadow.app.activity.DispathReceiveTaskActivity;
import com.android.meadow.app.activity.DispathScanListActivity;
import com.android.meadow.app.activity.ScanQRCodeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Tiles 11 场内调度 and 16 扫一扫: apply for an in-farm dispatch from a colleague's QR code; accept a task from its QR code. */
public class InFarmDispatchTest extends TileTestBase {
    /**
     * User id read from the QR code in the first test; it is used again to look up the tasks
     * stored for that user.
     */
    private static final String LISI = "5a1f0c2e-0002-4c11-9a01-000000000002";

    @Test
    public void applyForAnInFarmDispatchFromAColleaguesQrCode() {
        ScanQRCodeActivity scanner = follow(tile(11), ScanQRCodeActivity.class);
        scanQr(scanner, LISI);
        DispatchInFarmApplyActivity apply = follow(scanner, DispatchInFarmApplyActivity.class);
        waitUntil("colleague", () -> "李四".equals(text(apply, R.id.name_tv)));
        assertEquals("1", text(apply, R.id.total_tv));

        type(apply, R.id.cattle_count_et, "2");
        click(apply, R.id.apply_btn);
        assertEquals("输入牛数目过多", lastToast());

        ((Switch) apply.findViewById(R.id.swich_turnover_cattle)).setChecked(true);
        // With the switch checked, the same apply click gets past the count check and asks for
        // confirmation in a dialog.
        click(apply, R.id.apply_btn);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("apply", () -> "提交成功！".equals(lastToast()));

        // The last task stored for the user is taken as the one just submitted; it must record num
        // 1 even though 2 was typed before the switch was set.
        java.util.List<JsonObject> tasks = server.store().all("tasks", "userId", LISI);
        JsonObject task = tasks.get(tasks.size() - 1);
        assertEquals("场内调度", task.get("typename").getAsString());
        assertEquals(1, task.get("num").getAsInt());
        assertEquals("5a1f0c2e-0001-4c11-9a01-000000000001", task.get("toUserId").getAsString());
    }

    @Test
    public void acceptATaskFromItsQrCode() {
        ScanQRCodeActivity scanner = follow(tile(16), ScanQRCodeActivity.class);
        scanQr(scanner, "taskTK000000011");
        DispathReceiveTaskActivity receive = follow(scanner, DispathReceiveTaskActivity.class);
        waitUntil("task", () -> "场内派牛".equals(text(receive, R.id.task_type_tv)));
        assertEquals("2头", text(receive, R.id.content_tv_1));

        click(receive, R.id.confirm_btn);
        assertEquals("请选择交接牛数", lastToast());
        ((android.widget.RadioButton) receive.findViewById(R.id.all_rb)).setChecked(true);
        click(receive, R.id.confirm_btn);
        DispathScanListActivity list = follow(receive, DispathScanListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.cattle_list);
        waitUntil("cattle to hand over", () -> rows.getAdapter().getCount() == 6);
        assertEquals("已选牛 6 头 / 交接牛数 6 头", text(list, R.id.count_tv));
    }
}
