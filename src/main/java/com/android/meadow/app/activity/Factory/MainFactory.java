/*
 * Entry screen for factory weighing that offers two paths. The rfid_layout entry opens
 * FactoryCattelScanActivity with a "type" extra of 103, and the no_rfid_layout entry opens
 * UNRFIDFactory. The action bar shows a back icon with home enabled.
 */
package com.android.meadow.app.activity.Factory;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;

public class MainFactory extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the listeners are attached, because findViewById can only
        // find rfid_layout and no_rfid_layout once the layout is inflated.
        setContentView(R.layout.activity_main_factory);
        setupActionBar();
        findViewById(R.id.rfid_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext,FactoryCattelScanActivity.class);
                intent.putExtra("type",103);
                startActivity(intent);
            }
        });
        findViewById(R.id.no_rfid_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, UNRFIDFactory.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("加工厂称重");
        actionBar.setIcon(R.drawable.ad_icon_back);
        super.setupActionBar();
    }
}
