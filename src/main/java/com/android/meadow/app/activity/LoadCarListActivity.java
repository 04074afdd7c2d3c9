/*
 * Lists a task's saved truck loading records and shows how many cattle are loaded and not yet
 * loaded. onStart rereads the records and the task's cattle from the DAO each time the screen is
 * shown, for example after LoadCarActivity saves. Continue opens LoadCarActivity for a new record
 * and forwards the task and farm extras. Confirm sends only records flagged isedit == 1 through
 * putToCar. If any of the task's cattle still have isUpload == 0, they are sent first with
 * bindCattles, and putToCar runs only after that call succeeds.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.api.DispatchAPI;
import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.LoadCarAdapter;
import com.android.meadow.app.bean.BandingCattle;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.LoadCarBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LoadCarListActivity extends AppBaseActivity {
	private String taskId;
	private String farmId;
	private String farmName;
	private String cattleFarmId;
	private int loadCarTotal;

	private ListView loadCarLv;
	private LoadCarAdapter loadCarAdapter;
	private TextView loadNumTv;
	/**
	 * Starts empty and is replaced in onStart; the confirm handler reads this same list.
	 */
	private List<LoadCarBean> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		taskId = getIntent().getStringExtra("task_id");
		farmId = getIntent().getStringExtra("farm_id");
		farmName = getIntent().getStringExtra("farm_name");
		loadCarTotal = getIntent().getIntExtra("load_car_total",0);
		cattleFarmId = getIntent().getStringExtra("cattle_farm_id");
		setContentView(R.layout.activity_load_car_list);
		assignViews();
		setupActionBar();
	}

	@Override
	protected void onStart() {
		super.onStart();
		list = getAppContext().getDao().getLoadCarList(taskId);
		List<CattleBean> taskCattleList = getAppContext().getDao().getTaskCattleList(taskId);
		loadCarAdapter.setDataSource(list);
		// Sums num over all records, e.g. records of 8 and 5 cattle give 13 loaded.
		int loadCattleNum = 0;
		for (LoadCarBean loadCarBean : list) {
			loadCattleNum += loadCarBean.num;
		}
		// With a positive loadCarTotal, unloaded = total minus loaded, e.g. 20 - 13 = 7. Otherwise
		// the task's scanned cattle count is used in place of the total.
		if (loadCarTotal > 0) {
			loadNumTv.setText("已装车牛数：" + loadCattleNum + " ;未装车牛数: " + (loadCarTotal - loadCattleNum));
		} else {
			loadNumTv.setText("已装车牛数：" + loadCattleNum + " ;未装车牛数: " + (taskCattleList.size() - loadCattleNum));
		}
	}

	private void assignViews() {
		loadCarLv = (ListView) findViewById(R.id.load_car_lv);
		loadCarAdapter = new LoadCarAdapter(this);
		loadCarLv.setAdapter(loadCarAdapter);
		loadNumTv = (TextView) findViewById(R.id.load_num_tv);
		findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LoadCarActivity.class);
				intent.putExtra("task_id",taskId);
				intent.putExtra("load_car_total",loadCarTotal);
				intent.putExtra("farm_id",farmId);
				intent.putExtra("cattle_farm_id",cattleFarmId);
				intent.putExtra("farm_name",farmName);
				// The "num" extra also receives loadCarTotal.
				intent.putExtra("num",loadCarTotal);
				startActivity(intent);
			}
		});
		findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only records marked isedit == 1 are sent to the server.
				final	List<LoadCarBean> params = new ArrayList<>();
				for (LoadCarBean loadCarBean : list) {
					if (loadCarBean.isedit == 1) {
						params.add(loadCarBean);
					}
				}
				// With nothing edited, the screen just closes if records exist; it shows a toast
				// only when there are none.
				if (params.size() == 0) {
					if ( ! CollectionUtil.isEmpty(list)) {
						finish();
					} else {
						ToastUtil.show(mContext, "您还未装车");
					}

				} else {
					// Cattle with isUpload == 0 still need binding before loading can be
					// submitted.
					List<CattleBean> taskCattleList = getAppContext().getDao().getTaskCattleList(taskId);
					final List<CattleBean> cattles  = new ArrayList<>();
					for (CattleBean cattleBean : taskCattleList) {
						if (cattleBean.isUpload == 0) {
							cattles.add(cattleBean);
						}
					}

					if (CollectionUtil.isEmpty(cattles)) {
						DispatchAPI.putToCar("putToCar",params, new DialogCallback<LzyResponse<Map<String, Object>>>(LoadCarListActivity.this,true) {

							@Override
							public void onSuccess(LzyResponse<Map<String, Object>> listLzyResponse, Call call, Response response) {
								// Clears isedit on every record in the list and stores each
								// through addLoadCar, so a later confirm finds nothing to send.
								for (LoadCarBean loadCarBean : list) {
									loadCarBean.isedit = 0;
									getAppContext().getDao().addLoadCar(loadCarBean);
								}
								finish();
							}
						});
					} else {
						// 先上传未上传的牛，再提交装车
						TaskAPI.bindCattles("bindCattles", taskId, cattles, new DialogCallback<LzyResponse<List<BandingCattle>>>(LoadCarListActivity.this,true) {

							@Override
							public void onSuccess(final LzyResponse<List<BandingCattle>> listLzyResponse, Call call, Response response) {

								{
									// putToCar is nested in bindCattles' onSuccess, so it runs
									// only after that call succeeds.
									DispatchAPI.putToCar("putToCar", params, new DialogCallback<LzyResponse<Map<String, Object>>>(LoadCarListActivity.this,true) {
										@Override
										public void onSuccess(LzyResponse<Map<String, Object>> listLzyResponse, Call call, Response response) {
											for (LoadCarBean loadCarBean : list) {
												loadCarBean.isedit = 0;
												getAppContext().getDao().addLoadCar(loadCarBean);
											}
											for (CattleBean cattleBean : cattles) {
												// Marks the bound cattle with -1 and saves them, so
												// they no longer match the isUpload == 0 filter.
												cattleBean.isUpload = -1;
												getAppContext().getDao().addCattle(cattleBean);
											}
											finish();
										}

										@Override
										public void onError(Call call, Response response, Exception e) {
											super.onError(call, response, e);
											// The cattle are also set to -1 when putToCar fails. A
											// later confirm then skips bindCattles for them and
											// goes straight to putToCar.
											for (CattleBean cattleBean : cattles) {
												cattleBean.isUpload = -1;
												getAppContext().getDao().addCattle(cattleBean);
											}
										}
									});


								}


							}


						});

					}
				}


			}
		});



	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("装车");
		super.setupActionBar();
	}
}
