/*
 * Shows the receiver's identity as a QR code for the handing-over side to scan, then waits for
 * push broadcasts that move the transfer forward. onCreate builds the code text from the saved
 * user GUID plus the optional dispatch record, and offers to resume if received cattle are still
 * stored locally. The receiver is registered in onStart and removed in onStop, so it handles
 * pushes only while the screen is visible. Confirmed saves the peer's name and opens the wait
 * screen, History opens the success list, Released fetches the cattle detail through
 * requestCattle, and InternalConfirmed shows an error dialog. The message field carries the latest
 * push into requestCattle.
 */
package com.android.meadow.app.transfer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.qrcode.EncodingHandler;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.push.Message;
import com.google.zxing.WriterException;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReceiveQRCodeActivity extends AppBaseActivity {
	private ImageView QRCodeImage;
	private ServerPushBroadcastReceive mReceiver;
	/**
	 * Read from the launching intent and may be null, in which case the QR code holds only the
	 * user GUID.
	 */
	private DispatchRecord dispatchRecord = null;
	/**
	 * Latest push message, written by the receiver and read by requestCattle for its business
	 * code.
	 */
	private Message message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_qrcode);

		dispatchRecord = (DispatchRecord) getIntent().getSerializableExtra("DISPATCH_RECORD");

		QRCodeImage = (ImageView) findViewById(R.id.receive_qrcode_image);

		setupActionBar();

		mReceiver = new ServerPushBroadcastReceive();

		SharedPreferences preferences = getSharedPreferences("AD-", Activity.MODE_PRIVATE);
		// Empty when no GUID was saved in the "AD-" preferences file.
		String userGuid = preferences.getString("USER_GUID", "");

		String msg = userGuid;
		// The payload is comma-separated in a fixed order: GUID, id, moonsage, amount, semis,
		// source venue, destination venue. For example, GUID "u1" with id 5 gives "u1,5,..." with
		// seven fields in all; without a record only the GUID is encoded.
		if (null != dispatchRecord) {
			msg += "," + dispatchRecord.getId() + "," + dispatchRecord.getMoonsage() + "," + dispatchRecord.getAmount()
					+ "," + dispatchRecord.getSemis() + "," + dispatchRecord.getSourceVenue() + ","
					+ dispatchRecord.getDestinationVenue();
		}

		try {
			// Drawing is skipped only when there is neither a GUID nor a dispatch record, which
			// leaves the image empty; an encoding failure is only logged.
			if (!msg.equals("")) {
				Bitmap qrCode = EncodingHandler.createQRCode(msg, 760);
				QRCodeImage.setImageBitmap(qrCode);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}

		// Leftover ReceiveCattle rows mean an earlier receive was not finished. The dialog lets
		// the user resume it in the success screen or discard the rows and start again here.
		boolean checkList = checkListExists();
		if (checkList) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("未完成历史记录");// title
			builder.setIcon(android.R.drawable.ic_menu_more);// set icon
			builder.setMessage("存在未完成的历史记录，是否继续未完成任务？");// set message
			// 设置确定按钮
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(ReceiveQRCodeActivity.this, ReceiveSuccessActivity.class);
					startActivity(intent);
					// Finishing removes this screen, so going back from the list does not return
					// to the QR code.
					finish();
				}
			});
			// 设置取消按钮
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deleting the rows keeps the success screen, which loads every ReceiveCattle
					// row, from later listing cattle from the abandoned transfer.
					clearList();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Registration here must stay paired with unregisterReceiver in onStop, because
		// unregistering a receiver that was never registered throws.
		IntentFilter filter = new IntentFilter("PUSH_BROADCAST");
		// From API 33 the receiver is flagged not exported, so broadcasts sent by other apps are
		// not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		// Returns true for every item, so each selection counts as handled even when it is not the
		// home button.
		return true;
	}

	@Override
	protected void setupActionBar() {

		// The home button with a back icon acts as up navigation, which onOptionsItemSelected
		// turns into finish.
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("接收者信息");
		super.setupActionBar();
	}

	private boolean checkListExists() {
		// load from database the cattle information
		List<ReceiveCattle> cattleList = new ArrayList<ReceiveCattle>();
		// A query failure is logged and leaves the empty list, so the method then reports that no
		// records exist.
		Dao dao = DBHelper.getDAO(getApplicationContext(), ReceiveCattle.class);
		try {
			cattleList = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// if there are stored records
		if (cattleList != null && !cattleList.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	private void clearList() {
		Dao dao = DBHelper.getDAO(getApplicationContext(), ReceiveCattle.class);
		try {
			// Reads all rows, then deletes them as one collection; on failure the error is logged
			// and the rows remain.
			dao.delete(dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private class ServerPushBroadcastReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action check rejects any other intent even though the filter only matches
			// PUSH_BROADCAST.
			if (!intent.getAction().equals("PUSH_BROADCAST"))
				return;

			message = (Message) intent.getSerializableExtra("PUSH_MESSAGE");

			if (message.getType().equals("Confirmed")) {
				SharedPreferences preferences = getSharedPreferences("AD-", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// The peer name is kept for later screens; commit writes it synchronously before
				// the wait screen starts.
				editor.putString("PEER_USERNAME", message.getFromUsername());
				editor.commit();

				Intent intentWait = new Intent(ReceiveQRCodeActivity.this, ReceiveWaitActivity.class);
				startActivity(intentWait);
			} else if (message.getType().equals("InternalConfirmed")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ReceiveQRCodeActivity.this);
				AlertDialog dialog = builder.setTitle("错误").setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton("确定", null).setMessage("移交功能类型不一致").create();
				dialog.show();
			} else if (message.getType().equals("History")) {
				Intent intentSuccess = new Intent(ReceiveQRCodeActivity.this, ReceiveSuccessActivity.class);
				startActivity(intentSuccess);
			} else if (message.getType().equals("Released")) {
				requestCattle();
			}
		}
	}

	private void requestCattle() {
		// Fetches the detail for the released business code while showing the common please-wait
		// text. The result is posted to the UI thread before the detail screen is opened, whatever
		// thread delivers it.
		TransferHelper.cattleDetail(getApplication(), message.getBusinessCode(),
				new ForgroundRequestListener<DetailCattle>(this, true, getString(R.string.common_please_wait)) {
					@Override
					public void onRequestResult(final DetailCattle cattle) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(ReceiveQRCodeActivity.this, ReceiveDetailActivity.class);
								intent.putExtra("DETAIL_CATTLE", cattle);
								startActivity(intent);
							}
						});
					}
				});
	}
}
