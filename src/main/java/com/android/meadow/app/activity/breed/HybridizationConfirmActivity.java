/*
 * Shows the breeding values passed from HybridizationActivity and saves them with
 * breeding_savebreedinginfo when confirmed. All values come from intent extras read once in
 * onCreate, and the views only display them. After a successful save it shows a toast, waits two
 * seconds and finishes with RESULT_OK, which the launching screen uses to close itself as well.
 */
package com.android.meadow.app.activity.breed;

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

public class HybridizationConfirmActivity extends AppBaseActivity {

    private TextView tv_cow_no, tv_heat_date, tv_hybridization_date, tv_due_date;
    private TextView frozen_semen_num_tv, froze_semen_count_tv, tv_desc;
    private String cattleid,cowManageCode,estrusTime,breedingTime,expectedChildbirth,freezeSpermNo,freezeSpermNumber,remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybridization_confirm);

        // An extra that is absent from the intent reads as null here.
        cattleid = getIntent().getStringExtra("cattleid");
        cowManageCode = getIntent().getStringExtra("cowManageCode");
        estrusTime = getIntent().getStringExtra("estrusTime");
        breedingTime = getIntent().getStringExtra("breedingTime");
        expectedChildbirth = getIntent().getStringExtra("expectedChildbirth");
        freezeSpermNo = getIntent().getStringExtra("freezeSpermNo");
        freezeSpermNumber = getIntent().getStringExtra("freezeSpermNumber");
        remark = getIntent().getStringExtra("remark");

        tv_cow_no = (TextView) findViewById(R.id.tv_cow_no);
        tv_heat_date = (TextView) findViewById(R.id.tv_heat_date);
        tv_hybridization_date = (TextView) findViewById(R.id.tv_hybridization_date);
        tv_due_date = (TextView) findViewById(R.id.tv_due_date);
        frozen_semen_num_tv = (TextView) findViewById(R.id.frozen_semen_num_tv);
        froze_semen_count_tv = (TextView) findViewById(R.id.froze_semen_count_tv);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        // setText treats a null extra as empty text, so a missing value shows as a blank view.
        tv_cow_no.setText(cowManageCode);
        tv_heat_date.setText(estrusTime);
        tv_hybridization_date.setText(breedingTime);
        tv_due_date.setText(expectedChildbirth);
        frozen_semen_num_tv.setText(freezeSpermNo);
        froze_semen_count_tv.setText(freezeSpermNumber);
        tv_desc.setText(remark);

        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cow code and both dates are read back from the views, so a missing extra is
                // sent as an empty string. The semen values and the remark are sent as the raw
                // extras, which may be null. The expected calving date is shown on screen but is
                // not one of the request parameters.
                Map<String,Object> map = new HashMap<>();
                map.put("cattleid",cattleid);
                map.put("cowManageCode",tv_cow_no.getText().toString());
                map.put("estrusTime",tv_heat_date.getText().toString());
                map.put("breedingTime",tv_hybridization_date.getText().toString());
                map.put("freezeSpermNo",freezeSpermNo);
                map.put("freezeSpermNumber",freezeSpermNumber);
                map.put("remark",remark);

                // Only onSuccess is overridden, so nothing in this class finishes the screen when
                // a save fails.
                CattleApi.breeding_savebreedinginfo(this, map, new DialogCallback<LzyResponse<Map<String, String>>>(mContext, true) {
                    @Override
                    public void onSuccess(LzyResponse<Map<String, String>> listLzyResponse, okhttp3.Call call, Response response) {
                        ToastUtil.show(mContext, "操作成功");

                        // The two-second delay keeps the screen visible after the success toast.
                        // RESULT_OK is the value HybridizationActivity checks for with request
                        // code 18.
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                               finish();
                            }
                        }, 2000);
                    }
                });
            }
        });


    }
}
