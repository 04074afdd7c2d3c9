/*
 * Lists the employees of one pasture, which comes in as the "REPORT_PASTURE" extra. Both the full
 * request and the keyword search are scoped by that pasture's id through SupervisorHelper. Results
 * go through runOnUiThread into the SupervisorEmployeeListAdapter. When the full list arrives, the
 * action bar title becomes the pasture name. Tapping an employee who has cattle opens
 * SupervisorCattleListActivity for that employee.
 */
package com.android.meadow.app.supervisor;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.SupervisorEmployee;
import com.android.meadow.app.data.SupervisorPasture;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;

public class SupervisorEmployeeListActivity extends AppBaseActivity {
	
	/**
	 * Filled in onCreate before any request is made; its id scopes both queries, and its name is
	 * used in the title and the summary.
	 */
	private SupervisorPasture pasture;
	
	private SearchView mSearchView;
	private ListView mListView;
	private TextView totalText;
	private SupervisorEmployeeListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervisor_employee_list);
		// Sets a fixed title first; the pasture name replaces it once the employee list arrives.
		setupActionBar();
		
		// Sent by SupervisorDetailPastureActivity only for pastures whose amount is above zero.
		pasture  = (SupervisorPasture) getIntent().getSerializableExtra("REPORT_PASTURE");
		
		// Set only by the full-list request, so a search leaves the counts unchanged.
		totalText = (TextView) this.findViewById(R.id.supervisor_employee_total_text);
		
		mSearchView = (SearchView)findViewById(R.id.supervisor_employee_search);
        // Expands the search field without giving it focus, so the screen opens with the list in
        // view.
        mSearchView.setIconifiedByDefault(true);
		mSearchView.onActionViewExpanded();
		mSearchView.setFocusable(false);
		mSearchView.setBackgroundColor(Color.WHITE);
		mSearchView.clearFocus();
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				
				if (mSearchView!=null){
					mSearchView.clearFocus();
					
					// Passes both the pasture id and the query, so search results stay within this
					// pasture.
					SupervisorHelper.employeeListByKeyword(SupervisorEmployeeListActivity.this, pasture.getId(), query, new ForgroundRequestListener<SupervisorEmployeeList>(SupervisorEmployeeListActivity.this, true, getString(R.string.common_please_wait)) {
						@Override
						public void onRequestResult(final SupervisorEmployeeList result) {
							SupervisorEmployeeListActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// A search that finds no one leaves the rows as they were and
									// shows a toast.
									if (result.size()>0){
										// Changes the adapter's list in place; after the first
										// load this is the result list that was handed to
										// setEmployeeList.
										adapter.getEmployeeList().clear();
										adapter.getEmployeeList().addAll(result);
										adapter.notifyDataSetChanged();
									}else{
										ToastUtil.show(SupervisorEmployeeListActivity.this.mContext, "未搜索到结果！");
									}
								}
								
							});
						}
					});
				}
				
				// Marks the submit as handled so SearchView skips its default action.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Nothing happens while typing; a request is sent only on submit.
				return true;
			}
		});
		
		mListView = (ListView) this.findViewById(R.id.supervisor_employee_list);
		adapter = new SupervisorEmployeeListAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				SupervisorEmployee employee = (SupervisorEmployee) adapter.getItem(position);
				// Only employees with at least one head of cattle lead to the cattle list.
				if (employee.getAmount()>0){
					final Intent intent = new Intent(SupervisorEmployeeListActivity.this, SupervisorCattleListActivity.class);
					intent.putExtra("REPORT_EMPLOYEE", employee);
					startActivity(intent);
				}
				
			}
			
		});
		
		// Runs after the adapter is set, since the callback writes to it.
		requestEmployeeList();
	}

	private void requestEmployeeList(){		
		// Without the pasture extra, no request is made and the list stays empty.
		if (pasture==null){
			return;
		}
		SupervisorHelper.employeeList(this.getApplication(), pasture.getId(), new ForgroundRequestListener<SupervisorEmployeeList>(this, true, getString(R.string.common_please_wait)) {

			@Override
			public void onRequestResult(final SupervisorEmployeeList result) {
				SupervisorEmployeeListActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapter.setEmployeeList(result);
						adapter.notifyDataSetChanged();
						
						// Replaces the fixed title set in setupActionBar with the pasture name.
						SupervisorEmployeeListActivity.this.getActionBar().setTitle(pasture.getName());
						
						int amount = result.size();
						int cattle = getTotalCattle(result);
						// For example, 4 employees with 2, 2, 0 and 6 head give "  " followed by
						// the pasture name and "有员工4人  总计有牛10头".
						totalText.setText("  " + pasture.getName() + "有员工" + amount + "人  总计有牛" + cattle + "头");
					}
					
				});
			}
			
		});
	}
	
	/**
	 * Adds up each employee's getAmount; 2, 2, 0 and 6 give 10, and an empty list gives 0.
	 */
	private int getTotalCattle(SupervisorEmployeeList list){
		int total = 0;
		for (SupervisorEmployee employee : list){
			total += employee.getAmount();
		}
		return total;
	}
	
	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("牛场信息");
		
		super.setupActionBar();
	}

}
