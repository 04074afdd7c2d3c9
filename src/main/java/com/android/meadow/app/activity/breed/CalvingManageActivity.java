/*
 * A form for recording one calving. The user picks a cow, a delivery date and a delivery
 * condition, and the form passes all of it to CalvingManageConfirmActivity. The chosen cow arrives
 * as an EventBus EventCattleBean in singCow; the subscription is registered in onCreate and
 * removed in onDestroy. singCow also fetches that cow's latest breeding time and due date.
 * Delivery conditions come from the childbirthDetailEnum list loaded at startup. They are kept
 * both as id/name maps and as display strings, at matching indices. When the confirm screen
 * returns RESULT_OK for request 18, this form closes too.
 */
package com.android.meadow.app.activity.breed;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.Event.EventCattleBean;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.util.widgetTime.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalvingManageActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_cow_num;

    private TextView tv_hybridization_date;//配种时间
    private TextView tv_due_date;//预产期
    private CustomDatePicker customDatePicker2;
    private TextView tv_delivery_date;//分娩日期
    private TextView tv_delivery_list;//分娩情况
    private Switch swich_sex;//是否怀孕
    private EditText et_mark;
    private EditText manage_code_et;

    /**
     * The current time as "yyyy-MM-dd HH:mm". It is the date picker's upper bound and its initial
     * position.
     */
    private String now;

    /**
     * Same order as DISINFECT_LIST, so a dialog index picks the matching map.
     */
    private List<Map<String,Object>> maps = new ArrayList<>();
    /**
     * The map for the confirmed condition; its "id" is sent to the confirm screen.
     */
    private Map<String, Object> selectMap;
    /**
     * -1 means nothing confirmed yet; passed to setSingleChoiceItems, it shows no item as checked.
     */
    private int selectedDisease = -1;
    private int tempSelect = 0;
    /**
     * Remains null until the childbirthDetailEnum response arrives.
     */
    private CharSequence[] DISINFECT_LIST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calving_manage);
        setupActionBar();
        EventBus.getDefault().register(this);

        tv_cow_num = (TextView) findViewById(R.id.tv_cow_num);
        tv_hybridization_date = (TextView) findViewById(R.id.tv_hybridization_date);
        tv_due_date = (TextView) findViewById(R.id.tv_due_date);
        tv_delivery_date = (TextView) findViewById(R.id.tv_delivery_date);
        tv_delivery_list = (TextView) findViewById(R.id.tv_delivery_list);
        swich_sex = (Switch) findViewById(R.id.swich_sex);
        manage_code_et = (EditText) findViewById(R.id.manage_code_et);
        et_mark = (EditText) findViewById(R.id.et_mark);

        tv_delivery_date.setOnClickListener(this);
        tv_delivery_list.setOnClickListener(this);
        tv_cow_num.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        initDatePicker();
        getData();
    }
    /**
     * The picker runs from 2012-01-01 00:00 to the moment the form opened. The chosen string is
     * written straight into tv_delivery_date, which the confirm step then reads back.
     */
    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_delivery_date.setText(time);
            }
        }, "2012-01-01 00:00", now);
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.setIsLoop(false); // 不允许循环滚动
    }

    private void getData(){
        // Every entry must carry a non-null "name", because toString is called on it.
        CattleApi.childbirthDetailEnum("childbirthDetailEnum",new DialogCallback<LzyResponse<List<Map<String, Object>>>>(this,true) {
            @Override
            public void onSuccess(LzyResponse<List<Map<String, Object>>> listLzyResponse, Call call, Response response) {
                maps = listLzyResponse.info;
                List<String> strings= new ArrayList<>();
                for (Map<String,Object> map:maps){
                    strings.add(map.get("name").toString());
                }
                // Display strings at the same indices as maps, so the dialog's index "which"
                // addresses both.
                DISINFECT_LIST = strings.toArray(new String[strings.size()]);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        // The menu item is relabelled here; selecting it opens the calving record list.
        menu.findItem(R.id.menu_next).setTitle("更多");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next:
                Intent intent = new Intent(this,BreedListActivity.class);
                // Type 2 makes BreedListActivity show calving records.
                intent.putExtra("type",2);
                startActivity(intent);
                break;
        }

        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar ab = getActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setIcon(R.drawable.ad_icon_back);
        ab.setTitle("产犊管理");
        super.setupActionBar();
    }

    /**
     * Set only in singCow; empty means no cow has been chosen yet.
     */
    private String cattleId;
    @Override
    public void onClick(View v) {
        Intent intent;
        String delivery_date;
        String delivery_memo_str;
        String manage_code;
        switch (v.getId()){

            case R.id.tv_cow_num:
                intent = new Intent(this,CattleScanActivity.class);
                intent.putExtra("type",104);
                startActivity(intent);
                break;
            case R.id.tv_delivery_date:
                // Opens the picker at the current time, showing the date only.
                customDatePicker2.show(now);
                break;
            case R.id.tv_delivery_list:

                // Tapping an item only records it in tempSelect. The confirm button copies it to
                // selectedDisease, so cancelling keeps the previous choice; each opening starts
                // from the confirmed one.
                tempSelect = Math.max(selectedDisease, 0);
                new AlertDialog.Builder(this)
                        .setTitle("请选择分娩情况")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With no conditions loaded, confirming the dialog does nothing.
                                if(maps.size()<1) {
                                   return;
                                }
                                // Example: with nothing confirmed yet, tempSelect starts at 0
                                // while selectedDisease is -1. Confirming without tapping an item
                                // therefore selects the first condition.
                                if(selectedDisease==tempSelect){
                                    return;
                                }
                                selectedDisease = tempSelect;
                                selectMap = maps.get(selectedDisease);
                                tv_delivery_list.setText(selectMap.get("name").toString());

                            }
                        }).setSingleChoiceItems(DISINFECT_LIST, selectedDisease,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tempSelect = which;
                    }
                } ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
                break;
            case R.id.btn_confirm:
                // Each check shows a toast and stops, so the confirm screen opens only with a cow,
                // a delivery date and a condition.
                if (TextUtils.isEmpty(cattleId)) {
                    ToastUtil.show(mContext,"请选择牛管理号");
                    return;
                }
                delivery_date = tv_delivery_date.getText().toString();
                delivery_memo_str = tv_delivery_list.getText().toString();
                manage_code = manage_code_et.getText().toString();
                if (TextUtils.isEmpty(cattleId)) {
                    ToastUtil.show(mContext,"请选择牛管理号");
                    return;
                }
                if (TextUtils.isEmpty(delivery_date)) {
                    ToastUtil.show(mContext,"请选择分娩日期");
                    return;
                }
                // The condition text is set only together with selectMap, which supplies the id
                // passed below.
                if (TextUtils.isEmpty(delivery_memo_str)) {
                    ToastUtil.show(mContext,"请选择分娩情况");
                    return;
                }

                intent  = new Intent(this,CalvingManageConfirmActivity.class);
                intent.putExtra("cattleid",cattleId);
                intent.putExtra("cowManageCode",tv_cow_num.getText().toString());
                intent.putExtra("breedingTime",tv_hybridization_date.getText().toString());
                intent.putExtra("expectedChildbirth",tv_due_date.getText().toString());
                intent.putExtra("childbirth",delivery_date);
                intent.putExtra("childbirthDetail",delivery_memo_str);
                intent.putExtra("childbirthDetailId",selectMap.get("id").toString());
                // Sent as a boolean extra taken from the switch.
                intent.putExtra("isPregnant",swich_sex.isChecked());
                intent.putExtra("remark",et_mark.getText().toString());
                intent.putExtra("manageCode",manage_code);
                // Request code 18 is the one onActivityResult checks before closing this form.
                startActivityForResult(intent,18);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it updates views directly. Events with a null cattle
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void singCow(EventCattleBean cattleBean){

        if(cattleBean.cattle !=null){
            tv_cow_num.setText(cattleBean.cattle.businessCode);
            // Another cow's dates must not stay on screen when this cow has no breeding record.
            if (!TextUtils.equals(cattleId, cattleBean.cattle.cattleid)) {
                tv_hybridization_date.setText("");
                tv_due_date.setText("");
            }
            // Stored before the request is sent, so the confirm button sees the new cow even if
            // the breeding lookup is still pending.
            cattleId = cattleBean.cattle.cattleid;
            Map<String,Object> params = new HashMap<>();
            params.put("cattleid",cattleId);
            CattleApi.breeding_findrecentlycowbreedingrecord(this,params,new DialogCallback<LzyResponse<Map<String, String>>>(mContext,false) {

                @Override
                public void onSuccess(LzyResponse<Map<String, String>> mapLzyResponse, Call call, Response response) {
                    // Fills in whatever the latest breeding record returns for the two keys.
                    tv_hybridization_date.setText(mapLzyResponse.info.get("breedingTime"));
                    tv_due_date.setText(mapLzyResponse.info.get("expectedChildbirth"));
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful confirm closes this form; a cancelled confirm returns here with the
        // inputs intact.
        if(resultCode==RESULT_OK && requestCode == 18){
            finish();
        }
    }
}
