/*
 * Tab screen whose two tabs each host a whole activity, SupervisorDetailFarmerActivity and
 * SupervisorDetailPastureActivity, launched through an intent. The first tab is selected at start,
 * and the action bar gets a back icon and a title.
 */
package com.android.meadow.app.supervisor;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseTabActivity;

public class SupervisorDetailActivity extends AppBaseTabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_detail);
        Intent intent;
        getResources();
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec;

        intent = new Intent(this, SupervisorDetailFarmerActivity.class);
        // The tags tab1 and tab2 identify the tabs, and each tab's content is the launched
        // activity rather than a view.
        spec = tabHost.newTabSpec("tab1").setIndicator("签约农户").setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent(this, SupervisorDetailPastureActivity.class);
        spec = tabHost.newTabSpec("tab2").setIndicator("牛场").setContent(intent);
        tabHost.addTab(spec);

        // Index 0 opens the farmer tab first.
        tabHost.setCurrentTab(0);
        setupActionBar();
    }

    @Override
    protected void setupActionBar(){
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("详细信息");
        super.setupActionBar();
    }
}
