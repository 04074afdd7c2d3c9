/*
 * Confirms who receives an internal cattle transfer before cattle are scanned. On create it checks
 * the local InTransferCattle table; if rows remain, the user either resumes or discards them and
 * starts a QR scan in CaptureActivity. Resuming reloads the peer user whose id is stored under
 * PEER_GUID in the "AD-" preferences, then jumps to InTransferSuccessActivity with the dispatch
 * record saved by SysUtils. A scan result is split into a user id and optional dispatch fields,
 * the user is fetched, verifyIdentity runs, and the peer id and dispatch record are stored. The
 * confirm button opens InTransferScanActivity only after a user has been loaded.
 */
package com.android.meadow.app.intransfer;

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

public class InTransferIdentityConfirmActivity extends AppBaseActivity {
	private TextView receiverText;
	private TextView titleText;
	private TextView pastureText;
	private TextView addressText;
	private TextView phoneText;
	private Button confirmButton;
	/**
	 * Set only when a user lookup returns, and the confirm button does nothing while this is still
	 * null.
	 */
	private UserInfo userInfo;
	
	/**
	 * Comes from the DISPATCH_RECORD extra and may be null, which verifyIdentity treats as the
	 * case with no dispatch. verifyIdentity may replace it with a record built from the scanned
	 * fields.
	 */
	private DispatchRecord dispatchRecord = null;
	
