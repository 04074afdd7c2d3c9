/*
 * Covers tile 13 offline ear-tag groups and their use on tile 14. Two groups are added through the
 * dialog opened from the menu, and the second is deleted. Three tags read on the register scan
 * screen are passed back into the remaining group, one is removed, and the group row must then
 * show two cattle. The query scan screen then imports that group from its menu popup and expects a
 * list of its two cattle. row builds a fresh view from the adapter instead of reading an on-screen
 * child.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.CattleScanListActivity;
import com.android.meadow.app.activity.CowRegisterScanActivity;
import com.android.meadow.app.activity.GroupsOutlineActivity;
import com.android.meadow.app.activity.OffLineActivity;
import com.android.meadow.app.activity.OffLineListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tile 13 离线耳标: keep ear-tag groups on the device, and import a group on a scan screen ("批量导入"). */
public class OffLineTagsTest extends TileTestBase {
    /**
     * Common prefix; the test appends 1, 2 and 3 to make three distinct tags.
     */
    private static final String TAG = "E2000017221101441890AB0";

    private void addGroup(OffLineActivity groups, String name) {
        menu(groups, R.id.menu_next);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.name_et)).setText(name);
        // Confirming the dialog adds the group; the row count is expected to grow by one per call.
        d.findViewById(R.id.confirm_tv).performClick();
    }

    private View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void keepAGroupOfTagsAndImportItOnAScanScreen() {
        MainActivity main = tile(13);
        ActivityController<OffLineActivity> groupsScreen = open(main, OffLineActivity.class);
        OffLineActivity groups = groupsScreen.get();
        ListView groupRows = (ListView) groups.findViewById(R.id.group_lv);
        addGroup(groups, "一号组");
        addGroup(groups, "二号组");
        assertEquals(2, groupRows.getAdapter().getCount());
        row(groupRows, 1).findViewById(R.id.delete_layout).performClick();
        assertEquals(1, groupRows.getAdapter().getCount());
        assertEquals("一号组", ((TextView) row(groupRows, 0).findViewById(R.id.name_tv)).getText().toString());

        shadowOf(groupRows).performItemClick(0);
        OffLineListActivity tags = follow(groups, OffLineListActivity.class);
        click(tags, R.id.continue_btn);
        ShadowActivity.IntentForResult asked = shadowOf(tags).getNextStartedActivityForResult();
        // The scan screen the tag list asked for is built by hand from the intent it sent, so that
        // its result can later be delivered back with receiveResult.
        CowRegisterScanActivity reader = Robolectric.buildActivity(CowRegisterScanActivity.class, asked.intent).setup().get();
        scan(TAG + "1", TAG + "2", TAG + "3");
        // Gives the reader's result code and intent to the tag list as the answer to its request;
        // the total label must then count all three scanned tags.
        shadowOf(tags).receiveResult(asked.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        assertEquals("当前分组耳标数：3个", text(tags, R.id.total_num_tv));
        ListView tagRows = (ListView) tags.findViewById(R.id.off_line_lv);
        row(tagRows, 2).findViewById(R.id.delete_iv).performClick();
        assertEquals("当前分组耳标数：2个", text(tags, R.id.total_num_tv));
        // Row 0's count is read only after the tag list is finished and the group screen has gone
        // back through its controller.
        tags.finish();
        back(groupsScreen);
        assertEquals("2头牛", ((TextView) row(groupRows, 0).findViewById(R.id.num_tv)).getText().toString());

        // 批量导入 on the query scan screen (tile 14)
        tile(main, 14);
        CattleScanActivity scanScreen = follow(main, CattleScanActivity.class);
        menu(scanScreen, R.id.menu_next);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Item 1 of the menu popup must open the group picker that the next line follows.
        shadowOf((ListView) popup.getContentView().findViewById(R.id.select_lv)).performItemClick(1);
        GroupsOutlineActivity pick = follow(scanScreen, GroupsOutlineActivity.class);
        click(pick, R.id.comfime_button);
        CattleScanListActivity list = follow(pick, CattleScanListActivity.class);
        ListView cattle = (ListView) list.findViewById(R.id.list_view);
        waitUntil("the group's cattle", () -> cattle.getAdapter() != null && cattle.getAdapter().getCount() == 2);
        assertEquals("2头", text(list, R.id.tv_catlle_all_ttt));
    }
}
