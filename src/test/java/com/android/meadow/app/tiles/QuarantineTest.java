/*
 * Covers tile 26, recording a quarantine. The form refuses to go on without a type. It then
 * gathers a code, three cattle from the scan screen, the result, a date, sampling details and a
 * photo, shows a review and saves. The stored record must link the cow and the photo, and the cow
 * must hold the record's id. The record list must then open the saved record with its code and
 * inspector. addCow and sampling each run a child screen and bring its outcome back to the form.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleDeathOrOutListActivity;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.CattleScanListActivity;
import com.android.meadow.app.activity.ConfirmCattleActivity;
import com.android.meadow.app.activity.quarantine.AddQuarantineActivity;
import com.android.meadow.app.activity.quarantine.QuarantineConfirmActivity;
import com.android.meadow.app.activity.quarantine.QuarantineRecordActivity;
import com.android.meadow.app.activity.quarantine.QuarantineRecordDetailsActivity;
import com.android.meadow.app.activity.quarantine.SamplerInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class QuarantineTest extends TileTestBase {
    /**
     * Tag read first on the scan screen; its stored cattleid and quarantineId are checked after
     * saving.
     */
    private static final String COW = "E2000017221101441890AB04";

    /**
     * Opens the dialog behind a row and chooses an item; no positive button is pressed here.
     */
    private void pick(AddQuarantineActivity form, int rowId, int item) {
        click(form, rowId);
        chooseInDialog(item);
    }

    /** Scans the cow on the scan screen (type 15), receives it, and sees it in the list. */
    private void addCow(AddQuarantineActivity form) {
        click(form, R.id.layout_add_cow);
        ActivityController<CattleScanActivity> sc = open(form, CattleScanActivity.class);
        CattleScanActivity scanner = sc.get();
        scan(COW);
        waitForStart(scanner, ConfirmCattleActivity.class);
        ConfirmCattleActivity confirm = follow(scanner, ConfirmCattleActivity.class);
        // On this path the confirm button must read 接收 (receive).
        assertEquals("接收", text(confirm, R.id.confirm_btn));
        click(confirm, R.id.confirm_btn);
        back(sc);
        assertEquals("1", text(scanner, R.id.cattlecount_tv));
        // two tags read at once are picked on the list screen and kept with the first
        scanLong("E2000017221101441890AB06", "E2000017221101441890AB07");
        waitStarted(scanner);
        CattleScanListActivity picked = follow(scanner, CattleScanListActivity.class);
        pickAll(picked);
        back(sc);
        // Three cattle: the cow scanned first plus the two picked on the list screen.
        assertEquals("3", text(scanner, R.id.cattlecount_tv));
        click(scanner, R.id.endbtn_layout);
        CattleDeathOrOutListActivity list = follow(scanner, CattleDeathOrOutListActivity.class);
        assertEquals(3, ((ListView) list.findViewById(R.id.cattle_list)).getAdapter().getCount());
        // Ending the list must finish it; the scan screen is then left through its home item, and
        // the form is checked for three cattle.
        click(list, R.id.end_btn);
        assertTrue(list.isFinishing());
        shadowOf(scanner).clickMenuItem(android.R.id.home);
    }

    private void sampling(AddQuarantineActivity form) {
        click(form, R.id.layout_sampler);
        SamplerInfoActivity sampler = follow(form, SamplerInfoActivity.class);
        click(sampler, R.id.tv_spot_check_date);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        type(sampler, R.id.et_inspector, "李检疫");
        type(sampler, R.id.et_sampling_num, "1");
        ListView codes = sampler.findViewById(R.id.lv_input);
        // populateItems lays out the list rows so that the first row's code field exists to type
        // into.
        shadowOf(codes).populateItems();
        ((EditText) codes.getChildAt(0).findViewById(R.id.et_num)).setText("YP-01");
        click(sampler, R.id.btn_confirm);
        // Delivers the sampler's result to the form by hand, using the sampler's own intent as the
        // request.
        shadowOf(form).receiveResult(sampler.getIntent(), shadowOf(sampler).getResultCode(), shadowOf(sampler).getResultIntent());
    }

    @Test
    public void recordAQuarantineOfScannedCattle() {
        openTile(26);
        ActivityController<AddQuarantineActivity> c = open(main, AddQuarantineActivity.class);
        AddQuarantineActivity form = c.get();
        settle();
        click(form, R.id.next_btn);
        assertEquals("请选择检疫类型", lastToast());
        pick(form, R.id.layout_quarantine_type, 1);
        type(form, R.id.et_quarantine_code, "JY-0001");
        addCow(form);
        back(c);
        assertEquals("3头", text(form, R.id.tv_add_cow));
        pick(form, R.id.layout_qualified, 0);
        type(form, R.id.et_positive_num, "0");
        pick(form, R.id.layout_report_type, 0);
        click(form, R.id.layout_quarantine_date);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        sampling(form);
        click(form, R.id.layout_photo);
        takePhoto(form);
        click(form, R.id.next_btn);
        QuarantineConfirmActivity review = follow(form, QuarantineConfirmActivity.class);
        // Qualified item 0 must show as 合格 on the review, and the sample code typed in the sampler
        // must appear there too.
        assertEquals("检疫结果：合格", text(review, R.id.tv_qualified));
        assertEquals("样品编号：YP-01", text(review, R.id.tv_simple_no));
        click(review, R.id.confirm_btn);
        waitUntil("saved", () -> "操作成功".equals(lastToast()));
        JsonObject rec = server.store().list("quarantines").get(0).getAsJsonObject();
        assertEquals("02", rec.get("quarantineType").getAsString());
        // The first linked cattle id must be that of the cow scanned by tag.
        assertEquals(server.store().cattle(COW).get("cattleid").getAsString(), rec.getAsJsonArray("cattleIds").get(0).getAsString());
        assertEquals(1, rec.getAsJsonArray("photos").size());
        // The cow must store the id of the new record.
        assertEquals(rec.get("id").getAsString(), server.store().cattle(COW).get("quarantineId").getAsString());

        shadowOf(form).clickMenuItem(R.id.menu_next);
        QuarantineRecordActivity records = follow(form, QuarantineRecordActivity.class);
        settle();
        // Rows come from the list inside the pull-to-refresh view; the item clicked is at position
        // 1, which the checks that follow expect to open the saved record.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(1), 1, 1);
        QuarantineRecordDetailsActivity details = follow(records, QuarantineRecordDetailsActivity.class);
        settle();
        assertEquals("检疫编码：JY-0001", text(details, R.id.tv_quarantine_num));
        assertEquals("检查员：李检疫", text(details, R.id.tv_inspector));
    }
}
