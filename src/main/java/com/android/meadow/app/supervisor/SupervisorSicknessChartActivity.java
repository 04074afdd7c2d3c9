/*
 * The monthly new-sickness chart screen. It sets its own title and supplies the data request, and
 * relies on the date strings and setupAll inherited from SupervisorChartActivity.
 */
package com.android.meadow.app.supervisor;

import android.app.ActionBar;
import android.os.Bundle;

import com.android.meadow.app.R;
import com.android.meadow.services.http.ForgroundRequestListener;

public class SupervisorSicknessChartActivity extends SupervisorChartActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActionBar();

	}

	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("月新增病牛");

		// The title and icon are set first, then the parent's setup runs.
		super.setupActionBar();
	}

	protected void requestData() {

		// Sends the inherited from and to date strings. The reply is posted to the UI thread so
		// that setupAll works on the views there.
		SupervisorHelper.sicknessRecord(getApplication(), getFromDateString(), getToDateString(),
				new ForgroundRequestListener<SupervisorChartResultList>(this, true,
						getString(R.string.common_please_wait)) {

					@Override
					public void onRequestResult(final SupervisorChartResultList result) {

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
