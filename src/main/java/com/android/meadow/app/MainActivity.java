/*
 * Home screen that shows a grid of feature tiles and opens a feature screen when a tile is tapped.
 * The tiles come from the permission codes in the current user's info response, and each tile's
 * numeric code picks the screen to start, sometimes with extras. refresh() fetches dictionary data
 * and then user info. It runs on create, on a new intent and on a tap of the action bar home icon,
 * and an EventUserInfo event fetches user info again. A successful response fills the profile
 * views, counters and grid and caches user fields in the "AD-" preferences; a failure falls back
 * to a two-tile grid. The device type is chosen once in a dialog, and leaving the app needs two
 * back presses within two seconds.
 */
package com.android.meadow.app;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.api.UserAPI;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.Event.EventUserInfo;
import com.android.meadow.app.activity.CattleDeathOrOutHomeActivity;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.Disinfect.DisinfectActivty;
import com.android.meadow.app.activity.EnterBusinessCodeActivity;
import com.android.meadow.app.activity.Factory.MainFactory;
import com.android.meadow.app.activity.FlowListActivity;
import com.android.meadow.app.activity.InventoryActivity;
import com.android.meadow.app.activity.MyCattleActivity;
import com.android.meadow.app.activity.OffLineActivity;
import com.android.meadow.app.activity.PurchaseCattleLocationActivity;
import com.android.meadow.app.activity.QRCodeActivity;
import com.android.meadow.app.activity.RepairScanCodeActivity;
import com.android.meadow.app.activity.RfidProduction.RfidProductionActivity;
import com.android.meadow.app.activity.ScanQRCodeActivity;
import com.android.meadow.app.activity.SellCattleConfirmActivity;
import com.android.meadow.app.activity.TaskActivity;
import com.android.meadow.app.activity.breed.BreedActivity;
import com.android.meadow.app.activity.quarantine.AddQuarantineActivity;
import com.android.meadow.app.adapter.MainItemAdapter;
import com.android.meadow.app.allergy.AllergyRFIDScanActivity;
import com.android.meadow.app.antiepidemic.AntiEpidemicActivity;
import com.android.meadow.app.bean.PermissionCodesBean;
import com.android.meadow.app.bean.Version;
import com.android.meadow.app.cattlefarm.CattleFarmListActivity;
import com.android.meadow.app.cowpurchase.MeadowLocationActivity;
import com.android.meadow.app.cure.CureListActivity;
import com.android.meadow.app.cure.RecoveryCowScanActivity;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.app.data.PushUserInfo;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.app.feeding.MonthSelectActivity;
import com.android.meadow.app.health.HealthActivity;
import com.android.meadow.app.transfer.TransferHelper;
import com.android.meadow.app.weight.CowWeightScanActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.push.ServerPushHelper;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.util.SharedPreferencesUtil;
import com.android.meadow.util.StringUtil;
import com.android.meadow.util.SysUtils;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.util.UpdateManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends BaseActivity, which supplies mContext, getAppContext() and the base setupActionBar()
 * used below.
 */
public class MainActivity extends BaseActivity {
    private static int TOTAL = 26;
    private TextView numTv;//任务数量
    private TextView taskTv;//任务
    private TextView nameText;//用户姓名
    private TextView tv_userPhone;
    private TextView myCattleNumTV;
    /**
     * Null until the first successful user info response; the QR click handler and
     * userInformationPage() read it, and only the QR handler checks for null.
     */
    private UserInfo userInformation;
    private View userInformationLayout;
    private ImageView avatar;

