package com.android.meadow.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.Event.EvenBusinessCodeToRfid;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Manual entry of a cattle management number. Opened from a scan screen's menu ("type" and
 * "task_id" of that scan), the cow found is handed to the scan screen underneath as if its tag had
 * been read. Opened with type 11 (reset ear tag), the cow found goes to the confirm screen.
 */
public class EnterBusinessCodeActivity extends BaseBusinessCodeActivity {
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Type = getIntent().getIntExtra("type", 0);
        taskId = getIntent().getStringExtra("task_id");
    }

    @Override
    protected void onRequestBusinessCode(String businessCode) {
        List<String> businessCodes = new ArrayList<>();
        businessCodes.add(businessCode);
        CattleApi.cattleApiCattleDetailForNew(this, "", businessCodes, new DialogCallback<LzyResponse<List<CattleBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<CattleBean>> response, Call call, Response rawResponse) {
                List<CattleBean> lists = response.info;
                // Exactly one match is required; none or several count as an invalid code.
                if (lists == null || lists.size() != 1) {
                    ToastUtil.show(mContext, "无效管理号");
                    return;
                }
                CattleBean cattle = lists.get(0);
                if (Type == 11) {
                    Intent intent = new Intent(EnterBusinessCodeActivity.this, ConfirmCattleActivity.class);
                    intent.putExtra("CATTLEDETAIL", cattle);
                    intent.putExtra("type", Type);
                    intent.putExtra("task_id", taskId);
                    startActivity(intent);
                } else {
                    // ScanBaseActivity turns this event into onScanSuccess(rfid).
                    EvenBusinessCodeToRfid even = new EvenBusinessCodeToRfid();
                    even.Rfid = cattle.rfid;
                    EventBus.getDefault().post(even);
                }
                finish();
            }
        });
    }
}
