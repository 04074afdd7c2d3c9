/*
 * Starts the lost-cattle flow by letting the user find a farmer by name and pick one row. Search
 * results replace the adapter's list in place. The pick is kept twice: in farmerChecked, which the
 * whole-household button reads, and in the adapter's isSelect flags, which the partial-loss button
 * reads. On creation the screen checks the local Lose table for stored records and offers to
 * resume them or delete them all.
 */
package com.android.meadow.app.missing;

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
import android.widget.Toast;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattleman;
import com.android.meadow.app.data.CattlemanList;
import com.android.meadow.app.data.Lose;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MissingFarmerSelectActivity extends AppBaseActivity {
    private ListView mListView = null;
    private SearchView mSearchView = null;
    private FarmerListAdapter adapter = null;
    //确认整户流失按钮
    private Button btnMissingFarmerMissAll = null;
    //确认部分流失按钮
    private Button btnMissingFarmerMissPart = null;
    //选中的单个用户信息
    private Cattleman farmerChecked = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missing_farmer_select);
        setupActionBar();
        mSearchView = (SearchView) findViewById(R.id.missing_farmer_search_view);
        mSearchView.setIconifiedByDefault(true);
        // Opened expanded so the text field shows at once, then focus is dropped so the keyboard
        // does not appear on entry.
        mSearchView.onActionViewExpanded();
        mSearchView.setFocusable(false);
        mSearchView.setBackgroundColor(Color.WHITE);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.clearFocus();

        //按农户姓名检索农户列表
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String queryText) {
                final String searchName = queryText;
                // Only an empty query triggers a request here, e.g. clearing the field requests
                // the list with ""; typed text waits for submit.
                if(queryText.length() < 1) {
                    MissingHelper.cattlemanList(MissingFarmerSelectActivity.this, searchName, new ForgroundRequestListener<CattlemanList>(MissingFarmerSelectActivity.this, true, getString(R.string.common_please_wait)) {
                        @Override
                        public void onRequestResult(final CattlemanList result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty result leaves the old list and selection on screen
                                    // unchanged.
                                    if (result.size() > 0) {
                                        adapter.getCattlemanList().clear();
                                        farmerChecked = null;
                                        adapter.getCattlemanList().addAll(result);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    });
                }

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String queryText) {
                final String searchName =queryText;
                // clearFocus runs before the request so the field gives up focus while the results
                // load.
                if(mSearchView!= null) {
                    mSearchView.clearFocus();
                    MissingHelper.cattlemanList(MissingFarmerSelectActivity.this, searchName, new ForgroundRequestListener<CattlemanList>(MissingFarmerSelectActivity.this, true, getString(R.string.common_please_wait)) {
                        @Override
                        public void onRequestResult(final CattlemanList result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.size() > 0) {
                                        adapter.getCattlemanList().clear();
                                        farmerChecked = null;
                                        adapter.getCattlemanList().addAll(result);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    });
                }
                return true;
            }
        });

        mListView = (ListView) findViewById(R.id.missing_farmer_list_view);
        adapter = new FarmerListAdapter(this);
        mListView.setAdapter(adapter);

        //手动选择所要找的农户
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // farmerChecked is set here and is reset when search results replace the list.
                farmerChecked = (Cattleman)parent.getItemAtPosition(position);
                // Updates the adapter flags and redraws, keeping its state in step with
                // farmerChecked.
                adapter.setSelected(position);

            }
        });

        btnMissingFarmerMissAll = (Button) findViewById(R.id.missing_farmer_btn_miss_all);
        this.btnMissingFarmerMissAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a pick the user only sees a toast and stays here.
                if(farmerChecked == null){
                    Toast.makeText(getApplicationContext(), "请选择农户！", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(MissingFarmerSelectActivity.this, MissingAllConfirmActivity.class);
                    intent.putExtra("FARMER", farmerChecked);
                    MissingFarmerSelectActivity.this.startActivity(intent);
                }
            }
        });


        btnMissingFarmerMissPart = (Button) findViewById(R.id.missing_farmer_btn_miss_part);
        this.btnMissingFarmerMissPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cattleman farmer = null;
                // use the adapter's selection state; off-screen rows have no child view
                for (Cattleman cattleman : adapter.getCattlemanList()) {
                    // setSelected leaves at most one flag set, so the first match found is the
                    // selected farmer.
                    if (cattleman.isSelect) {
                        farmer = cattleman;
                        break;
                    }
                }
                if(farmer == null){
                    Toast.makeText(getApplicationContext(), "请选择农户！", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(MissingFarmerSelectActivity.this, MissingPartScanActivity.class);
                    intent.putExtra("FARMER", farmer);
                    MissingFarmerSelectActivity.this.startActivity(intent);
                }
            }
        });

        // Runs after the list and buttons are set up, so the dialog opens over a ready screen.
        checkHistory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Consumes every menu event; only the home item has an effect.
        return true;
    }

    @Override
    protected void setupActionBar(){
        ActionBar actionBar = this.getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("选择农户");
        super.setupActionBar();
    }

    /**
     * True when at least one Lose row is stored; a SQL failure leaves the empty list, so it
     * reports false.
     */
    private boolean checkListExists() {
        List<Lose> loseList = new ArrayList<Lose>();
        Dao loseDao = DBHelper.getDAO(getApplicationContext(), Lose.class);
        try {
            loseList = loseDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if(loseList == null || loseList.isEmpty()){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Deletes every stored Lose row by querying all and deleting that collection; on a SQL failure
     * the rows stay and the failure is only logged.
     */
    private void clearList() {
        Dao loseDao = DBHelper.getDAO(getApplicationContext(), Lose.class);
        try {
            loseDao.delete(loseDao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * "是" resumes on MissingPartSucceedActivity and finishes this screen; "否" deletes the records.
     * Cancelling the dialog keeps them, so it appears again the next time this screen is created.
     */
    private void checkHistory() {
        if(checkListExists()){
            new AlertDialog.Builder(MissingFarmerSelectActivity.this)
                    .setTitle("未完成历史记录")
                    .setIcon(android.R.drawable.ic_menu_more)
                    .setMessage("存在未完成的历史记录，是否继续未完成任务？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MissingFarmerSelectActivity.this, MissingPartSucceedActivity.class);
                            MissingFarmerSelectActivity.this.startActivity(intent);
                            MissingFarmerSelectActivity.this.finish();
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearList();
                        }
                    })
                    .create()
                    .show();
        }
    }
}
