/*
 * Shows a searchable list of breeders fetched from the server and returns the tapped one to the
 * caller. getData sends keyWord to CattleApi.getBreederList through a DialogCallback and, on
 * success, replaces the adapter's data. Submitting a query sets keyWord and reloads; emptying the
 * search text resets keyWord to "" and reloads the list. Tapping a row puts its BreederBean in the
 * result intent under "breeder_item", sets RESULT_OK and finishes.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.BreederAdapter;
import com.android.meadow.app.bean.BreederBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

public class BreederListActivity extends AppBaseActivity {

    private SearchView mSearchView;
    private ListView mListView;
    private BreederAdapter breederAdapter;
    /**
     * Null on the first load, then either the submitted query or "" after the search text is
     * emptied.
     */
    public String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_breeder_list);
        setupActionBar();

        mSearchView = (SearchView) findViewById(R.id.meadow_select_search_view);
        mSearchView.setIconifiedByDefault(true);
        // Expanded at once, then unfocused below, so the field shows without holding focus.
        mSearchView.onActionViewExpanded();

        mSearchView.setFocusable(false);
        mSearchView.setBackgroundColor(0xffffffff);
        mSearchView.clearFocus();
        mSearchView
                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        if (mSearchView != null) {
                            mSearchView.clearFocus();
                            keyWord = query;
                            getData();
                        }

                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Only emptying the text triggers a reload; typing alone sends no request
                        // until the query is submitted.
                        if (newText.length() < 1) {
                            keyWord = "";
                            getData();
                        }

                        return true;
                    }
                });

        mListView = (ListView) findViewById(R.id.select_list_view);
        breederAdapter = new BreederAdapter(this);
        mListView.setAdapter(breederAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BreederBean breederBean = (BreederBean) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("breeder_item", breederBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Initial load, sent while keyWord is still null.
        getData();
    }

    private void getData() {
        CattleApi.getBreederList("getBreederList", keyWord, new DialogCallback<LzyResponse<BreederBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<BreederBean> breederBeanLzyResponse, Call call, Response response) {
                // Replaces the whole adapter data with info.breederList; nothing changes if the
                // request does not succeed.
                breederAdapter.setDataSource(breederBeanLzyResponse.info.breederList);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("饲养员列表");
        // titleOffset is set before the parent's setupActionBar runs.
        titleOffset = 55;
        super.setupActionBar();
    }
}
