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
import com.android.meadow.app.data.FeedingInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists one animal's feeding records, with a date header row placed before each distinct creation
 * day.
 */
public class FeedingInformationActivity extends AppBaseActivity{

	private ListView mListView;
	
	private CattleInformation cattleInformation ;
	private FeedingInformationListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_feeding_information);
		
		// Needs a CattleInformation under "CATTLE_INFORMATION", since getFeeding() is called on it
		// below.
		cattleInformation = (CattleInformation) this.getIntent().getSerializableExtra("CATTLE_INFORMATION");
		
		setupActionBar();
		
		mListView = (ListView) this.findViewById(R.id.feeding_information_list_view);
		adapter = new FeedingInformationListAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// The raw records go in first; setupGroupList reads them from the adapter and then
		// installs the grouped list.
		adapter.setInformationList(cattleInformation.getFeeding());
		this.setupGroupList();
		this.setListViewHeight(mListView);
	}
	
	/**
	 * Display height in pixels minus 30. A display 800 pixels tall yields a 770-pixel list.
	 */
	public void setListViewHeight(ListView listView) {
		 ViewGroup.LayoutParams params = listView.getLayoutParams();

		 Point size = new Point();
		 this.getWindowManager().getDefaultDisplay().getSize(size);
		 params.height = size.y - 30;
		 listView.setLayoutParams(params);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// All items are consumed, but only home ends the activity.
		if(item.getItemId() == android.R.id.home) {
			this.finish();
		}
		
		return true;
	}
	
	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("饲喂记录");
		super.setupActionBar();
	}
	
	// Inserts a header entry before each new date; the header carries the date in createdBy.
	private void setupGroupList() {
		Object[] feedings = adapter.getInformationList().toArray();
		// The sort needs Comparable records, otherwise ClassCastException. Headers are added only
		// when the day changes from the previous record, so records of one day must end up adjacent.
		Arrays.sort(feedings);
		List<FeedingInformation> informationlist = new ArrayList<FeedingInformation>();
		List<String> grouplist = new ArrayList<String>();
		String lastdate = "";
		// Days A, A, A give [header A, A, A, A] and the group list [A].
		for(int index = 0;index<feedings.length;index++){
			FeedingInformation item = (FeedingInformation)feedings[index];
			// Records are grouped by day (yyyy-MM-dd), the part the header shows.
			String day = item.getCreatedTime().length() > 10 ? item.getCreatedTime().substring(0, 10) : item.getCreatedTime();
			if(day.equals(lastdate)){
				informationlist.add(item);
			}else{
				FeedingInformation groupItem = new FeedingInformation();
				groupItem.setCreatedBy(day);
				informationlist.add(groupItem);
				
				informationlist.add(item);
				grouplist.add(day);
				lastdate = day;
			}
		}
		adapter.setInformationList(informationlist);
		adapter.setGroupList(grouplist);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

}
