/*
 * Sells one scanned cow: scan, confirm the detail, finish from the success count, then fill in the
 * buyer and a photo on the end screen and confirm. The fake server must then show the cow sold and
 * a sale naming the buyer and the owner.
 */
package com.android.meadow.app.older;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.android.meadow.app.R;
import com.android.meadow.app.sell.SellDetailActivity;
import com.android.meadow.app.sell.SellEndActivity;
import com.android.meadow.app.sell.SellFinishActivity;
import com.android.meadow.app.sell.SellScanActivity;
import com.android.meadow.app.sell.SellSucceedActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class SellTest extends OlderTestBase {

    /** Scan cow AB01, sell it to 李老板 with a voucher photo. */
    @Test
    public void sellsAScannedCow() throws Exception {
        home();
        SellScanActivity scan = start(SellScanActivity.class, new Intent());
        scan(TAG + "01");
        SellDetailActivity detail = follow(scan, SellDetailActivity.class);
        assertEquals("10000001", text(detail, R.id.cattlecode_tv));
        click(detail, R.id.confirm_btn);

        SellSucceedActivity succeed = follow(detail, SellSucceedActivity.class);
        assertEquals("已成功出售：1头", text(succeed, R.id.sell_succeed_cnt_text));
        click(succeed, R.id.sell_succeed_btn_finish);

        SellEndActivity end = follow(succeed, SellEndActivity.class);
        assertEquals("张三", text(end, R.id.sell_end_owner));
        // The end screen counts the cows sold in this run, one here.
        assertEquals("1头", text(end, R.id.sell_end_sell_cnt));
        type(end, R.id.sell_end_edit_buyer, "李老板");
        takePhoto(end, R.id.sell_end_btn_take_photo);
        // The photo is uploaded as soon as it is taken, before confirming, as the toast shows.
        assertEquals("上传成功", lastToast());
        click(end, R.id.sell_end_btn_confirm);
        follow(end, SellFinishActivity.class);

        assertEquals("售出", server.store().cattle(TAG + "01").get("status").getAsString());
        // Reads entry 0 of the sales list as this sale.
        JsonObject sale = server.store().list("sales").get(0).getAsJsonObject();
        assertEquals("李老板", sale.get("buyerInfo").getAsString());
        assertEquals("张三", sale.get("partyB").getAsString());
    }
}
