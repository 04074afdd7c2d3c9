/*
 * Shows weighing records for the cattle in the "cattle_id" extra, fetched by
 * CattleApi.getCattleInspactInfoByPage and displayed through a RecordWeighAdapter. onCreate reads
 * the id, configures the action bar and list, then calls getData once. With pull gestures disabled
 * and no last-item listener, only the first page is loaded.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.os.Bundle;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.RecordWeighAdapter;
import com.android.meadow.app.bean.RecordWeighBean;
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

public class RecordWeighActivity extends AppBaseActivity {
    private RecordWeighAdapter recordWeighAdapter;
    private PullToRefreshListView recordLv;
    private String cattleId;
    List<RecordWeighBean> list = new ArrayList<>();
    int currentPage = 1;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_comon);
        // cattleId must be set before getData, which sends it with the page request.
        cattleId = getIntent().getStringExtra("cattle_id");
        setupActionBar();
        recordLv = (PullToRefreshListView) findViewById(R.id.record_lv);
        // With pull modes disabled, no gesture can trigger another getData.
        recordLv.setMode(PullToRefreshBase.Mode.DISABLED);
        recordWeighAdapter = new RecordWeighAdapter(this);
        recordLv.setAdapter(recordWeighAdapter);
        getData();


    }

    private void getData() {
        CattleApi.getCattleInspactInfoByPage(this, cattleId, currentPage, new DialogCallback<LzyResponse<RecordWeighBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<RecordWeighBean> response, Call call, Response response2) {
                // Rows are appended and currentPage advanced only for a non-empty page; on success
                // the adapter always receives the accumulated list.
                if (!CollectionUtil.isEmpty(response.info.result)) {
                    list.addAll(response.info.result);
                    currentPage++;
                }
                recordWeighAdapter.setDataSource(list);

            }

        });
    }

    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("称重记录");
        super.setupActionBar();
    }
}
