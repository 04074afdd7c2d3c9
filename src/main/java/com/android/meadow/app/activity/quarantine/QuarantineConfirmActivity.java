/*
 * Final confirmation step of a quarantine entry. onCreate reads every value from Intent extras,
 * shows them as labelled lines, and shows the picked photo paths in a horizontal strip. On
 * confirm, the photo files are uploaded first. The server returns one string per image, and these
 * are collected into path_list. Only then does uploadCattle post the whole record with those
 * entries and the cattle ids. When the photo list is empty the record is posted at once, with
 * path_list still empty. After a successful post the screen shows a toast and returns to the main
 * screen two seconds later.
 */
package com.android.meadow.app.activity.quarantine;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.ImageRecAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 检疫-确认
 */
public class QuarantineConfirmActivity extends AppBaseActivity {

    /**
     * Each entry is a one-key map {"path": value from the upload response}; this list is sent as
     * "photos" in uploadCattle. It is cleared before refilling, so a second successful upload
     * replaces the entries instead of adding to them.
     */
    private List<Map<String, Object>> path_list = new ArrayList<>();

    /**
     * These are copied from Intent extras and sent back unchanged in uploadCattle; any of them is
     * null when its extra is absent.
     */
    private String objectId,quarantineCode,quarantineType,quarantineTypeName,
            reportType,reportTypeName,quarantineTime,remark,inspectTime,inspector,sampleNum,sampleCode,positiveNum;
    private TextView tv_quarantine_type,tv_quarantine_num,tv_add_cow,tv_qualified,tv_positive_num,tv_report_type,tv_quarantine_date,tv_spot_check_data,tv_inspector,tv_sampling_num,tv_simple_no,tv_remark;
    /**
     * 0 is shown as failed and any other value as passed; it is also sent as-is in the request.
     */
    private int quarantineResult;
    /**
     * Replaced by the "cattles" extra in onCreate; its size is the head count shown and sent, and
     * each bean's cattleid goes into "cattleIds".
     */
    private ArrayList<CattleBean> cattleBeans = new ArrayList<>();
    /**
     * Local file paths of the picked images; they feed both the preview strip and the File list
     * built on confirm.
     */
    private ArrayList<String> photos;
    private ImageRecAdapter imageRecAdapter;
    private RecyclerView rec_lv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quarantine_confirm);
        setupActionBar();
        // Read before the adapter is created, so the strip shows the images as soon as setNewData
        // runs.
        photos = getIntent().getStringArrayListExtra("photos");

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
        imageRecAdapter.setNewData(photos);


        // 详情数据
        objectId = getIntent().getStringExtra("objectId");
        cattleBeans = getIntent().getParcelableArrayListExtra("cattles");
        quarantineType = getIntent().getStringExtra("quarantineType");
        quarantineTypeName = getIntent().getStringExtra("quarantineTypeName");
        quarantineCode = getIntent().getStringExtra("quarantineCode");
        // The default of 0 means a missing extra is shown and sent as failed.
        quarantineResult = getIntent().getIntExtra("quarantineResult",0);
        positiveNum = getIntent().getStringExtra("positiveNum");
        reportType = getIntent().getStringExtra("reportType");
        reportTypeName = getIntent().getStringExtra("reportTypeName");
        quarantineTime = getIntent().getStringExtra("quarantineTime");
        inspectTime = getIntent().getStringExtra("inspectTime");
        inspector = getIntent().getStringExtra("inspector");
        sampleNum = getIntent().getStringExtra("sampleNum");
        sampleCode = getIntent().getStringExtra("sampleCode");
        remark = getIntent().getStringExtra("remark");

        if (!TextUtils.isEmpty(quarantineTypeName))
            tv_quarantine_type.setText("检疫类型：" + quarantineTypeName);
        if (!TextUtils.isEmpty(quarantineCode))
            tv_quarantine_num.setText("检疫编码：" + quarantineCode);
        // The count line is set only when cattle are present; for three beans it reads "检疫数量：3头".
        if (!CollectionUtil.isEmpty(cattleBeans))
            tv_add_cow.setText("检疫数量：" + cattleBeans.size() + "头");
        // For example, a value of 1 or 2 both show 合格, and only 0 shows 不合格.
        if (quarantineResult == 0)
            tv_qualified.setText("检疫结果：不合格");
        else tv_qualified.setText("检疫结果：合格");
        if (!TextUtils.isEmpty(positiveNum))
            tv_positive_num.setText("阳性头数：" + positiveNum);
        if (!TextUtils.isEmpty(reportTypeName))
            tv_report_type.setText("检疫报告类型：" + reportTypeName);
        if (!TextUtils.isEmpty(quarantineTime))
            tv_quarantine_date.setText("检疫日期：" + quarantineTime);
        if (!TextUtils.isEmpty(inspectTime))
            tv_spot_check_data.setText("抽检日期：" + inspectTime);
        if (!TextUtils.isEmpty(inspector))
            tv_inspector.setText("检查员：" + inspector);
        if (!TextUtils.isEmpty(sampleNum))
            tv_sampling_num.setText("采样头数：" + sampleNum);
        if (!TextUtils.isEmpty(sampleCode))
            tv_simple_no.setText("样品编号：" + sampleCode);
        if (!TextUtils.isEmpty(remark))
            tv_remark.setText(remark);

        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps each local path in a File, in list order, for the multipart upload.
                List<File> fileList = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    fileList.add(new File(photos.get(i)));
                }

                // The record post depends on the photo upload: with photos it runs only inside
                // onSuccess, and without them it runs directly in the else branch.
                if (!CollectionUtil.isEmpty(photos))
                    CommonAPI.upload("upload", fileList, new DialogCallback<LzyResponse<String[]>>(QuarantineConfirmActivity.this, true) {

                    @Override
                    public void onSuccess(LzyResponse<String[]> response, Call call, Response rawResponse) {
                        // A non-empty path array lets the record be posted; a null or empty array
                        // shows the server message and posts nothing.
                        if (response.info != null && response.info.length > 0) {
                            path_list.clear();
                            // 服务器返回的图片地址，随后提交检疫数据
                            for (String pic_id : response.info) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("path", pic_id);
                                path_list.add(map);
                            }
                            // Called only after path_list is filled, so the saved record carries
                            // the uploaded images.
                            uploadCattle();
                        } else {
                            ToastUtil.show(mContext, response.message);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Error handling is left to DialogCallback; the record is not posted when
                        // the upload fails.
                        super.onError(call, response, e);

                    }
                });
                else uploadCattle();

            }
        });

    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("确认页面");
        super.setupActionBar();
    }

    /**
     * Builds the save request from the fields captured in onCreate and from path_list.
     * quarantineNum is derived as the number of selected cattle, not read from an extra.
     */
    private void uploadCattle(){
        Map<String,Object> map = new HashMap<>();
        map.put("quarantineCode", quarantineCode);
        map.put("quarantineNum", cattleBeans.size());
        map.put("quarantineResult", quarantineResult);
        map.put("quarantineType", quarantineType);
        map.put("objectId", objectId);
        map.put("quarantineTime", quarantineTime);
        map.put("reportType", reportType);
        map.put("sampleNum", sampleNum);
        map.put("sampleCode", sampleCode);
        map.put("inspector", inspector);
        map.put("inspectTime", inspectTime);
        map.put("positiveNum", positiveNum);
        map.put("remark", remark);
        map.put("photos", path_list);
        // Cattle are sent as a plain list of ids, in the order they arrived in the extra.
        List<String> cattle_ids = new ArrayList<>();
        for (CattleBean bean : cattleBeans){
            cattle_ids.add(bean.cattleid);
        }
        map.put("cattleIds", cattle_ids);
        // Only success is handled here; any failure goes to DialogCallback's default handling and
        // the screen stays open.
        CattleApi.quarantine_savequarantine("quarantine_savequarantine", map, new DialogCallback<LzyResponse<Map<String,String>>>(this,true) {
            @Override
            public void onSuccess(LzyResponse<Map<String,String>> response, Call call, Response rawResponse) {
                ToastUtil.show(mContext,"操作成功");
                // The 2000 ms delay keeps this screen and its toast visible for two seconds before
                // backToMain runs.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        backToMain();
                    }
                }, 2000);
            }
        });
    }
}
