/*
 * Shows a searchable list of farms. Tapping a row opens that farm's detail screen, and the menu
 * opens the add screen. The initial load goes through CommonAPI.getNearlyCustFarm, and keyword
 * searches go through CattleFarmHelper.meadowListByKeyword. A non-empty result builds the list
 * with setUpList while the adapter is still null. After that, search results overwrite the
 * adapter's rows in place. Submitting a query searches, and clearing the query text reloads with
 * an empty keyword.
 */
package com.android.meadow.app.cattlefarm;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.cowpurchase.MeadowListAdapter;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.CollectionUtil;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Response;

public class CattleFarmListActivity extends AppBaseActivity {

    private MeadowListAdapter adapter;
    private ListView mListView;
    private SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meadow_select);
        setupActionBar();

        // Initial load with empty parameters. The adapter and list view are set up by the first
        // result that is non-empty (this one or a later search), so until then adapter stays null.
        CommonAPI.getNearlyCustFarm(this, "", "", "", new DialogCallback<LzyResponse<MeadowList>>(mContext, true) {
            @Override
            public void onSuccess(LzyResponse<MeadowList> meadowList, Call call, Response response) {
                if (!CollectionUtil.isEmpty(meadowList.info)) {
                    setUpList(meadowList.info);
                }
            }
        });

        mSearchView = (SearchView) findViewById(R.id.meadow_select_search_view);
        // onActionViewExpanded opens the search field straight away instead of leaving it as an
        // icon. The focus calls after it keep the field from holding focus when the screen first
        // appears.
        mSearchView.setIconifiedByDefault(true);
        mSearchView.onActionViewExpanded();

        mSearchView.setFocusable(false);
        mSearchView.setBackgroundColor(Color.WHITE);
        mSearchView.clearFocus();

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Results replace the adapter's list contents in place, so the existing list view
                // and click listener are kept; if the initial load had no rows, the first non-empty
                // result sets them up. An empty result leaves the current list shown and only posts
                // a toast.
                if(mSearchView != null) {
                    mSearchView.clearFocus();// 不获取焦点
                    CattleFarmHelper.meadowListByKeyword(CattleFarmListActivity.this, s, new ForgroundRequestListener<MeadowList>(CattleFarmListActivity.this, true, getString(R.string.common_please_wait)) {
                        @Override
                        public void onRequestResult(final MeadowList meadowList) {
                            // The listener gives no guarantee about which thread it runs on, so
                            // adapter and toast work is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Three cases: 3 rows with no adapter yet builds the list, 3
                                    // rows with an adapter replaces its contents, and 0 rows only
                                    // shows a toast while the previous rows stay visible.
                                    if (meadowList.size() > 0 && adapter == null) {
                                        setUpList(meadowList);
                                    } else if (meadowList.size() > 0) {
                                        // This clears and refills the list returned by
                                        // getMeadowList and then notifies, so the list view keeps
                                        // its existing adapter and click listener.
                                        adapter.getMeadowList().clear();
                                        adapter.getMeadowList().addAll(meadowList);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "未搜索到结果！", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only a fully cleared query triggers a request, using an empty keyword to fetch
                // the unfiltered list. Typing text does nothing until it is submitted. Both
                // callbacks return true, which marks the event as handled.
                if (s.length() < 1) {
                    CattleFarmHelper.meadowListByKeyword(CattleFarmListActivity.this, "", new ForgroundRequestListener<MeadowList>(CattleFarmListActivity.this, true, getString(R.string.common_please_wait)) {
                        @Override
                        public void onRequestResult(final MeadowList meadowList) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This uses the same three-way handling as the submit path:
                                    // build on the first non-empty result, replace contents
                                    // afterwards, and toast on an empty result.
                                    if (meadowList.size() > 0 && adapter == null) {
                                        setUpList(meadowList);
                                    } else if (meadowList.size() > 0) {
                                        adapter.getMeadowList().clear();
                                        adapter.getMeadowList().addAll(meadowList);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "未搜索到结果！", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * Sets up the adapter, list view and row clicks with the first non-empty result.
     */
    private void setUpList(MeadowList meadowList) {
        // Each call builds a fresh adapter and row listener, replacing any earlier ones.
        adapter = new MeadowListAdapter(CattleFarmListActivity.this);
        adapter.setMeadowList(meadowList);
        adapter.noRadius = true;
        mListView = (ListView) findViewById(R.id.meadow_select_list_view);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position from the click indexes the adapter directly. The row is passed
                // under the same "MEADOW" key the edit screen reads, with isShowSelect set to
                // true.
                Meadow meadow = (Meadow) adapter.getItem(i);
                Intent intent = new Intent();
                intent.putExtra("MEADOW", (Serializable) meadow);
                intent.putExtra("isShowSelect", true);
                intent.setClass(CattleFarmListActivity.this, CattleFarmDetailActivity.class);
                startActivity(intent);
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A generic next-style menu is reused, and its single item is retitled so it serves as the
        // add-farm action.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        menu.findItem(R.id.menu_next).setTitle("添加牛场");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the list and menu_next opens the add screen. Every item returns true,
        // including ones not matched here.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_next) {
            Intent intent = new Intent();
            intent.setClass(CattleFarmListActivity.this, CattleFarmAddActivity.class);
            startActivity(intent);
        }
        return true;
    }

    protected void setupActionBar() {
        ActionBar menuBar = getActionBar();
        menuBar.setHomeButtonEnabled(true);
        menuBar.setIcon(R.drawable.ad_icon_back);
        menuBar.setTitle("牛场管理");
        // The offset is set before the inherited setup is called, so it is already in place when
        // that setup runs.
        titleOffset = 55;
        super.setupActionBar();
    }
}
