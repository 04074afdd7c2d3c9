/*
 * Lists the paged records returned by CattleApi.getCattleDiseaseInfoByPage for the cattle named by
 * the "cattle_id" extra. onCreate sets up the list and adapter, then fetches the first page.
 * Whenever the last row scrolls into view, onLastItemVisible calls getData again, which appends
 * the next page to the shared list and advances currentPage.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.os.Bundle;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.RecordAntiepidemicAdapter;
import com.android.meadow.app.bean.RecordAntiepidemicBean;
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

public class RecordCureActivity extends AppBaseActivity implements PullToRefreshBase.OnLastItemVisibleListener {
    private PullToRefreshListView recordLv;
    private String cattleId;
    private RecordAntiepidemicAdapter recordAntiepidemicAdapter;
    List<RecordAntiepidemicBean> list = new ArrayList<>();
    /**
     * Next page to request. It only advances after a non-empty page, so after an empty reply the
     * next scroll to the end asks for the same page again.
     */
    int currentPage = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_comon);
        setupActionBar();
        cattleId = getIntent().getStringExtra("cattle_id");
        recordLv = (PullToRefreshListView) findViewById(R.id.record_lv);
        // Pull gestures are off, so the last-item-visible callback is the only trigger for loading
        // more.
        recordLv.setMode(PullToRefreshBase.Mode.DISABLED);
        recordLv.setOnLastItemVisibleListener(this);
        recordAntiepidemicAdapter = new RecordAntiepidemicAdapter(this);
        recordLv.setAdapter(recordAntiepidemicAdapter);
        recordAntiepidemicAdapter.setType(1);
        getData();


    }

    private void getData() {
        CattleApi.getCattleDiseaseInfoByPage(this, cattleId, currentPage, new DialogCallback<LzyResponse<RecordAntiepidemicBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<RecordAntiepidemicBean> response, Call call, Response response2) {
                // Example: pages 1 and 2 return rows, so currentPage becomes 3; if page 3 is empty
                // it stays 3 and nothing is appended.
                if (!CollectionUtil.isEmpty(response.info.result)) {
                    list.addAll(response.info.result);
                    currentPage++;
                }
                // The whole accumulated list is handed to the adapter each time, even when the
                // page was empty.
                recordAntiepidemicAdapter.setDataSource(list);

            }

        });
    }

    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("治疗记录");
        super.setupActionBar();
    }

    @Override
    public void onLastItemVisible() {
        getData();
    }
}
