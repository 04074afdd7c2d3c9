/*
 * Holds the receiver on a waiting screen until a Released push arrives. requestCattle then fetches
 * the cattle detail for the pushed business code and opens the detail screen. The receiver is
 * registered in onStart and unregistered in onStop, so pushes are handled only while the screen is
 * visible, and every other push type is ignored.
 */
package com.android.meadow.app.transfer;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.push.Message;

/**
 * 等待移交
 * 
 */
public class ReceiveWaitActivity extends AppBaseActivity {
	private ServerPushBroadcastReceive mReceiver;
	/**
	 * Latest push, written by the receiver and read by requestCattle.
	 */
	private Message message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_wait);

		setupActionBar();

		mReceiver = new ServerPushBroadcastReceive();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		// Returns true for every item, so each selection counts as handled.
		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("等待移交牛");

		super.setupActionBar();
	}

	@Override
	public void onStart() {
		super.onStart();

		IntentFilter filter = new IntentFilter("PUSH_BROADCAST");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the receiver is flagged not exported, so other apps' broadcasts are not
			// delivered to it.
			this.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mReceiver, filter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		this.unregisterReceiver(mReceiver);
	}

	private class ServerPushBroadcastReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!intent.getAction().equals("PUSH_BROADCAST"))
				return;

			// The message is stored in the field before requestCattle runs, because the request
			// reads its business code from there.
			message = (Message) intent.getSerializableExtra("PUSH_MESSAGE");
			if (message.getType().equals("Released")) {
				requestCattle();
			}
		}
	}

	private void requestCattle() {
		TransferHelper.cattleDetail(getApplication(), message.getBusinessCode(),
				new ForgroundRequestListener<DetailCattle>(this, true, getString(R.string.common_please_wait)) {
					@Override
					public void onRequestResult(final DetailCattle cattle) {
						// The detail screen is started on the UI thread, whatever thread delivers
						// the request result.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Intent intentWait = new Intent(ReceiveWaitActivity.this, ReceiveDetailActivity.class);
								intentWait.putExtra("DETAIL_CATTLE", cattle);
								startActivity(intentWait);
							}
						});
					}
				});
	}
}
