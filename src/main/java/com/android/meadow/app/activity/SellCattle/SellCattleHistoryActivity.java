package com.android.meadow.app.activity.SellCattle;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.SellCattleHistoryAdapter;
import com.android.meadow.app.bean.SellCattleBean;
import com.android.meadow.app.bean.SellInfo;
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

//卖牛记录
public class SellCattleHistoryActivity extends AppBaseActivity {

    /**
     * The list is paged from the server. Pulling down restarts at page 1, and pulling up appends
     * the next page.
     */
    private PullToRefreshListView listView;
    private SellCattleHistoryAdapter adapter;
    private List<SellCattleBean> lists = new ArrayList<>();
    int currentPage = 1;
    private int loadedPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_sell_cattle_history);
        listView = findViewById(R.id.sell_cattle_histroy_listview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new SellCattleHistoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of a PullToRefreshListView is its refresh header, so data rows start
                // at position 1.
                SellCattleBean bean = lists.get(position - 1);
                Intent intent = new Intent(mContext,SellCattleApplyConfirmActivity.class);
                // This must be set before the launch so the confirm screen opens in history mode
                // and looks the application up by its code.
                SellInfo.isSellCattle = false;
                intent.putExtra("APPLYCODE",bean.applyCode);
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The old rows are dropped once page 1 arrives again, so a refresh never shows
                // duplicates.
                currentPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request and goes back to the last page that
                // arrived if the request fails.
                // After an empty page 3, the next pull asks for page 4.
                currentPage++;
                getData();
            }
        });

        getData();
    }

    private void getData() {
        final int page = currentPage;
        CattleApi.getSaleApplyList(mContext, currentPage, new DialogCallback<LzyResponse<List<SellCattleBean>>>(mContext,true) {
            @Override
            public void onSuccess(LzyResponse<List<SellCattleBean>> response, Call call, Response response1) {
                // The refresh spinner is stopped on both success and error. Page 1 replaces the
                // rows; an empty or null later page leaves them as they are.
                listView.onRefreshComplete();
                loadedPage = page;
                if (page == 1 && lists.size() > 0) {
                    lists.clear();
                }
                if (!CollectionUtil.isEmpty(response.info)) {
                    lists.addAll(response.info);
                }
                adapter.setDataSource(lists);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed refresh keeps the rows shown, so the next pull-up asks for the page
                // after the last one that arrived, not page 2 again.
                currentPage = loadedPage;
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("卖牛记录");
        super.setupActionBar();
    }
}
