/*
 * Lets the user search owners and pick one, returning it to the caller. Submitting a query in the
 * search view fetches matching users through SupplementHelper.ownerList and, on the UI thread,
 * swaps them into the owner adapter. A fixed keyword is submitted during onCreate so a list loads
 * at once. Tapping a row returns that Owner as the CATTLE_OWNER extra with result code 100 and
 * closes the screen.
 */
package com.android.meadow.app.supplement;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Owner;
import com.android.meadow.app.data.OwnerList;
import com.android.meadow.services.http.RequestListener;

public class SupplementOwnerSelectActivity extends AppBaseActivity {
	private SupplementOwnerListAdapter adapter;
	private ListView mListView;
	private SearchView mSearchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplement_owner_select);

		setupActionBar();

		mSearchView = (SearchView) findViewById(R.id.owner_select_search_view);
		// Shown expanded but without focus.
		mSearchView.setIconifiedByDefault(true);
		mSearchView.onActionViewExpanded();
		mSearchView.setFocusable(false);
		mSearchView.setBackgroundColor(Color.WHITE);
		mSearchView.clearFocus();
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				if (mSearchView != null) {
					mSearchView.clearFocus();
					SupplementHelper.ownerList(SupplementOwnerSelectActivity.this, query,
							new RequestListener.DefaultRequestListener<OwnerList>() {
						@Override
						public void onRequestResult(final OwnerList result) {
							// Adapter data changes and notifyDataSetChanged run on the UI thread,
							// as Android list adapters require.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// An empty result leaves the current list as it is; a
									// non-empty one replaces it entirely.
									if(result.size() > 0) {
										adapter.getOwnerList().clear();
										adapter.getOwnerList().addAll(result);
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
			public boolean onQueryTextChange(String newText) {
				// Typing alone starts no search; only a submitted query does.
				return true;
			}
		});
		// The true argument submits this keyword right away, which runs onQueryTextSubmit.
		mSearchView.setQuery("农户", true);
		
		mListView = (ListView) findViewById(R.id.owner_select_list_view);
		adapter = new SupplementOwnerListAdapter(this);
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Owner ownerObject = (Owner) adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("CATTLE_OWNER", ownerObject);
				setResult(100, intent);
				finish();
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Reports every menu item as handled; only Home does anything, and it closes the screen.
		return true;
	}
	
	@Override
	protected void setupActionBar() {
		final ActionBar actionBar = this.getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle(R.string.supplement_owner_select_title);
		super.setupActionBar();
	}
}
