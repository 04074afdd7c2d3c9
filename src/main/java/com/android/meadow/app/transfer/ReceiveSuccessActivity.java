/*
 * Lists the cattle already received in this transfer, read from the local ReceiveCattle table in
 * reverse query order, with a count above, and reacts to pushes while visible. The ListView's
 * height is set to the total of its rows. Released pushes open the detail screen for the next cow
 * and Finished opens the end screen. Deleted removes the matching cow from both the table and the
 * shown list, then refreshes the count. The cattleList field is shared by the initial load and the
 * Deleted handler.
 */
package com.android.meadow.app.transfer;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.push.Message;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReceiveSuccessActivity extends AppBaseActivity {
	private ListView mListView;
	private ReceiveCattleListAdapter adapter;
	private Dao dao;
	private List<ReceiveCattle> cattleList;
	private ServerPushBroadcastReceive mReceiver;
	private DetailCattle detailCattle;
	private TextView countTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_success);

		detailCattle = (DetailCattle) getIntent().getSerializableExtra("DETAIL_CATTLE");

		countTextView = (TextView) findViewById(R.id.receive_success_count);

		setupActionBar();
		mListView = (ListView) findViewById(R.id.receive_list_view);

		// Row clicks only show a toast with that cow's business code.
		adapter = new ReceiveCattleListAdapter(ReceiveSuccessActivity.this);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final ReceiveCattle cattle = (ReceiveCattle) adapter.getItem(position);
				ToastUtil.show(mContext, "点击:" + cattle.getBusinessCode());
			}
		});

		cattleList = new ArrayList<ReceiveCattle>();

		dao = DBHelper.getDAO(getApplicationContext(), ReceiveCattle.class);
		try {
			// A query failure is logged and the empty list created above is kept.
			cattleList = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Reversing makes the last row returned by the query appear at the top.
		Collections.reverse(cattleList);
		// The count comes from the same list handed to the adapter, so it matches the rows shown.
		countTextView.setText("已成功接收：" + cattleList.size() + "头");
		adapter.setCattleList(cattleList);

		// This must come after setCattleList, because the height is measured from the adapter's
		// current rows.
		setListViewHeight(mListView);

		mReceiver = new ServerPushBroadcastReceive();
	}

	@Override
	public void onStart() {
		super.onStart();

		IntentFilter filter = new IntentFilter("PUSH_BROADCAST");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mReceiver, filter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		this.unregisterReceiver(mReceiver);
	}

	public void setListViewHeight(ListView list) {
		ListAdapter listAdapter = list.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// For example, three rows of 40 px with 2 px dividers give 120 + 2 × 2 = 124. An empty
		// adapter gives 0, because Math.max stops the divider count from going negative.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// Each row is inflated fresh (null convertView) and measured with unspecified width
			// and height, so this costs one inflation per item.
			View listItem = listAdapter.getView(i, null, list);
			// 测量子item
			listItem.measure(0, 0);
			// 获取子item的高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = totalHeight + (list.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		list.setLayoutParams(params);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("接收成功");
		super.setupActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything shows no menu items; the home button is still
		// handled by onOptionsItemSelected.
		return true;
	}

	private class ServerPushBroadcastReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!intent.getAction().equals("PUSH_BROADCAST"))
				return;

			final Message message = (Message) intent.getSerializableExtra("PUSH_MESSAGE");

			// Released fetches the detail and opens ReceiveDetailActivity. This screen stays below
			// it, so a declined cow comes back here and the Finished push still reaches it.
			if (message.getType().equals("Released")) {
				TransferHelper.cattleDetail(getApplication(), message.getBusinessCode(),
						new ForgroundRequestListener<DetailCattle>(ReceiveSuccessActivity.this, true,
								getString(R.string.common_please_wait)) {
							@Override
							public void onRequestResult(final DetailCattle cattle) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(ReceiveSuccessActivity.this,
												ReceiveDetailActivity.class);
										intent.putExtra("DETAIL_CATTLE", cattle);
										startActivity(intent);
									}
								});
							}
						});
			} else if (message.getType().equals("Finished")) {
				Intent intentEnd = new Intent(ReceiveSuccessActivity.this, ReceiveEndActivity.class);
				startActivity(intentEnd);
			} else if (message.getType().equals("Deleted")) {
				// Linear search by business code. Only the first match is taken, and i keeps the
				// index at which the loop broke.
				String businessCode = message.getBusinessCode();
				ReceiveCattle deleteCattle = null;
				int i = -1;
				for (i = 0; i < cattleList.size(); i++) {
					if (cattleList.get(i).getBusinessCode().equals(businessCode)) {
						deleteCattle = cattleList.get(i);
						break;
					}
				}

				// With no match, for example a cow that was already removed, the table and the
				// list are left untouched.
				if (null != deleteCattle) {
					dao = DBHelper.getDAO(getApplicationContext(), ReceiveCattle.class);
					try {
						dao.delete(deleteCattle);
					} catch (SQLException e) {
						e.printStackTrace();
					}

					// Removing by the found index keeps the in-memory list in step with the
					// deleted row.
					cattleList.remove(i);
					adapter.notifyDataSetChanged();
					// The count text update is posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							countTextView.setText("已成功接收：" + cattleList.size() + "头");
						}
					});
				}
			}
		}
	}
}
