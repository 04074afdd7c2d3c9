/*
 * Lists the ear tags stored locally under one task id, lets the user scan more of them, and
 * submits the whole batch to the server. onCreate wires the views and buttons. onStart and
 * resetCattlelist reload the list from the local DAO, so tags added in the scan screen appear when
 * the user returns. Confirm turns each stored CattleBean into an RfidBean and asks for
 * confirmation before posting them. A successful post deletes the local task table and returns to
 * the main screen; a failed one marks every record as not uploaded and saves it again.
 */
package com.android.meadow.app.activity.RfidProduction;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.CattleApi;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.adapter.RfidProductionAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.RfidBean;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RfidProductionActivity extends BaseActivity implements View.OnClickListener {
    private ListView rfidLv;
    private RfidProductionAdapter rfidProductionAdapter;
    private String taskId;
    private List<CattleBean> taskCattleList;
    private TextView totalRfidTv;
    private RelativeLayout empty_layout;
    private RelativeLayout cattle_list_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_production);
        titleOffset = 45;
        // taskId is read once here and used by onStart, resetCattlelist, the continue button and
        // the submit.
        taskId = getIntent().getStringExtra("task_id");

        totalRfidTv = (TextView) findViewById(R.id.total_rfid_tv);
        rfidLv = (ListView) findViewById(R.id.rfid_lv);
        rfidProductionAdapter = new RfidProductionAdapter(this);
        rfidLv.setAdapter(rfidProductionAdapter);
        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        cattle_list_layout = (RelativeLayout) findViewById(R.id.cattle_list_layout);
        findViewById(R.id.continue_btn).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);

        setupActionBar();

        // Unlike continue_btn, this opens the scan screen in patch-register mode and passes a
        // fixed task id literal instead of taskId; both use type 13.
        findViewById(R.id.add_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CattleScanActivity.class);
                intent.putExtra("patch_register", true);
                intent.putExtra("type", 13);
                intent.putExtra("task_id", "CV00000000001A");
                startActivity(intent);
            }
        });
    }

    /**
     * Reloading here rather than only in onCreate means the list is refreshed every time the
     * activity becomes visible again, such as after returning from CattleScanActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The result's size is read without a null check, so the DAO must return a list, possibly
        // empty.
        taskCattleList = getAppContext().getDao().getTaskCattleList(taskId);
        // When the list is empty, the adapter is not given the empty list; it keeps its previous
        // data, and only the list layout is hidden.
        if (taskCattleList.size() > 0) {
            rfidProductionAdapter.setDataSource(taskCattleList);
            totalRfidTv.setText("当前已添加耳标：" + taskCattleList.size() + "个");
            cattle_list_layout.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.VISIBLE);
            cattle_list_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continue_btn:
                Intent intent = new Intent(mContext, CattleScanActivity.class);
                intent.putExtra("task_id", taskId);
                intent.putExtra("type", 13);
                startActivity(intent);
                break;

            case R.id.confirm_btn:
                // Stops with a toast before any dialog or request when no tags are loaded.
                if (CollectionUtil.isEmpty(taskCattleList)) {
                    ToastUtil.show(mContext, "您还未添加耳标");
                    return;
                }
                // Each CattleBean yields one RfidBean, with cattleid sent as manageCode. For
                // example, three stored cattle give three RfidBeans, and the dialog shows a count
                // of 3.
                List<RfidBean> rfidBeenList = new ArrayList<>();
                for (CattleBean cattleBean : taskCattleList) {
                    RfidBean rfidBean = new RfidBean();
                    rfidBean.rfid = cattleBean.rfid;
                    rfidBean.manageCode = cattleBean.cattleid;
                    rfidBeenList.add(rfidBean);
                }
                String msg = "本次添加耳标数量:" + taskCattleList.size();
                new AlertDialog.Builder(mContext)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("确定要提交该批耳标？")
                        .setMessage(msg)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                CattleApi.registerSaverfid("registerSaverfid", rfidBeenList, new DialogCallback<LzyResponse<Object>>(mContext, true) {
                                    @Override
                                    public void onSuccess(LzyResponse<Object> objectLzyResponse, Call call, Response response) {

                                        ToastUtil.show(mContext, "提交成功");
                                        // The local task table is deleted only after the server
                                        // accepts the batch, so a failed submit leaves the records
                                        // in place.
                                        getAppContext().getDao().delTaskTable(taskId);
                                        // 延迟2秒执行
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 执行完成之后我们要执行的操作（打开下一个页面）
                                                backToMain();
                                                startActivity(new Intent(mContext, MainActivity.class));
                                            }
                                        }, 2000);
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);

                                        // Every record in the current list is set to isUpload = -1
                                        // and written back through addCattle; the displayed list
                                        // is left unchanged.
                                        for (int i = 0; i < taskCattleList.size(); i++) {
                                            taskCattleList.get(i).isUpload = -1;
                                            getAppContext().getDao().addCattle(taskCattleList.get(i));
                                        }
                                    }
                                });
                            }
                        })
                        .show();

                break;
        }
    }

    /**
     * Performs the same reload as onStart; it is public so that code outside the activity can
     * refresh the list and the count.
     */
    public void resetCattlelist() {
        taskCattleList = getAppContext().getDao().getTaskCattleList(taskId);
        if (taskCattleList.size() > 0) {
            rfidProductionAdapter.setDataSource(taskCattleList);
            totalRfidTv.setText("当前已添加耳标：" + taskCattleList.size() + "个");
            cattle_list_layout.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.VISIBLE);
            cattle_list_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("耳标制作列表");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        // The reused menu item is retitled "More"; selecting it opens the history screen.
        menu.findItem(R.id.menu_next).setTitle("更多");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next:
                startActivity(new Intent(RfidProductionActivity.this, RfidProductionHistoryActivity.class));
                break;
        }

        return true;
    }
}
