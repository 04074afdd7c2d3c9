/*
 * Records one disinfection entry. On create it fetches the list of disinfection types, and their
 * names fill a single-choice dialog. Confirming a new type clears earlier picks and shows the
 * input area that type needs. Farm, shed and region objects are chosen in
 * DisinfectSelectListActivity, which answers through an EvenDisinfectSelect EventBus event handled
 * by finishA; the bus registration in onCreate must therefore precede any pick, and onDestroy
 * undoes it. SavaDisinfect turns the type, objects, remark and time into a Disinfectformation and
 * posts it, and on success broadcasts EvenSuccess and closes.
 */
package com.android.meadow.app.activity.Disinfect;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.DisinfectApi;
import com.android.meadow.app.Event.EvenDisinfectSelect;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.DisinfectAdapter;
import com.android.meadow.app.bean.DisinfectObjectVo;
import com.android.meadow.app.data.Disinfectformation;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.util.widgetTime.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DisinfectActivty extends BaseActivity {
    /**
     * Index into maps of the confirmed type. It stays -1 until the user confirms one, and -1 also
     * leaves no item checked in the dialog.
     */
    private int selectedDisease = -1;
    private EditText product_type_et, mark_et;
    private TextView tv_disinfect_type, tv_disinfect_time, disinfect_detail_name_tv;
    private CustomDatePicker customDatePicker2;
    private LinearLayout intput_layout, select_layout, list_layout;
    private ListView list_view;
    /**
     * Type names in the same order as maps, so a dialog index is also a maps index. It is null
     * until the type request succeeds.
     */
    private CharSequence[] DISINFECT_LIST;
    private DisinfectAdapter disinfectAdapter;

    /**
     * Objects to be saved. finishA fills it for picked types, and SavaDisinfect rebuilds it for
     * water and tools.
     */
    private List<DisinfectObjectVo> disinfectsList = new ArrayList<>();
    private List<Map<String, Object>> maps = new ArrayList<>();
    /**
     * Entry of maps for the confirmed type, with "id" and "name" keys. Null means no type is
     * chosen yet, which blocks both the detail screen and saving.
     */
    private Map<String, Object> selectMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_disinfect_layout);

        // The type request is asynchronous, so the dialog can be opened before maps is filled; the
        // positive button's size check covers that case.
        getDisinfectEnumList();
        EventBus.getDefault().register(this);
        intput_layout = findViewById(R.id.layou_input);
        select_layout = findViewById(R.id.layou_select);
        list_layout = findViewById(R.id.list_layout);
        disinfect_detail_name_tv = findViewById(R.id.disinfect_detail_name_tv);
        list_view = findViewById(R.id.list_view);
        disinfectAdapter = new DisinfectAdapter(mContext, true);
        list_view.setAdapter(disinfectAdapter);
        tv_disinfect_time = findViewById(R.id.tv_disinfect_time);
        findViewById(R.id.layout_disinfect_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initDatePicker builds the picker at the end of onCreate, before any click can
                // arrive. The picker opens at the time currently shown.
                customDatePicker2.show(tv_disinfect_time.getText().toString());
            }
        });
        product_type_et = findViewById(R.id.product_type_et);
        tv_disinfect_type = findViewById(R.id.tv_disinfect_type);
        findViewById(R.id.layout_disinfect_type).setOnClickListener(new View.OnClickListener() {
            // Index ticked in the open dialog. Each opening resets it to the confirmed type, or
            // to 0 when none is confirmed, so confirming without tapping selects the first type.
            private int tempSelect = 0;

            @Override
            public void onClick(View v) {
                tempSelect = Math.max(selectedDisease, 0);
                new AlertDialog.Builder(DisinfectActivty.this)
                        .setTitle("请选择消毒事项")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // maps is still the empty initial list when the type request has
                                // not succeeded, so confirming does nothing.
                                if (maps.size() < 1)
                                    return;
                                // Confirming the current type again returns early, so objects
                                // already picked are kept.
                                if (selectedDisease == tempSelect)
                                    return;
                                selectedDisease = tempSelect;
                                selectMap = maps.get(selectedDisease);
                                tv_disinfect_type.setText(selectMap.get("name").toString());
                                disinfect_detail_name_tv.setText(selectMap.get("name").toString());
                                // dataclick hides every area and empties the list before
                                // selectDisinfectType shows the one area for the new type. In the
                                // reverse order the area just shown would be hidden again.
                                dataclick();
                                selectDisinfectType(selectMap.get("id").toString());
                            }
                        })
                        .setSingleChoiceItems(DISINFECT_LIST, selectedDisease, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                tempSelect = i;
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create()
                        .show();

            }
        });

        findViewById(R.id.disinfect_detail_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMap == null)
                    return;
                Intent intent = new Intent(DisinfectActivty.this, DisinfectSelectListActivity.class);
                // The type id tells the selection screen which list to load and which title to
                // show.
                intent.putExtra("DISINFECTTYPE", selectMap.get("id").toString());
                startActivity(intent);
            }
        });
        mark_et = findViewById(R.id.mark_et);
        findViewById(R.id.disinfect_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavaDisinfect();
            }
        });
        initDatePicker();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("消毒");
        super.setupActionBar();
    }

    private void initDatePicker() {
        // The current time is both the initial displayed value and the picker's latest allowed
        // time, so future times cannot be picked.
        String nowTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        tv_disinfect_time.setText(nowTimeStr);
        customDatePicker2 = new CustomDatePicker(DisinfectActivty.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_disinfect_time.setText(time);
            }
        }, "2012-01-01 00:00", nowTimeStr);
        customDatePicker2.showSpecificTime(true); // 显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动
    }


    /**
     * Shows the area for a type id: "00", "01" and "04" show the picker row, "02" shows the
     * free-text field, and "03" or any other id shows nothing, since saving water needs no object.
     * It only ever makes an area visible and relies on dataclick to hide the others first.
     */
    private void selectDisinfectType(String type) {
        switch (type) {
            case "00": // 牛场
                select_layout.setVisibility(View.VISIBLE);
                break;
            case "01": // 牛舍
                select_layout.setVisibility(View.VISIBLE);
                break;
            case "02": // 生产用具
                intput_layout.setVisibility(View.VISIBLE);
                break;
            case "03": // 饮水

                break;
            case "04": // 区域
                select_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Passes the same cleared list object to the adapter, so the shown list empties as well.
     */
    private void dataclick() {
        intput_layout.setVisibility(View.GONE);
        select_layout.setVisibility(View.GONE);
        list_layout.setVisibility(View.GONE);
        disinfectsList.clear();
        disinfectAdapter.setDataSource(disinfectsList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives picks from the selection screen on the main thread. A delete removes the bean. An
     * add is rejected with a toast when any listed object has the same disinfectObject id, so
     * choosing the same shed twice leaves one entry. The list row is shown only while at least one
     * object remains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishA(EvenDisinfectSelect even) {
        if (even.isDelete) {
            disinfectsList.remove(even.bean);
        } else {
            for (DisinfectObjectVo vo : disinfectsList) {
                if (vo.disinfectObject.equals(even.bean.disinfectObject)) {
                    ToastUtil.show(mContext, "重复添加:" + even.bean.disinfectName);
                    return;
                }
            }
            disinfectsList.add(even.bean);
        }
        disinfectAdapter.setDataSource(disinfectsList);
        if (disinfectsList.size() > 0) {
            list_layout.setVisibility(View.VISIBLE);
        } else {
            list_layout.setVisibility(View.GONE);
        }
    }

    private void getDisinfectEnumList() {
        DisinfectApi.getDisinfectEnumList("getDisinfectEnumList", new DialogCallback<LzyResponse<List<Map<String, Object>>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<Map<String, Object>>> response, Call call, Response rawResponse) {
                // Names are copied in the server's order, which keeps DISINFECT_LIST index i tied
                // to maps index i, as the dialog relies on.
                maps = response.info;
                List<String> strings = new ArrayList<>();
                for (Map<String, Object> type : maps) { // 消毒类型
                    strings.add(type.get("name").toString());
                }
                int length = strings.size();
                DISINFECT_LIST = (CharSequence[]) strings.toArray(new String[length]);
            }
        });
    }

    /**
     * Validates and submits. Water ("03") always saves a single fixed entry, and tools ("02") a
     * single entry named by the typed text; each replaces the list. Other types need at least one
     * object picked through finishA; otherwise a toast names the missing type and nothing is sent.
     */
    private void SavaDisinfect() {
        if (selectMap == null) {
            ToastUtil.show(mContext, "请选择消毒类型");
            return;
        }
        if (selectMap.get("id").toString().equals("03")) {
            disinfectsList.clear();
            DisinfectObjectVo vo = new DisinfectObjectVo();
            vo.disinfectName = "饮水";
            vo.disinfectObject = "饮水";
            disinfectsList.add(vo);
        } else if (selectMap.get("id").toString().equals("02")) {
            if (product_type_et.getText().toString().length() < 1) {
                ToastUtil.show(mContext, "请输入生产用具");
                return;
            }
            disinfectsList.clear();
            DisinfectObjectVo vo = new DisinfectObjectVo();
            vo.disinfectName = product_type_et.getText().toString() + "";
            vo.disinfectObject = "生产用具";
            disinfectsList.add(vo);
        } else {
            if (disinfectsList.size() < 1) {
                ToastUtil.show(mContext, "请选择" + selectMap.get("name").toString());
                return;
            }
        }
        // The time is sent as the displayed text, in the picker's "yyyy-MM-dd HH:mm" form.
        Disinfectformation disinfectformation = new Disinfectformation();
        disinfectformation.setRemark(mark_et.getText().toString());
        disinfectformation.setDisinfectObjectVoList(disinfectsList);
        disinfectformation.setOperateTimeStr(tv_disinfect_time.getText().toString());
        disinfectformation.setDisinfectTypeCode(selectMap.get("id").toString());
        DisinfectApi.saveDisinfect("saveDisinfect", disinfectformation, new DialogCallback<LzyResponse<String>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<String> response, Call call, Response rawResponse) {
                EventBus.getDefault().post(new EvenSuccess("提交成功"));
                finish();
            }
        });
    }
}
