/*
 * Shows a result screen whose only setup is the action bar: onCreate calls setupActionBar, which
 * enables the home button and sets the back icon and title. It then lets the base class finish
 * configuring the bar.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.os.Bundle;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;

public class ResetRFIDSucceed extends AppBaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
    }

    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("重置牛耳标号成功");

        super.setupActionBar();
    }


}
