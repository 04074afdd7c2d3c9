/*
 * Scans RFID ear tags in scan-only mode for a purchase task, optionally limited to one car. Each
 * time the screen starts it reloads the task's cattle from the local DAO and shows how many there
 * are. Each scan result is cleaned up, checked against that list for duplicates and, if new, sent
 * in a CattleBean to CowAddActivity. The menu opens GroupsOutlineActivity for batch import.
 * Imported tags come back as EvenInventory2 events and go through the same scan handler.
 * EvenReposition closes the screen. The end button only closes it when at least one cattle has
 * been recorded.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.app.Event.EvenInventory2;
import com.android.meadow.app.Event.EvenReposition;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.PopAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.PopBean;
import com.android.meadow.util.ToastUtil;
import com.example.zhouwei.library.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseCattleScanActivity extends ScanBaseActivity {

    private String taskId;
    private String carId;
    private String cattleFarmId;
    /**
     * Replaced from the DAO on every onStart. It feeds the count label, the duplicate check and
     * the end-button check.
     */
    private List<CattleBean> cattleList = new ArrayList<>();
    private String deleteRfid;
    private String rfid;

    @Override
    protected void onStart() {

        super.onStart();
        // With no car id, all cattle of the task are loaded. Otherwise only those of that task and
        // car are loaded. carId is read once in onCreate and onNewIntent does not change it.
        if(TextUtils.isEmpty(carId))
            cattleList =   getAppContext().getDao().getTaskCattleList(taskId);
        else
            cattleList =    getAppContext().getDao().getTaskCarIdCattleList(taskId,carId);
        // The count label is only written when the list has items, so zero cattle leaves the
        // label's existing text in place.
        if (cattleList.size() > 0) {
            cattlecount_tv.setText(cattleList.size() + "");
        }
    }

    @Override
    protected void onConnected() {


    }

    @Override
    protected void onDisconnected() {

    }

    @Override
    protected void onWriteSuccess() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mode = RFIDMessageMode.ScanOnly;
        super.onCreate(savedInstanceState);
        titleOffset = 50;
        cattleFarmId = getIntent().getStringExtra("cattle_farm_id");
        taskId = getIntent().getStringExtra("task_id");
        carId  = getIntent().getStringExtra("carid");
        deleteRfid = getIntent().getStringExtra("delete_rfid");
        if (!TextUtils.isEmpty(deleteRfid)) {
            cattleFarmId = getIntent().getStringExtra("cattle_farm_id");
            taskId = getIntent().getStringExtra("task_id");
        }
        setupActionBar();

        endbtn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The end button refuses to close the screen while the task has no cattle and
                // shows a toast instead.
                if(cattleList.size()>0)
                    finish();
                else
                    ToastUtil.show(mContext,"当前没有牛，无法结束任务");
            }
        });

    }


    /**
     * Updates the farm and task ids from the new intent. cattleList is only reloaded for the new
     * task on the next onStart.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        cattleFarmId = intent.getStringExtra("cattle_farm_id");
        taskId = intent.getStringExtra("task_id");
        deleteRfid = intent.getStringExtra("delete_rfid");
        if (!TextUtils.isEmpty(deleteRfid)) {
            cattleFarmId = intent.getStringExtra("cattle_farm_id");
            taskId = intent.getStringExtra("task_id");
        }
    }


    /**
     * Built fresh for every accepted scan and handed to CowAddActivity.
     */
    private CattleBean cattleInfo;

    private CustomPopWindow mListPopWindow ;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_next) {
            // Builds a popup list with a single entry, the batch-import item at position 0.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View rootView = inflater.inflate(R.layout.layout_popup_view_enter, null);
            ListView popupListView = (ListView) rootView.findViewById(R.id.select_lv);
            popupListView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_right));
            PopAdapter popAdapter = new PopAdapter(mContext);
            popupListView.setAdapter(popAdapter);
            List<PopBean> popBeans = new ArrayList<>();
            popBeans.add(new PopBean("批量导入", 1, false));

            popAdapter.setDataSource(popBeans);


            // The popup fills the whole screen and is anchored to the menu item. A tap anywhere
            // outside the list hits rootView, whose listener below dismisses it.
            mListPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                    .setView(rootView)
                    .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    .create()
                    .showAsDropDown(findViewById(R.id.menu_next),0,0);

            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    mListPopWindow.dissmiss();
                    // Position 0 is the only entry. It opens GroupsOutlineActivity with single
                    // selection.
                    if(position==0){
                        Intent intent = new Intent(PurchaseCattleScanActivity.this, GroupsOutlineActivity.class);
                        intent.putExtra("out_line_select_more", false);
                        startActivity(intent);

                    }

                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListPopWindow.dissmiss();
                }
            });

        }


        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }

    /**
     * 设置ACTION BAR
     */
    @Override
    protected void setupActionBar() {

        ActionBar action_bar = getActionBar();
        action_bar.setHomeButtonEnabled(true);
        action_bar.setIcon(R.drawable.ad_icon_back);
        action_bar.setTitle("扫描牛耳标");

        super.setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        menu.findItem(R.id.menu_next).setTitle("其他操作");
        return true;
    }

    /**
     * Created on the first duplicate and reused afterwards. Its message is reset for each
     * duplicate tag.
     */
    private android.app.AlertDialog repeatDialog;

    private android.app.AlertDialog mismatchingDialog;

    @Override
    protected void onScanSuccess(String rfid) {
        // An empty scan result is ignored.
        if (rfid.length() < 1)
            return;

        // Empties the base class's listRfids before each scan is handled.
        if(listRfids.size()>0)
            listRfids.clear();

        // substring(1) drops the first character whatever it is. For example, ",E1" becomes "E1"
        // and is accepted. "E1,E2" becomes "1,E2", which still contains a comma, so the scan is
        // rejected with a toast.
        if (rfid.contains(",")) {
            rfid = rfid.substring(1, rfid.length());
            if(rfid.contains(",")) {
                 ToastUtil.show(mContext, "扫描到多个耳标请移除后再扫");
                 return;
             }

        }
        cattleInfo = new CattleBean();
        cattleInfo.rfid = rfid;
        cattleInfo.cattleFarmId = cattleFarmId;
        cattleInfo.taskid = taskId;
        cattleInfo.carid = carId;


        // Checks the new tag against every loaded cattle's rfid. On a match the duplicate dialog
        // is shown and the scan stops there. Its button calls beginService to scan again.
        if (cattleList != null && cattleList.size() > 0) {
            for (CattleBean f : cattleList) {
                if (rfid.equals(f.rfid)) {
                    if (repeatDialog == null) {
                        repeatDialog = new android.app.AlertDialog.Builder(mContext).setTitle("提示").setMessage("耳标号" +
                                rfid + "已经被使用过，不能再次使用").setIcon(android.R.drawable.ic_menu_more)
                                .setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        beginService();
                                    }
                                }).create();

                    }
                    repeatDialog.setMessage("耳标号" + rfid + "已经被使用过，不能再次使用");
                    repeatDialog.show();
                    return;
                }
            }
        }


        // The putExtra overload used here requires CattleBean to be Serializable or Parcelable.
        Intent intent = new Intent(mContext, CowAddActivity.class);
        intent.putExtra("CATTLE_INFO", cattleInfo);
        startActivity(intent);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(EvenReposition event) {
        finish();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishA(EvenInventory2 event) {
         // The event's string is treated like a raw scan, so batch-imported tags get the same
         // comma handling and duplicate check.
         onScanSuccess(event.lists);
    }
}