    private int[] accessArray;
    private SimpleAdapter sim_adapter;
    private List<Map<String, java.lang.Object>> data_list;
    private GridView gview;
    private int[] icon = {R.drawable.icon_01, R.drawable.icon_02, R.drawable.icon_03,
            R.drawable.icon_04, R.drawable.icon_05, R.drawable.icon_06,
            R.drawable.icon_07, R.drawable.icon_08, R.drawable.icon_09,
            R.drawable.icon_10,
            R.drawable.icon_12,
            R.drawable.icon_14,
            R.drawable.ic_main_off_line,
            R.drawable.icon_look,
            R.drawable.icon_resetrfid,
            R.drawable.icon_qr_sacn,
            R.drawable.icon_flow_look,
            R.drawable.ic_patch_register,
            R.drawable.icon_sell,
            R.drawable.ic_rfid,
            R.drawable.ic_inventory,
            R.drawable.icon_cattes,
            R.drawable.ic_disinfect,
            R.drawable.icon_finished_factory,
            R.drawable.ic_breed
    };
    private String[] iconName = {"购牛", "接收牛", "记录牛体重", "医治", "饲养牛", "康复",
            "防疫", "过敏", "保健", "购牛场管理", "场内调度", "死淘牛", "离线耳标", "查询牛信息", "重置牛耳标", "扫一扫", "流程查询", "补登牛",
            "售牛", "耳标制作", "牛圈盘点", "数牛", "消毒", "加工厂称重", "繁育"
    };
    /**
     * Holds the tile list. The click handler indexes its getDataSource() by grid position, so grid
     * positions and list indices must stay in step.
     */
    private MainItemAdapter mainItemAdapter;
    private RelativeLayout mycattle_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy so that refreshUserInfo and successInfo
        // receive events only while this activity exists.
        EventBus.getDefault().register(this);
        gview = (GridView) findViewById(R.id.main_gview);
        mainItemAdapter = new MainItemAdapter(this);
        gview.setAdapter(mainItemAdapter);
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tile's code, not its position, picks the screen, so the server may order
                // permission codes freely. Example: in the fallback list [13, 22], position 1
                // holds code 22, which opens OffLineActivity with type 102.
                PermissionCodesBean item = mainItemAdapter.getDataSource().get(position);
                // A code with no matching case (anything outside 1 to 26) does nothing on tap.
                switch (item.code) {
                    case 1:
                        Intent intent = new Intent();
                        intent.setClass(mContext, PurchaseCattleLocationActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        // CattleScanActivity serves both code 2 (type 6) and code 14 (type 12);
                        // the "type" extra is all that tells the two uses apart.
                        Intent saleIntnet = new Intent(mContext, CattleScanActivity.class);
                        saleIntnet.putExtra("type", 6);
                        startActivity(saleIntnet);
                        break;

                    case 3:
                        Intent weightIntent = new Intent(mContext, CowWeightScanActivity.class);
                        startActivity(weightIntent);
                        break;
                    case 4:
                        Intent cureIntent = new Intent(mContext, CureListActivity.class);
                        startActivity(cureIntent);
                        break;
                    case 5:
                        Intent feedIntent = new Intent(mContext, MonthSelectActivity.class);
                        startActivity(feedIntent);
                        break;
                    case 6:
                        Intent recoverIntent = new Intent(mContext, RecoveryCowScanActivity.class);
                        startActivity(recoverIntent);
                        break;
                    case 7:
                        Intent antiEpidemicIntent = new Intent(mContext, AntiEpidemicActivity.class);
                        startActivity(antiEpidemicIntent);
                        break;
                    case 8:
                        Intent allergyIntent = new Intent(mContext, AllergyRFIDScanActivity.class);
                        startActivity(allergyIntent);
                        break;
                    case 9:
                        Intent healthIntent = new Intent(mContext, HealthActivity.class);
                        startActivity(healthIntent);
                        break;
                    case 10:
                        Intent cattlefarm = new Intent(mContext, CattleFarmListActivity.class);
                        startActivity(cattlefarm);
                        break;
                    case 11:
                        // ScanQRCodeActivity is also opened by code 16, which adds the "scan_task"
                        // extra; code 11 passes no extras.
                        Intent intentqrcode = new Intent(mContext, ScanQRCodeActivity.class);
                        startActivity(intentqrcode);
                        break;
                    case 12:
                        Intent cattleDeath = new Intent(mContext, CattleDeathOrOutHomeActivity.class);
                        startActivity(cattleDeath);
                        break;
                    case 13:
                        // OffLineActivity also backs code 22, which adds type 102; code 13 opens
                        // it with no extras.
                        Intent offLineIntent = new Intent(mContext, OffLineActivity.class);
                        startActivity(offLineIntent);
                        break;
                    case 14:
                        Intent scanRepair = new Intent(MainActivity.this, CattleScanActivity.class);
                        scanRepair.putExtra("type", 12);
                        startActivity(scanRepair);
                        break;
                    case 15:
                        Intent enterQuery = new Intent(mContext, EnterBusinessCodeActivity.class);
                        enterQuery.putExtra("type", 11);
                        startActivity(enterQuery);
                        break;
                    case 16:
                        Intent scanflow = new Intent(MainActivity.this, ScanQRCodeActivity.class);
                        scanflow.putExtra("scan_task", 1);
                        startActivity(scanflow);
                        break;
                    case 17:
                        Intent queryIntent = new Intent(MainActivity.this, FlowListActivity.class);
                        startActivity(queryIntent);
                        break;
                    case 18:
                        Intent repairScanIntent = new Intent(mContext, RepairScanCodeActivity.class);
                        repairScanIntent.putExtra("patch_register", true);
                        startActivity(repairScanIntent);
                        // Codes 19, 20 and 21 each pass a fixed "task_id" together with a "type",
                        // so their target screens run without a task chosen from the task list.
                        break;
                    case 19:
                        Intent sellIntent = new Intent(mContext, SellCattleConfirmActivity.class);
                        sellIntent.putExtra("patch_register", true);
                        sellIntent.putExtra("type", 3);
                        sellIntent.putExtra("task_id", "CV00000000001U");
                        startActivity(sellIntent);
                        break;
                    case 20:
                        Intent rfidMake = new Intent(mContext, RfidProductionActivity.class);
                        rfidMake.putExtra("patch_register", true);
                        rfidMake.putExtra("type", 13);
                        rfidMake.putExtra("task_id", "CV00000000001A");
                        startActivity(rfidMake);
                        break;
                    case 21:
                        Intent inventory = new Intent(mContext, InventoryActivity.class);
                        inventory.putExtra("type", 14);
                        inventory.putExtra("task_id", "CV00000000001I");
                        startActivity(inventory);
                        break;
                    case 22:
                        Intent noRfidIntent = new Intent(mContext, OffLineActivity.class);
                        noRfidIntent.putExtra("type", 102);
                        startActivity(noRfidIntent);
                        break;
                    case 23:
                        Intent disinfect = new Intent(mContext, DisinfectActivty.class);
                        disinfect.putExtra("type", 102);
                        startActivity(disinfect);
                        break;
                    case 24:
                        Intent factory = new Intent(mContext, MainFactory.class);
                        startActivity(factory);
                        break;
                    case 25:
                        Intent breed = new Intent(mContext, BreedActivity.class);
                        startActivity(breed);
                        break;
                    case 26:
                        Intent intent_quarantine = new Intent(mContext, AddQuarantineActivity.class);
                        startActivity(intent_quarantine);
                        break;
                }
            }

        });
        taskTv = (TextView) findViewById(R.id.task_tv);
        numTv = (TextView) findViewById(R.id.num_tv);
        myCattleNumTV = (TextView) findViewById(R.id.mycattle_num_tv);

        nameText = (TextView) findViewById(R.id.main_name);
        tv_userPhone = (TextView) findViewById(R.id.tv_userPhone);
        userInformationLayout = findViewById(R.id.main_user_information_layout);
        mycattle_layout = (RelativeLayout) findViewById(R.id.mycattle_layout);
        // Starts the network loads: refresh() brings in user info, which fills the grid, and
        // checkVersion() may show an update prompt. Until the user info response arrives, the grid
        // shows whatever the new adapter starts with.
        refresh();
        checkVersion();

        setupActionBar();
        userInformationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userInformationPage();
            }
        });
        findViewById(R.id.qr_code_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QRCodeActivity.class);
                // userInformation is only set after a user info request succeeds, so before that
                // the QR screen opens without the name extra.
                if (userInformation != null)
                    intent.putExtra("extra:user_name", userInformation.getName());
                startActivity(intent);
            }
        });
        findViewById(R.id.mytask_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaskActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.mycattle_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyCattleActivity.class);
                startActivity(intent);
            }
        });
        // "data11" keeps the raw dialog index under DEVICE_TYPE, and -1 means no choice has been
        // stored yet, so the dialog is shown. Otherwise the index is mirrored into "device_type"
        // as index + 1. Example: the second option was chosen, so DEVICE_TYPE = 1 and device_type
        // = 2.
        SharedPreferences sp = getSharedPreferences("data11", MODE_PRIVATE);
        int device = sp.getInt("DEVICE_TYPE", -1);
        switch (device) {
            case -1:
                choiceDevice();
                break;
            case 0:
                SharedPreferencesUtil.getInstance(this).putInt("device_type", 1);
                break;
            case 1:
                SharedPreferencesUtil.getInstance(this).putInt("device_type", 2);
                break;
        }
    }

    /**
     * Starts at 0 to match the option checked by default in choiceDevice(), so pressing confirm
     * without touching the list stores the first option.
     */
    int choiceItem = 0;

    private void choiceDevice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择支持的硬件设备");
        // The dialog cannot be cancelled and has only a confirm button, so the user must pick a
        // device before using the home screen.
        builder.setCancelable(false);
        builder.setSingleChoiceItems(new String[]{"手机版", "手持枪版"}, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choiceItem = which;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (choiceItem) {
                    case 0:
                        SharedPreferencesUtil.getInstance(MainActivity.this).putInt("device_type", 1);
                        break;
                    case 1:
                        SharedPreferencesUtil.getInstance(MainActivity.this).putInt("device_type", 2);
                        break;
                }
                // DEVICE_TYPE is written after device_type has been set, and it is committed
                // synchronously so the next onCreate takes a case branch instead of showing the
                // dialog again.
                SharedPreferences sp = getSharedPreferences("data11", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt("DEVICE_TYPE", choiceItem);
                edit.commit();
            }
        });
        builder.show();
    }

    private void checkVersion() {
        // Passes the server's version info to UpdateManager, which decides whether an update
        // reminder is needed; nothing happens when the check returns false.
        CommonAPI.getVersionInfo("getVersionInfo", new DialogCallback<LzyResponse<Version>>(this, false) {
            @Override
            public void onSuccess(LzyResponse<Version> lzyResponse, Call call, Response response) {
                UpdateManager updateManager = new UpdateManager(MainActivity.this, lzyResponse.info);
                // 检查版本,是否有新版本
                boolean checkUpdate = updateManager.checkNeedUpdate();
                if (checkUpdate) {
                    // 提示新版本更新
                    updateManager.showRemindDialog(false);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When an existing instance receives a new intent, the dictionary and user info are
        // fetched again, so the tiles and counters reflect the latest server state.
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Always starts the image picker with request code 0, the value onActivityResult checks for.
     */
    protected void selectImg(int selectFileCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns here, before data is touched, since data may be
        // absent then.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 0) {
            File file = SysUtils.getFileByUri(this, data.getData());
            if (file == null || !file.exists()) {
                ToastUtil.show(mContext, "没有可上传的图片");
                return;
            }
            // The limit is 1048576 bytes (1 MiB). A 1,500,000-byte image is rejected with a toast
            // whose size text comes from StringUtil.toStringSize; a missing or unresolvable file
            // is rejected just above.
            if (file.length() > 1048576L) {
                String size = StringUtil.toStringSize(1048576L);
                ToastUtil.show(mContext, "上传图片不能大于" + size);
                return;
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // setupActionBar gives the home button a refresh icon, so its tap arrives here as
            // android.R.id.home and triggers a full refresh.
            case android.R.id.home:
                refresh();
                break;
            case R.id.menu_list:
                ToastUtil.show(mContext, "点击收牛");
                Intent intent = new Intent();
                intent.setClass(this, MeadowLocationActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        return true;
    }

    private long mLastClickBackTime = 0L;

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // The first press only shows a toast and records its time, and a second press less than
        // 2000 ms later exits. Example: presses at t=0 and t=1500 exit, while presses at t=0 and
        // t=2500 show the toast again. Because mLastClickBackTime starts at 0, the first press
        // always lands in the toast branch.
        if (currentTimeMillis - mLastClickBackTime < 2000) {
            super.onBackPressed();
            // Clears the push binding before the whole application exits, so the device is unbound
            // when the user leaves from the home screen.
            ServerPushHelper.setBind(this, false, null, null);
            ADApplication.getInstance().exitApplication();
        } else {
            Toast.makeText(MainActivity.this, mContext.getResources().getString(R.string.app_out_toast), Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, so the two-second window always counts from the latest press,
        // not the first.
        mLastClickBackTime = currentTimeMillis;
    }

    @Override
    protected void setupActionBar() {
        // Enables the home button and gives it the refresh icon, which is what routes a home tap
        // to refresh() in onOptionsItemSelected; the base class setup runs afterwards.
        ActionBar ab = getActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setIcon(R.drawable.icon_refresh);
        ab.setTitle("首 页");
        super.setupActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the push user id and channel id from the "AD-" preferences. If either is empty, it
     * stops with a toast asking for a refresh; otherwise it sends both through TransferHelper with
     * a foreground listener that shows the wait message.
     */
    private void submitServerPush() {
        SharedPreferences prefs = this.getSharedPreferences("AD-", MODE_PRIVATE);
        String userId = prefs.getString("SERVER_PUSH_BIND_USRID", "");
        String channelId = getSharedPreferences("AD-", MODE_PRIVATE).getString("SERVER_PUSH_BIND_DECIVEID", "");
        PushUserInfo pushUserInfo = new PushUserInfo();
        pushUserInfo.setUserId(userId);
        pushUserInfo.setChannelId(channelId);
        if (userId == null || channelId == null || userId.isEmpty() || channelId.isEmpty()) {
            ToastUtil.show(mContext, "推送信息获取失败，请刷新！");
            return;
        }
        TransferHelper.pushUserInfo(getApplication(), pushUserInfo, new ForgroundRequestListener<Map>(this, true, getString(R.string.common_please_wait)) {
            @Override
            public void onRequestResult(final Map map) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onRequestError(Exception e) {
                super.onRequestError(e);
            }
        });
    }

    private void getCurrentUserInfo() {
        // The response fills the header views, the counters, the grid and the cached user fields;
        // onError fills the grid with a fallback instead.
        UserAPI.userInfo(this, new DialogCallback<LzyResponse<UserInfo>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<UserInfo> lzyResponse, Call call, Response response) {

                // Kept for the QR screen and the user information page, both of which read this
                // field later.
                userInformation = lzyResponse.info;
                //更新公共分场
                final MeadowList custFarms = lzyResponse.info.custFarms;
                // The cached farm table is cleared and refilled only when the response carries
                // farms, so a null list leaves the previous cache untouched. The clear runs first
                // so the table holds only the latest list.
                if (custFarms != null) {
                    getAppContext().getDao().delCattleFarmTable();
                    getAppContext().getDao().addCattleFarmList(custFarms);
                }
                if (lzyResponse.info.getName() != null) {
                    nameText.setText(lzyResponse.info.getName());
                }
                lzyResponse.info.getPasture();
                // The phone view is only made visible here and never hidden again, so a later
                // response without a phone leaves the old number showing.
                if (userInformation.getPhoneWork() != null) {
                    tv_userPhone.setText(userInformation.getPhoneWork());
                    tv_userPhone.setVisibility(View.VISIBLE);
                }
                // INVISIBLE keeps the layout's space, so the header does not shift when the "my
                // cattle" entry is hidden.
                mycattle_layout.setVisibility(userInformation.isShow ? View.VISIBLE : View.INVISIBLE);


                // The badge shows only positive counts: tasknum 3 shows "3", while 0 hides the
                // badge with GONE so it takes no space. The cattle count below follows the same
                // rule.
                if (lzyResponse.info.tasknum > 0) {
                    numTv.setVisibility(View.VISIBLE);
                    numTv.setText(lzyResponse.info.tasknum + "");
                } else {
                    numTv.setVisibility(View.GONE);
                }
                if (lzyResponse.info.myCattleNum > 0) {
                    myCattleNumTV.setVisibility(View.VISIBLE);
                    myCattleNumTV.setText(lzyResponse.info.myCattleNum + "");
                } else {
                    myCattleNumTV.setVisibility(View.GONE);
                }
                // A non-empty permission list is shown as is. A null or empty list is replaced by
                // two tiles, codes 13 and 22, the same codes onError uses, so those two features
                // stay reachable.
                List<PermissionCodesBean> permissionCodes = lzyResponse.info.permissionCodes;
                if (!CollectionUtil.isEmpty(permissionCodes)) {
                    mainItemAdapter.setDataSource(permissionCodes);
                } else {
                    permissionCodes = new ArrayList<>();
                    PermissionCodesBean offLine = new PermissionCodesBean();
                    offLine.name = "离线耳标";
                    offLine.code = 13;
                    offLine.res = R.drawable.ic_off_line;

                    PermissionCodesBean cattes = new PermissionCodesBean();
                    cattes.name = "数牛";
                    cattes.code = 22;
                    cattes.res = R.drawable.icon_cattes;

                    permissionCodes.add(offLine);
                    permissionCodes.add(cattes);
                }
                // Both branches end here with the list the grid shows.
                mainItemAdapter.setDataSource(permissionCodes);
                // Each value goes to the "AD-" preferences with its own synchronous commit, so it
                // is stored by the time this callback returns.
                getSharedPreferences("AD-", MODE_PRIVATE).edit().putString("USER_GUID", lzyResponse.info.getId()).commit();
                getSharedPreferences("AD-", MODE_PRIVATE).edit().putString("USER_INFO_NAME", lzyResponse.info.getName()).commit();
                getSharedPreferences("AD-", MODE_PRIVATE).edit().putString("USER_INFO_TITLE", lzyResponse.info.getTitle()).commit();
                getSharedPreferences("AD-", MODE_PRIVATE).edit().putString("USER_INFO_PASTURE", lzyResponse.info.getPasture()).commit();

                // custInfos is stored as a Gson JSON string, since SharedPreferences only holds
                // plain values; a reader must parse it back with the same type.
                getSharedPreferences("AD-", MODE_PRIVATE).edit().putString("COLLECTIVE_FIRM", new Gson().toJson(lzyResponse.info.custInfos)).commit();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Runs the base error handling first, then replaces the grid with the two fallback
                // tiles (codes 13 and 22) whatever grid was shown before.
                super.onError(call, response, e);
                List<PermissionCodesBean> permissionCodes = new ArrayList<>();
                PermissionCodesBean offLine = new PermissionCodesBean();
                offLine.name = "离线耳标";
                offLine.code = 13;
                offLine.res = R.drawable.ic_main_off_line;

                PermissionCodesBean cattes = new PermissionCodesBean();
                cattes.name = "数牛";
                cattes.code = 22;
                cattes.res = R.drawable.icon_cattes;

                permissionCodes.add(offLine);
                permissionCodes.add(cattes);
                mainItemAdapter.setDataSource(permissionCodes);
            }
        });


    }

    /**
     * Returns a random UUID with its four hyphens removed, so the 36-character form becomes 32 hex
     * characters.
     */
    public static String getUUID() {

        String s = UUID.randomUUID().toString();
        return s.replace("-", "");
    }


    private void refresh() {
        // Called from onCreate, onNewIntent and the home action; it fetches the dictionary before
        // requesting the current user's info.
        DictionaryHelper.fetch(this);

        getCurrentUserInfo();
    }


    private void userInformationPage() {
        Intent intent = new Intent(this, UserInformationActivity.class);
        // Sends the cached user info as an extra; before the first successful response this field
        // is still null.
        intent.putExtra("USER_INFORMATION", userInformation);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any EventUserInfo posted anywhere in the app makes this screen fetch user info again; MAIN
     * mode runs the handler on the UI thread, where the request's callbacks update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(EventUserInfo event) {
        getCurrentUserInfo();
    }

    /**
     * Shows the event's message as a toast; MAIN mode makes sure the toast is created on the UI
     * thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void successInfo(EvenSuccess event) {
        ToastUtil.show(mContext, event.msg);
    }


}
