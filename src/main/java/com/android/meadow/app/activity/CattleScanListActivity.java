/*
 * Shows scanned cattle for the user to confirm. The beans come either from a parcelable list in
 * the intent or, when an RFID list is passed, from a server lookup. The integer "type" extra
 * steers the whole screen: the layout, which detail screen a tapped row opens, and how confirm
 * stores the selected beans. Confirm writes through the app DAO or into the anti-epidemic or
 * health tables. The select-all checkbox, the adapter and changeCode all share the beans' isSelect
 * flags, and confirm ends by posting an EvenInventory event and finishing.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.CattleApi;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.Event.EvenInventory;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleScanAdapter;
import com.android.meadow.app.antiepidemic.AntiEpidemicCattle;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.health.HealthCattle;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CattleScanListActivity extends BaseActivity {

	private ListView list_view;
	private TextView tv_select,tv_all,tv_catlle_all_ttt;
	private CheckBox checkBox;
	private boolean isClickAll;
	private CattleScanAdapter cattleScanAdapter;
	/**
	 * Replaced as a whole by the intent list, the server response or DAO reloads, so the adapter
	 * only sees the list it was built with.
	 */
	private List<CattleBean> cattleList = new ArrayList<>();
	/**
	 * Null means the beans come from the CATTLEBEANLISTS extra. Non-null triggers getData and the
	 * offline count update on confirm.
	 */
	private ArrayList<String> rfidList = new ArrayList<>();
	/**
	 * Defaults to 0 when the extra is absent. With 0, no row-click branch matches and confirm
	 * saves no beans.
	 */
	private int Type ;
	private LinearLayout footLayout;
	private RelativeLayout headLayout;
	private LinearLayout look_layout;
	private String taskId;
	private String cat_id;
	private String oldTaskId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_cattle_scan_list);
        Type = getIntent().getIntExtra("type", 0);
		taskId = getIntent().getStringExtra("task_id");
		cat_id = getIntent().getStringExtra("carid");
		oldTaskId = getIntent().getStringExtra("taskidOld");
		rfidList  = getIntent().getStringArrayListExtra("extra:offline_name_list");
		footLayout = (LinearLayout) findViewById(R.id.foot_layout);
		look_layout =(LinearLayout) findViewById(R.id.look_layout);
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		list_view = (ListView) findViewById(R.id.list_view);
		tv_select = (TextView) findViewById(R.id.tv_select);
		tv_all  = (TextView) findViewById(R.id.tv_catlle_all);
		tv_catlle_all_ttt = (TextView)findViewById(R.id.tv_catlle_all_ttt);
		checkBox = (CheckBox) findViewById(R.id.select_all_checkBox);
		// Type 12 is view-only: it hides the selection header and confirm footer and shows
		// look_layout instead.
		if(Type == 12){
			footLayout.setVisibility(View.GONE);
			headLayout.setVisibility(View.GONE);
			look_layout.setVisibility(View.VISIBLE);
		}
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CattleBean bean = cattleList.get(position);
				// Type 15 is handled by confirm but is not listed here, so tapping a row for type
				// 15 opens nothing.
				if (Type == 14 || Type == 3 || Type ==100 || Type == 101 ||
						Type==6 ||Type ==1||Type==4) {
					Intent intent = new Intent(CattleScanListActivity.this, ConfirmCattleActivity.class);
					intent.putExtra("ISSCANLIST", true);
					intent.putExtra("CATTLEDETAIL", bean);
					startActivity(intent);
				} else if (Type == 12) {
					Intent intent = new Intent(CattleScanListActivity.this, CattleInfoActivity.class);
					intent.putExtra("CATTLEDETAIL", bean);
					startActivity(intent);
				}
			}
		});

		// Returning false lets the checkbox still handle the touch. The flag marks the next check
		// change as a user tap rather than a setChecked call from elsewhere.
		checkBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isClickAll = true;
				return false;
			}
		});
		
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cattleList.size() < 1) {
					return;
				}
				// Only a user tap spreads the checkbox state to the rows. Other check changes just
				// refresh the list and the count.
				if (isClickAll) {
					for (CattleBean cattle : cattleList) {
						// Beans with inUse other than 0 keep their selection. For example, with 3
						// cattle and one having inUse 1, checking selects only 2.
						if (cattle.inUse == 0)
							cattle.isSelect = isChecked;
					}
				}
				// Cleared each time, so a later change that is not a tap does not mass-toggle the
				// rows.
				isClickAll = false;
				cattleScanAdapter.notifyDataSetChanged();
				changeCode();
			}
		});
		
		findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cattleList.size() < 1) {
					return;
				}
				int num = 0;
				// Deleting by rfid and re-adding with the new taskid moves each selected bean into
				// this task. num counts the moved beans.
				if (Type == 14) {
					for (CattleBean bean : cattleList) {
						if (bean.isSelect) {
							num++;
							getAppContext().getDao().deleteCattle(bean.rfid);
							bean.taskid = taskId;
							getAppContext().getDao().addCattle(bean);
						}
					}
				} else if (Type == 3 || Type == 15) {
					for (CattleBean bean : cattleList) {
						// Beans already in the task are skipped. Reassigning cattleList does not
						// disturb the loop, because the enhanced for keeps iterating the list it
						// started with.
						if (bean.isSelect && !getAppContext().getDao().isCattleExist(taskId, bean.rfid)) {
							bean.taskid = taskId;
							getAppContext().getDao().addCattle(bean);
							cattleList = getAppContext().getDao().getTaskCattleList(taskId);
							num++;
						}
					}
				}else if(Type == 100){
					for (CattleBean bean : cattleList) {
						if (bean.isSelect) {
							AntiEpidemicCattle antiEpidemicCattle = new AntiEpidemicCattle();
							antiEpidemicCattle.setAntiEpidemicCattle(bean);
							// Copies each selected bean into the anti-epidemic table, then removes
							// it from the cattle table. On SQLException the bean stays in the
							// cattle table and is not counted.
							Dao antiEpidemicDao = DBHelper.getDAO(getApplicationContext(), AntiEpidemicCattle.class);
							try {
								antiEpidemicDao.createOrUpdate(antiEpidemicCattle);
								getAppContext().getDao().deleteCattle(bean.rfid);
								num++;
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}
				}else if(Type == 101){
					for (CattleBean bean : cattleList) {
						if (bean.isSelect) {
							// Same flow as type 100, but the target is the health table.
							HealthCattle antiEpidemicCattle = new HealthCattle();
							antiEpidemicCattle.setHealthCattle(bean);
							Dao antiEpidemicDao = DBHelper.getDAO(getApplicationContext(), HealthCattle.class);
							try {
								antiEpidemicDao.createOrUpdate(antiEpidemicCattle);
								getAppContext().getDao().deleteCattle(bean.rfid);
								num++;
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}
				}else if (Type == 6) {
					for (CattleBean bean : cattleList) {
						if (bean.isSelect && !getAppContext().getDao().isCattleExist(taskId, bean.rfid)) {
							bean.taskid = taskId;
							getAppContext().getDao().addCattle(bean);
							cattleList = getAppContext().getDao().getTaskCattleList(taskId);
							num++;
						}
					}
				} else if (Type == 1) {
					// Unlike type 4, this does no existence check, so a bean already in the task
					// is added again and counted.
					for (CattleBean bean : cattleList) {
						if (bean.isSelect) {
							bean.taskid = taskId;
							bean.carid = cat_id;
							getAppContext().getDao().addCattle(bean);
							cattleList = getAppContext().getDao().getTaskCattleList(taskId);
							num++;
						}
					}
				}else if (Type==4) {
					for (CattleBean bean : cattleList) {
						if (bean.isSelect && !getAppContext().getDao().isCattleExist(taskId, bean.rfid)) {
							bean.taskid = taskId;
							bean.carid = cat_id;
							getAppContext().getDao().addCattle(bean);
							cattleList = getAppContext().getDao().getTaskCattleList(taskId);
							num++;
						}
					}
				}
				// Stores how many scanned tags are still unsaved for the old task. For example, 5
				// scanned and 3 saved stores 2.
				if (rfidList != null) {
					getAppContext().getDao().updateOffLineNum(oldTaskId,rfidList.size() - num);
				}

				// Posted even when nothing was saved, so subscribers always get a refresh signal
				// before this screen closes.
				EventBus.getDefault().post(new EvenInventory(""));
				finish();
			}
		});
		
		
		// The adapter gets the list both in its constructor and through setDataSource. tv_all
		// shows the head count with the unit 头.
		if (rfidList == null) {
			cattleList = getIntent().getParcelableArrayListExtra("CATTLEBEANLISTS");
			cattleScanAdapter = new CattleScanAdapter(this, cattleList, tv_select, checkBox,false,Type);
			list_view.setAdapter(cattleScanAdapter);
			cattleScanAdapter.setDataSource(cattleList);
			tv_all.setText(cattleList.size()+"头");
		} else {
			getData();
		}
		
	}
	
	/**
	 * Type 6 looks up the tags through the task-aware call. Every other type sends them as
	 * cattleRfids to getCattleDetailList. In both paths the response info replaces cattleList.
	 */
	private void getData() {
		if (Type ==6) {
		CattleApi.cattleApiCattleDetailForNew(mContext, taskId, rfidList, new DialogCallback<LzyResponse<List<CattleBean>>>(CattleScanListActivity.this, true) {
			@Override
			public void onSuccess(LzyResponse<List<CattleBean>> response, Call call, Response response2) {
				cattleList = response.info;
				// An empty response only shows a toast. The list stays without an adapter, so
				// confirm and select-all return early.
				if (cattleList.size()<1) {
					ToastUtil.show(mContext,"查询耳标异常");
				}else if (cattleList.size() == 1) {
					CattleBean bean = cattleList.get(0);
					if (Type == 14 || Type == 3) {
						Intent intent = new Intent(CattleScanListActivity.this, ConfirmCattleActivity.class);
						intent.putExtra("ISSCANLIST", true);
						intent.putExtra("taskidOld", oldTaskId);
						intent.putExtra("task_id", taskId);
						intent.putExtra("CATTLEDETAIL", bean);
						startActivity(intent);
						finish();
					} else if (Type == 12) {
						Intent intent = new Intent(CattleScanListActivity.this, CattleInfoActivity.class);
						intent.putExtra("CATTLEDETAIL", bean);
						startActivity(intent);
						finish();
					}else {
						cattleScanAdapter = new CattleScanAdapter(CattleScanListActivity.this, cattleList, tv_select, checkBox,false,Type);
						list_view.setAdapter(cattleScanAdapter);
						cattleScanAdapter.setDataSource(cattleList);
						tv_all.setText(cattleList.size()+"头");
					}

				} else {
					cattleScanAdapter = new CattleScanAdapter(CattleScanListActivity.this, cattleList, tv_select, checkBox,false,Type);
					list_view.setAdapter(cattleScanAdapter);
					cattleScanAdapter.setDataSource(cattleList);
					tv_all.setText(cattleList.size()+"头");
					tv_catlle_all_ttt.setText(cattleList.size()+"头");
				}
			}
		});
		}else {
			Map<String, Object> params = new HashMap<>();
			params.put("cattleRfids", rfidList);
			CattleApi.getCattleDetailList("getCattleDetailList", params, new DialogCallback<LzyResponse<List<CattleBean>>>(this, true) {
				@Override
				public void onSuccess(LzyResponse<List<CattleBean>> response, Call call, Response response2) {
					cattleList = response.info;
					if(cattleList.size()<1){
						ToastUtil.show(mContext,"耳标号异常");
					}else if (cattleList.size() == 1) {
						// A single match for type 14 or 3 skips the list and goes straight to
						// confirmation. It forwards the task IDs, RFID list and type, then
						// finishes this screen.
						CattleBean bean = cattleList.get(0);
						if (Type == 14 || Type == 3) {
							Intent intent = new Intent(CattleScanListActivity.this, ConfirmCattleActivity.class);
							intent.putExtra("CATTLEDETAIL", bean);
							intent.putExtra("taskidOld", oldTaskId);
							intent.putExtra("task_id", taskId);
							intent.putStringArrayListExtra("extra:offline_name_list",rfidList);
							intent.putExtra("type",Type);
							startActivity(intent);
							finish();
						} else if (Type == 12) {
							Intent intent = new Intent(CattleScanListActivity.this, CattleInfoActivity.class);
							intent.putExtra("CATTLEDETAIL", bean);
							startActivity(intent);
							finish();
						}else {
							cattleScanAdapter = new CattleScanAdapter(CattleScanListActivity.this, cattleList, tv_select, checkBox,false,Type);
							list_view.setAdapter(cattleScanAdapter);
							cattleScanAdapter.setDataSource(cattleList);
							tv_all.setText(cattleList.size()+"头");
						}
					} else {
						// With several matches, the total is also written to tv_catlle_all_ttt,
						// which the single-match list path leaves untouched.
						cattleScanAdapter = new CattleScanAdapter(CattleScanListActivity.this, cattleList, tv_select, checkBox,false,Type);
						list_view.setAdapter(cattleScanAdapter);
						cattleScanAdapter.setDataSource(cattleList);
						tv_all.setText(cattleList.size()+"头");
						tv_catlle_all_ttt.setText(cattleList.size()+"头");
					}

				}
			});
		}
	}
	@Override
	protected void setupActionBar() {
		// Runs from onCreate before setContentView, so the back icon and title are set before the
		// layout is inflated.
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("扫描确认");
		super.setupActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home icon acts as back. true is returned for every item, so no other menu handling
		// runs.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}
	
	
	//统计已选中的数量
	private void changeCode() {
		// Counts every selected bean, including ones whose inUse flag kept them out of select-all.
		// For example, 2 of 4 selected shows "2头".
		int num = 0;
		for (CattleBean bean : cattleList) {
			if (bean.isSelect) {
				num++;
			}
		}
		tv_select.setText(num+"头");
	}
}
