package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.Event.EventUserInfo;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.EndActionAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CattlecountBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * End of a task: shows the counts the server returned when the task ended, with one row per farm.
 * Type 0 is opened after the caller has ended the task and passes the result as
 * "cattle_count_bean". Type 4 (the receive list) passes only "task_id" and ends the task here.
 */
public class EndActionActivity extends AppBaseActivity {
    private TextView countText;
    private ListView listView;
    private EndActionAdapter adapter;
    private String taskId;
    private int Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_action);
        Type = getIntent().getIntExtra("type", 0);
        taskId = getIntent().getStringExtra("task_id");
        CattlecountBean bean = getIntent().getParcelableExtra("cattle_count_bean");

        countText = (TextView) findViewById(R.id.end_count_tv);
        listView = (ListView) findViewById(R.id.end_list);
        adapter = new EndActionAdapter(this);
        listView.setAdapter(adapter);

        Button endBtn = (Button) findViewById(R.id.end_btn);
        endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });
        setupActionBar();

        if (Type == 4) {
            endTask();
        } else {
            show(bean);
        }
    }

    /**
     * Ends the task on the server; the task's cattle stored on this device are removed only once
     * the server has accepted.
     */
    private void endTask() {
        TaskAPI.endTask(this, taskId, new DialogCallback<LzyResponse<CattlecountBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<CattlecountBean> response, Call call, Response rawResponse) {
                List<CattleBean> cattleList = getAppContext().getDao().getTaskCattleList(taskId);
                for (CattleBean cattle : cattleList) {
                    getAppContext().getDao().deleteCattle(cattle.rfid);
                }
                EventBus.getDefault().post(new EventUserInfo());
                EventBus.getDefault().post(new EvenSuccess("提交成功"));
                show(response.info);
            }
        });
    }

    private void show(CattlecountBean bean) {
        if (bean == null) {
            countText.setText("任务已结束");
            return;
        }
        StringBuilder text = new StringBuilder("任务已结束");
        if (!TextUtils.isEmpty(bean.planreceive)) {
            text.append("\n计划头数：").append(bean.planreceive);
        }
        if (!TextUtils.isEmpty(bean.realreceive)) {
            text.append("\n实际头数：").append(bean.realreceive);
        }
        if (!TextUtils.isEmpty(bean.totalCount)) {
            text.append("\n申请头数：").append(bean.totalCount);
        }
        if (!TextUtils.isEmpty(bean.confirmedCount)) {
            text.append("\n已确认头数：").append(bean.confirmedCount);
        }
        countText.setText(text.toString());
        adapter.setDataSource(bean.cattlecount);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backToMain();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("任务结束");
        super.setupActionBar();
    }
}
