/*
 * Shows one of three paged, pull-to-refresh record lists, chosen by the "type" intent extra: 0 for
 * mating records, 1 for pregnancy checks and 2 for calving records. Each type selects its own list
 * API, its own adapter and its own action-bar title. onCreate wires the list and loads page 1.
 * getData requests currentPage and, on success, appends the rows to the shared list and hands the
 * whole list back to the active adapter. Reaching the last row asks for the next page, while
 * pulling down clears the list and starts again from page 1.
 */
package com.android.meadow.app.activity.breed;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ListView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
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

public class BreedListActivity extends AppBaseActivity {
    private PullToRefreshListView listview;
    private HybridizationRecordAdapter hybridizationRecordAdapter;
    private AntenatalCareManageAdapter antenatalCareManageAdapter;
    private CalvingManageAdapter calvingManageAdapter;
    /**
     * Holds every page loaded since the last refresh. It is the same list object that is given to
     * whichever adapter is active.
     */
    List<BreedBean> hybridizationRecordBeanList = new ArrayList<>();
    /**
     * Only 0, 1 and 2 have branches. Any other value leaves all three adapters null, so getData
     * sends no request and no title is set.
     */
    private int type;
    /**
     * One-based page number. It advances only when a response brings rows, so an empty or failed
     * page is requested again on the next scroll to the end.
     */
    int  currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupActionBar, whose title switch depends on type.
        type = getIntent().getIntExtra("type",0);
        setupActionBar();
        setContentView(R.layout.activity_hybridization_record);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // Paging is driven only by the last row becoming visible; no explicit next-page control
        // exists.
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getData();
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page and list are reset before fetching, so refreshed rows replace the old ones
                // instead of being appended after them.
                currentPage=1;
                hybridizationRecordBeanList.clear();
                getData();
            }
        });
        switch (type){
            case 0:
                hybridizationRecordAdapter = new HybridizationRecordAdapter(this);
                listview.setAdapter(hybridizationRecordAdapter);
                break;
            case 1:
                antenatalCareManageAdapter = new AntenatalCareManageAdapter(this);
                listview.setAdapter(antenatalCareManageAdapter);
                break;
            case 2:
                calvingManageAdapter = new CalvingManageAdapter(this);
                listview.setAdapter(calvingManageAdapter);
                break;
        }
        // Initial load of page 1, after the adapter for this type is in place.
        getData();
    }

    /**
     * Sends currentPage and Urls.PAGESIZE to the API for the current type. All three branches
     * share the same success and error handling and differ only in the endpoint and the adapter.
     */
    void getData(){
        Map<String,Object> params = new HashMap<>();
        params.put("currentPage",currentPage);
        params.put("pageSize", Urls.PAGESIZE);
        switch (type){
            case 0:
                CattleApi.breeding_breedinginfolistbyuser(this,params,new DialogCallback<LzyResponse<List<BreedBean>>>(mContext,true){

                    @Override
                    public void onSuccess(LzyResponse<List<BreedBean>> listLzyResponse, Call call, Response response) {
                        // Example: page 1 returns 10 rows, so currentPage becomes 2 and the list
                        // holds 10 rows. If page 2 then returns nothing, currentPage stays 2 and
                        // the list is unchanged.
                        if(!CollectionUtil.isEmpty(listLzyResponse.info)){
                            currentPage ++;
                            hybridizationRecordBeanList.addAll(listLzyResponse.info);
                        }
                        // The adapter always receives the full accumulated list, even when nothing
                        // was added, so the rows it shows match hybridizationRecordBeanList.
                        hybridizationRecordAdapter.setDataSource(hybridizationRecordBeanList);
                        // Ends the pull-to-refresh indicator on both success and error; otherwise
                        // the spinner would stay visible.
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // currentPage is left unchanged here, so a retry asks for the same page.
                        super.onError(call, response, e);
                        listview.onRefreshComplete();
                    }
                });
                break;
            case 1:
                CattleApi.fetus_checklistbyuser(this,params,new DialogCallback<LzyResponse<List<BreedBean>>>(mContext,true){

                    @Override
                    public void onSuccess(LzyResponse<List<BreedBean>> listLzyResponse, Call call, Response response) {
                        if(!CollectionUtil.isEmpty(listLzyResponse.info)){
                            currentPage ++;
                            hybridizationRecordBeanList.addAll(listLzyResponse.info);
                        }
                        antenatalCareManageAdapter.setDataSource(hybridizationRecordBeanList);
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        listview.onRefreshComplete();
                    }
                });
                break;
            case 2:
                CattleApi.breeding_breedingfetusbyuser(this,params,new DialogCallback<LzyResponse<List<BreedBean>>>(mContext,true){

                    @Override
                    public void onSuccess(LzyResponse<List<BreedBean>> listLzyResponse, Call call, Response response) {
                        if(!CollectionUtil.isEmpty(listLzyResponse.info)){
                            currentPage ++;
                            hybridizationRecordBeanList.addAll(listLzyResponse.info);
                        }
                        calvingManageAdapter.setDataSource(hybridizationRecordBeanList);
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        listview.onRefreshComplete();
                    }
                });
                break;
        }
    }

    @Override
    protected void setupActionBar() {
        ActionBar ab = getActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setIcon(R.drawable.ad_icon_back);
        // The title follows type, so type must already be set when this runs.
        switch (type){
            case 0:
                ab.setTitle("发情配种记录");
                break;
            case 1:
                ab.setTitle("产检记录");
                break;
            case 2:
                ab.setTitle("产犊记录");
                break;
        }
        super.setupActionBar();
    }
}
