/*
 * Shows one animal's health-care records as a list split into days. onCreate takes the
 * CattleInformation passed in the intent and gives its health-care records to
 * HealthCareInformationListAdapter. setupGroupList then swaps in a sorted list in which each run
 * of same-day records is preceded by a blank header record, and it stores each header's day in the
 * adapter's group list. The adapter later treats any item whose createdBy equals one of those days
 * as a header row. Finally the list is stretched to nearly the screen height.
 */
package com.android.meadow.app.information;

import android.app.ActionBar;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.CattleInformation;
import com.android.meadow.app.data.HealthCareInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @brief 保健记录
 */
public class HealthCareInformationActivity extends AppBaseActivity {

	private ListView mListView;
	private HealthCareInformationListAdapter adapter;
	private CattleInformation cattleInformation;
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_care_information);
		
		// The starting intent must carry a CattleInformation under this key, because it is
		// dereferenced without a null check when the records are loaded below.
		cattleInformation = (CattleInformation)getIntent().getSerializableExtra(
				"CATTLE_INFORMATION");
		
		setupActionBar();
		mListView = (ListView) findViewById(R.id.health_care_information_list_view);
		adapter = new HealthCareInformationListAdapter(this);
		
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		// The raw records must be in the adapter before setupGroupList runs, since it reads them
		// back from the adapter and then replaces them.
		adapter.setInformationList(cattleInformation.getHealthCare());
		setupGroupList();
		
		setListViewHeight(mListView);
	}
	/**
	 * Sets the list height to the display height minus 30 pixels, so a display 1280 pixels tall
	 * gives a list 1250 pixels tall.
	 */
	public void setListViewHeight(ListView listView) { 
		  
		   ViewGroup.LayoutParams params = listView.getLayoutParams();
		   Point po = new Point();  
		   getWindowManager().getDefaultDisplay().getSize(po);
		   params.height = po.y - 30;
		   listView.setLayoutParams(params); 
	} 
	/** {@inheritDoc} */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are added here.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	@Override
	protected void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("保健记录");
		super.setupActionBar();
	}
	/**
	 * Sorts the records so records of the same day sit next to each other. A header row is
	 * inserted before each run, e.g. days A, A, B become header A, A, A, header B, B.
	 */
	private void setupGroupList() {
		// Arrays.sort on an Object[] relies on HealthCareInformation's own ordering and throws
		// ClassCastException if the elements are not Comparable.
		Object[] data = adapter.getInformationList().toArray();
		Arrays.sort(data);
		List<HealthCareInformation> listData = new ArrayList<HealthCareInformation>();
		List<String> groupData = new ArrayList<String>();
		// Day of the run being built; a record whose day differs starts a new run with its own
		// header.
		String day = "";
		for (int i = 0; i < data.length; i++) {
			HealthCareInformation info = (HealthCareInformation) data[i];
			// Records are grouped by day (yyyy-MM-dd), the part the header shows.
			String thisDay = info.getCreatedTime().length() > 10 ? info.getCreatedTime().substring(0, 10) : info.getCreatedTime();
			if (thisDay.equals(day)) {
				listData.add(info);
			} else{
				// The header is an empty record whose createdBy field carries the day text, such
				// as the first 10 characters of a 19-character timestamp; the adapter recognises a
				// header by that value.
				HealthCareInformation group = new HealthCareInformation();
				group.setCreatedBy(thisDay);
				listData.add(group);
				listData.add(info);
				// A day is added once per run, so it appears only once if the sort keeps its
				// records adjacent.
				groupData.add(thisDay);
				day = thisDay;
			}
		}
		// Both lists are set together so that the adapter's getRealCount (list size minus group
		// count) equals the number of real records.
		adapter.setInformationList(listData);
		adapter.setGroupList(groupData);
	}
}
