/*
 * Shows the supervisor's contracted farmers as a list with a summary line. onCreate loads the full
 * list, and a submitted search replaces the rows with keyword results. Both requests go through
 * SupervisorHelper with a ForgroundRequestListener, and each result is applied to the one
 * SupervisorFarmerListAdapter on the UI thread. Tapping a farmer who owns cattle opens
 * SupervisorCattleListActivity for that farmer.
 */
package com.android.meadow.app.supervisor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.SupervisorFarmer;
import com.android.meadow.services.http.ForgroundRequestListener;

public class SupervisorDetailFarmerActivity extends AppBaseActivity{
	
	/**
	 * Written only by the full-list request, so a later search leaves the counts as they were.
	 */
	private TextView totalText;
	private SearchView mSearchView;
	private ListView mListView;
	private SupervisorFarmerListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervisor_detail_farmer);
		
		totalText = (TextView) this.findViewById(R.id.supervisor_farmer_total_text);
		
		mSearchView = (SearchView)findViewById(R.id.supervisor_farmer_search);
        // These calls expand the search field at start but keep it from taking focus, so the
        // screen opens with the list in view rather than the field active.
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
					
					// The keyword search is its own request, not a filter over the rows already
					// loaded.
					SupervisorHelper.farmerListByKeyword(SupervisorDetailFarmerActivity.this, query, new ForgroundRequestListener<SupervisorFarmerList>(SupervisorDetailFarmerActivity.this, true, getString(R.string.common_please_wait)) {
						@Override
						public void onRequestResult(final SupervisorFarmerList result) {
							// The adapter and views may only be changed on the UI thread, so the
							// result is handed over with runOnUiThread.
							SupervisorDetailFarmerActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// An empty result keeps the rows already shown and only raises
									// a toast, so a search never blanks the list.
									if (result.size()>0){
										// clear and addAll change the adapter's list in place;
										// after the first load this is the same list object that
										// was passed to setFarmerList.
										adapter.getFarmerList().clear();
										adapter.getFarmerList().addAll(result);
										adapter.notifyDataSetChanged();
									}else{
										Toast.makeText(getApplicationContext(), "未搜索到结果！", Toast.LENGTH_LONG).show();
									}
								}
								
							});
						}
					});
				}
				
				// Returning true marks the submit as handled, so SearchView does not run its own
				// default search action.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Typing alone starts nothing; a search runs only on submit.
				return true;
			}
		});
		
		mListView = (ListView) this.findViewById(R.id.supervisor_farmer_list);
		adapter = new SupervisorFarmerListAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				SupervisorFarmer farmer = (SupervisorFarmer) adapter.getItem(position);
				// A farmer with zero cattle opens nothing, since there would be no cattle to list.
				if (farmer.getAmount()>0){
					final Intent intent = new Intent(SupervisorDetailFarmerActivity.this, SupervisorCattleListActivity.class);
					// SupervisorCattleListActivity reads the farmer back under this key.
					intent.putExtra("REPORT_FARMER", farmer);
					startActivity(intent);
				}
				
			}
			
		});
		
		// Called last, after the adapter exists, because the result callback writes into it.
		requestFarmerList();
	}
	
	/**
	 * Fetches every farmer, then swaps the list into the adapter and writes the totals; for
	 * example, two farmers with 3 and 5 head give "  签约农户2人  总计有牛8头".
	 */
	private void requestFarmerList(){
		SupervisorHelper.farmerList(this.getApplication(), new ForgroundRequestListener<SupervisorFarmerList>(this, true, getString(R.string.common_please_wait)) {

			@Override
			public void onRequestResult(final SupervisorFarmerList result) {
				SupervisorDetailFarmerActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapter.setFarmerList(result);
						adapter.notifyDataSetChanged();
						
						int amount = result.size();
						int cattle = getTotalCattle(result);
						totalText.setText("  签约农户" + amount + "人  总计有牛" + cattle + "头");
					}
					
				});
			}
			
		});
	}
	
	/**
	 * Adds up getAmount over the list; an empty list gives 0, and amounts of 3, 0 and 5 give 8.
	 */
	private int getTotalCattle(SupervisorFarmerList list){
		int total = 0;
		for (SupervisorFarmer farmer : list){
			total += farmer.getAmount();
		}
		return total;
	}

}
