/*
 * Reads an ear tag through the base scanner, looks the animal up on the server, and opens the
 * detail screen for it with the owner carried along; the menu's next item switches to manual
 * business-code entry. onScanSuccess stores the tag in detailCattle, moves to the UI thread to
 * update the status message and send the request, and the listener then chooses between showing
 * the detail, a not-found dialog, an error state, or a delayed retry that calls onScanSuccess
 * again with the same tag.
 */
package com.android.meadow.app.missing;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.data.Cattleman;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.ADException;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.ErrorCode;

public class MissingPartScanActivity extends ScanBaseActivity {
    private DetailCattle detailCattle;
    private Cattleman cattleman;

    @Override
    protected void onConnected() {

    }

    @Override
    protected void onDisconnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // sets itself up.
        mode = RFIDMessageMode.ScanRequest;
        super.onCreate(savedInstanceState);
        // Holds only the last scanned tag; each scan overwrites its rfid.
        detailCattle = new DetailCattle();
        cattleman = (Cattleman)getIntent().getSerializableExtra("FARMER");
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);

        MenuItem item = menu.findItem(R.id.menu_next);
        item.setIcon(R.drawable.icon_business_code);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            // Last case of the switch, so no break is needed before the shared return.
            case R.id.menu_next:
                Intent intent = new Intent(MissingPartScanActivity.this, MissingPartBusinessCodeActivity.class);
                intent.putExtra("FARMER", cattleman);
                startActivity(intent);
        }

        return true;
    }


    @Override
    protected boolean isNeedBottomLayout() {
        return false;
    }

    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("扫描牛耳标");
        // Set before super.setupActionBar so the value is in place when that call runs.
        titleOffset = 45;
        super.setupActionBar();
    }

    @Override
    protected void onScanSuccess(final String rfid) {
        // Stored before switching threads because the UI runnable reads it back for the request.
        // The handheld reader hands its tags on as ",epc".
        detailCattle.setRfid(rfid.startsWith(",") ? rfid.substring(1) : rfid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A scan that arrives while a lookup is in progress or being retried shows
                // Redoing; any other state starts with Doing.
                if (type == MessageType.Doing || type == MessageType.Redoing) {
                    requestMessageChange(MessageType.Redoing);
                } else {
                    requestMessageChange(MessageType.Doing);
                }

                MissingHelper.cattleDetail(MissingPartScanActivity.this.getApplication(), detailCattle.getRfid(), new ForgroundRequestListener<DetailCattle>(MissingPartScanActivity.this, true, getString(R.string.common_please_wait)) {

                    @Override
                    public void onRequestResult(final DetailCattle result) {
                        MissingPartScanActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestMessageChange(MessageType.Done);

                                Intent intent = new Intent(MissingPartScanActivity.this, MissingPartDetailActivity.class);
                                intent.putExtra("DETAIL_CATTLE", result);
                                intent.putExtra("FARMER", cattleman);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onRequestError(Exception ex) {
                        // Errors passed to this listener are treated as ADException; any other
                        // exception type would fail this cast with a ClassCastException.
                        ADException e = (ADException) ex;
                        // A missing tag is not retried: the dialog's rescan button calls
                        // beginService to start reading again, and the dialog is skipped when the
                        // activity is already finishing.
                        if (e.getErrorCode() == ErrorCode.OBJECT_NOT_EXIST) {
                            MissingPartScanActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        new AlertDialog.Builder(MissingPartScanActivity.this)
                                                .setTitle("耳标不存在")
                                                .setMessage("未查询到牛信息")
                                                .setIcon(android.R.drawable.ic_menu_more)
                                                .setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        beginService();
                                                    }
                                                }).create().show();
                                    }
                                }
                            });

                        } else {
                            super.onRequestError(ex);
                            // After the base listener has handled the error, codes below 400 end
                            // in the Error state at once, while 400 and above go on to the retry
                            // path.
                            if (e.getErrorCode() < 400) {
                                MissingPartScanActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestMessageChange(MessageType.Error);
                                    }
                                });
                            } else {
                                MissingPartScanActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestMessageChange(MessageType.Redoing);
                                    }
                                });

                                // Retry the lookup a limited number of times
                                if (MissingPartScanActivity.this.requestTimes < 5) {
                                    try {
                                        // The sleep holds whichever thread delivered the error for
                                        // 3 seconds; an interrupt is rethrown as an unchecked
                                        // exception.
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e1) {
                                        throw new RuntimeException(e1);
                                    }
                                    requestTimes++;
                                    // Re-entering onScanSuccess repeats the whole path, including
                                    // the status change and a new request, with the tag captured
                                    // by this listener.
                                    onScanSuccess(rfid);
                                } else {
                                    MissingPartScanActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestMessageChange(MessageType.Error);
                                        }
                                    });

                                }

                            }

                        }
                    }

                });


            }
        });
    }

}
