/*
 * Records a factory weighing for the cow passed in as the "CATTLEDETAIL" extra. On create it
 * fetches the weighing types, each a map with "id" and "name", and preselects the type saved after
 * the last successful submit. The chosen type's id decides which extra section is shown: "01"
 * shows the batch-number field and "00" the quarantine fields. The submit handler reads those
 * visibilities to decide what to check and send. A successful save stores the batch number and
 * type id in shared preferences and shows a dialog offering backToMain or closing this screen.
 */
package com.android.meadow.app.activity.Factory;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.SharedPreferencesUtil;
import com.android.meadow.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ProcessingPlantWeighActivity extends AppBaseActivity {
    /**
     * Weighing types from the server, in display order. Each row needs non-null "id" and "name"
     * values, because both are read with toString.
     */
    private List<Map<String, Object>> lists;
    /**
     * Type names held in the same order as lists and used as the dialog's choices. It stays null
     * until a type list with at least one row arrives.
     */
    private CharSequence[] DISEASE_LIST;
    /**
     * selectedDisease is the committed index into lists, or -1 while no type is chosen, which
     * blocks submitting. tempSelect is the row picked in the open dialog.
     */
    int selectedDisease = -1, tempSelect;
    private TextView type_tv;
    private LinearLayout batch_number_layout;
    private CattleBean cattle;
    private EditText weigh_et, batch_number_et;
    /**
     * The quarantine section, shown only for type id "00"; batch_number_layout is shown only for
     * "01".
     */
    private View layout;
    private EditText et_quarantine_certificate_no;
    private EditText et_enter_arena_price;
    private EditText et_thread_number;
    private EditText et_person_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_processing_plant_weigh);
        // The cow record from the lookup screens. Its businessCode is sent as manageCode and shown
        // in the success message.
        cattle = getIntent().getParcelableExtra("CATTLEDETAIL");
        weigh_et = (EditText) findViewById(R.id.weigh_tv);
        batch_number_et = (EditText) findViewById(R.id.batch_number_et);
        layout = (View) findViewById(R.id.layout);
        et_quarantine_certificate_no = (EditText) findViewById(R.id.et_quarantine_certificate_no);
        et_enter_arena_price = (EditText) findViewById(R.id.et_enter_arena_price);
        et_thread_number = (EditText) findViewById(R.id.et_thread_number);
        et_person_info = (EditText) findViewById(R.id.et_person_info);
        type_tv = (TextView) findViewById(R.id.type_tv);
        batch_number_layout = (LinearLayout) findViewById(R.id.batch_number_layout);
        // Prefills the batch number stored by the last successful submit, so consecutive cows of
        // one batch keep it without retyping.
        batch_number_et.setText(SharedPreferencesUtil.getInstance(mContext).getString("p_batchNo"));
        findViewById(R.id.type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempSelect = Math.max(selectedDisease, 0);
                // The dialog is built afresh on each tap, so it lists whatever DISEASE_LIST holds
                // at that moment, with the committed row checked.
                new AlertDialog.Builder(ProcessingPlantWeighActivity.this).setTitle("请选择称重类型")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // tempSelect holds the row tapped in the dialog and is only
                                // committed here, so Cancel keeps the previous type. It is reset to
                                // the checked row on each open (the first type when none is
                                // checked), so confirming without tapping keeps that row.
                                if (DISEASE_LIST == null || DISEASE_LIST.length == 0) {
                                    return;
                                }
                                selectedDisease = tempSelect;
                                type_tv.setText(DISEASE_LIST[selectedDisease]);
                                Map<String, Object> map=lists.get(selectedDisease);
                                // Keeps the sections in step with the type: "01" shows only the
                                // batch field, "00" shows only the quarantine fields, and any
                                // other id hides both. Submit relies on these visibilities.
                                if (map.get("id").toString().equals("01")) {
                                    batch_number_layout.setVisibility(View.VISIBLE);
                                    layout.setVisibility( View.GONE);
                                } else if (map.get("id").toString().equals("00")) {
                                    layout.setVisibility(View.VISIBLE);
                                    batch_number_layout.setVisibility( View.GONE);
                                }else {
                                    layout.setVisibility(View.GONE);
                                    batch_number_layout.setVisibility( View.GONE);
                                }
                            }
                        }).setSingleChoiceItems(DISEASE_LIST, selectedDisease, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tempSelect = i;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create().show();
            }
        });
        findViewById(R.id.missing_rfid_succeed_btn_back2scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure with a toast: a type is
                // chosen, the weight is non-empty, a batch number is present for type "01", and
                // then the quarantine fields are filled.
                if (selectedDisease == -1) {
                    ToastUtil.show(mContext, "请选择类型");
                    return;
                }
                if (weigh_et.getText().toString().length() < 1) {
                    ToastUtil.show(mContext, "请输入重量");
                    return;
                }
                Map<String, Object> map_type=lists.get(selectedDisease);
                if (map_type.get("id").toString().equals("01")) {
                    if(batch_number_et.getText().toString().length()<1){
                        ToastUtil.show(mContext, "请输入批次号");
                        return;
                    }
                }
                // Whenever the batch field is visible it must be exactly 9 characters long:
                // "12345678" is rejected and "123456789" passes.
                if(batch_number_layout.getVisibility() == View.VISIBLE){
                    if(batch_number_et.getText().toString().length()!=9){
                        ToastUtil.show(mContext, "批次号为9位");
                        return;
                    }
                }
                String quaratineCode = "";
                String inGatePrice = "";
                String inGateTotal = "";
                String quarantineStaff = "";
                // Each quarantine value is trimmed, so input made only of spaces counts as empty.
                // When the section is hidden, the four values stay empty strings and are not sent.
                if (layout.getVisibility()==View.VISIBLE){
                    //检疫信息区域可见时需要填写全部检疫信息
                    quaratineCode = et_quarantine_certificate_no.getText().toString().trim();
                    if (ObjectUtils.isEmpty(quaratineCode)) {
                        ToastUtils.showShort("请输入检疫证号");
                        return;
                    }
                    inGatePrice = et_enter_arena_price.getText().toString().trim();
                    if (ObjectUtils.isEmpty(inGatePrice)) {
                        ToastUtils.showShort("请输入进场单价");
                        return;
                    }
                    inGateTotal = et_thread_number.getText().toString().trim();
                    if (ObjectUtils.isEmpty(inGateTotal)) {
                        ToastUtils.showShort("请输入进场头数");
                        return;
                    }
                    quarantineStaff = et_person_info.getText().toString().trim();
                    if (ObjectUtils.isEmpty(quarantineStaff)) {
                        ToastUtils.showShort("请输入检疫人员信息");
                        return;
                    }


                }
                // Timestamp of the submit in the device's default time zone, formatted as
                // year-month-day and 24-hour time to the second.
                Date date = new Date(System.currentTimeMillis());//获取当前时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = formatter.format(date);
                // manageCode, the weight as typed, the type id and the time are always sent.
                // batchNo is sent only when the batch field is visible, and quarantineNo, price,
                // num and quarantineStaff only when the quarantine section is visible.
                Map<String, Object> map = new HashMap<>();
                map.put("manageCode", cattle.businessCode);
                map.put("weight", weigh_et.getText().toString());
                map.put("type", map_type.get("id").toString());
                map.put("weighingTime", time);
                if(batch_number_layout.getVisibility() == View.VISIBLE){
                    map.put("batchNo", batch_number_et.getText().toString());
                }
                if (layout.getVisibility()==View.VISIBLE){
                    map.put("quarantineNo", quaratineCode);
                    map.put("price", inGatePrice);
                    map.put("num", inGateTotal);
                    map.put("quarantineStaff", quarantineStaff);
                }
                CommonAPI.saveFinishedFactory("reweewqsdw", map, new DialogCallback<LzyResponse<Object>>(mContext, true) {
                    @Override
                    public void onSuccess(LzyResponse<Object> response, Call call, okhttp3.Response response1) {
                        // Only a successful save updates the stored batch number and type id,
                        // which the next opening of this screen uses to prefill the batch and
                        // preselect the type. The batch text is stored even when its field was
                        // hidden.
                        SharedPreferencesUtil.getInstance(mContext).putString("p_batchNo", batch_number_et.getText().toString());
                        SharedPreferencesUtil.getInstance(mContext).putString("typeId",map_type.get("id").toString());
                        View view = getLayoutInflater().inflate(R.layout.dialog_tip, null);
                        TextView tv_content = view.findViewById(R.id.tv_content);
                        tv_content.setText("管理号" + cattle.businessCode + "入库成功");
                        view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                backToMain();
                            }
                        });
                        view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                        // Touches outside the dialog do not close it. tv_left calls backToMain,
                        // and tv_right finishes this screen, returning to the screen that opened
                        // it.
                        Dialog dialog = new AlertDialog.Builder(ProcessingPlantWeighActivity.this).setView(view).create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
        });
        getData();
    }
    private void getData() {
        // Loads the weighing types; an empty list leaves DISEASE_LIST null and no type selected.
        CommonAPI.saveFinishedFactoryType("twer", new DialogCallback<LzyResponse<List<Map<String, Object>>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<Map<String, Object>>> response, Call call, okhttp3.Response response1) {
                lists = response.info;
                if (lists.size() > 0) {
                    DISEASE_LIST = new CharSequence[lists.size()];
                    // Preselects the row whose id equals the type id saved by the last submit.
                    // When no row matches, selectedDisease is left unchanged, which is -1 on a
                    // freshly opened screen.
                    String typeId = SharedPreferencesUtil.getInstance(mContext).getString("typeId");
                    for (int i = 0; i < lists.size(); i++) {
                        Map<String, Object> map = lists.get(i);
                        DISEASE_LIST[i] = map.get("name").toString();
                        if (map.get("id").toString().equals(typeId)) {
                            selectedDisease = i;
                            type_tv.setText(map.get("name").toString());
                            // Restoring the saved type shows the same section as picking it.
                            if (map.get("id").toString().equals("01")) {
                                batch_number_layout.setVisibility(View.VISIBLE);
                            }else {
                                batch_number_layout.setVisibility( View.GONE);
                            }
                            layout.setVisibility(map.get("id").toString().equals("00") ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("加工厂称重");
        actionBar.setIcon(R.drawable.ad_icon_back);
        super.setupActionBar();
    }
}
