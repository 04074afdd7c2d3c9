/*
 * Entry screen of the transfer flow, which first looks for leftover TransferCattle rows in the
 * local database. If rows exist, a dialog offers to resume or to discard them. Resuming fetches
 * the peer user by the stored PEER_GUID and jumps to TransferSuccessActivity with the dispatch
 * record kept by SysUtils. Discarding, or finding no rows, leads to routeByTitle. That method
 * loads the dispatch list from the server only for the title "押运员" and otherwise hands off to
 * TransferIdentityConfirmActivity. Tapping a dispatch opens identity confirmation with that
 * record, and the refresh item reloads the list. State is shared with other screens through the
 * "AD-" preferences and the TransferCattle table.
 */
package com.android.meadow.app.transfer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DispatchBatch;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.SysUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 押运员的转移第一步，显示调度列表，点击进入身份确认
 */
public class TransferDispatchListActivity extends AppBaseActivity {

	private ListView mListView;
	private DispatchRecordListAdapter adapter;
	private DispatchBatch dispatchBatch;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_dispatch_list);
		
		setupActionBar();

		mListView = (ListView) findViewById(R.id.transfer_dispatch_list);
		adapter = new DispatchRecordListAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter holds the DispatchRecord items filled in by requestDispatchRecord.
				// Only the record is passed on; USER_INFO is not sent from here.
				DispatchRecord dr = (DispatchRecord) adapter.getItem(position);
				Intent intent = new Intent();// 调度信息传递到下一个Activity，实现业务逻辑
				intent.putExtra("DISPATCH_RECORD", dr);
				intent.setClass(TransferDispatchListActivity.this,
						TransferIdentityConfirmActivity.class);
				startActivity(intent);
			}
		});

		// 是否还有还未提交的dispatch比对结果
		if (checkListExists()) {

			// Routing waits for the user's choice in this dialog, so nothing is loaded until a
			// button is picked.
			new AlertDialog.Builder(this)
					.setTitle("未完成历史记录")
					.setIcon(android.R.drawable.ic_menu_more)
					.setMessage("存在未完成的历史记录，是否继续未完成任务？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									SharedPreferences sp = getSharedPreferences(
											"AD-", Context.MODE_PRIVATE);
									String peerGuid = sp.getString("PEER_GUID",
											"");
									// A blank PEER_GUID is what clearList leaves behind, so it
									// counts as missing peer data.
									if (peerGuid != null
											&& !peerGuid.isEmpty()) {

										TransferHelper
												.userInfo(
														getApplication(),
														peerGuid,
														new ForgroundRequestListener<UserInfo>(
																TransferDispatchListActivity.this,
																true,
																getString(R.string.common_please_wait)) {

															@Override
															public void onRequestResult(
																	final UserInfo info) {
																// The result is moved onto the UI thread before the
																// next screen is started and this one finishes.
																runOnUiThread(new Runnable() {

																	@Override
																	public void run() {

																		userInfo = info;
																		Intent intent;
																		
																		// On this path the dispatch record comes from
																		// SysUtils storage under EXTERNAL_DISPATCH_RECORD,
																		// because the dispatch list has not been loaded.
																		DispatchRecord dRecord = (DispatchRecord) SysUtils.readObj("EXTERNAL_DISPATCH_RECORD");

																		intent = new Intent(
																				TransferDispatchListActivity.this,
																				TransferSuccessActivity.class);
																		intent.putExtra(
																				"USER_INFO",
																				userInfo);
																		intent.putExtra(
																				"DISPATCH_RECORD",
																				dRecord);
																		startActivity(intent);
																		TransferDispatchListActivity.this
																				.finish();
																	}
																});
															}
														});

									} else {
										Toast.makeText(
												getApplicationContext(),
												"丢失接收方资料，请重新开始移交。",
												Toast.LENGTH_LONG).show();
										// The stale rows and PEER_GUID are wiped before routing,
										// so the next launch does not offer to resume again.
										clearList();
										routeByTitle();
									}

								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 未完成还未提交的 clear list
									clearList();
									routeByTitle();
								}
							}).create().show();

		} else {

			routeByTitle();
		}
	}

	/**
	 * Goes on by the stored title: only "押运员" loads the dispatch list. Other titles go to
	 * identity confirmation and this screen finishes.
	 */
	private void routeByTitle() {
		SharedPreferences sp = getSharedPreferences("AD-", Context.MODE_PRIVATE);
		// 开始请求
		if (sp.getString("USER_INFO_TITLE", "").equals("押运员")) {
			requestDispatchRecord();
		} else {
			// The identity screen gets no extras on this path, and finish removes this screen from
			// the back stack.
			Intent intent = new Intent(TransferDispatchListActivity.this,
					TransferIdentityConfirmActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 建立AB选项菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_next_menu, menu);
		MenuItem nextVersion = menu.findItem(R.id.menu_next);
		nextVersion.setIcon(R.drawable.icon_refresh);
		return true;
	}

	/**
	 * 
	 * 为actionBar按钮设置动作
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			this.finish();
			break;
		case R.id.menu_next:
			refresh();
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
		// The title is the stored user name followed by a fixed suffix. With no name stored, it is
		// the suffix alone.
		bar.setTitle(getSharedPreferences("AD-", Context.MODE_PRIVATE)
				.getString("USER_INFO_NAME", "") + "的押运任务");
		titleOffset = 45;
		super.setupActionBar();
	}

	private void requestDispatchRecord() {
		/**
		 * 请求调度列表
		 */
		TransferHelper.dispatchList(getApplication(),
				new ForgroundRequestListener<DispatchBatch>(
						TransferDispatchListActivity.this, true,
						getString(R.string.common_please_wait)) {

					@Override
					public void onRequestResult(final DispatchBatch result) {// fill
																				// to
																				// listview
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dispatchBatch = result;
								// A null batch, null items and an empty list all show the same
								// dialog. The adapter keeps what it held before, so a refresh that
								// finds nothing leaves the old rows on screen.
								if ( dispatchBatch == null
										|| dispatchBatch.getItems() == null
										|| dispatchBatch.getItems().isEmpty()) {
									
									new AlertDialog.Builder(
													TransferDispatchListActivity.this)
											.setTitle("无调度记录")
											.setIcon(
													android.R.drawable.ic_menu_more)
											.setMessage("未查询到任何调度记录")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
														}
													}).create().show();

								} else {

									// Clearing first makes a refresh replace the rows instead of
									// appending duplicates.
									adapter.getRecordList().clear();// 切换时先清空list
									adapter.getRecordList().addAll(
											result.getItems());
									adapter.notifyDataSetChanged();
								}
							}
						});
					}
				});
	}

	private void refresh() {
		requestDispatchRecord();
	}

	/**
	 * Returns true when at least one TransferCattle row exists. If the query throws, the empty
	 * list created above is kept, so the answer is false.
	 */
	private boolean checkListExists() {

		Dao<TransferCattle, Integer> listmodel;
		List<TransferCattle> list = new ArrayList<TransferCattle>();
		listmodel = DBHelper.getDAO(getApplicationContext(),
				TransferCattle.class);

		try {
			list = listmodel.queryForAll();// 检查是否存在记录
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (list == null || list.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	private void clearList() {

		Dao<TransferCattle, Integer> listmodel;
		List<TransferCattle> list;
		listmodel = DBHelper.getDAO(getApplicationContext(),
				TransferCattle.class);

		try {
			// Queries every row and then deletes that list. On SQLException nothing is deleted,
			// but PEER_GUID is still blanked below.
			list = listmodel.queryForAll();// 删除所有记录
			listmodel.delete(list);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		SharedPreferences pre = getSharedPreferences("AD-",
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the blank value is already stored when routeByTitle
		// runs.
		pre.edit().putString("PEER_GUID", "").commit();

	}
}
