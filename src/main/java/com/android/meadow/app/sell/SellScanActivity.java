/*
 * Scans a cattle ear tag with the RFID reader, asks the server for that animal's details and opens
 * the detail screen with the result. onCreate sets the scan-request mode before the base class
 * initializes. Each successful scan stores the tag in detailCattle, updates the status message on
 * the UI thread and calls SellHelper.cattleDetail. A result goes to SellDetailActivity; a
 * not-found error shows a rescan dialog; codes of 400 or above retry the same tag after a pause
 * while requestTimes is below 5; any other error sets the status to Error.
 */
package com.android.meadow.app.sell;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.ADException;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.ErrorCode;

public class SellScanActivity extends ScanBaseActivity {

    /**
     * Only its rfid is set here; the server's answer arrives as a separate DetailCattle object in
     * onRequestResult.
     */
    private DetailCattle detailCattle;

    @Override
    protected boolean isNeedBottomLayout() {
        return false;
    }

    /**
     * Reader connect and disconnect events need no handling on this screen, so both hooks are
     * empty.
     */
    @Override
    protected void onConnected() {

    }

    @Override
    protected void onDisconnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        mode = RFIDMessageMode.ScanRequest;

        super.onCreate(savedInstanceState);

        // One instance is reused for every scan; each scan overwrites its rfid.
        detailCattle = new DetailCattle();

        setupActionBar();
    }

    /**
     * Set up the {@link android.app.ActionBar}, if the API is available.
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("扫描牛耳标");
        // Set after the title and icon and before super.setupActionBar, so the base setup runs
        // with this value.
        titleOffset = 45;
        super.setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        MenuItem next = menu.findItem(R.id.menu_next);
        next.setIcon(R.drawable.icon_business_code);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Unmatched item ids also fall through to return true, so every selection is reported as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.menu_next:
                startActivity(new Intent(this, SellBusinessCodeActivity.class));
                return true;
        }

        return true;
    }

    @Override
    protected void onScanSuccess(final String epcString) {
        if (!isFinishing()) {

            // The handheld reader hands its tags on as ",epc".
            detailCattle.setRfid(epcString.startsWith(",") ? epcString.substring(1) : epcString);

            //request server for detail
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A scan that arrives while a request is already Doing or Redoing is shown as
                    // Redoing; otherwise the status becomes Doing.
                    if (type == MessageType.Doing || type == MessageType.Redoing) {
                        requestMessageChange(MessageType.Redoing);
                    } else {
                        requestMessageChange(MessageType.Doing);
                    }

                    // The lookup uses the rfid just stored; the listener is bound to this activity
                    // and given the please-wait text.
                    SellHelper.cattleDetail(getApplication(), detailCattle.getRfid(), new ForgroundRequestListener<DetailCattle>(SellScanActivity.this, true, getString(R.string.common_please_wait)) {
                        @Override
                        public void onRequestResult(final DetailCattle result) {
                            // The reply may arrive after the user has left, so the detail screen
                            // is opened only while the activity is not finishing.
                            if (!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestMessageChange(MessageType.Done);
                                        Intent intent = new Intent(SellScanActivity.this, SellDetailActivity.class);
                                        // The extra key "DETAIL_CATTLE" is what the receiving
                                        // activity must read.
                                        intent.putExtra("DETAIL_CATTLE", result);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onRequestError(Exception e) {
                            if (!isFinishing()) {
                                ADException ad = (ADException) e;
                                // The not-found case needs the user: a dialog whose only button
                                // calls beginService to scan again.
                                if (ad.getErrorCode() == ErrorCode.OBJECT_NOT_EXIST) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFinishing()) {
                                                new AlertDialog.Builder(SellScanActivity.this)
                                                        .setTitle("耳标不存在")
                                                        .setMessage("未查询到牛信息")
                                                        .setIcon(android.R.drawable.ic_menu_more)
                                                        .setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                beginService();
                                                            }
                                                        }).create().show();
                                            }
                                        }
                                    });
                                    // Returning here skips super.onRequestError, so not-found is
                                    // handled by the dialog alone; every other branch falls
                                    // through to it.
                                    return;
                                } else if (ad.getErrorCode() >= 400) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestMessageChange(MessageType.Redoing);
                                        }
                                    });
                                    // Each failure adds 1 before retrying; if requestTimes starts
                                    // at 0, failures at counts 0 to 4 retry five times and the
                                    // sixth failure sets Error.
                                    if (requestTimes < 5) {
                                        try {
                                            // Waits 3000 ms on the calling thread before the next
                                            // attempt.
                                            Thread.sleep(3000);
                                        } catch (InterruptedException e1) {
                                            // An interrupted wait is rethrown unchecked instead of
                                            // being retried.
                                            throw new RuntimeException(e1);
                                        }
                                        requestTimes += 1;
                                        // Re-enters with the original string, so the comma is
                                        // stripped again and a fresh request is made for the same
                                        // tag.
                                        onScanSuccess(epcString);
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                requestMessageChange(MessageType.Error);
                                            }
                                        });
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestMessageChange(MessageType.Error);
                                        }
                                    });
                                }
                            }
                            super.onRequestError(e);
                        }
                    });
                }
            });
        }
    }

}
