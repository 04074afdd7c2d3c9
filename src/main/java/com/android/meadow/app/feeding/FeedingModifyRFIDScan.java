/*
 * RFID scan screen for the feeding-modify flow: next marks the scan done and opens
 * FeedingListActivity on the UI thread, while nextActivity opens the business code lookup for the
 * same flow.
 */
package com.android.meadow.app.feeding;

import android.content.Intent;

import com.android.meadow.app.activity.ScanBaseActivity;

public class FeedingModifyRFIDScan extends ScanRFIDActivity {
    @Override
    protected void next() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanMessageChange(ScanBaseActivity.MessageType.Done);

                Intent intent = new Intent(FeedingModifyRFIDScan.this, FeedingListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void nextActivity() {
        startActivity(new Intent(this, FeedingModifyBusinessCodeActivity.class));
    }
}
