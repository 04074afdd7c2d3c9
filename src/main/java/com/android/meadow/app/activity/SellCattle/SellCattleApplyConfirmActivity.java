/*
 * Shows a cattle sale application in one of two modes chosen by the static SellInfo.isSellCattle
 * flag. When the flag is true, it displays the form values and photo files held in SellInfo,
 * reloads the task's cattle from the local database in onStart, and submits on the button.
 * Submitting uploads the photos first, then sends the returned server paths with the cattle list
 * as the application. When the flag is false, it loads an existing application by the code passed
 * in the intent and only displays it, with a link to its quarantine record if one exists.
 */
package com.android.meadow.app.activity.SellCattle;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.api.DispatchAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.quarantine.AddQuarantineActivity;
import com.android.meadow.app.activity.quarantine.QuarantineRecordDetailsActivity;
import com.android.meadow.app.adapter.SellCattleImageAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.SellCattleBean;
import com.android.meadow.app.bean.SellInfo;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//卖牛申请确认
public class SellCattleApplyConfirmActivity extends AppBaseActivity {

    /**
     * Image paths shown by the horizontal list: local file paths in sell mode, server paths from
     * the application's photos in history mode.
     */
    private List<String> mList=new ArrayList<>();
    private String applyCode;

    /**
     * Sell mode shows showInfo_layout and apply_foot_layout, history mode shows apply_info_layout
     * and apply_time_layout, and quarantine_layout appears only when a history record has a
     * quarantine code.
     */
    private LinearLayout showInfo_layout,apply_info_layout,quarantine_layout,apply_time_layout,apply_foot_layout;
    private RecyclerView mView;
    private TextView sell_cattle_num_tv,sell_cattle_weight_tv,price_tv,total_tv,sell_time_tv,sell_reason_tv,client_name_tv,client_information_tv
            ,mark_tv, apply_code_tv, apply_status_tv, inspection_report_tv, inspection_status_tv,inspection_type_tv,time_tv;
    private Button sell_btn_scan_next;
    private boolean isSellApply;
    /**
     * One map per uploaded photo, each holding only the key "path"; rebuilt after every successful
     * upload and sent as "photos".
     */
    private List<Map<String, Object>> path_list=new ArrayList<>();
    /**
     * Same object as SellInfo.map, so the "cattles" and "photos" entries added before submitting
     * also land in the shared static map.
     */
    private Map<String,Object> map; //上传信息
    /**
     * Filled in onStart from the local task list; it is sent with the application, removed from
     * the database on success and passed on to the quarantine screen.
     */
    private ArrayList<CattleBean> cattleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_sell_cattle_apply_confirm);
        // The application code is read only when the screen opens in history mode.
        this.applyCode = getIntent().getStringExtra("APPLYCODE");
        map=SellInfo.map;
        bindID();
        initUI();

        sell_btn_scan_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upImageAction();
            }
        });

        // Sell mode needs no network call because every value already sits in SellInfo.
        if(!SellInfo.isSellCattle)//判断卖牛申请界面是历史界面,还是卖牛界面进入  true：卖牛界面
        {
            getDate(applyCode);
        }else {
            addData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate and again each time the screen returns to the front, so the list is
        // cleared before reloading to avoid counting the same cattle twice.
        if(SellInfo.isSellCattle)
        {   if(cattleList.size()>0)
            {
                cattleList.clear();
            }
            for (CattleBean cattle : getAppContext().getDao().getTaskCattleList(SellInfo.taskId)) {
                cattleList.add(cattle);
            }
            // The head count comes from the local task list here, while history mode takes it from
            // the server's applyCount.
            sell_cattle_num_tv.setText("卖牛头数:"+cattleList.size()+"头");
        }
    }

    private void initUI() {
        if(SellInfo.isSellCattle)
        {
            showInfo_layout.setVisibility(View.VISIBLE);
            apply_foot_layout.setVisibility(View.VISIBLE);
        }else {
            apply_info_layout.setVisibility(View.VISIBLE);
            apply_time_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of the keys read below must hold a non-null value in SellInfo.map, since toString is
     * called on it directly.
     */
    private void addData() {
        if(SellInfo.isSellCattle) {
            // SellInfo.temp holds the photo files chosen earlier; they are shown by path and
            // uploaded later by upImageAction.
            for (File file : SellInfo.temp) {
                mList.add(file.getPath());
            }
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mView.setLayoutManager(manager);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);

            SellCattleImageAdapter adapter = new SellCattleImageAdapter(mContext, mList);
            mView.setAdapter(adapter);

            sell_cattle_weight_tv.setText("重量:" + SellInfo.map.get("weight").toString() + "kg");
            price_tv.setText("单价:" + SellInfo.map.get("liveWeightPrice").toString() + "元/kg");
            total_tv.setText("合计金额:" + SellInfo.map.get("totalPrice").toString() + "元");
            sell_time_tv.setText("卖牛时间:" + SellInfo.map.get("sellTime").toString());
            sell_reason_tv.setText("卖牛原因:" + SellInfo.map.get("saleReasonName").toString());
            client_name_tv.setText("客户名称:" + SellInfo.map.get("buyerInfo").toString());
            client_information_tv.setText("联系方式:" + SellInfo.map.get("buyerPhone").toString());
            mark_tv.setText(SellInfo.map.get("remark").toString());
        }
    }

    private void bindID(){
        showInfo_layout=findViewById(R.id.showInfo_layout);
        apply_info_layout=findViewById(R.id.apply_info_layout);
        quarantine_layout=findViewById(R.id.quarantine_layout);
        apply_time_layout=findViewById(R.id.apply_time_layout);
        apply_foot_layout=findViewById(R.id.apply_foot_layout);
        mView=findViewById(R.id.recyc);

        apply_code_tv=findViewById(R.id.apply_code_tv);
        apply_status_tv=findViewById(R.id.apply_status_tv);
        sell_cattle_num_tv=findViewById(R.id.sell_cattle_num_tv);
        sell_cattle_weight_tv=findViewById(R.id.sell_cattle_weight_tv);
        price_tv=findViewById(R.id.price_tv);
        total_tv=findViewById(R.id.total_tv);
        sell_time_tv=findViewById(R.id.sell_time_tv);
        sell_reason_tv=findViewById(R.id.sell_reason_tv);
        client_name_tv=findViewById(R.id.client_name_tv);
        client_information_tv=findViewById(R.id.client_information_tv);
        mark_tv=findViewById(R.id.mark_tv);
        inspection_report_tv=findViewById(R.id.inspection_report_tv);
        inspection_status_tv=findViewById(R.id.inspection_status_tv);
        inspection_type_tv=findViewById(R.id.inspection_type_tv);
        time_tv=findViewById(R.id.time_tv);

        sell_btn_scan_next=findViewById(R.id.sell_btn_scan_next);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("牛信息");
        super.setupActionBar();
    }


    /**
     * The back icon closes the screen; every menu item is reported as handled, even one other than
     * home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }

    /**
     * Upload and submit happen in order: the application is sent only after the upload returns at
     * least one server path.
     */
    private void upImageAction(){
        CommonAPI.upload(this, SellInfo.temp, new DialogCallback<LzyResponse<String[]>>(this, true) {
            // When the upload fails, each cattle is marked with isUpload -1 and saved back through
            // addCattle, and no application is sent.
            public void onError(Call call, Response response, Exception e) {
                for (CattleBean cattle:cattleList) {
                    cattle.isUpload=-1;
                    getAppContext().getDao().addCattle(cattle);
                }
            }

            @Override
            public void onSuccess(LzyResponse<String[]> response, okhttp3.Call call, okhttp3.Response response1) {
                if (response.info != null && response.info.length > 0) {
                        // Cleared first so a second attempt after an earlier success does not send
                        // the old paths again.
                        path_list.clear();
                        for (String s : response.info) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("path", s);
                            path_list.add(map);
                        }

                    saleCattleAction();

                }else {
                    // An empty or null path array means the server refused the upload, so its
                    // message is shown and nothing is submitted.
                    ToastUtil.show(mContext,response.message);
                }
            }
        });
    }

    /**
     * Sends the form values plus "cattles" and "photos" as a "saleCattle" application; the dialog
     * callback shows progress while it runs.
     */
    private void saleCattleAction() {
        map.put("cattles",cattleList);
        map.put("photos",path_list);
        DispatchAPI.saleApply("saleCattle", map, new DialogCallback<LzyResponse<String>>(this, true) {

            @Override
            public void onSuccess(LzyResponse<String> response, okhttp3.Call call, okhttp3.Response response1) {
                // Once the application is accepted, the cattle are removed from the local database
                // by rfid so they are not sold again.
                for (int i = 0; i <cattleList.size(); i++) {
                    CattleBean cattle=cattleList.get(i);
                    getAppContext().getDao().deleteCattle(cattle.rfid);
                }
                // Only the reason "正常出售" goes on to a quarantine report, with the new application
                // id from response.info as objectId and quarantineType 3; every other reason
                // returns to the main screen.
                if((map.get("saleReasonName").equals("正常出售"))){
                    Intent it=new Intent(mContext, AddQuarantineActivity.class);
                    it.putExtra("cattles",cattleList);
                    it.putExtra("objectId",response.info);
                    it.putExtra("quarantineType",3);
                    startActivity(it);
                }
                else {
                    backToMain();
                }
            }
        });
    }

    /**
     * History-mode loader: the id is the application code from the intent, and the detail is drawn
     * only on success.
     */
    private  void getDate(String id){
        CattleApi.getSaleApplyListDetail(mContext,id,new DialogCallback<LzyResponse<SellCattleBean>>(mContext,true) {

            @Override
            public void onSuccess(LzyResponse<SellCattleBean> response, okhttp3.Call call, okhttp3.Response response1) {
                SellCattleBean bean=response.info;
                initSellInfo(bean);
            }
        });
    }

    /**
     * Fills the same views as addData, but from the server bean, and also fills the code, status,
     * creation time and quarantine fields that only history mode shows.
     */
    private void initSellInfo(SellCattleBean bean) {
        // Each photo map must carry a "path" value, since toString is called on it directly.
        for(Map<String,Object> map:bean.photos)
        {
            mList.add(map.get("path").toString());
        }
        LinearLayoutManager manager=new LinearLayoutManager(this);
        mView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        SellCattleImageAdapter adapter=new SellCattleImageAdapter(mContext,mList);
        mView.setAdapter(adapter);

        sell_cattle_weight_tv.setText("重量:"+bean.weight+"kg");
        price_tv.setText("单价:"+bean.liveWeightPrice+"元/kg");
        total_tv.setText("合计金额:"+bean.totalPrice+"元");
        sell_time_tv.setText("卖牛时间:"+bean.sellTime);
        sell_reason_tv.setText("卖牛原因:"+bean.sellReasonName);
        client_name_tv.setText("客户名称:"+bean.contactName);
        client_information_tv.setText("联系方式:"+bean.contactTel);
        mark_tv.setText(bean.remark);
        apply_code_tv.setText("申请编号:"+bean.applyCode);
        apply_status_tv.setText(bean.statusName);
        // The quarantine block stays hidden and cannot be clicked unless the application has a
        // non-empty quarantine code, for example after a normal sale whose quarantine report was
        // filed.
        if(!TextUtils.isEmpty(bean.quarantineCode)){
            quarantine_layout.setVisibility(View.VISIBLE);
            inspection_report_tv.setText("检疫编号:"+bean.quarantineCode);
            inspection_status_tv.setText("检疫结果:"+bean.resultName);
            inspection_type_tv.setText("检疫报告类型:"+bean.reportTypeName);
            quarantine_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, QuarantineRecordDetailsActivity.class);
                    // Opens the quarantine record by its id, not by the quarantine code shown on
                    // screen.
                    intent.putExtra("quarantine_id", bean.quarantineId);
                    startActivity(intent);
                }
            });
        }
        time_tv.setText(bean.createTime);
        sell_cattle_num_tv.setText("卖牛头数:"+bean.applyCount+"头");
    }

}
