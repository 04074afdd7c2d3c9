/*
 * Shows a cattle's antiepidemic records from CattleApi in a list with pull gestures turned off.
 * The first page loads in onCreate, and each time the last row becomes visible the next page is
 * requested. Pages are appended to list, and currentPage only advances after a page that returned
 * records.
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

public class RecordAntiepidemicActivity extends AppBaseActivity implements PullToRefreshBase.OnLastItemVisibleListener {


    private RecordAntiepidemicAdapter recordAntiepidemicAdapter;
    private PullToRefreshListView recordLv;
    private String cattleId;
    /**
     * Grows across pages, and the adapter always receives this same list.
     */
    List<RecordAntiepidemicBean> list = new ArrayList<>();
    /**
     * Worked example: page 1 returns records, so currentPage becomes 2. Scrolling to the end
     * requests page 2. If page 2 is empty, currentPage stays 2 and the next scroll to the end asks
     * for page 2 again.
     */
    int currentPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_comon);
        setupActionBar();
        cattleId = getIntent().getStringExtra("cattle_id");
        recordLv = (PullToRefreshListView) findViewById(R.id.record_lv);
        recordLv.setMode(PullToRefreshBase.Mode.DISABLED);
        recordAntiepidemicAdapter = new RecordAntiepidemicAdapter(this);
        recordLv.setAdapter(recordAntiepidemicAdapter);
        // With pulling turned off, reaching the last row is the only way later pages are
        // requested.
        recordLv.setOnLastItemVisibleListener(this);
        getData();
    }

    private void getData() {
        CattleApi.getCattleAntiepidemicInfoByPage(this, cattleId,currentPage, new DialogCallback<LzyResponse<RecordAntiepidemicBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<RecordAntiepidemicBean> recordAntiepidemicBeanLzyResponse, Call call, Response response) {
                if(!CollectionUtil.isEmpty(recordAntiepidemicBeanLzyResponse.info.result)){
                    list.addAll(recordAntiepidemicBeanLzyResponse.info.result);
                    currentPage++;
                }
                // The adapter is refreshed even when nothing new arrived, so it keeps showing the
                // rows already loaded.
                recordAntiepidemicAdapter.setDataSource(list);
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
        action_bar.setTitle("防疫记录");

        super.setupActionBar();
    }

    @Override
    public void onLastItemVisible() {
     // Each time the last row becomes visible, the page held in currentPage is requested.
     getData();
    }
}
