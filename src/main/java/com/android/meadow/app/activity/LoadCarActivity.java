/*
 * Form for creating or editing one truck loading record in a task: vehicle code, driver name,
 * contact number and destination farm. Checking the "with car" box hides and skips the driver
 * fields. Intent extras supply task and farm data. When an existing LoadCarBean arrives under
 * "extra:load_car_item", its values prefill the form and its task id replaces the extra. For task
 * type 4 the destination is fixed to the current farm; otherwise it is picked in
 * SelectPastureActivity under request code 5. Save validates the form, writes the record through
 * the DAO and closes. An EventFinishLoadCarCattle event also closes the screen.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.app.Event.EventFinishLoadCarCattle;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.LoadCarBean;
import com.android.meadow.app.bean.PastureBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadCarActivity extends AppBaseActivity implements View.OnClickListener{
	private CheckBox closeGestureCb;
	private LinearLayout typeLayout;
	private EditText carcodeEt;
	private EditText drivernameEt;
	private EditText contactwayEt;
	private TextView pastureTv;
	private TextView viewListTv;
	private String taskId;
	private int taskType;
	private String farmId;
	private String farmName;
	private String cattleFarmId;
	private PastureBean pastureBean;
	private LoadCarBean mLoadCarBean;
	private int loadCarTotal;
	private int allCattleCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		taskId = getIntent().getStringExtra("task_id");
		taskType = getIntent().getIntExtra("type", 0);
		cattleFarmId = getIntent().getStringExtra("cattle_farm_id");
		farmId = getIntent().getStringExtra("farm_id");
		farmName = getIntent().getStringExtra("farm_name");
		loadCarTotal = getIntent().getIntExtra("load_car_total",0);
		allCattleCount = getIntent().getIntExtra("num",0);
		// The layout must be set before assignViews, because its findViewById calls would
		// otherwise return null.
		setContentView(R.layout.activity_load_car);
		mLoadCarBean = getIntent().getParcelableExtra("extra:load_car_item");
		setupActionBar();
		assignViews();
		// Paired with unregister in onDestroy, so the bus keeps no reference after the activity is
		// destroyed.
		EventBus.getDefault().register(this);
		//修改装车
		if (mLoadCarBean != null) {
			// In edit mode the record's own task id overrides the "task_id" extra.
			taskId = mLoadCarBean.taskid;
			// Rebuilding the farm from the record lets save pass the farm check without a new
			// selection. Because this runs after assignViews, it also overrides the fixed farm set
			// for task type 4.
			pastureBean = new PastureBean();
			pastureBean.name = mLoadCarBean.farmname;
			pastureBean.farmid = mLoadCarBean.farmid;

			if (mLoadCarBean.withcar == 1) {
				closeGestureCb.setChecked(true);
			} else {
				closeGestureCb.setChecked(false);
			}
			carcodeEt.setText(mLoadCarBean.carcode);
			drivernameEt.setText(mLoadCarBean.drivername);
			contactwayEt.setText(mLoadCarBean.contactway);
			pastureTv.setText(mLoadCarBean.farmname);
		}
		List<LoadCarBean> loadCarList;

		// Totals num across all of the task's saved loading records into loadCarCount.
		loadCarList = getAppContext().getDao().getLoadCarList(taskId);
		int loadCarCount = 0;
		for (LoadCarBean loadCarBean : loadCarList) {
			loadCarCount += loadCarBean.num;
		}
	}


	private void assignViews() {

		closeGestureCb = (CheckBox) findViewById(R.id.close_gesture_cb);
		typeLayout = (LinearLayout) findViewById(R.id.type_layout);
		carcodeEt = (EditText) findViewById(R.id.carcode_et);
		// Caps input at 12, 7 and 12 characters. onClick is stricter: a vehicle code must stay
		// under 10 characters and a contact must be exactly 11.
		carcodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		drivernameEt = (EditText) findViewById(R.id.drivername_et);
		drivernameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
		contactwayEt = (EditText) findViewById(R.id.contactway_et);
		contactwayEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		pastureTv = (TextView) findViewById(R.id.pasture_tv);
		viewListTv = (TextView) findViewById(R.id.view_list_tv);

		closeGestureCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means "with car", so the driver and vehicle fields are hidden and
				// onClick skips their validation.
				if (isChecked) {
					typeLayout.setVisibility(View.GONE);
				} else {
					typeLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		viewListTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,LoadCarListActivity.class);
				intent.putExtra("task_id",taskId);
				startActivity(intent);
			}
		});
		//目的牧场固定为当前牧场
		if (taskType == 4) {
			// Only task type 4 fixes the destination to the current farm from the extras. The
			// select-farm row gets no click listener here, so it cannot be changed.
			pastureTv.setText(farmName);
			pastureBean = new PastureBean();
			pastureBean.farmid = farmId;
			pastureBean.name = farmName;
		}else {
			findViewById(R.id.layout_select_pasture).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SelectPastureActivity.class);
					// Request code 5 is matched in onActivityResult.
					startActivityForResult(intent, 5);
				}
			});
		}

		findViewById(R.id.save_btn).setOnClickListener(this);
		findViewById(R.id.confirm_btn).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns early, so any earlier farm selection is kept.
		if (RESULT_OK != resultCode) {
			return;
		}

		if (requestCode == 5) {
			// Replaces pastureBean with the returned farm and shows its name.
			pastureBean = data.getParcelableExtra("pastureBean");
			pastureTv.setText(pastureBean.name);
		}
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("装车信息");
		super.setupActionBar();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void finishActivity(EventFinishLoadCarCattle eventFinishLoadCarCattle) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		// These stay empty strings when the with-car box is checked, and are saved that way.
		String carcode = "";//车牌号
		String drivername = "";//司机姓名
		String contactway = "";//司机联系方式

		if (!closeGestureCb.isChecked()) {
			carcode = carcodeEt.getText().toString().trim();
			drivername = drivernameEt.getText().toString().trim();
			contactway = contactwayEt.getText().toString().trim();
			if (TextUtils.isEmpty(carcode)) {
				ToastUtil.show(mContext, "请输入车牌号");
				return;
			}
			// Example: "AB12345678" has length 10 and is rejected, so only codes of 1 to 9
			// characters pass.
			if (carcode.length() >= 10) {
				ToastUtil.show(mContext, "请输入正确的车牌号");
				return;
			}
			if (TextUtils.isEmpty(drivername)) {
				ToastUtil.show(mContext, "请输入司机姓名");
				return;
			}

			if (TextUtils.isEmpty(contactway)) {
				ToastUtil.show(mContext, "请输入联系方式");
				return;
			}
			// Exactly 11 characters are required; a 12-character entry, which the filter allows,
			// is rejected here.
			if (contactway.length() != 11) {
				ToastUtil.show(mContext, "请输入正确的联系方式");
				return;
			}
		}
		// A destination farm is required whether or not the box is checked.
		if (pastureBean == null) {
			ToastUtil.show(mContext, "请选择目的牧场");
			return;
		}
		LoadCarBean loadCarBean = new LoadCarBean();
		// When editing, the existing carid and cattle count are carried over; a new record leaves
		// both unset.
		if (mLoadCarBean != null && !TextUtils.isEmpty(mLoadCarBean.carid)) {
			loadCarBean.carid = mLoadCarBean.carid;
		}
		if (mLoadCarBean != null) {
			loadCarBean.num = mLoadCarBean.num;
		}
		// Stored as 1 when checked and 0 otherwise; onCreate maps 1 back to a checked box when
		// editing.
		loadCarBean.withcar = closeGestureCb.isChecked() ? 1 : 0;
		loadCarBean.carcode = carcode;
		loadCarBean.drivername = drivername;
		loadCarBean.contactway = contactway;
		loadCarBean.farmid = pastureBean.farmid;
		loadCarBean.farmname = pastureBean.name;

		loadCarBean.taskid = taskId;
		loadCarBean.taskType = taskType;
		// The "cattle_farm_id" extra is saved as terminiFarm, separately from the chosen
		// destination farmid.
		loadCarBean.terminiFarm = cattleFarmId;
		List<LoadCarBean> list = new ArrayList<>();
		list.add(loadCarBean);


		switch (v.getId()) {
			case R.id.save_btn://保存
				// The record is written to the DAO and the screen closes. LoadCarListActivity
				// rereads the list in its onStart.
				getAppContext().getDao().addLoadCar(loadCarBean);
				finish();
				break;
		}

	}

}
