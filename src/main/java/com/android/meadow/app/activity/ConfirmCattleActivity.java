/*
 * Shows one animal's details passed in through the intent and lets the user confirm it, cancel it
 * or move on, with the integer extra "type" choosing what each button does. Depending on that
 * value, confirming stores the animal in the local DAO, binds it to the task on the server before
 * storing it, uploads camera photos with a death reason and remark, posts EventBus events, or
 * opens the rescan screen. Camera shots go to a timestamped file, are compressed and shown as
 * thumbnails in a grid. The file path survives activity recreation through the saved instance
 * state. The activity registers with EventBus in onCreate, unregisters in onDestroy, and in
 * between receives events that close it or drop a photo.
 */
package com.android.meadow.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.Constants;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.Event.EvenDispathScan;
import com.android.meadow.app.Event.EvenReposition;
import com.android.meadow.app.Event.EventCattleBean;
import com.android.meadow.app.Event.EventDeletePhoto;
import com.android.meadow.app.Event.EventFinishConfimeCattle;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleImageAdapter;
import com.android.meadow.app.bean.BandingCattle;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.PictureUtil;
import com.android.meadow.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One screen for several workflows: Type is read once in onCreate and then branches the button
 * label, visible sections, confirm action and layout_end navigation.
 */
@SuppressLint("NewApi")
public class ConfirmCattleActivity extends AppBaseActivity implements
        View.OnClickListener {
    /**
     * Filled once in onCreate by initCattleDetil and the two count initialisers; nothing updates
     * them afterwards.
     */
    private TextView code_tv, type_tv, birth_tv, sex_tv, weight_tv, isfirst_tv,
            scanCount_tv, allCount_tv;
    private ImageView image_iv;
    private CattleBean cattle;
    /**
     * Intent extra "type", 0 when absent; 11 hides layout_end, 9 adds reason and remark inputs,
     * and 9 or 10 shows the death/out layout.
     */
    private int Type;
    private GridView grid_view;
    private LinearLayout layout_hideFoot, layout_cattle_deathorout;
    private RelativeLayout layout_end;
    private String taskId, car_id;
    private CattleImageAdapter cattleImageAdapter;
    private Button confirm_btn;
    /**
     * When true, onCreate hides the foot layout.
     */
    private boolean isScanLists;
    private List<CattleBean> cattleList = new ArrayList<CattleBean>();
    /**
     * photo is the camera's current output file and filePath its path; filePath goes into the
     * saved state so photo can be rebuilt if the activity is recreated while the camera is open.
     */
    private File photo = null;
    private String filePath;
    /**
     * photos keeps the original shots; temp holds the compressed files that upCattlDeathPhotos
     * uploads; image_list holds the thumbnails bound to the grid.
     */
    private List<File> photos = new ArrayList<>();
    /**
     * onActivityResult adds to temp before image_list and returns before the bitmap when
     * compression fails, so the two grow in step.
     */
    private List<File> temp = new ArrayList<>();
    private List<Bitmap> image_list = new ArrayList<>();
    private String oldTaskId;
    //离线条码集合
    private ArrayList<String> rfidList = new ArrayList<>();
    private List<Map<String, Object>> photoIds = new ArrayList<>();
    /**
     * Loaded when the activity object is built; the reason dialog shows these entries and casts
     * the chosen one to Dictionary to get its id.
     */
    private CharSequence[] DISEASES_REASON = DictionaryHelper.get().getDemiseReason();
    /**
     * Index of the committed reason, shared by the dialog's checked item and the text shown in
     * demiseReasonTv.
     */
    private int selectedBreed = 0;
    private int tempSelect = selectedBreed;
    private TextView feedNameTv;
    private TextView farmNameTv;
    private TextView demiseReasonTv;
    private EditText remarkEt;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("filePath");
            if (filePath != null) {
                photo = new File(filePath);
            }
        }
        setContentView(R.layout.activity_confrimcattle);
        taskId = getIntent().getStringExtra("task_id");
        car_id = getIntent().getStringExtra("carid");
        Type = getIntent().getIntExtra("type", 0);
        cattle = (CattleBean) getIntent().getParcelableExtra("CATTLEDETAIL");
        isScanLists = getIntent().getBooleanExtra("ISSCANLIST", false);
        // Null when the extra is missing; the confirm branch checks for null before using it.
        rfidList = getIntent().getStringArrayListExtra(
                "extra:offline_name_list");
        oldTaskId = getIntent().getStringExtra("taskidOld");
        // Paired with unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
        confirm_btn = (Button) this.findViewById(R.id.confirm_btn);
        layout_end = (RelativeLayout) this.findViewById(R.id.layout_end);
        // Runs after confirm_btn is found, since it sets that button's text.
        initConfrimBtn(Type);//初始化按扭
        code_tv = (TextView) this.findViewById(R.id.cattlecode_tv);
        type_tv = (TextView) this.findViewById(R.id.cattletype_tv);
        birth_tv = (TextView) this.findViewById(R.id.cattlebirthday_tv);
        sex_tv = (TextView) this.findViewById(R.id.cattlesex_tv);
        weight_tv = (TextView) this.findViewById(R.id.cattleweight_tv);
        isfirst_tv = (TextView) this.findViewById(R.id.cattleisfirst_tv);
        scanCount_tv = (TextView) this.findViewById(R.id.scan_tv);
        allCount_tv = (TextView) this.findViewById(R.id.all_tv);
        image_iv = (ImageView) this.findViewById(R.id.image_iv);
        layout_cattle_deathorout = (LinearLayout) this
                .findViewById(R.id.layout_cattle_deathorout);
        grid_view = (GridView) this.findViewById(R.id.grid_view);
        cattleImageAdapter = new CattleImageAdapter(this);
        grid_view.setAdapter(cattleImageAdapter);
        layout_hideFoot = (LinearLayout) this.findViewById(R.id.foot_layout);
        if (isScanLists) {
            layout_hideFoot.setVisibility(View.GONE);
        }
        setupActionBar();
        // Counter reads as scanned/total, with "scanned" being the number of cattle stored locally
        // for taskId.
        cattleList = getAppContext().getDao().getTaskCattleList(taskId);
        initScanCattleCount(cattleList.size());
        initTatolCattleCount(getAppContext().getDao().getNum(taskId));
        initCattleDetil(cattle);
        if (Type == 9 || Type == 10) {
            layout_cattle_deathorout.setVisibility(View.VISIBLE);
        }
        // initConfrimBtn has no case for 11, so the label is set here instead.
        if (Type == 11) {
            layout_end.setVisibility(View.GONE);
            confirm_btn.setText("确定");
        }

        feedNameTv = (TextView) this.findViewById(R.id.feedName_tv);
        farmNameTv = (TextView) this.findViewById(R.id.farmName_tv);
        feedNameTv.setText(cattle.feedName);
        farmNameTv.setText(cattle.farmName);

        // remarkEt and demiseReasonTv are only assigned for Type 9 and stay null otherwise;
        // upCattlDeathPhotos reads remarkEt only under the same Type 9 check. The remark is capped
        // at 50 characters.
        if (Type == 9) {
            this.findViewById(R.id.remark_layout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.demise_reason_layout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.demise_reason_layout).setOnClickListener(this);
            demiseReasonTv = (TextView) this.findViewById(R.id.demise_reason_tv);
            remarkEt = (EditText) this.findViewById(R.id.remark_et);
            remarkEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
        // Empty or null feed or farm names hide both the row and its divider line.
        if (TextUtils.isEmpty(cattle.feedName)) {
            this.findViewById(R.id.feedName_layout).setVisibility(View.GONE);
            this.findViewById(R.id.feedName_line).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(cattle.farmName)) {
            this.findViewById(R.id.farmName_layout).setVisibility(View.GONE);
            this.findViewById(R.id.farmName_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        switch (arg0.getId()) {
            case R.id.confirm_btn:

                // After this switch, when rfidList is present, the offline count for oldTaskId is
                // set to its size minus one, e.g. five names give 4.
                switch (Type) {
                    // Stores the animal without a duplicate check, tells the scan screen through
                    // EvenDispathScan, and closes.
                    case 0:
                        getAppContext().getDao().addCattle(cattle);
                        cattleList = getAppContext().getDao().getTaskCattleList(
                                taskId);
                        EventBus.getDefault().post(new EvenDispathScan());
                        finish();
                        break;
                    // Both go through the server binding, which stores locally only after a
                    // successful reply.
                    case 1:
                    case 6:
                        taskBandingCattleInfo();
                        break;
                    case 2:

                        break;
                    // Refuses an animal whose rfid is already stored under taskId; otherwise tags
                    // it with taskId and stores it.
                    case 3:
                        if (!getAppContext().getDao().isCattleExist(taskId,
                                cattle.rfid)) {
                            cattle.taskid = taskId;
                            getAppContext().getDao().addCattle(cattle);
                            cattleList = getAppContext().getDao()
                                    .getTaskCattleList(taskId);
                            finish();
                        } else {
                            ToastUtil.show(mContext, "已经添加过这头牛");
                        }
                        break;
                    // Stores it with both the task and car ids attached and no duplicate check.
                    case 4:
                        cattle.taskid = taskId;
                        cattle.carid = car_id;
                        getAppContext().getDao().addCattle(cattle);
                        finish();
                        break;
                    // Both validate and upload photos; the animal is stored only after the upload
                    // succeeds.
                    case 9:
                        upCattlDeathPhotos();
                        break;
                    case 10:
                        upCattlDeathPhotos();
                        break;
                    // Deletes any stored record with this rfid, then re-adds it under the current
                    // task, so the animal ends up in this task only.
                    case 14:
                        getAppContext().getDao().deleteCattle(cattle.rfid);
                        cattle.taskid = taskId;
                        getAppContext().getDao().addCattle(cattle);
                        finish();
                        break;
                    // Hands the animal to subscribers through events without storing it locally.
                    case 104:
                        EventBus.getDefault().post(new EvenReposition());
                        EventBus.getDefault().post(new EventCattleBean(cattle));
                        finish();
                        break;
                    case 15:
                        if (!getAppContext().getDao().isCattleExist(taskId,
                                cattle.rfid)) {
                            cattle.taskid = taskId;
                            getAppContext().getDao().addCattle(cattle);
                            cattleList = getAppContext().getDao()
                                    .getTaskCattleList(taskId);
                            finish();
                        } else {
                            ToastUtil.show(mContext, "已经添加过这头牛");
                        }
                        break;
                    // Opens the rescan screen and leaves this activity open.
                    case 11:
                        resetCattle();
                        break;
                    default:
                        break;
                }
                // 更新离线数据
                if (rfidList != null) {
                    // 减去已经添加的牛
                    getAppContext().getDao().updateOffLineNum(oldTaskId,
                            rfidList.size() - 1);
                }
                break;
            // Asks for confirmation, then closes without storing anything.
            case R.id.cancle_btn:
                new AlertDialog.Builder(mContext)
                        .setMessage("是否拒绝接收此牛？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        finish();
                                    }

                                }).show();// 在按键响应事件中显示此对话框

                break;
            // Moves on without confirming; each branch passes type and task_id to the list screen
            // it opens.
            case R.id.layout_end:
                switch (Type) {
                    case 0:
                        EventBus.getDefault().post(new EvenDispathScan());
                        EventBus.getDefault().post(new EvenReposition());
                        finish();
                        break;
                    case 1:
                        Intent intent1 = new Intent();
                        intent1.setClass(this, CattleDeathOrOutListActivity.class);
                        intent1.putExtra("type", Type);
                        intent1.putExtra("task_id", taskId);
                        startActivity(intent1);
                        break;
                    // Also forwards the cowshed extras this activity received.
                    case 14:
                        intent.setClass(this, InventoryListActivity.class);
                        intent.putExtra("type", Type);
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("patch_cowshed", getIntent().getStringExtra("patch_cowshed"));
                        intent.putExtra("cowshed_ID", getIntent().getStringExtra("cowshed_ID"));
                        startActivity(intent);
                        break;
                    case 2:

                        break;
                    case 3:
                        intent.setClass(this, CattleDeathOrOutListActivity.class);
                        intent.putExtra("type", Type);
                        intent.putExtra("task_id", taskId);
                        startActivity(intent);
                        break;
                    case 4:
                        finish();
                        break;

                    case 6://扫描完牛后要确认目标头数得到后才转移
                        int shipedQuantity = getAppContext().getDao()
                                .getShippedQuantity(taskId);
                        int target_num = getAppContext().getDao().getNum(taskId);
                        // With a target of 10, the list opens only once 10 are shipped; at 9 the
                        // tap does nothing.
                        if (target_num <= shipedQuantity) {
                            intent.setClass(this,
                                    CattleDeathOrOutListActivity.class);
                            intent.putExtra("type", Type);
                            intent.putExtra("task_id", taskId);
                            startActivity(intent);
                        }
                        break;
                    case 9:
                        intent.setClass(this, CattleDeathOrOutListActivity.class);
                        intent.putExtra("type", Type);
                        intent.putExtra("task_id", taskId);
                        startActivity(intent);

                        break;
                    case 10:
                        intent.setClass(this, CattleDeathOrOutListActivity.class);
                        intent.putExtra("type", Type);
                        intent.putExtra("task_id", taskId);
                        startActivity(intent);

                        break;

                    default:
                        break;
                }
                break;
            // Aborts when the image cache directory is missing. Otherwise it names the file by the
            // current time in milliseconds and asks the camera app to write the full image there;
            // onActivityResult matches the same request code.
            case R.id.select_layout:
                // 检查sd卡是否安装
                File file = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE);
                if (!file.exists()) {
                    ToastUtil.show(getBaseContext(), "请先安装好SD卡");
                    return;
                }
                filePath = Constants.ImageLoader.IMAGE_ENGINE_CACHE + (new Date()).getTime() + ".png";
                photo = new File(filePath);
                try {
                    photo.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                startActivityForResult(intent2, 6537);
                break;
            // tempSelect holds the pending choice and is copied into selectedBreed only on the
            // positive button, so cancelling keeps the earlier choice. Each opening resets it to
            // selectedBreed (0 at first), so pressing OK without tapping an item keeps the checked
            // reason. Every entry from getDemiseReason must be a Dictionary, or the cast throws.
            case R.id.demise_reason_layout:
                tempSelect = selectedBreed;
                new AlertDialog.Builder(this)
                        .setTitle("请选择牛品种").setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedBreed = tempSelect;
                                demiseReasonTv.setText(DISEASES_REASON[selectedBreed]);
                                cattle.deathCause = ((Dictionary) DISEASES_REASON[selectedBreed]).getId();
                            }

                        }
                ).setSingleChoiceItems(DISEASES_REASON, selectedBreed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tempSelect = which;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
                break;
            default:
                break;
        }
    }

    /**
     * Labels the button from the Type field; other values keep the layout's own text.
     */
    private void initConfrimBtn(int type) {
        switch (Type) {
            case 3:
                confirm_btn.setText("确定售出");
                break;
            case 15:
                confirm_btn.setText("接收");
                break;
            case 1:
                confirm_btn.setText("确定");
                break;
            case 9:
                confirm_btn.setText("确定死亡");
                break;
            case 10:
                confirm_btn.setText("确定淘汰");
                break;
            case 14:
                confirm_btn.setText("确定");
                break;
            default:
                break;
        }

    }

    /**
     * 运输任务绑定牛
     */
    private void taskBandingCattleInfo() {
        // Binds this one animal to the transport task on the server, and on success stores it and
        // counts it as shipped.
        if (cattle == null) {
            ToastUtil.show(mContext, "暂无牛信息");
            return;
        }
        List<CattleBean> data = new ArrayList<CattleBean>();

        data.add(cattle);


        int real = getAppContext().getDao().getTaskCattleList(taskId).size();
        int target = getAppContext().getDao().getNum(taskId);
        // The local count is checked before calling the server. With a target of 10 and 10 cattle
        // already stored for the task, the request is refused here. A task with no target stored
        // on this device (0, as for the 接收牛 tile) has nothing to check against.
        if (target > 0 && real >= target) {
            ToastUtil.show(mContext, "确认牛数已达到目标牛数");
            return;
        }

        // DialogCallback is built with this activity and true; on error the base handler runs and
        // the activity stays open with nothing stored.
        TaskAPI.bindCattles(this,taskId, data, new DialogCallback<LzyResponse<List<BandingCattle>>>(this,true) {
            @Override
            public void onSuccess(LzyResponse<List<BandingCattle>> listLzyResponse, Call call, Response response) {
                // Local storage and the shipped counter are updated only after the server accepts,
                // e.g. a count of 3 becomes 4.
                getAppContext().getDao().addCattle(cattle);
                // 确认成功后出栏数增一，
                int shipedQuantity = getAppContext().getDao()
                        .getShippedQuantity(taskId);
                getAppContext().getDao().updateShippedQuantity(taskId,
                        shipedQuantity + 1);
                // 得到目标牛头数
                int target_num = getAppContext().getDao().getNum(taskId);

                ConfirmCattleActivity.this.finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });

    }

    // 初始化牛的信息
    private void initCattleDetil(CattleBean cattle) {
        // Weight gets a "kg" suffix, beestings of 1 shows 是 and anything else 否, and the photo URL
        // is loaded through Universal Image Loader.
        code_tv.setText(cattle.businessCode);
        type_tv.setText(cattle.breedname);
        birth_tv.setText(cattle.dateOfBirth);
        sex_tv.setText(cattle.gender);
        weight_tv.setText(cattle.latestWeight + "kg");
        isfirst_tv.setText(cattle.beestings == 1 ? "是" : "否");
        ImageLoader.getInstance().displayImage(cattle.photo, image_iv);
    }

    /**
     * A total of 0 or less leaves the layout's text; Type 4 hides the total but keeps its space
     * because INVISIBLE still takes part in layout.
     */
    private void initTatolCattleCount(int count) {
        if (count > 0) {
            allCount_tv.setText("/" + String.valueOf(count)); // 总数
        }
        if (Type == 4) {
            allCount_tv.setVisibility(View.INVISIBLE);
        }
    }

    private void initScanCattleCount(int count) {
        scanCount_tv.setText(String.valueOf(count)); // 已扫描
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        // 自定义actionbar
        android.app.ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("牛信息");
        super.setupActionBar();
    }

    /**
     * 关闭Activity
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(EventFinishConfimeCattle even) {
        ConfirmCattleActivity.this.finish();
    }

    /**
     * EventBus 删除
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePhone(EventDeletePhoto even) {
        temp.remove(even.delete_id);
        image_list.remove(even.delete_id);
        cattleImageAdapter.setDataSource(image_list);
        setGridViewHeight(grid_view);
    }

    /**
     * 将时间戳转换为时间
     */
    public static String timedate(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long millis = Long.valueOf(time);
        Date date = new Date(millis);
        return dateFormat.format(date);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filePath", filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (6537 == requestCode && RESULT_OK == resultCode) {
            //压缩图片
            boolean success = ImageHelper.saveCompressBitmap(photo);
            if (!success) {
                Toast.makeText(getApplicationContext(),
                        "图片压缩失败，请重新拍照！", Toast.LENGTH_LONG).show();
                return;
            }
            Log.v("debug", "+++++++++3");
            Bitmap bitmap = ImageHelper.decodeSmallBitmapFromFile(
                    photo.toString(), 120, 100);
            photos.add(photo);
            File compressedFile;
            try {
                compressedFile = new File(PictureUtil.bitmapToPath(filePath));
                temp.add(compressedFile);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            image_list.add(bitmap);
            cattleImageAdapter.setDataSource(image_list);
            setGridViewHeight(grid_view);
        }
    }


    /**
     * 上传牛死亡，淘汰照片
     */
    private void upCattlDeathPhotos() {
        if (Type == 9) {
            if (TextUtils.isEmpty(cattle.deathCause)) {
                ToastUtil.show(mContext, "请选择死亡原因");
                return;
            }
            if (TextUtils.isEmpty(remarkEt.getText().toString().trim())) {
                ToastUtil.show(mContext, "请填写备注");
                return;
            }
            cattle.remark = remarkEt.getText().toString().trim();
        }
        if (temp.size() < 1) {
            ToastUtil.show(mContext, "请选择牛照片");
            return;
        }
        CommonAPI.upload(this, temp, new DialogCallback<LzyResponse<String[]>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<String[]> stringLzyResponse, Call call, Response response) {
                // Joins the returned paths with commas, e.g. ["a","b","c"] gives "a,b,c"; an empty
                // array leaves "".
                String paths = "";
                for (int i = 0; i < stringLzyResponse.info.length; i++) {
                    if (i == 0) {
                        paths = stringLzyResponse.info[i];
                        continue;
                    }
                    HashMap<String, String> picture_map = new HashMap<String, String>();
                    picture_map.put("path", stringLzyResponse.info[i]);
                    paths += "," + stringLzyResponse.info[i];
                }
                cattle.paths = paths;
                // The DAO write and finish are posted to the UI thread from the upload callback.
                ConfirmCattleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getAppContext().getDao().addCattle(cattle);
                        ConfirmCattleActivity.this.finish();
                    }
                });
            }
        });


    }

    /**
     * 动态设置ListView的高度
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView) {
        // 获取listView的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {

            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Measures only the first item of each row, e.g. 5 items in 3 columns measures positions 0 and
     * 3, giving two rows. It assumes every row is as tall as its first item and adds no spacing
     * between rows.
     */
    public void setGridViewHeight(GridView gridView) {
        // 获取gridView的adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 每行显示的个数
        int columns = gridView.getNumColumns();
        int allHeight = 0;
        // 每行只取第一项的高度累加
        for (int i = 0, len = listAdapter.getCount(); i < len; i = i + columns) {

            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, gridView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            allHeight += listItem.getMeasuredHeight();
        }

        //动态改变GridView高度
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int totalHeight = allHeight;
        params.height = totalHeight;
        // 最后得到GridView完整显示需要的高度
        gridView.setLayoutParams(params);
    }

    /**
     * 重新点检
     */
    public void resetCattle() {
        Intent intent = new Intent();
        intent.setClass(mContext, CattleScanActivity.class);
        intent.putExtra("type", Type);
        intent.putExtra("rfid", cattle.rfid);
        startActivity(intent);
    }

}
