/*
 * Takes one cow through tile 19's sale, its quarantine, and the sale history. addCow fills the
 * head count by scanning COW from the sale list. The form then takes a seller, a buyer, a price
 * and a weight, and is refused until a remark is given. A photo is added, the application is
 * reviewed, and the review starts the quarantine form that quarantineOfTheSale fills in. The store
 * checks tie the quarantine to the sale by its apply code. The history list must reopen the same
 * application with the quarantine number and result filled in.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleDeathOrOutListActivity;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.ConfirmCattleActivity;
import com.android.meadow.app.activity.SelectBuyInfoActivity;
import com.android.meadow.app.activity.SellCattle.SellCattleApplyConfirmActivity;
import com.android.meadow.app.activity.SellCattle.SellCattleHistoryActivity;
import com.android.meadow.app.activity.SellCattleConfirmActivity;
import com.android.meadow.app.activity.quarantine.AddQuarantineActivity;
import com.android.meadow.app.activity.quarantine.QuarantineConfirmActivity;
import com.android.meadow.app.activity.quarantine.QuarantineRecordDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class SellCattleTest extends TileTestBase {
    /**
     * The only cow sold; the sale's stored cattle list must hold this tag.
     */
    private static final String COW = "E2000017221101441890AB02";

    /** From the head-count row: the sale list, "continue" to the scanner, one cow sold, and back. */
    private void addCow(SellCattleConfirmActivity form) {
        click(form, R.id.sell_cattle_num_layout);
        // Each screen is opened through a controller so that back can resume it after the screen
        // above it closes.
        ActivityController<CattleDeathOrOutListActivity> lc = open(form, CattleDeathOrOutListActivity.class);
        click(lc.get(), R.id.continue_btn);
        ActivityController<CattleScanActivity> sc = open(lc.get(), CattleScanActivity.class);
        scan(COW);
        // The confirm screen starts only after the tag lookup answers, so the test waits for it
        // first.
        waitForStart(sc.get(), ConfirmCattleActivity.class);
        ConfirmCattleActivity confirm = follow(sc.get(), ConfirmCattleActivity.class);
        // The button label 确定售出 shows that the confirm screen was opened for a sale.
        assertEquals("确定售出", text(confirm, R.id.confirm_btn));
        click(confirm, R.id.confirm_btn);
        back(sc);
        // The home menu item closes the scanner before back resumes the sale list.
        shadowOf(sc.get()).clickMenuItem(android.R.id.home);
        back(lc);
        // The list must hold exactly the one cow confirmed.
        assertEquals(1, ((ListView) lc.get().findViewById(R.id.cattle_list)).getAdapter().getCount());
        // Ending the list must finish it, which returns the head count to the form.
        click(lc.get(), R.id.end_btn);
        assertTrue(lc.get().isFinishing());
    }

    private void quarantineOfTheSale(AddQuarantineActivity form) {
        // settle lets the form show the sale's type and count before they are checked.
        settle();
        assertEquals("出售检疫", text(form, R.id.tv_quarantine_type));
        assertEquals("1头", text(form, R.id.tv_add_cow));
        type(form, R.id.et_quarantine_code, "JY-0002");
        click(form, R.id.layout_qualified);
        // Option 0 of the qualified dialog is later shown on the sale details as 合格 (qualified).
        chooseInDialog(0);
        click(form, R.id.layout_report_type);
        chooseInDialog(1);
        click(form, R.id.layout_quarantine_date);
        // The date dialog is accepted with the date it opens on.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        click(form, R.id.next_btn);
        QuarantineConfirmActivity review = follow(form, QuarantineConfirmActivity.class);
        click(review, R.id.confirm_btn);
        // Saving is asynchronous: wait for exactly one quarantine in the store, then for the
        // remaining answers.
        waitUntil("quarantine saved", () -> server.store().list("quarantines").size() == 1);
        waitForAnswers();
    }

    @Test
    public void sellACowThenQuarantineItAndSeeTheApplication() {
        openTile(19);
        ActivityController<SellCattleConfirmActivity> c = open(main, SellCattleConfirmActivity.class);
        SellCattleConfirmActivity form = c.get();
        addCow(form);
        back(c);
        assertEquals("1头", text(form, R.id.cattleTotal_tv));
        click(form, R.id.layout_sell);
        // Seller option 0 is chosen and its dialog confirmed.
        chooseInDialog(0);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        click(form, R.id.layout_buy);
        SelectBuyInfoActivity buyers = follow(form, SelectBuyInfoActivity.class);
        ListView list = buyers.findViewById(R.id.buyinfo_select_list_view);
        // Buyers load asynchronously; the list must hold two before row 0 is tapped.
        waitUntil("buyers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        tapRow(buyers, R.id.buyinfo_select_list_view, 0);
        type(form, R.id.ET_prices, "12.5");
        type(form, R.id.cattle_weight_et, "400");
        // The total is the price times the weight: 12.5 × 400 = 5000.0, filled in without a tap.
        assertEquals("5000.0", text(form, R.id.ET_totalPrices));
        click(form, R.id.apply_btn);
        // Applying without a remark is refused with a toast, and no review screen opens.
        assertEquals("请填写备注信息", lastToast());
        type(form, R.id.ET_mark, "出栏");
        click(form, R.id.select_layout);
        takePhoto(form);
        click(form, R.id.apply_btn);
        SellCattleApplyConfirmActivity review = follow(form, SellCattleApplyConfirmActivity.class);
        assertEquals("卖牛头数:1头", text(review, R.id.sell_cattle_num_tv));
        assertEquals("客户名称:草原肉联厂", text(review, R.id.client_name_tv));
        click(review, R.id.sell_btn_scan_next);
        // The quarantine form starts after the sale is saved, so the store can be read after this
        // wait.
        waitForStart(review, AddQuarantineActivity.class);
        JsonObject sale = server.store().list("sales").get(0).getAsJsonObject();
        // Buyer row 0 is stored as buyerId B001.
        assertEquals("B001", sale.get("buyerId").getAsString());
        assertEquals("5000.0", sale.get("totalPrice").getAsString());
        assertEquals(COW, sale.getAsJsonArray("cattles").get(0).getAsJsonObject().get("rfid").getAsString());
        quarantineOfTheSale(follow(review, AddQuarantineActivity.class));
        JsonObject q = server.store().list("quarantines").get(0).getAsJsonObject();
        // The quarantine points at the sale through objectId equal to its applyCode, with
        // quarantine type 03.
        assertEquals(sale.get("applyCode").getAsString(), q.get("objectId").getAsString());
        assertEquals("03", q.get("quarantineType").getAsString());

        shadowOf(form).clickMenuItem(R.id.menu_next);
        SellCattleHistoryActivity history = follow(form, SellCattleHistoryActivity.class);
        settle();
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) history.findViewById(R.id.sell_cattle_histroy_listview)).getRefreshableView();
        shadowOf(rows).populateItems();
        // Child 1 is the first record below the pull-to-refresh header.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        SellCattleApplyConfirmActivity details = follow(history, SellCattleApplyConfirmActivity.class);
        settle();
        assertEquals("申请编号:" + sale.get("applyCode").getAsString(), text(details, R.id.apply_code_tv));
        assertEquals("卖牛头数:1头", text(details, R.id.sell_cattle_num_tv));
        // The sale details now carry the quarantine number and its qualified result.
        assertEquals("检疫编号:JY-0002", text(details, R.id.inspection_report_tv));
        assertEquals("检疫结果:合格", text(details, R.id.inspection_status_tv));
        click(details, R.id.quarantine_layout);
        QuarantineRecordDetailsActivity qd = follow(details, QuarantineRecordDetailsActivity.class);
        settle();
        assertEquals("检疫编码：JY-0002", text(qd, R.id.tv_quarantine_num));
    }
}
