/*
 * Provides the ear-tag scanning screen, which runs in one of two modes chosen by the
 * "patch_register" intent extra. The scanner base class hands each read to onScanSuccess. That
 * method normalizes the read into FRID, copies it into detailCattle, updates the scan message
 * state on the UI thread and then sends one network request. In patch mode the request checks
 * whether the tag is already in use and then opens PatchRegisterCattleActivity. Otherwise it
 * fetches the cattle record and opens RecoveryCowDetailActivity. The fields are shared between the
 * scan path and its asynchronous callbacks, and a separate event subscriber keeps a running count.
 */
package com.android.meadow.app.cure;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.meadow.LibApp;
import com.android.meadow.api.CattleApi;
import com.android.meadow.app.Event.RegistrationEven;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.PatchRegisterCattleActivity;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描牛耳标
 */

public class RecoveryCowScanActivity extends ScanBaseActivity {
    /**
     * Tag id parsed from the most recent scan; it is reset to an empty string at the start of
     * every scan and read later by the request callbacks.
     */
    private String FRID;
    /**
     * Only its RFID is set in this class; its business code is forwarded to the registration
     * screen exactly as this object holds it.
     */
    private DetailCattle detailCattle;
    private boolean isPatchRegister;
    /**
     * Built lazily the first time a tag is reported as already used, then reused for later reports
     * with only its message replaced.
     */
    private AlertDialog dialog = null;
    /**
     * Number of RegistrationEven events received so far, mirrored into total_tv.
     */
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mode is assigned before super.onCreate so the value is already in place while the base
        // class's onCreate runs.
        mode = RFIDMessageMode.ScanRequest;
        super.onCreate(savedInstanceState);
        detailCattle = new DetailCattle();
        isPatchRegister = getIntent().getBooleanExtra("patch_register", false);
        // The non-patch mode hides the footer and sets up the action bar; the patch mode keeps the
        // footer and wires its end button to close the screen.
        if (!isPatchRegister) {
            findViewById(R.id.foot_layout).setVisibility(View.GONE);
            setupActionBar();
        } else {
            findViewById(R.id.end_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        menu.findItem(R.id.menu_next).setIcon(R.drawable.icon_business_code);
        return true;
    }

    /**
     * Every item reports itself as handled by returning true, including ids that neither case
     * matches.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next:
                startActivity(new Intent(this, RecoveryBusinessCodeActivity.class));
                break;
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("扫描牛耳标");
        // titleOffset is set before super.setupActionBar() so the base class sees the new value
        // when it lays out the title.
        titleOffset = 45;
        super.setupActionBar();
    }


    @Override
    protected void onScanSuccess(final String RFIDContent) {


        // Clearing first means an empty read, or a read rejected for holding several tags, leaves
        // FRID empty rather than keeping the previous tag.
        FRID = "";
        if (RFIDContent.length() < 1)
            return;

        // A read containing a comma loses its first character and must hold no further comma. For
        // example ",A1B2" gives "A1B2", while ",A1,B2" leaves ",B2" after the cut and is rejected
        // as several tags; a read with no comma is used unchanged.
        if (RFIDContent.contains(",")) {
            final String RFIDTemp = RFIDContent.substring(1, RFIDContent.length());
            if (RFIDTemp.contains(",")) {
                ToastUtil.show(mContext, "扫描到多个耳标请重新扫描");
                return;
            }
            FRID = RFIDTemp;
        } else {
            FRID = RFIDContent;
        }


        // A scan that arrives while the screen is closing is dropped before any state or UI is
        // touched.
        if (isFinishing()) return;
        detailCattle.setRfid(FRID);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A scan that arrives while a previous one is still Doing or Redoing moves the
                // state to Redoing; any other state starts at Doing.
                if (type == MessageType.Doing || type == MessageType.Redoing) {
                    requestMessageChange(MessageType.Redoing);
                } else {
                    requestMessageChange(MessageType.Doing);
                }

                if (isPatchRegister) {
                    //检索
                    String appToken = ServiceContainer.getInstance().getPerferenceService().getSessionId(LibApp.getContext());
                    OkGo.post("http://app.example/app/cattle/cattleInfo.json")//
                            .tag("cattleInfo")//
                            .headers("appToken",appToken)
                            .headers("Authorization", "bearer "+appToken)
                            .params("rfidOrBusinessCode", FRID)//
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(s);
                                        // optInt returns 0 when "code" is absent, so a reply
                                        // without a code takes the default branch and opens
                                        // registration. Only 99 and 100 stop the flow.
                                        int code = jsonObject.optInt("code");
                                        switch (code) {
                                            case 99:
                                                ToastUtil.show(mContext, "未授权报文");
                                                break;
                                            case 100:
                                                if (dialog == null) {
                                                    dialog = new AlertDialog.Builder(RecoveryCowScanActivity.this).setTitle("提示")//设置对话框标题
                                                            .setMessage("耳标号" + FRID + "已经被使用过，不能再次使用")//设置显示的内容
                                                            .setIcon(android.R.drawable.ic_menu_more)//设置显示图标
                                                            .setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int i) {
                                                                    // Dismisses the prompt, then calls beginService so
                                                                    // the next tag can be read.
                                                                    dialog.dismiss();
                                                                    beginService();
                                                                }
                                                            }).create();
                                                }
                                                // The message is reset on every show because the
                                                // cached dialog still holds the text for whichever
                                                // tag it was first built with.
                                                dialog.setMessage("耳标号" + FRID + "已经被使用过，不能再次使用");
                                                dialog.show();
                                                break;
                                            default:
                                                Intent intent = new Intent(RecoveryCowScanActivity.this
                                                        , PatchRegisterCattleActivity.class);
                                                intent.putExtra("RFID_CODE", detailCattle.getRfid());
                                                intent.putExtra("BUSINESS_CODE", detailCattle.getBusinessCode());
                                                startActivity(intent);
                                                break;
                                        }

                                    } catch (JSONException e) {
                                        // A reply that is not valid JSON is only printed; no
                                        // screen is opened and no message is shown.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    // A failed request still opens registration with the same
                                    // extras, so a network error does not block registering the
                                    // tag.
                                    Intent intent = new Intent(RecoveryCowScanActivity.this, PatchRegisterCattleActivity.class);
                                    intent.putExtra("RFID_CODE", detailCattle.getRfid());
                                    intent.putExtra("BUSINESS_CODE", detailCattle.getBusinessCode());
                                    startActivity(intent);
                                }
                            });
                } else {
                    // The lookup API takes a list of RFIDs; here it always holds just the one
                    // scanned tag.
                    List<String> cattleRfids = new ArrayList<>();
                    cattleRfids.add(FRID);
                    Map<String, Object> map = new HashMap<>();
                    map.put("cattleRfids", cattleRfids);

                    CattleApi.getCattleDetailList("getCattleDetailList", map, new DialogCallback<LzyResponse<List<CattleBean>>>(mContext, true) {
                        @Override
                        public void onSuccess(LzyResponse<List<CattleBean>> listBaseResponse, Call call, okhttp3.Response response) {
                            // A null info list returns silently, an empty one shows an invalid-tag
                            // toast, and otherwise only the first returned cattle record is used.
                            if (listBaseResponse.info == null) return;
                            if (listBaseResponse.info.size() < 1) {
                                ToastUtil.show(mContext, "无效耳标号");
                                return;
                            }
                            CattleBean cattleBean = listBaseResponse.info.get(0);
                            if (cattleBean == null) return;
                            requestMessageChange(MessageType.Done);
                            Intent intent = new Intent(RecoveryCowScanActivity.this, RecoveryCowDetailActivity.class);
                            // The detail screen reads the record as a parcelable list under
                            // "DETAIL_CATTLE", so the single record is wrapped in a one-element
                            // ArrayList.
                            ArrayList<CattleBean> e = new ArrayList<>();
                            e.add(cattleBean);
                            intent.putParcelableArrayListExtra("DETAIL_CATTLE", e);
                            // isScanFinish is cleared before the detail screen starts.
                            isScanFinish = false;
                            startActivity(intent);
                        }
                    });

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Delivered on the main thread, so total_tv can be updated directly; each event adds exactly
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCount(RegistrationEven even) {
        total++;
        total_tv.setText(total + "");
    }

    /**
     * Reader connect and disconnect notifications are not acted on by this screen.
     */
    @Override
    protected void onConnected() {

    }

    @Override
    protected void onDisconnected() {

    }
}
