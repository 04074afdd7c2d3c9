/*
 * Last step of a transfer: builds one TransferBatch from every TransferCattle row in the local
 * table. It adds the receiver from USER_INFO, the dispatch id from DISPATCH_RECORD and the sender
 * name from preferences. The user must photograph a receipt; the camera writes into a
 * timestamp-named file, which onActivityResult compresses and uploads. The server's returned name
 * becomes the batch file, and only then does the end button send the batch. On success, the local
 * rows and the stored EXTERNAL_DISPATCH_RECORD are removed and TransferFinishActivity replaces
 * this screen.
 */
package com.android.meadow.app.transfer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.Constants;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.UploadHelper;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.TransferBatch;
import com.android.meadow.app.data.TransferRecord;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.SysUtils;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TransferEndActivity extends AppBaseActivity {

	private UserInfo userInfo;
	private DispatchRecord dispatchRecord;

	private TextView fromName;
	private TextView toName;
	private TextView countText;

	private Button endButton = null;
	private ImageButton photoImageButton;

	private File photo = null;
	/**
	 * Filled once in setTransferBatch. Its file stays null until an upload succeeds.
	 */
	private TransferBatch transferBatch = new TransferBatch();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_end);

		userInfo = (UserInfo) getIntent().getSerializableExtra("USER_INFO");
		dispatchRecord = (DispatchRecord) getIntent().getSerializableExtra("DISPATCH_RECORD");
		
		fromName = (TextView)findViewById(R.id.transfer_end_from);
		toName = (TextView)findViewById(R.id.transfer_end_to);
		countText = (TextView)findViewById(R.id.transfer_count);
		
		// Must run before the labels are set, because they read from the batch. It needs userInfo
		// and dispatchRecord to be non-null.
		setTransferBatch();

		fromName.setText(transferBatch.getTransferName());
		toName.setText(transferBatch.getReceiveName());
		// The count is the number of rows read; for example, 3 rows show "3头".
		countText.setText(transferBatch.getCount()+"头");
		
		endButton = (Button) findViewById(R.id.transfer_end_button);
		endButton.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onClick(View v) {
				// The file is set only in the upload callback, so a photo that was taken but not
				// uploaded still blocks sending.
				if (transferBatch.getFile() == null) {// 若未上传照片，显示提示
					Toast.makeText(getApplicationContext(), "请提交凭证照片",
							Toast.LENGTH_LONG).show();
					return;
				}

				// 发行移交
				boolean isEscort = !getSharedPreferences("AD-", Context.MODE_PRIVATE).getString("USER_INFO_TITLE", "").equals("押运员");
				// The flag passed here is true when the stored title is anything other than "押运员",
				// including when no title is stored.
				TransferHelper.transferBatch(getApplication(), transferBatch,isEscort ,
						new ForgroundRequestListener<Map>(TransferEndActivity.this ,true, getString(R.string.common_please_wait)) {
							@Override
							public void onRequestResult(Map result) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Local rows are deleted only after the server returns a
										// result, so a send that never returns leaves them for the
										// list screen's resume dialog.
										clearList();
										Intent intent = new Intent(
												TransferEndActivity.this,
												TransferFinishActivity.class);
										startActivity(intent);
										finish();
									}
								});

							}
						});

			}
		});

		Button photo_button = (Button) findViewById(R.id.transfer_photo_button);
		photo_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// No photo is taken unless the image cache directory already exists.
				if (!new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE)
						.exists()) {// 若无sd卡，提示正常使用
					ToastUtil.show(getBaseContext(), "请先安装好SD卡");
					return;
				}

				// Naming the file by the current milliseconds gives each shot its own file. A
				// failed createNewFile is only logged, and the camera is still started.
				photo = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE
						+ new Date().getTime() + ".png");// 对每一个上传文件命名
				try {
					photo.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");// 用户拍照
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));// 设置输出位置
				// onActivityResult matches on request code 1.
				startActivityForResult(intent, 1);// 用result必须实现onActivityResult
			}
		});

		photoImageButton = (ImageButton) findViewById(R.id.transfer_btn_photo);
		photoImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);// 从中心开始撑起图片，不拉伸
		photoImageButton.setOnClickListener(new OnClickListener() {// 点击查看图片模式
					@Override
					public void onClick(View v) {

						// photo is assigned as soon as the camera is launched, not when it
						// returns, so the preview can also open for a shot that was cancelled.
						if (photo == null) {
							return;
						}
						ImageView iv = new ImageView(TransferEndActivity.this);
						iv.setImageBitmap(ImageHelper.createImage(photo
								.toString()));
						new AlertDialog.Builder(TransferEndActivity.this)
								.setTitle("凭证照片")
								.setIcon(android.R.drawable.ic_menu_more)
								.setPositiveButton("确定", null).setView(iv).create()
								.show();
					}
				});
		
		setupActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			this.finish();
			break;

		default:
			break;
		}
		return true;
	}
	
	@Override
	protected void setupActionBar() {
		ActionBar bar = getActionBar();
		bar.setHomeButtonEnabled(true);
		bar.setIcon(R.drawable.ad_icon_back);
		bar.setTitle("批次信息");
		super.setupActionBar();
	}

	// 当用户拍照完成后调用
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled capture is ignored, leaving any earlier uploaded file in the batch.
		if (requestCode == 1 && resultCode == RESULT_OK) {// 成功返回保存图片，并显示图标

			// If compression reports failure, nothing is uploaded and the user has to retake the
			// photo.
			if (!ImageHelper.saveCompressBitmap(photo)) {
				Toast.makeText(getApplicationContext(), "图片压缩失败，请重新拍照！",
						Toast.LENGTH_LONG).show();
				return;
			}
			UploadHelper.upload(this, photo.getName(), photo,
					new ForgroundRequestListener<String[]>(this, true, getString(R.string.common_please_wait)) {

						@Override
						public void onRequestResult(String[] result) {

							// Only the first element of the upload result is used, as the batch's
							// file name.
							final String file = result[0];

							// The file is set before switching to the UI thread, so the batch is
							// ready as soon as the callback runs.
							transferBatch.setFile(file);

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.show(TransferEndActivity.this.mContext, "上传成功");

									// The button shows a thumbnail decoded at 40 by 40, not the
									// full image.
									Bitmap bitmap = ImageHelper
											.decodeSmallBitmapFromFile(
													photo.toString(), 40, 40);

									photoImageButton.setImageBitmap(bitmap);

								}
							});

						}
					});

		}

	}

	private void setTransferBatch() {



		Dao<TransferCattle, Integer> listmodel;
		List<TransferCattle> list = new ArrayList<TransferCattle>();
		listmodel = DBHelper.getDAO(getApplicationContext(),
				TransferCattle.class);
		try {
			// If the query throws, the empty list is kept and the batch gets no cattle and a count
			// of 0.
			list = listmodel.queryForAll();// 读取所有记录
		} catch (SQLException e) {
			e.printStackTrace();
		}

		List<TransferRecord> transferRecords = new ArrayList<TransferRecord>();

		for (TransferCattle cattle : list) {
			TransferRecord transferRecord = new TransferRecord();
			transferRecord.setRfid(cattle.getRfid());
			transferRecord.setRemark(cattle.getRemark());
			transferRecords.add(transferRecord);
		}

		transferBatch.setCattles(transferRecords);
		transferBatch.setCount(list.size());
		transferBatch.setReceiveName(userInfo.getName());
		transferBatch.setReceiver(userInfo.getUsername());
		transferBatch.setDispatch(dispatchRecord.getId());
		String name = getSharedPreferences("AD-", Context.MODE_PRIVATE)
				.getString("USER_INFO_NAME", "");
		transferBatch.setTransferName(name);

	}
	
	private void clearList() {

		Dao<TransferCattle, Integer> listmodel;
		List<TransferCattle> list;
		listmodel = DBHelper.getDAO(getApplicationContext(), TransferCattle.class);

		try {
			list = listmodel.queryForAll();// 删除所有记录
			listmodel.delete(list);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Also removes the saved dispatch record, so the list screen has nothing left to resume.
		SysUtils.deleteObj("EXTERNAL_DISPATCH_RECORD");
	}
}
