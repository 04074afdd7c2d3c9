/*
 * Shows the header of one batch cattle-pickup task. onCreate binds the views and hides the three
 * detail sections, reads the type, task id and main type from the intent, then requests the task
 * from TaskAPI. When the response arrives, initData picks a display mode from which of car code,
 * auditor and audit option are present. initLayout then sets the row titles from the server's
 * numeric main type, and taskType fills the fields and reveals one section. A click opens either
 * the put-away list or the scan screen, passing the intent's type and task id on.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattlePutAway.CattlePutAwayListActivity;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.TaskInfo;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 分批取牛表头
 * 
 */
public class CattleSubtaskActivity extends AppBaseActivity implements
		View.OnClickListener {

	private TextView public_tv, publicdate_tv, approveofficer_tv, approvedate_tv,
			follow_carid_tv, follow_cattlecount_tv, unfollow_carid_tv,
			unfollow_cattlecount_tv, drivername_tv, phone_tv, title_tv_1,
			title_tv_2, title_tv_3, content_tv_1, content_tv_2, content_tv_3,
			task_type_tv;
	private LinearLayout approve_layout, follow_layout, unfollow_layout;
	/**
	 * mainType is the raw intent string and decides where onClick goes; the row titles instead
	 * come from the main type the server returns.
	 */
	private String taskId, mainType;
	/**
	 * Type is only forwarded as the "type" extra of the next screen (0 when the intent has none);
	 * setType can overwrite it.
	 */
	private int Type;
	private TaskInfo taskInfo;
	/**
	 * Display mode chosen by initData: 0 shows the unfollow section, 1 the follow section, 2 the
	 * approval section.
	 */
	private int taskType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cattle_subtask);
		relevanceLayout();

		Type = getIntent().getIntExtra("type", 0);
		taskId = getIntent().getStringExtra("task_id");
		mainType = getIntent().getStringExtra("main_type");
		// The fields are filled only in the callback, so until the response arrives the detail
		// sections stay hidden and taskInfo is null.
		getTaskInfo();
		setupActionBar();
	}

	private void getTaskInfo() {
		TaskAPI.Taskinfo(CattleSubtaskActivity.this, taskId, new DialogCallback<LzyResponse<TaskInfo>>(CattleSubtaskActivity.this, true) {

			@Override
			public void onSuccess(LzyResponse<TaskInfo> taskInfoLzyResponse, Call call, Response response) {
				// info is stored before initData runs because every later step, including onClick,
				// reads taskInfo.
				taskInfo = taskInfoLzyResponse.info;
				initData();
			}
		});

	}

	private void initData() {
		// A car code decides outright: carcode "A1" gives mode 0 whatever the audit fields hold.
		// With no car code, an auditor or an audit option gives mode 2, and only when all three
		// are null is the mode 1.
		if(taskInfo.getCarcode() == null){
			if(taskInfo.getAuditor() == null){
				if(taskInfo.getAuditOption() == null){
					taskType = 1;
				}else {
					taskType = 2;
				}
			}else {
				taskType = 2;
			}
		}else {
			taskType = 0;
		}

		// getMainType must be a decimal string or Integer.valueOf throws NumberFormatException;
		// values other than 0, 1 or 2 leave the titles and type label as the layout had them.
		initLayout(Integer.valueOf(taskInfo.getMainType()));
		taskType(taskType);
	}

	private void taskType(int taskType) {
		public_tv.setText(taskInfo.getSendname());
		publicdate_tv.setText(taskInfo.getCreatetime());

		switch (taskType) {
		case 0:
			unfollow_layout.setVisibility(View.VISIBLE);
			// Rows 1 to 3 are filled in every mode and only the revealed section differs; a count
			// of 5 shows as "5头".
			content_tv_1.setText(taskInfo.getNum() + "头");
			content_tv_2.setText(taskInfo.getSourceFarm());
			content_tv_3.setText(taskInfo.getTerminiFarm());
			unfollow_carid_tv.setText(taskInfo.getCarcode());
			unfollow_cattlecount_tv.setText("牛数:"+taskInfo.getLoadupCount()+"头");
			drivername_tv.setText(taskInfo.getContacts());
			phone_tv.setText(taskInfo.getContactway());
			break;
		case 1:
			follow_layout.setVisibility(View.VISIBLE);
			content_tv_1.setText(taskInfo.getNum() + "头");
			content_tv_2.setText(taskInfo.getSourceFarm());
			content_tv_3.setText(taskInfo.getTerminiFarm());
			follow_carid_tv.setText(taskInfo.getCarcode());
			follow_cattlecount_tv.setText("牛数:"+taskInfo.getLoadupCount()+"头");
			break;
		case 2:
			approve_layout.setVisibility(View.VISIBLE);
			content_tv_1.setText(taskInfo.getNum() + "头");
			// In the approval mode rows 2 and 3 show contact name and contact way instead of
			// farms, matching the titles initLayout gives main type 1.
			content_tv_2.setText(taskInfo.getContacts());
			content_tv_3.setText(taskInfo.getContactway());
			approveofficer_tv.setText(taskInfo.getAuditor());
			approvedate_tv.setText(taskInfo.getAudittime());
			break;
		}
	}

	@Override
	public void onClick(View v) {

		// Main types "00", "02" and "03" go to the put-away list; any other value, including "0"
		// or "2", goes to the scan screen.
		if (mainType.equals("00")||mainType.equals("03")||mainType.equals("02")) {
			Intent intent = new Intent(mContext, CattlePutAwayListActivity.class);
			intent.putExtra("type", Type);
			intent.putExtra("task_id", taskId);
			startActivity(intent);

		}else {
			Intent intent = new Intent(mContext, CattleScanActivity.class);
			intent.putExtra("type", Type);
			intent.putExtra("task_id", taskId);
			// A local task record is added only when the store's getNum reports fewer than one for
			// this id and the server load count is positive; e.g. getNum 0 and load count 12 calls
			// addTask(taskId, 12, 0, "").
			if (getAppContext().getDao().getNum(taskId)<1&&taskInfo.getLoadupCount()>0) {
				getAppContext().getDao().addTask(taskId, taskInfo.getLoadupCount(), 0, "");
			}
			startActivity(intent);
		}



	}
	private void relevanceLayout() {
		public_tv = (TextView) findViewById(R.id.public_tv);
		publicdate_tv = (TextView) findViewById(R.id.publicdate_tv);
		task_type_tv = (TextView) findViewById(R.id.task_type_tv);
		title_tv_1 = (TextView) findViewById(R.id.title_tv_1);
		title_tv_2 = (TextView) findViewById(R.id.title_tv_2);
		title_tv_3 = (TextView) findViewById(R.id.title_tv_3);
		content_tv_1 = (TextView) findViewById(R.id.content_tv_1);
		content_tv_2 = (TextView) findViewById(R.id.content_tv_2);
		content_tv_3 = (TextView) findViewById(R.id.content_tv_3);
		approveofficer_tv = (TextView) findViewById(R.id.approveofficer_tv);
		approvedate_tv = (TextView) findViewById(R.id.approvedate_tv);
		follow_carid_tv = (TextView) findViewById(R.id.follow_carid_tv);
		follow_cattlecount_tv = (TextView) findViewById(R.id.follow_cattlecount_tv);
		unfollow_carid_tv = (TextView) findViewById(R.id.unfollow_carid_tv);
		unfollow_cattlecount_tv = (TextView) findViewById(R.id.unfollow_cattlecount_tv);
		drivername_tv = (TextView) findViewById(R.id.drivername_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		approve_layout = (LinearLayout) findViewById(R.id.approve_layout);
		// All three sections start hidden so that taskType can make only the one for the chosen
		// mode visible.
		approve_layout.setVisibility(View.GONE);
		follow_layout = (LinearLayout) findViewById(R.id.follow_layout);
		follow_layout.setVisibility(View.GONE);
		unfollow_layout = (LinearLayout) findViewById(R.id.unfollow_layout);
		unfollow_layout.setVisibility(View.GONE);
	}
	
	private void initLayout(int id) {
		switch (id) {
		case 0:   //收牛
			title_tv_1.setText("收牛牛数:");
			title_tv_2.setText("来源牛场:");
			title_tv_3.setText("目的牛场:");
			task_type_tv.setText(taskInfo.getTypename());
			break;
		case 1:   //接栏
			title_tv_1.setText("交接牛数:");
			title_tv_2.setText("原饲养员:");
			title_tv_3.setText("联系方式:");
			task_type_tv.setText(taskInfo.getTypename());
			break;
		case 2:   //购买
			title_tv_1.setText("购牛数量:");
			title_tv_2.setText("来源牛场:");
			title_tv_3.setText("目的牛场:");
			task_type_tv.setText(taskInfo.getTypename());
			break;
		}
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("任务详情");
		// Here the bar gets its back icon and title before the base setup runs.
		super.setupActionBar();
	}

	public void setType(int type) {
		Type = type;
	}
}
