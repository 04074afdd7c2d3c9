/*
 * Shows the in-transfer records stored locally, lets the user delete them, and leads either back
 * to scanning or on to finishing the task. setupListView loads every InTransferCattle row into
 * cattleList and shows them in reverse query order. Each deletion, whether from a confirmed tap or
 * from the swipe menu, updates the database, that list and the count label together. The end
 * button checks the same list, so it proceeds only while at least one record remains. Back, from
 * the key or the action bar home, always asks for confirmation before returning to the main
 * screen.
 */
package com.android.meadow.app.intransfer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.app.swipemenulistview.SwipeMenu;
import com.android.meadow.app.swipemenulistview.SwipeMenuCreator;
import com.android.meadow.app.swipemenulistview.SwipeMenuItem;
import com.android.meadow.app.swipemenulistview.SwipeMenuListView;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InTransferSuccessActivity extends AppBaseActivity {
	/** 按钮 */
	private Button btnNext = null;
	private Button btnEnd = null;
	/** 数据 */
	private SwipeMenuListView mListView;
	/**
	 * Loaded in setupListView and handed to the adapter; the delete handlers and the end button
	 * use it too, and list view positions index into it.
	 */
	private List<InTransferCattle> cattleList;
	private InTransferCattleListAdapter adapter;
	/**
	 * DAO for InTransferCattle, kept so the delete handlers can remove rows later.
	 */
	private Dao dao;
	
	private UserInfo userInfo;
	private DetailCattle detailCattle;
	private DispatchRecord dispatchRecord;
	private TextView totalTextView;
	
	private TextView countTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_success);
		
		detailCattle = (DetailCattle) getIntent().getSerializableExtra("DETAIL_CATTLE");
		userInfo = (UserInfo) getIntent().getSerializableExtra("USER_INFO");
		dispatchRecord = (DispatchRecord) getIntent().getSerializableExtra("DISPATCH_RECORD");
		
		countTextView = (TextView) findViewById(R.id.transfer_success_count);
		
		totalTextView = (TextView) findViewById(R.id.transfer_success_total);
		//判断任务
		if(dispatchRecord == null){
			totalTextView.setVisibility(View.GONE);
		}else{
			//设置总数
			totalTextView.setText("本次任务共：" + dispatchRecord.getAmount() + "头");
		}
		
		btnNext = (Button)findViewById(R.id.transfer_next_button);
		btnNext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent next = new Intent(InTransferSuccessActivity.this, InTransferScanActivity.class);
				// The next scan receives the same user, dispatch record and last cattle detail.
				next.putExtra("DETAIL_CATTLE", detailCattle);
				next.putExtra("USER_INFO", userInfo);
				next.putExtra("DISPATCH_RECORD", dispatchRecord);
				startActivity(next);
			}
		});
		
		btnEnd = (Button)findViewById(R.id.transfer_finish_button);
		btnEnd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//判断是否有数据可提交
				if(cattleList.size() == 0){
					Toast.makeText(getApplicationContext(), "无法提交空数据", Toast.LENGTH_LONG).show();
				}else{//切换界面
					Intent next = new Intent(InTransferSuccessActivity.this, InTransferEndActivity.class);
					next.putExtra("USER_INFO", userInfo);
					next.putExtra("DISPATCH_RECORD", dispatchRecord);
					startActivity(next);
				}
			}
		});
		
		setupActionBar();
		setupListView();
	}


	/**
	 * Sizes the list view to fit every row by measuring each adapter view and adding dividers
	 * between them; for example, three rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304
	 * px. Does nothing without an adapter.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if(adapter == null){
			return;
		}
		int totalHeight = 0;
		int size = adapter.getCount();
		for (int i = 0; i < size; i++) {
			View listItem = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Math.max keeps the divider count at zero for an empty list.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
		listView.setLayoutParams(params);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			displayHome();
		}
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  
		// Both the down and up events of the back key are consumed, and the dialog opens only on
		// up, so one press shows it once.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(event.getAction() == KeyEvent.ACTION_UP) displayHome();
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}  

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("移交成功");
		super.setupActionBar();
	}


	/**
	 * 设置列表
	 */
	private void setupListView() {
		mListView = (SwipeMenuListView) findViewById(R.id.transfer_list_view);
		adapter = new InTransferCattleListAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The tapped item is captured together with position, which is later used to
				// remove it from cattleList.
				final InTransferCattle cattle = (InTransferCattle) adapter.getItem(position);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(InTransferSuccessActivity.this)
						.setTitle("移除")
						.setMessage("是否确认从列表中删除此牛：" + cattle.getBusinessCode())
						.setIcon(android.R.drawable.ic_menu_more)
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								//删除数据库
								try {
									// A failed delete is only logged; the row is still removed
									// from the list below.
									dao.delete(cattle);
								} catch (SQLException e) {
									e.printStackTrace();
								}
								//更新列表，并移除数据表中的数据
								cattleList.remove(position);
								adapter.notifyDataSetChanged();
								
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The count label is redrawn from the list size after the
										// removal.
										countTextView.setText("已成功移交：" + cattleList.size() + "头");
									}
								});
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.create().show();
					}
				});
			}
		});
		
		
		//获取数据集合
		cattleList = new ArrayList<InTransferCattle>();
		dao = DBHelper.getDAO(getApplicationContext(), InTransferCattle.class);
		try {
			cattleList = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		//倒序显示
		Collections.reverse(cattleList);
		
		countTextView.setText("已成功移交：" + cattleList.size() + "头");
		
		adapter.setCattleList(cattleList);
		// Height is computed once here, after the adapter has received the data.
		setListViewHeight(mListView);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Each row gets a single delete item, which reaches the click listener below as index
			// 0.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(200);
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);
		// listener menu item click event
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				InTransferCattle cattle = cattleList.get(position);
				// Index 0 is the delete item; it removes the record from the database, the list
				// and the count label with no confirmation dialog.
				if(index == 0){
					//删除数据库
					try {
						dao.delete(cattle);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					//更新列表，并移除数据表中的数据
					cattleList.remove(position);
					adapter.notifyDataSetChanged();
					
					countTextView.setText("已成功移交：" + cattleList.size() + "头");
				}
			}

		});

		// set SwipeListener
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the action bar with no menu items.
		return true;
	}

	private void displayHome(){
		new AlertDialog.Builder(this)
		.setTitle("返回首页")
		.setIcon(android.R.drawable.ic_menu_more)
		.setMessage("是否放弃当前任务，返回首页？")
		.setPositiveButton("是",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(
					DialogInterface dialog,
					int which) {
				// Yes abandons the task through backToMain; No only closes the dialog.
				backToMain();	
			}
		})

		.setNegativeButton("否",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(
					DialogInterface dialog, int which) {
			}
		})
		.create().show();
	}

}
