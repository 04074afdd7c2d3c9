/*
 * Lists disinfection objects of one kind for the user to pick from. The kind comes from the
 * "DISINFECTTYPE" extra: "00" loads farms and "01" loads cowsheds, both filtered by the search
 * keyword, while "04" loads regions without a keyword and hides the top view. Each load maps the
 * response into DisinfectObjectVo rows, which are held in disinfectsList and shown by the adapter.
 * Tapping a row posts an EvenDisinfectSelect add event for the calling screen and closes this one.
 */
package com.android.meadow.app.activity.Disinfect;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.CattleApi;
import com.android.meadow.api.DisinfectApi;
import com.android.meadow.app.Event.EvenDisinfectSelect;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.DisinfectAdapter;
import com.android.meadow.app.bean.CowshedBean;
import com.android.meadow.app.bean.DisinfectObjectVo;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DisinfectSelectListActivity extends BaseActivity {
    private ListView listView;
    private LinearLayout topView;
    /**
     * Rows currently shown; row positions in the list view index into it. It is null until the
     * first load succeeds.
     */
    private List<DisinfectObjectVo> disinfectsList;
    private List<CowshedBean> cowsList;
    private DisinfectAdapter disinfectAdapter;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disinfect_select_list);
        topView = findViewById(R.id.topView);
        // Read before setupActionBar and the initial switch, which both use it.
        type = getIntent().getStringExtra("DISINFECTTYPE");
        mSearchView = findViewById(R.id.meadow_select_search_view);
        mSearchView.setIconifiedByDefault(true);
        // Expands the search field at once, then drops its focus.
        mSearchView.onActionViewExpanded();
        mSearchView.setFocusable(false);
        mSearchView.setBackgroundColor(Color.WHITE);
        mSearchView.clearFocus();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Only an emptied field triggers a reload, with keyWord reset to "" so the full
                // list returns; other typing waits for a submit.
                if (newText.length() < 1) {
                    keyWord = "";
                    switch (type) {
                        case "00":
                            getSourceFarmListByKey();
                            break;
                        case "01":
                            getCowShedList();
                            break;
                        case "04":
                            getRegionListByFarmId();
                            break;
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (mSearchView != null) {
                    mSearchView.clearFocus();
                    // Submitting stores the query as the keyword and reloads the list for the
                    // current type. The region request for "04" takes no keyword, so that list is
                    // simply reloaded.
                    keyWord = query;
                    switch (type) {
                        case "00":
                            getSourceFarmListByKey();
                            break;
                        case "01":
                            getCowShedList();
                            break;
                        case "04":
                            getRegionListByFarmId();
                            break;
                    }
                }
                return true;
            }
        });

        // Finds the platform's internal search text view by its resource name, so its text size
        // and hint can be set.
        int searchSrcTextId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView tv = mSearchView.findViewById(searchSrcTextId);
        tv.setTextSize(14);

        listView = findViewById(R.id.listView);
        disinfectAdapter = new DisinfectAdapter(mContext, false);
        listView.setAdapter(disinfectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // disinfectsList is the same object given to the adapter, so the clicked position
                // maps to the shown row.
                DisinfectObjectVo bean = disinfectsList.get(position);
                // false marks an add, so the receiving screen appends the row after its
                // duplicate-id check.
                EvenDisinfectSelect even = new EvenDisinfectSelect(bean, false);
                EventBus.getDefault().post(even);
                finish();
            }
        });
        setupActionBar();
        // First load for the type. Its network call runs after the search view and list are set
        // up.
        switch (type) {
            case "00":
                tv.setHint("请输入牛场");
                getSourceFarmListByKey();
                break;
            case "01": // 牛舍
                tv.setHint("请输入牛舍编号");
                getCowShedList();
                break;
            case "04":
                topView.setVisibility(View.GONE);
                getRegionListByFarmId();
                break;
        }
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        // Types other than "00", "01" and "04" get an empty title.
        String title = "";
        switch (type) {
            case "00":
                title = "选择牛场";
                break;
            case "01":
                title = "选择牛舍";
                break;
            case "04":
                title = "选择区域";
                break;
        }
        actionBar.setTitle(title);
        super.setupActionBar();
    }

    /**
     * Null until a search is made or cleared, so the first farm or cowshed load sends a null
     * keyword.
     */
    private String keyWord;
    private SearchView mSearchView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;

    }

    /**
     * Loads cowsheds for keyWord. Each shed's name becomes the row label and its id becomes the
     * disinfectObject, the key the receiving screen uses to detect duplicates. A null or empty
     * result clears the current rows and shows a toast.
     */
    private void getCowShedList() {
        CattleApi.getCowshedList("getCowshedList", keyWord, new DialogCallback<LzyResponse<List<CowshedBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<CowshedBean>> response, Call call, Response rawResponse) {
                cowsList = response.info;
                if (cowsList != null) {
                    if (cowsList.size() > 0) {
                        List<DisinfectObjectVo> list = new ArrayList<DisinfectObjectVo>();
                        for (CowshedBean bean : cowsList) {
                            DisinfectObjectVo m = new DisinfectObjectVo();
                            m.disinfectName = bean.name;
                            m.disinfectObject = bean.id;
                            list.add(m);
                        }
                        // A new list replaces the field, and the click handler reads the field, so
                        // taps index the new rows.
                        disinfectsList = list;
                        disinfectAdapter.setDataSource(disinfectsList);
                    } else {
                        // Clearing in place also empties the list the adapter already holds.
                        if (disinfectsList != null)
                            disinfectsList.clear();
                        disinfectAdapter.setDataSource(disinfectsList);
                        ToastUtil.show(mContext, "没有查询到牛舍");
                    }
                } else {
                    if (disinfectsList != null)
                        disinfectsList.clear();
                    disinfectAdapter.setDataSource(disinfectsList);
                    ToastUtil.show(mContext, "没有查询到牛舍");
                }
            }
        });
    }

    /**
     * Loads regions with no keyword. Each map's "name" and "id" become the row label and object
     * id, and an empty or null result clears the rows and shows a toast.
     */
    private void getRegionListByFarmId() {
        DisinfectApi.getRegionListByFarmId("getRegionListByFarmId", new DialogCallback<LzyResponse<List<Map<String, Object>>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<Map<String, Object>>> response, Call call, Response rawResponse) {
                if (response.info != null && response.info.size() > 0) {
                    List<DisinfectObjectVo> list = new ArrayList<DisinfectObjectVo>();
                    for (Map<String, Object> monitorItem : response.info) {
                        DisinfectObjectVo m = new DisinfectObjectVo();
                        m.disinfectName = monitorItem.get("name").toString();
                        m.disinfectObject = monitorItem.get("id").toString();
                        list.add(m);
                    }
                    disinfectsList = list;
                    disinfectAdapter.setDataSource(disinfectsList);
                } else {
                    if (disinfectsList != null)
                        disinfectsList.clear();
                    disinfectAdapter.setDataSource(disinfectsList);
                    ToastUtil.show(mContext, "没有查询到区域");
                }
            }
        });
    }

    /**
     * Same mapping as getCowShedList, but from the farm search, which returns the same bean type;
     * only the toast text differs.
     */
    private void getSourceFarmListByKey() {
        CattleApi.getSourceFarmListByKey("getSourceFarmListByKey", keyWord, new DialogCallback<LzyResponse<List<CowshedBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<CowshedBean>> response, Call call, Response rawResponse) {
                cowsList = response.info;
                if (cowsList != null) {
                    if (cowsList.size() > 0) {
                        List<DisinfectObjectVo> list = new ArrayList<DisinfectObjectVo>();
                        for (CowshedBean bean : cowsList) {
                            DisinfectObjectVo m = new DisinfectObjectVo();
                            m.disinfectName = bean.name;
                            m.disinfectObject = bean.id;
                            list.add(m);
                        }
                        disinfectsList = list;
                        disinfectAdapter.setDataSource(disinfectsList);
                    } else {
                        if (disinfectsList != null)
                            disinfectsList.clear();
                        disinfectAdapter.setDataSource(disinfectsList);
                        ToastUtil.show(mContext, "没有查询到牛场");
                    }
                } else {
                    if (disinfectsList != null)
                        disinfectsList.clear();
                    disinfectAdapter.setDataSource(disinfectsList);
                    ToastUtil.show(mContext, "没有查询到牛场");
                }
            }
        });
    }
}
