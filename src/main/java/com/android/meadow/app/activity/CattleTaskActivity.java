/*
 * Shows the details of one cattle-moving task and starts the screen that carries it out. onCreate
 * hides all five content rows, reads the type and task id from the intent and requests the task.
 * The callback picks a layout id, forcing a type "00" task that carries a transfer flag to the
 * inter-farm layout 2. initTaskLayout then sets titles and row visibility, and initDate fills the
 * values. The confirm button's onClick switches on the Type field, adds a local task record when
 * none exists for types 1, 2, 4 and 5, and opens the scan, follow-cow list or purchase location
 * screen with the task id.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.transitions.WithCowListActivity;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.TaskInfo;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 取牛任务
 *
 */
public class CattleTaskActivity extends AppBaseActivity implements
		View.OnClickListener {

	/**
	 * Task kind 1 to 5 from the intent, 0 when absent; onClick dispatches on it, and the forced
	 * layout 2 of a transfer task does not change it.
	 */
	private int Type;
	private TextView public_tv, publicdate_tv, title_tv_1, title_tv_2,
			title_tv_3, title_tv_4, title_tv_5, content_tv_1, content_tv_2,
			content_tv_3, content_tv_4, content_tv_5, task_type_tv;
	private LinearLayout layout_1, layout_2, layout_3, layout_4, layout_5;
	private Button confirm_btn;
	private String taskId;
	private TaskInfo taskInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_cattle_task);
		setupActionBar();
		initLayout();
		Type = getIntent().getIntExtra("type", 0);
		taskId = getIntent().getStringExtra("task_id");
		// The confirm button may be pressed before this request returns; cases 1, 2, 4 and 5 of
		// onClick stop when taskInfo is still null, while case 3 does not read it.
		getTaskInfo();

	}

	private void getTaskInfo() {

		TaskAPI.Taskinfo(CattleTaskActivity.this, taskId, new DialogCallback<LzyResponse<TaskInfo>>(CattleTaskActivity.this, true) {
			@Override
			public void onSuccess(LzyResponse<TaskInfo> taskInfoLzyResponse, Call call, Response response) {
				taskInfo = taskInfoLzyResponse.info;
				// Only type "00" is checked for the transfer flag, and any non-null getIsTransfer
				// value, even an empty string, selects layout and data 2.
				if (taskInfo.getType().equals("00")) {
					if (taskInfo.getIsTransfer() == null) {
						// initTaskLayout always runs before initDate, so initDate can hide a row
						// that initTaskLayout made visible.
						initTaskLayout(Type);
						initDate(Type);
					}else {
						initTaskLayout(2);
						initDate(2);
					}
				}else {
					initTaskLayout(Type);
					initDate(Type);
				}
			}
		});
	}

	/**
	 * The parameter shadows the field, so the layout id chosen in the callback picks the filler;
	 * ids outside 1 to 5 fill nothing.
	 */
	private void initDate(int Type) {
		switch (Type) {
			case 1: // 分派任务，场内调栏
				initAssignTaskInFarm();
				break;
			case 2: // 调栏，场间调栏
				initAssignTaskOutFarm();
				break;
			case 3: // 售牛
				initSellCattleTask();
				break;
			case 4: // 转牛
				initTransferCattleTask();
				break;
			case 5: // 买牛
				initBuyCattleTask();
				break;
			default:
				break;
		}
	}

	private void initAssignTaskInFarm() {
		// 管理员派牛任务
		public_tv.setText(taskInfo.getSendname());
		publicdate_tv.setText(taskInfo.getCreatetime());
		task_type_tv.setText(taskInfo.getTypename());
		content_tv_1.setText(taskInfo.getNum() + "头");
		content_tv_2.setText(taskInfo.getFarmer());
		content_tv_3.setText("否");

		confirm_btn.setText("开始派牛");
		// Each time layout 1 is filled, a local task with the full count and a blank farm is
		// written; onClick case 1 only adds its own record when isTaskExistTable reports none.
		Type = 1;
		getAppContext().getDao().addTask(taskId, taskInfo.getNum(), 0, "");
	}

	private void initAssignTaskOutFarm() {
		// 管理员派牛任务
		public_tv.setText(taskInfo.getSendname());
		publicdate_tv.setText(taskInfo.getCreatetime());
		task_type_tv.setText(taskInfo.getTypename());
		content_tv_1.setText(taskInfo.getNum() + "头");
		content_tv_2.setText(taskInfo.getFarmer());
		// Row 3 holds a fixed answer: "是" for inter-farm moves here, "否" in the in-farm filler.
		content_tv_3.setText("是");

		confirm_btn.setText("开始调牛");
		// 来源牛场，有值时才显示
		content_tv_4.setText(taskInfo.getSourceFarm());
		content_tv_5.setText(taskInfo.getTerminiFarm());
		if (!TextUtils.isEmpty(taskInfo.getSourceFarm())) {
			layout_4.setVisibility(View.VISIBLE);
			content_tv_4.setText(taskInfo.getSourceFarm());
		}else {
			layout_4.setVisibility(View.GONE);
		}
	}

	private void initSellCattleTask() {
		public_tv.setText(taskInfo.getSendname());
		publicdate_tv.setText(taskInfo.getCreatetime());
		task_type_tv.setText(taskInfo.getTypename());
		content_tv_1.setText(String.valueOf(taskInfo.getNum()) + "头");
		content_tv_2.setText(taskInfo.getSourceFarm());
		// Rows 3 and 4 hold the buyer contact and phone, matching the buyer titles layout 3 sets.
		content_tv_3.setText(taskInfo.getContacts());
		content_tv_4.setText(taskInfo.getContactway());
		confirm_btn.setText("开始售牛");
	}

	private void initTransferCattleTask() {
		// Sender and creation time are written only when non-empty, so any text already in those
		// views stays otherwise.
		if (!TextUtils.isEmpty(taskInfo.getSendname())) {
			public_tv.setText(taskInfo.getSendname());
		}
		if (!TextUtils.isEmpty(taskInfo.getCreatetime())) {
			publicdate_tv.setText(taskInfo.getCreatetime());
		}
		task_type_tv.setText(taskInfo.getTypename());
		// The transfer count is shown without the "头" suffix the other fillers add, so 8 shows as
		// "8".
		content_tv_1.setText(taskInfo.getNum() + "");
		confirm_btn.setText("开始调牛");
		if (!TextUtils.isEmpty(taskInfo.getSourceFarm())) {
			layout_2.setVisibility(View.VISIBLE);
			content_tv_2.setText(taskInfo.getSourceFarm());
		}else {
			layout_2.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(taskInfo.getTerminiFarm())) {
			content_tv_3.setText(taskInfo.getTerminiFarm());
		}
	}

	private void initBuyCattleTask() {
		if (!TextUtils.isEmpty(taskInfo.getSendname())) {
			public_tv.setText(taskInfo.getSendname());
		}
		if (!TextUtils.isEmpty(taskInfo.getCreatetime())) {
			publicdate_tv.setText(taskInfo.getCreatetime());
		}
		task_type_tv.setText(taskInfo.getTypename());
		// Layout 5 hides row 1, so this count is set but not visible.
		content_tv_1.setText(taskInfo.getNum() + "头");
		confirm_btn.setText("开始购牛");
		if (!TextUtils.isEmpty(taskInfo.getSourceFarm())) {
			content_tv_2.setText(taskInfo.getSourceFarm());
		}
		if (!TextUtils.isEmpty(taskInfo.getTerminiFarm())) {
			content_tv_3.setText(taskInfo.getTerminiFarm());
		}
	}

	private void initLayout() {
		layout_1 = (LinearLayout) findViewById(R.id.content_layout_1);
		layout_1.setVisibility(View.GONE);
		layout_2 = (LinearLayout) findViewById(R.id.content_layout_2);
		layout_2.setVisibility(View.GONE);
		layout_3 = (LinearLayout) findViewById(R.id.content_layout_3);
		layout_3.setVisibility(View.GONE);
		layout_4 = (LinearLayout) findViewById(R.id.content_layout_4);
		layout_4.setVisibility(View.GONE);
		layout_5 = (LinearLayout) findViewById(R.id.content_layout_5);
		layout_5.setVisibility(View.GONE);

		title_tv_1 = (TextView) findViewById(R.id.title_tv_1);
		title_tv_2 = (TextView) findViewById(R.id.title_tv_2);
		title_tv_3 = (TextView) findViewById(R.id.title_tv_3);
		title_tv_4 = (TextView) findViewById(R.id.title_tv_4);
		title_tv_5 = (TextView) findViewById(R.id.title_tv_5);

		content_tv_1 = (TextView) findViewById(R.id.content_tv_1);
		content_tv_2 = (TextView) findViewById(R.id.content_tv_2);
		content_tv_3 = (TextView) findViewById(R.id.content_tv_3);
		content_tv_4 = (TextView) findViewById(R.id.content_tv_4);
		content_tv_5 = (TextView) findViewById(R.id.content_tv_5);

		public_tv = (TextView) findViewById(R.id.public_tv);
		publicdate_tv = (TextView) findViewById(R.id.publicdate_tv);
		task_type_tv = (TextView) findViewById(R.id.task_type_tv);
		// The listener is attached through the view id before the button field is assigned; both
		// lookups return the same button.
		findViewById(R.id.confirm_btn).setOnClickListener(this);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
	}

	private void initTaskLayout(int id) {
		switch (id) {
		case 1: // 总场派牛给饲养员（没有来源信息）
			layout_1.setVisibility(View.VISIBLE);
			layout_2.setVisibility(View.VISIBLE);
			layout_3.setVisibility(View.VISIBLE);
			title_tv_1.setText("分派牛数:");
			title_tv_2.setText("归属农户:");
			title_tv_3.setText("是否转场:");
			break;
		case 2: // 场间调栏
			layout_1.setVisibility(View.VISIBLE);
			layout_2.setVisibility(View.VISIBLE);
			layout_3.setVisibility(View.VISIBLE);
			layout_4.setVisibility(View.VISIBLE);
			layout_5.setVisibility(View.VISIBLE);
			title_tv_1.setText("分派牛数:");
			title_tv_2.setText("归属农户:");
			title_tv_3.setText("是否转场:");
			title_tv_4.setText("来源牛场:");
			title_tv_5.setText("目的牛场:");
			break;
		case 3: // 售牛
			layout_1.setVisibility(View.VISIBLE);
			layout_2.setVisibility(View.VISIBLE);
			layout_3.setVisibility(View.VISIBLE);
			layout_4.setVisibility(View.VISIBLE);
			title_tv_1.setText("售牛数:");
			title_tv_2.setText("来源牛场:");
			title_tv_3.setText("买方:");
			title_tv_4.setText("买方电话:");
			break;
		case 4: // 转场
			layout_1.setVisibility(View.VISIBLE);  //转场牛数，来源牛场，目的牛场
			layout_2.setVisibility(View.VISIBLE);
			layout_3.setVisibility(View.VISIBLE);
			title_tv_1.setText("转场牛数:");
			title_tv_2.setText("来源牛场:");
			title_tv_3.setText("目的牛场:");
			break;
		case 5: // 买牛
			// Unlike the other layouts, layout 5 explicitly hides row 1 while still giving it a
			// title.
			layout_1.setVisibility(View.GONE);  //购牛数，来源牛场，目的牛场
			layout_2.setVisibility(View.VISIBLE);
			layout_3.setVisibility(View.VISIBLE);
			title_tv_1.setText("购牛数:");
			title_tv_2.setText("来源牛场:");
			title_tv_3.setText("目的牛场:");
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		// Dispatch uses the field rather than the callback's layout id, so a type "00" transfer
		// task opened with type 1 still goes to the scan screen.
		switch (Type) {
		case 1: // 总场派牛给饲养员
			if (taskInfo == null) {
				break;
			}
			if (!getAppContext().getDao().isTaskExistTable(taskId)) {
				// The record stores the task count, 0 and the destination farm; case 5 instead
				// uses addTaskFarm with two blank leading values.
				getAppContext().getDao().addTask(taskId, taskInfo.getNum(), 0, taskInfo.getTerminiFarm());
			}
			intent.setClass(this, CattleScanActivity.class);
			intent.putExtra("type", Type);
			intent.putExtra("task_id", taskId);
			startActivity(intent);
			break;
		case 2:// 场间调栏
		case 4:// 转场
			if (taskInfo == null) {
				break;
			}
			if(!getAppContext().getDao().isTaskExistTable(taskId)){
				getAppContext().getDao().addTask(taskId, taskInfo.getNum(),0,taskInfo.getTerminiFarm());
			}
			intent.setClass(this, WithCowListActivity.class);
			intent.putExtra("type", Type);
			intent.putExtra("task_id", taskId);
			// The follow-cow list receives load type 1, the total count and the destination farm's
			// name and id.
			intent.putExtra("load_car_type", 1);
			intent.putExtra("load_car_total", taskInfo.getNum());
			intent.putExtra("farm_name", taskInfo.getTerminiFarm());
			intent.putExtra("farm_id", taskInfo.getTerminiFarmId());
			startActivity(intent);
			break;
		case 3:// 售牛
			// Selling forwards only type and task id, so it starts even before the task response
			// arrives.
			intent.setClass(this, CattleScanActivity.class);
			intent.putExtra("type", Type);
			intent.putExtra("task_id", taskId);
			startActivity(intent);
			break;
		case 5: // 买牛
			if (taskInfo == null) {
				break;
			}
			if(!getAppContext().getDao().isTaskExistTable(taskId)){
				getAppContext().getDao().addTaskFarm(taskId, "","", taskInfo.getNum(),0,taskInfo.getTerminiFarm());
			}
			intent.setClass(this, PurchaseCattleLocationActivity.class);
			intent.putExtra("task_id", taskId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setupActionBar() {
		// The base setup runs first here, then the bar gets the back icon and title.
		super.setupActionBar();
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("任务详情");
	}

	/**
	 * Changes the type onClick dispatches on; the layout already built from the old value is not
	 * rebuilt.
	 */
	public void setType(int type) {
		Type = type;
	}

}
