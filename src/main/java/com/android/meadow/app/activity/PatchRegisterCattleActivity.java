/*
 * Runs a form for registering a cattle record after the fact. It prefills the form from the last
 * successfully saved record, which is kept as JSON in shared preferences. Two server calls supply
 * the health-status list and the reason, feed and dairy option lists. The user fills fields
 * through single-choice dialogs, child activities for the breeder and the sheds, and a date
 * picker; dialog and child-activity picks are held as list indexes and beans in fields. When the
 * save menu item passes validation, collectData turns those picks into codes and names on the
 * shared cattleInfo record. A camera shot is compressed and uploaded first, and the returned URL
 * is stored on cattleInfo. A successful save caches the record again, posts a RegistrationEven on
 * the default EventBus and closes the screen.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.meadow.Constants;
import com.android.meadow.api.CattleApi;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.Event.RegistrationEven;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.BreederBean;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CowshedBean;
import com.android.meadow.app.bean.InitRegsiterBean;
import com.android.meadow.app.bean.RegisterBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.GsonUtil;
import com.android.meadow.util.PictureUtil;
import com.android.meadow.util.SharedPreferencesUtil;
import com.android.meadow.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Every handler reads and writes the one cattleInfo record. The selected* indexes point into lists
 * that arrive asynchronously, so an index is only meaningful once its list has loaded.
 */
