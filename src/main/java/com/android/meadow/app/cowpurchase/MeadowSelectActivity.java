/*
 * Lets the user choose a farm from a list, then opens MeadowConfirmActivity with the chosen farm.
 * The list starts from the "MEADOW_LIST" extra sent by the location screen. Submitting a keyword
 * in the search view replaces the list with server results queried with blank coordinates.
 * Clearing the search text reloads the list with coordinates and keyword all blank. The "is_first"
 * and "task_id" extras are not used here and are forwarded unchanged to the confirm screen.
 */
package com.android.meadow.app.cowpurchase;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class MeadowSelectActivity extends AppBaseActivity{

    private SearchView mSearchView;

    private ListView mListView;

    private MeadowListAdapter adapter;
    private boolean isFirst;
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meadow_select);

        setupActionBar();

        // Defaults to true when the caller sends no "is_first" extra, as the location screen does.
        isFirst = getIntent().getBooleanExtra("is_first", true);
        taskId = getIntent().getStringExtra("task_id");

        mSearchView = (SearchView) findViewById(R.id.meadow_select_search_view);
        // Expands the search field at once while keeping focus off it, so the keyboard does not
        // pop up over the list on entry.
        mSearchView.setIconifiedByDefault(true);
        mSearchView.onActionViewExpanded();
        mSearchView.setFocusable(false);
        mSearchView.setBackgroundColor(Color.WHITE);
        mSearchView.clearFocus();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextChange(String newText) {

                // Only an emptied field triggers a request; typing other text waits for submit.
                if(newText.length() < 1){
                    //keyword为空时恢复初始牧场列表
                    CommonAPI.getNearlyCustFarm(mContext, "", "", "", new DialogCallback<LzyResponse<MeadowList> >(mContext, true) {
                        @Override
                        public void onSuccess(LzyResponse<MeadowList> response, Call call, Response response2) {
                            // Empties the adapter's current list first, which may be the list from
                            // the intent; if info is null the adapter keeps that emptied list and
                            // shows no rows.
                            adapter.getMeadowList().clear();
                            if(response.info != null){
                                adapter.setMeadowList(response.info);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                // Submitting drops focus from the field, then runs the keyword query with blank
                // longitude and latitude.
                if (mSearchView != null) {
                    //调用相关接口实现搜索
                    mSearchView.clearFocus();

                    CommonAPI.getNearlyCustFarm(mContext, "", "", query, new DialogCallback<LzyResponse<MeadowList> >(mContext, true) {
                        @Override
                        public void onSuccess(LzyResponse<MeadowList> response, Call call, Response response2) {
                            adapter.getMeadowList().clear();
                            if(response.info != null){
                                adapter.setMeadowList(response.info);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                return true;
            }
        });

        ListView listView = (ListView) findViewById(R.id.meadow_select_list_view);

        adapter = new MeadowListAdapter(this);

        //查询牧场列表
        ArrayList<Meadow> list = getIntent().getParcelableArrayListExtra("MEADOW_LIST");
        // A missing extra leaves the adapter on its own empty list, and a toast asks the user to
        // search by text.
        if (list == null) {
            //没有查询到当前位置附近的牧场列表
            ToastUtil.show(mContext,"获取地址失败，请使用文字查询");
        } else {
            adapter.setMeadowList(list);
        }

        //ListView
        mListView = listView;
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses position because the adapter gives every row the same id.
                Meadow meadow = (Meadow) adapter.getItem(position);

                Intent listIntent = new Intent();
                listIntent.putExtra("MEADOW", (Serializable) meadow);
                listIntent.putExtra("is_first", isFirst);
                listIntent.putExtra("task_id", taskId);
                listIntent.setClass(MeadowSelectActivity.this, MeadowConfirmActivity.class);
                startActivity(listIntent);
            }
        });

        //通知listview更新列表
        if (list != null){
            // Only needed when the intent list was installed; otherwise the adapter is still
            // empty.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked
                this.finish();
                break;
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle(R.string.meadow_location_title);
        super.setupActionBar();
    }
}
