/*
 * Screen shown after a health record is saved. It lists the HealthCattle rows kept in the local
 * database, lets the user remove rows by a confirmed tap or a swipe action, and submits the
 * record. Submitting reads the stored HEALTH_CARE record object, fills it with the RFIDs of every
 * listed cattle and posts it. Only on success are the local rows and the stored object deleted,
 * after which the finish screen opens. The database rows, healthCattleList and the adapter are
 * always changed together, so list positions keep matching adapter rows.
 */
package com.android.meadow.app.health;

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
import android.widget.Toast;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.swipemenulistview.SwipeMenu;
import com.android.meadow.app.swipemenulistview.SwipeMenuCreator;
import com.android.meadow.app.swipemenulistview.SwipeMenuItem;
import com.android.meadow.app.swipemenulistview.SwipeMenuListView;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.SysUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HealthRFIDScanSucceedActivity extends AppBaseActivity {

    private Button btnNext = null;
    private Button btnEnd = null;
    private TextView mCntTextView;
    private TextView successText;
    /**
     * Read from storage only when the user submits.
     */
    private HealthCareRecord healthRecord;
    private SwipeMenuListView mListView;
    private HealthCattleListAdapter adapter;

    /**
     * Loaded once in setupListView and handed to the adapter; both delete paths remove from it by
     * position and then notify the adapter.
     */
    private List<HealthCattle> healthCattleList;
    private Dao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_succeed);

        mCntTextView = (TextView) findViewById(R.id.sell_succeed_cnt_text);
        successText = (TextView) findViewById(R.id.sell_success_text);
        successText.setText("成功保存保健记录");
        btnNext = (Button) findViewById(R.id.sell_succeed_btn_scan_next);
        btnNext.setText("继续记录下一头");
        // Opens a new scan screen on top; this screen stays in the back stack.
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HealthRFIDScanSucceedActivity.this, HealthRFIDScanActivity.class);
                startActivity(intent);
            }
        });
        btnEnd = (Button) findViewById(R.id.sell_succeed_btn_finish);
        btnEnd.setText("提交记录");
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list is rejected before the stored record is even read.
                if (healthCattleList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "无法提交空数据", Toast.LENGTH_LONG).show();
                } else {
                    submitRecord();
                }
            }
        });


        // setupListView writes the count into mCntTextView, so the views above must be looked up
        // first.
        setupActionBar();
        setupListView();
    }


    /**
     * Sets the list's height to the sum of its measured rows plus dividers so every row shows at
     * once; e.g. 3 rows of 100 px with a 2 px divider give 300 + 2*2 = 304. Without an adapter the
     * height is left unchanged.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Returns true without inflating anything, so the action bar gets no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only home is handled, by closing the screen; every item reports true.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();

        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("保存保健记录");
        super.setupActionBar();
    }

    private void setupListView() {
        mListView = (SwipeMenuListView) findViewById(R.id.cow_sell_list_view);

        adapter = new HealthCattleListAdapter(this);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The item is captured for the dialog text and the database delete, while the list
                // removal later uses the tapped position.
                final HealthCattle cattle = (HealthCattle) adapter.getItem(position);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new android.app.AlertDialog.Builder(HealthRFIDScanSucceedActivity.this).setTitle("移除")
                                .setMessage("是否确认从列表中删除此牛：" + cattle.getBusinessCode())
                                .setIcon(android.R.drawable.ic_menu_more)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // The database row goes first; a failed delete is only
                                            // logged, so the row still disappears from the list
                                            // but is stored and returns on the next load.
                                            dao.delete(cattle);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        healthCattleList.remove(position);
                                        adapter.notifyDataSetChanged();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mCntTextView.setText("已保存保健记录：" + (healthCattleList.size()) + "头");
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

        // If the query throws, the empty list remains and the count shows 0.
        healthCattleList = new ArrayList<HealthCattle>();
        dao = DBHelper.getDAO(getApplicationContext(), HealthCattle.class);
        try {
            healthCattleList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mCntTextView.setText("已保存保健记录：" + (healthCattleList.size()) + "头");
        adapter.setCattleList(healthCattleList);
        // The height is computed once here from the rows loaded at creation.
        setListViewHeight(mListView);


        // Each row gets a single swipe action, a 200-wide delete button on a red-orange
        // background, so it always arrives as index 0.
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
        // set creator
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Swipe delete follows the same steps as the confirmed tap delete, without a
                // dialog: database row, list entry, adapter refresh, count text.
                HealthCattle item = healthCattleList.get(position);
                switch (index) {
                    case 0:
                        // delete
                        try {
                            dao.delete(item);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        healthCattleList.remove(position);
                        adapter.notifyDataSetChanged();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCntTextView.setText("已保存保健记录：" + (healthCattleList.size()) + "头");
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

    /**
     * Builds and posts the health record from the stored object and the current list.
     */
    private void submitRecord() {
        healthRecord = (HealthCareRecord) SysUtils.readObj("HEALTH_CARE");
        // No stored record means there is nothing to submit, and the same empty-data toast is
        // shown.
        if (healthRecord == null) {
            Toast.makeText(getApplicationContext(), "无法提交空数据", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the RFIDs are sent, in list order.
        List<String> cattles = new ArrayList<>();
        for (HealthCattle cow : healthCattleList) {
            cattles.add(cow.getRfid());
        }
        healthRecord.setCattles(cattles);
        CattleApi.cattleApiCattleSaveHealthCare(this, healthRecord, new DialogCallback<LzyResponse<String>>(this, true) {

            @Override
            public void onSuccess(LzyResponse<String> lzyResponse, Call call, okhttp3.Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh DAO deletes every stored row, so the next batch starts empty;
                        // the stored record is removed too, then the finish screen opens and this
                        // screen closes. If the request fails, none of this runs and both stay for
                        // another try.
                        Dao dao = DBHelper.getDAO(getApplicationContext(), HealthCattle.class);
                        try {
                            dao.delete(dao.queryForAll());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        SysUtils.deleteObj("HEALTH_CARE");
                        Intent intent = new Intent(HealthRFIDScanSucceedActivity.this, com.android.meadow.app.health.HealthFinishActivity.class);
                        startActivity(intent);
                        HealthRFIDScanSucceedActivity.this.finish();
                    }
                });
            }
        });
    }
}
