/*
 * Third step of the reset flow, built on ScanBaseActivity in ScanSubmit mode. When a tag is
 * scanned, its EPC is stored in the Cattle received as CATTLE_INFO and the status message is
 * updated. ResetHelper.rfidReset then posts the business code and tag to the server, and a result
 * opens CowResetScanSuccessActivity with the same Cattle. The next menu item opens that screen
 * directly, without any scan or request.
 */
package com.android.meadow.app.reset;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.services.http.ForgroundRequestListener;

import java.util.Map;

public class CowResetScanActivity extends ScanBaseActivity {

    private Cattle cattleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the mode is already set while the base class's
        // onCreate runs.
        mode = RFIDMessageMode.ScanSubmit;
        super.onCreate(savedInstanceState);

        cattleInfo = (Cattle)getIntent().getSerializableExtra("CATTLE_INFO");

        setupActionBar();
    }

    /**
     * No bottom layout is wanted, and connect and disconnect events need no handling on this
     * screen.
     */
    @Override
    protected boolean isNeedBottomLayout(){ return false; }

    @Override
    protected void onConnected() { }
    @Override
    protected void onDisconnected() { }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, handled or not, is reported as consumed by returning true. Home simply
        // finishes back to the details screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next:
                Intent intent = new Intent(this, CowResetScanSuccessActivity.class);
                intent.putExtra("CATTLE_INFO", cattleInfo);
                startActivity(intent);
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
        super.setupActionBar();
    }

    @Override
    protected void onScanSuccess(String epcString) {
        // The scanned EPC is stored before the request so that both the request body and the
        // success screen carry it.
        // The handheld reader hands its tags on as ",epc".
        cattleInfo.setRfid(epcString.startsWith(",") ? epcString.substring(1) : epcString);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A repeat scan while the previous one is still marked Doing or Redoing shows
                // Redoing; otherwise the message becomes Doing.
                if(type == MessageType.Doing || type == MessageType.Redoing) {
                    connectMessageChange(MessageType.Redoing);
                } else {
                    connectMessageChange(MessageType.Doing);
                }
            }
        });

        // The POST body is the Cattle with the business code from the details screen and the tag
        // just stored. The listener is built with this activity and the please-wait string.
        ResetHelper.rfidReset(getApplication(), cattleInfo, new ForgroundRequestListener<Map>(CowResetScanActivity.this, true, getString(R.string.common_please_wait)) {
            @Override
            public void onRequestResult(Map object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Done is shown before the success screen starts.
                        connectMessageChange(MessageType.Done);

                        Intent intent = new Intent(CowResetScanActivity.this, CowResetScanSuccessActivity.class);
                        intent.putExtra("CATTLE_INFO", cattleInfo);
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
