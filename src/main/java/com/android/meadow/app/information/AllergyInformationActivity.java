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
import com.android.meadow.app.data.AllergyInformation;
import com.android.meadow.app.data.CattleInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists one animal's allergy records, with a date header row placed before each distinct creation
 * day.
 */
public class AllergyInformationActivity extends AppBaseActivity {

	private ListView mListView;
	
	private CattleInformation cattleInformation;
	private AllergyInformationListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allergy_information);
		
		// Reads the CattleInformation passed under "CATTLE_INFORMATION". The getAllergy() call
		// below needs it to be present.
		cattleInformation = (CattleInformation) this.getIntent().getSerializableExtra("CATTLE_INFORMATION");
		
		setupActionBar();
		
		mListView = (ListView) this.findViewById(R.id.allergy_information_list_view);
		adapter = new AllergyInformationListAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// The adapter is first loaded with the raw records. setupGroupList then reads them back
		// and replaces them with the grouped list.
		adapter.setInformationList(cattleInformation.getAllergy());
		setupGroupList();
		setListViewHeight(mListView);
	}
	/**
	 * getSize reports pixels, so on a display 1920 pixels tall the list is 1890 pixels high.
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
		// Only the home button closes the screen, but every item is reported as handled.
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
		actionBar.setTitle("过敏记录");
		super.setupActionBar();
	}
	
	// Inserts a header entry before each new date; the header carries the date in createdBy.
	private void setupGroupList() {
		Object[] allergies = adapter.getInformationList().toArray();
		// The elements must implement Comparable or this throws ClassCastException. Grouping only
		// merges neighbours, so records of the same day must sort next to each other.
		Arrays.sort(allergies);
		List<AllergyInformation> informationlist = new ArrayList<AllergyInformation>();
		List<String> grouplist = new ArrayList<String>();
		String lastdate = "";
		// Days A, A, B give [header A, A, A, header B, B] and the group list [A, B].
		for(int index = 0;index<allergies.length;index++) {
			AllergyInformation item = (AllergyInformation)allergies[index];
			// Records are grouped by day (yyyy-MM-dd), the part the header shows.
			String day = item.getCreatedTime().length() > 10 ? item.getCreatedTime().substring(0, 10) : item.getCreatedTime();
			if (day.equals(lastdate)){
				informationlist.add(item);
			}else{
				AllergyInformation groupItem = new AllergyInformation();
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
