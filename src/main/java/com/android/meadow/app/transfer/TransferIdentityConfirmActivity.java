/*
 * Confirms who the other party of a cattle transfer is before scanning cattle. On start it either
 * offers to resume TransferCattle rows left in the local database or opens the QR scanner. A scan
 * yields a user id and, optionally, dispatch fields. The user is fetched through
 * TransferHelper.userInfo, checked by verifyIdentity, which can disable the confirm button, and
 * then shown. The peer id is kept in shared preferences under PEER_GUID and the dispatch record is
 * saved through SysUtils, so a resumed session can jump straight to TransferSuccessActivity.
 * Confirm opens TransferScanActivity with the user and the record.
 */
package com.android.meadow.app.transfer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.SysUtils;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TransferIdentityConfirmActivity extends AppBaseActivity {
	private TextView receiverText;
	private TextView titleText;
	private TextView pastureText;
	private TextView addressText;
	private TextView phoneText;
	private Button confirmButton;
	/**
	 * Stays null until a user lookup returns; while it is null the confirm button does nothing.
	 */
	private UserInfo userInfo;
	/**
	 * Starts as the record passed in by the caller and may be replaced by one built from scanned
	 * fields in verifyIdentity; whether it is null decides which identity rules apply.
	 */
	private DispatchRecord dispatchRecord = null;
	private String userIdString = null;
	/**
	 * Set, together with the fields around it, only when the scanned code contains a comma;
	 * verifyIdentity treats a null dispatch id as "no dispatch record was scanned".
	 */
	private String dispatchIdString = null;
	private String dispatchMoonsageString = null;
	private String dispatchAmountString = null;
	private String dispatchSemisString = null;
	private String dispatchSourceString = null;
	private String dispatchDestinationString = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_identity_confirm);
		
		Intent invokeIntent = getIntent();
		// Null when the starting intent carries no record under this key.
		dispatchRecord = (DispatchRecord)invokeIntent.getSerializableExtra("DISPATCH_RECORD");
		
		receiverText = (TextView)findViewById(R.id.transfer_receiver_text);
		titleText = (TextView)findViewById(R.id.transfer_title_text);
		pastureText = (TextView)findViewById(R.id.transfer_pasture_text);
		addressText = (TextView)findViewById(R.id.transfer_address_text);
		phoneText = (TextView)findViewById(R.id.transfer_phone_text);
		confirmButton = (Button)findViewById(R.id.transfer_receiver_confirm_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if(userInfo != null){
					Intent intent = new Intent(TransferIdentityConfirmActivity.this, TransferScanActivity.class);
					intent.putExtra("USER_INFO", userInfo);
					intent.putExtra("DISPATCH_RECORD", dispatchRecord);
					startActivity(intent);
				}				
			}
		});
		
		setupActionBar();
		// Leftover rows mean an earlier transfer was not finished, so the user chooses between
		// resuming it and discarding it before any scan.
		if(checkListExists()){
			new AlertDialog.Builder(TransferIdentityConfirmActivity.this ).setTitle("未完成历史记录" )
			.setIcon(android.R.drawable. ic_menu_more )
			.setMessage("存在未完成的历史记录，是否继续未完成任务？" )
			.setPositiveButton( "是" , new DialogInterface.OnClickListener() {
			    @Override
			     public void onClick(DialogInterface dialog, int which) {
			    	// The id saved after the last successful lookup; clearList resets it.
			    	String peerIdString = getSharedPreferences("AD-", 0).getString("PEER_GUID", "");
					// Without a stored peer id the leftover rows cannot be resumed, so they are
					// discarded and a new scan starts, as on "否".
					if(peerIdString == null || peerIdString.isEmpty()){
						ToastUtil.show(mContext, "丢失接收方资料，请重新开始移交。");
						clearList();
						Intent openCameraIntent = new Intent(TransferIdentityConfirmActivity.this, CaptureActivity.class);
						startActivityForResult(openCameraIntent, 0);
					}
					else{
						// Resuming fetches the stored peer again and skips scanning entirely. It
						// reuses the dispatch record saved by onActivityResult instead of the
						// intent's record.
						TransferHelper.userInfo(TransferIdentityConfirmActivity.this.getApplication(), peerIdString, new ForgroundRequestListener<UserInfo>(TransferIdentityConfirmActivity.this, true, getString(R.string.common_please_wait)){

							@Override
							public void onRequestResult(final UserInfo result) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										userInfo = result;
										Intent intent = new Intent(TransferIdentityConfirmActivity.this, TransferSuccessActivity.class);
										intent.putExtra("USER_INFO", userInfo);
										intent.putExtra("DISPATCH_RECORD", (DispatchRecord) SysUtils.readObj("EXTERNAL_DISPATCH_RECORD"));
										startActivity(intent);
										
										// Finishing removes this screen, so going back from the
										// success screen does not return to identity confirmation.
										finish();
									}
								});
								
							}
						
					});
					}
					
			    }
			})
			.setNegativeButton( "否" , new DialogInterface.OnClickListener() {
			    @Override
			     public void onClick(DialogInterface dialog, int which) {
			    	// Declining wipes the leftover rows and the stored peer id, so the next scan
			    	// starts a fresh transfer.
			    	clearList();
			    	Intent openCameraIntent = new Intent(TransferIdentityConfirmActivity.this, CaptureActivity.class);
		            startActivityForResult(openCameraIntent, 0);
			    }
			})
			.create().show();
		}
		else{
			// With no leftover rows, scanning starts at once. The request code 0 is not checked in
			// onActivityResult.
			Intent openCameraIntent = new Intent(TransferIdentityConfirmActivity.this, CaptureActivity.class);
			startActivityForResult(openCameraIntent, 0);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		
		return true;
	}
	
	@Override
	protected void setupActionBar(){
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);		
		actionBar.setTitle("确认接收者身份");
		super.setupActionBar();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (resultCode == RESULT_OK) {
            // Scan data is read only on RESULT_OK.
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result_string");
            // A comma marks the long format: user id, dispatch id, moonsage, amount, semis, source
            // venue, destination venue. For example, "u1,d9,3,20,true,Farm A,Farm B" splits into
            // seven parts, while a code without commas is taken whole as the user id.
            if(result.contains(",")){
            	// -1 keeps trailing empty fields, so a code with an empty destination venue still
            	// has seven parts.
            	String[] arr = result.split(",", -1);
            	// Fewer than seven parts leave the fields untouched and skip the lookup.
            	if(arr.length < 7){
            		ToastUtil.show(mContext, "二维码格式错误，请重新扫描。");
            		return;
            	}
            	userIdString = arr[0];
            	dispatchIdString = arr[1];
            	dispatchMoonsageString = arr[2];
            	dispatchAmountString = arr[3];
            	dispatchSemisString = arr[4];
            	dispatchSourceString = arr[5];
            	dispatchDestinationString = arr[6];
            }
            else{
            	userIdString = result;
            }
            // The reply is applied on the UI thread because it updates views and can show dialogs.
            TransferHelper.userInfo(TransferIdentityConfirmActivity.this.getApplication(), userIdString, new ForgroundRequestListener<UserInfo>(TransferIdentityConfirmActivity.this, true, getString(R.string.common_please_wait)){

				@Override
				public void onRequestResult(final UserInfo result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							userInfo = result;
							// Verification runs before the peer id is saved and the details are
							// shown. A failed check disables the button, but the data is still
							// stored and displayed.
							verifyIdentity();
							String peerGuid = getSharedPreferences("AD-", 0).getString("PEER_GUID", "");
							// commit writes synchronously, so the id is in place before the resume
							// path could read it.
							getSharedPreferences("AD-", 0).edit().putString("PEER_GUID", result.getId()).commit();
							
							receiverText.setText(result.getName());
							titleText.setText(result.getTitle());
							pastureText.setText(result.getPasture());
							addressText.setText(result.getAddress());
							phoneText.setText(result.getPhoneWork());
							// Deleting before saving replaces any earlier record; the record saved
							// is the one after verifyIdentity, which may have been built from the
							// scan or reset to null.
							SysUtils.deleteObj("EXTERNAL_DISPATCH_RECORD");
							SysUtils.saveObj("EXTERNAL_DISPATCH_RECORD", dispatchRecord);
							
						}
					});
					
				}
			
		});
        }
        // Cancelling the scanner closes this screen, since there is no identity to confirm.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
	}
	
	/**
	 * True when at least one TransferCattle row exists; a SQLException is only printed, leaving
	 * the list empty so the result is false.
	 */
	private boolean checkListExists(){
		List<TransferCattle> list = new ArrayList<TransferCattle>();
		Dao<TransferCattle, Long> dao = DBHelper.getDAO(this.getApplicationContext(),
				TransferCattle.class);
		try {
			list = dao.queryForAll();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list != null && !list.isEmpty();
		
	}
	
	/**
	 * Deletes every TransferCattle row and stores an empty PEER_GUID, which the resume path treats
	 * as a missing peer.
	 */
	private void clearList(){
		Dao<TransferCattle, Long> dao = DBHelper.getDAO(this.getApplicationContext(),
				TransferCattle.class);
		try {
			dao.delete(dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		getSharedPreferences("AD-", 0).edit().putString("PEER_GUID", "").commit();
	}
	
	/**
	 * 验证双方身份：须恰有一方为押运员，且调度记录须与身份相符
	 */
	private void verifyIdentity(){
		// The scanned user's title decides the branch. Each failing case shows a dialog whose
		// button only closes it, and greys out and disables the confirm button.
		if (userInfo.getTitle().equals("押运员")) {
			// The scanned user holds the title and a record was already passed in, so both sides
			// would hold it.
			if (dispatchRecord != null) {
				new AlertDialog.Builder(TransferIdentityConfirmActivity.this).setTitle("身份验证错误")
				.setIcon(android.R.drawable.ic_menu_more)
				.setMessage("双方均为押运员")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).create().show();
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
				return;
			}
			else if (dispatchIdString == null) {
				new AlertDialog.Builder(TransferIdentityConfirmActivity.this).setTitle("记录丢失")
				.setIcon(android.R.drawable.ic_menu_more)
				.setMessage("接收方未提供调度记录")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).create().show();
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
				return;
			}
			else {
				// Builds the record from the scanned fields.
				dispatchRecord = new DispatchRecord();
				dispatchRecord.setId(dispatchIdString);
				// moonsage and amount must parse as integers, e.g. "3" and "20" give 3 and 20; a
				// value such as "3a" throws and drops the half-built record.
				try {
					dispatchRecord.setMoonsage(Integer.parseInt(dispatchMoonsageString));
					dispatchRecord.setAmount(Integer.parseInt(dispatchAmountString));
				} catch (NumberFormatException e) {
					dispatchRecord = null;
					new AlertDialog.Builder(TransferIdentityConfirmActivity.this).setTitle("身份验证错误")
					.setIcon(android.R.drawable.ic_menu_more)
					.setMessage("调度记录格式错误")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					}).create().show();
					confirmButton.setEnabled(false);
					confirmButton.setBackgroundColor(Color.GRAY);
					return;
				}
				// parseBoolean gives true only for "true" in any letter case; every other string,
				// including an empty one, gives false.
				dispatchRecord.setSemis(Boolean.parseBoolean(dispatchSemisString));
				dispatchRecord.setSourceVenue(dispatchSourceString);
				dispatchRecord.setDestinationVenue(dispatchDestinationString);
				
				String sourceString = dispatchRecord.getSourceVenue();
				String destinationString = dispatchRecord.getDestinationVenue();
				// Compares the venues with the local user's name and pasture stored in
				// preferences. The check fails only when neither venue equals either value; e.g.
				// source "Farm A", destination "Farm B" and a stored pasture "Farm B" pass. A
				// failure here keeps the built record.
				String senderName = getSharedPreferences("AD-", 0).getString("USER_INFO_NAME", "");
				String senderPasture = getSharedPreferences("AD-", 0).getString("USER_INFO_PASTURE", "");
				if (!sourceString.equals(senderName) && !sourceString.equals(senderPasture) && !destinationString.equals(senderName) && !destinationString.equals(senderPasture)) {
					new AlertDialog.Builder(TransferIdentityConfirmActivity.this).setTitle("身份验证错误")
					.setIcon(android.R.drawable.ic_menu_more)
					.setMessage("身份与调度记录不符")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					}).create().show();
					confirmButton.setEnabled(false);
					confirmButton.setBackgroundColor(Color.GRAY);
				}

			}
			
		} else {
			// Neither side holds the title: the scanned user does not, and no record was passed
			// in.
			if (dispatchRecord == null) {
				new AlertDialog.Builder(TransferIdentityConfirmActivity.this).setTitle("身份验证错误")
				.setIcon(android.R.drawable.ic_menu_more)
				.setMessage("双方均不是押运员")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).create().show();
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
				return;
			}

			// Same venue rule as above, but matched against the scanned user's name and pasture
			// instead of the stored local values.
			String sourceString = dispatchRecord.getSourceVenue();
			String destinationString = dispatchRecord.getDestinationVenue();
			String receiverName = userInfo.getName();
			String receiverPasture = userInfo.getPasture();
			if (!sourceString.equals(receiverName) && !sourceString.equals(receiverPasture) && !destinationString.equals(receiverName) && !destinationString.equals(receiverPasture)) {
				new AlertDialog.Builder(TransferIdentityConfirmActivity.this).setTitle("身份验证错误")
				.setIcon(android.R.drawable.ic_menu_more)
				.setMessage("身份与调度记录不符")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).create().show();
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
			}
		}
		
	}
	
}
