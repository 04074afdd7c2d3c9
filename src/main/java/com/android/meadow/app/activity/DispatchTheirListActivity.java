/*
 * Lists the cattle confirmed for one dispatch task at one customer farm and lets the user start
 * removing cattle by scanning. onCreate reads the task id and a CattlecountBean from the intent,
 * binds the list adapter and calls getData. getData appends the server's beans to the shared list,
 * tags each with the task id and shows the head count. The remove button compares that list with
 * the loaded-car total kept in the local DAO. A successful return from the scan screen clears and
 * reloads the list and posts an EvenDispathCow event on EventBus.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.DispatchAPI;
import com.android.meadow.app.Event.EvenDispathCow;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleListAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CattlecountBean;
import com.android.meadow.app.bean.LoadCarBean;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DispatchTheirListActivity extends BaseActivity {

    private ListView theirLv;
    private CattleListAdapter cattleListAdapter;
    private String taskId;
    /**
     * The one list handed to the adapter; getData appends to it, so it has to be cleared before a
     * reload.
     */
    private List<CattleBean> list = new ArrayList<>();
    private CattlecountBean cattlecountBean;
    public TextView totalTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskId = getIntent().getStringExtra("task_id");
        // Read before setupActionBar and getData, which use its farm name and farm id.
        cattlecountBean = getIntent().getParcelableExtra("feeder_item");
        setContentView(R.layout.activity_dispatch_their_list);
        theirLv = (ListView) findViewById(R.id.their_lv);
        totalTv = (TextView) findViewById(R.id.total_tv);

        theirLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        cattleListAdapter = new CattleListAdapter(this);
        theirLv.setAdapter(cattleListAdapter);
        cattleListAdapter.setType(9);
        setupActionBar();

        findViewById(R.id.remove_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is allowed only while some listed cattle are not yet loaded. Example: 8
                // listed with loaded records summing to 8 gives diff 0 and the toast; with 5
                // loaded, diff is 3 and the scan screen opens.
                int total = ((DispatchTheirListActivity) mContext).getLoadCarTotal();
                int diff = cattleListAdapter.getDataSource().size() - total;
                if (diff <= 0) {
                    ToastUtil.show(mContext, "该牛已装车,不能删除");
                } else {
                    Intent intent = new Intent(mContext, CowRegisterScanActivity.class);
                    intent.putExtra("task_id", taskId);
                    // Request code 8 is what onActivityResult matches to trigger the reload.
                    startActivityForResult(intent, 8);
                }
            }
        });
        getData();

    }

    void getData() {
        DispatchAPI.confirmedDetail(this, taskId, cattlecountBean.custfarmid, new DialogCallback<LzyResponse<List<CattleBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<CattleBean>> listLzyResponse, Call call, Response response) {
                list.addAll(listLzyResponse.info);
                // Each bean is stamped with this screen's task id before the list goes to the
                // adapter.
                for (CattleBean cattleBean : DispatchTheirListActivity.this.list) {
                    cattleBean.taskid = taskId;
                }
                cattleListAdapter.setDataSource(list);
                totalTv.setText("共" + list.size() + "头");
            }
        });
    }

    /**
     * Adds up num over the local load-car records for this task; with no records the total is 0.
     */
    public int getLoadCarTotal() {
        int total = 0;
        List<LoadCarBean> list = getAppContext().getDao().getLoadCarList(taskId);
        for (LoadCarBean loadCarBean : list) {
            total += loadCarBean.num;
        }
        return total;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 8) {
            // Cleared first because getData appends rather than replaces.
            list.clear();
            getData();
            EventBus.getDefault().post(new EvenDispathCow());
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle(cattlecountBean.custfarmname);
    }
}
