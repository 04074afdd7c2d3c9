/*
 * Shows the RFID cattle records stored for one offline group, identified by the task_id extra, and
 * lets the user scan in more records or delete them. Rows are loaded once from the DAO in
 * onCreate. New tags come back from CowRegisterScanActivity as a comma-separated rfid extra; they
 * are filtered against the tags already in the group, then saved to both the in-memory list and
 * the DAO. When the screen finishes, the group's count in the DAO is set to the current list size.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.OffLineAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class OffLineListActivity extends BaseActivity {

    private ListView offLineLv;
    private OffLineAdapter offLineAdapter;
    private List<CattleBean> cattleBeanList = new ArrayList<>();
    /**
     * Scratch list used only while one scan result is parsed; it is cleared at the end of
     * onActivityResult.
     */
    private List<String> listRfids = new ArrayList<>();
    private TextView totalNumTv;
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line_list);
        taskId = getIntent().getStringExtra("task_id");
        List<CattleBean> taskCattleList = getAppContext().getDao().getTaskCattleList(taskId);
        if(!CollectionUtil.isEmpty(taskCattleList)){
            cattleBeanList.addAll(taskCattleList);
        }
        totalNumTv = findViewById(R.id.total_num_tv);
        offLineLv = findViewById(R.id.off_line_lv);
        offLineAdapter = new OffLineAdapter(this,new DeleteClickListener());
        offLineLv.setAdapter(offLineAdapter);
        offLineAdapter.setDataSource(cattleBeanList);
        totalNumTv.setText("当前分组耳标数："+cattleBeanList.size()+"个");
        findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OffLineListActivity.this,CowRegisterScanActivity.class);
                // Request code 13 is the one matched in onActivityResult.
                startActivityForResult(intent,13);
            }
        });
        setupActionBar();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar=getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle(getIntent().getStringExtra("extra:offline_name"));
        super.setupActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK && requestCode==13)
        {
            //解析RFID
            String rfids = data.getStringExtra("rfid");
            if(rfids.length()<1)
            {
                return;
            }
            // When the string holds a comma, its first character is dropped before splitting, so
            // ",A,B" becomes "A,B" and then A and B. Duplicates within one scan are skipped only
            // on this path.
            if(rfids.contains(","))
            {
                String substringRfid=rfids.substring(1,rfids.length());
                if (substringRfid.contains(","))
                {
                    for (String rfid:substringRfid.split(","))
                    {
                        if(!listRfids.contains(rfid))
                        {
                            listRfids.add(rfid);
                        }
                    }
                }
                else
                {
                    // A single tag remains after the first character is dropped; for example ",A"
                    // gives A.
                    listRfids.add(substringRfid);
                }
            }
            else
            {
                listRfids.add(rfids);
            }
            List<String> addRfids=new ArrayList<>();
            for (String rfid:listRfids) {
                addRfids.add(rfid);
            }
            // Starting from a copy of the scanned tags, each tag that matches an existing row's
            // rfid is removed. For example, rows A and B with a scan of B,C leave only C to be
            // added.
            for (CattleBean cattleBean :cattleBeanList) {
                for (String rfid:listRfids) {
                    if(cattleBean.rfid.equals(rfid))
                    {
                        addRfids.remove(rfid);
                    }
                }
            }
            for (String rfid :addRfids) {
                CattleBean cattleBean = new CattleBean();
                cattleBean.rfid=rfid;
                // Each new bean is tied to this group through taskid before it is stored.
                cattleBean.taskid=taskId;
                cattleBeanList.add(cattleBean);
                getAppContext().getDao().addCattle(cattleBean);
            }
            totalNumTv.setText("当前分组耳标数："+cattleBeanList.size()+"个");
            offLineAdapter.setDataSource(cattleBeanList);
            listRfids.clear();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Stores the count after all adds and deletes made on this screen.
        getAppContext().getDao().updateOffLineNum(taskId,cattleBeanList.size());
    }

    class DeleteClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            CattleBean cattleBean = (CattleBean) v.getTag();
            cattleBeanList.remove(cattleBean);
            totalNumTv.setText("当前分组耳标数："+cattleBeanList.size()+"个");
            offLineAdapter.setDataSource(cattleBeanList);
            // The DAO deletion is keyed by rfid alone, not by task.
            getAppContext().getDao().deleteCattle(cattleBean.rfid);
        }
    }

}
