/*
 * Menu screen for breeding management whose three rows open the hybridization, pregnancy-check and
 * calving screens, one activity per row.
 */
package com.android.meadow.app.activity.breed;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.meadow.BaseActivity;
import com.android.meadow.app.R;

public class BreedActivity extends BaseActivity implements  View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_breed);

        findViewById(R.id.rl_hybridization).setOnClickListener(this);
        findViewById(R.id.rl_antenatal_care_manage).setOnClickListener(this);
        findViewById(R.id.rl_calving_manage).setOnClickListener(this);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("繁育管理");
        super.setupActionBar();
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to one screen; clicks from other views do nothing.
        switch (view.getId()) {
            case R.id.rl_hybridization:
                startActivity(new Intent(this, HybridizationActivity.class));
                break;
            case R.id.rl_antenatal_care_manage:
                startActivity(new Intent(this, AntenatalCareManageActivity.class));
                break;
            case R.id.rl_calving_manage:
                startActivity(new Intent(this, CalvingManageActivity.class));
                break;
        }
    }
}
