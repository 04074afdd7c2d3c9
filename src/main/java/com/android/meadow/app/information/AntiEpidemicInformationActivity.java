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
import com.android.meadow.app.data.AntiEpidemicInformation;
import com.android.meadow.app.data.CattleInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists one animal's anti-epidemic records, with a date header row placed before each distinct
 * creation day.
 */
public class AntiEpidemicInformationActivity extends AppBaseActivity {

	private ListView mListView;
	
	private CattleInformation cattleInformation ;
	private AntiEpidemicInformationListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_anti_epidemic_information);
		
		// Expects a CattleInformation under "CATTLE_INFORMATION". The getAntiEpidemic() call below
		// needs it to be present.
		cattleInformation = (CattleInformation) this.getIntent().getSerializableExtra("CATTLE_INFORMATION");
		
		setupActionBar();
		
		mListView = (ListView) this.findViewById(R.id.anti_epidemic_information_list_view);
		adapter = new AntiEpidemicInformationListAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// Loads the raw records first, because setupGroupList reads them back from the adapter
		// before swapping in the grouped list.
		adapter.setInformationList(cattleInformation.getAntiEpidemic());
		this.setupGroupList();
		this.setListViewHeight(mListView);
	}

	
	/**
	 * Height is the display height in pixels minus 30. A display 1280 pixels tall gives a
	 * 1250-pixel list.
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
		if(item.getItemId() == android.R.id.home) {
			// Every item is reported as handled, but only home finishes the activity.
			this.finish();
		}
		
		return true;
	}
	
	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("防疫记录");
		super.setupActionBar();
	}

	// Inserts a header entry before each new date; the header carries the date in createdBy.
	private void setupGroupList() {
		Object[] antiepidemics = adapter.getInformationList().toArray();
		// The records must be Comparable, or the sort throws ClassCastException. Only adjacent
		// records of one day share a header, so the ordering must keep each day together.
		Arrays.sort(antiepidemics);
		List<AntiEpidemicInformation> informationlist = new ArrayList<AntiEpidemicInformation>();
		List<String> grouplist = new ArrayList<String>();
		String lastdate = "";
		// Days A, B, B give [header A, A, header B, B, B] and the group list [A, B].
		for(int index = 0;index<antiepidemics.length;index++) {
			AntiEpidemicInformation item = (AntiEpidemicInformation)antiepidemics[index];
			// Records are grouped by day (yyyy-MM-dd), the part the header shows.
			String day = item.getCreatedTime().length() > 10 ? item.getCreatedTime().substring(0, 10) : item.getCreatedTime();
			if (day.equals(lastdate)){
				informationlist.add(item);
			}else{
				AntiEpidemicInformation groupItem = new AntiEpidemicInformation();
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
