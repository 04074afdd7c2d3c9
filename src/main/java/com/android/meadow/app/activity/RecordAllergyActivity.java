/*
 * Loads a cattle's allergy records from the server through CattleApi, page by page, into a list
 * view with pull gestures turned off. Results are appended to list, and currentPage only moves
 * forward after a page that returned records. In this class getData is called once, from onCreate.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.os.Bundle;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.RecordAllergyAdapter;
import com.android.meadow.app.bean.RecordAllergyBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.CollectionUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RecordAllergyActivity extends AppBaseActivity  {


    private RecordAllergyAdapter recordAllergyAdapter;
    private PullToRefreshListView recordLv;
    private String cattleId;
    /**
     * Grows across calls, and the adapter is given this same list every time.
     */
    List<RecordAllergyBean> list = new ArrayList<>();
    /**
     * Pages start at 1. The number only advances after a non-empty page, so a later call would ask
     * for the same page again.
     */
    int currentPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_comon);
        setupActionBar();
        cattleId = getIntent().getStringExtra("cattle_id");
        recordLv = (PullToRefreshListView) findViewById(R.id.record_lv);
        // Pull-to-refresh gestures are turned off.
        recordLv.setMode(PullToRefreshBase.Mode.DISABLED);
        recordAllergyAdapter = new RecordAllergyAdapter(this);
        recordLv.setAdapter(recordAllergyAdapter);
        getData();
    }

    private void getData() {
        CattleApi.getCattleAllergyInfoByPage(this, cattleId,currentPage, new DialogCallback<LzyResponse<RecordAllergyBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<RecordAllergyBean> recordAntiepidemicBeanLzyResponse, Call call, Response response) {
                if(!CollectionUtil.isEmpty(recordAntiepidemicBeanLzyResponse.info.result)){
                    list.addAll(recordAntiepidemicBeanLzyResponse.info.result);
                    currentPage++;
                }
                // The adapter is refreshed even when a page came back empty, so it keeps showing
                // whatever has been loaded so far.
                recordAllergyAdapter.setDataSource(list);
            }
        });
    }


    /**
     * 设置ACTION BAR
     */
    @Override
    protected void setupActionBar() {
        ActionBar action_bar = getActionBar();
        action_bar.setHomeButtonEnabled(true);
        action_bar.setIcon(R.drawable.ad_icon_back);
        action_bar.setTitle("过敏记录");

        super.setupActionBar();
    }



}
