/*
 * Displays one history record, received as a parcelable "Bean" inside the "bundle" extra, in four
 * text views: status name, creation time, rfid and manage code. If the bundle or the bean is
 * absent, the views keep their layout defaults.
 */
package com.android.meadow.app.activity.RfidProduction;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.bean.RfidProductHistoryBean;
import com.android.meadow.app.common.AppBaseActivity;

public class RfidProductionHistoryDetailActivity extends AppBaseActivity {
    private TextView statue_tv;
    private TextView cresteTime_tv;
    private TextView rfid_tv;
    private TextView manage_code_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        // The bundle is read before the layout is set; it is only used after the views are found.
        Bundle bundle = getIntent().getBundleExtra("bundle");

        setContentView(R.layout.activity_rfid_product_history_detail);

        statue_tv = (TextView) findViewById(R.id.statue_tv);
        cresteTime_tv = (TextView) findViewById(R.id.cresteTime_tv);
        rfid_tv = (TextView) findViewById(R.id.rfid_tv);
        manage_code_tv = (TextView) findViewById(R.id.manage_code_tv);

        // Both null checks let the screen open without crashing when it is started without the
        // extra.
        if (bundle != null) {
            RfidProductHistoryBean rfidProductHistoryBean = (RfidProductHistoryBean) bundle.get("Bean");
            if (rfidProductHistoryBean != null) {
                statue_tv.setText(rfidProductHistoryBean.flagName);
                cresteTime_tv.setText(rfidProductHistoryBean.createTime);
                rfid_tv.setText(rfidProductHistoryBean.rfid);
                manage_code_tv.setText(rfidProductHistoryBean.manageCode);
            }
        }
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("记录详情");
        super.setupActionBar();
    }
}
