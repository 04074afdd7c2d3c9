/*
 * Lists every Cattle stored in the local database, in the reverse of the order the DAO returns
 * them, with a running count of recorded cows. A cow can be removed in two ways: tap a row and
 * confirm in a dialog, or swipe a row and press its delete button. Both paths delete the database
 * row, drop the item from cattleList, notify the adapter and rewrite the count. The next button
 * opens CowAddActivity with the same CATTLE_INFO record to add another cow. The finish button
 * opens CowEndActivity, but only when the list is not empty.
 */
package com.android.meadow.app.cowpurchase;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CowAddActivity;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.swipemenulistview.SwipeMenu;
import com.android.meadow.app.swipemenulistview.SwipeMenuCreator;
import com.android.meadow.app.swipemenulistview.SwipeMenuItem;
import com.android.meadow.app.swipemenulistview.SwipeMenuListView;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CowScanSucceedActivity extends AppBaseActivity {

	private TextView mCntTextView;

	private SwipeMenuListView mListView;

	private CowListAdapter adapter;

	private Button btnNext = null;

	private Button btnEnd = null;

	// 录入牛的信息
	private Cattle cattleInfo;
	// 已经扫描完成的牛的列表
	private List<Cattle> cattleList;
	/**
	 * Shared by the initial load and both delete paths. It is assigned in setupListView.
	 */
	private Dao<Cattle, Integer> dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cow_scan_succeed);

		// Used only to pass on to the next add screen. The list below is loaded from the database,
		// not from this record.
		cattleInfo = (Cattle) getIntent().getSerializableExtra("CATTLE_INFO");

		mCntTextView = (TextView) findViewById(R.id.cow_scan_succeed_cnt_text);

		btnNext = (Button) findViewById(R.id.cow_scan_succeed_btn_scan_next);
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CowScanSucceedActivity.this, CowAddActivity.class);
				intent.putExtra("CATTLE_INFO", cattleInfo);
				startActivity(intent);
			}
		});
		btnEnd = (Button) findViewById(R.id.cow_scan_succeed_btn_finish);
		btnEnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cattleList is assigned by setupListView during onCreate, so it is set before any
				// click can arrive. An empty list blocks the move to CowEndActivity with a toast.
				if (cattleList.size() == 0) {
					ToastUtil.show(mContext, "无法提交空数据");
					return;
				}
				// 点击结束录入按钮
				Intent intent = new Intent(CowScanSucceedActivity.this, CowEndActivity.class);
				startActivity(intent);
			}
		});
		setupActionBar();

		setupListView();
	}

	/**
	 * Sets the list's height to the total of all row heights plus the dividers, so every row is
	 * laid out at full size. A missing adapter leaves the layout untouched.
	 */
	public void setListViewHeight(ListView listview) {
		ListAdapter adapter = listview.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			// Passing no recycled view builds each row fresh. measure(0, 0) uses unspecified
			// specs, so each row reports its natural height.
			View itemView = adapter.getView(i, null, listview);
			itemView.measure(0, 0);
			totalHeight += itemView.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listview.getLayoutParams();
		// Example: 3 rows of 100 px each with a 2 px divider give 300 + 2 × 2 = 304 px. With no
		// rows, max(-1, 0) keeps the divider term at 0.
		params.height = totalHeight + listview.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listview.setLayoutParams(params);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

			case R.id.menu_next:

				// Starts another instance of this same screen with the same record.
				Intent intent = new Intent(CowScanSucceedActivity.this, CowScanSucceedActivity.class);
				intent.putExtra("CATTLE_INFO", cattleInfo);
				startActivity(intent);

				break;
		}
		return true;
	}

	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("扫描成功");
		super.setupActionBar();

	}

	private void setupListView() {
		mListView = (SwipeMenuListView) findViewById(R.id.cow_added_list_view);

		adapter = new CowListAdapter(this);

		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The tapped cow is read through the adapter, but the removal below uses the same
				// position in cattleList.
				final Cattle cattle = adapter.getItem(position);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(CowScanSucceedActivity.this).setTitle("移除").setMessage("是否确认从列表中删除此牛：" + cattle.getBusinessCode()).setIcon(android.R.drawable.ic_menu_more)
								.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											// A failed database delete is only logged. The row
											// still leaves the list, and the shown count drops.
											dao.delete(cattle);
										} catch (SQLException e) {
											e.printStackTrace();
										}
										cattleList.remove(position);
										adapter.notifyDataSetChanged();

										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mCntTextView.setText("已完成牛数据记录：" + cattleList.size() + "头");
											}
										});
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create().show();
					}
				});
			}
		});

		cattleList = new ArrayList<Cattle>();
		dao = DBHelper.getDAO(getApplicationContext(), Cattle.class);
		try {
			cattleList = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The count shows the number of stored rows; for example, 3 rows display 已完成牛数据记录：3头.
		Collections.reverse(cattleList);
		mCntTextView.setText("已完成牛数据记录：" + cattleList.size() + "头");

		adapter.setCattleList(cattleList);

		// Runs once after the data is set, so the height fits the rows loaded at start.
		setListViewHeight(mListView);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				openItem.setWidth(200);
				// set a icon
				openItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};

		// Each row's menu holds a single delete item, which is why only index 0 is handled below.
		mListView.setMenuCreator(creator);

		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The swipe path reads the cow straight from cattleList and deletes it without
				// asking for confirmation.
				final Cattle cattle = cattleList.get(position);
				switch (index) {
					case 0:
						// delete this record
						try {
							dao.delete(cattle);
						} catch (SQLException e) {
							e.printStackTrace();
						}

						cattleList.remove(position);
						adapter.notifyDataSetChanged();

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mCntTextView.setText("已完成牛数据记录：" + cattleList.size() + "头");
							}
						});

						break;
				}
			}
		});

		// set SwipeListener
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
	}
}
