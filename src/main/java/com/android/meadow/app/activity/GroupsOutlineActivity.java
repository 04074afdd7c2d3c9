/*
 * Lets the user pick one locally stored offline group and then either take out its single cattle
 * record or carry all its RFIDs into a scan list. getData builds CowshedBean rows from the DAO's
 * offline list and preselects the first; list taps move the single selection. The confirm button
 * branches on the out_line_select_more extra. In single mode it posts an EvenInventory, deletes
 * the record and lowers the group count. In multi mode it opens CattleScanListActivity with the
 * group's RFIDs. The activity stays on EventBus from onCreate to onDestroy, re-posting any
 * EvenInventory as EvenInventory2 before closing.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.meadow.BaseActivity;
import com.android.meadow.app.Event.EvenInventory;
import com.android.meadow.app.Event.EvenInventory2;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.InventoryAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CowshedBean;
import com.android.meadow.app.bean.OffLineBean;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupsOutlineActivity  extends BaseActivity {
    private ListView listView;
    private InventoryAdapter inventoryAdapter;
    /**
     * Defaults to true when the extra is absent, so callers must pass false to reach the
     * single-record path.
     */
    private boolean CanSelectMore;
    private Button button;
    private SearchView mSearchView;
    private List<CowshedBean> lists = new ArrayList<>();
    /**
     * Index of the one row marked isSelect, or -1 when none is; getData sets it to 0 whenever at
     * least one row exists.
     */
    private int select = -1;
    private int Type;
    /**
     * taskId and cat_id are only passed through to CattleScanListActivity.
     */
    private String taskId,cat_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        // Registered before anything can be posted from this screen, including its own post in the
        // confirm handler, which finishA also receives.
        EventBus.getDefault().register(this);
        Type = getIntent().getIntExtra("type", 0);
        taskId = getIntent().getStringExtra("task_id");
        cat_id = getIntent().getStringExtra("carid");
        CanSelectMore = getIntent().getBooleanExtra("out_line_select_more", true);
        setContentView(R.layout.activity_inventory);
        listView = findViewById(R.id.listView);
        inventoryAdapter = new InventoryAdapter(this, true);
        listView.setAdapter(inventoryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected row does nothing; otherwise the new row is marked before
                // the old one is cleared, keeping one row marked. Example: select 0, tap 2 gives
                // row 2 true, row 0 false, select 2.
                if (position == select) {
                    return;
                } else {
                    lists.get(position).isSelect = true;
                    if (select != -1) {
                        lists.get(select).isSelect = false;

                    }
                    select = position;
                    inventoryAdapter.notifyDataSetChanged();
                }
            }
        });
        mSearchView = findViewById(R.id.meadow_select_search_view);
        // Hidden because the rows come from local storage and getData takes no search term.
        mSearchView.setVisibility(View.GONE);

        findViewById(R.id.comfime_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With at least one row, getData has set select to 0 or later, so
                // lists.get(select) below has a valid index.
                if (lists.size() < 1) {
                    return;
                }
                List<CattleBean> cattleList;
                CowshedBean cowshedBean = lists.get(select);
                if (cowshedBean.num > 0) {
                    if (!CanSelectMore) {
                        // In single mode a group holding more than one record is refused with a
                        // toast and nothing is changed.
                        if (cowshedBean.num > 1) {
                            ToastUtil.show(mContext, "该分组有多个耳标请先删除");
                        } else {
                            // Records are looked up by the group id, and only the first is used
                            // since num was 1.
                            cattleList = getAppContext().getDao().getTaskCattleList(cowshedBean.id);
                            if (cattleList.size() > 0) {
                                CattleBean cattleBean = cattleList.get(0);
                                // Posted before the deletes; because this activity subscribes in
                                // MAIN mode and the post comes from the main thread, finishA runs
                                // right away and forwards an EvenInventory2.
                                EventBus.getDefault().post(new EvenInventory(cattleBean.rfid));
                                getAppContext().getDao().deleteOffLine(cattleBean.rfid);
                                getAppContext().getDao().deleteCattle(cattleBean.rfid);
                                // The stored count is written as num - 1, e.g. 1 becomes 0, so the
                                // group shows as empty next time it is listed.
                                getAppContext().getDao().updateOffLineNum(cowshedBean.id, cowshedBean.num - 1);
                                finish();
                            } else {
                                ToastUtil.show(mContext, "该分组已牛请添加");
                            }
                        }
                    } else {
                        ArrayList<String> offlinelist = new ArrayList<>();
                        String id = "";
                        List<CattleBean> taskCattleList = getAppContext().getDao().getTaskCattleList(cowshedBean.id);
                        for (int i = 0; i < taskCattleList.size(); i++) {
                            CattleBean cattleBean = taskCattleList.get(i);
                            // id ends as the taskid of the last record in the group, sent as
                            // taskidOld; it stays empty if the lookup returns no records.
                            id = cattleBean.taskid;
                            offlinelist.add(cattleBean.rfid);
                        }

                        Intent intent = new Intent(GroupsOutlineActivity.this, CattleScanListActivity.class);
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("type", Type);
                        intent.putExtra("taskidOld",id);
                        intent.putExtra("carid", cat_id);
                        intent.putStringArrayListExtra("extra:offline_name_list",offlinelist);
                        startActivity(intent);


                        // This screen closes after launching, so back from the scan list does not
                        // return here.
                        finish();
                    }
                } else {

                    ToastUtil.show(mContext, "该分组无牛请添加");
                }

            }
        });

        getData();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("选择离线耳标分组");
        super.setupActionBar();
    }

    private void getData() {
        // Rows are rebuilt from the DAO and appended to lists; the only caller is onCreate, so the
        // list starts empty.
        List<OffLineBean> offLineList = getAppContext().getDao().getOffLineList();
        if (!CollectionUtil.isEmpty(offLineList)) {
            for (int i = 0; i < offLineList.size(); i++) {
                OffLineBean offLineBean = offLineList.get(i);
                CowshedBean cowshedBean = new CowshedBean();
                cowshedBean.name = offLineBean.name;
                cowshedBean.num = offLineBean.num;
                cowshedBean.id = offLineBean.id;
                if (i == 0) {
                    cowshedBean.isSelect = true;
                    select = i;
                }
                lists.add(cowshedBean);
            }
        }
       // With no groups the confirm button is made invisible rather than disabled.
       if(lists.size()<1){
           findViewById(R.id.comfime_button).setVisibility(View.INVISIBLE);
       }else {
           findViewById(R.id.comfime_button).setVisibility(View.VISIBLE);
       }
        inventoryAdapter.setDataSource(lists);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Every menu item is reported as handled, not just home.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishA(EvenInventory evenInventory) {
        EventBus.getDefault().post(new EvenInventory2(evenInventory.lists));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus drops its reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
