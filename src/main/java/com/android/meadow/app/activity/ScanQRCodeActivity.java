/*
 * Opens a QR capture screen as soon as it is created and routes the scanned text. Results longer
 * than 4 characters that start with "task" go to DispathReceiveTaskActivity as scan_result, and
 * other results longer than 4 characters go to DispatchInFarmApplyActivity as userId. Both routes
 * finish this activity.
 */
package com.android.meadow.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.util.ToastUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

public class ScanQRCodeActivity extends AppBaseActivity {

    private int scanTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanTask = getIntent().getIntExtra("scan_task",0);
        Intent intent = new Intent();
        intent.setClass(this,CaptureActivity.class);
        intent.putExtra("QRCODE", 2);
        startActivityForResult(intent,0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent finishes this activity without routing anything.
        if (data!=null){
            Bundle extras = data.getExtras();
            // The extras must contain result_string, because length is called on it without a null
            // check.
            String resultString = extras.getString("result_string");
            // Example: "task7" (5 characters) goes to the receive-task screen and "abcde" goes to
            // the farm-apply screen. A result of 4 characters or fewer, even exactly "task", only
            // shows a toast and leaves this activity open.
            if (resultString.length()>4) {
                String substring = resultString.substring(0, 4);
                if (substring.equals("task")) {
                    Intent intent = new Intent(this,DispathReceiveTaskActivity.class);
                    intent.putExtra("scan_result",resultString);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(this,DispatchInFarmApplyActivity.class);
                    intent.putExtra("userId",resultString);
                    startActivity(intent);
                    finish();
                }
            }else{
                ToastUtil.show(this,"二维码错误");
            }
        }else{
            finish();
        }

    }
}
