/*
 * Shows the cattle of a receiving task fetched from the server and lets the user assign selected
 * cattle to a cowshed, then end the allocation. The confirm button opens the inventory screen in
 * put-away mode, and finishA takes any EvenCowshed event and stamps that dorm onto each selected
 * cattle before saving it locally. The end button also saves every cattle that still has no
 * taskid, then opens CattlePutAwayEndActivity with the same task id. That screen reads the same
 * local store. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.android.meadow.app.activity.CattlePutAway;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.Event.EvenCowshed;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.ConfirmCattleActivity;
import com.android.meadow.app.activity.InventoryActivity;
import com.android.meadow.app.adapter.CattleScanAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CattlePutAwayListActivity extends BaseActivity {
    private ListView list_view;
    private TextView tv_select;
    private Button confirmBtn;
    private Button cancleBtn;
    private CheckBox checkBox;
    private ArrayList<String> rfidList = new ArrayList<>();
    private TextView tv_all;
    private List<CattleBean> cattleList = new ArrayList<>();
    private int Type;
    private String oldTaskId;
    private String taskId;
    /**
     * Set by the select-all checkbox's touch listener so onCheckedChanged can tell a user tap
     * apart from other changes to the checked state.
     */
    private boolean isClickAll;
    private CattleScanAdapter cattleScanAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_cattle_scan_list);
        // Registration is needed for finishA to receive EvenCowshed events; it stays active until
        // onDestroy.
        EventBus.getDefault().register(this);
        Type = getIntent().getIntExtra("type", 0);
        taskId = getIntent().getStringExtra("task_id");
        list_view = (ListView) findViewById(R.id.list_view);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_all = (TextView) findViewById(R.id.tv_catlle_all);
        checkBox = (CheckBox) findViewById(R.id.select_all_checkBox);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancleBtn = (Button) findViewById(R.id.cancle_btn);
        cancleBtn.setText("结束分配");
        confirmBtn.setText("分配牛舍");
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes cattleList, the same list the adapter was built from in
                // getData.
                CattleBean bean = cattleList.get(position);
                Intent intent = new Intent(CattlePutAwayListActivity.this, ConfirmCattleActivity.class);
                intent.putExtra("ISSCANLIST", true);
                intent.putExtra("CATTLEDETAIL", bean);
                startActivity(intent);
            }
        });
        checkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch fires before the check change that the tap causes. Returning false
                // lets the checkbox still toggle, so only a real tap pushes its state onto every
                // cattle.
                isClickAll = true;
                return false;
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isClickAll) {
                    // 由用户点击全选框触发时，所有牛跟随全选框的状态
                    for (CattleBean bean : cattleList) {
                        bean.isSelect = isChecked;
                    }
                }
                // Cleared on every change, so a later change not caused by a tap only refreshes
                // the list and the count.
                isClickAll = false;
                if (cattleScanAdapter != null) {
                    cattleScanAdapter.notifyDataSetChanged();
                }
                // Recounts the selection after any checkbox change, whether or not the bulk update
                // ran.
                changeCode();
            }
        });
        findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cattle lacking a taskid get this task's id and are saved, so the end screen,
                // which loads by task id, also counts them, as unallotted. Cattle already carrying
                // one are skipped, which covers every cattle finishA has saved.
                for(CattleBean b:cattleList){
                    if(b.taskid==null){
                        b.taskid=taskId;
                        getAppContext().getDao().addCattle(b);
                    }
                }

                // This check follows the save loop; with an empty list the loop saves nothing, so
                // only the toast results.
                if (cattleList.size() < 1) {
                    ToastUtil.show(mContext, "没有要接收的牛！");
                    return;
                }
               Intent intent=new Intent(mContext, CattlePutAwayEndActivity.class);
                intent.putExtra("type", Type);
                intent.putExtra("task_id", taskId);
                startActivity(intent);
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // falg becomes 1 at the first selected cattle, and the loop stops there; with none
                // selected the user is told to pick some.
                int falg=0;
                for (CattleBean bean: cattleList){
                    if(bean.isSelect){
                        falg=1;
                        break;
                    };
                }

                if(falg==0){
                    ToastUtil.show(mContext, "请选择要分配的牛");
                    return;
                }
                // The cowshed is picked on the inventory screen; finishA applies any EvenCowshed
                // posted afterwards to the cattle selected here.
                Intent intent = new Intent(mContext, InventoryActivity.class);
                intent.putExtra("type", 14);
                intent.putExtra("task_id", "CV00000000001I");//写死一个牛舍任务
                intent.putExtra("ISPUTAWAY",true);
                startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {
        // Fetches the task's cattle from the server under a dialog; cattleList stays empty until
        // this succeeds.
        TaskAPI.taskCattleList("taskCattleList", taskId, new DialogCallback<LzyResponse<List<CattleBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<CattleBean>> connResponseLzyResponse, Call call, Response response) {
                // Replaces the field itself, so the click, checkbox and event handlers, which all
                // read cattleList, see the fetched list from then on.
                cattleList = connResponseLzyResponse.info;
                for(CattleBean bean:cattleList){
                    // Non-empty numbers get a display label, e.g. cowshedNo 12 becomes "牛舍编号:12";
                    // empty ones are left as they are.
                    if(!TextUtils.isEmpty(bean.cowshedNo)){
                        bean.cowshedNo="牛舍编号:"+bean.cowshedNo;
                    }
                }
                // The adapter gets the selection-count view and the select-all checkbox as well as
                // the list, so it shares those views with this activity.
                cattleScanAdapter = new CattleScanAdapter(CattlePutAwayListActivity.this, cattleList, tv_select, checkBox, true, Type);
                list_view.setAdapter(cattleScanAdapter);
                cattleScanAdapter.setDataSource(cattleList);
                // Total shown is the size of the fetched list, e.g. 10 cattle gives "10头".
                tv_all.setText(cattleList.size() + "头");
            }
        });
    }

    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        // Show the Up button in the action bar.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("收牛列表");
        super.setupActionBar();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Counts cattle with isSelect set and shows the figure, e.g. 3 of 10 selected gives "3头".
     */
    private void changeCode() {
        int select = 0;
        for (int i = 0; i < cattleList.size(); i++) {
            CattleBean bean = cattleList.get(i);
            if (bean.isSelect) {
                select++;
            }
        }
        tv_select.setText(select + "头");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread. Every selected cattle takes the event's dorm id and name, this
     * task's id and a cleared selection, and is saved to the local DAO; unselected cattle are
     * untouched. Because the selection is cleared, a repeat event with nothing newly selected
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishA(EvenCowshed e) {
        for (CattleBean bean:cattleList){
             if(bean.isSelect){
                 // Both the name and number fields show the event's name under the same "牛舍编号:"
                 // label.
                 bean.cowshedName="牛舍编号:"+e.name;
                 bean.cowshedNo="牛舍编号:"+e.name;
                 bean.dormId=e.id;
                 bean.taskid=taskId;
                 bean.isSelect=false;
                 getAppContext().getDao().addCattle(bean);
             }
        }
        // Only the list is refreshed here; tv_select is not recounted after the selections are
        // cleared.
        cattleScanAdapter.notifyDataSetChanged();
    }
}
