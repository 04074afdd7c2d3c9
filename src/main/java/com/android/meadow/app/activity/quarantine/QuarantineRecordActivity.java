/*
 * Paged list of quarantine records fetched through CattleApi.quarantine_listbyuser. getData
 * requests the page held in currentPage and merges the result into list. A pull-to-refresh resets
 * the page to 1, and reaching the last visible row asks for the next page. Tapping a row opens the
 * detail screen with that record's quarantineId.
 */
package com.android.meadow.app.activity.quarantine;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.QuarantineRecordAdapter;
import com.android.meadow.app.bean.QuarantineBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.model.Urls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class QuarantineRecordActivity extends AppBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener{

    /**
     * Holds every loaded page in order; the same list object is handed to the adapter after each
     * response.
     */
    private List<QuarantineBean> list = new ArrayList<>();
    private QuarantineRecordAdapter quarantineRecordAdapter;
    private PullToRefreshListView listview;
    /**
     * Next page to request. It advances only when a page comes back with rows, so an empty page
     * leaves it unchanged and the next scroll asks for the same page again.
     */
    int currentPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quarantine_record);
        setupActionBar();

        listview = (PullToRefreshListView) findViewById(R.id.listview);
        quarantineRecordAdapter = new QuarantineRecordAdapter(this);
        listview.setAdapter(quarantineRecordAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row object comes from the adapter, and its quarantineId is passed as
                // "quarantine_id" for the detail screen to load.
                QuarantineBean quarantineBean = (QuarantineBean) parent.getItemAtPosition(position);

                Intent intent = new Intent(mContext, QuarantineRecordDetailsActivity.class);
                intent.putExtra("quarantine_id", quarantineBean.quarantineId);
                startActivity(intent);
            }
        });

        listview.setOnRefreshListener(this);
        listview.setOnLastItemVisibleListener(this);
        // Initial load of page 1, since currentPage starts at 1.
        getData();
    }

    private void getData() {
        Map<String, Object> argsMap = new HashMap<>();
        // Captures the page number at request time, so the callback decides on clearing from the
        // page it asked for, not from whatever currentPage holds later.
        final int page = currentPage;
        argsMap.put("currentPage", currentPage);
        // pageSize is fixed by Urls.PAGESIZE; the page number is 1-based.
        argsMap.put("pageSize", Urls.PAGESIZE);
        CattleApi.quarantine_listbyuser(this,argsMap, new DialogCallback<LzyResponse<List<QuarantineBean>>>(this,true) {
            @Override
            public void onSuccess(LzyResponse<List<QuarantineBean>> response, Call call, Response rawResponse) {
                // Page 1 replaces the old rows; they are dropped only now, so a failed refresh
                // leaves them in place.
                if (page == 1) {
                    list.clear();
                }
                if (!CollectionUtil.isEmpty(response.info)) {
                    // For example, a refresh requests page 1; if it returns rows, currentPage
                    // becomes 2 and the next last-item event loads page 2.
                    currentPage++;
                    list.addAll(response.info);
                }

                // The adapter is updated even when the page was empty, so a page-1 refresh with no
                // rows shows an empty list.
                quarantineRecordAdapter.setDataSource(list);
                listview.onRefreshComplete();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Stops the refresh indicator on failure too; the rows already loaded stay as they
                // were.
                listview.onRefreshComplete();
            }
        });

    }
    @Override
    public void onLastItemVisible() {
        // Appends the page held in currentPage when the user scrolls to the last row.
        getData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset before the request; the old rows are dropped when page 1 arrives, so the first
        // page replaces them instead of being appended after them.
        currentPage = 1;
        getData();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("检疫记录");
        super.setupActionBar();
    }
}
