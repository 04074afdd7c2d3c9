/*
 * Lists the cattle stored locally as sold and lets the user remove entries before finishing the
 * sale. onCreate wires the scan-next button back to SellScanActivity and the finish button to
 * SellEndActivity, which is refused with a toast when the list is empty. It then sets up the
 * action bar and the list. setupListView reads every SellCattle row through an ORMLite Dao into
 * sellCattleList, hands it to the adapter, shows the count and sizes the ListView to fit all rows.
 * Tapping a row asks for confirmation first, while the swipe menu's delete item removes at once;
 * both delete the row from the database, remove the same list position, refresh the adapter and
 * rewrite the count.
 */
package com.android.meadow.app.sell;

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
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.swipemenulistview.SwipeMenu;
import com.android.meadow.app.swipemenulistview.SwipeMenuCreator;
import com.android.meadow.app.swipemenulistview.SwipeMenuItem;
import com.android.meadow.app.swipemenulistview.SwipeMenuListView;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

	/**
	 * 类描述：   出售结束后显示已成功出售的牛信息
	 */

public class SellSucceedActivity extends AppBaseActivity {

	/**
	 * Shows the size of sellCattleList; it is rewritten after every removal so it matches the
	 * list.
	 */
	private TextView mCntTextView;

	/**
	 * Filled in setupListView and passed to the adapter; both delete paths remove from it by
	 * position and then call notifyDataSetChanged.
	 */
	private List<SellCattle> sellCattleList;

	private SellCattleListAdapter adapter;

    private SwipeMenuListView mListView;

	private Button btnNext = null;
	private Button btnEnd = null;

    /**
     * Raw Dao for SellCattle, obtained in setupListView and used by both delete paths.
     */
    private Dao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_succeed);
		mCntTextView = (TextView) findViewById(R.id.sell_succeed_cnt_text);
		
		btnNext = (Button)findViewById(R.id.sell_succeed_btn_scan_next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This activity is not finished, so it stays under the new scan screen.
				Intent intent = new Intent(SellSucceedActivity.this, SellScanActivity.class);
				startActivity(intent);
			}
		});
		
		btnEnd = (Button)findViewById(R.id.sell_succeed_btn_finish);
		btnEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // sellCattleList is assigned in setupListView during onCreate, before any click
                // can arrive, so it is never null here.
                if (sellCattleList.size() == 0) {
                    ToastUtil.show(mContext, "无法提交空数据");
                } else {
                    Intent intent = new Intent(SellSucceedActivity.this, SellEndActivity.class);
                    startActivity(intent);
                }

			}
		});
		
		setupActionBar();
		// setupListView runs only from onCreate, so the stored rows are read once per activity
		// instance.
		setupListView();
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("出售成功");
		super.setupActionBar();
	}

    /**
     * listView子项布局改变的时候,计算ListView的高度
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        // With no adapter there is nothing to measure and the layout height is left as it was.
        if (listAdapter == null) {
            return;
        }
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a new row view for each position.
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 means UNSPECIFIED with size 0, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; for example 3 rows of 100 px with a 2 px
        // divider give 300 + 2 × 2 = 304, and an empty list gives 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so the action bar shows no option items.
		return true;
	}
	
	private void setupListView(){
        mListView = (SwipeMenuListView) findViewById(R.id.cow_sell_list_view);

        adapter = new SellCattleListAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                final SellCattle cattle = (SellCattle) adapter.getItem(position);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(SellSucceedActivity.this)
                                .setTitle("移除")
                                .setMessage("是否确认从列表中删除此牛：" + cattle.getBusinessCode())
                                .setIcon(android.R.drawable.ic_menu_more)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // A failed delete is only printed; the entry is still
                                            // removed from the list below.
                                            dao.delete(cattle);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        // remove(int) takes the position captured when the row was
                                        // tapped.
                                        sellCattleList.remove(position);
                                        adapter.notifyDataSetChanged();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mCntTextView.setText("已成功出售：" + sellCattleList.size() + "头");
                                            }
                                        });

                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .create().show();
                    }
                });

            }
        });

        //读数据库填充listView
        sellCattleList = new ArrayList<SellCattle>();
        dao = DBHelper.getDAO(getApplicationContext(), SellCattle.class);

        // If queryForAll throws, sellCattleList keeps the empty ArrayList created above, so the
        // count shows 0 and the finish button refuses to continue.
        try {
            sellCattleList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        mCntTextView.setText("已成功出售：" + sellCattleList.size() + "头");

        // The list must reach the adapter before setListViewHeight, which measures rows through
        // the adapter.
        adapter.setCattleList(sellCattleList);

        //设置listview的高度
        setListViewHeight(mListView);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Creates a single item, so it is reported as index 0 in onMenuItemClick.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                openItem.setWidth(200);
                // set a icon
                openItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Here the position indexes sellCattleList directly, while the tap path reads the
                // entry through adapter.getItem.
                final SellCattle cattle = sellCattleList.get(position);
                switch (index) {
                    // Index 0 is the delete item; it removes without asking for confirmation.
                    case 0:
                        try {
                            dao.delete(cattle);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        sellCattleList.remove(position);
                        adapter.notifyDataSetChanged();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCntTextView.setText("已成功出售：" + sellCattleList.size() + "头");
                            }
                        });

                        break;

                }
            }
        });

        // set SwipeListener
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            // Swipe start and end need no handling; both callbacks are empty.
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
