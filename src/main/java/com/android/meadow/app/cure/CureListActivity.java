/*
 * Shows a list of cattle fetched through CattleApi.getCurrentUserDiseaseCattle and lets the user
 * filter it, open one animal's detail screen, or go on to a scan screen from the menu.
 * getCattleInfo sends the two search fields to the API. Its callback keeps the returned beans in
 * lists, hands them to the adapter that the list view renders, and shows empty_view when nothing
 * came back. Row clicks read lists by position, so lists must stay the same list the adapter was
 * given. The first query runs at the end of onCreate and again on each search tap.
 */
package com.android.meadow.app.cure;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CureListAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 医生操作 -- 医疗管理 -- 病牛列表页面
 */
public class CureListActivity extends AppBaseActivity {
	private EditText cattle_code_et;
	private EditText cow_et;
	private ListView listView;
    private TextView empty_view;
    
	private CureListAdapter adapter;
	/**
	 * Holds the latest query result. It is null until the first non-empty response arrives, and it
	 * is the same reference the adapter was given.
	 */
	private List< CattleBean > lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so any use of it during the base class's creation
		// already sees 50.
		titleOffset = 50;
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_cure_list_layout);

		cattle_code_et = (EditText) findViewById(R.id.cattle_code_et);
		cow_et = (EditText) findViewById(R.id.cow_et);
		
		listView = (ListView) findViewById(R.id.cure_list);
		adapter = new CureListAdapter(this);
		listView.setAdapter(adapter);
		empty_view = (TextView) findViewById(R.id.empty_view);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CureListActivity.this, 
						CureCowDetailActivity.class);
				// putParcelableArrayListExtra needs an ArrayList, so the single tapped bean is
				// wrapped in a one-element list.
				List<CattleBean> list = new ArrayList<CattleBean>();
				list.add(lists.get(position));
				intent.putParcelableArrayListExtra("DETAIL_CATTLE", (ArrayList<CattleBean>)list);
				startActivity(intent);
			}
		});
		
		findViewById( R.id.search_btn ).setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick( View v ){
				getCattleInfo();
			}
			
		} );
		getCattleInfo();
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("病牛列表");
		super.setupActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_next_menu, menu);
		MenuItem menuItem = menu.findItem(R.id.menu_next);
		menuItem.setTitle("新增病牛");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_next:
			startActivity(new Intent(mContext, CureCowScanActivity.class));
			break;
		}
		// Returns true for every item, including ones neither case handles.
		return true;
	}

	private void getCattleInfo() {
		Map< String, Object > map = new HashMap< String, Object >();
		// Empty search fields are sent as empty strings rather than left out of the map.
		map.put( "businessCode", cattle_code_et.getText().toString() );
		map.put( "cowshedNo", cow_et.getText().toString() );
		
		CattleApi.getCurrentUserDiseaseCattle( "getCurrentUserDiseaseCattle", map, new DialogCallback< LzyResponse< List< CattleBean > > >( this, true ) {
			@Override
			public void onSuccess( LzyResponse< List< CattleBean > > response, Call call, Response response2 ){
				// The old list is cleared before the response is checked. On an empty result the
				// adapter therefore gets back this now-empty list, or null on the first load, and
				// the empty view appears.
				if( lists != null && lists.size() > 0 ){
					lists.clear();
				}
				
				if( response.info != null && response.info.size() > 0 ){
					lists = response.info;
					adapter.setDataSource( lists );
	                empty_view.setVisibility(View.GONE);
				}else{
	                adapter.setDataSource( lists );
	                empty_view.setVisibility(View.VISIBLE);
				}
			}
		});
    }
}