	/**
	 * These hold the fields of the scanned code. The dispatch strings stay null unless a scan has
	 * at least seven comma-separated fields.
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
		setContentView(R.layout.activity_transfer_identity_confirm);
		
		dispatchRecord = (DispatchRecord) getIntent().getSerializableExtra("DISPATCH_RECORD");
		
		receiverText = (TextView)findViewById(R.id.transfer_receiver_text);
		titleText = (TextView)findViewById(R.id.transfer_title_text);
		pastureText = (TextView)findViewById(R.id.transfer_pasture_text);
		addressText = (TextView)findViewById(R.id.transfer_address_text);
		phoneText = (TextView)findViewById(R.id.transfer_phone_text);
		
		confirmButton = (Button)findViewById(R.id.transfer_receiver_confirm_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userInfo != null) {
					Intent intent = new Intent(InTransferIdentityConfirmActivity.this,
							InTransferScanActivity.class);
					
					intent.putExtra("USER_INFO", userInfo);
					intent.putExtra("DISPATCH_RECORD", dispatchRecord);
					startActivity(intent);
				}
			}
		});
		
		setupActionBar();
		// 判断是否存在历史记录
		boolean hasHistory = checkListExists();
		if (hasHistory) {
			// 弹出对话框
			new AlertDialog.Builder(this)
			.setTitle("未完成历史记录")
			.setIcon(android.R.drawable.ic_menu_more)
			.setMessage("存在未完成的历史记录，是否继续未完成任务？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 返回成功页面
					String adminPrefString = getSharedPreferences("AD-", 0).getString("PEER_GUID", "");
					if (adminPrefString == null || adminPrefString.isEmpty()) {
						ToastUtil.show(mContext, "丢失接收方资料，请重新开始移交。");
						clearList();
						// 启动扫描
						startActivityForResult(new Intent(InTransferIdentityConfirmActivity.this,
								CaptureActivity.class), 0);
						return;
					}
					
					// The peer is fetched again by its saved id so that the success screen gets a
					// fresh UserInfo.
					InTransferHelper.userInfo(
							getApplication(),
							adminPrefString,
							new ForgroundRequestListener<UserInfo>(
									InTransferIdentityConfirmActivity.this,
									true,
									getString(R.string.common_please_wait)) {
						@Override
						public void onRequestResult(final UserInfo result) {
				
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									userInfo = result;
									Intent intent = new Intent(InTransferIdentityConfirmActivity.this,
											InTransferSuccessActivity.class);
									
									intent.putExtra("USER_INFO", userInfo);
									// The record is read back from the copy that onActivityResult
									// saved under INTERNAL_DISPATCH_RECORD, not from this
									// activity's intent extra.
									intent.putExtra("DISPATCH_RECORD", (DispatchRecord) SysUtils.readObj("INTERNAL_DISPATCH_RECORD"));
									startActivity(intent);
									
									// Finishing here keeps Back on the success screen from
									// returning to this confirmation screen.
									finish();
								}
							});
						}
					});
				}
			})
			.setNegativeButton("否", new DialogInterface.OnClickListener() {
				// Choosing no drops the unfinished rows and resets PEER_GUID before a fresh scan
				// starts.
				public void onClick(DialogInterface dialog, int which) {
					// 清除未完成记录
					clearList();
					// 启动扫描
					Intent intent = new Intent(InTransferIdentityConfirmActivity.this,
							CaptureActivity.class);
					
					startActivityForResult(intent, 0);
				}
			}).create().show();
		} else {
			// 启动扫描
			startActivityForResult(new Intent(InTransferIdentityConfirmActivity.this,
					CaptureActivity.class),
					0);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		// Returns true for every item, so items other than home are consumed without doing
		// anything.
		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar ab = getActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setIcon(R.drawable.ad_icon_back);
		ab.setTitle("确认接收者身份");
		
		super.setupActionBar();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scan is started for a result here, with request code 0, so the request code is
		// not checked.
		if (resultCode == RESULT_OK) {
			String encoded = data.getExtras().getString("result_string");

			// 扫描结果: 用户ID[,调度ID,月龄,数量,是否半成品,来源,目的地]
			if (encoded.contains(",")) {
				// -1 keeps trailing empty fields, e.g. an empty destination venue.
				String[] splitted = encoded.split(",", -1);
				userIdString = splitted[0];
				// With fewer than seven fields, only the user id is taken. For example, "u1,d9"
				// sets userIdString to "u1", and the dispatch strings keep their earlier values,
				// which are null at first. "u1,d9,12,30,true,A," fills all seven fields, with an
				// empty destination.
				if (splitted.length >= 7) {
					dispatchIdString = splitted[1];	
					dispatchMoonsageString = splitted[2];	
					dispatchAmountString = splitted[3];	
					dispatchSemisString = splitted[4];	
					dispatchSourceString = splitted[5];	
					dispatchDestinationString = splitted[6];	
				}
			} else {
				userIdString = encoded;
			}
			
			InTransferHelper.userInfo(
					getApplication(),
					userIdString,
					new ForgroundRequestListener<UserInfo>(
							InTransferIdentityConfirmActivity.this,
							true,
							getString(R.string.common_please_wait)) {
				@Override
				public void onRequestResult(final UserInfo result) {
	
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// userInfo must be assigned before verifyIdentity, because
							// verifyIdentity reads the title, name and pasture from it.
							userInfo = result;
							
							verifyIdentity();
							
							String previous = getSharedPreferences("AD-", 0).getString("PEER_GUID", "");
							// PEER_GUID is what the resume path in onCreate reads back. commit
							// writes it synchronously.
							getSharedPreferences("AD-", 0).edit().putString("PEER_GUID", result.getId()).commit();
							
							receiverText.setText(result.getName());
							titleText.setText(result.getTitle());
							pastureText.setText(result.getPasture());
							addressText.setText(result.getAddress());
							phoneText.setText(result.getPhoneWork());
							
							// 保存调度记录
							SysUtils.deleteObj("INTERNAL_DISPATCH_RECORD");
							// verifyIdentity runs first, so the record saved here may be the one
							// it just built from the scanned fields. Deleting first replaces any
							// record left from an earlier transfer.
							SysUtils.saveObj("INTERNAL_DISPATCH_RECORD", dispatchRecord);
						}
					});
				}
			});
		}
		// Cancelling the scanner closes this screen as well, since nothing has been confirmed yet.
		if (resultCode == RESULT_CANCELED) {
			this.finish();
		}
	}
	
	/**
	 * If the query fails, the exception is only printed, and the empty list created first stays in
	 * place, so the result is false.
	 */
	private boolean checkListExists() {
		List<InTransferCattle> inTransferCattles = new ArrayList<InTransferCattle>();
		Dao<InTransferCattle, Object> dao = DBHelper.getDAO(getApplicationContext(), InTransferCattle.class);
		try {
			inTransferCattles = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return inTransferCattles != null && !inTransferCattles.isEmpty();
	}
	
	/**
	 * Removes every InTransferCattle row and blanks PEER_GUID. A failed delete is only printed,
	 * and the preference is reset anyway.
	 */
	private void clearList() {
		Dao<InTransferCattle, Object> dao = DBHelper.getDAO(getApplicationContext(), InTransferCattle.class);
		try {
			dao.delete(dao.queryForAll()); 
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		// 重置接收方标识
		String null_ = "";
		getSharedPreferences("AD-", 0).edit().putString("PEER_GUID", null_).commit();
	}
	
	/**
	 * Checks the scanned user against the dispatch record in four cases, chosen by whether the
	 * user's title equals the fixed title tested first and whether a record exists. Each failure
	 * shows a dialog, then disables and greys the confirm button. Nothing in this class enables it
	 * again, so the user must leave the screen.
	 */
	private void verifyIdentity() {
		if (!userInfo.getTitle().equals("押运员")) {
			if (dispatchRecord == null) {
				// Without a record, the scanned user must belong to the same pasture as the local
				// user, which is read from USER_INFO_PASTURE.
				if (!getSharedPreferences("AD-", 0).getString("USER_INFO_PASTURE", "").equals(userInfo.getPasture())) {
					new AlertDialog.Builder(this)
					.setTitle("身份验证错误")
					.setIcon(android.R.drawable.ic_menu_more)
					.setMessage("无调度记录移交需在同一牛场")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
					
					confirmButton.setEnabled(false);
					confirmButton.setBackgroundColor(Color.GRAY);
				}
			} else {
				String dispatchSource = dispatchRecord.getSourceVenue();
				String dispatchDestination = dispatchRecord.getDestinationVenue();
				
				String userName = userInfo.getName();
				String pastureName = userInfo.getPasture();
				
				// The scanned user's name or pasture must equal the source or the destination
				// venue. For example, source "A" and destination "B" pass for a user whose pasture
				// is "B".
				if (dispatchSource.equals(userName) ||
						dispatchSource.equals(pastureName) ||
						dispatchDestination.equals(userName) ||
						dispatchDestination.equals(pastureName)) {
					// ok
				} else {
					new AlertDialog.Builder(this)
					.setTitle("身份验证错误")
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
		} else {
			// When the scanned user has that title and a record already exists, both sides hold
			// the role, so the pairing is rejected.
			if (dispatchRecord != null) {
				// 提示双方均为押运员
				new AlertDialog.Builder(this)
				.setTitle("身份验证错误")
				.setIcon(android.R.drawable.ic_menu_more)
				.setMessage("双方均为押运员")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
				
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
			} else {
				// dispatchIdString is null only when the scan had fewer than seven fields, so no
				// dispatch data came with it.
				if (dispatchIdString == null) {
					// 提示接收方未提供调度记录
					new AlertDialog.Builder(this)
					.setTitle("记录丢失")
					.setIcon(android.R.drawable.ic_menu_more)
					.setMessage("接收方未提供调度记录")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
					
					confirmButton.setEnabled(false);
					confirmButton.setBackgroundColor(Color.GRAY);
				} else {
					int moonsage;
					int amount;
					try {
						// Both counts must be integer text. "12" parses, while an empty field
						// throws, shows the format dialog and returns before any record is built.
						moonsage = Integer.parseInt(dispatchMoonsageString);
						amount = Integer.parseInt(dispatchAmountString);
					} catch (NumberFormatException e) {
						new AlertDialog.Builder(this)
						.setTitle("记录丢失")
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
					// Builds the record from the scanned fields. Boolean.parseBoolean yields true
					// only for "true" in any letter case, so any other text means false.
					dispatchRecord = new DispatchRecord();
					dispatchRecord.setId(dispatchIdString);
					dispatchRecord.setMoonsage(moonsage);
					dispatchRecord.setAmount(amount);
					dispatchRecord.setSemis(Boolean.parseBoolean(dispatchSemisString));
					dispatchRecord.setSourceVenue(dispatchSourceString);
					dispatchRecord.setDestinationVenue(dispatchDestinationString);
					
					String dispatchSource = dispatchRecord.getSourceVenue();
					String dispatchDestination = dispatchRecord.getDestinationVenue();	
					
					// In this branch the local user's stored name and pasture are matched against
					// the venues, not the scanned user's, because the dispatch data came from the
					// scan.
					String userName = getSharedPreferences("AD-", 0).getString("USER_INFO_NAME", "");
					String pastureName = getSharedPreferences("AD-", 0).getString("USER_INFO_PASTURE", "");
					
					if (dispatchSource.equals(userName) ||
							dispatchSource.equals(pastureName) ||
							dispatchDestination.equals(userName) ||
							dispatchDestination.equals(pastureName)) {
						// ok
					} else {
						new AlertDialog.Builder(this)
						.setTitle("身份验证错误")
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
}
