package com.android.meadow.app.information;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.CattleInformation;
import com.android.meadow.app.data.RemarkInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * 备注记录
 *
 */
public class RemarkInformationActivity extends AppBaseActivity {
	private RemarkInformationListAdapter adapter;
	private ListView mListView;
	private CattleInformation cattleInformation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_remark_information);

		Intent intent = getIntent();
		// The caller must put a CattleInformation under "CATTLE_INFORMATION"; its remark list is
		// read straight away.
		cattleInformation = (CattleInformation) intent
				.getSerializableExtra("CATTLE_INFORMATION");

		setupActionBar();
		
		mListView = (ListView) findViewById(R.id.remark_information_list_view);
		adapter = new RemarkInformationListAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		// The raw list is set first because setupGroupList reads it back from the adapter and
		// replaces it.
		adapter.setInformationList(cattleInformation.getRemark());
		setupGroupList();
		setListViewHeight(mListView);
	}

	public void setListViewHeight(ListView listView) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// 主内容高度
		int height = size.y;
		
		// The list height is the full display height minus 30 px, for example 1280 becomes 1250.
		params.height = height - 30;

		listView.setLayoutParams(params);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("备注记录");

		// 一定要放在最后
		super.setupActionBar();
	}

	/**
	 * Sorts the remarks, which must be mutually Comparable or Arrays.sort throws. A header row is
	 * inserted before each run of equal createdTime days. For example, days A, A, B give
	 * [header A, A1, A2, header B, B1] and a groupList of [A, B].
	 */
	private void setupGroupList() {
		Object[] array = adapter.getInformationList().toArray();
		Arrays.sort(array);

		List<RemarkInformation> list = new ArrayList<RemarkInformation>();
		List<String> groupList = new ArrayList<String>();

		String dt = "";
		for (int i = 0; i < array.length; i++) {
			RemarkInformation info = (RemarkInformation) array[i];
			// Records are grouped by day (yyyy-MM-dd), the part the header shows.
			String day = info.getCreatedTime().length() > 10 ? info.getCreatedTime().substring(0, 10) : info.getCreatedTime();

			// Records of the same day share one header; the sort by day puts them next to each
			// other.
			if (day.equals(dt)) {
				list.add(info);
			} else {
				RemarkInformation group = new RemarkInformation();
				// The header carries its day in createdBy; the adapter treats a row as a header
				// when its createdBy is in groupList.
				group.setCreatedBy(day);
				list.add(group);
				list.add(info);
				groupList.add(day);

				dt = day;
			}
		}

		adapter.setInformationList(list);
		adapter.setGroupList(groupList);
	}
}
