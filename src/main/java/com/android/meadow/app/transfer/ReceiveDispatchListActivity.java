/*
 * Lists dispatch records for users whose stored title is "押运员"; any other user, including one with
 * no stored title, is sent straight to ReceiveQRCodeActivity and this screen finishes. Records are
 * fetched with TransferHelper.dispatchList and copied into the adapter's list on the UI thread.
 * Tapping a record opens ReceiveQRCodeActivity with that record under "DISPATCH_RECORD", and the
 * refresh action in the bar repeats the request.
 */
package com.android.meadow.app.transfer;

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
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.http.ForgroundRequestListener;

public class ReceiveDispatchListActivity extends AppBaseActivity {

	private ListView mListView;
	private DispatchRecordListAdapter adapter;
	private DispatchBatch dispatchBatch;
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_dispatch_list);
		
		this.setupActionBar();
		mListView = (ListView)this.findViewById(R.id.receive_dispatch_list);
		adapter = new DispatchRecordListAdapter(this);
		// The adapter is attached before any data arrives, so the list starts empty until the
		// request returns.
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
					// getItem returns the record at the tapped position in the adapter's current
					// list.
					DispatchRecord selectedRecord = (DispatchRecord)adapter.getItem(position);
					Intent intent = new Intent();
					intent.putExtra("DISPATCH_RECORD", selectedRecord);
					intent.setClass(ReceiveDispatchListActivity.this, ReceiveQRCodeActivity.class);
					startActivity(intent);
			}
		});

		SharedPreferences pref = this.getSharedPreferences("AD-", 0);
		String userType = pref.getString("USER_INFO_TITLE", "");
		
		// A missing title reads as "", which fails this check and redirects the user.
		if(!userType.equals("押运员"))
		{
			// This path starts the QR screen without a DISPATCH_RECORD extra, unlike the
			// item-click path.
			startActivity(new Intent(ReceiveDispatchListActivity.this, ReceiveQRCodeActivity.class));
			this.finish();
		}
		else
		{
			requestDispatchRecord();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_next_menu, menu);
		MenuItem item = menu.findItem(R.id.menu_next);
		// The shared menu_next item is reused with a refresh icon, and selecting it reloads the
		// list.
		item.setIcon(R.drawable.icon_refresh);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId(); 
		switch(id)
		{
			case R.id.menu_next:
			{
				refresh();
			}
			break;
			
			case android.R.id.home:
			{
				finish();
			}
		}
		return true;
	}
	
	@Override
	protected void setupActionBar() {
		ActionBar bar = this.getActionBar();
		bar.setHomeButtonEnabled(true);
		bar.setIcon(R.drawable.ad_icon_back);
		bar.setTitle("押运任务");
		titleOffset = 45;
		super.setupActionBar();
	}

	private void requestDispatchRecord(){
		TransferHelper.dispatchList(getApplication(), new ForgroundRequestListener<DispatchBatch>(ReceiveDispatchListActivity.this, true, getString(R.string.common_please_wait)) {
			
			@Override
			public void onRequestResult(final DispatchBatch result) {
				ReceiveDispatchListActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dispatchBatch = result;
						// A null batch, null items or an empty list only shows a dialog; the
						// adapter is left as it was, so a refresh that finds nothing keeps the
						// rows already shown.
						if (dispatchBatch == null || dispatchBatch.getItems() == null
								|| dispatchBatch.getItems().isEmpty()) {
							new AlertDialog.Builder(ReceiveDispatchListActivity.this)
							.setTitle("无调度记录")
							.setIcon(android.R.drawable.ic_menu_more)
							.setMessage("未查询到任何调度记录")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).create().show();
						} else {
							// The adapter's own list is cleared and refilled in place, then
							// notifyDataSetChanged makes the ListView redraw with the new rows.
							adapter.getRecordList().clear();
							adapter.getRecordList().addAll(result.getItems());
							adapter.notifyDataSetChanged();
							
						}
					}
					
				});
			}
		});
	}
	
	/**
	 * Refreshing reissues the same request, with the same please-wait listener as the first load.
	 */
	private void refresh() {
		requestDispatchRecord();
	}
	
}
