package com.android.meadow.app.transfer;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.meadow.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExternalTransferTest extends TransferTestBase {

    /**
     * Job 1: escort 李四 picks his dispatch, scans 张三's QR code, scans an unknown tag (told 未查询到牛信息)
     * and then cow AB05, and hands it over with a photo.
     */
    @Test
    public void escortHandsCattleOver() throws Exception {
        home("lisi", "654321");
        TransferDispatchListActivity list = start(TransferDispatchListActivity.class, new Intent());
        waitUntil("dispatch list", () -> ((android.widget.ListView) list.findViewById(R.id.transfer_dispatch_list)).getAdapter().getCount() == 1);
        tapRow(list, R.id.transfer_dispatch_list, 0);

        TransferIdentityConfirmActivity identity = follow(list, TransferIdentityConfirmActivity.class);
        qr(identity, ZHANGSAN);
        waitUntil("receiver", () -> "张三".equals(text(identity, R.id.transfer_receiver_text)));
        assertEquals("一号牧场", text(identity, R.id.transfer_pasture_text));
        click(identity, R.id.transfer_receiver_confirm_button);

        TransferScanActivity scan = follow(identity, TransferScanActivity.class);
        scan("E2000017221101441890AB99");
        settle();
        assertEquals("未查询到牛信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        idleFor(600); // the reader takes a key press half a second after the last one
        scan(AB05);
        waitStarted(scan);
        TransferDetailActivity detail = follow(scan, TransferDetailActivity.class);
        assertEquals("10000005", text(detail, R.id.transfer_cow_detail_businesscode));
        assertEquals("李四", text(detail, R.id.transfer_cow_detail_owner));
        click(detail, R.id.cow_transfer_confirm_button);

        TransferWaitActivity wait = follow(detail, TransferWaitActivity.class);
        TransferSuccessActivity success = follow(wait, TransferSuccessActivity.class);
        assertEquals("已成功移交：1头", text(success, R.id.transfer_success_count));
        click(success, R.id.transfer_finish_button);

        TransferEndActivity end = follow(success, TransferEndActivity.class);
        assertEquals("1头", text(end, R.id.transfer_count));
        takePhoto(end, R.id.transfer_photo_button);
        assertEquals("上传成功", lastToast());
        click(end, R.id.transfer_end_button);
        waitStarted(end);
        follow(end, TransferFinishActivity.class);

        JsonObject cow = server.store().cattle(AB05);
        assertEquals(ZHANGSAN, cow.get("ownerId").getAsString());
        JsonObject record = server.store().list("transfers").get(0).getAsJsonObject();
        assertEquals("arrival", record.get("kind").getAsString());
        assertEquals("DR0001", record.get("dispatch").getAsString());
        StringBuilder told = new StringBuilder(); // kept for 张三's device
        for (com.google.gson.JsonElement m : server.store().list("pushes")) told.append(m.getAsJsonObject().get("type").getAsString()).append(' ');
        assertEquals("Confirmed Released Finished ", told.toString());
    }

    /**
     * Job 2: 张三 shows his QR code; 李四 confirms and releases cow 10000005 (accepted with a remark)
     * and then 10000001 (declined); 李四 finishes.
     */
    @Test
    public void receiverAcceptsAndDeclines() throws Exception {
        home("zhangsan", "123456");
        ReceiveDispatchListActivity list = open(ReceiveDispatchListActivity.class, new Intent());
        ReceiveQRCodeActivity qrCode = go(list, ReceiveQRCodeActivity.class);
        assertEquals(ZHANGSAN, readQr(qrCode.findViewById(R.id.receive_qrcode_image)));

        // 李四's device: his dispatch list, then 张三's QR code, then the cows he scans
        lisiSends("GET", "api/ExternalDispatchRecord", null);
        lisiSends("GET", "api/User/" + ZHANGSAN, null);
        assertEquals("Confirmed", deliverPush("zhangsan"));
        ReceiveWaitActivity wait = go(qrCode, ReceiveWaitActivity.class);
        lisiSends("GET", "api/Cattle?rfidOrBusinessCode=10000005", null);
        assertEquals("Released", deliverPush("zhangsan"));
        ReceiveDetailActivity detail = go(wait, ReceiveDetailActivity.class);
        assertEquals("李四", text(detail, R.id.receive_cow_detail_owner));
        type(detail, R.id.receive_edit_comment, "右耳有伤\n已处理");
        click(detail, R.id.cow_receive_confirm_button);
        waitStarted(detail);
        ReceiveSuccessActivity success = go(detail, ReceiveSuccessActivity.class);
        assertEquals("已成功接收：1头", text(success, R.id.receive_success_count));

        lisiSends("GET", "api/Cattle?rfidOrBusinessCode=10000001", null);
        deliverPush("zhangsan");
        ReceiveDetailActivity second = go(success, ReceiveDetailActivity.class);
        click(second, R.id.cow_receive_decline_button);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("decline sent", () -> second.isFinishing());
        back(success);

        lisiSends("POST", "api/ExternalTransfer/Arrival", "{\"receiver\":\"zhangsan\",\"cattles\":[{\"rfid\":\"" + AB05 + "\"}]}");
        assertEquals("Finished", deliverPush("zhangsan"));
        ReceiveEndActivity end = go(success, ReceiveEndActivity.class);
        assertEquals("本次共接收1头牛，来自李四", text(end, R.id.receive_end_count));
        click(end, R.id.receive_end_button);
        assertEquals(true, end.isFinishing());

        com.google.gson.JsonArray sent = server.store().list("statusMessages");
        assertEquals(2, sent.size());
        JsonObject received = sent.get(0).getAsJsonObject();
        assertEquals("Received", received.get("status").getAsString());
        assertEquals("lisi", received.get("toUsername").getAsString());
        assertEquals("zhangsan", received.get("fromUsername").getAsString());
        assertEquals("10000005", received.get("businessCode").getAsString());
        assertEquals("右耳有伤|已处理", received.get("remark").getAsString());
        assertEquals("Declined", sent.get(1).getAsJsonObject().get("status").getAsString());
        assertEquals("10000001", sent.get(1).getAsJsonObject().get("businessCode").getAsString());
    }
}
