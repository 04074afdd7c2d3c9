/*
 * Builds the closing summary for a cattle put-away task from the cattle stored locally under the
 * task id taken from the intent. getData groups those cattle by dormId into one adapter row per
 * dorm and shows the total, allotted and unallotted head counts. The end button sends each cattle
 * id, with its dormId when it has one, to the server in one request. Only on success are the local
 * records deleted by rfid, after which the screen returns to MainActivity and posts a success
 * event.
 */
package com.android.meadow.app.activity.CattlePutAway;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattlePutAwayEndAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CattlecountBean;
import com.android.meadow.app.bean.PutAwayEndBean;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CattlePutAwayEndActivity  extends BaseActivity {
   private ListView listView;
    private CattlePutAwayEndAdapter cattlePutAwayEndAdapter;
    /**
     * lists holds one summary row per distinct dorm for the adapter; clists holds every cattle of
     * the task and is what the end button submits.
     */
    private List<PutAwayEndBean>lists=new ArrayList<>();
    private List<CattleBean> clists=new ArrayList<>();
    private TextView tf_total;
    private TextView tv_allot_count;
    private TextView tv_unallot_count;
    private LinearLayout layout;
    private int Type;
    private String taskId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_cattle_putaway_end);
       // task_id decides which locally stored cattle are loaded in getData and is also sent as
       // taskid in the submit body.
       Type=getIntent().getIntExtra("type",0);
        taskId=getIntent().getStringExtra("task_id");
        listView = (ListView) findViewById(R.id.list_view);
        layout= (LinearLayout) findViewById(R.id.content_layout);
        tf_total = (TextView) findViewById(R.id.tf_total);
        tv_allot_count= (TextView) findViewById(R.id.tv_allot_count);
        tv_unallot_count= (TextView) findViewById(R.id.tv_unallot_count);
        cattlePutAwayEndAdapter = new CattlePutAwayEndAdapter(this);
        listView.setAdapter(cattlePutAwayEndAdapter);

        findViewById(R.id.end_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request body shape: {taskid, cattleDorms: [{cattleId, dormId}]}, with one map
                // per cattle in clists.
                List<Map<String, Object>> list = new ArrayList<>();
                Map<String, Object> obj = new HashMap<String, Object>();
                obj.put("taskid", taskId);
                for (CattleBean bean : clists) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("cattleId", bean.cattleid);
                    // An empty or null dormId is left out rather than sent as empty, so unallotted
                    // cattle go up with only cattleId.
                    if (!TextUtils.isEmpty(bean.dormId)) {
                        params.put("dormId", bean.dormId);
                    }
                    list.add(params);
                }
                obj.put("cattleDorms", list);
                TaskAPI.putAwayEndTask("putAwayEndTask",obj, new DialogCallback<LzyResponse<CattlecountBean>>(CattlePutAwayEndActivity.this,true) {
                    @Override
                    public void onSuccess(LzyResponse<CattlecountBean> connResponseLzyResponse, Call call, Response response) {

                       // Deletion runs only inside onSuccess, so a failed request leaves the local
                       // records in place for another try.
                       for(CattleBean b:clists){
                           getAppContext().getDao().deleteCattle(b.rfid);
                       }
                       backToMain();
                       // After backToMain, MainActivity is started explicitly and subscribers
                       // receive an EvenSuccess carrying the message shown to the user.
                       startActivity(new Intent(mContext, MainActivity.class));
                       EventBus.getDefault().post(new EvenSuccess("提交成功！"));

                    }
                });
            }
        });

        // getData fills clists, which the end button's handler reads when it is clicked later.
        getData();
    }

    private void getData(){
        // Reads from the local DAO, not the network, so it only sees cattle the list screen saved
        // under this task id.
        clists=getAppContext().getDao().getTaskCattleList(taskId);
        tf_total.setText("本次共接收牛"+clists.size()+"头!");
        Map<String,String> map=new HashMap<String,String>();
        // The map serves as a set of distinct non-empty dormIds; many cattle in one dorm give a
        // single key.
        for (CattleBean b:clists){
            System.out.println("23234324");
            if(!TextUtils.isEmpty(b.dormId)){
                map.put(b.dormId,b.dormId);
            }
        }
       // allotted counts every cattle whose dormId is in the set. Unallotted is the total minus
       // that. Example: 10 cattle, 7 spread over 2 dorms, gives 2 rows, "7头" allotted and "3头"
       // unallotted.
       int allotted=0;
        // Creates one row per distinct dorm. HashMap key order is not fixed, so the row order can
        // change between runs.
        for (String keyString:map.keySet()){
            PutAwayEndBean bean=new PutAwayEndBean();
            for (CattleBean b:clists){
                System.out.println(keyString);
                System.out.println(b.dormId);
                if(b.dormId!=null){
                    if(keyString!=null){
                        // Each matching cattle adds one to the row's Totle, and cowshedName ends
                        // up as that of the last match in clists.
                        if(b.dormId.equals(keyString)){
                            bean.cowshedName=b.cowshedName;
                            bean.Totle++;
                            allotted++;
                        }
                    }

                }
            }
            lists.add(bean);
        }
        tv_allot_count.setText(allotted+"头");
        tv_unallot_count.setText(clists.size()-allotted+"头");
        cattlePutAwayEndAdapter.setDataSource(lists);
        // With no cattle in any dorm, the whole content layout is hidden and only the counts
        // remain.
        if(allotted==0){
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        // Show the Up button in the action bar.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("收牛列表");
        super.setupActionBar();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returning true for every item means home closes the screen and any other item is
        // consumed with no action.
        return true;
    }


}
