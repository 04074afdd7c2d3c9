/*
 * Lets the user choose a cowshed from a server list that can be searched by keyword, then either
 * return it to the caller or start a scan for it. getData reloads the list and preselects the
 * first row, and row taps move the single selection. With the ISPUTAWAY extra, confirm posts an
 * EvenCowshed with the chosen id and name and closes. Otherwise confirm remembers the chosen
 * cowshed in shared preferences and opens CattleScanActivity. If a different cowshed was
 * remembered and the task has stored cattle records, it first asks, then deletes those records.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.CattleApi;
import com.android.meadow.app.Event.EvenCowshed;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.InventoryAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CowshedBean;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class InventoryActivity  extends BaseActivity {
    private ListView listView;
    private InventoryAdapter inventoryAdapter;
    /**
     * Defaults to false, so without the extra the screen runs the scan path.
     */
    private boolean isPutAway;
    private Button button;
    private SearchView mSearchView;
    private List<CowshedBean> lists = new ArrayList<>();
    private int select = -1;
    private int Type;
    /**
     * Reloaded from the DAO for taskId on each confirm and again inside the dialog; it is never
     * displayed.
     */
    private List<CattleBean> cattleList = new ArrayList<>();

    /**
     * Starts as null, so the first getData from onCreate sends a null keyword until a search is
     * submitted or cleared.
     */
    public String keyWord;
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        Type = getIntent().getIntExtra("type", 0);
        taskId = getIntent().getStringExtra("task_id");
        isPutAway = getIntent().getBooleanExtra("ISPUTAWAY", false);
        setContentView(R.layout.activity_inventory);

        button = findViewById(R.id.comfime_button);

        /***
         * 如果是返圈 需要更改下button名称
         */
        if (isPutAway) {
            button.setText("确定");
        }
        mSearchView = findViewById(R.id.meadow_select_search_view);
        //屏蔽SearchView的获取焦点弹出虚拟键盘
        mSearchView.setIconifiedByDefault(true);
        // Shows the query field at once instead of the collapsed search icon.
        mSearchView.onActionViewExpanded();
        mSearchView.setFocusable(false);

        mSearchView.setBackgroundColor(Color.WHITE);
        mSearchView.clearFocus();


        mSearchView.setQueryHint("请输入牛舍编号");
        // The query text view is found through the platform's resource name so its text size can
        // be set to 13sp.
        int textViewID = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);//获取搜索框
        TextView searchText = (TextView) mSearchView.findViewById(textViewID);
        searchText.setTextSize(13);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting stores the text as the keyword and reloads from the server.
                if (mSearchView != null) {
                    mSearchView.clearFocus();
                    keyWord = s;
                    getData();
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone sends no request; only clearing the field reloads, with an empty
                // keyword.
                if (s.length() < 1) {
                    keyWord = "";
                    getData();
                }
                return true;
            }
        });


        listView = findViewById(R.id.listView);
        inventoryAdapter = new InventoryAdapter(this, false);
        listView.setAdapter(inventoryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-selection rule as the group picker: the new row is marked, the
                // previous one cleared, then the list redraws.
                if (position == select) {
                    return;
                } else {
                    lists.get(position).isSelect = true;
                    if (select != -1) {
                        lists.get(select).isSelect = false;

                    }
                    select = position;
                    inventoryAdapter.notifyDataSetChanged();
                }
            }
        });

        findViewById(R.id.comfime_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select is -1 while a load is pending or after an empty result, so confirm waits
                // until a row is selected.
                if (select == -1) {
                    return;
                }

                if (isPutAway) {
                    //如果是返圈
                    CowshedBean cowshedBean = lists.get(select);
                    // In put-away mode only the chosen id and name go back over EventBus; nothing
                    // is stored or launched.
                    EventBus.getDefault().post(new EvenCowshed(cowshedBean.id,cowshedBean.name));
                    finish();
                } else {

                    cattleList = getAppContext().getDao().getTaskCattleList(taskId);
                    CowshedBean cowshedBean = lists.get(select);
                    // These keys hold the cowshed id and name from the last scan launch; both
                    // default to empty when nothing was stored.
                    String sharedid = SharedPreferencesUtil.getInstance(mContext).getString("InventoryActivity_id", "");
                    String sharedname = SharedPreferencesUtil.getInstance(mContext).getString("InventoryActivity_name", "");
                    // The warning needs all three: a cowshed was remembered, it differs from the
                    // chosen one, and the task has stored cattle. Example: remembered A, chosen B,
                    // 3 records gives the dialog; remembered A, chosen A, or nothing remembered,
                    // launches directly.
                    if (!sharedid.equals(cowshedBean.id) && sharedid.length() > 0 && cattleList.size() > 0) {
                        String s = "您之前盘的牛舍是:" + sharedname + "\n当前盘点的牛舍是:" + cowshedBean.name + "\n继续盘点当前牛舍,之前的数据将会被清空";
                        new AlertDialog.Builder(mContext)
                                .setTitle("是否继续？")
                                .setMessage(s)  // 信息
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Records are read again at confirmation time and each is
                                        // deleted by RFID before the new cowshed is remembered.
                                        cattleList = getAppContext().getDao().getTaskCattleList(taskId);
                                        if (cattleList.size() > 0) {
                                            for (CattleBean cattleBean : cattleList) {
                                                getAppContext().getDao().deleteCattle(cattleBean.rfid);
                                            }
                                        }
                                        // The chosen cowshed is only remembered after the old
                                        // records are gone, so cancelling leaves both preferences
                                        // and records as they were.
                                        SharedPreferencesUtil.getInstance(mContext).putString("InventoryActivity_id", cowshedBean.id);
                                        SharedPreferencesUtil.getInstance(mContext).putString("InventoryActivity_name", cowshedBean.name);
                                        Intent intent = new Intent(mContext, CattleScanActivity.class);
                                        intent.putExtra("type", Type);
                                        intent.putExtra("task_id", taskId);
                                        intent.putExtra("patch_cowshed", cowshedBean.name);
                                        intent.putExtra("cowshed_ID", cowshedBean.id);
                                        startActivity(intent);
                                    }
                                })//响应事件
                                .show();
                    } else {
                        // Same store-and-launch as the dialog path but without deletes; in both
                        // paths this screen stays open under the scan screen.
                        SharedPreferencesUtil.getInstance(mContext).putString("InventoryActivity_id", cowshedBean.id);
                        SharedPreferencesUtil.getInstance(mContext).putString("InventoryActivity_name", cowshedBean.name);
                        Intent intent = new Intent(mContext, CattleScanActivity.class);
                        intent.putExtra("type", Type);
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("patch_cowshed", cowshedBean.name);
                        intent.putExtra("cowshed_ID", cowshedBean.id);
                        startActivity(intent);
                    }
                }

            }
        });


        getData();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("选择牛圈");
        super.setupActionBar();
    }

    private void getData() {
        // Emptying the list and resetting select before the request keeps confirm inert until the
        // response arrives.
        lists.clear();
        select = -1;

        CattleApi.getCowshedList("getCowshedList", keyWord, new DialogCallback<LzyResponse<List<CowshedBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<CowshedBean>> listLzyResponse, Call call, Response response) {
                // The response list replaces lists, and marking its first row keeps select and
                // isSelect in agreement.
                lists = listLzyResponse.info;
                if (lists.size() > 0) {
                    CowshedBean cowshedBean = lists.get(0);
                    select = 0;
                    cowshedBean.isSelect = true;
                    inventoryAdapter.setDataSource(listLzyResponse.info);
                } else {
                    // no result: drop the stale selection so confirm does nothing
                    select = -1;
                    inventoryAdapter.setDataSource(lists);
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Every menu item is reported as handled, not just home.
        return true;
    }


    @Override
    protected void onDestroy() {
        // Only defers to the base class; this screen never registers on EventBus, it only posts to
        // it.
        super.onDestroy();
    }
}
