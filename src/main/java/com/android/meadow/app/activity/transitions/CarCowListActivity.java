/*
 * Lists the cattle loaded on one vehicle of a task and lets the user scan more in. The task,
 * vehicle, farm and type come from the starting intent. onStart reloads the list from the local
 * database each time the screen shows, so cows added on a scan screen appear on return.
 * CarCattleListAdapter removes rows through getAllList. On finish, the number of rows left is
 * written back to the database for that task and vehicle.
 */
package com.android.meadow.app.activity.transitions;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.PurchaseCattleScanActivity;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:装车牛列表
 *
 */
public class CarCowListActivity extends AppBaseActivity implements View.OnClickListener {
    private String taskId;
    private String carId;
    private String cattleFarmId;
    /**
     * 5 for purchased cattle, 4 for transferred cattle; it picks the title, the scan screen and
     * how the adapter deletes. It is 0 when the extra is missing, which matches neither.
     */
    private int Type;
    private ListView cattleLv;
    private List<CattleBean> cattleBeanList = new ArrayList<>();
    private CarCattleListAdapter carCattleListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskId = getIntent().getStringExtra("task_id");
        carId = getIntent().getStringExtra("carid");
        Type = getIntent().getIntExtra("type", 0);
        cattleFarmId = getIntent().getStringExtra("cattle_farm_id");
        setContentView(R.layout.activity_car_cow_list);

        cattleLv = (ListView) findViewById(R.id.cattle_list);
        carCattleListAdapter = new CarCattleListAdapter(this, Type);
        cattleLv.setAdapter(carCattleListAdapter);

        findViewById(R.id.scan_cow_btn).setOnClickListener(this);
        // Called after Type is read, since the title depends on it.
        setupActionBar();
    }

    /**
     * 设置ActionBar
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        if (Type == 5) {
            actionBar.setTitle("购牛列表");
        } else if (Type == 4) {
            actionBar.setTitle("调牛列表");
        }
        actionBar.setIcon(R.drawable.ad_icon_back);
        super.setupActionBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_cow_btn:   /*牛进场*/
                // Purchase scans also get the farm id; transfer scans get only the task, vehicle
                // and type.
                if (Type == 5) {
                    Intent intent = new Intent(mContext, PurchaseCattleScanActivity.class);
                    intent.putExtra("type", Type);
                    intent.putExtra("cattle_farm_id", cattleFarmId);
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("carid", carId);
                    startActivity(intent);
                } else if (Type == 4) {
                    Intent intent = new Intent(mContext, CattleScanActivity.class);
                    intent.putExtra("type", Type);
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("carid", carId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        cattleBeanList = getAppContext().getDao().getTaskCarIdCattleList(taskId, carId);
        // The adapter's rows are replaced only when the query returns rows; an empty result leaves
        // the current rows in place.
        if (!CollectionUtil.isEmpty(cattleBeanList)) {
            carCattleListAdapter.setDataSource(cattleBeanList);
        }
    }

    /**
     * 获取数据源
     */
    public List<CattleBean> getAllList() {
        return cattleBeanList;
    }

    @Override
    public void finish() {
        super.finish();
        // Saves the adapter's current row count as the vehicle's cattle number, so deletes made on
        // this screen are reflected.
        getAppContext().getDao().updateTaskCarIdNum(taskId, carId, carCattleListAdapter.getDataSource().size());
    }
}