public class PatchRegisterCattleActivity extends AppBaseActivity implements View.OnTouchListener {
    private EditText intoDay; //进场时间
    private EditText birthDay; //出生日期
    private TextView milkType; //牛奶种类
    private TextView breedText;
    private TextView statusText;
    private View breedLayout;
    private View statusLayout;
    private RadioButton female;
    private RadioButton male;
    private ImageButton photoImageButton;
    private EditText birthWeight;
    private EditText chestWidth;
    private EditText chestBottom;
    private EditText bodyLength;
    private EditText comment;
    private Switch beestings;
    /**
     * Holds the business code that is sent on save: either the code passed in the intent or a
     * random temporary number.
     */
    private TextView cowNumber;
    /**
     * The camera writes its image to this file. It is set when the take-photo button is pressed,
     * or rebuilt from filePath after recreation, and stays null until then; the preview button
     * checks for that.
     */
    private File photo = null;
    // RFID编码
    private String rfid;
    // 业务码
    private String businessCode;
    private EditText height;
    private TextView beforeFarmFeed; //进场前饲喂方式
    private TextView patchReasonTv;  //补登原因
    private TextView breederTv;      //饲养员
    private TextView farmCodeTv;      //栏舍编号
    private TextView sourceFarmTv;      //来源牛场
    private EditText diopter;
    private CattleBean cattleInfo;
    /**
     * Entries are cast to Dictionary wherever an id or name is needed, so the helper must return
     * Dictionary objects in both arrays.
     */
    private CharSequence[] COW_BREED = DictionaryHelper.get().getBreeds();
    /**
     * collectData and refill treat index 0 as the male gender and index 1 as the female gender.
     */
    private CharSequence[] COW_GENDERS = DictionaryHelper.get().getGenders();
    /**
     * Index into COW_BREED. onCreate overwrites it with the value stored under "selectedBreed",
     * and each save writes it back, so the last breed used carries over to the next form.
     */
    private int selectedBreed = 0;
    /**
     * Null until getEntranceCattleStatus answers; the status dialog ignores taps while it is null.
     */
    private List<RegisterBean> statuslists;
    /**
     * -1 means no status is chosen. The status callback sets it to 0 when the cached record has no
     * status name, and findDictionaryItemId also sets it as a side effect.
     */
    private int selectedStatus = -1;
    /**
     * -1 until a reason is confirmed in the dialog; collectData only overwrites the reason code
     * and name when this is set.
     */
    private int selectedReason = -1;
    /**
     * Set to 99 only when request 13 returns a source farm; collectData copies sourceCowshedBean
     * into cattleInfo only in that case.
     */
    private int selectedSourceFarm = -1;
    /**
     * Index into initRegsiterBean.feedMethod; -1 leaves the feed code and name on cattleInfo as
     * they were.
     */
    private int selectedFeedType = -1;
    /**
     * Index into initRegsiterBean.dairy; -1 leaves the dairy code and name on cattleInfo as they
     * were.
     */
    private int selectedMilkType = -1;
    /**
     * These beans start empty, so collectData always has an object to read. refill fills
     * breederBean and cowshedBean from the cached record, but not sourceCowshedBean.
     */
    private BreederBean breederBean = new BreederBean();
    private CowshedBean cowshedBean = new CowshedBean();
    private CowshedBean sourceCowshedBean = new CowshedBean();
    /**
     * Written to the saved state so the photo file can be found again if the activity is recreated
     * while the camera is in front.
     */
    private String filePath;
    /**
     * Null until getInitData answers; the reason, feed and milk dialogs stay closed until then.
     */
    private InitRegsiterBean initRegsiterBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, photo is rebuilt from the saved path so that the request-7 branch of
        // onActivityResult still has a file to compress and show.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("filePath");
            if (filePath != null) {
                photo = new File(filePath);
            }
        }
        setContentView(R.layout.activity_patch_register_cattle);
        setupActionBar();
        selectedBreed = SharedPreferencesUtil.getInstance(mContext).getInt("selectedBreed", 0);
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Posted so that the scroll runs after layout, when fullScroll can see the measured
        // content; the form always opens at its top.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        patchReasonTv = (TextView) findViewById(R.id.patch_reason_tv);
        patchReasonTv.setOnClickListener(new View.OnClickListener() {
            // Each opening resets it to selectedReason (-1 until one is confirmed), so
            // confirming before any tap keeps the checked reason or triggers the -1 check below.
            private int tempSelect = -1;

            public void onClick(View v) {
                tempSelect = selectedReason;
                // The dialog only opens once init data with at least one reason has arrived;
                // before that, the tap does nothing and shows no message.
                if(initRegsiterBean != null && initRegsiterBean.registerReason.size() > 0) {
                    String[] reasons = new String[initRegsiterBean.registerReason.size()];
                    for (int i = 0; i < initRegsiterBean.registerReason.size(); i++) {
                        reasons[i] = initRegsiterBean.registerReason.get(i).name;
                    }
                    new AlertDialog.Builder(PatchRegisterCattleActivity.this).setTitle("请选择补登原因").setIcon(
                            android.R.drawable.ic_menu_more).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (tempSelect == -1) {
                                ToastUtil.show(mContext, "请选择原因！");
                                return;
                            }
                            selectedReason = tempSelect;
                            // The index maps back into the same registerReason list the labels
                            // were built from; collectData later reads the code and name at this
                            // index.
                            patchReasonTv.setText(initRegsiterBean.registerReason.get(selectedReason).name);
                        }
                    }).setSingleChoiceItems(reasons, selectedReason, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tempSelect = which;
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                }
            }
        });
        breederTv = (TextView) findViewById(R.id.breeder_tv);
        breederTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(mContext, BreederListActivity.class);
                // Request code 10: onActivityResult reads the breeder_item parcelable into
                // breederBean and shows its display name.
                startActivityForResult(in, 10);
            }
        });
        farmCodeTv = (TextView) findViewById(R.id.source_farm_code);
        farmCodeTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(mContext, OxtallCodeActivity.class);
                Bundle info = new Bundle();
                // isSource false: the pick comes back under request 11 as patch_cowshed and fills
                // the destination shed.
                info.putBoolean("isSource", false);
                in.putExtra("ACTIVITY", info);
                startActivityForResult(in, 11);
            }
        });
        sourceFarmTv = (TextView) findViewById(R.id.source_farm_tv);
        sourceFarmTv.setOnClickListener(new View.OnClickListener() {
            private int tempSelect;
            public void onClick(View v) {
                Intent in = new Intent(mContext, OxtallCodeActivity.class);
                Bundle info = new Bundle();
                // isSource true: the pick comes back under request 13 as patch_source and fills
                // the source farm.
                info.putBoolean("isSource", true);
                in.putExtra("ACTIVITY", info);
                startActivityForResult(in, 13);
            }
        });
        ((Button) findViewById(R.id.cow_add_btn_take_photo)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // exists is checked before and after mkdirs. If the cache directory still cannot
                // be made, the user is asked to install an SD card and no capture starts.
                File dir = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE);
                if(!dir.exists()) {
                    dir.mkdirs();
                }
                if(!dir.exists()) {
                    ToastUtil.show(getBaseContext(), "请先安装好SD卡");
                    return;
                }
                // A millisecond timestamp gives each shot a new file name. The path is kept in
                // filePath for the saved state and for compression.
                filePath = Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png";
                photo = new File(filePath);
                try {
                    // A failure to pre-create the file is only logged; the capture still starts
                    // with the same Uri.
                    photo.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(photo);
                // The camera is asked to write the full-size image to this file, so the request-7
                // branch reads the file rather than the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 7);
            }
        });

        photoImageButton = (ImageButton) findViewById(R.id.cow_add_btn_photo);
        photoImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageView imageView = new ImageView(PatchRegisterCattleActivity.this);
                // With the isEdit extra, the preview shows cattleInfo.adapterPhoto. Otherwise it
                // shows the local photo, and with no photo yet the tap does nothing.
                if (getIntent().getBooleanExtra("isEdit", false)) {
                    Bitmap img = ImageHelper.createImage(cattleInfo.adapterPhoto.toString());
                    imageView.setImageBitmap(img);
                }  else {
                    if (photo == null) {
                        return;
                    }
                    Bitmap img = ImageHelper.createImage(photo.toString());
                    imageView.setImageBitmap(img);
                }
                new AlertDialog.Builder(PatchRegisterCattleActivity.this).setTitle("牛照片").setIcon(
                        android.R.drawable.ic_menu_more).setPositiveButton("确定",
                        null).setView(imageView).create().show();
            }
        });
        beforeFarmFeed = (TextView) findViewById(R.id.before_farm_feed);
        beforeFarmFeed.setOnClickListener(new View.OnClickListener() {
            private int tempSelect;
            public void onClick(View v) {
                // Math.max turns -1 into 0, so tempSelect is not -1 when the dialog opens.
                // Pressing OK with no item checked then picks the first feed method.
                tempSelect = Math.max(selectedFeedType, 0);
                if(initRegsiterBean != null && initRegsiterBean.feedMethod.size() > 0) {
                    String[] feeds = new String[initRegsiterBean.feedMethod.size()];
                    for (int i = 0; i < initRegsiterBean.feedMethod.size(); i++) {
                        feeds[i] = initRegsiterBean.feedMethod.get(i).name;
                    }
                    new AlertDialog.Builder(PatchRegisterCattleActivity.this).setTitle("请选择进场前喂养方式").setIcon(
                            android.R.drawable.ic_menu_more).setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (tempSelect == -1) {
                                        ToastUtil.show(mContext, "请选择喂养方式！");
                                        return;
                                    }
                                    selectedFeedType = tempSelect;
                                    // Only the label and index change here; collectData turns the
                                    // index into the code and name sent to the server.
                                    beforeFarmFeed.setText(initRegsiterBean.feedMethod.get(selectedFeedType).name);
                                }
                            }).setSingleChoiceItems(feeds,
                            selectedFeedType, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tempSelect = which;
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                }
            }
        });
        milkType = (TextView) findViewById(R.id.milk_type);
        milkType.setOnClickListener(new View.OnClickListener() {
            private int tempSelect;
            public void onClick(View v) {
                // As with the feed dialog, -1 becomes 0, so pressing OK with nothing checked picks
                // the first dairy entry.
                tempSelect = Math.max(selectedMilkType, 0);
                if(initRegsiterBean != null && initRegsiterBean.dairy.size() > 0) {
                    String[] milks = new String[initRegsiterBean.dairy.size()];
                    for (int i = 0; i < initRegsiterBean.dairy.size(); i++) {
                        milks[i] = initRegsiterBean.dairy.get(i).name;
                    }
                    new AlertDialog.Builder(PatchRegisterCattleActivity.this).setTitle("请选择牛奶种类").setIcon(
                            android.R.drawable.ic_menu_more).setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (tempSelect == -1) {
                                        ToastUtil.show(mContext, "请选择种类！");
                                        return;
                                    }
                                    selectedMilkType = tempSelect;
                                    milkType.setText(initRegsiterBean.dairy.get(selectedMilkType).name);
                                }
                            }).setSingleChoiceItems(milks,
                            selectedMilkType, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tempSelect = which;
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                }
            }
        });
        birthDay = (EditText) findViewById(R.id.cow_add_edit_birth_day);
        // Both date fields open a date picker from onTouch instead of accepting typed input.
        birthDay.setOnTouchListener(this);
        intoDay = (EditText) findViewById(R.id.cow_add_into_day);
        intoDay.setOnTouchListener(this);
        birthWeight = (EditText) findViewById(R.id.cow_add_edit_birth_weight);
        // Measurement fields are capped at 7 characters; collectData sends any field left blank as
        // "0".
        birthWeight.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
        // chestBottom reads the view with id cow_add_edit_chest_width, and chestWidth reads
        // cow_add_edit_chest_measurement; collectData sends each under its own field name.
        chestBottom = (EditText) findViewById(R.id.cow_add_edit_chest_width);
        chestBottom.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
        chestWidth = (EditText) findViewById(R.id.cow_add_edit_chest_measurement);
        chestWidth.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
        bodyLength = (EditText) findViewById(R.id.cow_add_edit_length);
        bodyLength.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
        height = (EditText) findViewById(R.id.cow_add_edit_height);
        height.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
        diopter = (EditText) findViewById(R.id.cow_add_edit_diopter);
        diopter.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
        comment = (EditText) findViewById(R.id.cow_add_edit_comment);
        // The remark is capped at 50 characters and is sent as typed, including when it is empty.
        comment.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        beestings = (Switch) findViewById(R.id.cow_add_swith_owner);
        female = (RadioButton) findViewById(R.id.cow_add_radio_female);
        male = (RadioButton) findViewById(R.id.cow_add_radio_male);
        breedText = (TextView) findViewById(R.id.cow_add_text_breed);
        statusText = (TextView) findViewById(R.id.cow_add_text_status);
        cowNumber = (TextView) findViewById(R.id.cow_add_text_number);

        breedLayout = (View) findViewById(R.id.cow_add_layout_breed);
        breedLayout.setOnClickListener(new View.OnClickListener() {
            // Reset to selectedBreed on each opening, so the checked breed is what OK keeps.
            private int tempSelect = selectedBreed;
            public void onClick(View v) {
                tempSelect = selectedBreed;
                new AlertDialog.Builder(PatchRegisterCattleActivity.this).setTitle("请选择牛品种").setIcon(
                        android.R.drawable.ic_menu_more).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (tempSelect == -1) {
                                    ToastUtil.show(mContext, "请选择品种！");
                                    return;
                                }
                                selectedBreed = tempSelect;
                                // selectedBreed is also written to shared preferences on save, so
                                // this choice becomes the default for the next form.
                                breedText.setText(COW_BREED[selectedBreed]);
                            }
                        }).setSingleChoiceItems(COW_BREED,
                                selectedBreed, new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                       tempSelect = which;
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                  }
                                }).create().show();
            }
        });
        statusLayout = (View) findViewById(R.id.cow_add_layout_status);
        statusLayout.setOnClickListener(new View.OnClickListener() {
            // Reset to selectedStatus on each opening: confirming before tapping an item keeps
            // the checked status, or shows the toast while none is chosen (-1).
            private int tempSelect = selectedStatus;
            public void onClick(View v) {
                if (statuslists == null) {
                    return;
                }
                tempSelect = selectedStatus;
                String[] lists = new String[statuslists.size()];
                for(int i = 0; i<statuslists.size(); i++) {
                    lists[i] = statuslists.get(i).name;
                }
                new AlertDialog.Builder(PatchRegisterCattleActivity.this).setTitle("请选择健康状况").setIcon(
                        android.R.drawable.ic_menu_more).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              if (tempSelect == -1) {
                                  ToastUtil.show(mContext, "请选择状态！");
                                  return;
                              }
                              selectedStatus = tempSelect;
                              statusText.setText(statuslists.get(selectedStatus).name);
                              // Unlike the other dialogs, this one writes the status code and name
                              // straight onto cattleInfo; collectData does not touch the status.
                              cattleInfo.status = statuslists.get(selectedStatus).code;
                              cattleInfo.statusName = statuslists.get(selectedStatus).name;
                          }
                        }).setSingleChoiceItems(lists,
                      selectedStatus, new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              tempSelect = which;
                          }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        });
        // Both extras come from the starting intent; the RFID is copied onto cattleInfo after the
        // record is built below.
        rfid = getIntent().getStringExtra("RFID_CODE");
        businessCode = getIntent().getStringExtra("BUSINESS_CODE");

        // The last successfully saved record serves as the starting draft. When parsing yields
        // null, a new CattleBean is created below.
        String s = SharedPreferencesUtil.getInstance(mContext).getString(SharedPreferencesUtil.PATCH_REGISTER_CACHE);
        cattleInfo = GsonUtil.parse(s, CattleBean.class);
        // The request is issued here, and its callback reads cattleInfo.statusName when the
        // response arrives, so it depends on the bean set up below.
        getEntranceCattleStatus();
        if (cattleInfo == null) {
            cattleInfo = new CattleBean();
            // businessCode must be present, since equals is called on it. The value "1" asks for a
            // temporary number and sets tempCodeFlag to "1".
            if(businessCode.equals("1")) {
                Random rand = new Random();
                // nextInt(9000) yields 0 to 8999, and adding 1000 gives a four-digit number: 0
                // becomes 1000, and 8999 becomes 9999.
                int randNum = rand.nextInt(9000) + 1000;
                cowNumber.setText("" + randNum);
                cattleInfo.tempCodeFlag = "1";
            } else {
                cowNumber.setText(businessCode);
            }
        } else {
            // refill loads the cached record into the views first. The number is then regenerated
            // or taken from the intent, so the cached businessCode is never shown again.
            refill();
            if (businessCode.equals("1")) {
                Random rand = new Random();
                int randNum = rand.nextInt(9000) + 1000;
                cowNumber.setText("" + randNum);
                cattleInfo.tempCodeFlag = "1";
            } else {
                cowNumber.setText(businessCode);
            }
        }
        // The RFID from the intent replaces any RFID stored in the cached record.
        cattleInfo.rfid = rfid;
        getInitData();
    }
    private void getInitData() {
        // Fills initRegsiterBean with the registerReason, feedMethod and dairy lists; the dialogs
        // and collectData index into these lists through the selected* fields.
        CattleApi.registerinit("registerinit", new DialogCallback<LzyResponse<InitRegsiterBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<InitRegsiterBean> result, Call call, Response response) {
                initRegsiterBean = result.info;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case android.R.id.home:
            finish();
            break;
        case R.id.menu_next:
            // Saving is refused while the number field still shows the waiting text.
            if ("正在请求".equals(cowNumber.getText().toString().trim())) {
                ToastUtil.show(this, "正在请求牛管理号！");
                return false;
            }
            // The checks run in this order and stop at the first failure with a toast: reason,
            // breeder, source farm, weight, entrance date, birth date, shed.
            if(TextUtils.isEmpty(patchReasonTv.getText().toString().trim())) {
                ToastUtil.show(this, "请选择补登记原因！");
                return false;
            }
            if (TextUtils.isEmpty(breederTv.getText().toString().trim())) {
                ToastUtil.show(this, "请选择饲养员！");
                return false;
            }
            if(TextUtils.isEmpty(sourceFarmTv.getText().toString().trim())) {
                ToastUtil.show(this, "请选择来源牛场！");
                return false;
            }
            if (TextUtils.isEmpty(birthWeight.getText().toString().trim())) {
                // Clearing focus and then requesting it again moves the cursor into the weight
                // field even if it already had focus.
                birthWeight.clearFocus();
                birthWeight.requestFocus();
                ToastUtil.show(this, "请输入体重！");
                return false;
            }
            if (TextUtils.isEmpty(intoDay.getText().toString().trim())) {
                ToastUtil.show(this, "请选择入场时间！");
                return false;
            }
            if (TextUtils.isEmpty(birthDay.getText().toString().trim())) {
                ToastUtil.show(this, "请选择出生日期！");
                return false;
            }
            if (TextUtils.isEmpty(farmCodeTv.getText().toString().trim())) {
                ToastUtil.show(this, "请选择牛舍编号！");
                return false;
            }
            // Milk type and pre-entry feed are required only when TimeCompare finds entry at most
            // 60 days after birth, and "无" counts as blank. An entry 45 days after birth requires
            // both; an entry 90 days after birth makes both optional.
            if(TimeCompare(birthDay.getText().toString(),intoDay.getText().toString())) {
                if (TextUtils.isEmpty(milkType.getText().toString().trim()) || milkType.getText().toString().equals("无")) {
                    ToastUtil.show(this, "请选择牛奶种类！");
                    return false;
                }
                if (TextUtils.isEmpty(beforeFarmFeed.getText().toString().trim()) || beforeFarmFeed.getText().toString().equals("无")) {
                    ToastUtil.show(this, "请选择进场前饲养方式！");
                    return false;
                }
            }
            // collectData runs only after validation passes. The breed index is stored before the
            // request is sent, so it is kept even if saving fails.
            collectData();
            SharedPreferencesUtil.getInstance(mContext).putInt("selectedBreed", selectedBreed);
            // Only onSuccess is overridden, so nothing in this class reacts to a failed save and
            // the form stays open. On success, the record as sent is cached for the next patch
            // registration.
            TaskAPI.registersave(this, cattleInfo, new DialogCallback<LzyResponse<Map<String, String>>>(this, true) {
                @Override
                public void onSuccess(LzyResponse<Map<String, String>> result, Call call, Response response) {
                    SharedPreferencesUtil.getInstance(mContext).putString(SharedPreferencesUtil.PATCH_REGISTER_CACHE, GsonUtil.toJson(cattleInfo));
                    EventBus.getDefault().post(new RegistrationEven());
                    finish();
                }
            });
        }
        return true;
    }

    /**
     * Copies the form into cattleInfo. Picks whose index is still -1 leave the existing values
     * alone, so a refilled draft keeps its cached reason, feed and dairy codes unless the user
     * picks again.
     */
    private void collectData() {
        if(initRegsiterBean != null && selectedReason != -1) {
            cattleInfo.reasonCode = initRegsiterBean.registerReason.get(selectedReason).code;
            cattleInfo.reasonName =  initRegsiterBean.registerReason.get(selectedReason).name;
        }
        // A source farm shown only because of refill keeps the cached custFarmId, because
        // selectedSourceFarm becomes 99 only after a new pick.
        if(sourceCowshedBean != null && selectedSourceFarm == 99) {
            cattleInfo.custFarmId = sourceCowshedBean.id;
            cattleInfo.custFarmName = sourceCowshedBean.name;
        }
        // The breeder and shed beans hold either the refilled cached ids or a new pick, so these
        // lines overwrite the fields every time.
        if(breederBean != null) {
            cattleInfo.displayId = breederBean.id;
            cattleInfo.displayName = breederBean.displayName;
        }
        if(cowshedBean != null) {
            cattleInfo.dormId = cowshedBean.id;
            cattleInfo.cowshedName = cowshedBean.name;
        }
        cattleInfo.entranceDate = intoDay.getText().toString();
        if(selectedFeedType != -1) {
            // A blank label sends an empty code and name; otherwise the code and name at the
            // selected index are sent.
            cattleInfo.feedMethod = "".equals(beforeFarmFeed.getText().toString().trim()) ? "" : initRegsiterBean.feedMethod.get(selectedFeedType).code;
            cattleInfo.feedMethodName = "".equals(beforeFarmFeed.getText().toString().trim()) ? "" : initRegsiterBean.feedMethod.get(selectedFeedType).name;
        }
        if(selectedMilkType != -1) {
            cattleInfo.dairy = "".equals(milkType.getText().toString().trim()) ? "" : initRegsiterBean.dairy.get(selectedMilkType).code;
            cattleInfo.dairyName = "".equals(milkType.getText().toString().trim()) ? "" : initRegsiterBean.dairy.get(selectedMilkType).name;
        }
        cattleInfo.businessCode = cowNumber.getText().toString();
        // The breed is sent as the Dictionary id, and its name as breedname.
        cattleInfo.breed = ((Dictionary) COW_BREED[selectedBreed]).getId();
        cattleInfo.breedname = ((Dictionary) COW_BREED[selectedBreed]).getName();
        // Male maps to COW_GENDERS[0]. Anything else, including neither radio being checked, sends
        // COW_GENDERS[1].
        if (male.isChecked()) {
            cattleInfo.gender = ((Dictionary) COW_GENDERS[0]).getId();
        } else {
            cattleInfo.gender = ((Dictionary) COW_GENDERS[1]).getId();
        }
        cattleInfo.dateOfBirth = birthDay.getText().toString();
        // Each measurement is written twice, as the latest value and as the registration value,
        // with blank text sent as "0". The weight field fills both latestWeight and weightOnBirth.
        cattleInfo.latestWeight = "".equals(birthWeight.getText().toString().trim()) ? "0" : birthWeight.getText().toString();
        cattleInfo.weightOnBirth =  "".equals(birthWeight.getText().toString().trim()) ? "0" : birthWeight.getText().toString();
        cattleInfo.latestChestWidth = "".equals(chestWidth.getText().toString().trim()) ? "0" : chestWidth.getText().toString();
        cattleInfo.chestWidth = "".equals(chestWidth.getText().toString().trim()) ? "0" : chestWidth.getText().toString();
        cattleInfo.latestChestBottom = "".equals(chestBottom.getText().toString().trim()) ? "0" : chestBottom.getText().toString();
        cattleInfo.chestBottom = "".equals(chestBottom.getText().toString().trim()) ? "0" : chestBottom.getText().toString();
        cattleInfo.latestBodyLength = "".equals(bodyLength.getText().toString().trim()) ? "0" : bodyLength.getText().toString();
        cattleInfo.bodyLength = "".equals(bodyLength.getText().toString().trim()) ? "0" : bodyLength.getText().toString();
        // The switch is stored as 1 or 0; refill reads the same encoding back.
        cattleInfo.beestings = beestings.isChecked() ? 1 : 0;
        cattleInfo.remark = comment.getText().toString();
        cattleInfo.height = "".equals(height.getText().toString().trim()) ? "0" : height.getText().toString();
        cattleInfo.latestHeight = "".equals(height.getText().toString().trim()) ? "0" : height.getText().toString();
        // The diopter has no latest counterpart, unlike the other measurements.
        cattleInfo.diopter = "".equals(diopter.getText().toString().trim()) ? "0" : diopter.getText().toString();
    }

    @Override
    protected void setupActionBar() {
        ActionBar bar = getActionBar();
        bar.setHomeButtonEnabled(true);
        bar.setIcon(R.drawable.ad_icon_back);
        bar.setTitle(R.string.cow_add_title);
        titleOffset = 45;
        super.setupActionBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path across recreation; onCreate reads it back under the same
        // key.
        outState.putString("filePath", filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored. A cancelled shot leaves the pre-created file
        // in place and keeps the previous picture and URL.
        if (resultCode == Activity.RESULT_OK) {
            // photo.toString() is the local path. photo comes from the take-photo click or from
            // restore in onCreate.
            if (requestCode == 7 && !TextUtils.isEmpty(photo.toString())) {
                List<File> uris = new ArrayList<File>();
                uris.add(photo);
                List<File> uris1 =  new ArrayList<File>();
                try {
                    // The compressed copy is uploaded. If compression throws, nothing is
                    // uploaded.
                    String path = PictureUtil.bitmapToPath(filePath);
                    uris1.add(new File(path));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, "图片处理失败，请重新拍照！");
                    return;
                }
                CommonAPI.upload("upload", uris1, new DialogCallback<LzyResponse<String[]>>(this, true) {
                    @Override
                    public void onSuccess(LzyResponse<String[]> result, Call call, Response response) {
                        // Only the first returned URL is stored as cattleInfo.photo. The thumbnail
                        // is decoded at 40x40 from the full-size local file, whose path is kept as
                        // adapterPhoto for the preview and for refill.
                        if (result.info != null && result.info.length > 0) {
                            String uri = result.info[0];
                            cattleInfo.photo = uri;
                            ToastUtil.show(mContext, "上传成功");
                            Bitmap bitmap = ImageHelper.decodeSmallBitmapFromFile(photo.toString(), 40, 40);
                            photoImageButton.setImageBitmap(bitmap);
                            cattleInfo.adapterPhoto = photo.toString();
                        } else {
                            // An empty answer shows the server message and leaves the photo fields
                            // unchanged.
                            ToastUtil.show(mContext, result.message);
                        }
                    }
                });
            }else if(requestCode == 10) {
                // BreederListActivity returns the pick as a parcelable BreederBean under
                // breeder_item.
                breederBean = data.getParcelableExtra("breeder_item");
                breederTv.setText(breederBean.displayName);
            }else if(requestCode == 11) {
                cowshedBean = (CowshedBean)data.getSerializableExtra("patch_cowshed");
                farmCodeTv.setText(cowshedBean.name);
            }else if(requestCode == 13) {
                // 99 marks that a source farm was chosen in this session; collectData copies
                // sourceCowshedBean only when this is set.
                selectedSourceFarm = 99;
                sourceCowshedBean = (CowshedBean)data.getSerializableExtra("patch_source");
                sourceFarmTv.setText(sourceCowshedBean.name);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens a dialog. Returning true consumes every touch, so the field only
        // sees the down event forwarded to it below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = View.inflate(this, R.layout.date_dialog, null);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
            builder.setView(view);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // The picker always starts at today rather than at the field's current value. Calendar
            // and DatePicker months are both 0-based, hence the +1 when formatting.
            datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                    null);
            if (v.getId() == R.id.cow_add_edit_birth_day) {
                int inType = birthDay.getInputType();
                // With the input type set to TYPE_NULL, the forwarded down event places focus and
                // the cursor without typed input; the original type is then restored.
                birthDay.setInputType(InputType.TYPE_NULL);
                birthDay.onTouchEvent(event);
                birthDay.setInputType(inType);
                birthDay.setSelection(birthDay.getText().length());
                builder.setTitle("选取出生日期");
                builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer sb = new StringBuffer();
                        // Zero-padded to the yyyy-MM-dd form that TimeCompare parses; for example,
                        // month index 2 and day 5 end in "-03-05".
                        sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth()));
                        birthDay.setText(sb);
                        dialog.cancel();
                    }
                });
            }else if(v.getId() == R.id.cow_add_into_day) {
                int inType = intoDay.getInputType();
                intoDay.setInputType(InputType.TYPE_NULL);
                intoDay.onTouchEvent(event);
                intoDay.setInputType(inType);
                intoDay.setSelection(intoDay.getText().length());
                builder.setTitle("选取入场日期");
                builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth()));
                        intoDay.setText(sb);
                        dialog.cancel();
                    }
                });
            }
            builder.create().show();
        }
        return true;
    }

    /**
     * Loads a cached record into the views. The selected* indexes stay unset, so the labels show
     * cached names while collectData keeps the cached codes.
     */
    private void refill() {
        patchReasonTv.setText(cattleInfo.reasonName);
        breederTv.setText(cattleInfo.displayName);
        sourceFarmTv.setText(cattleInfo.custFarmName);
        birthDay.setText(cattleInfo.dateOfBirth);
        intoDay.setText(cattleInfo.entranceDate);
        milkType.setText(cattleInfo.dairyName);
        farmCodeTv.setText(cattleInfo.cowshedName);
        beforeFarmFeed.setText(cattleInfo.feedMethodName);

        // The beans receive the cached ids, so collectData writes the same breeder and shed back
        // unless new ones are picked.
        breederBean.id = cattleInfo.displayId;
        breederBean.displayName = cattleInfo.displayName;
        cowshedBean.id = cattleInfo.dormId;
        cowshedBean.name = cattleInfo.cowshedName;
        beestings.setChecked(cattleInfo.beestings == 1);
        // The cached gender must be non-null, since equals is called on it. Any id other than the
        // male one checks the female radio.
        if (cattleInfo.gender.equals(((Dictionary)COW_GENDERS[0]).getId())) {
            male.setChecked(true);
        } else {
            female.setChecked(true);
        }

        // Shows the name for the cached breed id, or blank if none matches. selectedBreed itself
        // comes from shared preferences, not from this id.
        breedText.setText(findDictionaryItem(cattleInfo.breed, COW_BREED));
        statusText.setText(cattleInfo.statusName);
        birthWeight.setText(cattleInfo.weightOnBirth);
        chestWidth.setText(cattleInfo.chestWidth);
        chestBottom.setText(cattleInfo.chestBottom);
        bodyLength.setText(cattleInfo.bodyLength);
        // Reads back the switch just set from the cached value: a cached 1 stays 1, and any other
        // value becomes 0.
        cattleInfo.beestings = beestings.isChecked() ? 1 : 0;
        if(cattleInfo.beestings == 1) {
            beestings.isChecked();
        }
        comment.setText(cattleInfo.remark);
        height.setText(cattleInfo.height);
        diopter.setText(cattleInfo.diopter);
        // The thumbnail is decoded from the local file path kept as adapterPhoto; with no path,
        // the button keeps its layout image.
        if (!TextUtils.isEmpty(cattleInfo.adapterPhoto)) {
            Bitmap bitmap = ImageHelper.decodeSmallBitmapFromFile(cattleInfo.adapterPhoto.toString(), 40, 40);
            photoImageButton.setImageBitmap(bitmap);
        }
    }

    /**
     * Linear search by id that returns the name of the first match, or an empty string when
     * nothing matches. id must be non-null.
     */
    private String findDictionaryItem(String id, CharSequence[] list) {
        String result = "";
        for (int i = 0; i < list.length; i++) {
            if (id.equals(((Dictionary) list[i]).getId())) {
                result = ((Dictionary) list[i]).getName();
                break;
            }
        }
        return result;
    }
    /**
     * Reverse search by name. It also sets selectedStatus to the matching index, which then points
     * into the status dialog's list.
     */
    private String findDictionaryItemId(String name, CharSequence[] list) {
        String result = "";
        for (int i = 0; i < list.length; i++) {
            if (name.equals(((Dictionary) list[i]).getName())) {
                result = ((Dictionary) list[i]).getId();
                selectedStatus = i;
                break;
            }
        }
        return result;
    }
    // true when the entrance date is at most 60 days after the birth date
    private Boolean TimeCompare(String start,String end) {
        // Both strings are parsed as yyyy-MM-dd, and any parse failure returns false, which makes
        // milk and feed optional. Whole days are truncated, so 60 days and 23 hours counts as 60
        // and returns true, and an entry before birth gives a negative count, also true.
        Boolean temp = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date birthDay = null;
        try {
            birthDay = sdf.parse(start);
            Date intoDay = sdf.parse(end);
            long dif = (intoDay.getTime() - birthDay.getTime()) / (1000 * 60 * 60 * 24);
            if (dif <= 60L) {
                temp = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return temp;
    }
    private void getEntranceCattleStatus() {
        // Loads the status list that the status dialog indexes into.
        CommonAPI.getEntranceCattleStatus("ewrew", new DialogCallback<LzyResponse<List<RegisterBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<RegisterBean>> result, Call call, Response response) {
                statuslists = result.info;
                // With no cached status name, selectedStatus (or 0 if unset) becomes the default
                // code and name on cattleInfo, so a new form has a status without opening the
                // dialog. With a cached name, cattleInfo changes only if a status index was
                // already set.
                if (cattleInfo.statusName == null) {
                    if(selectedStatus == -1) {
                        selectedStatus = 0;
                    }
                    cattleInfo.status = statuslists.get(selectedStatus).code;
                    cattleInfo.statusName = statuslists.get(selectedStatus).name;
                } else {
                    if(selectedStatus != -1) {
                        cattleInfo.status = statuslists.get(selectedStatus).code;
                        cattleInfo.statusName = statuslists.get(selectedStatus).name;
                    }
                }
            }
        });
    }
}
