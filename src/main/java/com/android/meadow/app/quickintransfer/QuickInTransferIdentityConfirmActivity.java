/*
 * Screen that hands a list of scanned cattle RFIDs to another user once that user's identity is
 * confirmed. On creation it reads an optional dispatch record and the RFID list from the launching
 * intent, then opens a QR scanner at once. The scan yields the peer's user id and, optionally,
 * dispatch fields. The peer's profile is fetched and checked by verifyIdentity against the
 * dispatch record and the local profile held in the "AD-" shared preferences. The profile is then
 * shown and copied into the batch. Pressing confirm picks a transfer mode from both users' titles,
 * submits the batch, and on success opens the finish screen.
 */
package com.android.meadow.app.quickintransfer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.InTransferBatch;
import com.android.meadow.app.data.TransferRecord;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuickInTransferIdentityConfirmActivity extends AppBaseActivity {

	private UserInfo userInfo;
	private TextView receiverText;
	private TextView titleText;
	private TextView pastureText;
	private TextView addressText;
	private TextView phoneText;
	private Button confirmButton;
	/**
	 * Null means a transfer without a dispatch. It is set from the intent extra, or rebuilt from
	 * the scanned fields in verifyIdentity when the peer is an escort (押运员).
	 */
	private DispatchRecord dispatchRecord = null;
	/**
	 * 0 when neither side holds the escort title, 1 when only the peer does, 2 when only this user
	 * does. It is set in submitTransferBatch just before sending.
	 */
	private int transferMode;

	private ArrayList<String> rfidList = new ArrayList<String>();

	private InTransferBatch inTransferBatch = new InTransferBatch();

	/**
	 * These are filled from the scan result. The dispatch fields stay null unless the scan had at
	 * least seven comma-separated parts, and verifyIdentity treats a null dispatchIdString as "no
	 * dispatch supplied".
	 */
	private String userIdString = null;
	private String dispatchIdString = null;
	private String dispatchMoonsageString = null;
	private String dispatchAmountString = null;
	private String dispatchSemisString = null;
	private String dispatchSourceString = null;
	private String dispatchDestinationString = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_intransfer_identity_confirm);

		// If the extra is absent this is null, which selects the no-dispatch rules in
		// verifyIdentity.
		dispatchRecord = (DispatchRecord) getIntent().getSerializableExtra("DISPATCH_RECORD");

		rfidList = getIntent().getExtras().getStringArrayList("rfid");

		receiverText = (TextView) findViewById(R.id.transfer_receiver_text);
		titleText = (TextView) findViewById(R.id.transfer_title_text);
		pastureText = (TextView) findViewById(R.id.transfer_pasture_text);
		addressText = (TextView) findViewById(R.id.transfer_address_text);
		phoneText = (TextView) findViewById(R.id.transfer_phone_text);

		confirmButton = (Button) findViewById(R.id.transfer_receiver_confirm_button);
		confirmButton.setText("确认移交");
		// Clicks do nothing until the user lookup has returned, because userInfo is only assigned
		// in that callback.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userInfo != null) {
					submitTransferBatch();
				}
			}
		});

		this.setupActionBar();

		// Scanning starts immediately with request code 0, and its outcome arrives in
		// onActivityResult.
		Intent intent = new Intent(QuickInTransferIdentityConfirmActivity.this, CaptureActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button closes the screen, but every item is reported as handled.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = this.getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("确认接收者身份");
		super.setupActionBar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 处理扫描结果（在界面上显示）
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();			
			String resultString = bundle.getString("result_string");
			
			// Example: "u42,d7,3,10,true,A,B" gives user id u42, dispatch id d7, moonsage 3,
			// amount 10, semis "true", source A and destination B. A limit of -1 keeps trailing
			// empty fields, so "u42,,,,,," still has seven parts. With fewer than seven parts only
			// the user id is taken.
			if(resultString.contains(",")){
				String[] resultStringArray = resultString.split(",", -1);
				userIdString = resultStringArray[0];
				if (resultStringArray.length >= 7) {
					dispatchIdString = resultStringArray[1];
					dispatchMoonsageString = resultStringArray[2];
					dispatchAmountString = resultStringArray[3];
					dispatchSemisString = resultStringArray[4];
					dispatchSourceString = resultStringArray[5];
					dispatchDestinationString = resultStringArray[6];
				}
			}else{
				userIdString = resultString;
			}
			
			// The lookup result is moved onto the UI thread before any view or field is touched.
			QuickInTransferHelper.userInfo(getApplication(), userIdString, new ForgroundRequestListener<UserInfo>(this, true, this.getString(R.string.common_please_wait)) {
				@Override
				public void onRequestResult(final UserInfo result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							userInfo = result;
							// Verification runs before the batch is built. It may rebuild
							// dispatchRecord from the scan, which setTransferBatch then attaches.
							// A failed check only disables the confirm button, so the details are
							// still displayed.
							verifyIdentity();
							
							getSharedPreferences("AD-", MODE_PRIVATE).getString("PEER_GUID", "");
							// The peer's id is saved under PEER_GUID with a synchronous commit.
							getSharedPreferences("AD-", MODE_PRIVATE).edit().putString("PEER_GUID", result.getId()).commit();
							
							receiverText.setText(result.getName());
							titleText.setText(result.getTitle());
							pastureText.setText(result.getPasture());
							addressText.setText(result.getAddress());
							phoneText.setText(result.getPhoneWork());

							setTransferBatch();
						}
					});
				}
			});
		}
		// A resultCode of 0 is RESULT_CANCELED, so backing out of the scanner also closes this
		// screen.
		if (resultCode == 0) {
			finish();
		}
	}

	/**
	 * Builds one TransferRecord per RFID with only the tag set, names the peer's username as
	 * receiver, and attaches a dispatch id only when a dispatch record exists at this point.
	 */
	private void setTransferBatch() {
		List<TransferRecord> cattles = new ArrayList<TransferRecord>();

		for (String rfid : rfidList) {
			TransferRecord record = new TransferRecord();
			record.setRfid(rfid);
			cattles.add(record);
		}

		inTransferBatch.setReceiver(userInfo.getUsername());
		inTransferBatch.setCattles(cattles);

		if (dispatchRecord != null) {
			inTransferBatch.setDispatch(dispatchRecord.getId());
		}
	}

	private void submitTransferBatch() {
		// The user's own title comes from preferences. The default "" counts as not being an
		// escort.
		String myTitle = getSharedPreferences("AD-", MODE_PRIVATE).getString("USER_INFO_TITLE", "");
		String peerTitle = userInfo.getTitle();

		// When both sides are escorts an error dialog is shown and nothing is sent.
		if (myTitle.equals("押运员") && peerTitle.equals("押运员")) {
			new AlertDialog.Builder(this).setTitle("身份验证错误")
					.setIcon(android.R.drawable.ic_menu_more)
					.setMessage("双方均为押运员")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
			return;
		} else if (myTitle.equals("押运员") || peerTitle.equals("押运员")) {
			if (myTitle.equals("押运员") && !peerTitle.equals("押运员")) {
				transferMode = 2;
			} else if (!myTitle.equals("押运员") && peerTitle.equals("押运员")) {
				transferMode = 1;
			}
		} else {
			transferMode = 0;
		}

		// On a result, the finish screen is opened and this activity finishes, so Back does not
		// return to the confirmation.
		QuickInTransferHelper.inTransferBatch(getApplication(), inTransferBatch, transferMode, new ForgroundRequestListener<Map>(this, true, this.getString(R.string.common_please_wait)) {
			@Override
			public void onRequestResult(Map result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent newIntent = new Intent(QuickInTransferIdentityConfirmActivity.this, QuickInTransferFinishActivity.class);
						QuickInTransferIdentityConfirmActivity.this.startActivity(newIntent);
						QuickInTransferIdentityConfirmActivity.this.finish();
					}
				});
			}
		});

	}

	/**
	 * Checks the scanned peer against the transfer rules, and each failure shows a dialog and
	 * greys out the confirm button. A peer escort with an intent dispatch is rejected. A peer
	 * escort without one must supply a valid dispatch naming this user. A non-escort peer must
	 * share this user's pasture when there is no dispatch, or match the dispatch otherwise.
	 */
	private void verifyIdentity() {
		
		if (userInfo.getTitle().equals("押运员")) {
			if (dispatchRecord != null) {
				new AlertDialog.Builder(this).setTitle("身份验证错误")
						.setIcon(android.R.drawable.ic_menu_more)
						.setMessage("双方均为押运员")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
			} else {
				// A null id means the scan carried fewer than seven fields.
				if (dispatchIdString == null) {
					new AlertDialog.Builder(this).setTitle("记录丢失")
							.setIcon(android.R.drawable.ic_menu_more)
							.setMessage("接收方未提供调度记录")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
					confirmButton.setEnabled(false);
					confirmButton.setBackgroundColor(Color.GRAY);
				} else {
					dispatchRecord = new DispatchRecord();
					dispatchRecord.setId(dispatchIdString);
					try {
						// A missing or non-numeric moonsage or amount throws
						// NumberFormatException. That case discards the partial record and stops,
						// so no dispatch is attached to the batch.
						dispatchRecord.setMoonsage(Integer.parseInt(dispatchMoonsageString));
						dispatchRecord.setAmount(Integer.parseInt(dispatchAmountString));
					} catch (NumberFormatException e) {
						dispatchRecord = null;
						new AlertDialog.Builder(this).setTitle("身份验证错误")
								.setIcon(android.R.drawable.ic_menu_more)
								.setMessage("调度记录格式错误")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create().show();
						confirmButton.setEnabled(false);
						confirmButton.setBackgroundColor(Color.GRAY);
						return;
					}
					// parseBoolean gives true only for "true" in any letter case. Any other value,
					// including null, gives false.
					dispatchRecord.setSemis(Boolean.parseBoolean(dispatchSemisString));					
					dispatchRecord.setSourceVenue(dispatchSourceString);
					dispatchRecord.setDestinationVenue(dispatchDestinationString);

					String source = dispatchRecord.getSourceVenue();
					String destination = dispatchRecord.getDestinationVenue();
					
					String myName = getSharedPreferences("AD-", MODE_PRIVATE).getString("USER_INFO_NAME", "");
					String myPasture = getSharedPreferences("AD-", MODE_PRIVATE).getString("USER_INFO_PASTURE", "");
										
					// The empty branch means the check passed. For example, a source of "North"
					// matching this user's stored pasture "North" is enough, since one venue
					// matching either the name or the pasture suffices.
					if (source.equals(myName) || source.equals(myPasture) || destination.equals(myName) || destination.equals(myPasture)) {

					} else {
						new AlertDialog.Builder(this).setTitle("身份验证错误")
								.setIcon(android.R.drawable.ic_menu_more)
								.setMessage("身份与调度记录不符")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create().show();
						confirmButton.setEnabled(false);
						confirmButton.setBackgroundColor(Color.GRAY);
					}
				}
			}
		} else {
			if (dispatchRecord == null) {
				String myPasture = getSharedPreferences("AD-", MODE_PRIVATE).getString("USER_INFO_PASTURE", "");
				String peerPasture = userInfo.getPasture();

				// Without a dispatch, both users must belong to the same pasture as stored locally
				// and as returned for the peer.
				if (!myPasture.equals(peerPasture)) {
					new AlertDialog.Builder(this).setTitle("身份验证错误")
							.setIcon(android.R.drawable.ic_menu_more)
							.setMessage("无调度记录移交需在同一牧场")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
					confirmButton.setEnabled(false);
					confirmButton.setBackgroundColor(Color.GRAY);
				}
			} else {
				String source = dispatchRecord.getSourceVenue();
				String destination = dispatchRecord.getDestinationVenue();

				String peerName = userInfo.getName();
				String peerPasture = userInfo.getPasture();

				// This is the same one-of-four venue match as for an escort peer, but made against
				// the peer's name and pasture instead of this user's.
				if (source.equals(peerName) || source.equals(peerPasture) || destination.equals(peerName) || destination.equals(peerPasture)) {

				} else {
					new AlertDialog.Builder(this).setTitle("身份验证错误")
							.setIcon(android.R.drawable.ic_menu_more)
							.setMessage("身份与调度记录不符")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
					confirmButton.setEnabled(false);
					confirmButton.setBackgroundColor(Color.GRAY);
				}
			}
		}

	}

}
