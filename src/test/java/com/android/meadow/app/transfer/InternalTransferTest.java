/*
 * Checks the internal hand-over from both sides. It uses the same two-device play as the external
 * tests, but with the intransfer screens and Internal-prefixed message types. In one test the
 * keeper hands a cow to an escort whose QR code names a dispatch. In the other the keeper
 * receives, while the escort's device is played by server requests and kept pushes.
 */
package com.android.meadow.app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.meadow.app.R;
import com.android.meadow.app.intransfer.InReceiveDetailActivity;
import com.android.meadow.app.intransfer.InReceiveEndActivity;
import com.android.meadow.app.intransfer.InReceiveQRCodeActivity;
import com.android.meadow.app.intransfer.InReceiveSuccessActivity;
import com.android.meadow.app.intransfer.InReceiveWaitActivity;
import com.android.meadow.app.intransfer.InTransferDetailActivity;
import com.android.meadow.app.intransfer.InTransferDispatchListActivity;
import com.android.meadow.app.intransfer.InTransferEndActivity;
import com.android.meadow.app.intransfer.InTransferFinishActivity;
import com.android.meadow.app.intransfer.InTransferIdentityConfirmActivity;
import com.android.meadow.app.intransfer.InTransferScanActivity;
import com.android.meadow.app.intransfer.InTransferSuccessActivity;
import com.android.meadow.app.intransfer.InTransferWaitActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

public class InternalTransferTest extends TransferTestBase {

    /**
     * Sending side: 张三 (no dispatch of his own) scans escort 李四's QR code, which carries
     * dispatch DR0002, and hands cow AB02 over to him.
     */
    @Test
    public void keeperHandsCattleToEscort() throws Exception {
        home("zhangsan", "123456");
        // For this user the list starts the identity screen straight away, without a dispatch
        // being picked.
        InTransferDispatchListActivity list = start(InTransferDispatchListActivity.class, new Intent());
        InTransferIdentityConfirmActivity identity = follow(list, InTransferIdentityConfirmActivity.class);
        // Uses the same field layout as the external test's escort code, here naming dispatch
        // DR0002.
        qr(identity, LISI + ",DR0002,8,1,false,一号牧场,一号牧场");
        waitUntil("receiver", () -> "李四".equals(text(identity, R.id.transfer_receiver_text)));
        // For this code the title reads 押运员, the escort.
        assertEquals("押运员", text(identity, R.id.transfer_title_text));
        click(identity, R.id.transfer_receiver_confirm_button);

        InTransferScanActivity scan = follow(identity, InTransferScanActivity.class);
        scan(AB02);
        waitStarted(scan);
        InTransferDetailActivity detail = follow(scan, InTransferDetailActivity.class);
        assertEquals("10000002", text(detail, R.id.transfer_cow_detail_businesscode));
        click(detail, R.id.cow_transfer_confirm_button);

        InTransferWaitActivity wait = follow(detail, InTransferWaitActivity.class);
        assertNull(shadowOf(wait).peekNextStartedActivity()); // until 李四's device answers
        // Plays the escort's device accepting AB02 by business code; the server then holds an
        // InternalReceived message for the keeper.
        lisiSends("POST", "api/TransferStatus", "{\"toUsername\":\"zhangsan\",\"status\":\"InternalReceived\",\"businessCode\":\"10000002\",\"remark\":\"\"}");
        assertEquals("InternalReceived", deliverPush("zhangsan"));
        InTransferSuccessActivity success = follow(wait, InTransferSuccessActivity.class);
        assertEquals("已成功移交：1头", text(success, R.id.transfer_success_count));
        // The task total is one cow, the same as the number handed over.
        assertEquals("本次任务共：1头", text(success, R.id.transfer_success_total));
        click(success, R.id.transfer_finish_button);

        InTransferEndActivity end = follow(success, InTransferEndActivity.class);
        assertEquals("李四", text(end, R.id.transfer_end_to));
        click(end, R.id.transfer_end_button);
        waitStarted(end);
        follow(end, InTransferFinishActivity.class);

        // Ownership of AB02 moves to the escort, recorded as kind "out" against DR0002.
        assertEquals(LISI, server.store().cattle(AB02).get("ownerId").getAsString());
        JsonObject record = server.store().list("transfers").get(0).getAsJsonObject();
        assertEquals("out", record.get("kind").getAsString());
        assertEquals("DR0002", record.get("dispatch").getAsString());
    }

