/*
 * Shows the dispatch records for the current user and opens the cattle-count screen for the tapped
 * record. The role title stored in the "AD-" preferences decides the path: only "押运员" loads the
 * list. Any other title, including an empty one, jumps straight to the count screen without a
 * record and closes this one. Records are fetched on create and again from the refresh menu item.
 * A non-empty result replaces the adapter contents, while an empty or missing one leaves them
 * unchanged and shows an alert.
 */
package com.android.meadow.app.quickintransfer;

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

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DispatchBatch;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.transfer.DispatchRecordListAdapter;
import com.android.meadow.services.http.ForgroundRequestListener;

/**
 * 押运任务列表
 */
public class QuickInTransferDispatchListActivity extends AppBaseActivity {

	private ListView mListView;
	private DispatchRecordListAdapter adapter;
	
	private DispatchBatch dispatchBatch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_transfer_dispatch_list);
		setupActionBar();

		mListView = (ListView) findViewById(R.id.transfer_dispatch_list);
		adapter = new DispatchRecordListAdapter(this);
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the adapter's record list, which holds the most recent
				// non-empty result.
				DispatchRecord dispatchRecord = (DispatchRecord) adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("DISPATCH_RECORD", dispatchRecord);
				intent.setClass(QuickInTransferDispatchListActivity.this, QuickInTransferCattleCountActivity.class);
				startActivity(intent);
			}
		});
		
		SharedPreferences preferences = getSharedPreferences("AD-", MODE_PRIVATE);
		String userTitle = preferences.getString("USER_INFO_TITLE", "");
		if("押运员".equals(userTitle))
		{
			requestDispatchRecord();
			
		}
		else
		{
			// No DISPATCH_RECORD extra is added, so the count screen reads null for it; finish()
			// keeps this screen out of the back stack.
			Intent intent = new Intent(this, QuickInTransferCattleCountActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_next_menu, menu);
		// 修改菜单图标为刷新
		menu.findItem(R.id.menu_next).setIcon(R.drawable.icon_refresh);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, handled or not.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_next:
			refresh();
			break;
		}

		return true;
	}

	/**
	 * 标题栏样式设定
	 */
	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("押运任务");
		titleOffset = 45;
		super.setupActionBar();
	}

	private void requestDispatchRecord() {
		QuickInTransferHelper.dispatchList(getApplication(), new ForgroundRequestListener<DispatchBatch>(
				this, true, getString(R.string.common_please_wait)) {

			@Override
			public void onRequestResult(final DispatchBatch result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dispatchBatch = result;
						// The three checks cover a null batch, a null item list and an empty one;
						// only when all pass is the old list cleared, so a refresh that finds
						// nothing keeps showing the previous records.
						if(dispatchBatch != null
								&& dispatchBatch.getItems() != null
								&& !dispatchBatch.getItems().isEmpty())
						{
							adapter.getRecordList().clear();
							adapter.getRecordList().addAll(result.getItems());
							adapter.notifyDataSetChanged();
						}
						else
						{
							// The positive button's handler is empty, so tapping it only closes
							// the dialog.
							AlertDialog dialog = new AlertDialog.Builder(QuickInTransferDispatchListActivity.this)
							.setTitle("无调度记录")
							.setIcon(android.R.drawable.ic_menu_more)
							.setMessage("未查询到任何调度记录").setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
										}
									}).create();
							dialog.show();
						}
					}
				});
			}

		});
	}
	
	/**
	 * Re-runs the same request; reached from the menu item whose icon was swapped for the refresh
	 * icon.
	 */
	private void refresh(){
		requestDispatchRecord();		
	}
}
