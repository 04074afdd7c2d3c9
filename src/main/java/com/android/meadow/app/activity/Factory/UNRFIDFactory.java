/*
 * Runs the screen for weighing purchased cattle at a processing factory when the animal has no
 * RFID tag, and uploads one animal per submit. The user picks breed, sex, delegation type and
 * weighing type from single-choice dialogs, then types age, weight, batch number and quarantine
 * details. onCreate binds the views, wires the four pickers and the submit button, and starts two
 * requests: one puts a management code into businesscode_tv, the other loads weighing types into
 * lists and DISEASE_LIST. The selected* index fields are shared by the dialogs and the submit
 * handler; after a successful save the batch number is stored, a tip dialog appears, the counter
 * grows and reloadView asks for a new code.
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

import com.android.meadow.api.CattleApi;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.SharedPreferencesUtil;
import com.android.meadow.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UNRFIDFactory extends
        AppBaseActivity {
    private TextView breedText, sex_tv, typeText, cattle_count_tv, businesscode_tv, weipai;
    private EditText age_et, batch_number_et, weigh_et, et_quarantine_certificate_no,
            et_enter_arena_price, et_thread_number, et_person_info;
    /**
     * Number of successful saves in this activity instance. It starts at 0 in onCreate, only the
     * submit success callback increments it, and reloadView shows it.
     */
    private int cattleCount;
    /**
     * Display names of the weighing types, built by getData in the same order as lists, so one
     * index addresses both. It stays null until that request succeeds with a non-empty list.
     */
    private CharSequence[] DISEASE_LIST;
    /**
     * Read once when the activity object is created. The submit handler casts the chosen entry to
     * Dictionary to send its id, so entries are expected to be Dictionary objects.
     */
    private CharSequence[] COW_BREED = DictionaryHelper.get().getBreeds();
    /**
     * Index 0 is sent as gender "00" and index 1 as "01".
     */
    private CharSequence[] COW_SEX = {
            "公牛", "母牛"
    };
    /**
     * The chosen index itself, 0 or 1, is sent as "delegate", not the text.
     */
    private CharSequence[] WEI_PAI = {
            "外购牛", "委托加工"
    };
    /**
     * -1 means nothing chosen yet. Each picker writes its index only when its positive button is
     * pressed, and submit refuses to send while any of them is -1.
     */
    private int selectedDisease = -1, selectedBreed = -1, selectedSex = -1, selectedWeipai = -1;
    /**
     * Raw weighing-type records from getData. Each map is read for "name" (display) and "id"; id
     * "01" is the only type that requires and sends a batch number.
     */
    private List<Map<String, Object>> lists;
    /**
     * Visible only while the chosen weighing type has id "01"; the weighing-type picker toggles
     * it.
     */
    private LinearLayout batch_number_layout;


    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_unrfid_factory);
        breedText = (TextView) findViewById(R.id.breedText);
        sex_tv = (TextView) findViewById(R.id.sex_tv);
        weipai = (TextView) findViewById(R.id.weipai);
        age_et = (EditText) findViewById(R.id.age_et);
        batch_number_et = (EditText) findViewById(R.id.batch_number_et);
        weigh_et = (EditText) findViewById(R.id.weigh_et);

        et_quarantine_certificate_no = (EditText) findViewById(R.id.et_quarantine_certificate_no);
        et_enter_arena_price = (EditText) findViewById(R.id.et_enter_arena_price);
        et_thread_number = (EditText) findViewById(R.id.et_thread_number);
        et_person_info = (EditText) findViewById(R.id.et_person_info);

        cattle_count_tv = (TextView) findViewById(R.id.cattle_count_tv);
        businesscode_tv = (TextView) findViewById(R.id.businesscode_tv);
        typeText = (TextView) findViewById(R.id.typeText);

        // Each new activity instance starts its upload count from zero.
        cattleCount = 0;
        cattle_count_tv.setText("当前上传:" + cattleCount + "头");

        batch_number_layout = (LinearLayout) findViewById(R.id.batch_number_layout);
        // Prefilled with the batch number saved after the last successful upload, so animals in
        // one batch need it typed only once.
        batch_number_et.setText(SharedPreferencesUtil.getInstance(mContext).getString("u_batchNo"));
        findViewById(R.id.breedLayout).setOnClickListener(
                new View.OnClickListener() {
                    // Reset from selectedBreed each time the dialog opens. Only the positive
                    // button copies it into selectedBreed.
                    private int temp_Select = selectedBreed;

                    @Override
                    public void onClick(
                            View view) {
                        // The breed list is fixed for the life of the activity; if it came back
                        // empty, no dialog is opened and a toast reports the failure.
                        if (COW_BREED == null || COW_BREED.length == 0) {
                            ToastUtil.show(mContext, "获取品种失败");
                            return;
                        }
                        // Resetting from selectedBreed stops a choice that was tapped and then
                        // cancelled from being applied on a later OK.
                        temp_Select = selectedBreed;
                        new AlertDialog.Builder(UNRFIDFactory.this)
                                .setTitle("请选择牛品种").setIcon(android.R.drawable.ic_menu_more)
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Cancel leaves selectedBreed alone; OK with no item
                                                // tapped copies the old value back, which may still
                                                // be -1, so the label is left unchanged.
                                                selectedBreed = temp_Select;

                                                if (selectedBreed == -1) {
                                                    return;
                                                }
                                                breedText.setText(COW_BREED[selectedBreed]);
                                            }
                                        }).setSingleChoiceItems(COW_BREED, selectedBreed,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        temp_Select = which;
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
                    }
                });

        // Same temporary-choice pattern as the breed picker. There is no emptiness check because
        // WEI_PAI is a fixed two-item array.
        findViewById(R.id.weipai_layout).setOnClickListener(new View.OnClickListener() {
            private int tempWeipai = selectedWeipai;

            @Override
            public void onClick(View v) {
                // Reset so that only taps made in this dialog opening count.
                tempWeipai = selectedWeipai;
                new AlertDialog.Builder(UNRFIDFactory.this)
                        .setTitle("请选择委派类型").setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        selectedWeipai = tempWeipai;
                                        if (selectedWeipai == -1) {
                                            return;
                                        }
                                        weipai.setText(WEI_PAI[selectedWeipai]);
                                    }
                                }).setSingleChoiceItems(WEI_PAI, selectedWeipai,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tempWeipai = which;
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        });

        // Sex picker, using the same pattern: tapped items change only tempSelect_sex, and OK
        // commits it.
        findViewById(R.id.sex_layout).setOnClickListener(
                new View.OnClickListener() {
                    private int tempSelect_sex = selectedSex;

                    @Override
                    public void onClick(
                            View view) {
                        // Reset so that only taps made in this dialog opening count.
                        tempSelect_sex = selectedSex;
                        new AlertDialog.Builder(UNRFIDFactory.this)
                                .setTitle("请选择性别").setIcon(android.R.drawable.ic_menu_more)
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                selectedSex = tempSelect_sex;
                                                if (selectedSex == -1) {
                                                    return;
                                                }
                                                sex_tv.setText(COW_SEX[selectedSex]);
                                            }
                                        }).setSingleChoiceItems(COW_SEX, selectedSex,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        tempSelect_sex = which;
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
                    }
                });
        // Checks the form in a fixed order and stops at the first problem with a toast, so the
        // request is sent only when every check passes.
        findViewById(R.id.missing_rfid_succeed_btn_back2scan)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code is empty until getCattalBusinessCode succeeds, and again after
                        // reloadView clears it while a new one is being fetched.
                        if (businesscode_tv.getText().toString().length() < 1) {
                            ToastUtil.show(mContext, "获取数据异常");
                            return;
                        }
                        if (selectedWeipai == -1) {
                            ToastUtil.show(mContext, "请选择委派类型");
                            return;
                        }
                        if (selectedSex == -1) {
                            ToastUtil.show(mContext, "请选择性别");
                            return;
                        }
                        if (selectedBreed == -1) {
                            ToastUtil.show(mContext, "请选择品种");
                            return;
                        }
                        // Age and weight are only checked for being non-empty; they are sent as
                        // typed strings, without parsing.
                        if (age_et.getText().toString().length() < 1) {
                            ToastUtil.show(mContext, "请输入月龄");
                            return;
                        }
                        if (weigh_et.getText().toString().length() < 1) {
                            ToastUtil.show(mContext, "请输入体重");
                            return;
                        }
                        // No weighing type can be chosen until getData has filled DISEASE_LIST.
                        if (selectedDisease == -1) {
                            ToastUtil.show(mContext, "请选择称重类型");
                            return;
                        }
                        // selectedDisease indexes lists directly because DISEASE_LIST was built
                        // from lists in the same order.
                        Map<String, Object> item = lists.get(selectedDisease);
                        // A batch number is mandatory only for weighing type "01".
                        if (item.get("id").toString().equals("01")) {
                            if (batch_number_et.getText().toString().length() < 1) {
                                ToastUtil.show(mContext, "请输入批次号");
                                return;
                            }
                        }
                        // For any type, a non-empty batch number must be exactly 9 characters:
                        // "12345678" (8) is rejected, while an empty field passes for types other
                        // than "01".
                        if (batch_number_et.getText().toString().length() > 0 && batch_number_et.getText().toString().length() != 9) {
                            ToastUtil.show(mContext, "批次号为9位");
                            return;
                        }
                        // These four fields are trimmed before they are checked and sent; age,
                        // weight and batch number are sent untrimmed.
                        String quarantineCertificateNo = et_quarantine_certificate_no.getText().toString().trim();
                        if (ObjectUtils.isEmpty(quarantineCertificateNo)) {
                            ToastUtils.showShort("请输入检疫证号");
                            return;
                        }
                        String enterArenaPrice = et_enter_arena_price.getText().toString().trim();
                        if (ObjectUtils.isEmpty(enterArenaPrice)) {
                            ToastUtils.showShort("请输入进场单价");
                            return;
                        }
                        String threadNumber = et_thread_number.getText().toString().trim();
                        if (ObjectUtils.isEmpty(threadNumber)) {
                            ToastUtils.showShort("请输入进场头数");
                            return;
                        }
                        String personInfo = et_person_info.getText().toString().trim();
                        if (ObjectUtils.isEmpty(personInfo)) {
                            ToastUtils.showShort("请输入检疫人员信息");
                            return;
                        }
                        Map<String, Object> request = new HashMap<String, Object>();
                        request.put("businessCode", businesscode_tv.getText().toString());
                        // The breed is sent as its dictionary id, not its display text.
                        request.put("breed", ((Dictionary) COW_BREED[selectedBreed]).getId());
                        // "公牛" at index 0 becomes "00"; "母牛" at index 1 becomes "01".
                        request.put("gender", selectedSex == 0 ? "00" : "01");
                        request.put("visualMonthAge", age_et.getText().toString());
                        request.put("weightOnBirth", weigh_et.getText().toString());
                        request.put("weighingType", item.get("id").toString());
                        // For other types batchNo is left out of the request, even if the hidden
                        // field still holds text.
                        if (item.get("id").toString().equals("01"))
                            request.put("batchNo", batch_number_et.getText().toString());
                        request.put("quarantineNo", quarantineCertificateNo);
                        request.put("price", enterArenaPrice);
                        request.put("num", threadNumber);
                        request.put("quarantineStaff", personInfo);
                        request.put("delegate", selectedWeipai);

                        // The request depends on every field above, so a change to the form needs
                        // a matching key here.
                        CattleApi.saveCattleByFinishedFactory("saveCattleByFinishedFactory", request, new DialogCallback<LzyResponse<String>>(mContext, true) {
                            @Override
                            public void onSuccess(LzyResponse<String> stringLzyResponse, Call call, Response response) {
                                // Stores the batch number field as it stands, even when empty, so
                                // it becomes the prefill for the next animal and the next visit.
                                SharedPreferencesUtil.getInstance(mContext).putString("u_batchNo", batch_number_et.getText().toString());
                                View view = getLayoutInflater().inflate(R.layout.dialog_tip, null);
                                TextView contentTV = (TextView) view.findViewById(R.id.tv_content);
                                // Shows the code that was just saved; it is read before reloadView
                                // below clears the field.
                                contentTV.setText("管理号" + businesscode_tv.getText().toString() + "入库成功");
                                view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The left button leaves through backToMain.
                                        backToMain();
                                    }
                                });
                                view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The right button only finishes this activity.
                                        finish();
                                    }
                                });
                                Dialog dialog = new AlertDialog.Builder(UNRFIDFactory.this).setView(view).create();
                                dialog.show();
                                // Taps outside the dialog do not close it, so the user picks one
                                // of its two buttons.
                                dialog.setCanceledOnTouchOutside(false);
                                // The counter and form reset run right after the dialog is shown,
                                // so a new code is already being fetched while the tip is on
                                // screen.
                                cattleCount++;
                                reloadView();
                            }

                        });
                    }
                });

        // Weighing-type picker; its OK also shows or hides the batch number row for the chosen
        // type.
        findViewById(R.id.typeLayout).setOnClickListener(new View.OnClickListener() {
            private int tempSelect = selectedDisease;

            @Override
            public void onClick(View view) {
                // Reset so that only taps made in this dialog opening count.
                tempSelect = selectedDisease;
                new AlertDialog.Builder(UNRFIDFactory.this)
                        .setTitle("请选择称重类型").setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        selectedDisease = tempSelect;
                                        if (selectedDisease == -1) {
                                            return;
                                        }
                                        typeText.setText(DISEASE_LIST[selectedDisease]);
                                        // lists is read at the same index as DISEASE_LIST to get
                                        // the type id.
                                        Map<String, Object> item = lists.get(selectedDisease);
                                        // Only type "01" shows the batch row; hiding it keeps any
                                        // typed text, which submit still checks for length.
                                        if (item.get("id").toString().equals("01")) {
                                            batch_number_layout.setVisibility(View.VISIBLE);
                                        } else {
                                            batch_number_layout.setVisibility(View.GONE);
                                        }
                                    }
                                }).setSingleChoiceItems(DISEASE_LIST, selectedDisease,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                tempSelect = which;
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        });
        // Both requests start independently after the listeners are set; submit stays blocked
        // until the code has arrived and a loaded weighing type has been chosen.
        getCattalBusinessCode();
        getData();
    }

    /**
     * Prepares for the next animal: it clears the weight and the used management code, keeps every
     * other field, and requests a new management code.
     */
    private void reloadView() {
        weigh_et.setText("");
        businesscode_tv.setText("");
        getCattalBusinessCode();
        // cattleCount was incremented before this call, so the label already includes the animal
        // just saved.
        cattle_count_tv.setText("当前上传:" + cattleCount + "头");
    }

    /**
     * Requests a fresh management code for an untagged animal and puts the response's info string
     * into businesscode_tv. onCreate calls it once and reloadView calls it after each save.
     */
    private void getCattalBusinessCode() {
        CattleApi.getCattleManageCodeNoRfid("getCattleManageCodeNoRfid", new DialogCallback<LzyResponse<String>>(this, 1) {
            @Override
            public void onSuccess(LzyResponse<String> response, Call call, Response response2) {
                businesscode_tv.setText(response.info);
            }
        });
    }


    /**
     * Sets the home button, title and icon on the action bar before passing on to the base class;
     * onCreate calls it before setContentView.
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("外购牛加工厂称重");
        actionBar.setIcon(R.drawable.ad_icon_back);
        super.setupActionBar();
    }

    /**
     * Loads the weighing types, keeps the raw records in lists, and builds DISEASE_LIST from each
     * record's "name" at the same index.
     */
    private void getData() {
        CommonAPI.getWaiGouFactoryType("twer", new DialogCallback<LzyResponse<List<Map<String, Object>>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<Map<String, Object>>> listLzyResponse, Call call, Response response) {
                lists = listLzyResponse.info;
                // For an empty result lists is still replaced, but DISEASE_LIST keeps its earlier
                // value.
                if (lists.size() > 0) {
                    DISEASE_LIST = new CharSequence[lists.size()];
                    for (int i = 0; i < lists.size(); i++) {
                        Map<String, Object> item = lists.get(i);
                        DISEASE_LIST[i] = item.get("name").toString();
                    }
                }
            }
        });
    }
}
