/*
 * Confirms who receives a batch of tagged cattle, collects a proof photo and submits the transfer.
 * On creation it opens a QR scanner; the scanned text gives a user id and, optionally, six
 * dispatch fields. The user is then fetched, checked against the dispatch record by
 * verifyIdentity, shown on screen, and written into transferBatch. A camera photo is compressed
 * and uploaded, and the returned file name is also set on transferBatch, which the confirm button
 * needs before it submits. The result callbacks in onActivityResult fill transferBatch, userInfo,
 * dispatchRecord and the dispatch strings that the other methods read.
 */
package com.android.meadow.app.quicktransfer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.meadow.Constants;
import com.android.meadow.app.R;
import com.android.meadow.app.UploadHelper;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.TransferBatch;
import com.android.meadow.app.data.TransferRecord;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class QuickTransferIdentityConfirmActivity extends AppBaseActivity {
	private Button confirmButton;
	private ImageButton photoImageButton;
	/**
	 * File the camera writes into. It stays null until the photo button is pressed, and the
	 * preview button does nothing while it is null.
	 */
	private File photo = null;
	private UserInfo userInfo;
	/**
	 * Replaced in onCreate by the "rfid" list from the intent; each entry becomes one
	 * TransferRecord.
	 */
	private ArrayList<String> rfidList = new ArrayList<String>();
	private TextView receiverText;
	private TextView titleText;
	private TextView pastureText;
	private TextView addressText;
	private TextView phoneText;
	/**
	 * Collects the receiver, cattle records, dispatch id and uploaded file name, and is submitted
	 * as it stands.
	 */
	private TransferBatch transferBatch = new TransferBatch();
	/**
	 * Taken from the intent, so it is null when the caller passed no dispatch record.
	 * verifyIdentity may build one from the scanned fields instead.
	 */
	private DispatchRecord dispatchRecord = null;
	private String userIdString = null;
	/**
	 * These dispatch strings stay null unless the scanned text splits into at least seven
	 * comma-separated parts.
	 */
	private String dispatchIdString = null;
	private String dispatchMoonsageString = null;
	private String dispatchAmountString = null;
	private String dispatchSemisString = null;
	private String dispatchSourceString = null;
	private String dispatchDestinationString = null;
	private List<Map<String, Object>> pathList = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_transfer_identity_confirm);
		dispatchRecord = (DispatchRecord) getIntent().getSerializableExtra("DISPATCH_RECORD");
		rfidList = getIntent().getExtras().getStringArrayList("rfid");

		receiverText = (TextView) findViewById(R.id.transfer_receiver_text);
		titleText = (TextView) findViewById(R.id.transfer_title_text);
		pastureText = (TextView) findViewById(R.id.transfer_pasture_text);
		addressText = (TextView) findViewById(R.id.transfer_address_text);
		phoneText = (TextView) findViewById(R.id.transfer_phone_text);

		confirmButton = (Button) findViewById(R.id.transfer_receiver_confirm_button);
		confirmButton.setText("确认移交");
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file name is set only by the upload callback, so this blocks submitting
				// before a photo has been uploaded. verifyIdentity may also have disabled this
				// button.
				if (transferBatch.getFile() == null) {
					ToastUtil.show(mContext, "请提交凭证照片！");
					return;
				}
				if (userInfo != null) {
					submitTransferBatch();
				}
			}
		});

		Button photoButton = (Button) findViewById(R.id.transfer_btn_take_photo);
		photoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String IMAGE_CACHE = Constants.ImageLoader.IMAGE_ENGINE_CACHE;
				if (!new File(IMAGE_CACHE).exists()) {
					ToastUtil.show(getBaseContext(), "请先安装好SD卡");
					return;
				}
				// The name is appended straight to the cache path, so that path string must end
				// with a separator for the file to land inside it.
				photo = new File(IMAGE_CACHE + new Date().getTime() + ".png");

				try {
					// A failure here is only printed, and the camera is still launched with this
					// file as output.
					photo.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定存储路径，这样就可以保存原图了
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				// Request code 1 sends the result to the photo branch of onActivityResult.
				startActivityForResult(intent, 1);
			}
		});

		photoImageButton = (ImageButton) findViewById(R.id.transfer_btn_photo);
		photoImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
		photoImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (photo == null) {
					return;
				}
				ImageView imageView = new ImageView(
						QuickTransferIdentityConfirmActivity.this);
				imageView.setImageBitmap(ImageHelper.createImage(photo
						.toString()));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						QuickTransferIdentityConfirmActivity.this);
				builder.setTitle("凭证照片").setIcon(android.R.drawable.ic_menu_more)
						.setPositiveButton("确定", null).setView(imageView)
						.create().show();
			}

		});

		setupActionBar();
		// Request code 0 sends the scan to the identity branch of onActivityResult. Cancelling the
		// scanner returns result code 0, which closes this screen.
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		// Returns true for every item, not only for the home button.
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
		// 处理ZXing二维码扫描结果
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result_string");
			// Example: "u1,d9,3,12,true,A,B" gives user u1, dispatch id d9, moonsage "3", amount
			// "12", semis "true", source A and destination B. With limit -1, trailing empty fields
			// are kept, so "u1,,,,,," still has seven parts. Text such as "u1,d9" sets only the
			// user id.
			if (result.contains(",")) {
				String[] args = result.split(",", -1);
				userIdString = args.length > 0 ? args[0] : "";
				if (args.length >= 7) {
					dispatchIdString = args[1];
					dispatchMoonsageString = args[2];
					dispatchAmountString = args[3];
					dispatchSemisString = args[4];
					dispatchSourceString = args[5];
					dispatchDestinationString = args[6];
				}
			} else {
				userIdString = result;
			}
			// The result is applied inside runOnUiThread because it updates views and shows
			// dialogs.
			QuickTransferHelper.userInfo(getApplication(), userIdString,
					new ForgroundRequestListener<UserInfo>(this, true,
							getString(R.string.common_please_wait)) {
						@Override
						public void onRequestResult(final UserInfo result) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									userInfo = result;
									// verifyIdentity runs before setTransferBatch because it may
									// build dispatchRecord from the scanned fields, and
									// setTransferBatch copies that record's id. setTransferBatch
									// still runs when verification fails, but the confirm button
									// is then disabled.
									verifyIdentity();
									String receiverId = getSharedPreferences(
											"AD-", Context.MODE_PRIVATE)
											.getString("PEER_GUID", "");
									// Overwrites PEER_GUID with the scanned user's id; commit
									// writes synchronously.
									getSharedPreferences("AD-",
											Context.MODE_PRIVATE)
											.edit()
											.putString("PEER_GUID",
													result.getId()).commit();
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

		// 处理拍照结果
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// The photo is compressed in place. On failure the method returns before uploading, so
			// the batch file stays unset and confirm keeps refusing.
			boolean compressFlag = ImageHelper.saveCompressBitmap(photo);
			if (!compressFlag) {
				ToastUtil.show(mContext, "图片压缩失败，请重新拍照！");
				return;
			}
			UploadHelper.upload(this, photo.getName(), photo,
					new ForgroundRequestListener<String[]>(this, true,
							getString(R.string.common_please_wait)) {
						@Override
						public void onRequestResult(String[] result) {
							// The first element is the server-side file name. That name, not the
							// local path, is what the batch carries.
							String newfileName = result[0];
							transferBatch.setFile(newfileName);

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.show(mContext, "上传成功");
									// The 40x40 thumbnail is decoded from the local file, not from
									// the uploaded copy.
									Bitmap bitmap = ImageHelper
											.decodeSmallBitmapFromFile(
													photo.toString(), 40, 40);
									photoImageButton.setImageBitmap(bitmap);
								}
							});
						}
					});

		}
		// Result code 0 is RESULT_CANCELED, so cancelling either the scanner or the camera closes
		// this screen.
		if (resultCode == 0) {
			this.finish();
		}
	}

	/**
	 * Builds one TransferRecord per tag with only its rfid set, and replaces any earlier cattle
	 * list. It needs a non-null userInfo. A dispatch id is added only when dispatchRecord exists.
	 */
	private void setTransferBatch() {
		List<TransferRecord> cattles = new ArrayList<TransferRecord>();
		for (String rfid : rfidList) {
			TransferRecord cattle = new TransferRecord();
			cattle.setRfid(rfid);
			cattles.add(cattle);
		}
		transferBatch.setReceiver(userInfo.getUsername());
		transferBatch.setCattles(cattles);
		if (dispatchRecord != null) {
			transferBatch.setDispatch(dispatchRecord.getId());
		}
	}

	private void submitTransferBatch() {
		// A receiver signature is skipped only when the logged-in user's stored title is 押运员. On
		// success the finish screen is opened and this one is closed.
		boolean needReceiverSign = !getSharedPreferences("AD-",
				Context.MODE_PRIVATE).getString("USER_INFO_TITLE", "")
				.equals("押运员");
		QuickTransferHelper.transferBatch(getApplication(), transferBatch,
				needReceiverSign, new ForgroundRequestListener<Map>(this, true,
						getString(R.string.common_please_wait)) {
					@Override
					public void onRequestResult(Map result) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(
										QuickTransferIdentityConfirmActivity.this,
										QuickTransferFinishActivity.class);
								startActivity(intent);
								finish();
							}
						});
					}
				});
	}

	/**
	 * Requires exactly one side of the handover to carry the title 押运员, and requires the dispatch
	 * venues to match the other side's name or pasture. Each failure shows a dialog, then disables
	 * and greys out the confirm button. Nothing here enables it again, so a failed check blocks
	 * submitting for the rest of this screen's life.
	 */
	private void verifyIdentity() {
		if (userInfo.getTitle().equals("押运员")) { // 若为押运员
			if (dispatchRecord != null) { // 且调度记录存在
				// 双方均为押运员
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("身份验证错误")
						.setIcon(android.R.drawable.ic_menu_more)
						.setMessage("双方均为押运员")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										return;
									}
								}).create().show();
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
				return;
			}
			// The id is null when the scan had fewer than seven comma-separated parts.
			if (dispatchIdString == null) {
				// 调度记录丢失
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("记录丢失")
						.setIcon(android.R.drawable.ic_menu_more)
						.setMessage("接收方未提供调度记录")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										return;
									}
								}).create().show();
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
				return;
			}
			dispatchRecord = new DispatchRecord();
			dispatchRecord.setId(dispatchIdString);
			try {
				// "3" parses to 3, while "x" or an empty string throws. The record is then reset
				// to null, so setTransferBatch adds no dispatch id.
				dispatchRecord.setMoonsage(Integer.parseInt(dispatchMoonsageString));
				dispatchRecord.setAmount(Integer.parseInt(dispatchAmountString));
			} catch (NumberFormatException e) {
				dispatchRecord = null;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("身份验证错误")
						.setIcon(android.R.drawable.ic_menu_more)
						.setMessage("调度记录格式错误")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										return;
									}
								}).create().show();
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
				return;
			}
			// parseBoolean gives true only for "true" in any letter case; any other text,
			// including null, gives false.
			dispatchRecord.setSemis(Boolean.parseBoolean(dispatchSemisString));
			dispatchRecord.setSourceVenue(dispatchSourceString);
			dispatchRecord.setDestinationVenue(dispatchDestinationString);

			String dispatchSource = dispatchRecord.getSourceVenue();
			String dispatchDestination = dispatchRecord.getDestinationVenue();
			String venueName = getSharedPreferences("AD-", Context.MODE_PRIVATE)
					.getString("USER_INFO_NAME", "");
			String venuePasture = getSharedPreferences("AD-",
					Context.MODE_PRIVATE).getString("USER_INFO_PASTURE", "");
			// The check passes if either venue matches either local value. Example: source "A",
			// destination "B" and a stored name of "B" pass because the destination matches the
			// name.
			if (!dispatchSource.equals(venueName)
					&& !dispatchSource.equals(venuePasture)
					&& !dispatchDestination.equals(venueName)
					&& !dispatchDestination.equals(venuePasture)) {
				// 调度记录不符
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("身份验证错误")
						.setIcon(android.R.drawable.ic_menu_more)
						.setMessage("身份与调度记录不符")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										return;
									}
								}).create().show();
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
				return;
			}
		} else { // 若非押运员
			if (dispatchRecord == null) {
				// 双方均不是押运员
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("身份验证错误")
						.setIcon(android.R.drawable.ic_menu_more)
						.setMessage("双方均不是押运员")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										return;
									}
								}).create().show();
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
				return;
			}
			String dispatchSource = dispatchRecord.getSourceVenue();
			String dispatchDestination = dispatchRecord.getDestinationVenue();
			// In this branch the venues are compared with the scanned user's name and pasture
			// rather than the stored local values.
			String venueName = userInfo.getName();
			String venuePasture = userInfo.getPasture();
			if (!dispatchSource.equals(venueName)
					&& !dispatchSource.equals(venuePasture)
					&& !dispatchDestination.equals(venueName)
					&& !dispatchDestination.equals(venuePasture)) {
				// 调度记录不符
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("身份验证错误")
						.setIcon(android.R.drawable.ic_menu_more)
						.setMessage("身份与调度记录不符")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										return;
									}
								}).create().show();
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundColor(Color.GRAY);
				return;
			}
		}
	}
}
