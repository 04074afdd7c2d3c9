/*
 * Shows a paged list of cattle from CattleApi.myCattles, twenty per page, in a pull-to-refresh
 * list that can be pulled in both directions. Pulling down starts again at page 1, and pulling up
 * asks for the next page. Both go through getMyCattle, which sends currentPage and pageSize; on
 * success it appends the rows to list_cattleBeen, clearing the list first when the page is 1. The
 * fields page, loadedPage and AllCattle carry the paging state from one request to the next.
 * Tapping a row opens CattleInfoActivity with that CattleBean.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleListAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.MyCattleBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class MyCattleActivity extends AppBaseActivity {

    /**
     * Holds every row loaded so far across all pages; the adapter gets this same list after each
     * page arrives, and row clicks index into it.
     */
    private List<CattleBean> list_cattleBeen=new ArrayList<>();
    /**
     * Page size sent as pageSize with every request.
     */
    private int epage=20;
    private PullToRefreshListView listView;
    /**
     * Page number of the most recent request; it starts at 0 so the first increment asks for page
     * 1.
     */
    private int page;
    /**
     * Total record count reported by the server; it stays 0 until the first success, and while it
     * is 0 the end-of-list check in getMyCattle never fires.
     */
    private int AllCattle;
    /**
     * The last page that arrived; page goes back to it when a request fails.
     */
    private int loadedPage;
    private CattleListAdapter cattleListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycattle);
        setupActionBar();
        page=0;
        listView= (PullToRefreshListView) findViewById(R.id.list_view);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyCattle(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyCattle(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its header at position 0, so row positions run one
                // ahead of the indices in list_cattleBeen.
                CattleBean cattleBean=list_cattleBeen.get(position-1);
                Intent intent=new Intent(mContext,CattleInfoActivity.class);
                intent.putExtra("CATTLEDETAIL",cattleBean);
                mContext.startActivity(intent);
            }
        });
        cattleListAdapter=new CattleListAdapter(this);
        cattleListAdapter.setType(8);
        listView.setAdapter(cattleListAdapter);
        getMyCattle(false);

    }
    /**
     * isRefresh true loads the next page; false starts over from page 1.
     */
    private void getMyCattle(boolean isRefresh)
    {
        if(!isRefresh)
        {
            // The old rows are dropped when page 1 arrives, so a failed refresh leaves them.
            page=0;
        }
        else
        {
            // Stops paging once everything the server counted has been loaded. For example, with
            // totalRecord 45 and pages of 20, pages 1 to 3 bring the list to 20, 40 and 45 rows,
            // and the next pull-up ends here.
            if(AllCattle>0 && list_cattleBeen.size() >= AllCattle)
            {
                // The refresh has to be completed even when no request is sent, or the pull-up
                // indicator stays in its refreshing state. It is completed 1.5 s later, off the
                // pull, without holding up the main thread.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 1500);
                ToastUtil.show(mContext,"已经全部加载完！");
                return;
            }
        }
        page++;
        // Captured so the callback knows which page it answers, even if page has moved on by the
        // time the response arrives.
        final int requested=page;
        Map<String,Object> params=new HashMap<>();
        params.put("currentPage",page);
        params.put("pageSize",epage);
        CattleApi.myCattles(mContext, params, new DialogCallback<LzyResponse<MyCattleBean>>(mContext,true) {
            @Override
            public void onSuccess(LzyResponse<MyCattleBean> myCattleBeanLzyResponse, Call call, Response response) {
                MyCattleBean myCattleBean=myCattleBeanLzyResponse.info;
                loadedPage=requested;
                if(requested==1)
                {
                    list_cattleBeen.clear();
                }
                // Updated on every page, so a total that changes on the server moves the
                // end-of-list point.
                AllCattle=myCattleBean.totalRecord;
                for (CattleBean cattleBean: myCattleBean.result) {
                    list_cattleBeen.add(cattleBean);
                }
                cattleListAdapter.setDataSource(list_cattleBeen);
                // Whenever no rows are held after a page arrives, the list is hidden and the
                // no-data text is shown instead.
                if(CollectionUtil.isEmpty(list_cattleBeen))
                {
                    findViewById(R.id.no_data_tv).setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                else
                {
                    findViewById(R.id.no_data_tv).setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The failed page is asked for again by the next pull-up.
                page=loadedPage;
                listView.onRefreshComplete();
            }
        });
    }
    @Override
    protected void setupActionBar() {
        ActionBar actionBar=getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("我的牛");
        super.setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if(id==android.R.id.home)
        {
            finish();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
