/*
 * Scans cattle ear tags by RFID, and an integer type taken from the launching intent decides what
 * each scan and the end button do. onCreate reads the intent extras. onStart reloads from the
 * local DAO the cattle already recorded for the task, optionally narrowed to one car, to show the
 * counts. onScanSuccess splits the reported tag string into listRfids and sends it to one of these
 * paths: an offline count, a tag replacement request, bull management or deletion, or getData.
 * getData asks the server for cattle details and opens a confirm screen for one cow or a list
 * screen for several. The options menu and the EventBus subscribers add manual entry, batch
 * import, closing and re-scanning paths that depend on the same type.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.Event.EvenInventory2;
import com.android.meadow.app.Event.EvenReposition;
import com.android.meadow.app.Event.EventUserInfo;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.Factory.ProcessingPlantWeighActivity;
import com.android.meadow.app.adapter.PopAdapter;
import com.android.meadow.app.bean.CarBean;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CattlecountBean;
import com.android.meadow.app.bean.OffLineBean;
import com.android.meadow.app.bean.PopBean;
import com.android.meadow.app.reset.CowResetScanSuccessActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;
import com.example.zhouwei.library.CustomPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs in ScanOnly mode. Fields it uses without declaring them here (titleOffset, mode, end_btn,
 * endbtn_layout, listRfids, total_tv, cattlecount_tv, mContext) are inherited from
 * ScanBaseActivity.
 */
public class CattleScanActivity extends ScanBaseActivity {
    
    /**
     * 牛的集合
     */
    private List<CattleBean> cattleList = new ArrayList<>();
    /**
     * 牛详细信息
     */
   
    private CattleBean cattle;
    /**
     * 任务id
     */
    private String taskId;
    /**
     * 任务类型，决定扫描后的处理流程
     */
    private int Type;

    private AlertDialog repeatDialog;
    List<CarBean> list=new ArrayList<>();
    /**
     * When non-empty in type 13, a scan deletes the matching stored cow instead of opening bull
     * management.
     */
    private String deleteRfid;
    /**
     * When set, onStart counts only cattle stored under this car, and the id is forwarded to the
     * confirm, list and batch import screens.
     */
    private String car_id;
    private String epcString;
    /**重置前耳标号*/
    private String resetRfid;
    /**
     * Cowshed name and id from launch, forwarded only in the type 14 inventory paths.
     */
    private String cowshed_name;
    private String cowshed_id;


    /**
     * Reader connection and disconnection need no handling on this screen, so both callbacks are
     * empty.
     */
    @Override
    protected void onConnected() {

    }

