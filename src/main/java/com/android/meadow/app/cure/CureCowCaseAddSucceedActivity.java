/*
 * Shows the cattle already saved in the local CureCattle table through an ORMLite DAO, with a
 * label counting them. A row can be removed either by tapping it and confirming a dialog, or by
 * swiping it and pressing the single delete item. Both paths delete from the database first, and
 * only on success remove the entry at that position from the in-memory list, redraw the list and
 * refresh the count. The "next" button opens CureCowScanActivity to add another animal. The
 * "finish" button opens CureCowCaseAddActivity, but only while at least one animal is listed.
 */
package com.android.meadow.app.cure;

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

public class CureCowCaseAddSucceedActivity extends AppBaseActivity {

    private SwipeMenuListView mListView;

    private TextView mCntTextView;
    private CureCattleListAdapter adapter;
    /**
     * This list holds the rows the count label reports. Both delete paths remove from it by
     * position after a successful database delete.
     */
    private List<CureCattle> cureCattleList;
    /**
     * Fetched from DBHelper for CureCattle when the list is set up, and used for every delete.
     */
    Dao dao;

    private Button btnNext = null;
    private Button btnEnd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cure_case_add_succeed);

        mCntTextView = (TextView) findViewById(R.id.cure_case_add_succeed_cnt_text);

        btnNext = (Button) findViewById(R.id.cure_case_add_succeed_btn_scan_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CureCowCaseAddSucceedActivity.this, CureCowScanActivity.class);
                startActivity(intent);
            }
        });

        btnEnd = (Button) findViewById(R.id.cure_case_add_succeed_btn_finish);
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With no cattle listed, a toast asks the user to add one and the screen stays
                // open.
                if(cureCattleList.size() < 1){
                    ToastUtil.show(mContext, "请添加牛");
                    return;
                }

                Intent intent = new Intent(CureCowCaseAddSucceedActivity.this, CureCowCaseAddActivity.class);
                startActivity(intent);
            }
        });

        setupActionBar();

        setupListView();
    }
    /**
     * Sets the list's layout height to the sum of all row heights plus the dividers between them,
     * so every row fits without the list scrolling itself. It returns without change if no adapter
     * is set.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as the recycled view makes the adapter build a fresh row view for each
            // index.
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
            // size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than rows. For example, three rows of 100 px with a 2 px
        // divider give 300 + 2 × 2 = 304. With zero rows, max(-1, 0) keeps the divider term at 0,
        // so the height is 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the options menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("创建成功");
        super.setupActionBar();
    }


    private void setupListView() {
        mListView = (SwipeMenuListView) findViewById(R.id.cure_case_added_list_view);
        adapter = new CureCattleListAdapter(this);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The row is captured when the tap happens, and the final position is reused when
                // the dialog is confirmed.
                final CureCattle cattle = adapter.getItem(position);

                // onItemClick already runs on the UI thread, so this runnable executes
                // immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(CureCowCaseAddSucceedActivity.this)
                                .setTitle("移除")
                                .setMessage("是否确认从列表中删除此牛："+ cattle.getBusinessCode())
                                .setIcon(android.R.drawable.ic_menu_more)
                                .setPositiveButton("确认",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    // The database delete runs first. If it throws, the
                                                    // error is logged and the row stays in the list and
                                                    // the count.
                                                    dao.delete(cattle);
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                    return;
                                                }
                                                // The removal uses the position captured when the
                                                // dialog opened.
                                                cureCattleList.remove(position);
                                                adapter.notifyDataSetChanged();

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The count is rebuilt from the list size after each
                                                        // removal, so it matches the rows still shown.
                                                        mCntTextView.setText("已添加病牛："+ cureCattleList.size() +"头");
                                                    }
                                                });

                                            }
                                        })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).create().show();
                    }
                });
            }
        });

        // Starting from an empty list means that if the query throws, the count shows 0 and the
        // adapter receives an empty list instead of null.
        cureCattleList = new ArrayList<CureCattle>();

        dao = DBHelper.getDAO(getApplicationContext(), CureCattle.class);
        try {
            cureCattleList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mCntTextView.setText("已添加病牛："+ cureCattleList.size() +"头");
        adapter.setCattleList(cureCattleList);

        // The height is computed after the rows are handed to the adapter, so every loaded row is
        // measured.
        setListViewHeight(mListView);

        // Each row gets exactly one swipe item, a red-orange delete button 200 px wide. That is
        // why the click handler below only handles index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(200);
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu , int index) {

                // The entry is read before the switch, using the swiped row's position in the
                // in-memory list.
                final CureCattle cattle = cureCattleList.get(position);

                switch (index) {
                    case 0:
                        // delete
                        try {
                            // The row is deleted from the database first. If that throws, the
                            // handler returns and the row stays in the list and the count.
                            dao.delete(cattle);
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return;
                        }
                        cureCattleList.remove(position);
                        adapter.notifyDataSetChanged();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCntTextView.setText("已添加病牛："+ cureCattleList.size() +"头");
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
