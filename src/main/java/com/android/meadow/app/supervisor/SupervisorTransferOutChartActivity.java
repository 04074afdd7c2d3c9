/*
 * Shows the monthly new-departure chart, mirroring the transfer-in screen: it titles the action
 * bar, then asks SupervisorHelper for transfer-out records within the chosen date range, showing a
 * please-wait message, and passes the resulting list to setupAll.
 */
package com.android.meadow.app.supervisor;

import android.app.ActionBar;
import android.os.Bundle;

import com.android.meadow.app.R;
import com.android.meadow.services.http.ForgroundRequestListener;

/**
 * 月新增出栏数
 */
public class SupervisorTransferOutChartActivity extends SupervisorChartActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("月新增出栏");
		// The parent's setup runs last, after this screen's icon and title are in place.
		super.setupActionBar();
	}

	@Override
	protected void requestData() {
		SupervisorHelper.transferOutRecord(getApplication(),
				getFromDateString(), getToDateString(),
				new ForgroundRequestListener<SupervisorChartResultList>(this,
						true, getString(R.string.common_please_wait)) {
					@Override
					public void onRequestResult(
							final SupervisorChartResultList result) {
						// setupAll is posted to the UI thread so it can update views wherever the
						// callback runs.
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
