/*
 * Shows the cattle stored locally for one task and lets the user finish or continue that task
 * according to the type passed in. onCreate reads task_id and type from the Intent. onStart calls
 * resetCattlelist, so the list and counters are reloaded from the DAO each time the screen comes
 * back, for example after a scan screen closes. The end and continue buttons then branch on Type.
 * Some types just close this screen or reopen the scan screen; the others confirm in a dialog and
 * then either open a follow-up screen or, for type 1, end the task on the server through endTask.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.Event.EventFinishConfimeCattle;
import com.android.meadow.app.Event.EventUserInfo;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleListAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CattlecountBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 *  牛信息列表
 */
public class CattleDeathOrOutListActivity extends AppBaseActivity implements View.OnClickListener {

	/**
	 * Read once in onCreate from the "type" extra, defaulting to 0 when absent; onCreate, onClick
	 * and setupActionBar all branch on it.
	 */
	private  int  Type;  //任务类型
	private ListView list_view;

	private TextView add_cattle_tv;
	private TextView task_cattle_tv;
	private LinearLayout task_layout;
	private CattleListAdapter cattleListAdapter;
	/**
	 * Replaced by the DAO's list on every resetCattlelist; the empty check in onClick and the
	 * deletions in endTask both read this field.
	 */
	private List<CattleBean> cattleList = new ArrayList<>();
	/**
	 * Taken from the "task_id" extra and passed unchanged to every DAO call, to each screen
	 * started from here and to TaskAPI.endTask.
	 */
	private String taskId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_cattle_deathorout);
		list_view = (ListView) findViewById(R.id.cattle_list);
		add_cattle_tv = (TextView) findViewById(R.id.add_cattle_tv);
		task_cattle_tv = (TextView) findViewById(R.id.task_cattle_tv);
		task_layout = (LinearLayout) findViewById(R.id.task_layout);
		taskId =  getIntent().getStringExtra("task_id");
		Type = getIntent().getIntExtra("type",0);
		cattleListAdapter = new CattleListAdapter(this);
		// The adapter gets a fixed 3 plus this screen's type, and both are set only here in
		// onCreate.
		cattleListAdapter.setType(3);
		cattleListAdapter.setTYPE_ID(Type);
		list_view.setAdapter(cattleListAdapter);
		// For type 6 the rows are not clickable; for any other type a row opens the detail screen
		// keyed by that row's rfid.
		if (Type != 6){
			list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CattleBean cattle = (CattleBean) parent.getItemAtPosition(position);
					Intent intent = new Intent();
					intent.setClass(CattleDeathOrOutListActivity.this, CattleDetailInfoActivity.class);
					intent.putExtra("rfid", cattle.rfid);
					startActivity(intent);

				}
			});
		}
		setupActionBar();
	}

	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, so cattle stored by another screen appear without a
		// manual refresh.
		resetCattlelist();
	}

	public  void  resetCattlelist(){
		cattleList = getAppContext().getDao().getTaskCattleList(taskId);
		cattleListAdapter.setDataSource(cattleList);
		// With a positive task count both numbers show, e.g. 5 scanned against a task of 8 shows 8
		// and 5; with a count of 0 only the scanned count is set and task_layout keeps the
		// visibility the layout gave it.
		if (getAppContext().getDao().getNum(taskId) > 0){
			task_layout.setVisibility(View.VISIBLE);
			task_cattle_tv.setText(""+getAppContext().getDao().getNum(taskId));
			add_cattle_tv.setText(""+cattleList.size());
		}
		else {
			add_cattle_tv.setText(""+cattleList.size());
		}
	}


	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.end_btn:
				// This guard holds for every type: until at least one cattle is in the list, the
				// button only shows the toast.
				if (cattleList.size() < 1){
					ToastUtil.show(mContext,"请先扫牛！");
					return;
				}
				// Types 3 and 15 close at once, without the confirmation dialog.
				if (Type == 3){
					finish();
					return;
				}
				if (Type == 15){
					finish();
					return;
				}
				// The message reads e.g. "已扫牛 5  |  任务数 8" when the task has a count, and just
				// "已扫牛 5" otherwise.
				String endmessage = "";
				if (getAppContext().getDao().getNum(taskId) > 0){
					endmessage = "已扫牛 "+cattleList.size()+"  |  任务数 "+getAppContext().getDao().getNum(taskId);
				}
				else {
					endmessage = "已扫牛 "+cattleList.size();
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
				// Cancel only dismisses the dialog; only the positive button acts.
				dialog.setTitle("是否确定要提交？").setMessage(endmessage).setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 提交
								switch (Type){
									// The positive button routes by Type: type 6 opens
									// EndActionActivity with type 4, type 1 ends the task here,
									// and any other type opens the apply screen with its own type
									// and taskId.
									case 6:
										Intent endIntent = new Intent();
										endIntent.setClass(CattleDeathOrOutListActivity.this, EndActionActivity.class);
										endIntent.putExtra("type", 4);
										endIntent.putExtra("task_id", taskId);
										startActivity(endIntent);
										break;
									case 3:
										finish();
										break;
									case 1:
										endTask();
										break;
									default:
										Intent intent = new Intent();
										intent.setClass(CattleDeathOrOutListActivity.this, CattleDeathOrOutApplyActivity.class);
										intent.putExtra("type", Type);
										intent.putExtra("task_id", taskId);
										startActivity(intent);
										break;
								}
							}
						}).show();
				break;
			case R.id.continue_btn:
				// Both the type 3 and the type 15 scan go on with this screen's taskId.
				if (Type == 3){
					// Reopens the scan screen in patch_register mode so more cattle can be added
					// to the same task; onStart reloads the list on return.
					Intent intent = new Intent(mContext, CattleScanActivity.class);
					intent.putExtra("patch_register", true);
					intent.putExtra("type", 3);
					intent.putExtra("task_id", taskId);
					startActivity(intent);
					return;
				}
				if (Type == 15){
					Intent intent = new Intent(mContext, CattleScanActivity.class);
					intent.putExtra("patch_register", true);
					intent.putExtra("type", 15);
					intent.putExtra("task_id", taskId);
					startActivity(intent);
					return;
				}
				// Any other type closes this screen and posts EventFinishConfimeCattle on the
				// default EventBus for its subscribers.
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
		// Returns true for every item, handled or not.
		return true;
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		// Only types 9, 10, 6 and 3 set a title here; any other type keeps the title the bar
		// already has.
		switch (Type){
			case 9:
				actionBar.setTitle("牛死亡列表");
				break;
			case 10:
				actionBar.setTitle("牛淘汰列表");
				break;
			case 6:
				actionBar.setTitle("收牛列表");
				break;
			case 3:
				actionBar.setTitle("售牛列表");

			default:
				break;
		}
		super.setupActionBar();
	}

	/**
	 * Only updates the field; the adapter's TYPE_ID and the bar title were already taken from Type
	 * in onCreate.
	 */
	public void setType(int type) {
		Type = type;
	}

	public void finish() {

		super.finish();
	}
    protected void onDestroy() {
        super.onDestroy();
    }

	/**
	 * Ends the task on the server; local cattle are removed only in onSuccess, after the call
	 * succeeds.
	 */
	public void endTask() {
		TaskAPI.endTask("EndActionActivity", taskId, new DialogCallback<LzyResponse<CattlecountBean>>(this, true) {
			@Override
			public void onSuccess(LzyResponse<CattlecountBean> responseInfo, Call call, Response response){
				// Deletes each cattle in the currently loaded list by rfid, then posts the
				// user-info and success events before returning to the main screen.
				for (CattleBean cattle : cattleList) {
					getAppContext().getDao().deleteCattle(cattle.rfid);
				}
				EventBus.getDefault().post(new EventUserInfo());
				EventBus.getDefault().post(new EvenSuccess("提交成功"));
				backToMain();
			}

		});
	}
}