    @Override
    protected void onDisconnected() {

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that they already hold these values while the base
        // class runs its own onCreate.
        titleOffset = 70;
    	mode=RFIDMessageMode.ScanOnly;
        super.onCreate(savedInstanceState);
        // With no "type" extra, Type is 0 and the end button simply closes the screen.
        Type = getIntent().getIntExtra("type", 0);
        taskId = getIntent().getStringExtra("task_id");
        deleteRfid=getIntent().getStringExtra("delete_rfid");
        resetRfid=getIntent().getStringExtra("rfid");
        cowshed_name=getIntent().getStringExtra("patch_cowshed");
        cowshed_id=getIntent().getStringExtra("cowshed_ID");
        car_id = getIntent().getStringExtra("carid");
        if(!TextUtils.isEmpty(deleteRfid)){
            taskId=getIntent().getStringExtra("task_id");
        }
        if (Type == 13) {
            end_btn.setText("结束扫描耳标");
        }
        setupActionBar();
        // Types 0, 4, 11, 12, 13, 102 and 103 just finish. Types 1, 3, 9, 10 and 15 need at least
        // one recorded cow and then open the death/out list for the task. Type 14 opens the
        // inventory list and type 6 opens the receiving list. Any other value, such as 5 or 104,
        // does nothing.
        endbtn_layout.setOnClickListener(v -> {
            switch (Type) {
                case 13:
                    finish();
                    break;
                case 0:
                    finish();
                    break;
                case 3:
                    // cattleList is the snapshot taken in the last onStart, so a cow saved by a
                    // child screen counts once this screen becomes visible again.
                    if (cattleList.size() < 1) {
                        ToastUtil.show(mContext, "没有售出牛信息");
                        return;
                    }
                    Intent intent = new Intent(mContext, CattleDeathOrOutListActivity.class);
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("type", Type);
                    startActivity(intent);
                    break;
                case 4:
                    finish();
                    break;
                case 1:
                    if (cattleList.size() < 1) {
                        ToastUtil.show(mContext, "没有牛信息");
                        return;
                    }
                    Intent intent1 = new Intent(mContext, CattleDeathOrOutListActivity.class);
                    intent1.putExtra("task_id", taskId);
                    intent1.putExtra("type", Type);
                    startActivity(intent1);
                    break;
                case 14:
                    if (cattleList.size() < 1) {
                        ToastUtil.show(mContext, "没有牛信息");
                        return;
                    }
                    Intent intent2 = new Intent(mContext, InventoryListActivity.class);
                    intent2.putExtra("patch_cowshed", cowshed_name);
                    intent2.putExtra("cowshed_ID", cowshed_id);
                    intent2.putExtra("task_id", taskId);
                    intent2.putExtra("type", Type);
                    startActivity(intent2);
                    break;
                case 6:
                    //结束  跳转到牛信息
                    if (cattleList.size() < 1) {
                        ToastUtil.show(mContext, "没有收牛信息");
                        return;
                    }
                    // getNum is the expected count for the task. Both branches open the same list
                    // screen with the same task, type and an empty CattlecountBean, so the
                    // comparison does not change where the user goes.
                    if (getAppContext().getDao().getNum(taskId) == cattleList.size()) {
                        //收货单跳转到货单列表
                        CattlecountBean bean = new CattlecountBean();
                        Intent out_intent1 = new Intent(mContext, CattleDeathOrOutListActivity.class);
                        out_intent1.putExtra("task_id", taskId);
                        out_intent1.putExtra("type", Type);
                        out_intent1.putExtra("cattle_count_bean", bean);
                        startActivity(out_intent1);
                    } else {
                        CattlecountBean bean = new CattlecountBean();
                        Intent out_intent = new Intent();
                        out_intent.setClass(mContext, CattleDeathOrOutListActivity.class);
                        out_intent.putExtra("task_id", taskId);
                        out_intent.putExtra("type", Type);
                        out_intent.putExtra("cattle_count_bean", bean);
                        startActivity(out_intent);
                    }
                    break;
                case 12:
                    finish();
                    break;
                case 102:
                    //结束 查栏
                    finish();
                    break;
                case 103:
                    // 加工厂抽样称重
                    finish();
                    break;
                case 10:
                    if (cattleList.size() < 1) {
                        ToastUtil.show(mContext, "没有牛淘汰信息");
                        return;
                    }
                    Intent intent4 = new Intent(mContext, CattleDeathOrOutListActivity.class);
                    intent4.putExtra("task_id", taskId);
                    intent4.putExtra("type", Type);
                    startActivity(intent4);
                    break;
                case 15:
                    if (cattleList.size() < 1) {
                        ToastUtil.show(mContext, "没有售出牛信息");
                        return;
                    }
                    Intent intent5 = new Intent(mContext, CattleDeathOrOutListActivity.class);
                    intent5.putExtra("task_id", taskId);
                    intent5.putExtra("type", Type);
                    startActivity(intent5);
                    break;
                case 9:
                    if (cattleList.size() < 1) {
                        ToastUtil.show(mContext, "没有牛死亡信息");
                        return;
                    }
                    Intent intent6 = new Intent(mContext, CattleDeathOrOutListActivity.class);
                    intent6.putExtra("task_id", taskId);
                    intent6.putExtra("type", Type);
                    startActivity(intent6);
                    break;
                case 11:
                    finish();
                    break;
            }
        });
    }


