/*
 * Shows the anti-epidemic cattle saved in a local ORMLite table, lets the user remove them, and
 * submits them together with a record stored through SysUtils under the key ANTI_EPIDEMIC.
 * onCreate wires the buttons and then calls setupListView, which loads every stored
 * AntiEpidemicCattle into antiEpidemicCattleList and hands it to the adapter. Both delete paths,
 * tap-and-confirm and the swipe menu, remove the row from the table and from that list, then
 * refresh the adapter and the count label. Submitting runs as a chain. uploadAndSubmit uploads the
 * record's files, and its success callback turns the returned ids into photos and calls
 * submitRecord. When that succeeds, the table and the stored record are cleared and
 * AntiEpidemicFinishActivity opens.
 */
package com.android.meadow.app.antiepidemic;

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

import com.android.meadow.api.CattleApi;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.RfidBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Photo;
import com.android.meadow.app.swipemenulistview.SwipeMenu;
import com.android.meadow.app.swipemenulistview.SwipeMenuCreator;
import com.android.meadow.app.swipemenulistview.SwipeMenuItem;
import com.android.meadow.app.swipemenulistview.SwipeMenuListView;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.SysUtils;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AntiEpidemicRFIDScanSucceedActivity extends AppBaseActivity {

    private Button btnNext = null;
    private Button btnEnd = null;

    private AntiEpidemicCattleListAdapter adapter;
    private SwipeMenuListView mListView;
    private TextView mCntTextView;

    private TextView successText;

    /**
     * Rows loaded from the local table in setupListView. Both delete handlers remove from it by
     * row position and then refresh the adapter and the count label. uploadAndSubmit reads it to
     * build the RFID list.
     */
    private List<AntiEpidemicCattle> antiEpidemicCattleList;
    /**
     * ORMLite DAO for AntiEpidemicCattle, assigned in setupListView. The delete handlers are
     * registered before it is assigned but only use it when a row is clicked later.
     */
    private Dao dao;
    /**
     * Record read back in uploadAndSubmit. The upload callback sets its photos and submitRecord
     * sends it, so it must be set before either callback runs.
     */
    private AntiEpidemicRecord antiEpidemicRecord;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_succeed);

        mCntTextView = (TextView) this.findViewById(R.id.sell_succeed_cnt_text);
        successText = (TextView) this.findViewById(R.id.sell_success_text);

        successText.setText("成功保存防疫记录");

        // Opens the scan screen to add another animal. This screen is not finished, so it stays on
        // the back stack under the scanner.
        btnNext = (Button) this.findViewById(R.id.sell_succeed_btn_scan_next);
        btnNext.setText("继续记录下一头");
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AntiEpidemicRFIDScanSucceedActivity.this, AntiEpidemicRFIDScanActivity.class);
                AntiEpidemicRFIDScanSucceedActivity.this.startActivity(intent);

            }
        });

        btnEnd = (Button) this.findViewById(R.id.sell_succeed_btn_finish);
        btnEnd.setText("提交记录");
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for an empty list before any network work. uploadAndSubmit checks the
                // size again after reading the record.
                if (antiEpidemicCattleList.size() == 0) {
                    ToastUtil.show(mContext, "无法提交空数据！");
                    return;
                }
                uploadAndSubmit();
            }
        });

        // setupListView writes the count into mCntTextView, so it must run after that view is
        // found above.
        setupActionBar();
        setupListView();
    }

    /**
     * Sizes the list to hold every row, so it never scrolls on its own. The height is the sum of
     * the row heights plus one divider between each pair of rows. For example, 3 rows of 100 px
     * with 2 px dividers give 300 + 2 * 2 = 304. With no rows the height is 0.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {

            // Each row is built fresh, with no recycled view, and measured with 0 as both specs. 0
            // is the UNSPECIFIED mode with size 0, so the result is the row's natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added gives an empty options menu. The action bar home icon
        // is handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back icon set in setupActionBar acts as the home item, and tapping it closes this
        // screen. Every other item is also reported as handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        // getActionBar is used without a null check, so the activity's theme must provide an
        // action bar.
        ActionBar actionBar = this.getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("保存防疫记录");

        super.setupActionBar();
    }

    private void setupListView() {
        mListView = (SwipeMenuListView) this.findViewById(R.id.cow_sell_list_view);
        adapter = new AntiEpidemicCattleListAdapter(this);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The cattle object is fetched now, but position is also captured and used later
                // to remove from antiEpidemicCattleList. The list is expected to keep the same
                // order while the dialog is open.
                final AntiEpidemicCattle cattle = adapter.getItem(position);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dlg = new AlertDialog.Builder(AntiEpidemicRFIDScanSucceedActivity.this)
                                .setTitle("移除")
                                .setMessage("是否确认从列表中删除此牛：" + cattle.getBusinessCode())
                                .setIcon(android.R.drawable.ic_menu_more)
                                .setPositiveButton("确认",
                                        new android.content.DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // A failed table delete is only printed. The row is
                                                // still removed from the list below, so the screen
                                                // and the table can differ after an SQLException.
                                                try {
                                                    //从数据库删除
                                                    dao.delete(cattle);
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                }
                                                antiEpidemicCattleList.remove(position);
                                                adapter.notifyDataSetChanged();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mCntTextView.setText("已保存防疫记录：" + antiEpidemicCattleList.size() + "头");
                                                    }
                                                });
                                            }
                                        })
                                .setNegativeButton("取消",
                                        new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                            }
                                        }).create();
                        dlg.show();
                    }
                });
            }
        });
        // Starts empty so the count label and adapter still get a list if queryForAll throws
        // below. For example, on an SQLException the label shows 0 head.
        antiEpidemicCattleList = new ArrayList<>();

        // The DAO comes from DBHelper with the application context, so it does not hold on to this
        // activity.
        dao = DBHelper.getDAO(getApplicationContext(), AntiEpidemicCattle.class);

        try {
            antiEpidemicCattleList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        mCntTextView.setText("已保存防疫记录：" + antiEpidemicCattleList.size() + "头");
        adapter.setCattleList(antiEpidemicCattleList);

        // Called once, after the adapter has the loaded rows. With no rows the list height becomes
        // 0.
        setListViewHeight(mListView);

        // Each row's swipe menu gets a single delete item with a red background and a delete icon.
        // That is why the click handler below only acts on index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());

                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));

                deleteItem.setWidth(200);

                deleteItem.setIcon(R.drawable.ic_delete);

                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                AntiEpidemicCattle cattle = antiEpidemicCattleList.get(position);

                // index is the position of the tapped item within the swipe menu. Only the delete
                // item at 0 exists, so any other value does nothing.
                switch (index) {
                    case 0:

                        try {
                            //从数据库删除
                            dao.delete(cattle);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Same steps as the confirm dialog: the table row first, then the list
                        // entry, then the adapter and the count.
                        antiEpidemicCattleList.remove(position);
                        adapter.notifyDataSetChanged();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCntTextView.setText("已保存防疫记录：" + antiEpidemicCattleList.size() + "头");
                            }
                        });
                        break;
                }
            }
        });

        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {


            }
        });

    }

    private void uploadAndSubmit() {
        // The record saved earlier under ANTI_EPIDEMIC carries the files to upload. Without it
        // nothing is sent and the same empty-data message as the button check is shown.
        antiEpidemicRecord = (AntiEpidemicRecord) SysUtils.readObj("ANTI_EPIDEMIC");
        if (antiEpidemicRecord == null) {
            ToastUtil.show(mContext, "无法提交空数据！");
            return;
        }

        if (antiEpidemicCattleList.size() < 1) {
            ToastUtil.show(mContext, "请扫牛！");
            return;
        }

        // Only each animal's RFID is copied into the record's cattle list. For example, three
        // saved cattle give three RfidBean entries in list order.
        List<RfidBean> list = new ArrayList<>();
        for (AntiEpidemicCattle cattle : antiEpidemicCattleList) {
            RfidBean b = new RfidBean();
            b.rfid = cattle.getRfid();
            list.add(b);
        }

        antiEpidemicRecord.setCattles(list);

        Map<String, File> map = new HashMap<>();
        for (File f : antiEpidemicRecord.getFileList()) {
            map.put(f.getName(), f);
        }

        // Files are uploaded first. The ids returned in result.info become Photo entries on the
        // record, and only then is submitRecord called, so the submitted record carries those ids.
        // For example, two returned ids give two Photo objects.
        CommonAPI.upload(this, antiEpidemicRecord.getFileList(), new DialogCallback<LzyResponse<String[]>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<String[]> result, Call call, Response response) {
                List<Photo> list = new ArrayList<>();
                for (String id : result.info) {
                    Photo photo = new Photo();
                    photo.setId(id);
                    list.add(photo);
                }
                antiEpidemicRecord.setPhotos(list);
                submitRecord();
            }
        });
    }

    /**
     * Sends the finished record. On success the batch is cleared in a fixed order: first all
     * AntiEpidemicCattle rows, then the stored ANTI_EPIDEMIC record, then this screen hands over
     * to the finish screen.
     */
    private void submitRecord() {
        CattleApi.cattleApiCattleSaveAntiepidemic("cattleApiCattleSaveAntiepidemic",
                antiEpidemicRecord, new DialogCallback<LzyResponse<String>>(AntiEpidemicRFIDScanSucceedActivity.this, true) {
                    @Override
                    public void onSuccess(LzyResponse<String> result, Call call, Response response) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A fresh DAO is fetched here instead of the field. Deleting
                                // everything queryForAll returns empties the table, so the next
                                // scanning round starts with no rows.
                                final Dao dao = DBHelper.getDAO(getApplicationContext(), AntiEpidemicCattle.class);
                                try {
                                    dao.delete(dao.queryForAll());
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }

                                // Removing the stored record means a later submit finds nothing
                                // under ANTI_EPIDEMIC until a new record is saved.
                                SysUtils.deleteObj("ANTI_EPIDEMIC");

                                Intent intent = new Intent(AntiEpidemicRFIDScanSucceedActivity.this,
                                        AntiEpidemicFinishActivity.class);
                                AntiEpidemicRFIDScanSucceedActivity.this.startActivity(intent);
                                // Finishing removes this screen, so back from the finish screen
                                // does not return to a list that was already submitted.
                                AntiEpidemicRFIDScanSucceedActivity.this.finish();
                            }
                        });
                    }
                });
    }
}
