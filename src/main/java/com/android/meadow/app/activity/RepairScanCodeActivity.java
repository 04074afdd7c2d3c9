/*
 * Scans ear tags and turns a scanned RFID, or a management code typed on
 * RepairEnterBusinessCodeActivity, into a server lookup whose result opens
 * PatchRegisterCattleActivity. Scans arrive through onScanSuccess and typed codes through
 * onActivityResult under request code 12, and both go to getCattleCode. With the "patch_register"
 * extra, the footer stays visible and its end button confirms before posting EvenSuccess and
 * closing. Meanwhile addCount counts each RegistrationEven into total and total_tv.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.Event.RegistrationEven;
import com.android.meadow.app.R;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫描耳标。点左上角返回
 */
public class RepairScanCodeActivity extends ScanBaseActivity {
    private DetailCattle detailCattle;

    /**
     * Reader connection changes need no handling on this screen.
     */
    @Override
    protected void onConnected() {
    }

    @Override
    protected void onDisconnected() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        detailCattle = new DetailCattle();
        // Defaults to false; only patch-register mode keeps the footer with the end button.
        isPatchRegister = getIntent().getBooleanExtra("patch_register", false);
        if (!isPatchRegister) {
            findViewById(R.id.foot_layout).setVisibility(View.GONE);
            setupActionBar();
        } else {
            // 结束录入
            findViewById(R.id.end_btn).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With nothing registered yet the screen just closes; otherwise the
                            // user confirms after seeing the current total.
                            if (total > 0) {
                                AlertDialog dialog = new AlertDialog.Builder(mContext)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle("是否确定要结束补登牛？")
                                        .setMessage("当前已补登牛数：" + total + "头")
                                        .setNegativeButton("取消",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                    }
                                                })
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // EvenSuccess is posted before finish so EventBus
                                                        // subscribers receive it.
                                                        EventBus.getDefault().post(new EvenSuccess("提交成功"));

                                                        finish();

                                                    }
                                                })
                                        .create();
                                dialog.show();
                                // Touches outside cannot dismiss the dialog, so the user must
                                // press one of its buttons.
                                dialog.setCanceledOnTouchOutside(false);
                            } else {
                                finish();
                            }
                        }

                    });
        }

    }

    @Override
    protected void onScanSuccess(String codes) {

        // An empty scan stops here before any lookup.
        if (codes.length() < 1) {
            return;
        }
        // Traced cases: "A" has no comma and is looked up as is. ",A" loses its first character
        // and "A" is looked up. ",A,B" becomes "A,B", which still has a comma, so the user is
        // asked to rescan. "A,B" becomes ",B" and is rejected the same way.
        if (codes.contains(",")) {
            codes = codes.substring(1, codes.length());
        } else {
            // Scanned codes are looked up as RFID, which enables the offline fallback in onError.
            getCattleCode(codes, null, true);
            return;
        }
        if (codes.contains(",")) {
            ToastUtil.show(mContext, "扫描到多个耳标请重新扫描");
            return;
        } else {
            getCattleCode(codes, null, true);
            return;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 is the manual-entry screen. data is null when that screen closes without
        // setResult, for example on back press, so nothing happens then.
        if (requestCode == 12 && data != null) {
            String businessCode = data.getStringExtra("breeder_item");
            if (!TextUtils.isEmpty(businessCode)) {
                // Typed codes are looked up with isRfid false, so a network failure opens no
                // registration screen.
                getCattleCode(null, businessCode, false);
            }

        }
    }

    private void getCattleCode(String rfid, String businessCode, boolean isRfid) {
        // Exactly one of rfid and businessCode is non-null, matching how the two callers invoke
        // this method.
        CattleApi.cattleApiBusinessCodeOrRfid("cattleApiBusinessCodeOrRfid", rfid, businessCode, new DialogCallback<LzyResponse<Map<String, String>>>(this, 1) {
            @Override
            public void onSuccess(LzyResponse<Map<String, String>> response, Call call, Response response2) {
                // The reply map supplies both identifiers under "rfid" and "manageCode", which
                // become the RFID_CODE and BUSINESS_CODE extras.
                Map<String, String> result = response.info;
                Intent intent = new Intent(RepairScanCodeActivity.this, PatchRegisterCattleActivity.class);
                intent.putExtra("RFID_CODE", result.get("rfid"));
                intent.putExtra("BUSINESS_CODE", result.get("manageCode"));
                startActivity(intent);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Connection, timeout and unknown-host failures are treated as offline. An RFID
                // scan still opens registration with the scanned rfid and the business code "1",
                // while a typed code gets no handling beyond super.onError.
                if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                    if (isRfid) {
                        Intent intent = new Intent(RepairScanCodeActivity.this, PatchRegisterCattleActivity.class);
                        intent.putExtra("RFID_CODE", rfid);
                        intent.putExtra("BUSINESS_CODE", "1");
                        startActivity(intent);
                    }
                } else {
                    // Any other error that carries a message is shown in a dialog the user must
                    // acknowledge with OK.
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {

                            AlertDialog netCheckDialog = new AlertDialog.Builder(mContext)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("提示")
                                    .setMessage(e.getMessage())
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .create();
                            netCheckDialog.show();
                            netCheckDialog.setCanceledOnTouchOutside(false);
                        }

                    }
                }

            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item opens manual entry of a management code, answered under request code 12.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        menu.findItem(R.id.menu_next).setIcon(R.drawable.icon_business_code);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_next) {
            // 12 must match the requestCode checked in onActivityResult.
            startActivityForResult(new Intent(this, RepairEnterBusinessCodeActivity.class), 12);
        }
        return true;
    }

    private AlertDialog dialog = null;

    @Override
    protected void onMultiScanned() {
        super.onMultiScanned();

    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("扫描牛耳标");
        super.setupActionBar();
    }

    private boolean isPatchRegister;
    /**
     * Number of RegistrationEven events received since creation; the end button checks it and
     * total_tv shows it.
     */
    private int total = 0;

    /**
     * Delivered on the main thread, so total_tv can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCount(RegistrationEven even) {
        total++;
        total_tv.setText(total + "");
    }
}
