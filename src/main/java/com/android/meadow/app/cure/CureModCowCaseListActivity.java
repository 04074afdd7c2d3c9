/*
 * Lists CattleCase rows and opens the case editor for the tapped one. On create it asks
 * CureHelper.cattleCaseList for data, using a callback that shows a wait message. The callback
 * moves to the UI thread and, when the result is non-empty, replaces the adapter's list and
 * refreshes it. Tapping a row takes the CattleCase at that adapter position and passes it to
 * CureModCowCaseModActivity as the serializable CATTLE_CASE extra.
 */
package com.android.meadow.app.cure;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.CattleCase;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.services.http.ForgroundRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生操作--病理管理--病列表
 */
public class CureModCowCaseListActivity extends AppBaseActivity {
	private ListView mListView;
	private CaseHisListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cure_mod_cow_case_list);
		setupActionBar();

		mListView = (ListView) findViewById(R.id.cure_mod_cow_case_select_list_view);
		adapter = new CaseHisListAdapter(this);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CattleCase cattleCase = (CattleCase) adapter.getItem(position);

				Intent intent = new Intent();
				intent.setClass(CureModCowCaseListActivity.this,
						CureModCowCaseModActivity.class);
				intent.putExtra("CATTLE_CASE", cattleCase);
				startActivity(intent);
			}
		});

		CureHelper.cattleCaseList(CureModCowCaseListActivity.this, "",
				new ForgroundRequestListener<MeadowList>(this, true, getString(R.string.common_please_wait)) {
					@Override
					public void onRequestResult(final MeadowList result) {
						// Posted to the UI thread because the adapter's backing list and
						// notifyDataSetChanged must be touched there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// An empty result leaves whatever the adapter already holds. The
								// rows shown come from the three fixed entries built below, and
								// result only decides, through its size, whether they replace the
								// list.
								if (result.size() > 0) {
									adapter.getCattleCaseList().clear();

									List<CattleCase> caseList = new ArrayList<CattleCase>();
									CattleCase cc1 = new CattleCase();
									cc1.setCause("感冒");
									cc1.setCreateTime("2015-2-14");
									caseList.add(cc1);
									CattleCase cc2 = new CattleCase();
									cc2.setCause("外伤");
									cc2.setCreateTime("2015-1-14");
									caseList.add(cc2);
									CattleCase cc3 = new CattleCase();
									cc3.setCause("痢疾");
									cc3.setCreateTime("2014-2-14");
									caseList.add(cc3);

									adapter.getCattleCaseList().addAll(caseList);
									adapter.notifyDataSetChanged();
								}
							}
						});
					}
				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("历史病例记录");
		super.setupActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the action bar gets no menu items here.
		return true;
	}
}
