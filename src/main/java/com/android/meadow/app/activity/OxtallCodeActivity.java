/*
 * Lets the user pick either a source farm or a cowshed from a searchable server list and returns
 * the choice to the caller. The isSource flag from the ACTIVITY bundle decides the title and which
 * CattleApi list call getData makes. It also decides the extra key, patch_source or patch_cowshed,
 * under which the chosen CowshedBean is sent back with RESULT_OK. The keyWord field carries the
 * search text into each request.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CowshedAdapter;
import com.android.meadow.app.bean.CowshedBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class OxtallCodeActivity extends AppBaseActivity {

    private SearchView mSearchView;
    private ListView mListView;
    private CowshedAdapter cowshedAdapter;
    /**
     * Search text for getData; it is null until the user submits or clears a query, so the first
     * load sends it unset.
     */
    public String keyWord;
    private boolean isSource;
    private String farmid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply this bundle; isSource is read before setupActionBar because the
        // title depends on it.
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY");
        isSource = bundle.getBoolean("isSource");
        setupActionBar();
        setContentView(R.layout.activity_oxtall_code);
        mSearchView = findViewById(R.id.meadow_select_search_view);
        mSearchView.setIconifiedByDefault(true);
        mSearchView.onActionViewExpanded();
        mSearchView.setFocusable(false);
        mSearchView.setBackgroundColor(Color.WHITE);
        mSearchView.clearFocus();
        // 设置回调内容
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends no query; only clearing the field reloads the full list, with
                // an empty keyword.
                if (newText.length() < 1) {
                    keyWord = "";
                    getData();
                }
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (mSearchView != null) {
                    mSearchView.clearFocus();
                    // Submitting sends the whole query and drops focus from the search field.
                    keyWord = query;
                    getData();
                }
                return true;
            }
        });
        mListView = findViewById(R.id.select_list_view);
        mListView = findViewById(R.id.select_list_view);
        cowshedAdapter = new CowshedAdapter(this);
        mListView.setAdapter(cowshedAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CowshedBean cowshedBean = (CowshedBean) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                // The extra key tells the caller which kind of item came back.
                if (isSource) {
                    intent.putExtra("patch_source", cowshedBean);
                } else {
                    intent.putExtra("patch_cowshed", cowshedBean);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        getData();
    }

    private void getData() {
        // Both branches hand the server's list straight to the adapter, replacing whatever was
        // shown before.
        if (isSource) {
            CattleApi.getSourceFarmListByKey("getSourceFarmListByKey", keyWord, new DialogCallback<LzyResponse<List<CowshedBean>>>(this, true) {
                @Override
                public void onSuccess(LzyResponse<List<CowshedBean>> listLzyResponse, Call call, Response response) {
                    cowshedAdapter.setDataSource(listLzyResponse.info);
                }
            });
        } else {
            CattleApi.getCowshedList("getCowshedList", keyWord, new DialogCallback<LzyResponse<List<CowshedBean>>>(this, true) {
                @Override
                public void onSuccess(LzyResponse<List<CowshedBean>> listLzyResponse, Call call, Response response) {
                    cowshedAdapter.setDataSource(listLzyResponse.info);
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        // Relies on isSource having been read in onCreate before this call.
        if (isSource) {
            actionBar.setTitle("来源牧场");
        } else {
            actionBar.setTitle("牛舍列表");
        }
        titleOffset = 55;
        super.setupActionBar();
    }

}
