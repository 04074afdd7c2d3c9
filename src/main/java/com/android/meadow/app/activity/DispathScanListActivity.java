package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.api.DispatchAPI;
import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.Event.EvenDispathScan;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleListAdapter;
import com.android.meadow.app.bean.BandingCattle;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The cattle taken over with a received dispatch task ("task_id", up to "num" head). With
 * "transfer_type" 1 (all) the list is every cow the task makes available; with 0 (part) it is the
 * cows scanned so far on this device ("扫牛" opens the scan, whose confirm screen stores each cow
 * under the task and posts EvenDispathScan). Submitting binds the listed cows to the task, then
 * the end screen ends the task.
 */
public class DispathScanListActivity extends AppBaseActivity {
    private TextView countText;
    private ListView listView;
    private CattleListAdapter adapter;
    private List<CattleBean> cattleList = new ArrayList<>();
    private String taskId;
    private int transferType;
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispath_scan_list);
        EventBus.getDefault().register(this);
        taskId = getIntent().getStringExtra("task_id");
        transferType = getIntent().getIntExtra("transfer_type", 0);
        num = getIntent().getIntExtra("num", 0);

        countText = (TextView) findViewById(R.id.count_tv);
        listView = (ListView) findViewById(R.id.cattle_list);
        adapter = new CattleListAdapter(this);
        listView.setAdapter(adapter);

        Button scanBtn = (Button) findViewById(R.id.scan_btn);
        if (transferType == 1) {
            scanBtn.setVisibility(View.GONE);
        }
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CattleScanActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("task_id", taskId);
                startActivity(intent);
            }
        });
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setupActionBar();

        if (transferType == 1) {
            DispatchAPI.availableCattleList(this, taskId, new DialogCallback<LzyResponse<List<CattleBean>>>(this, true) {
                @Override
                public void onSuccess(LzyResponse<List<CattleBean>> response, Call call, Response rawResponse) {
                    cattleList = response.info != null ? response.info : new ArrayList<CattleBean>();
                    showList();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (transferType == 0) {
            loadScanned();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispathScan(EvenDispathScan even) {
        if (transferType == 0) {
            loadScanned();
        }
    }

    private void loadScanned() {
        cattleList = getAppContext().getDao().getTaskCattleList(taskId);
        showList();
    }

    private void showList() {
        adapter.setDataSource(cattleList);
        countText.setText("已选牛 " + cattleList.size() + " 头 / 交接牛数 " + num + " 头");
    }

    private void submit() {
        if (cattleList.size() < 1) {
            ToastUtil.show(mContext, "请先扫牛！");
            return;
        }
        if (num > 0 && cattleList.size() > num) {
            ToastUtil.show(mContext, "已选牛数不能超过交接牛数");
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("是否确定要提交？")
                .setMessage("已选牛 " + cattleList.size() + " 头")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TaskAPI.bindCattles(DispathScanListActivity.this, taskId, cattleList,
                                new DialogCallback<LzyResponse<List<BandingCattle>>>(DispathScanListActivity.this, true) {
                                    @Override
                                    public void onSuccess(LzyResponse<List<BandingCattle>> response, Call call, Response rawResponse) {
                                        // The end screen ends the task and clears the task's cattle
                                        // stored on this device.
                                        Intent intent = new Intent(mContext, EndActionActivity.class);
                                        intent.putExtra("type", 4);
                                        intent.putExtra("task_id", taskId);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("交接牛列表");
        super.setupActionBar();
    }
}