    /**
     * Only Type, taskId and deleteRfid are refreshed. car_id, resetRfid and the cowshed fields
     * keep their launch values. setIntent is not called, so getIntent still returns the first
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Type = intent.getIntExtra("type", 0);
        taskId = intent.getStringExtra("task_id");
        deleteRfid=intent.getStringExtra("delete_rfid");
        if(!TextUtils.isEmpty(deleteRfid)){
            taskId=intent.getStringExtra("task_id");
        }

    }
    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, so the label reflects cattle saved by screens
        // opened from here. Example: 5 stored of an expected 20 shows "5" and "/20". When getNum
        // is 0, total_tv keeps whatever text it had.
        super.onStart();
        //显示数字
        if (TextUtils.isEmpty(car_id)) {
            cattleList = getAppContext().getDao().getTaskCattleList(taskId);
        } else {
            cattleList = getAppContext().getDao().getTaskCarIdCattleList(taskId, car_id);
        }
        if(getAppContext().getDao().getNum(taskId)>0){
            total_tv.setText("/"+getAppContext().getDao().getNum(taskId));
        }
        // Type 4 hides the expected total, type 102 hides both numbers, and type 11 blanks both
        // even after they were set above.
        if (Type == 4) {
            total_tv.setVisibility(View.INVISIBLE);
        }
        if (Type == 102) {
            total_tv.setVisibility(View.INVISIBLE);
            cattlecount_tv.setVisibility(View.INVISIBLE);

        }
        cattlecount_tv.setText(cattleList.size()+"");

        if (Type == 11) {
            cattlecount_tv.setText("");
            total_tv.setText("");
        }

    }



    @Override
    protected void setupActionBar() {
        // The home button drawn here is handled in onOptionsItemSelected, where it finishes the
        // screen.
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("扫描牛耳标");
        super.setupActionBar();
    }

    @Override
    protected void onScanSuccess(String epc) {

        // An empty scan is ignored. Each accepted scan clears listRfids, so it holds only the tags
        // from this scan.
        if(epc.length()<1){
            return;
        }
        if(listRfids.size()>0){
            listRfids.clear();
        }
        // A value with a comma has its first character dropped before splitting. Example: ",A,B"
        // becomes "A,B" and then [A, B], ",A" becomes [A], and "A" without a comma stays [A].
        if(epc.contains(",")){
            String str=epc.substring(1,epc.length());
            if(str.contains(",")){
                String [] ss=str.split(",");
                for(String s:ss){
                    listRfids.add(s);
                }
            }else{
                listRfids.add(str);
            }
        }else{
            listRfids.add(epc);
        }
        // 这些类型一次只能处理一个耳标
        if ((Type == 11 ||
                Type == 13 ||
                Type == 9 ||
                Type == 10 ||
                Type == 5 ||
                Type == 103 ||
                Type == 104) &&
                listRfids.size() > 1) {
            ToastUtil.show(mContext, "扫描到多个耳标请移除后再扫");
            return;
        }
        // Offline check of a pen: only the number of tags read is stored, for example 3 for three
        // tags, and the screen closes.
        if (Type == 102) {
            OffLineBean bean = new OffLineBean();
            bean.num = listRfids.size();
            getAppContext().getDao().addLookCattles(bean);
            finish();
        } else if (Type == 11) {
            // Asks the server to replace the tag given at launch under "rfid" with the scanned
            // tag, with changeType "00". On success the result screen opens on top, and this
            // screen stays in the back stack.
            Map<String,Object> map = new HashMap<>();
            map.put("oldCode",resetRfid);
            map.put("newCode",listRfids.get(0));
            map.put("changeType","00");
            CattleApi.changeCattleRfidOrManageCode("changeCattleRfidOrManageCode", map, new DialogCallback<LzyResponse<String>>(this,true) {
                @Override
                public void onSuccess(LzyResponse<String> stringLzyResponse, Call call, Response response) {
                    Intent intent=new Intent();
                    intent.setClass(mContext,CowResetScanSuccessActivity.class);
                    startActivity(intent);

                }
            });

        }else if(Type==13){
            // Type 13 without deleteRfid opens bull management for the scanned tag. With
            // deleteRfid set, the tag must exist under this task, and it is then deleted by tag
            // alone. finish() does not end the method, so deleteRfid is still cleared afterwards.
            if (TextUtils.isEmpty(deleteRfid)) {
                Intent intent=new Intent(mContext,BullManagementActivity.class);
                intent.putExtra("task_id",taskId);
                intent.putExtra("rfid",listRfids.get(0));
                startActivity(intent);
            } else {
                if(getAppContext().getDao().isCattleExist(taskId,listRfids.get(0))) {
                    getAppContext().getDao().deleteCattle(listRfids.get(0));
                    finish();
                    deleteRfid="";
                }else{
                    ToastUtil.show(mContext,"耳标号不存在");
                }
            }
        } else {
            getData();
        }
    }

    private void getData() {
        // Type 12 sends the raw tags straight to the list screen as a string ArrayList without
        // asking the server.
        if (Type == 12) {
            //扫描新牛耳标
            ArrayList<String> listString = new ArrayList<>();
            for (String s : listRfids) {
                listString.add(s);
            }
            Intent intent = new Intent(this, CattleScanListActivity.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("type", Type);
            intent.putStringArrayListExtra("extra:offline_name_list", listString);
            startActivity(intent);
        } else if (Type == 14) {
            Map<String, Object> map = new HashMap<>();
            map.put("cattleRfids", listRfids);
            CattleApi.getCattleDetailList("getCattleDetailList", map,
                  new DialogCallback<LzyResponse<List<CattleBean>>>(this,true) {
                        @Override
                        public void onSuccess(LzyResponse<List<CattleBean>> listLzyResponse, Call call, Response response) {
                            List<CattleBean> cattleBeanList=new ArrayList<>();

                            cattleBeanList=listLzyResponse.info;
                            if(cattleBeanList.size()==0){
                                ToastUtil.show(mContext,"无效耳标号");
                            }else  if(cattleBeanList.size()==1){
                                cattle = cattleBeanList.get(0);
                                // Every returned cow is stamped with the current task, so the next
                                // screen files it under this task whatever the server sent.
                                cattle.taskid = taskId;
                                Intent intent = new Intent(CattleScanActivity.this, ConfirmCattleActivity.class);
                                intent.putExtra("task_id",taskId);
                                intent.putExtra("type",Type);
                                intent.putExtra("CATTLEDETAIL",cattle);
                                intent.putExtra("carid", car_id);
                                intent.putExtra("patch_cowshed", cowshed_name);
                                intent.putExtra("cowshed_ID", cowshed_id);
                                startActivity(intent);
                                // Posted only after the confirm screen is started, for whoever
                                // subscribes to EventUserInfo.
                                EventBus.getDefault().post(new EventUserInfo());
                            }else{
                                ArrayList<CattleBean> list=new ArrayList<>();
                                for(CattleBean  cattleBean2:cattleBeanList){
                                    cattleBean2.taskid=taskId;
                                    list.add(cattleBean2);
                                }
                                Intent intent=new Intent(CattleScanActivity.this,CattleScanListActivity.class);
                                intent.putExtra("task_id",taskId);
                                intent.putExtra("type",Type);
                                intent.putExtra("carid", car_id);
                                intent.putParcelableArrayListExtra("CATTLEBEANLISTS",list);
                                startActivity(intent);
                            }
                        }
                    });
        } else {
            // The remaining types use cattleApiCattleDetailForNew. The task id sent is the current
            // task except for the types listed below.
            String task_id = taskId;
            switch (Type) {
                case 1:
                case 10:
                case 4://防疫登记
                case 9://圈内死亡
                case 3:
                case 15:
                case 103:
                case 104://加工厂死亡淘汰

                    // For these types the lookup is sent with an empty task id, so the server is
                    // not asked for cattle of a particular task.
                    task_id = "";
                    break;
            }

            //扫描到牛耳标调用接口获取牛信息 CRFID
            CattleApi.cattleApiCattleDetailForNew("cattleApiCattleDetailForNew", task_id, listRfids,
                  new DialogCallback<LzyResponse<List<CattleBean>>>(this,true) {
                        @Override
                        public void onSuccess(LzyResponse<List<CattleBean>> listLzyResponse, Call call, Response response) {
                            List<CattleBean> cattleBeanList=new ArrayList<>();
                            cattleBeanList=listLzyResponse.info;
                            if(cattleBeanList.size()==0){
                                ToastUtil.show(mContext,"无效耳标号");
                            }else  if(cattleBeanList.size()==1){
                                cattle = cattleBeanList.get(0);
                                // The 接收牛 tile brings no task: the arriving cow names the task it belongs to.
                                if (Type == 6 && TextUtils.isEmpty(taskId)) {
                                    taskId = cattle.taskid;
                                }
                                cattle.taskid = taskId;
                                // Type 103 goes to the weighing screen carrying only the cow. The
                                // task, type and car extras used by the confirm screen are not
                                // passed.
                                if (Type == 103) {
                                    //加工厂抽样称重
                                    Intent intent = new Intent(CattleScanActivity.this, ProcessingPlantWeighActivity.class);
                                    intent.putExtra("CATTLEDETAIL", cattle);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new EventUserInfo());
                                } else {
                                    Intent intent = new Intent(CattleScanActivity.this, ConfirmCattleActivity.class);
                                    intent.putExtra("task_id", taskId);
                                    intent.putExtra("type", Type);
                                    intent.putExtra("CATTLEDETAIL", cattle);
                                    intent.putExtra("carid", car_id);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new EventUserInfo());
                                }

                            }else{
                                // The 接收牛 tile brings no task: as with one cow, the arriving cattle
                                // name the task they belong to, which the list screen then stores them under.
                                if (Type == 6 && TextUtils.isEmpty(taskId)) {
                                    // Takes the first non-empty taskid in server order. If every
                                    // cow has none, taskId stays empty and the loop below stamps
                                    // every cow with the empty value.
                                    for (CattleBean cattleBean2 : cattleBeanList) {
                                        if (!TextUtils.isEmpty(cattleBean2.taskid)) {
                                            taskId = cattleBean2.taskid;
                                            break;
                                        }
                                    }
                                }
                                ArrayList<CattleBean> list=new ArrayList<>();
                                for(CattleBean  cattleBean2:cattleBeanList){
                                    // Each cow's own taskid is overwritten with the chosen one,
                                    // even when the cows named different tasks.
                                    cattleBean2.taskid=taskId;
                                    list.add(cattleBean2);
                                }
                                Intent intent=new Intent(CattleScanActivity.this,CattleScanListActivity.class);
                                intent.putExtra("task_id",taskId);
                                intent.putExtra("type",Type);
                                intent.putExtra("carid", car_id);
                                intent.putParcelableArrayListExtra("CATTLEBEANLISTS",list);
                                startActivity(intent);
                            }
                        }
                    });

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Types 102 and 13 get no menu, and type 11 gets none either. Returning true still shows
        // an empty menu. The menu is built from Type as it is at creation, and nothing here
        // rebuilds it when onNewIntent or setType changes Type.
        if (Type == 102 || Type == 13) {
            return true;
        }
        if (Type != 11) {
            getMenuInflater().inflate(R.menu.activity_next_menu, menu);
            MenuItem item = menu.findItem(R.id.menu_next);
            // Types with a text title open a popup choice on tap, and the rest show an icon that
            // goes straight to manual entry. Type 1 gets the text title, but onOptionsItemSelected
            // sends it straight to manual entry.
            if (Type == 14 || Type == 4 || Type == 3 || Type == 6 || Type == 1 || Type == 12 || Type == 9 || Type == 104 || Type == 15) {
                item.setTitle("其他操作");

            } else {
                item.setIcon(R.drawable.icon_business_code);

            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_next) {
            // This list matches the one above except for type 1, so only these types see the
            // manual entry / batch import popup.
            if (Type == 14 || Type == 4 || Type == 3 || Type == 6 || Type == 12 || Type == 9 || Type == 104 || Type == 15) {
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_view_enter, null);
                ListView listView = contentView.findViewById(R.id.select_lv);
                listView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_right));
                PopAdapter adapter = new PopAdapter(mContext);
                listView.setAdapter(adapter);
                List<PopBean> list = new ArrayList<>();
                list.add(new PopBean("手动录入", 0, false));
                list.add(new PopBean("批量导入", 1, false));
                adapter.setDataSource(list);
                CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                      .setView(contentView)
                      .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                      .create()
                      .showAsDropDown(findViewById(R.id.menu_next), 0, 0);
                // The popup is dismissed before navigating. Row 0 opens manual code entry, and row
                // 1 opens batch import with the task, type and car.
                listView.setOnItemClickListener((parent, view, position, id1) -> {
                    mListPopWindow.dissmiss();
                    if (position == 0) {
                        //手动录入
                        Intent intent = new Intent(CattleScanActivity.this, EnterBusinessCodeActivity.class);
                        intent.putExtra("task_id",taskId);
                        intent.putExtra("type",Type);
                        startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(CattleScanActivity.this, GroupsOutlineActivity.class);
                        intent.putExtra("task_id",taskId);
                        intent.putExtra("type",Type);
                        // Types 9 and 104 accept one cow at a time, so batch import is told not to
                        // allow multiple selection.
                        if (Type == 9 || Type == 104) {
                            intent.putExtra("out_line_select_more", false);
                        }
                        intent.putExtra("carid",car_id);
                        startActivity(intent);
                    }

                });
                // The popup fills the screen, so a tap on its background outside the list closes
                // it.
                contentView.setOnClickListener(v -> {
                    mListPopWindow.dissmiss();
                });

            } else {
                Intent goIntent = new Intent(this, EnterBusinessCodeActivity.class);
                goIntent.putExtra("task_id", taskId);
                goIntent.putExtra("type", Type);
                startActivity(goIntent);
            }

        }

        return true;
    }
    /**
     * Changes the flow for later scans and end button presses. It does not update the end button
     * label or the menu.
     */
    public void setType(int type) {
        Type = type;
    }


    /**
     * Any EvenReposition event closes this screen, whatever its type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(EvenReposition even) {
        finish();
    }

    /**
     * Delivered on the main thread, so it can start activities and show toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishA(EvenInventory2 evenInventory2) {
        // Type 14 opens the inventory list for the cowshed given at launch. Other types besides 9
        // and 104 (the single-mode batch imports) ignore this event.
        if (Type == 14) {
            Intent intent = new Intent(CattleScanActivity.this, InventoryListActivity.class);
            intent.putExtra("patch_cowshed", cowshed_name);
            intent.putExtra("cowshed_ID", cowshed_id);
            intent.putExtra("task_id", taskId);
            intent.putExtra("type", Type);
            startActivity(intent);
        } else if (Type == 9 || Type == 104) {
            // The event's value goes through the same parsing and single-tag check as a live scan.
            // Since types 9 and 104 allow only one tag, a comma list carrying two or more tags is
            // refused with the same toast.
            onScanSuccess(evenInventory2.lists);
        }

    }
}
