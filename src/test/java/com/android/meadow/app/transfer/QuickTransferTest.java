/*
 * Checks the quick hand-overs, where cattle are counted and handed over as a whole after the other
 * side is identified by QR code, with no scan or answer per cow. The keeper test hands every
 * counted cow to an escort once a required photo is taken. The escort test hands a counted
 * dispatch in to a keeper. Both end by reading the server's transfer records and cattle owners.
 */
package com.android.meadow.app.transfer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.quickintransfer.QuickInTransferCattleCountActivity;
import com.android.meadow.app.quickintransfer.QuickInTransferDispatchListActivity;
import com.android.meadow.app.quickintransfer.QuickInTransferFinishActivity;
import com.android.meadow.app.quickintransfer.QuickInTransferIdentityConfirmActivity;
import com.android.meadow.app.quicktransfer.QuickTransferCattleCountActivity;
import com.android.meadow.app.quicktransfer.QuickTransferDispatchListActivity;
import com.android.meadow.app.quicktransfer.QuickTransferFinishActivity;
import com.android.meadow.app.quicktransfer.QuickTransferIdentityConfirmActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

public class QuickTransferTest extends TransferTestBase {

    /**
     * Quick transfer: 张三 counts his cattle, scans escort 李四's QR code with dispatch DR0001,
     * forgets the photo once, then signs with a photo and hands all of them over.
     */
    @Test
    public void keeperHandsAllCattleToEscort() throws Exception {
        home("zhangsan", "123456");
        QuickTransferDispatchListActivity list = start(QuickTransferDispatchListActivity.class, new Intent());
        QuickTransferCattleCountActivity count = follow(list, QuickTransferCattleCountActivity.class);
        // The counts load asynchronously, so the test waits for one of them before reading the
        // rest.
        waitUntil("counts", () -> "3头".equals(text(count, R.id.quicktransfer_count_8)));
        assertEquals("1头", text(count, R.id.quicktransfer_count_0_semi));
        assertEquals("1头", text(count, R.id.quicktransfer_count_2));
        assertEquals("1头", text(count, R.id.quicktransfer_count_14));
        click(count, R.id.quicktransfer_count_confirm_button);

        QuickTransferIdentityConfirmActivity identity = follow(count, QuickTransferIdentityConfirmActivity.class);
        // Uses the same escort code as the external pickup test, naming DR0001.
        qr(identity, LISI + ",DR0001,14,2,false,一号牧场,红山养殖场");
        waitUntil("receiver", () -> "李四".equals(text(identity, R.id.transfer_receiver_text)));
        click(identity, R.id.transfer_receiver_confirm_button);
        // Confirming without a photo is refused with a toast and the screen stays put, so confirm
        // is pressed again after the photo.
        assertEquals("请提交凭证照片！", lastToast());
        takePhoto(identity, R.id.transfer_btn_take_photo);
        click(identity, R.id.transfer_receiver_confirm_button);
        waitStarted(identity);
        follow(identity, QuickTransferFinishActivity.class);

        // Six records, one per counted cow: 3 + 1 + 1 + 1 from the counts shown above.
        assertEquals(6, server.store().list("transfers").size());
        for (JsonElement e : server.store().list("transfers")) {
            JsonObject r = e.getAsJsonObject();
            assertEquals("pickup", r.get("kind").getAsString());
            assertEquals("DR0001", r.get("dispatch").getAsString());
            // The owner of each counted cow is now the escort.
            assertEquals(LISI, server.store().cattle(r.get("rfid").getAsString()).get("ownerId").getAsString());
        }
    }

    /** Quick receive: escort 李四 picks dispatch DR0002, counts his cattle and hands them to 张三. */
    @Test
    public void escortHandsAllCattleInside() {
        home("lisi", "654321");
        QuickInTransferDispatchListActivity list = start(QuickInTransferDispatchListActivity.class, new Intent());
        waitUntil("dispatch list", () -> ((ListView) list.findViewById(R.id.transfer_dispatch_list)).getAdapter().getCount() == 1);
        tapRow(list, R.id.transfer_dispatch_list, 0);
        QuickInTransferCattleCountActivity count = follow(list, QuickInTransferCattleCountActivity.class);
        // This dispatch counts a single cow.
        waitUntil("counts", () -> "1头".equals(text(count, R.id.quicktransfer_count_8)));
        click(count, R.id.quicktransfer_count_confirm_button);

        QuickInTransferIdentityConfirmActivity identity = follow(count, QuickInTransferIdentityConfirmActivity.class);
        qr(identity, ZHANGSAN);
        waitUntil("receiver", () -> "张三".equals(text(identity, R.id.transfer_receiver_text)));
        click(identity, R.id.transfer_receiver_confirm_button);
        waitStarted(identity);
        follow(identity, QuickInTransferFinishActivity.class);

        // AB05 now belongs to the keeper, recorded as kind "in" for DR0002.
        assertEquals(ZHANGSAN, server.store().cattle(AB05).get("ownerId").getAsString());
        JsonObject record = server.store().list("transfers").get(0).getAsJsonObject();
        assertEquals("in", record.get("kind").getAsString());
        assertEquals("DR0002", record.get("dispatch").getAsString());
    }
}
