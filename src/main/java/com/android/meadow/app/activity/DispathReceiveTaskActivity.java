/*
 * Turns a scanned task code into a task detail screen, from which the user goes on to scan cattle
 * or declines. onCreate splits scan_result into a one-digit type and a task id, binds the views
 * with every detail row hidden, then requests the task with DispatchAPI.receiveTaskDetail. The
 * response picks a type, after which initDate fills the row contents and initTaskLayout shows the
 * rows that type uses and sets their titles. Both take the same type, so content and titles line
 * up. Confirm opens DispathScanListActivity with the transfer type, head count and task id, while
 * cancel just finishes after a confirm dialog.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.meadow.api.DispatchAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.TaskInfo;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class DispathReceiveTaskActivity extends AppBaseActivity {

    private RadioGroup typeRg;
    private RadioButton allRb, partRb;
    private Button meadowAddConfirm, meadowAddCancel;
    private String taskId;
    private TextView task_type_tv;

    private TextView title_tv_1;
    private TextView title_tv_2;
    private TextView title_tv_3;
    private TextView title_tv_4;
    private TextView title_tv_5;
    private LinearLayout layout_1;
    private LinearLayout layout_2;
    private LinearLayout layout_3;
    private LinearLayout layout_4;
    private LinearLayout layout_5;
    private TextView content_tv_1;
    private TextView content_tv_2;
    private TextView content_tv_3;
    private TextView content_tv_4;
    private TextView content_tv_5;
    /**
     * Filled by the detail response; the confirm button reads its cattle count from here.
     */
    private TaskInfo taskInfo;
    /**
     * Task type from the last character of the scanned code; 1 to 5 select a row set in initDate
     * and initTaskLayout, and other values leave every row hidden.
     */
    private int Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String ResultTaskId = getIntent().getStringExtra("scan_result");
        // The last character is the type, and the id runs from index 4 up to that character.
        // Example: a code "ABCD1023" gives Type 3 and taskId "102".
        Type = Integer.valueOf(ResultTaskId.substring(ResultTaskId.length() - 1, ResultTaskId.length()));
        taskId = ResultTaskId.substring(4, ResultTaskId.length() - 1);
        setContentView(R.layout.activity_dispath_receive_task);
        setupActionBar();
        // assignViews and initLayout run before the detail request because the response handler
        // writes into the views they bind.
        assignViews();
        initLayout();
        typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        meadowAddConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 扫牛耳标
                Intent intent = new Intent(mContext, DispathScanListActivity.class);
                int num = 0;
                // A radio choice is required. Partial maps to transfer_type 0 and all to 1, but
                // both take num from getCattleCount, so the count passed on is the same either
                // way.
                if (!partRb.isChecked() && !allRb.isChecked()) {
                    ToastUtil.show(mContext, "请选择交接牛数");
                    return;
                } else if (partRb.isChecked()) {
                    intent.putExtra("transfer_type", 0);
                    num = taskInfo.getCattleCount();
                } else {
                    num = taskInfo.getCattleCount();
                    intent.putExtra("transfer_type", 1);
                }
                // A zero count stops here, so the scan screen is not opened with nothing to hand
                // over.
                if (num == 0) {
                    ToastUtil.show(mContext, "您当前名下没有可交接的牛");
                    return;
                }
                intent.putExtra("num", num);
                intent.putExtra("task_id", taskId);
                startActivity(intent);
            }
        });
        meadowAddCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting only closes this screen; no request is sent from here.
                new AlertDialog.Builder(mContext)
                        .setMessage("是否拒绝接收此牛？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        });

        DispatchAPI.receiveTaskDetail(this, taskId, new DialogCallback<LzyResponse<TaskInfo>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<TaskInfo> taskInfoLzyResponse, Call call, Response response) {
                taskInfo = taskInfoLzyResponse.info;
                // For type "00", a non-null isTransfer forces the out-of-farm layout (2), which
                // shows source and destination farms, whatever type the code carried; otherwise
                // the scanned type is used.
                if (taskInfo.getType().equals("00")) {
                    if (taskInfo.getIsTransfer() == null) {
                        initDate(Type);
                        initTaskLayout(Type);
                    } else {
                        initDate(2);
                        initTaskLayout(2);
                    }
                } else {
                    initDate(Type);
                    initTaskLayout(Type);
                }
            }
        });
    }

    private void assignViews() {
        typeRg = (RadioGroup) findViewById(R.id.type_rg);
        allRb = (RadioButton) findViewById(R.id.all_rb);
        partRb = (RadioButton) findViewById(R.id.part_rb);
        meadowAddConfirm = (Button) findViewById(R.id.confirm_btn);
        meadowAddCancel = (Button) findViewById(R.id.cancel_btn);
    }

    /**
     * Here super runs first, then the home button, back icon and title are set.
     */
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("接收任务");
    }

    /**
     * Writes text only; which rows are visible comes from initLayout and initTaskLayout.
     */
    private void initDate(int type) {
        switch (type) {
            case 1:
                initAssignTaskInFarm();
                break;
            case 2:
                initAssignTaskOutFarm();
                break;
            case 3:
                initSellCattleTask();
                break;
            case 4:
                initTransferCattleTask();
                break;
            case 5:
                initBuyCattleTask();
                break;
            default:
                break;
        }
    }

    /**
     * Also records the task in the local DAO with its head count; Type is set to 1, which matches
     * the only scanned type that reaches here.
     */
    private void initAssignTaskInFarm() {
        task_type_tv.setText(taskInfo.getTypename());
        content_tv_1.setText(taskInfo.getNum() + "头");
        content_tv_2.setText(taskInfo.getFarmer());
        content_tv_3.setText("否");
        Type = 1;
        getAppContext().getDao().addTask(taskId, taskInfo.getNum(), 0, "");
    }

    /**
     * Row 4 is shown only when a source farm is present, the same test initTaskLayout applies for
     * type 2.
     */
    private void initAssignTaskOutFarm() {
        task_type_tv.setText(taskInfo.getTypename());
        content_tv_1.setText(taskInfo.getNum() + "头");
        content_tv_2.setText(taskInfo.getFarmer());
        content_tv_3.setText("是");
        content_tv_4.setText(taskInfo.getSourceFarm());
        content_tv_5.setText(taskInfo.getTerminiFarm());
        if (!TextUtils.isEmpty(taskInfo.getSourceFarm())) {
            layout_4.setVisibility(View.VISIBLE);
            content_tv_4.setText(taskInfo.getSourceFarm());
        } else {
            layout_4.setVisibility(View.GONE);
        }
    }

    private void initSellCattleTask() {
        task_type_tv.setText(taskInfo.getTypename());
        content_tv_1.setText(taskInfo.getNum() + "头");
        content_tv_2.setText(taskInfo.getSourceFarm());
    }

    /**
     * The count here carries no unit suffix, unlike the other types, and a blank destination
     * leaves row 3's text unchanged.
     */
    private void initTransferCattleTask() {
        task_type_tv.setText(taskInfo.getTypename());
        content_tv_1.setText(taskInfo.getNum() + "");
        if (!TextUtils.isEmpty(taskInfo.getSourceFarm())) {
            layout_2.setVisibility(View.VISIBLE);
            content_tv_2.setText(taskInfo.getSourceFarm());
        } else {
            layout_2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(taskInfo.getTerminiFarm())) {
            content_tv_3.setText(taskInfo.getTerminiFarm());
        }
    }

    /**
     * Source and destination are each written only when non-empty, so a blank value keeps whatever
     * the row already held.
     */
    private void initBuyCattleTask() {
        task_type_tv.setText(taskInfo.getTypename());
        content_tv_1.setText(taskInfo.getNum() + "头");
        if (!TextUtils.isEmpty(taskInfo.getSourceFarm())) {
            content_tv_2.setText(taskInfo.getSourceFarm());
        }
        if (!TextUtils.isEmpty(taskInfo.getTerminiFarm())) {
            content_tv_3.setText(taskInfo.getTerminiFarm());
        }
    }

    /**
     * Hides all five rows and binds the title and content views; initTaskLayout later reveals only
     * what one type needs.
     */
    private void initLayout() {
        layout_1 = (LinearLayout) findViewById(R.id.content_layout_1);
        layout_1.setVisibility(View.GONE);
        layout_2 = (LinearLayout) findViewById(R.id.content_layout_2);
        layout_2.setVisibility(View.GONE);
        layout_3 = (LinearLayout) findViewById(R.id.content_layout_3);
        layout_3.setVisibility(View.GONE);
        layout_4 = (LinearLayout) findViewById(R.id.content_layout_4);
        layout_4.setVisibility(View.GONE);
        layout_5 = (LinearLayout) findViewById(R.id.content_layout_5);
        layout_5.setVisibility(View.GONE);
        title_tv_1 = (TextView) findViewById(R.id.title_tv_1);
        title_tv_2 = (TextView) findViewById(R.id.title_tv_2);
        title_tv_3 = (TextView) findViewById(R.id.title_tv_3);
        title_tv_4 = (TextView) findViewById(R.id.title_tv_4);
        title_tv_5 = (TextView) findViewById(R.id.title_tv_5);
        content_tv_1 = (TextView) findViewById(R.id.content_tv_1);
        content_tv_2 = (TextView) findViewById(R.id.content_tv_2);
        content_tv_3 = (TextView) findViewById(R.id.content_tv_3);
        content_tv_4 = (TextView) findViewById(R.id.content_tv_4);
        content_tv_5 = (TextView) findViewById(R.id.content_tv_5);
        task_type_tv = (TextView) findViewById(R.id.task_type_tv);
    }

    /**
     * Type 1 uses rows 1 to 3, type 2 all five with row 4 dropped when there is no source farm,
     * type 3 only row 1, type 4 rows 1 to 3 with row 2 dropped when there is no source farm, and
     * type 5 rows 1 to 3.
     */
    private void initTaskLayout(int type) {
        switch (type) {
            case 1:
                layout_1.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.VISIBLE);
                layout_3.setVisibility(View.VISIBLE);
                title_tv_1.setText("分派牛数:");
                title_tv_2.setText("归属农户:");
                title_tv_3.setText("是否转场:");
                break;
            case 2:
                layout_1.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.VISIBLE);
                layout_3.setVisibility(View.VISIBLE);
                layout_4.setVisibility(TextUtils.isEmpty(taskInfo.getSourceFarm()) ? View.GONE : View.VISIBLE);
                layout_5.setVisibility(View.VISIBLE);
                title_tv_1.setText("分派牛数:");
                title_tv_2.setText("归属农户:");
                title_tv_3.setText("是否转场:");
                title_tv_4.setText("来源牛场:");
                title_tv_5.setText("目的牛场:");
                break;
            case 3:
                layout_1.setVisibility(View.VISIBLE);
                // initSellCattleTask also writes the source farm into row 2, but this type keeps
                // row 2 hidden.
                title_tv_1.setText("售牛数:");
                break;
            case 4:
                layout_1.setVisibility(View.VISIBLE);
                layout_2.setVisibility(TextUtils.isEmpty(taskInfo.getSourceFarm()) ? View.GONE : View.VISIBLE);
                layout_3.setVisibility(View.VISIBLE);
                title_tv_1.setText("转场牛数:");
                title_tv_2.setText("来源牛场:");
                title_tv_3.setText("目的牛场:");
                break;
            case 5:
                layout_1.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.VISIBLE);
                layout_3.setVisibility(View.VISIBLE);
                title_tv_1.setText("购牛数:");
                title_tv_2.setText("来源牛场:");
                title_tv_3.setText("目的牛场:");
                break;
            default:
                break;
        }

    }
}
