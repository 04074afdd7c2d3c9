/*
 * Shows a list of cattle, taken either from local task data or from a server request for one farm,
 * and opens a detail screen for the tapped animal. onCreate reads the task id, an optional count
 * bean and a type from the launching Intent. The count bean picks the data source and whether the
 * farm header is shown. The type picks the action bar title in setupActionBar, which onCreate
 * calls last.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleListAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CattlecountBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CattleListActivity extends AppBaseActivity {
	
	private ListView cattlelist;
	private CattleListAdapter cattleListAdapter;
	private String taskId;
	private CattlecountBean cattlecountBean;
	/**
	 * Starts as an empty list so the network callback can append to it directly; the local branch
	 * replaces it with the DAO result.
	 */
	private List<CattleBean> cattleList=new ArrayList<CattleBean>();
	private TextView farmName_tv,allCount_tv;
	private RelativeLayout headLayout;
	/**
	 * Defaults to 0 when the Intent has no "type" extra, which leaves the title unchanged.
	 */
	private int Type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cattlelist);
		taskId=getIntent().getStringExtra("task_id");
		cattlecountBean=getIntent().getParcelableExtra("cattle_count_bean");
		Type=getIntent().getIntExtra("type",0);

		cattlelist=(ListView)findViewById(R.id.cattle_list);
		farmName_tv=(TextView)findViewById(R.id.farmName_tv);
		allCount_tv=(TextView)findViewById(R.id.total_tv);
		headLayout=(RelativeLayout)findViewById(R.id.head_layout);
		cattleListAdapter=new CattleListAdapter(this);
		cattlelist.setAdapter(cattleListAdapter);

		// Without a count bean the list comes from the local task data; otherwise it is fetched for the farm
		if(cattlecountBean==null){
			cattleList=getAppContext().getDao().getTaskCattleList(taskId);
			cattleListAdapter.setDataSource(cattleList);
			headLayout.setVisibility(View.GONE);
		}else {
			// Only the fetched list switches the adapter to type 7; the local list keeps the
			// adapter's default type.
			cattleListAdapter.setType(7);
			headLayout.setVisibility(View.VISIBLE);
			farmName_tv.setText(cattlecountBean.custfarmname);
			allCount_tv.setText(cattlecountBean.num+"头");
			CattleApi.cattleList(this, taskId, cattlecountBean.custfarmid, cattlecountBean.farmtype, new DialogCallback<LzyResponse<List<CattleBean>>>(this,true) {
				@Override
				public void onSuccess(LzyResponse<List<CattleBean>> listLzyResponse, Call call, Response response) {
					// Appends to the still-empty initial list, then hands it to the adapter again
					// so the fetched rows appear.
					cattleList.addAll(listLzyResponse.info);
					cattleListAdapter.setDataSource(cattleList);
				}
			});

		}
		cattlelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The row object is read back from the adapter by position, so it is the same
				// CattleBean the adapter displays.
				CattleBean cattleBean= (CattleBean) adapterView.getItemAtPosition(i);
				Intent intent=new Intent();
				intent.setClass(CattleListActivity.this,CattleDetailInfoActivity.class);
				intent.putExtra("rfid",cattleBean.rfid);
				startActivity(intent);
			}
		});
		setupActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns true for every menu item, even those it does not handle.
		return true;
	}
    
    @Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		// Only types 9 and 10 set a title; every other type keeps the default.
		switch (Type) {
			case 9:
				actionBar.setTitle("牛死亡列表");
				break;
			case 10:
				actionBar.setTitle("牛淘汰列表");
				break;
		}

		// Called after the title is set.
		super.setupActionBar();
	}
}
