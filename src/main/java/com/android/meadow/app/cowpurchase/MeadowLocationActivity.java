/*
 * First step of buying cattle: shows a map, and when the map reports the device location it asks
 * the server for nearby farms and preselects the first one. The confirm button passes that farm to
 * MeadowConfirmActivity. The other button passes the whole nearby list to MeadowSelectActivity so
 * another farm can be chosen. Both buttons only show a please-wait toast until a location result
 * has arrived. On start it also checks the local Cattle table and offers to resume the unfinished
 * batch or discard it.
 */
package com.android.meadow.app.cowpurchase;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.widget.MapScreen;
import com.baidu.location.BDLocation;
import com.j256.ormlite.dao.Dao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 购牛第一步，获取全场的牧场信息
 */
public class MeadowLocationActivity extends AppBaseActivity {

	/**
	 * Owns the map lifecycle; create is called in onCreate and resume, pause and destroy are
	 * forwarded from the matching activity callbacks.
	 */
	private MapScreen mapScreen;
	private TextView meadowName;
	private Button btnLocationError = null;
	private Button btnLocationGood = null;

	// 存储某一个位置附近的牧场
	private MeadowList meadowList = null;
	// 存储当前选择的产地
	private Meadow meadow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meadow_location);

		mapScreen = (MapScreen) findViewById(R.id.ad_mapview);
		mapScreen.create();
		meadowName = (TextView) findViewById(R.id.meadow_location_text);
		btnLocationError = (Button) findViewById(R.id.meadow_location_btn_location_error);
		btnLocationError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// meadow and meadowList are assigned together in the location callback, so a
				// non-null meadow means the list passed here is non-null as well.
				if (meadow != null) {
					Intent listIntent = new Intent();
					listIntent.setClass(MeadowLocationActivity.this, MeadowSelectActivity.class);
					listIntent.putParcelableArrayListExtra("MEADOW_LIST", meadowList);
					startActivity(listIntent);
				} else {
					ToastUtil.show(MeadowLocationActivity.this, R.string.common_please_wait);
				}
			}
		});

		// 进入第二步
		btnLocationGood = (Button) findViewById(R.id.meadow_location_btn_location_good);
		btnLocationGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (meadow != null) {
					Intent confirmIntent = new Intent();
					// Meadow is sent as Serializable under "MEADOW", which is the key
					// MeadowConfirmActivity receives from both this screen and the select screen.
					confirmIntent.putExtra("MEADOW", (Serializable) meadow);
					confirmIntent.setClass(MeadowLocationActivity.this, MeadowConfirmActivity.class);
					startActivity(confirmIntent);
				} else {
					ToastUtil.show(MeadowLocationActivity.this, R.string.common_please_wait);
				}
			}
		});

		initView(savedInstanceState);
		setupActionBar();

		// 自动定位接口
		mapScreen.setLocateMeListener(new MapScreen.LocateMeListener() {
			@Override
			public void onLocateMe(BDLocation currentLocation) {
				// 更新牧场信息
				CommonAPI.getNearlyCustFarm(mContext,
						       String.valueOf(currentLocation.getLongitude()),
							   String.valueOf(currentLocation.getLatitude()),
						       "", new DialogCallback<LzyResponse<MeadowList> >(mContext, true) {
					@Override
					public void onSuccess(LzyResponse<MeadowList> response, Call call, Response response2) {

						// An empty result leaves meadow null, so both buttons keep showing the
						// please-wait toast.
						if (response.info.size() > 0) {
							MeadowLocationActivity.this.meadow = response.info.get(0);
							meadowName.setText(meadow.getName());
							meadowList = response.info;
						}
					}
				});
			}
		});

		// 判断是否有历史记录
		if(checkListExists()){
			// Choosing yes keeps the stored Cattle rows and jumps to CowScanSucceedActivity;
			// choosing no deletes every stored Cattle row so a new batch starts clean.
			new AlertDialog.Builder(this).setTitle("未完成历史记录")
					.setIcon(android.R.drawable.ic_menu_more).setMessage("存在未完成的历史记录，是否继续未完成任务？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MeadowLocationActivity.this, CowScanSucceedActivity.class);
							startActivity(intent);
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 不继续删除数据库中内容
					List<Cattle> cattleList = new ArrayList<>();
					Dao cattleDao = DBHelper.getDAO(
							getApplicationContext(), Cattle.class);
					try {
						// Removes all rows returned by queryForAll; on SQLException the stack
						// trace is printed and the rows stay in place.
						cattleDao.delete(cattleDao.queryForAll());
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}).create().show();
		}
	}

	@Override
	protected void onResume() {
		mapScreen.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapScreen.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		mapScreen.onDestroy();
		super.onDestroy();
	}

	private void initView(Bundle savedInstanceState) {
		setupActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked
			this.finish();
			break;
		}
		// Returns true for every menu item, not only home, so no item falls through to the default
		// handling.
		return true;
	}

	@Override
	protected void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle(R.string.meadow_location_title);
		super.setupActionBar();
	}


	/**
	 * 检查数据库中是否有未完成的牛信息
	 */
	private boolean checkListExists(){
		// Starts as an empty list, so an SQLException or a null result from queryForAll makes this
		// method report false.
		List<Cattle> cattleList = new ArrayList<>();
		Dao cattleDao = DBHelper.getDAO(
				getApplicationContext(), Cattle.class);
		try {
			cattleList = cattleDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(cattleList != null && !cattleList.isEmpty()){
			return true;
		}
		return false;
	}
}
