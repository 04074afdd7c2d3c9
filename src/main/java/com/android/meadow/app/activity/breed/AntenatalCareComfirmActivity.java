/*
 * Shows a pregnancy-check record received through intent extras for review, and on confirm saves
 * it to the server with CattleApi.breeding_savefetuscheck. When the save succeeds it shows a
 * toast, waits two seconds, then sets RESULT_OK and finishes, which the calling form uses to close
 * itself as well.
 */
package com.android.meadow.app.activity.breed;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AntenatalCareComfirmActivity extends AppBaseActivity {

    private TextView tv_cow_num, tv_hybridization_date, tv_due_date, tv_maternity_leave_date, tv_pregnancy, tv_desc;
    private String cattleid;
    private String cowManageCode;
    private String expectedChildbirth;
    private String breedingTime;
    private String checkTime;
    /**
     * Defaults to true when the "isPregnant" extra is missing.
     */
    private boolean isPregnant;//true 为孕
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antenatal_care_affirm);
        setupActionBar();
        Intent intent = getIntent();
        cattleid = intent.getStringExtra("cattleid");
        cowManageCode = intent.getStringExtra("cowManageCode");
        expectedChildbirth = intent.getStringExtra("expectedChildbirth");
        breedingTime = intent.getStringExtra("breedingTime");
        checkTime = intent.getStringExtra("checkTime");
        isPregnant = intent.getBooleanExtra("isPregnant", true);
        remark = intent.getStringExtra("remark");

        tv_cow_num = (TextView) findViewById(R.id.tv_cow_num);
        tv_hybridization_date = (TextView) findViewById(R.id.tv_hybridization_date);
        tv_due_date = (TextView) findViewById(R.id.tv_due_date);
        tv_maternity_leave_date = (TextView) findViewById(R.id.tv_maternity_leave_date);
        tv_pregnancy = (TextView) findViewById(R.id.tv_pregnancy);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cattleid, cowManageCode, checkTime, isPregnant and remark are sent; the
                // breeding and due dates are shown but not sent.
                Map<String, Object> map = new HashMap<>();
                map.put("cattleid", cattleid);
                map.put("cowManageCode", cowManageCode);
                map.put("checkTime", checkTime);
                // The flag is sent as 1 for pregnant and 0 otherwise.
                map.put("isPregnant", isPregnant ? 1 : 0);
                map.put("remark", remark);

                CattleApi.breeding_savefetuscheck(this, map, new DialogCallback<LzyResponse<Map<String, String>>>(mContext, true) {

                    @Override
                    public void onSuccess(LzyResponse<Map<String, String>> response, Call call, Response response2) {
                        ToastUtil.show(mContext, "操作成功");
                        // The result is set inside the delayed runnable, so the caller sees
                        // RESULT_OK only after the two-second pause and not if the activity is
                        // left before then.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 2000);


                    }
                });
            }
        });
        // Each extra is displayed as received, so a missing extra leaves its view empty.
        tv_cow_num.setText(cowManageCode);
        tv_hybridization_date.setText(breedingTime);
        tv_due_date.setText(expectedChildbirth);
        // The view with id tv_maternity_leave_date displays the check date.
        tv_maternity_leave_date.setText(checkTime);
        // Shows "是" when pregnant and "否" otherwise.
        if (isPregnant) {
            tv_pregnancy.setText("是");
        } else {
            tv_pregnancy.setText("否");
        }
        tv_desc.setText(remark);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("产检管理");
        super.setupActionBar();
    }
}
