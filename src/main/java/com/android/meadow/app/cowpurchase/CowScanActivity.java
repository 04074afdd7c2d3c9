/*
 * Checks a scanned RFID ear tag for the cattle record passed in the CATTLE_INFO extra. The tag is
 * accepted only when no locally stored Cattle already holds it and the server lookup fails with
 * OBJECT_NOT_EXIST. An accepted tag is written into the record, the record is saved with ORMLite
 * createOrUpdate, and CowScanSucceedActivity opens with it before this screen closes. A rejected
 * tag or a failed save shows a dialog whose only button restarts the reader. onWriteSuccess
 * follows the same save-and-advance path.
 */
package com.android.meadow.app.cowpurchase;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.services.ADException;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.ErrorCode;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CowScanActivity extends ScanBaseActivity {

	private Cattle cattleInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so scan-only mode is already set while the base scanner
		// runs its own setup.
		mode = RFIDMessageMode.ScanOnly;

		super.onCreate(savedInstanceState);

		cattleInfo = (Cattle) getIntent().getSerializableExtra("CATTLE_INFO");

		descriptionText.setText("当前正在录入：" + cattleInfo.getBusinessCode());

		setupActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}

	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("扫描牛耳标");
		super.setupActionBar();
	}

	@Override
	protected boolean isNeedBottomLayout() {
		return false;
	}

	@Override
	protected void onConnected() {

	}

	@Override
	protected void onDisconnected() {

	}

	@Override
	protected void onScanSuccess(final String epcString) {
		// If the local query throws, the list stays empty and only the server check below decides.
		List<Cattle> cattles = new ArrayList<Cattle>();
		Dao<Cattle, Integer> cattleDao = DBHelper.getDAO(getApplicationContext(), Cattle.class);
		try {
			cattles = cattleDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (cattles != null && cattles.size() > 0) {
			for (Cattle cattle : cattles) {
				// Any stored cow that already holds this tag rejects the scan, and the return
				// stops before any server call is made.
				if (epcString.equals(cattle.getRfid())) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							askToScanAgain("耳标号"+ epcString + "已经被使用过，不能再次使用");
						}
					});

					return;
				}
			}
		}

		// Second check against the server, with a wait dialog. Any returned Cattle means the tag
		// is already registered.
		PurchaseHelper.cattleDetail(getApplication(), epcString, new ForgroundRequestListener<Cattle>(this, true, getString(R.string.common_please_wait)) {

			@Override
			public void onRequestResult(Cattle data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						askToScanAgain("耳标号"+ epcString + "已经被使用过，不能再次使用");
					}
				});
			}

			@Override
			public void onRequestError(Exception e) {

				// Only the not-found error accepts the tag. Every other error goes to the
				// listener's default handling, and nothing is saved.
				if (((ADException) e).getErrorCode() == ErrorCode.OBJECT_NOT_EXIST) {

					cattleInfo.setRfid(epcString);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							writeMessageChange(MessageType.Done);

							Dao<Cattle, Integer> cattleDao = DBHelper.getDAO(getApplicationContext(), Cattle.class);
							try {
								// createOrUpdate inserts the record or replaces the row with the
								// same id. If it fails, the user is asked to scan again and this
								// screen stays open.
								cattleDao.createOrUpdate(cattleInfo);
							} catch (SQLException e) {
								e.printStackTrace();
								askToScanAgain("耳标号"+ epcString + "保存失败，请重新扫描");
								return;
							}

							Intent intent = new Intent(CowScanActivity.this, CowScanSucceedActivity.class);
							intent.putExtra("CATTLE_INFO", cattleInfo);
							startActivity(intent);

							// Closing here means going back from the success screen does not
							// return to this scanner.
							finish();
						}
					});

				} else {
					super.onRequestError(e);
				}
			}
		});
	}

	/**
	 * Shows the message in a dialog whose only button, 重新扫描, starts the reader again.
	 */
	private void askToScanAgain(String message) {
		new AlertDialog.Builder(CowScanActivity.this).setTitle("提示").setMessage(message).setIcon(android.R.drawable.ic_menu_more)
				.setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						beginService();
					}
				}).create().show();
	}

	@Override
	protected void onWriteSuccess() {
		// If the save fails here, only a short toast appears, and the screen neither advances nor
		// closes.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				writeMessageChange(MessageType.Done);

				Dao<Cattle, Integer> cattleDao = DBHelper.getDAO(getApplicationContext(), Cattle.class);
				try {
					cattleDao.createOrUpdate(cattleInfo);
				} catch (SQLException e) {
					e.printStackTrace();
					Toast.makeText(CowScanActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent(CowScanActivity.this, CowScanSucceedActivity.class);
				intent.putExtra("CATTLE_INFO", cattleInfo);
				startActivity(intent);

				finish();
			}
		});
	}
}
