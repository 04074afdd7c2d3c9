/*
 * Lists the cattle belonging to the user whose GUID is stored in shared preferences. onCreate
 * wires the adapter and click handler, then requestCattle calls InformationHelper.cattleList with
 * that GUID. A non-empty result replaces the adapter's contents and the count in the title, while
 * an empty one shows a toast. Tapping a row opens CattleInformationActivity with that Cattle, and
 * the menu item leads to InformationScanActivity to look up other cattle.
 */
package com.android.meadow.app.information;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.CattleList;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;

/**
 * @brief 我的牛定义
 */
public class InformationMyCattleActivity extends AppBaseActivity {

	private ListView mListView;
	private MyCattleListAdapter adapter;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_my_cattle);
		setupActionBar();
		mListView = (ListView) findViewById(R.id.information_my_cattle_list_view);
		adapter = new MyCattleListAdapter(this);
		
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Cattle cattle = (Cattle) adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("CATTLE_INFO", cattle);
				intent.setClass(InformationMyCattleActivity.this, CattleInformationActivity.class);
				startActivity(intent);
			}
		});
		// Runs after the adapter is attached, so the result has a list to fill.
		requestCattle();
	}

	/** {@inheritDoc} */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_next_menu, menu);
		MenuItem item = menu.findItem(R.id.menu_next);
		// The shared next-menu item is relabelled for this screen.
		item.setTitle("查看其它牛");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_next:
			Intent intent = new Intent(this, InformationScanActivity.class);
			startActivity(intent);
		}
		return true;
	}

	@Override
	protected void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		// Placeholder count until the request returns; it stays at 0 if the list comes back empty.
		actionBar.setTitle("我的牛(0)");
		titleOffset = 60;
		super.setupActionBar();
	}

	private void requestCattle(){
		// 请求个人的牛信息
		SharedPreferences settings = getSharedPreferences("AD-", 0);
		// Defaults to an empty string when nothing is stored; the value is never null, so the
		// ownerId parameter is always added.
		String guid = settings.getString("USER_GUID", "");
		InformationHelper.cattleList(this, guid, 
				new ForgroundRequestListener<CattleList>
		(InformationMyCattleActivity.this, true,
				getString(R.string.common_please_wait)) {
			@Override
			public void onRequestResult(final CattleList result) {
				runOnUiThread(new Runnable() {
					public void run() {
						// The adapter's own list is cleared and refilled in place, then notified
						// so the ListView picks up the new rows; the title then shows the new
						// count, so 12 cattle gives 我的牛(12).
						if (result.size() > 0) {
							adapter.getCattleList().clear();
							adapter.getCattleList().addAll(result);
							adapter.notifyDataSetChanged();
							getActionBar().setTitle("我的牛(" + adapter.getCount() + ")");
						}else if(result.size() == 0){
							ToastUtil.show(mContext, "未在你名下查询到牛信息");
						}
					}
				});
			}
		});
	}
}
