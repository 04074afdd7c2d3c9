/*
 * Scan-only screen built on ScanBaseActivity that handles one scanned tag and then closes. When a
 * "task_id" extra is present, the tag goes to DispatchAPI.delConfirmedCattle, and the screen
 * finishes with RESULT_OK only after the request succeeds. Without a task id, the tag is returned
 * in an "rfid" extra, which CowRegisterActivity reads.
 */
package com.android.meadow.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.meadow.api.DispatchAPI;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CowRegisterScanActivity extends ScanBaseActivity {

    private String taskId, cattleId;

    @Override
    protected boolean isNeedBottomLayout() {
        return false;
    }

    @Override
    protected void onConnected() {}

    @Override
    protected void onDisconnected() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        taskId = getIntent().getStringExtra("task_id");
        cattleId = getIntent().getStringExtra("cattle_id");

        // Assigned before super.onCreate, so the value is already set while the base class's
        // onCreate runs.
        mode = RFIDMessageMode.ScanOnly;

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onWriteSuccess() {

    }

    @Override
    protected void onScanSuccess(String rfid) {
        // A single tag from the handheld reader comes as ",epc"
        if (rfid.lastIndexOf(',') == 0) rfid = rfid.substring(1);
        // For example, ",E200" loses its leading comma, while "1,2" or ",1,2" are passed on
        // unchanged because their last comma is not at index 0.
        if(!TextUtils.isEmpty(taskId)) {
            // Success finishes with RESULT_OK and no data. The shown code calls finish only in
            // onSuccess, so the screen stays open if the request fails.
            DispatchAPI.delConfirmedCattle("delConfirmedCattle", taskId, 0, rfid, new DialogCallback<LzyResponse<Map<String, Object>>>(mContext, true) {
                @Override
                public void onSuccess(LzyResponse<Map<String, Object>> response, Call call, Response okResponse) {

                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            // This is the path CowRegisterActivity uses: the caller reads the tag from the "rfid"
            // extra.
            Intent intent = new Intent();
            intent.putExtra("rfid", rfid);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
