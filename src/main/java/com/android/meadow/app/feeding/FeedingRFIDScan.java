/*
 * RFID scan screen for feeding. next runs on the UI thread: it marks the scan done, adds the
 * scanned rfid to the saved "RFID_LIST" set and opens FeedingRFIDScanSuccessd. nextActivity opens
 * FeedingBusinessCodeActivity instead.
 */
package com.android.meadow.app.feeding;

import android.content.Intent;

import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.util.SysUtils;

import java.util.HashSet;

public class FeedingRFIDScan extends ScanRFIDActivity {
    @Override
    protected void next() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanMessageChange(ScanBaseActivity.MessageType.Done);
                HashSet<String> rfidList = (HashSet<String>) SysUtils.readObj("RFID_LIST");
                if (rfidList == null) {
                    rfidList = new HashSet<String>();
                }

                // Duplicate tags collapse in the set, so scanning the same cattle twice counts it
                // once in the success screen's total.
                rfidList.add(rfid);
                SysUtils.saveObj("RFID_LIST", rfidList);

                Intent intent = new Intent(FeedingRFIDScan.this, FeedingRFIDScanSuccessd.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void nextActivity() {
        startActivity(new Intent(this, FeedingBusinessCodeActivity.class));
    }
}
