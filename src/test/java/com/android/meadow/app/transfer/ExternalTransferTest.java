/*
 * Plays the external hand-over between an escort and a keeper, with the app running one role at a
 * time. The other device is played by direct server requests through sends or lisiSends, and by
 * delivering the push messages the server keeps through deliverPush. Screens are walked with
 * follow or with go. go also stops the screen left behind, so only the top one hears a broadcast,
 * and back brings a kept screen forward again. Each test ends by reading what the server stored:
 * cattle owners, transfer records, status messages and the pushes still waiting.
 */
package com.android.meadow.app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.meadow.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExternalTransferTest extends TransferTestBase {

    /**
     * Escort 李四 picks his dispatch, scans 张三's QR code, scans an unknown tag (told 未查询到牛信息)
     * and then cow AB05, and hands it over with a photo.
     */
    @Test
    public void escortHandsCattleOver() throws Exception {
        home("lisi", "654321");
        TransferDispatchListActivity list = start(TransferDispatchListActivity.class, new Intent());
        // The escort's dispatch list fills asynchronously, so the test waits for its single row
        // before tapping it.
        waitUntil("dispatch list", () -> ((android.widget.ListView) list.findViewById(R.id.transfer_dispatch_list)).getAdapter().getCount() == 1);
        tapRow(list, R.id.transfer_dispatch_list, 0);

        TransferIdentityConfirmActivity identity = follow(list, TransferIdentityConfirmActivity.class);
        // The receiver's QR code holds just his user id, as the receive test below reads back.
        qr(identity, ZHANGSAN);
        waitUntil("receiver", () -> "张三".equals(text(identity, R.id.transfer_receiver_text)));
        assertEquals("一号牧场", text(identity, R.id.transfer_pasture_text));
        click(identity, R.id.transfer_receiver_confirm_button);

        TransferScanActivity scan = follow(identity, TransferScanActivity.class);
        scan("E2000017221101441890AB99");
        settle();
        // An unknown tag brings up an alert instead of the detail screen, and pressing its
        // positive button lets scanning go on.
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
        assertNull(shadowOf(wait).peekNextStartedActivity()); // until 张三's device answers
        // Plays the keeper's device accepting the cow; the server then holds a Received message
        // for lisi, which deliverPush hands to the wait screen.
        sends("zhangsan", "123456", "POST", "api/TransferStatus", "{\"toUsername\":\"lisi\",\"status\":\"Received\",\"businessCode\":\"10000005\",\"remark\":\"\"}");
        assertEquals("Received", deliverPush("lisi"));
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

        // Acceptance moves ownership of AB05 to the receiver and records one transfer of kind
        // "arrival" against the picked dispatch.
        JsonObject cow = server.store().cattle(AB05);
        assertEquals(ZHANGSAN, cow.get("ownerId").getAsString());
        JsonObject record = server.store().list("transfers").get(0).getAsJsonObject();
        assertEquals("arrival", record.get("kind").getAsString());
        assertEquals("DR0001", record.get("dispatch").getAsString());
        StringBuilder told = new StringBuilder(); // kept for 张三's device
        // Collects the message types in stored order; lisi's Received was taken off by
        // deliverPush, leaving the three sent toward the receiver.
        for (com.google.gson.JsonElement m : server.store().list("pushes")) told.append(m.getAsJsonObject().get("type").getAsString()).append(' ');
        assertEquals("Confirmed Released Finished ", told.toString());
    }

    /**
     * 张三 shows his QR code; 李四 confirms and releases cow 10000005 (accepted with a remark)
     * and then 10000001 (declined); 李四 finishes.
     */
    @Test
    public void receiverAcceptsAndDeclines() throws Exception {
        home("zhangsan", "123456");
        // Opened with open so the controller is kept, letting go stop this screen later so it
        // stops hearing pushes.
        ReceiveDispatchListActivity list = open(ReceiveDispatchListActivity.class, new Intent());
        // No tap is needed here, because for this user the list starts the QR screen at once; go
        // would throw otherwise.
        ReceiveQRCodeActivity qrCode = go(list, ReceiveQRCodeActivity.class);
        assertEquals(ZHANGSAN, readQr(qrCode.findViewById(R.id.receive_qrcode_image)));

        // 李四's device: his dispatch list, then 张三's QR code, then the cows he scans
        lisiSends("GET", "api/ExternalDispatchRecord", null);
        // After this lookup by the id from the QR code, the server holds a Confirmed message for
        // the receiver, delivered next.
        lisiSends("GET", "api/User/" + ZHANGSAN, null);
        assertEquals("Confirmed", deliverPush("zhangsan"));
        // go stops the QR screen, so the next push reaches only the wait screen.
        ReceiveWaitActivity wait = go(qrCode, ReceiveWaitActivity.class);
        // Fetching a cow on the escort's side leaves a Released message that opens that cow's
        // detail on the receiver.
        lisiSends("GET", "api/Cattle?rfidOrBusinessCode=10000005", null);
        assertEquals("Released", deliverPush("zhangsan"));
        ReceiveDetailActivity detail = go(wait, ReceiveDetailActivity.class);
        assertEquals("李四", text(detail, R.id.receive_cow_detail_owner));
        // The remark has a line break; the stored status message carries it as "右耳有伤|已处理", with
        // the newline turned into a bar.
        type(detail, R.id.receive_edit_comment, "右耳有伤\n已处理");
        click(detail, R.id.cow_receive_confirm_button);
        waitStarted(detail);
        ReceiveSuccessActivity success = go(detail, ReceiveSuccessActivity.class);
        assertEquals("已成功接收：1头", text(success, R.id.receive_success_count));

        lisiSends("GET", "api/Cattle?rfidOrBusinessCode=10000001", null);
        // The type goes unchecked here; this message opens the second cow's detail.
        deliverPush("zhangsan");
        ReceiveDetailActivity second = go(success, ReceiveDetailActivity.class);
        click(second, R.id.cow_receive_decline_button);
        // Confirms the decline dialog; the detail screen finishes once the Declined status has
        // gone out.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("decline sent", () -> second.isFinishing());
        // Brings the success screen back to the front so that it receives the Finished push.
        back(success);

        // The escort submits only AB05 and leaves out the declined cow, so the end screen counts
        // one cow.
        lisiSends("POST", "api/ExternalTransfer/Arrival", "{\"receiver\":\"zhangsan\",\"cattles\":[{\"rfid\":\"" + AB05 + "\"}]}");
        assertEquals("Finished", deliverPush("zhangsan"));
        ReceiveEndActivity end = go(success, ReceiveEndActivity.class);
        assertEquals("本次共接收1头牛，来自李四", text(end, R.id.receive_end_count));
        click(end, R.id.receive_end_button);
        assertEquals(true, end.isFinishing());

        com.google.gson.JsonArray sent = server.store().list("statusMessages");
        // Holds one Received and then one Declined; the remark and user names checked next belong
        // to the first.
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

    /** Hands the cow over from the screen that opens the scan; the wait screen is left for the answer. */
    private TransferWaitActivity handOver(android.app.Activity from, String tag) {
        // Uses go at each step so the screens left behind stop listening, because the receiver's
        // answer arrives later as a push.
        TransferScanActivity scan = go(from, TransferScanActivity.class);
        idleFor(600);
        scan(tag);
        waitStarted(scan);
        TransferDetailActivity detail = go(scan, TransferDetailActivity.class);
        click(detail, R.id.cow_transfer_confirm_button);
        TransferWaitActivity wait = go(detail, TransferWaitActivity.class);
        // Nothing starts until the receiver's answer is delivered.
        assertNull(shadowOf(wait).peekNextStartedActivity());
        return wait;
    }

    /**
     * Pickup: escort 李四 shows his code for DR0001; keeper 张三's screens hand him cows
     * 10000001 and 10000012, each waiting for his answer; 李四 accepts the first with a remark and
     * declines the second.
     */
    @Test
    public void escortReceivesFromKeeper() throws Exception {
        home("lisi", "654321");
        ReceiveDispatchListActivity list = open(ReceiveDispatchListActivity.class, new Intent());
        // The escort's receive list also fills asynchronously, and its single dispatch is tapped
        // once it shows.
        waitUntil("dispatch list", () -> ((android.widget.ListView) list.findViewById(R.id.receive_dispatch_list)).getAdapter().getCount() == 1);
        tapRow(list, R.id.receive_dispatch_list, 0);
        ReceiveQRCodeActivity qrCode = go(list, ReceiveQRCodeActivity.class);
        String code = readQr(qrCode.findViewById(R.id.receive_qrcode_image));
        // The escort's code is comma-separated and starts with his user id and the dispatch
        // number; the same text is fed to the keeper's scanner next.
        assertEquals(LISI + ",DR0001,14,2,false,一号牧场,红山养殖场", code);

        // 张三's device: he scans 李四's code and hands over a cow
        home("zhangsan", "123456");
        // For this user the list starts the identity screen without a tap, and go checks that it
        // did.
        TransferIdentityConfirmActivity identity = go(open(TransferDispatchListActivity.class, new Intent()), TransferIdentityConfirmActivity.class);
        qr(identity, code);
        waitUntil("receiver", () -> "李四".equals(text(identity, R.id.transfer_receiver_text)));
        click(identity, R.id.transfer_receiver_confirm_button);
        TransferWaitActivity handing = handOver(identity, AB01);

        // 李四's device, on the messages kept for him
        home("lisi", "654321");
        // Messages stored while the other user was signed in are delivered now, oldest first, as
        // deliverPush takes them.
        assertEquals("Confirmed", deliverPush("lisi"));
        ReceiveWaitActivity wait = go(qrCode, ReceiveWaitActivity.class);
        assertEquals("Released", deliverPush("lisi"));
        ReceiveDetailActivity detail = go(wait, ReceiveDetailActivity.class);
        assertEquals("10000001", text(detail, R.id.receive_cow_detail_businesscode));
        assertEquals("张三", text(detail, R.id.receive_cow_detail_owner));
        type(detail, R.id.receive_edit_comment, "已验");
        click(detail, R.id.cow_receive_confirm_button);
        waitStarted(detail);
        ReceiveSuccessActivity success = go(detail, ReceiveSuccessActivity.class);

        // 张三's device hears of it and hands over the next cow
        home("zhangsan", "123456");
        assertEquals("Received", deliverPush("zhangsan"));
        // The keeper's wait screen, left behind by handOver, moves on once Received arrives.
        TransferSuccessActivity handed = go(handing, TransferSuccessActivity.class);
        assertEquals("已成功移交：1头", text(handed, R.id.transfer_success_count));
        // Returns to scanning for another cow, which handOver then starts from this screen.
        click(handed, R.id.transfer_next_button);
        TransferWaitActivity declining = handOver(handed, "E2000017221101441890AB12");

        home("lisi", "654321");
        assertEquals("Released", deliverPush("lisi"));
        ReceiveDetailActivity second = go(success, ReceiveDetailActivity.class);
        assertEquals("10000012", text(second, R.id.receive_cow_detail_businesscode));
        click(second, R.id.cow_receive_decline_button);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("decline sent", () -> second.isFinishing());
        back(success);

        // 张三 is told of the decline, leaves the cow out and submits the batch with a photo
        home("zhangsan", "123456");
        // The Declined push reaches the keeper's waiting screen, which asks whether to scan again.
        assertEquals("Declined", deliverPush("zhangsan"));
        assertEquals("对方拒绝接收此牛，是否重新扫描？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Refusing the rescan finishes the wait screen and leaves the declined cow out of the
        // batch.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declining.isFinishing());
        back(handed);
        click(handed, R.id.transfer_finish_button);
        TransferEndActivity end = go(handed, TransferEndActivity.class);
        // Only the accepted cow is counted: one of the two scanned.
        assertEquals("1头", text(end, R.id.transfer_count));
        takePhoto(end, R.id.transfer_photo_button);
        click(end, R.id.transfer_end_button);
        waitStarted(end);
        go(end, TransferFinishActivity.class);
        // A hand-over begun from the escort's QR code is stored as kind "pickup", where the first
        // test stored "arrival".
        assertEquals("pickup", server.store().list("transfers").get(0).getAsJsonObject().get("kind").getAsString());

        assertEquals("Finished", deliverPush("lisi"));
        // The escort's success screen, brought back by back, takes the Finished push and opens the
        // end screen.
        ReceiveEndActivity received = go(success, ReceiveEndActivity.class);
        assertEquals("本次共接收1头牛，来自张三", text(received, R.id.receive_end_count));
        com.google.gson.JsonArray sent = server.store().list("statusMessages");
        assertEquals("Received", sent.get(0).getAsJsonObject().get("status").getAsString());
        // Both status messages are addressed to the keeper, and the first carries the escort's
        // remark.
        assertEquals("zhangsan", sent.get(0).getAsJsonObject().get("toUsername").getAsString());
        assertEquals("已验", sent.get(0).getAsJsonObject().get("remark").getAsString());
        assertEquals("Declined", sent.get(1).getAsJsonObject().get("status").getAsString());
        assertEquals("zhangsan", sent.get(1).getAsJsonObject().get("toUsername").getAsString());
    }
}
