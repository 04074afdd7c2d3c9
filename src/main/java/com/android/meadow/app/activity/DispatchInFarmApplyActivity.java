/*
 * Lets a user apply for an in-farm cattle dispatch, sending either every available head or a typed
 * count. onCreate reads userId from the intent and starts getUserInfo, whose success callback
 * stores the profile in userQRCode and fills the labels through initData on the UI thread.
 * Pressing the apply button does nothing until that profile is present; it then runs
 * inputCattleCount, and if that passes, ApplyAction asks for confirmation and posts the request
 * with DispatchAPI.InsideApply. After a success toast it returns to the main screen. The switch
 * decides both which count is sent and whether the count entry row is visible.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.meadow.api.DispatchAPI;
import com.android.meadow.api.UserAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.UserQRCode;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class DispatchInFarmApplyActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView name_tv, post_tv, owner_tv, phone_tv, total_tv, tv_line;
    private EditText cattle_count_et;
    private Switch switch_turnover_cattle;
    private RelativeLayout layout_turnover_cattle;
    /**
     * Server profile of the user; null until getUserInfo succeeds, and both validation and
     * ApplyAction read its available head count.
     */
    private UserQRCode userQRCode;
    /**
     * Taken from the launching intent and reused as the applicant id in InsideApply.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_infarm_apply);
        setupActionBar();
        userId = getIntent().getStringExtra("userId");
        getUserInfo(userId);
        name_tv = (TextView) findViewById(R.id.name_tv);
        post_tv = (TextView) findViewById(R.id.post_tv);
        owner_tv = (TextView) findViewById(R.id.owner_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        total_tv = (TextView) findViewById(R.id.total_tv);
        cattle_count_et = (EditText) findViewById(R.id.cattle_count_et);
        tv_line = (TextView) findViewById(R.id.tv_line);
        switch_turnover_cattle = (Switch) findViewById(R.id.swich_turnover_cattle);
        layout_turnover_cattle = (RelativeLayout) findViewById(R.id.layout_turnover_cattle);
        // With the switch on, every available head is sent, so the separator and count entry row
        // are hidden; turning it off shows them again for a manual count.
        switch_turnover_cattle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_line.setVisibility(View.GONE);
                    layout_turnover_cattle.setVisibility(View.GONE);
                } else {
                    tv_line.setVisibility(View.VISIBLE);
                    layout_turnover_cattle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getUserInfo(String userId) {
        UserAPI.userQRCode(DispatchInFarmApplyActivity.this, userId, new DialogCallback<LzyResponse<UserQRCode>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<UserQRCode> userLyzResponse, Call call, Response response) {
                userQRCode = userLyzResponse.info;
                // initData writes to views, so it is posted to the UI thread instead of running
                // inside the network callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }
        });
    }

    private void ApplyAction() {
        int finalNum;
        int istransferall;
        // istransferall tells the server whether this is a whole transfer (1) or a partial one
        // (0). Example: with 12 available, switch on sends 12 and 1, while switch off with 5 typed
        // sends 5 and 0. Each variable is assigned exactly once in either branch, so the dialog
        // listener below can capture them.
        if (switch_turnover_cattle.isChecked()) {
            istransferall = 1;
            finalNum =  userQRCode.getAvailablenum();
        } else {
            istransferall = 0;
            finalNum = Integer.valueOf(cattle_count_et.getText().toString());
        }
        new AlertDialog.Builder(mContext)
                .setTitle("是否确定提交申请？")
                .setMessage("移交牛数：" + finalNum)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms; the cancel button dismisses the
                        // dialog with no request.
                        DispatchAPI.InsideApply(DispatchInFarmApplyActivity.this, finalNum, userId, istransferall, new DialogCallback<LzyResponse<String>>(DispatchInFarmApplyActivity.this, true) {
                            @Override
                            public void onSuccess(LzyResponse<String> stringLzyResponse, Call call, Response response) {
                                // As in getUserInfo, the UI work goes through runOnUiThread, and
                                // the toast is shown before leaving for the main screen.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(DispatchInFarmApplyActivity.this, "提交成功！");
                                        backToMain();
                                    }
                                });
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * The total shown here is the same getAvailablenum value that caps the manual count and is
     * sent when the switch is on.
     */
    private void initData() {
        name_tv.setText(userQRCode.getName());
        post_tv.setText(userQRCode.getPosition());
        owner_tv.setText(userQRCode.getFarmname());
        phone_tv.setText(userQRCode.getPhone());
        total_tv.setText(String.valueOf(userQRCode.getAvailablenum()));// 总头数

    }

    /**
     * Only the apply button has behaviour; any other view falls through to the default case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_btn:
                // The profile may still be loading; returning here keeps validation and
                // ApplyAction from reading a null userQRCode.
                if (userQRCode == null) {
                    return;
                } else {
                    if (inputCattleCount()) {
                        ApplyAction();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Validation only applies to the manual count. With the switch on, the input is ignored and
     * this always passes. The typed count must not exceed getAvailablenum().
     */
    private boolean inputCattleCount() {
        String inputCount = cattle_count_et.getText().toString();
        if (!switch_turnover_cattle.isChecked()) {
            if (inputCount.length() < 1) {
                ToastUtil.show(this, "请输入牛数目");
                return false;
            } else if (userQRCode.getAvailablenum() < Integer.valueOf(inputCount)) {
                ToastUtil.show(this, "输入牛数目过多");
                return false;
            } else
                return true;
        }
        return true;
    }

    /**
     * Enables the home button and sets the back icon and title before handing over to the base
     * class.
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("场内调度申请");
        super.setupActionBar();
    }
}
