/*
 * Shows the user's submitted ear-tag history as a paged pull-to-refresh list. Pulling down reloads
 * page 1, and pulling up asks for the next page. getData is the only request path for both.
 * currentPage tracks the page being requested, and loadedPage tracks the last page that arrived.
 * Tapping a row opens the detail screen, with that record parcelled into a bundle.
 */
package com.android.meadow.app.activity.RfidProduction;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.RfidProductHistoryAdapter;
import com.android.meadow.app.bean.RfidProductHistoryBean;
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

public class RfidProductionHistoryActivity extends AppBaseActivity {
    private PullToRefreshListView listView;
    private RfidProductHistoryAdapter adapter;
    private List<RfidProductHistoryBean> lists = new ArrayList<RfidProductHistoryBean>();
    /**
     * The page the next request asks for; it starts at 1 for the load made in onCreate.
     */
    private int currentPage = 1;
    /**
     * The last page that loaded successfully; an error restores currentPage to it. If the very
     * first load fails, currentPage becomes 0, so the next pull-up asks for page 1 again.
     */
    private int loadedPage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        setContentView(R.layout.activity_rfid_product_history);

        listView = (PullToRefreshListView) findViewById(R.id.rfid_product_histroy_listview);
        // BOTH enables pull-down and pull-up, which drive the two listener callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new RfidProductHistoryAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared when page 1 arrives, so page 1 replaces the old items instead
                // of being appended to them.
                currentPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number advances before the request. It is rolled back on an error but
                // not on an empty page.
                currentPage++;
                getData();
            }
        });
        // Initial load of page 1 when the screen opens.
        getData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one accounts for the header row that the pull-to-refresh list places
                // above the items.
                RfidProductHistoryBean rfidProductHistoryBean = lists.get(position - 1);
                Intent intent = new Intent(mContext, RfidProductionHistoryDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("Bean", rfidProductHistoryBean);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // The requested page is captured so the callback records and checks the page this request
        // actually asked for.
        final int page = currentPage;
        CattleApi.registerRfidListByUser(mContext, currentPage, new DialogCallback<LzyResponse<List<RfidProductHistoryBean>>>(mContext, true) {
            @Override
            public void onSuccess(LzyResponse<List<RfidProductHistoryBean>> listLzyResponse, Call call, Response response) {
                listView.onRefreshComplete();
                loadedPage = page;
                // Only page 1 replaces the list; later pages append to it. An empty or missing
                // page adds nothing but still counts as loaded.
                if (page == 1 && lists.size() > 0) {
                    lists.clear();
                }
                if (!CollectionUtil.isEmpty(listLzyResponse.info)) {
                    lists.addAll(listLzyResponse.info);
                }
                // The adapter is handed the same list instance after every response.
                adapter.setDataSource(lists);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                listView.onRefreshComplete();
                // For example, with page 2 loaded, a pull-up requests page 3; if it fails,
                // currentPage returns to 2, so the next pull-up retries page 3.
                currentPage = loadedPage;
            }
        });
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("记录管理");
        super.setupActionBar();
    }
}
