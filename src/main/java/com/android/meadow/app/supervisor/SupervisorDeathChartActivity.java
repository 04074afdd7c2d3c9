/*
 * Chart screen for monthly new cattle deaths. requestData, called from the base onCreate, fetches
 * death records for the base class's date range and passes them to setupAll on the UI thread. This
 * class's own setupActionBar gives the screen its title.
 */
package com.android.meadow.app.supervisor;

import android.app.ActionBar;
import android.os.Bundle;

import com.android.meadow.app.R;
import com.android.meadow.services.http.ForgroundRequestListener;

public class SupervisorDeathChartActivity extends SupervisorChartActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate has already called setupActionBar, which dispatches to this override,
        // so the title is set a second time here.
        setupActionBar();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("月新增死牛");
        super.setupActionBar();
    }

    @Override
    protected void requestData() {
        SupervisorHelper.deathRecord(getApplication(), getFromDateString(), getToDateString(), new ForgroundRequestListener<SupervisorChartResultList>(this, true, getString(R.string.common_please_wait)) {
            @Override
            public void onRequestResult(final SupervisorChartResultList result) {
                // setupAll changes chart views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupAll(result);
                    }
                });
            }
        });
    }
}
