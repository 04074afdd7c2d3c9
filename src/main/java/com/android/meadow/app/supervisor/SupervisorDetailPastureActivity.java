/*
 * Lists the pastures under supervision with a summary line, using the same flow as the farmer
 * screen. onCreate sets up the search field and the SupervisorPastureListAdapter, then requests
 * the full list. A submitted keyword replaces the rows, and tapping a pasture that has cattle
 * opens SupervisorEmployeeListActivity for it. Every request result goes through runOnUiThread
 * before it reaches the adapter or the views.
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

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.SupervisorPasture;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;

public class SupervisorDetailPastureActivity extends AppBaseActivity{
	
	/**
	 * Set only from the full pasture list, so it still shows the totals from that load after a
	 * search.
	 */
	private TextView totalText;
	private SearchView mSearchView;
	private ListView mListView;
	private SupervisorPastureListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervisor_detail_pasture);
		
		totalText = (TextView) this.findViewById(R.id.supervisor_pasture_total_text);
		
		mSearchView = (SearchView)findViewById(R.id.supervisor_pasture_search);
        // The search field starts expanded but is not focusable and has its focus cleared, so
        // nothing in it is active when the screen opens.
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
					
					// Sends the submitted text as its own request instead of filtering the rows
					// already loaded.
					SupervisorHelper.pastureListByKeyword(SupervisorDetailPastureActivity.this, query, new ForgroundRequestListener<SupervisorPastureList>(SupervisorDetailPastureActivity.this, true, getString(R.string.common_please_wait)) {
						@Override
						public void onRequestResult(final SupervisorPastureList result) {
							SupervisorDetailPastureActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// No matches leaves the current rows in place and shows a
									// toast through ToastUtil, which uses the mContext inherited
									// from AppBaseActivity.
									if (result.size()>0){
										// Changes the adapter's list in place, which after the
										// first load is the list object that was passed to
										// setPastureList.
										adapter.getPastureList().clear();
										adapter.getPastureList().addAll(result);
										adapter.notifyDataSetChanged();
									}else{
										ToastUtil.show(SupervisorDetailPastureActivity.this.mContext, "未搜索到结果！");
									}
								}
								
							});
						}
					});
				}
				
				// true tells SearchView the submit was handled here.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Text changes are ignored; only submit triggers a request.
				return true;
			}
		});
		
		mListView = (ListView) this.findViewById(R.id.supervisor_pasture_list);
		adapter = new SupervisorPastureListAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				SupervisorPasture pasture = (SupervisorPasture) adapter.getItem(position);
				// Pastures with no cattle do not open the employee screen.
				if (pasture.getAmount()>0){
					final Intent intent = new Intent(SupervisorDetailPastureActivity.this, SupervisorEmployeeListActivity.class);
					// SupervisorEmployeeListActivity reads this with getSerializableExtra under
					// the same key and needs it to make any request.
					intent.putExtra("REPORT_PASTURE", pasture);
					startActivity(intent);
				}
				
			}
			
		});
		
		// Runs after the adapter is attached, since the callback fills it.
		requestPastureList();
	}
	
	/**
	 * Loads all pastures, then on the UI thread gives the list to the adapter and sets the summary
	 * from its size and cattle sum; for example, 3 pastures with 10, 0 and 4 head give "  示例牧业3个
	 * 总计有牛14头".
	 */
	private void requestPastureList(){
		SupervisorHelper.pastureList(this.getApplication(), new ForgroundRequestListener<SupervisorPastureList>(this, true, getString(R.string.common_please_wait)) {

			@Override
			public void onRequestResult(final SupervisorPastureList result) {
				SupervisorDetailPastureActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapter.setPastureList(result);
						adapter.notifyDataSetChanged();
						
						int amount = result.size();
						int cattle = getTotalCattle(result);
						totalText.setText("  示例牧业" + amount + "个  总计有牛" + cattle + "头");
					}
					
				});
			}
			
		});
	}
	
	/**
	 * Sums getAmount over every pasture: 10, 0 and 4 give 14, and an empty list gives 0.
	 */
	private int getTotalCattle(SupervisorPastureList list){
		int total = 0;
		for (SupervisorPasture pasture : list){
			total += pasture.getAmount();
		}
		return total;
	}

}
