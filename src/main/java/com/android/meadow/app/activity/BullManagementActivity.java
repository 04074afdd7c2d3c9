/*
 * For the rfid and task_id passed in, asks the server for a management number as soon as the
 * screen opens and shows the reply. Confirming with a number saves a new CattleBean that links the
 * task id, the rfid and that number through the DAO, then finishes. Confirming while the number is
 * empty, or pressing cancel, only finishes. Until registerAdd succeeds the text stays empty, so
 * confirming early saves nothing.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

public class BullManagementActivity extends BaseActivity implements View.OnClickListener {

    private TextView managementNoTv;

    private String rfid;
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bull_management);
        setupActionBar();
        // Both extras are read as strings and stay null if the caller did not supply them.
        taskId = getIntent().getStringExtra("task_id");
        rfid = getIntent().getStringExtra("rfid");

        managementNoTv = (TextView) findViewById(R.id.management_no_tv);

        findViewById(R.id.confirm_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        registerAdd();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("牛管理号");
        titleOffset = 55;
        super.setupActionBar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:{
                // An empty text means the server reply has not arrived or was empty, so no record
                // is written.
                if(TextUtils.isEmpty(managementNoTv.getText().toString())){
                    finish();
                }else{
                    CattleBean bean = new CattleBean();
                    bean.taskid = taskId;
                    bean.rfid = rfid;
                    bean.cattleid = managementNoTv.getText().toString();
                    this.getAppContext().getDao().addCattle(bean);
                    finish();

                }
                break;
            }
            case R.id.cancel_btn:
                finish();
                break;
        }
    }

    private void registerAdd() {
        // Requests a number for this rfid as soon as the screen is created; the DialogCallback is
        // built with true.
        CattleApi.registerAddrfid(this, rfid, new DialogCallback<LzyResponse<String>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<String> response, Call call, Response res) {
                // The response's info string is shown as the management number and is later saved
                // as cattleid.
                managementNoTv.setText(response.info);
            }
        });
    }
}
