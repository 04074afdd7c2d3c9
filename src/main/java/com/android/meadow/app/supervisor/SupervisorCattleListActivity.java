/*
 * Shows the cattle of one farmer or employee passed in through the intent. onCreate takes the id
 * and name, binds the list view to an adapter and then requests the cattle list. The result is
 * handled on the UI thread: it replaces the adapter's contents and puts the owner's name and count
 * in the title. Tapping a row opens the information screen for that cattle.
 */
package com.android.meadow.app.supervisor;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.CattleList;
import com.android.meadow.app.data.SupervisorEmployee;
import com.android.meadow.app.data.SupervisorFarmer;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;

public class SupervisorCattleListActivity extends AppBaseActivity {

    /**
     * Name shown in the title after a non-empty result; it stays null if neither extra is present.
     */
    private String userName;
    /**
     * Id sent with the request; if it is null, requestCattle shows a toast and stops before any
     * request.
     */
    private String userID;

    private SupervisorCattleListAdapter adapter;
    private ListView mListView;

    private SupervisorFarmer farmer;
    private SupervisorEmployee employee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_cattle_list);

        // If both extras are present the farmer wins, because the employee branch runs only when
        // farmer is null.
        farmer = (SupervisorFarmer) getIntent().getSerializableExtra("REPORT_FARMER");
        employee = (SupervisorEmployee) getIntent().getSerializableExtra("REPORT_EMPLOYEE");

        if (farmer != null) {
            userID = farmer.getId();
            userName = farmer.getName();
        }else if (employee != null) {
            userID = employee.getId();
            userName = employee.getName();
        }

        setupActionBar();
        mListView = (ListView) findViewById(R.id.supervisor_cattle_list_view);
        adapter = new SupervisorCattleListAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the Cattle at the tapped position of the adapter's list, which
                // is the list last filled by requestCattle.
                Cattle cattle = (Cattle) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("CATTLE_INFO", cattle);
                intent.setClass(SupervisorCattleListActivity.this, SupervisorCattleInformationActivity.class);
                startActivity(intent);
            }
        });

        // Runs after the adapter is attached, because the callback writes into the adapter's list
        // and then refreshes the view.
        requestCattle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding items, so the menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled; only the home item finishes the activity.
        return true;
    }

    @Override
    protected void setupActionBar(){
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        // The title shows a zero count until a non-empty result replaces it with the owner's name
        // and count.
        actionBar.setTitle("我的牛(0)");
        super.setupActionBar();
    }

    private void requestCattle() {

        if (userID == null) {
            ToastUtil.show(this, "信息无效");
            return;
        }
        SupervisorHelper.cattleList(this, userID,new ForgroundRequestListener<CattleList>(this, true, getString(R.string.common_please_wait)) {

            @Override
            public void onRequestResult(CattleList result) {
                // The adapter and title changes are posted to the UI thread, where views must be
                // changed.
                SupervisorCattleListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.size() > 0 ) {
                            // Clearing first makes the result replace the rows from an earlier
                            // load rather than append to them; for example, 3 cattle returned give
                            // getCount 3 and a title ending in (3).
                            adapter.getCattleList().clear();
                            adapter.getCattleList().addAll(result);
                            adapter.notifyDataSetChanged();
                            getActionBar().setTitle(userName + "的牛(" + adapter.getCount() + ")");
                        }else if(result.size() == 0){
                            // An empty result leaves the earlier rows and title as they were.
                            ToastUtil.show(mContext, "未查询到牛信息");
                        }
                    }
                });
            }
        });
    }
}
