/*
 * Opens an internal transfer by first offering to resume an unfinished one saved in the local
 * database. When InTransferCattle rows exist, a dialog lets the user resume or discard them.
 * Resuming fetches the peer user by the stored "PEER_GUID" and jumps to InTransferSuccessActivity
 * with the saved dispatch record. Otherwise routeByTitle sends a user whose stored title is "押运员"
 * to the server-loaded dispatch list, and any other user straight to
 * InTransferIdentityConfirmActivity. Tapping a list row opens identity confirmation with that
 * record, and the refresh menu item reloads the list.
 */
package com.android.meadow.app.intransfer;

import android.app.ActionBar;
import android.app.AlertDialog;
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
import com.android.meadow.app.transfer.DispatchRecordListAdapter;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.SysUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InTransferDispatchListActivity extends AppBaseActivity {
	/**
	 * Holds the rows shown in mListView; requestDispatchRecord replaces its list contents in
	 * place.
	 */
	private DispatchRecordListAdapter adapter;
	private ListView mListView;
	private UserInfo userInfo;
	private DispatchBatch dispatchBatch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_transfer_dispatch_list);
		setupActionBar();
		mListView = (ListView) findViewById(R.id.transfer_dispatch_list);
		adapter = new DispatchRecordListAdapter(InTransferDispatchListActivity.this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's DispatchRecord is the only extra passed on; no user info is sent from
				// here.
				DispatchRecord record = (DispatchRecord) adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("DISPATCH_RECORD", record);
				intent.setClass(InTransferDispatchListActivity.this, InTransferIdentityConfirmActivity.class);
				InTransferDispatchListActivity.this.startActivity(intent);
			}
		});
		// The dialog appears only when saved rows exist; without them routing happens at once.
		if(checkListExists()){
			AlertDialog diaBuilder = new AlertDialog.Builder(this)
					.setTitle("未完成历史记录")
					.setIcon(android.R.drawable.ic_menu_more)
					.setMessage("存在未完成的历史记录，是否继续未完成任务？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									SharedPreferences sp = getSharedPreferences("AD-", 0);
									String userID = sp.getString("PEER_GUID", "");
									if (userID!=null && !userID.isEmpty()) {
										InTransferHelper.userInfo(getApplication(), userID, 
												new ForgroundRequestListener<UserInfo>(InTransferDispatchListActivity.this, 
												true, getString(R.string.common_please_wait)) {

											@Override
											public void onRequestResult(
													final UserInfo result) {
												InTransferDispatchListActivity.this.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														userInfo = result;
														// The dispatch record comes from the object stored
														// under "INTERNAL_DISPATCH_RECORD", not from this
														// screen's list.
														DispatchRecord dispatchRecord = (DispatchRecord) SysUtils.readObj("INTERNAL_DISPATCH_RECORD");
														Intent intent = new Intent(InTransferDispatchListActivity.this, InTransferSuccessActivity.class);
														intent.putExtra("USER_INFO", userInfo);
														intent.putExtra("DISPATCH_RECORD", dispatchRecord);
														startActivity(intent);
														// Finishing keeps this list out of the back stack
														// once the resumed transfer is open.
														InTransferDispatchListActivity.this.finish();
													}
												});
											}
										});
									} else {
										Toast.makeText(
												getApplicationContext(),
												"丢失接收方资料，请重新开始移交。",
												Toast.LENGTH_LONG).show();
										// Without a receiver id the saved rows are unusable, so
										// they are discarded and the user is routed as on "否".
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
								
								clearList();
								routeByTitle();
							}
					}).create();
			diaBuilder.show();
		}else{
			routeByTitle();
		}
	}

	/**
	 * Users whose title is not "押运员" never see the list: this activity starts identity
	 * confirmation and finishes itself.
	 */
	private void routeByTitle() {
		SharedPreferences sp = getSharedPreferences("AD-", 0);
		String title = sp.getString("USER_INFO_TITLE", "");
		if(title.equals("押运员")){
			requestDispatchRecord();
		} else {
			Intent intent = new Intent(InTransferDispatchListActivity.this, InTransferIdentityConfirmActivity.class);
			startActivity(intent);
			InTransferDispatchListActivity.this.finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_next_menu, menu);
		menu.findItem(R.id.menu_next).setIcon(R.drawable.icon_refresh);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			case R.id.menu_next:
				refresh();
				break;
		}
		return true;
	}
	@Override
	protected void setupActionBar() {
		ActionBar actionBar = this.getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("押运任务");
		titleOffset = 45;
		super.setupActionBar();
	}

	private void requestDispatchRecord() {
		InTransferHelper.dispatchList(getApplication(), 
				new ForgroundRequestListener<DispatchBatch>(InTransferDispatchListActivity.this, 
						true,
						getString(R.string.common_please_wait)) {

					@Override
					public void onRequestResult(final DispatchBatch result) {
						// The adapter and dialog are updated inside runOnUiThread, so they are
						// touched on the UI thread whichever thread delivers the result.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dispatchBatch = result;
								if (dispatchBatch != null 
										&& dispatchBatch.getItems() != null
										&& !dispatchBatch.getItems().isEmpty()) {
									// Clearing before adding replaces the previous load, so
									// refreshing twice does not duplicate rows.
									adapter.getRecordList().clear();
									adapter.getRecordList().addAll(result.getItems());
									adapter.notifyDataSetChanged();
								} else {
									// A null batch, null items or an empty list all end here and
									// leave the current rows as they were; the OK button only
									// dismisses.
									AlertDialog diaBuilder = new AlertDialog.Builder(InTransferDispatchListActivity.this)
										.setTitle("无调度记录")
										.setIcon(android.R.drawable.ic_menu_more)
										.setMessage("未查询到任何调度记录")
										.setPositiveButton("确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
										}).create();
									diaBuilder.show();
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
	 * Returns true only when the local table has at least one row; a query error is logged and
	 * counts as no rows.
	 */
	private boolean checkListExists() {
		boolean exists = false;
		List<InTransferCattle> list = new ArrayList<InTransferCattle>();
		Dao<InTransferCattle, Integer> dao = DBHelper.getDAO(getApplicationContext(),
				InTransferCattle.class);
		try {
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list != null && !list.isEmpty()) {
			exists = true;
		}
		return exists;
	}

	/**
	 * Deletes every saved row and blanks "PEER_GUID", so a later resume prompt finds no receiver
	 * id. commit writes the preference synchronously before routing continues.
	 */
	private void clearList() {
		Dao<InTransferCattle, Integer> dao = DBHelper.getDAO(getApplicationContext(),
				InTransferCattle.class);
		try {
			dao.delete(dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		SharedPreferences sp = getSharedPreferences("AD-", 0);
		sp.edit().putString("PEER_GUID", "").commit();
	}
}
