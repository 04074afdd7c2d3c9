package com.android.meadow.app.feeding;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;

/**
 * Base for scan screens that read one RFID and hand it to the subclass through next().
 */
public abstract class ScanRFIDActivity extends ScanBaseActivity {
    protected String rfid;

    @Override
    protected void onConnected() {

    }

    @Override
    protected void onDisconnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate, so mode already holds ScanOnly when the base setup runs.
        mode = RFIDMessageMode.ScanOnly;
        super.onCreate(savedInstanceState);
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        menu.findItem(R.id.menu_next).setIcon(R.drawable.icon_business_code);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_next) {
            nextActivity();
        }
        // Returns true for every item, including unhandled ones, so nothing falls through to
        // default handling.
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("扫描牛耳标");
        // Set before super.setupActionBar so the base call runs with this offset.
        titleOffset = 45;

        super.setupActionBar();
    }

    @Override
    protected void onScanSuccess(String _rfid) {
        // Scans that arrive once finish() has been called are dropped, so next() never runs on a
        // closing screen. An empty read is dropped too; the reader's leading comma is cut off.
        if (!isFinishing() && _rfid.length() > 0) {
            this.rfid = _rfid.startsWith(",") ? _rfid.substring(1) : _rfid;
            next();
        }
    }

    @Override
    protected boolean isNeedBottomLayout() {
        return false;
    }

    protected abstract void nextActivity();

    protected abstract void next();

}