    /**
     * Receiving side: 张三 shows his QR code; 李四 releases cow 10000005 (received) and then
     * 10000001 (declined), and finishes.
     */
    @Test
    public void keeperReceivesFromColleague() throws Exception {
        home("zhangsan", "123456");
        // Opened straight on the QR screen and kept, so that go can stop it when the wait screen
        // starts.
        InReceiveQRCodeActivity qrCode = open(InReceiveQRCodeActivity.class, new Intent());
        assertEquals(ZHANGSAN, readQr(qrCode.findViewById(R.id.receive_qrcode_image)));

        // 李四's device: his internal dispatch list, then 张三's QR code, then the cows he scans
        lisiSends("GET", "api/InternalDispatchRecord", null);
        lisiSends("GET", "api/User/" + ZHANGSAN, null);
        // After the escort looks up the keeper's user record, the server holds an
        // InternalConfirmed message for him.
        assertEquals("InternalConfirmed", deliverPush("zhangsan"));
        InReceiveWaitActivity wait = go(qrCode, InReceiveWaitActivity.class);
        lisiSends("GET", "api/Cattle?rfidOrBusinessCode=10000005", null);
        assertEquals("InternalReleased", deliverPush("zhangsan"));
        InReceiveDetailActivity detail = go(wait, InReceiveDetailActivity.class);
        assertEquals("10000005", text(detail, R.id.receive_cow_detail_businesscode));
        click(detail, R.id.cow_receive_confirm_button);
        waitStarted(detail);
        InReceiveSuccessActivity success = go(detail, InReceiveSuccessActivity.class);
        assertEquals("已成功接收：1头", text(success, R.id.receive_success_count));

        lisiSends("GET", "api/Cattle?rfidOrBusinessCode=10000001", null);
        // The second Released-type message goes unchecked; it opens cow 10000001's detail.
        deliverPush("zhangsan");
        InReceiveDetailActivity second = go(success, InReceiveDetailActivity.class);
        click(second, R.id.cow_receive_decline_button);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("decline sent", () -> second.isFinishing());
        // Resumes the success screen so that it hears the InternalFinished push.
        back(success);

        // Only AB05 is handed in, so the end screen counts one cow.
        lisiSends("POST", "api/InternalTransfer/Handing", "{\"receiver\":\"zhangsan\",\"cattles\":[{\"rfid\":\"" + AB05 + "\"}]}");
        assertEquals("InternalFinished", deliverPush("zhangsan"));
        InReceiveEndActivity end = go(success, InReceiveEndActivity.class);
        assertEquals("本次共接收1头牛，来自李四", text(end, R.id.receive_end_count));
        click(end, R.id.receive_end_button);
        assertEquals(true, end.isFinishing());

        JsonArray sent = server.store().list("statusMessages");
        // Holds one InternalReceived and one InternalDeclined, both addressed to lisi.
        assertEquals(2, sent.size());
        assertEquals("InternalReceived", sent.get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("lisi", sent.get(0).getAsJsonObject().get("toUsername").getAsString());
        assertEquals("InternalDeclined", sent.get(1).getAsJsonObject().get("status").getAsString());
        JsonArray toLisi = server.store().list("pushes"); // kept for 李四's device
        assertEquals("InternalReceived", toLisi.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("InternalDeclined", toLisi.get(1).getAsJsonObject().get("type").getAsString());
    }
}
