/*
 * Shows the locally stored load-car records of one task and lets the user pick unsubmitted ones,
 * upload them, add another car or end the task. Each time the screen starts, onStart reloads the
 * records from the DAO into the shared list field, which feeds both the adapter and the select-all
 * checkbox. The continue button collects selected editable records, attaches their cattle ids,
 * checks the counts and uploads them after confirmation; on success it marks them submitted and
 * stores them again. The end button requires every record to be submitted before ending the task
 * or, for type 5, opening the voucher upload screen.
 */
package com.android.meadow.app.activity.transitions;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.android.meadow.api.DispatchAPI;
import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.EndActionActivity;
import com.android.meadow.app.activity.LoadCarActivity;
import com.android.meadow.app.activity.UploadingCattleVoucherActivity;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CattlecountBean;
import com.android.meadow.app.bean.LoadCarBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WithCowListActivity extends AppBaseActivity {
    CheckBox allCb;
    private ListView dispatchLv;
    private Button continueBtn, endBtn;
    private CowCarAdapter cowCarAdapter;
    private String farmname;
    private String farmid;
    /**
     * Records for taskId, replaced in onStart on each start; the adapter and the select-all logic
     * both read this same list.
     */
    private List<LoadCarBean> list = new ArrayList<>();
    /**
     * Task type from the "type" extra; type 4 adds count limits, type 5 skips the menu limit and
     * changes the title and end message.
     */
    private int Type;
    private String taskId;
    /**
     * Number of cattle the task requires, from "load_car_total"; the type 4 checks and the add-car
     * menu limit compare against it.
     */
    private int totalCount;
    private int confirmedCount;
    private CattlecountBean cattlecountBean;
    /**
     * Set while checkAll changes the select-all box so its listener ignores that change instead of
     * rewriting every row's selection.
     */
    private boolean isClick;
    private String cattleFarmId;
    private String terminiFarm;
    private String terminiFarmId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleOffset = 60;
        Type = getIntent().getIntExtra("type", 0);
        taskId = getIntent().getStringExtra("task_id");
        totalCount = getIntent().getIntExtra("load_car_total", 0);
        cattleFarmId = getIntent().getStringExtra("cattle_farm_id");
        terminiFarm = getIntent().getStringExtra("farm_name");
        terminiFarmId = getIntent().getStringExtra("farm_id");
        setContentView(R.layout.activity_with_cow_list);
        dispatchLv = (ListView) findViewById(R.id.dispatch_lv);
        allCb = (CheckBox) findViewById(R.id.all_cb);
        continueBtn = (Button) findViewById(R.id.continue_btn);
        endBtn = (Button) findViewById(R.id.end_btn);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<LoadCarBean> loadCarBeanList = new ArrayList<LoadCarBean>();
                int count = 0;
                int submitCount = 0;
                for (LoadCarBean carBean : cowCarAdapter.getDataSource()) {
                    // A record with isedit 0 has already been uploaded, so its num counts toward
                    // cattle already submitted.
                    if (carBean.isedit==0) {
                        submitCount=submitCount+carBean.num;
                    }
                    // Only selected records that are still editable and carry at least one animal
                    // are uploaded.
                    if (carBean.isSelect && carBean.num > 0 && carBean.isedit==1) {
                        count = count + carBean.num;
                        // The cattle stored for this task and car become the record's id list, so
                        // the upload carries each animal's id.
                        List<CattleBean> cattleBeans = getAppContext().getDao().getTaskCarIdCattleList(taskId, carBean.carid);
                        List<String> rfidList = new ArrayList<String>();
                        for (CattleBean cattleBean : cattleBeans) {
                            rfidList.add(cattleBean.cattleid);
                        }
                        carBean.rfidList = rfidList;
                        carBean.taskType = Type;
                        loadCarBeanList.add(carBean);
                    }
                }
                // Nothing selected with cattle in it, so no upload is made.
                if (count == 0) {
                    ToastUtil.show(mContext, "装车牛数不能为空");
                    return;
                }
                for (LoadCarBean loadCarBean : loadCarBeanList) {
                    if (loadCarBean.num < 1) {
                        ToastUtil.show(mContext, "装车牛数不能为空");
                        return;
                    }
                }
                if (Type == 4) {
                    // For example, with a task total of 50 and 30 already submitted, selecting 25
                    // more gives 25 > 20 and the upload is refused.
                    if (count>totalCount-submitCount){
                        ToastUtil.show(mContext, "调牛数不能超过任务数");
                        return;
                    }
                }
                new AlertDialog.Builder(mContext)
                        .setTitle("是否确定要提交装车？")
                        .setNegativeButton(R.string.cancel,null)

                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uploads all collected records in one request; the callback is
                                // built with the activity and true.
                                DispatchAPI.putToCar("putToCar", loadCarBeanList, new DialogCallback<LzyResponse<Map<String, Object>>>(WithCowListActivity.this, true) {
                                    @Override
                                    public void onSuccess(LzyResponse<Map<String, Object>> response, Call call, Response responses) {
                                        // After a successful upload each record is flagged
                                        // submitted and written back through addLoadCar, so it is
                                        // no longer selectable and counts as submitted next time.
                                        for (LoadCarBean carBean : loadCarBeanList) {
                                            carBean.isedit=0;
                                            getAppContext().getDao().addLoadCar(carBean);//任务编辑好重新添加
                                            // Reloads the list from the DAO and refreshes the
                                            // adapter and the empty-state views.
                                            onStart();
                                        }
                                    }
                                });
                            }
                        }).show();
            }
        });
        endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final List<LoadCarBean> loadCarBeanList = new ArrayList<LoadCarBean>();
                int count = 0;
                // Sums only submitted records; the first editable record stops the loop and blocks
                // ending the task.
                for (LoadCarBean carBean : cowCarAdapter.getDataSource()) {
                    if (carBean.isedit==0) {
                        count=count+carBean.num;
                    }
                    if (carBean.isedit==1){
                        ToastUtil.show(mContext, "您有未提交的装车数据，请先提交再结束任务");
                        return;
                    }
                }
                if (count == 0) {
                    ToastUtil.show(mContext, "请选择牛");
                    return;
                }
                if (Type==4) {
                    // For example, a task total of 50 with 55 submitted gives 50 - 55 < 0, so
                    // ending is refused.
                    if (totalCount-count<0) {
                        ToastUtil.show(mContext, "调牛数不能超过任务数");
                        return;
                    }
                }
                String message;
                // Type 5 shows only the received count; other types also show the required total.
                if (Type == 5){
                     message = "已收牛："+ count +"头";
                }else {
                     message = "已调牛："+ count +"头"+"   本任务需调牛：" + totalCount + "头";
                }
                new AlertDialog.Builder(mContext)
                        .setTitle("是否确定要结束任务？")
                        .setMessage(message)
                        .setNegativeButton(R.string.cancel,null)

                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With no collected records, type 5 goes to the voucher upload
                                // screen with type and task id, and other types end the task on
                                // the server.
                                if (loadCarBeanList.size() == 0){
                                    if (Type == 5){
                                        Intent intent = new Intent(WithCowListActivity.this,UploadingCattleVoucherActivity.class);
                                        intent.putExtra("type", Type);
                                        intent.putExtra("task_id", taskId);
                                        startActivity(intent);
                                        return;
                                    }
                                    endTask();
                                    return;
                                }
                            }
                        }).show();
            }
        });
        // The click handlers above read cowCarAdapter only when clicked, so creating it here,
        // before any click, is enough.
        cowCarAdapter = new CowCarAdapter(this);
        dispatchLv.setAdapter(cowCarAdapter);
        setupActionBar();
        dispatchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoadCarBean carBean = (LoadCarBean) parent.getItemAtPosition(position);
                //区分点击和选中
                if (carBean.isedit == 1) {
                    cowCarAdapter.setSelected(carBean);
                }
            }
        });

        allCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isClick) {
                    // change made by checkAll(), ignore
                } else {
                    // Applies the box's new state to every record, submitted ones included, then
                    // pushes the list back to the adapter.
                    if (isChecked) {
                        for (LoadCarBean carBean : list) {
                            carBean.isSelect = true;
                        }
                    } else {
                        for (LoadCarBean carBean : list) {
                            carBean.isSelect = false;
                        }
                    }
                    cowCarAdapter.setDataSource(list);
                    // Resyncs the box with the actual selection, guarded by isClick so this
                    // listener does not run again.
                    checkAll();
                }
            }
        });


    }

    /**
     * Counts selected records and sets the select-all box to checked only when every record in
     * list is selected.
     */
    public void checkAll() {
        isClick = true;
        int count = 0;
        for (LoadCarBean carBean : list) {
            if (carBean.isSelect) {
                count++;
            }
            // The box is reset on every pass, so its final state comes from the last record, when
            // count has covered the whole list.
            if (count == list.size()) {
                allCb.setChecked(true);
            } else {
                allCb.setChecked(false);
            }
            isClick = false;
        }
    }


    //结束任务
    private void endTask() {
        // On success, the local load-car records for the task are deleted after the result screen
        // starts.
        TaskAPI.endTask("endTask", taskId, new DialogCallback<LzyResponse<CattlecountBean>>(WithCowListActivity.this, true) {
            // On success, opens the end screen with the server's cattle count, type 0 and task id,
            // then deletes this task's local load-car records.
            @Override
            public void onSuccess(LzyResponse<CattlecountBean> response, Call call, Response responses) {
                Intent intent = new Intent(mContext, EndActionActivity.class);
                intent.putExtra("cattle_count_bean", response.info);
                intent.putExtra("type", 0);
                intent.putExtra("task_id", taskId);
                startActivity(intent);
                getAppContext().getDao().deteleLoadCar(taskId);//结束后删除
                // the end screen returns to the main screen itself; clearing back to it here
                // would close the end screen as it opens
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here means records added in LoadCarActivity or rewritten after an upload show
        // up when the user returns.
        list = getAppContext().getDao().getLoadCarList(taskId);
        cowCarAdapter.setDataSource(list);
        // An empty or null list hides the select-all box and the bottom buttons and shows the
        // no-data layout instead.
        if (CollectionUtil.isEmpty(list)) {
            allCb.setVisibility(View.GONE);
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
        } else {
            allCb.setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.no_data_layout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        // Type 5 gets the cattle-purchase list title; every other type gets the cattle-transfer
        // list title.
        if (Type == 5) {
            actionBar.setTitle("购牛列表");
        } else {
            actionBar.setTitle("调牛列表");
        }

    }

    /**
     * Returns the same list object the adapter uses, so changes through it affect what the screen
     * shows.
     */
    public List<LoadCarBean> getAllist() {
        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        // The shared next-menu item is relabelled as the add-car action.
        menu.findItem(R.id.menu_next).setTitle("添加车辆");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The action bar home icon closes this screen.
        if (i == android.R.id.home) {
            finish();
            return true;
        } else if (i == R.id.menu_next) {
            // Sums num over all stored records of the task, submitted or not, read fresh from the
            // DAO.
            List<LoadCarBean> loadCarBeans = getAppContext().getDao().getLoadCarList(taskId);
            int totalCount = 0;
            for (LoadCarBean loadCarBean : loadCarBeans) {
                totalCount = totalCount + loadCarBean.num;
            }
            if (Type != 5) {
                // Blocks adding a car only when the stored total exactly equals the task total,
                // e.g. 40 of 40; type 5 tasks have no such limit.
                if (totalCount == this.totalCount) {
                    ToastUtil.show(mContext, "您已经超过任务数了");
                    return true;
                }
            }
            // Passes the task, type, source farm, task total and destination farm on, so the
            // add-car screen works on the same task.
            Intent intent = new Intent(this, LoadCarActivity.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("type", Type);
            intent.putExtra("cattle_farm_id", cattleFarmId);
            intent.putExtra("load_car_total", this.totalCount);
            intent.putExtra("farm_name", terminiFarm);
            intent.putExtra("farm_id", terminiFarmId);
            this.startActivity(intent);

            return true;
        }
        // Any other menu item is reported as handled without doing anything.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
