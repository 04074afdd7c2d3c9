/*
 * Shows the cattle scanned for one inventory task in one cowshed and lets the user submit or end
 * the count. onCreate reads the shed name, shed id and task id from the launching intent and binds
 * an empty adapter. onStart then reloads the task's cattle from the local DAO each time the screen
 * becomes visible. Submitting sends the shed id with every scanned RFID to the server. Only after
 * that call succeeds are the local records deleted, the saved inventory shed preferences cleared
 * and the main screen reopened.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.CattleApi;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.Event.EventFinishConfimeCattle;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleListAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.SharedPreferencesUtil;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class InventoryListActivity extends BaseActivity implements View.OnClickListener {
	private ListView list_view;
	private CattleListAdapter cattleListAdapter;
	/**
	 * Starts empty and is replaced by the DAO's list in onStart; deleteCattle and the submit
	 * handler work on this same list, so its indexes match the adapter rows.
	 */
	private List<CattleBean> cattleList = new ArrayList<CattleBean>();
	private TextView tf_name;
	private String cowshed_name;
	private String cowshed_id;
	private String taskId;
	private int Type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_list);
		cowshed_name = getIntent().getStringExtra("patch_cowshed");
		cowshed_id = getIntent().getStringExtra("cowshed_ID");
		taskId = getIntent().getStringExtra("task_id");
		Type = getIntent().getIntExtra("type", 0);
		list_view = (ListView) findViewById(R.id.cattle_list);
		tf_name = (TextView) findViewById(R.id.inventory_name);
		tf_name.setText(cowshed_name);
		cattleListAdapter = new CattleListAdapter(this);
		// Adapter mode 11 is set here regardless of the "type" extra read above.
		cattleListAdapter.setType(11);
		list_view.setAdapter(cattleListAdapter);


		setupActionBar();
	}



	/**
	 * The bean is fetched before removal because remove shifts later indexes; position must be 0
	 * to size-1 or get throws. The row is deleted from the database by RFID, then from the list,
	 * then the adapter is refreshed.
	 */
	public void deleteCattle(int position){
		CattleBean cattleBean = cattleList .get(position);
		getAppContext().getDao().deleteCattle(cattleBean.rfid);
		cattleList.remove(position);
		cattleListAdapter.setDataSource(cattleList);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reloaded on every start, so cattle scanned or deleted while this screen was hidden show
		// up on return.
		cattleList = getAppContext().getDao().getTaskCattleList(taskId);
		cattleListAdapter.setDataSource(cattleList);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.continue_btn://提交盘点
				// An empty list cannot be submitted; the user only sees a toast.
				if (cattleList.size() < 1) {
					ToastUtil.show(mContext, "请先扫牛！");
					return;
				}
				new AlertDialog.Builder(mContext)
						.setTitle("是否确定要提交盘点？")
						.setMessage(
								"您正在盘点牛舍:"
										+ cowshed_name
										+ "\n当前共扫牛数:"
										+ cattleList.size()
						)
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.yes, new
								DialogInterface.OnClickListener() {
									@Override
									public void onClick
											(DialogInterface dialog, int which) {
										// The server receives RFIDs only, e.g. three scanned beans
										// become a list of three rfid strings under "cattleRfids".
										List<String> rfidList = new
												ArrayList<String>();
										for (CattleBean cattleBean : cattleList) {
											rfidList.add(cattleBean.rfid);
										}
										Map<String, Object> params = new HashMap<>();
										params.put("dormId", cowshed_id);
										params.put("cattleRfids", rfidList);
										// Local records are deleted only inside onSuccess, so if
										// the request does not succeed the scans stay on the
										// device.
										CattleApi.checkCattleDorm("checkCattleDorm",params, new DialogCallback<LzyResponse<Object>>(mContext,true) {
											@Override
											public void onSuccess(LzyResponse<Object> responses, Call call, Response response) {
												for (CattleBean cattleBean : cattleList) {
													getAppContext().getDao().deleteCattle(cattleBean.rfid);
												}
												// Clearing both keys to empty strings drops the
												// remembered inventory shed.
												SharedPreferencesUtil.getInstance(mContext).putString("InventoryActivity_id","");
												SharedPreferencesUtil.getInstance(mContext).putString("InventoryActivity_name","");
												// The main screen is opened before the success event
												// is posted.
												backToMain();
												startActivity(new Intent(mContext,MainActivity.class));
												EventBus.getDefault().post(new EvenSuccess("提交成功"));

											}
										});


									}

								}).show();

				break;
			case R.id.end_btn://结束盘点
				// The activity finishes before EventFinishConfimeCattle is posted, so subscribers
				// elsewhere can close too.
				finish();
				EventBus.getDefault().post(new EventFinishConfimeCattle());
				break;
			default:
				break;
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		// Returns true for every item, so all menu selections are treated as handled here.
		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("盘点列表");
		super.setupActionBar();
	}


	/**
	 * Only stores the value in Type; nothing else in this class reads it.
	 */
	public void setType(int type){
		Type = type;
	}


	@Override
	public void finish() {
		super.finish();

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
