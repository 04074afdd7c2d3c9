/*
 * Scans a cattle ear tag, looks the animal up on the server and opens its death detail screen.
 * onScanSuccess strips the reader's leading comma, moves the scan message to Doing or Redoing, and
 * calls DeathHelper.cattleDetail. A result switches the message to Done and starts
 * DeathCowDetailActivity with the returned DetailCattle. Errors split three ways: an unknown tag
 * offers a rescan, codes below 400 show Error, and other codes retry after a pause while
 * requestTimes is below 5. The menu's next item leads to DeathBusinessCodeActivity, which ends at
 * the same detail screen.
 */
package com.android.meadow.app.death;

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

public class DeathCowScanActivity extends ScanBaseActivity {

    /**
     * Reused for every scan; only its rfid is set before each lookup.
     */
    private DetailCattle detailCattle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is set before super.onCreate, so it is already in place while the base onCreate
        // runs.
        this.mode = RFIDMessageMode.ScanRequest;
        super.onCreate(savedInstanceState);
        detailCattle = new DetailCattle();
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
            case R.id.menu_next:
                // Second route to the detail screen, through the business code screen instead of a
                // tag scan.
                Intent intent = new Intent(this, DeathBusinessCodeActivity.class);
                startActivity(intent);
                break;
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("扫描牛耳标");
        titleOffset = 45;
        super.setupActionBar();
    }

    /**
     * Reader connection changes need no handling on this screen.
     */
    @Override
    protected void onConnected() {

    }

    @Override
    protected void onDisconnected() {

    }

    @Override
    protected void onScanSuccess(final String rfid) {
        // Scans that arrive while the screen is closing are dropped.
        if (!isFinishing()) {
            // The handheld reader hands its tags on as ",epc".
            detailCattle.setRfid(rfid.startsWith(",") ? rfid.substring(1) : rfid);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A repeat scan or retry while a lookup is under way shows Redoing instead of
                    // Doing.
                    if (type == MessageType.Doing || type == MessageType.Redoing) {
                        requestMessageChange(MessageType.Redoing);
                    } else {
                        requestMessageChange(MessageType.Doing);
                    }
                    // Looks the animal up by the stripped tag. Results come back through
                    // onRequestResult or onRequestError below.
                    DeathHelper.cattleDetail(getApplication(), detailCattle.getRfid(), new ForgroundRequestListener<DetailCattle>(DeathCowScanActivity.this, true, getString(R.string.common_please_wait)) {
                        @Override
                        public void onRequestResult(final DetailCattle retDetailCattle) {
                            // Checked again because the lookup may finish after the user has left.
                            if (!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestMessageChange(MessageType.Done);
                                        Intent intent = new Intent(DeathCowScanActivity.this, DeathCowDetailActivity.class);
                                        intent.putExtra("DETAIL_CATTLE", retDetailCattle);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onRequestError(Exception e) {
                            if (!isFinishing()) {
                                // The cast assumes every error from this request is an
                                // ADException.
                                ADException ade = (ADException) e;
                                // Unknown tag: the dialog offers a rescan that restarts reading
                                // through beginService. The early return skips
                                // super.onRequestError in this case only.
                                if (ade.getErrorCode() == ErrorCode.OBJECT_NOT_EXIST) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFinishing()) {
                                                AlertDialog dialog = new AlertDialog.Builder(DeathCowScanActivity.this)
                                                        .setTitle("耳标不存在")
                                                        .setMessage("未查询到牛信息")
                                                        .setIcon(android.R.drawable.ic_menu_more)
                                                        .setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                beginService();
                                                            }
                                                        }).create();
                                                dialog.show();
                                            }
                                        }
                                    });
                                    return;
                                } else if (ade.getErrorCode() < 400) {
                                    // Codes below 400 end as Error with no retry.
                                    DeathCowScanActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestMessageChange(MessageType.Error);
                                        }
                                    });
                                } else {
                                    DeathCowScanActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestMessageChange(MessageType.Redoing);
                                        }
                                    });
                                    // Other codes retry the whole lookup: wait 3 s, count the
                                    // attempt, and call onScanSuccess with the same raw rfid. For
                                    // example, with requestTimes at 4 there is one more try, it
                                    // becomes 5, and the next such failure shows Error.
                                    if (requestTimes < 5) {
                                        try {
                                            Thread.sleep(3000L)
                                            ;
                                        } catch (InterruptedException e1) {
                                            // An interrupted wait is rethrown unchecked, so no
                                            // further retry follows.
                                            throw new RuntimeException(e1);
                                        }
                                        requestTimes++;
                                        onScanSuccess(rfid);
                                    } else {
                                        DeathCowScanActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                requestMessageChange(MessageType.Error);
                                            }
                                        });
                                    }
                                }
                            }

                            // Reached in the Error and retry branches, and when the screen is
                            // finishing, to pass the error on to the base listener.
                            super.onRequestError(e);
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns false for the base class's bottom layout option.
     */
    @Override
    protected boolean isNeedBottomLayout() {
        return false;
    }
}
