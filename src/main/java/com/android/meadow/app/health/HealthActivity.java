/*
 * Form for a health-care entry. The user picks one care method from the dictionary list and may
 * type a remark. They can then go on to scan specific cattle (save) or submit at once for all
 * their cattle (allSave). The HealthCareRecord arrives in the "HEALTHCARE_RECORD" extra or starts
 * new. The chosen method is written into it only when the picker is confirmed. collectData copies
 * the remark and stores the record under "HEALTH_CARE" through SysUtils, and the confirm list
 * screen later reads it from there to send.
 */
package com.android.meadow.app.health;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.SysUtils;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HealthActivity extends AppBaseActivity {

    private TextView causeText;
    private View medicineCategoryLayout;
    private EditText comment;
    private Button save;
    private Button allSave;
    /**
     * Typed as CharSequence so it can feed setSingleChoiceItems directly. Each element is cast
     * back to Dictionary when its name is needed.
     */
    private CharSequence[] HEALTHCARE_METHODS;

    /**
     * Index into HEALTHCARE_METHODS. Because it starts at 0, the picker opens with the first item
     * checked before any choice is made.
     */
    private int selectedMethod = 0;
    private HealthCareRecord healthCareRecord;

    /**
     * The dictionary is read when the activity object is created, before onCreate runs.
     */
    public HealthActivity() {
        HEALTHCARE_METHODS = DictionaryHelper.get().getHealthCareMethods();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_add);
        setupActionBar();

        causeText = (TextView) findViewById(R.id.health_add_text_medicine_category);

        comment = (EditText) findViewById(R.id.health_add_edit_comment);
        // The remark is capped at 50 characters as it is typed.
        comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        medicineCategoryLayout = findViewById(R.id.health_add_layout_medicine_category);
        medicineCategoryLayout.setOnClickListener(new View.OnClickListener() {
            // Holds the radio choice until 确定 is pressed, so 取消 leaves selectedMethod and the
            // record unchanged. Each opening resets it to selectedMethod.
            private int tempSelect = 0;

            @Override
            public void onClick(View v) {
                // Each time the picker opens, it starts from the last confirmed choice, not from
                // an item that was tapped and then cancelled.
                tempSelect = selectedMethod;

                AlertDialog dialog = new AlertDialog.Builder(HealthActivity.this)
                        .setTitle("请选择保健项")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Only 确定 commits the choice. The record's methods are
                                        // replaced by a one-element list, so picking item 2 gives
                                        // methods = [item 2], and the label shows its name.
                                        selectedMethod = tempSelect;
                                        Dictionary picked = (Dictionary) HEALTHCARE_METHODS[selectedMethod];
                                        causeText.setText(picked.getName());
                                        List<Dictionary> methods = new ArrayList<>();
                                        methods.add(picked);
                                        healthCareRecord.setMethods(methods);
                                    }
                                })
                        .setSingleChoiceItems(HEALTHCARE_METHODS, selectedMethod,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        tempSelect = which;
                                    }
                                })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                dialog.show();
            }
        });

        save = (Button) findViewById(R.id.btn_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check goes by the label text. Until the picker's 确定 sets a method name, a
                // label reading 请选择 blocks moving on and shows a toast instead.
                if ("请选择".equals(causeText.getText().toString().trim())) {

                    causeText.clearFocus();
                    causeText.requestFocus();

                    ToastUtil.show(mContext, "请选择保健项！");
                } else {
                    // collectData runs before the scan screen starts, so the record stored under
                    // "HEALTH_CARE" already has the current remark when later screens read it.
                    Intent intent = new Intent(HealthActivity.this, HealthRFIDScanActivity.class);
                    collectData();
                    startActivity(intent);
                }
            }
        });

        allSave = (Button) findViewById(R.id.btn_all_save);
        allSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("请选择".equals(causeText.getText().toString().trim())) {

                    causeText.clearFocus();
                    causeText.requestFocus();

                    ToastUtil.show(mContext, "请选择保健项！");
                } else {
                    //提示
                    AlertDialog dialogAll = new AlertDialog.Builder(HealthActivity.this)
                            .setTitle("全部保健")
                            .setIcon(android.R.drawable.ic_menu_more)
                            .setMessage("确认是否保健名下所有牛？")
                            .setPositiveButton("是",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // This path stores the record and then sends it
                                            // straight to the server. It uses an empty cattles
                                            // list instead of scanned RFIDs.
                                            collectData();

                                            ArrayList<String> cattles = new ArrayList<>();
                                            healthCareRecord.setCattles(cattles);

                                            CattleApi.cattleApiCattleSaveHealthCare(HealthActivity.this, healthCareRecord, new DialogCallback<LzyResponse<String>>(HealthActivity.this, true) {
                                                @Override
                                                public void onSuccess(LzyResponse<String> loginResponseLzyResponse, Call call, Response response) {
                                                    // Only a successful response moves on. It opens the
                                                    // finish screen and closes this form so Back does
                                                    // not return to it.
                                                    HealthActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Intent intent = new Intent(HealthActivity.this, HealthFinishActivity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    });

                                                }
                                            });
                                        }
                                    })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    dialogAll.show();
                }
            }
        });

        // Click listeners cannot fire until onCreate returns, so healthCareRecord is set by the
        // time the picker or the buttons use it.
        healthCareRecord = (HealthCareRecord) this.getIntent().getSerializableExtra("HEALTHCARE_RECORD");

        if (healthCareRecord == null) {
            healthCareRecord = new HealthCareRecord();
        } else {
            // Only the remark is put back into the form. The method label and selectedMethod keep
            // their defaults.
            refill();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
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
     * The old stored record is removed and then replaced by this one, with the remark taken from
     * the edit box at this moment.
     */
    private void collectData() {
        SysUtils.deleteObj("HEALTH_CARE");
        healthCareRecord.setRemark(comment.getText().toString());
        SysUtils.saveObj("HEALTH_CARE", healthCareRecord);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("保健");
        super.setupActionBar();
    }

    private void refill() {
        comment.setText(healthCareRecord.getRemark());
    }

    /**
     * Linear search by id that returns the name of the first match, or "" when nothing matches.
     */
    private String findDictionaryItem(String id, CharSequence[] list) {
        String item = "";
        for (int i = 0; i < list.length; i++) {
            if (id.equals(((Dictionary) list[i]).getId())) {
                item = ((Dictionary) list[i]).getName();
                break;
            }
        }
        return item;
    }
}
