/*
 * Runs a two-step password reset. The SMS button checks the phone number, requests a code and
 * keeps the returned msgId in a field. The confirm button checks the form locally and sends the
 * phone, code, new password and that msgId. The msgId field is the only state shared between the
 * two clicks, so confirming is refused until a send has returned an id. Both requests go through
 * DialogCallback, and a successful reset closes the screen.
 */
package com.android.meadow.user;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.api.UserAPI;
import com.android.meadow.app.R;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Forgotten password, opened from the login screen: an SMS code is sent to the phone number, and
 * the code, the message id it came with and the new password reset the password.
 */
public class ChangePasswordActivity extends BaseActivity {
    private EditText phoneText;
    private EditText codeText;
    private EditText passwordText;
    private EditText passwordAgainText;
    private Button smsButton;
    private Button confirmButton;
    /**
     * The id of the last SMS sent, returned with it as "msgId"; empty until a code has been sent.
     */
    private String msgId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        phoneText = (EditText) findViewById(R.id.change_password_phone);
        codeText = (EditText) findViewById(R.id.change_password_code);
        passwordText = (EditText) findViewById(R.id.change_password_new);
        passwordAgainText = (EditText) findViewById(R.id.change_password_again);

        smsButton = (Button) findViewById(R.id.change_password_sms_btn);
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneText.getText().toString().trim();
                // Only the length is checked: exactly 11 characters after trimming, so "138 0000
                // 0000" (13 characters) is rejected, while any 11 characters pass.
                if (phone.length() != 11) {
                    ToastUtil.show(mContext, "请输入正确的手机号");
                    return;
                }
                CommonAPI.getSmsCode(ChangePasswordActivity.this, phone,
                        new DialogCallback<LzyResponse<Map<String, Object>>>(ChangePasswordActivity.this, true) {
                            @Override
                            public void onSuccess(LzyResponse<Map<String, Object>> response, Call call, Response rawResponse) {
                                // A reply without info or msgId keeps whatever msgId was stored
                                // before, and the toast still appears.
                                if (response.info != null && response.info.get("msgId") != null) {
                                    msgId = String.valueOf(response.info.get("msgId"));
                                }
                                ToastUtil.show(mContext, "验证码已发送");
                            }
                        });
            }
        });

        confirmButton = (Button) findViewById(R.id.change_password_confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneText.getText().toString().trim();
                String code = codeText.getText().toString().trim();
                // The password is not trimmed, so leading or trailing spaces are part of it and
                // must also appear in the repeated entry.
                String password = passwordText.getText().toString();
                if (phone.length() != 11) {
                    ToastUtil.show(mContext, "请输入正确的手机号");
                    return;
                }
                // Blocks the reset until a code request in this screen instance has returned an
                // id.
                if (TextUtils.isEmpty(msgId)) {
                    ToastUtil.show(mContext, "请先获取验证码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(mContext, "请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(mContext, "请输入新密码");
                    return;
                }
                // Exact, untrimmed comparison; the case where both fields are empty is already
                // excluded by the check above.
                if (!password.equals(passwordAgainText.getText().toString())) {
                    ToastUtil.show(mContext, "两次输入的密码不一致");
                    return;
                }
                UserAPI.updatePwd(ChangePasswordActivity.this, phone, code, password, msgId,
                        new DialogCallback<LzyResponse<String>>(ChangePasswordActivity.this, true) {
                            @Override
                            public void onSuccess(LzyResponse<String> response, Call call, Response rawResponse) {
                                ToastUtil.show(mContext, "密码修改成功，请重新登录");
                                finish();
                            }
                        });
            }
        });

        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated gives an empty options menu, leaving the home icon
        // as the only action.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon enabled in setupActionBar acts as back; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        // Requires a theme with an action bar; without one getActionBar returns null.
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("修改密码");
        super.setupActionBar();
    }
}
