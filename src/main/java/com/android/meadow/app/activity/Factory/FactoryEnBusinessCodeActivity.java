/*
 * Manual fallback for the factory weighing flow that identifies a cow by management number instead
 * of by ear tag. The base class passes the entered code to onRequestBusinessCode, which stores it
 * in businessCode and calls getData. getData sends it as a one-item list to the same cattle-detail
 * lookup the tag scanner uses, and exactly one match opens ProcessingPlantWeighActivity and closes
 * this screen.
 */
package com.android.meadow.app.activity.Factory;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.Event.EventUserInfo;
import com.android.meadow.app.activity.BaseBusinessCodeActivity;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FactoryEnBusinessCodeActivity extends BaseBusinessCodeActivity {
    private List<CattleBean> lists;
    private CattleBean cattle;
    private String businessCode;
    private DetailCattle detailCattle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the "type" extra into the inherited Type field, 0 when the extra is absent.
        Type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void onRequestBusinessCode(String businessCode) {
        // An empty code shows a prompt and sends no request.
        if (businessCode.length() < 1) {
            ToastUtil.show(mContext, "请输入牛管理号");
            return;
        }
        this.businessCode = businessCode;
        getData();
    }

    //根据管理号查询数据
    private void getData() {
        List<String> businessCodes = new ArrayList<>();
        businessCodes.add(businessCode);
        CattleApi.cattleApiCattleDetailForNew(this, "", businessCodes, new DialogCallback<LzyResponse<List<CattleBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<CattleBean>> response, Call call, okhttp3.Response response1) {
                lists = response.info;
                // Unlike the tag scanner, which takes the first record of any non-empty result,
                // this needs exactly one match. Zero or several records are both reported as an
                // invalid management number, and the screen stays open so the user can retry.
                if (lists.size() == 1) {
                    cattle = lists.get(0);
                    Intent intent = new Intent(FactoryEnBusinessCodeActivity.this, ProcessingPlantWeighActivity.class);
                    intent.putExtra("CATTLEDETAIL", cattle);
                    startActivity(intent);
                    EventBus.getDefault().post(new EventUserInfo());
                    finish();
                } else {
                    ToastUtil.show(mContext, "无效管理号");
                }
            }
        });
    }

}
