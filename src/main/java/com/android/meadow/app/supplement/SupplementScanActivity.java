/*
 * Drives the RFID step of entering a cow: the Cattle passed in as CATTLE_INFO gets the scanned
 * tag, and submit posts it through SupplementHelper.supplementCattle. A successful post marks the
 * step Done, saves the matching SupplementListCattle row locally and opens
 * SupplementScanSuccessActivity. A failed post shows Error or Redoing and may call submit again.
 * submit and the request callbacks post their status updates with runOnUiThread.
 */
package com.android.meadow.app.supplement;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.services.ADException;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Map;

public class SupplementScanActivity extends ScanBaseActivity {

	private Cattle cattleInfo;
	private SupplementCattle supplementCattle;
	private SupplementListCattle supplementListCattle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the mode is already set while the base class runs its
		// own onCreate.
		this.mode = RFIDMessageMode.ScanSubmit;
		super.onCreate(savedInstanceState);
		// A missing CATTLE_INFO extra leaves cattleInfo null, and the copy below then throws
		// NullPointerException.
		cattleInfo = (Cattle) getIntent().getSerializableExtra("CATTLE_INFO");
		supplementListCattle = new SupplementListCattle();
		supplementListCattle.setSupplementListCattle(cattleInfo);
		this.descriptionText.setText("当前正在录入：" + cattleInfo.getBusinessCode());
		setupActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		// Opens the success screen directly, without submitting.
		case R.id.menu_next:
			Intent intent = new Intent(this, SupplementScanSuccessActivity.class);
			intent.putExtra("CATTLE_INFO", this.cattleInfo);
			startActivity(intent);
			break;
		}
		return true;
	}

	@Override
	protected void setupActionBar() {
		final ActionBar actionBar = this.getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("扫描牛耳标");

		super.setupActionBar();
	}

	@Override
	protected void onConnected() {

	}

	@Override
	protected void onDisconnected() {

	}

	@Override
	protected void onScanSuccess(String rfid) {
		// The handheld reader hands its tags on as ",epc".
		this.cattleInfo.setRfid(rfid.startsWith(",") ? rfid.substring(1) : rfid);
		// Each scan triggers a full submit with the tag just stored.
		submit();
	}

	@Override
	protected void onWriteSuccess() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				writeMessageChange(MessageType.Done);
				submit();
			}
		});
	}

	/**
	 * Rebuilds the request body from cattleInfo on every call, so a retry sends the current
	 * values. Only 16 fields are copied; month, midwife, purchase, departure, allergy and creator
	 * details are not sent.
	 */
	private void submit() {
		supplementCattle = new SupplementCattle();
		supplementCattle.setRfid(cattleInfo.getRfid());
		supplementCattle.setBusinessCode(cattleInfo.getBusinessCode());
		supplementCattle.setDateOfBirth(cattleInfo.getDateOfBirth());
		supplementCattle.setWeightOnBirth(cattleInfo.getWeightOnBirth());
		supplementCattle.setBreed(cattleInfo.getBreed());
		supplementCattle.setGender(cattleInfo.getGender());
		supplementCattle.setBeestings(cattleInfo.isBeestings());
		supplementCattle.setOwner(cattleInfo.getOwner());
		supplementCattle.setStatus(cattleInfo.getStatus());
		supplementCattle.setChestWidth(cattleInfo.getChestWidth());
		supplementCattle.setChestBottom(cattleInfo.getChestBottom());
		supplementCattle.setBodyLength(cattleInfo.getBodyLength());
		supplementCattle.setHeight(cattleInfo.getHeight());
		supplementCattle.setDiopter(cattleInfo.getDiopter());
		supplementCattle.setRemark(cattleInfo.getRemark());
		supplementCattle.setPhoto(cattleInfo.getPhoto());

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A status already at Doing or Redoing means this is a repeat attempt, so it shows
				// Redoing; any other status starts a fresh Doing.
				if (type == MessageType.Doing || type == MessageType.Redoing) {
					connectMessageChange(MessageType.Redoing);
				} else {
					connectMessageChange(MessageType.Doing);
				}
			}
		});

		SupplementHelper.supplementCattle(getApplication(), supplementCattle,
				new ForgroundRequestListener<Map>(this, true, this.getString(R.string.common_please_wait)) {
			@Override
			public void onRequestResult(Map data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						connectMessageChange(MessageType.Done);
						Dao dao = DBHelper.getDAO(getApplicationContext(),
								SupplementListCattle.class);
						try {
							// businessCode is the primary key, so entering the same cow again
							// updates its row instead of adding one. A SQLException is printed and
							// the screen still moves on.
							dao.createOrUpdate(supplementListCattle);
						} catch (SQLException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(SupplementScanActivity.this, SupplementScanSuccessActivity.class);
						intent.putExtra("CATTLE_INFO", cattleInfo);
						startActivity(intent);
						finish();
					}
				});
			}

			@Override
			public void onRequestError(Exception ex) {
				super.onRequestError(ex);
				// Codes below 400 end at once in Error; 400 and above, for example 500, show
				// Redoing and reach the retry branch.
				if (((ADException) ex).getErrorCode() < 400) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							connectMessageChange(MessageType.Error);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							connectMessageChange(MessageType.Redoing);
						}
					});
					
					// Retry server errors up to five times, three seconds apart
					if(requestTimes < 5) {
						try{
							// The wait runs on whichever thread delivered this error callback,
							// before submit starts the next attempt.
							Thread.sleep(3000);
						} catch(InterruptedException e){
							throw new RuntimeException(e);
						}
						
						requestTimes ++;
						submit();
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								connectMessageChange(MessageType.Error);
							}
						});
					}
				}
			}
		});
	}

	@Override
	protected boolean isNeedBottomLayout() {
		return false;
	}
}
