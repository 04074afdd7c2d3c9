/*
 * Lists health-care records fetched by CattleApi.getCattleHealthCareInfoByPage for the cattle in
 * the "cattle_id" extra, shown through a RecordAllergyAdapter set to type 1. The activity
 * registers no last-item listener and pull gestures are disabled. As a result, getData runs once
 * from onCreate and only page 1 is loaded.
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

public class RecordHealthCareActivity extends AppBaseActivity {
    private RecordAllergyAdapter recordHealthCareAdapter;
    private PullToRefreshListView recordLv;
    private String cattleId;
    List<RecordAllergyBean> list = new ArrayList<>();
    /**
     * Advances after a non-empty reply, but getData is called only once, from onCreate.
     */
    int currentPage = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_comon);
        setupActionBar();
        // Must be set before the getData call at the end of onCreate, which sends it with the
        // request.
        cattleId = getIntent().getStringExtra("cattle_id");
        recordLv = (PullToRefreshListView) findViewById(R.id.record_lv);
        recordLv.setMode(PullToRefreshBase.Mode.DISABLED);
        recordHealthCareAdapter = new RecordAllergyAdapter(this);
        recordLv.setAdapter(recordHealthCareAdapter);
        recordHealthCareAdapter.setType(1);
        getData();


    }

    private void getData() {
        CattleApi.getCattleHealthCareInfoByPage(this, cattleId, currentPage, new DialogCallback<LzyResponse<RecordAllergyBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<RecordAllergyBean> response, Call call, Response response2) {
                // An empty result appends nothing and leaves currentPage unchanged; the adapter
                // still receives the list, which may be empty.
                if (!CollectionUtil.isEmpty(response.info.result)) {
                    list.addAll(response.info.result);
                    currentPage++;
                }
                recordHealthCareAdapter.setDataSource(list);

            }

        });
    }

    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("保健记录");
        super.setupActionBar();
    }
}
