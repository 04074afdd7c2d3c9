/*
 * Shows the user's task list and opens a task-specific screen when a row is tapped. onCreate sets
 * up the list with pull-to-refresh turned off, installs the click handler and action bar, and then
 * requests the tasks once through TaskAPI.myTasks. The success callback appends the returned tasks
 * to the shared list and gives that list to the adapter. The click handler maps each task's type
 * code to a target activity and an integer "type" extra, and always passes the task id along.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.TaskAdapter;
import com.android.meadow.app.bean.TaskBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TaskActivity extends AppBaseActivity {
    private PullToRefreshListView taskLv;
    /**
     * Rows from the server are appended here and never cleared, so it holds whatever the one
     * request in onCreate returned.
     */
    private List<TaskBean> list = new ArrayList<>();
    private TaskAdapter taskAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        taskLv = (PullToRefreshListView) findViewById(R.id.task_lv);

        taskAdapter = new TaskAdapter(this);
        taskLv.setAdapter(taskAdapter);
        // With refresh gestures disabled, the list only shows the data loaded once in onCreate.
        taskLv.setMode(PullToRefreshBase.Mode.DISABLED);

        // Position i counts within the inner ListView, so the task is read through
        // adapterView.getItemAtPosition rather than by indexing list.
        taskLv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                TaskBean bean = (TaskBean) adapterView.getItemAtPosition(i);
                // Task types "01", "04", "05" and "07" open nothing
                switch (bean.type) {
                    // Mapping of type code to screen and "type" extra: "00" gives 4, "02" gives 5,
                    // "03" gives 1 and "06" gives 3, all on CattleTaskActivity.
                    case "00":
                        intent.setClass(TaskActivity.this, CattleTaskActivity.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("task_id", bean.taskid);
                        startActivity(intent);
                        break;
                    case "02":
                        intent.setClass(TaskActivity.this, CattleTaskActivity.class);
                        intent.putExtra("type", 5);
                        intent.putExtra("task_id", bean.taskid);
                        startActivity(intent);
                        break;
                    case "03":
                        intent.setClass(TaskActivity.this, CattleTaskActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("task_id", bean.taskid);
                        startActivity(intent);
                        break;
                    case "06":
                        intent.setClass(TaskActivity.this, CattleTaskActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("task_id", bean.taskid);
                        startActivity(intent);
                        break;
                    // Only subtasks go to CattleSubtaskActivity, and they are the only rows that
                    // also pass their maintype as "main_type".
                    case "08":
                        intent.setClass(TaskActivity.this, CattleSubtaskActivity.class);
                        intent.putExtra("type", 6);
                        intent.putExtra("task_id", bean.taskid);
                        intent.putExtra("main_type", bean.maintype);
                        startActivity(intent);
                        break;
                }
            }
        });

        setupActionBar();


        // Only onSuccess is overridden here, so the adapter is filled only when the request
        // succeeds.
        TaskAPI.myTasks(this, new DialogCallback<LzyResponse<List<TaskBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<TaskBean>> listLzyResponse, Call call, Response response) {
                // The response's info must be a non-null list, because addAll throws a
                // NullPointerException on null.
                List<TaskBean> data = listLzyResponse.info;
                list.addAll(data);
                taskAdapter.setDataSource(list);
            }

        });

    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("我的任务");
    }
}
