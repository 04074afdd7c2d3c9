/*
 * Detail screen for one quarantine record, loaded by the id passed as "quarantine_id". onCreate
 * wires the text views and a horizontal image strip, then calls getData. getData's success
 * callback fills the strip with the record's photo paths and writes labelled lines. Values are
 * shown as the server returns them, so type, report type and result appear as server text, not
 * mapped codes.
 */
package com.android.meadow.app.activity.quarantine;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.ImageRecAdapter;
import com.android.meadow.app.bean.QuarantineBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 检疫记录详情
 */
public class QuarantineRecordDetailsActivity extends AppBaseActivity {

    /**
     * Sent to the server as "quarantineId"; null when the extra was not supplied.
     */
    private String quarantineId;
    private ImageRecAdapter imageRecAdapter;
    private TextView tv_quarantine_type, tv_quarantine_num, tv_add_cow, tv_qualified, tv_positive_num,
            tv_report_type, tv_quarantine_date, tv_spot_check_data, tv_inspector, tv_sampling_num, tv_simple_no,
            tv_remark, tv_date;
    private RecyclerView rec_lv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quarantine_record_details);
        setupActionBar();

        quarantineId = getIntent().getStringExtra("quarantine_id");

        tv_date = findViewById(R.id.tv_date);
        tv_quarantine_type = findViewById(R.id.tv_quarantine_type);
        tv_quarantine_num = findViewById(R.id.tv_quarantine_num);
        tv_add_cow = findViewById(R.id.tv_add_cow);
        tv_qualified = findViewById(R.id.tv_qualified);
        tv_positive_num = findViewById(R.id.tv_positive_num);
        tv_report_type = findViewById(R.id.tv_report_type);
        tv_quarantine_date = findViewById(R.id.tv_quarantine_date);
        tv_spot_check_data = findViewById(R.id.tv_spot_check_data);
        tv_inspector = findViewById(R.id.tv_inspector);
        tv_sampling_num = findViewById(R.id.tv_sampling_num);
        tv_simple_no = findViewById(R.id.tv_simple_no);
        tv_remark = findViewById(R.id.tv_remark);
        rec_lv = findViewById(R.id.rec_lv);

        // 图片列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_lv.setLayoutManager(layoutManager);
        imageRecAdapter = new ImageRecAdapter();
        rec_lv.setAdapter(imageRecAdapter);
        // Called after the adapter is attached, so the response has a target for setNewData.
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("quarantineId", quarantineId);
        CattleApi.quarantine_detail(this, map, new DialogCallback<LzyResponse<QuarantineBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<QuarantineBean> response, Call call, Response rawResponse) {
                QuarantineBean info = response.info;
                // A null info leaves every view at its layout default and the strip empty.
                if (info != null){
                    List<String> urlList = new ArrayList<>();
                    // Copies each photo entry's path into a plain string list, in server order,
                    // because ImageRecAdapter is given strings.
                    for (QuarantineBean.Path p : info.photos){
                        urlList.add(p.path);
                    }
                    imageRecAdapter.setNewData(urlList);

                    if (!TextUtils.isEmpty(info.quarantineType))
                        tv_quarantine_type.setText("检疫类型：" + info.quarantineType);
                    if (!TextUtils.isEmpty(info.quarantineCode))
                        tv_quarantine_num.setText("检疫编码：" + info.quarantineCode);
                    // The three counts are written without checks and always get the 头 suffix; for
                    // example, quarantineNum 5 shows "检疫数量：5头".
                    tv_add_cow.setText("检疫数量：" + info.quarantineNum + "头");
                    // The result is printed exactly as received, unlike the confirm screen, which
                    // maps 0 to 不合格 and everything else to 合格.
                    tv_qualified.setText("检疫结果：" + info.quarantineResult);
                    tv_positive_num.setText("阳性头数：" + info.positiveNum + "头");
                    if (!TextUtils.isEmpty(info.reportType))
                        tv_report_type.setText("检疫报告类型：" + info.reportType);
                    if (!TextUtils.isEmpty(info.quarantineTime))
                        tv_quarantine_date.setText("检疫日期：" + info.quarantineTime);
                    if (!TextUtils.isEmpty(info.inspectTime))
                        tv_spot_check_data.setText("抽检日期：" + info.inspectTime);
                    if (!TextUtils.isEmpty(info.inspector))
                        tv_inspector.setText("检查员：" + info.inspector);
                    tv_sampling_num.setText("采样头数：" + info.sampleNum + "头");
                    if (!TextUtils.isEmpty(info.sampleCode))
                        tv_simple_no.setText("样品编号：" + info.sampleCode);
                    if (!TextUtils.isEmpty(info.remark))
                        tv_remark.setText(info.remark);
                    // createTime fills the separate date line at the top of the record.
                    if (!TextUtils.isEmpty(info.createTime))
                        tv_date.setText(info.createTime);
                }

            }
        });
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("检疫记录详情");
        super.setupActionBar();
    }
}
