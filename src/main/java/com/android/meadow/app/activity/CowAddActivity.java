/*
 * Runs the form screen that creates or edits one cattle record and sends it to the server. The
 * record arrives as the "CATTLE_INFO" extra. With "isEdit" set, the form is filled from it and
 * saved with updateCattle; otherwise it is bound to its task with bindCattles, using a management
 * number fetched by the record's rfid. collectData copies the widgets into the shared cattleInfo
 * just before sending. After a successful send the record is stored through the app DAO, an
 * EvenReposition event is posted and the screen closes. Alongside this, a camera capture is
 * uploaded, a health-status list is loaded, and dialogs pick breed, status and birth date.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.Switch;
import android.widget.TextView;

import com.android.meadow.Constants;
import com.android.meadow.api.CattleApi;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.Event.EvenReposition;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.BandingCattle;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.RegisterBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.PictureUtil;
import com.android.meadow.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is also the touch listener, and the shown code registers it only on the birth-day
 * field.
 */
public class CowAddActivity extends AppBaseActivity implements View.OnTouchListener {
    private TextView breedText;
    private TextView cowNumber;
    private View breedLayout;
    private EditText midwife;
    private RadioButton male;
    private RadioButton female;
    private ImageButton photoImageButton;
    private EditText birthWeight;
    private EditText birthDay;
    private EditText chestWidth;
    private EditText bodyLength;
    private EditText chestBottom;
    private Switch beestings;
    private EditText comment;
    /**
     * Holds the record being built or edited: taken from the extra or created empty, written by
     * collectData and by the status and upload callbacks, then sent and stored locally.
     */
    private CattleBean cattleInfo;
    /**
     * Stays null until getEntranceCattleStatus succeeds; while it is null, tapping the status row
     * starts another fetch instead of opening a dialog.
     */
    private List<RegisterBean> statuslists;
    private View statusLayout;
    private TextView statusText;
    private EditText height;
    private EditText diopter;

    /**
     * The file the camera writes into; replaced on each capture and rebuilt from filePath when the
     * activity is recreated.
     */
    private File photo = null;

    /**
     * Saved under "filePath" in onSaveInstanceState and stays null until the first capture starts.
     */
    private String filePath;

    /**
     * Loaded once when the activity object is constructed; elements are cast to Dictionary
     * wherever an id or name is needed, so the helper must return Dictionary items.
     */
    private CharSequence[] COW_BREED = DictionaryHelper.get().getBreeds();//牛品种
    private CharSequence[] COW_GENDERS = DictionaryHelper.get().getGenders();//性别

    /**
     * Index into COW_BREED; 0 means the first breed until the dialog or refill changes it.
     */
    private int selectedBreed = 0;
    /**
     * Index into statuslists; also moved by the status fetch and by findDictionaryItemId.
     */
    private int selectedStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If Android recreates the activity while the camera app is open, this restores the
        // capture path so onActivityResult can still reach the photo; the null check skips it when
        // no capture had started.
        if (savedInstanceState != null && savedInstanceState.getString("filePath") != null) {
            filePath = savedInstanceState.getString("filePath");
            photo = new File(filePath);
        }
        setContentView(R.layout.activity_cow_add);
        setupActionBar();
        // SET PHOTO BUTTON CLICK LISTENER
        Button takePhotoButton = (Button) findViewById(R.id.cow_add_btn_take_photo);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File pictureFileDir = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE);

                // mkdirs can fail, so existence is checked a second time, and no capture starts
                // while the directory is missing.
                if (!pictureFileDir.exists()) {
                    pictureFileDir.mkdirs();
                }
                if (!pictureFileDir.exists()) {
                    ToastUtil.show(getBaseContext(), "请先安装好SD卡");
                    return;
                }

                // Names the file by the current time in milliseconds, so each capture gets its own
                // file; a value of 12345 gives the cache directory followed by "12345.png".
                filePath = Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png";

                photo = new File(filePath);
                try {
                    // A failure here is only logged; the camera is still launched with this path.
                    photo.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image into this file, so
                // onActivityResult reads the file rather than the returned intent; request code 7
                // is the one it checks.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                startActivityForResult(intent, 7);
            }
        });

        photoImageButton = (ImageButton) findViewById(R.id.cow_add_btn_photo);
        photoImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = new ImageView(CowAddActivity.this);
                // In edit mode the preview comes from the record's adapterPhoto path, otherwise
                // from this session's capture; with nothing to show, the tap does nothing.
                if(getIntent().getBooleanExtra("isEdit", false)){
                    if(TextUtils.isEmpty(cattleInfo.adapterPhoto)){
                        return;
                    }
                    imageView.setImageBitmap(ImageHelper.createImage(cattleInfo.adapterPhoto.toString()));
                } else {
                    if(photo==null){
                        return;
                    }
                    imageView.setImageBitmap(ImageHelper.createImage(photo.toString()));
                }


                // The decoded image sits in a throwaway ImageView inside a plain dialog whose OK
                // button just closes it.
                new AlertDialog.Builder(CowAddActivity.this).setTitle("牛照片").setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", null).setView(imageView).create().show();
            }
        });

        midwife = (EditText) findViewById(R.id.cow_add_edit_midwivesd);

        birthDay = (EditText) findViewById(R.id.cow_add_edit_birth_day);
        birthDay.setOnTouchListener(this);
        birthWeight = (EditText) findViewById(R.id.cow_add_edit_birth_weight);
        chestBottom = (EditText) findViewById(R.id.cow_add_edit_chest_width);
        chestWidth = (EditText) findViewById(R.id.cow_add_edit_chest_measurement);
        bodyLength = (EditText) findViewById(R.id.cow_add_edit_length);
        height = (EditText)findViewById(R.id.cow_add_edit_height);
        diopter = (EditText)findViewById(R.id.cow_add_edit_diopter);

        comment = (EditText) findViewById(R.id.cow_add_edit_comment);

        beestings = (Switch) findViewById(R.id.cow_add_swith_owner);

        female = (RadioButton) findViewById(R.id.cow_add_radio_female);
        male = (RadioButton) findViewById(R.id.cow_add_radio_male);
        breedText = (TextView) findViewById(R.id.cow_add_text_breed);

        statusText = (TextView) findViewById(R.id.cow_add_text_status);
        cowNumber = (TextView) findViewById(R.id.cow_add_text_number);

        cowNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder text doubles as an in-progress marker: onCreate and the save
                // action compare the label with it, save is refused while it shows, and the
                // success callback replaces it with the code.
                cowNumber.setText("正在请求");
                getCattalBusinessCode();
            }
        });

        breedLayout = findViewById(R.id.cow_add_layout_breed);
        // SET BREED LAYOUT
        breedLayout.setOnClickListener(new View.OnClickListener() {
            // This field belongs to the listener object, which is created once. It is reset to
            // selectedBreed on each opening of the dialog, and it only reaches selectedBreed when
            // the confirm button is pressed.
            private int tempSelect = selectedBreed;

            @Override
            public void onClick(View view) {
                tempSelect = selectedBreed;
                // The dialog opens with selectedBreed checked; row taps only change tempSelect, so
                // cancelling leaves the breed as it was.
                new AlertDialog.Builder(CowAddActivity.this).setTitle("请选择牛品种")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedBreed = tempSelect;
                                breedText.setText(COW_BREED[selectedBreed]);
                            }
                        })
                        .setSingleChoiceItems(COW_BREED, selectedBreed, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tempSelect = which;
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create()
                        .show();
            }
        });
        statusLayout = findViewById(R.id.cow_add_layout_status);
        // SET STATUS LAYOUT
        statusLayout.setOnClickListener(new View.OnClickListener(){
            // Reset on each dialog opening in the same way as the breed listener's tempSelect. It
            // only reaches selectedStatus on confirm.
            private int tempSelect=selectedStatus;

            @Override
            public void onClick(View view){
                if(statuslists==null){
                    getEntranceCattleStatus();
                    return;
                }
                tempSelect = selectedStatus;
                // Labels are built in list order, so a dialog index is also an index into
                // statuslists.
                String[] statusSelect = new String[statuslists.size()];
                for(int i=0;i<statuslists.size();i++){
                    statusSelect[i]=statuslists.get(i).name;
                }
                new AlertDialog.Builder(CowAddActivity.this).setTitle("请选择健康状况")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedStatus = tempSelect;
                                statusText.setText(statuslists.get(selectedStatus).name);
                            }
                        })
                        .setSingleChoiceItems(statusSelect, selectedStatus, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tempSelect = which;
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create()
                        .show();
            }
        });

        midwife.requestFocus();

        // SET VALUE FOR WIDGETS AND VARIABLES
        cattleInfo = getIntent().getParcelableExtra("CATTLE_INFO");
        // Starts the status fetch during setup; its callback either sets a default status or
        // matches the record's saved status name.
        getEntranceCattleStatus();
        // Three cases: no extra gives an empty record for a new entry; an extra with isEdit fills
        // the form; an extra without isEdit requests the management number only if the label still
        // shows the placeholder.
        if (cattleInfo == null) {
            cattleInfo = new CattleBean();

        } else {
            if(getIntent().getBooleanExtra("isEdit", false)){
                refill();
            } else {
                if("正在请求".equals(cowNumber.getText().toString().trim())){
                    getCattalBusinessCode();
                }
            }
        }
    }


    private void getCattalBusinessCode() {
        // Asks for the management number of the record's rfid, and the server's info string
        // becomes the label. On error the message appears in a dialog whose OK button closes the
        // activity.
        CattleApi.cattleApiBusinessCode("cattleApiBusinessCode", cattleInfo.rfid, new DialogCallback<LzyResponse<String>>(CowAddActivity.this, 1) {
            @Override
            public void onSuccess(LzyResponse<String> response, Call call, okhttp3.Response response2) {
                String info = response.info;
                cowNumber.setText(info);
            }

            @Override
            public void onError(Call call, okhttp3.Response response2, Exception e) {
                super.onError(call, response2, e);

                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("提示")
                        .setMessage(e.getMessage()) //设置内容
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();//关闭activity
                            }
                        })
                        .create();
                dialog.show();
                // Called after show(); from then on, taps outside the dialog do not dismiss it.
                dialog.setCanceledOnTouchOutside(false);



            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Edit mode uses the save menu and new entries use the add menu; onOptionsItemSelected
        // acts on home and menu_next.
        if(getIntent().getBooleanExtra("isEdit", false)){
            getMenuInflater().inflate(R.menu.menu_save, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_add, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes without saving. For menu_next the order is: refuse while the number is still
        // being requested, refuse an empty weight, copy the form into cattleInfo, then send it. A
        // refused save returns false and leaves the form as it is.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next: {

                if("正在请求".equals(cowNumber.getText().toString().trim())){
                    ToastUtil.show(this, "正在请求牛管理号！");
                    return false;
                }
                if(TextUtils.isEmpty(birthWeight.getText().toString().trim())){
                    // Moves focus to the weight field so the user lands on the missing value.
                    birthWeight.clearFocus();
                    birthWeight.requestFocus();
                    ToastUtil.show(this, "请输入体重！");
                    return false;
                }


                collectData();
                // The bind call takes a list, so the single record is wrapped in one.
                List<CattleBean> cattleList = new ArrayList();
                cattleList.add(cattleInfo);
                if(getIntent().getBooleanExtra("isEdit", false)){

                    // Update path: on success the record is marked uploaded, stored locally, the
                    // event is posted and the screen closes.
                    CattleApi.updateCattle(this, cattleInfo.taskid, cattleInfo, new DialogCallback<LzyResponse<Map<String, String>>>(this, true) {
                        @Override
                        public void onSuccess(LzyResponse<Map<String, String>> response, Call call, okhttp3.Response response2) {
                            cattleInfo.isUpload = 1;
                            getAppContext().getDao().addCattle(cattleInfo);
                            EventBus.getDefault().post(new EvenReposition());
                            finish();
                        }

                        @Override
                        public void onError(Call call, okhttp3.Response response2, Exception e) {
                            super.onError(call, response2, e);
                            // On a connection failure the edited record is still stored locally
                            // but isUpload is not set; any other error stores nothing. Either way
                            // the event is posted and the screen closes.
                            if (e instanceof ConnectException) {
                                getAppContext().getDao().addCattle(cattleInfo);
                            }
                            EventBus.getDefault().post(new EvenReposition());
                            finish();

                        }
                    });
                } else {
                    // New-record path: on error a dialog shows the message and the screen stays
                    // open, so the form can be sent again.
                    TaskAPI.bindCattles(this, cattleInfo.taskid, cattleList, new DialogCallback<LzyResponse<List<BandingCattle>>>(this, true) {
                        @Override
                        public void onSuccess(LzyResponse<List<BandingCattle>> response, Call call, okhttp3.Response response2) {
                            cattleInfo.isUpload = 1;
                            // Only one record was sent, so the first entry of the reply carries
                            // its new cattleId, which is copied onto the record before it is
                            // stored as uploaded.
                            BandingCattle bandingCattle = response.info.get(0);
                            cattleInfo.cattleid = bandingCattle.cattleId;

                            getAppContext().getDao().addCattle(cattleInfo);
                            EventBus.getDefault().post(new EvenReposition());
                            finish();
                        }

                        @Override
                        public void onError(Call call, okhttp3.Response response2, Exception e) {
                            super.onError(call, response2, e);


                            AlertDialog dialog = new AlertDialog.Builder(mContext)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("提示")
                                    .setMessage(e.getMessage()) //设置内容
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);

                        }
                    });
                }

                break;
            }

        }

        return true;
    }

    /**
     * A numeric field that is empty or only spaces becomes "0"; otherwise its untrimmed text is
     * kept, so " 35" stays " 35". One input fills both the birth value and the latest value, e.g.
     * the weight field sets both weightOnBirth and latestWeight.
     */
    private void collectData() {

        cattleInfo.businessCode = cowNumber.getText().toString();
        // selectedBreed is 0 unless changed, so a record always carries a breed id and name.
        cattleInfo.breed = ((Dictionary) COW_BREED[selectedBreed]).getId();
        cattleInfo.breedname = ((Dictionary) COW_BREED[selectedBreed]).getName();
        // selectedStatus indexes statuslists, which is only read once the status list has
        // loaded.
        if (statuslists != null) {
            cattleInfo.status= statuslists.get(selectedStatus).code;
            cattleInfo.statusName = statuslists.get(selectedStatus).name;
        }
        // Male checked gives the first gender's id; any other state, including neither button
        // checked, gives the second.
        if (male.isChecked()) {
            cattleInfo.gender = ((Dictionary) COW_GENDERS[0]).getId();
        } else {
            cattleInfo.gender = ((Dictionary) COW_GENDERS[1]).getId();
        }
        cattleInfo.midwife = midwife.getText().toString();
        cattleInfo.dateOfBirth = birthDay.getText().toString();

        // The save action already refuses a blank weight, so on that path the weight never falls
        // back to "0".
        cattleInfo.latestWeight = "".equals(birthWeight.getText().toString().trim()) ? "0" : birthWeight.getText().toString();
        cattleInfo.weightOnBirth = "".equals(birthWeight.getText().toString().trim()) ? "0" : birthWeight.getText().toString();
        cattleInfo.latestChestWidth = "".equals(chestWidth.getText().toString().trim()) ? "0" : chestWidth.getText().toString();
        cattleInfo.chestWidth = "".equals(chestWidth.getText().toString().trim()) ? "0" : chestWidth.getText().toString();

        cattleInfo.latestChestBottom = "".equals(chestBottom.getText().toString().trim()) ? "0" : chestBottom.getText().toString();
        cattleInfo.chestBottom = "".equals(chestBottom.getText().toString().trim()) ? "0" : chestBottom.getText().toString();

        cattleInfo.latestBodyLength = "".equals(bodyLength.getText().toString().trim()) ? "0" : bodyLength.getText().toString();
        cattleInfo.bodyLength = "".equals(bodyLength.getText().toString().trim()) ? "0" : bodyLength.getText().toString();
        cattleInfo.beestings = beestings.isChecked()?1:0;
        cattleInfo.remark = comment.getText().toString();
        cattleInfo.height = "".equals(height.getText().toString().trim()) ? "0" :height.getText().toString();
        cattleInfo.latestHeight = "".equals(height.getText().toString().trim()) ? "0" :height.getText().toString();
        cattleInfo.diopter = "".equals(diopter.getText().toString().trim()) ? "0" :diopter.getText().toString();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restoring this in onCreate keeps photo pointing at the capture after recreation; a null
        // value is ignored there.
        outState.putString("filePath", filePath);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle(R.string.cow_add_title);
        titleOffset = 45;
        super.setupActionBar();
    }

    // 启动相机回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to the capture started with code 7 that the camera confirmed with RESULT_OK.
        if (requestCode == 7 && resultCode == RESULT_OK && !TextUtils.isEmpty(photo.toString())) {
            List<File> files = new ArrayList<File>();
            files.add(photo);
            List<File> upFiles = new ArrayList<File>();
            try {

                String s = null;
                // The converted copy at the returned path is what gets uploaded. If conversion
                // throws, nothing is uploaded.
                s = PictureUtil.bitmapToPath(filePath);

                File photoFile = new File(s);
                upFiles.add(photoFile);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.show(this, "图片处理失败");
                return;
            }

            // On success with at least one returned path, the first one becomes cattleInfo.photo;
            // a null or empty result shows the server message instead.
            CommonAPI.upload("upload", upFiles, new DialogCallback<LzyResponse<String[]>>(this,true) {
                @Override
                public void onSuccess(LzyResponse<String[]> response, Call call, okhttp3.Response response2) {
                    if(null!=response.info && response.info.length>0) {
                        // This local named photo hides the field, so the capture file is reached
                        // through CowAddActivity.this.photo.
                        String photo = response.info[0];
                        cattleInfo.photo = photo;
                        ToastUtil.show(mContext, "上传成功");

                        // The 40 by 40 thumbnail and adapterPhoto both use the original capture,
                        // not the converted copy; adapterPhoto is what the preview dialog and
                        // refill read in edit mode.
                        Bitmap photoBitmap = ImageHelper.decodeSmallBitmapFromFile(CowAddActivity.this.photo.toString(), 40, 40);
                        photoImageButton.setImageBitmap(photoBitmap);
                        cattleInfo.adapterPhoto = CowAddActivity.this.photo.toString();
                    } else {
                        ToastUtil.show(mContext, response.message);
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Opens the picker on ACTION_DOWN only. Returning true for every event consumes the
        // touches, so the field itself sees only the event forwarded below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 创建一个Builder对象
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // 得到对话框布局管理器
            View textEntryView = View.inflate(this, R.layout.date_dialog, null);
            final DatePicker datePicker = (DatePicker) textEntryView.findViewById(R.id.date_picker);
            builder.setView(textEntryView);

            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());// 当期时间
            // Starts at today's date; the null listener means the value is read only when the user
            // confirms.
            datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);

            // Only the birth-day field gets a title and a confirm button; any other view would get
            // a dialog with neither.
            switch (view.getId()) {
                case R.id.cow_add_edit_birth_day:
                    // Forwarding the touch while the type is TYPE_NULL lets the field take focus
                    // without raising the keyboard. The original input type is then restored and
                    // the cursor moved to the end.
                    int input = birthDay.getInputType();
                    birthDay.setInputType(InputType.TYPE_NULL);
                    birthDay.onTouchEvent(event);
                    birthDay.setInputType(input);
                    birthDay.setSelection(birthDay.getText().length());
                    builder.setTitle("选取出生日期");
                    builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StringBuffer sb = new StringBuffer();
                            // DatePicker months are zero-based, hence the +1; with %02d, a month
                            // index of 2 and day 5 are written as "-03-05" after the year.
                            sb.append(String.format("%d-%02d-%02d",
                                    datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                            birthDay.setText(sb);
                            dialog.cancel();
                        }
                    });
                    break;
            }
            builder.create().show();
        }
        return true;
    }


    /**
     * Fills the form from an existing record in edit mode. The status label is set here, but
     * selectedStatus is matched by the status fetch; the photo thumbnail comes from the local
     * adapterPhoto path kept from an earlier capture.
     */
    private void refill() {
        //管理号
        if(TextUtils.isEmpty(cattleInfo.businessCode)) {
            // With no saved code, a random number from 1000 to 9999 is shown. Math.random()*9000
            // stays below 9000 and the cast truncates, so 0.5 gives 4500 + 1000 = 5500; the "" is
            // appended only after the addition.
            cowNumber.setText((int) (Math.random() * 9000) + 1000 + "");
        } else {
            cowNumber.setText(cattleInfo.businessCode);
        }
        midwife.setText(cattleInfo.midwife);
        birthDay.setText(cattleInfo.dateOfBirth);
        beestings.setChecked(cattleInfo.beestings==1);
        //性别
        if (cattleInfo.gender.equals(((Dictionary) COW_GENDERS[0]).getId())) {
            male.setChecked(true);
        } else {
            female.setChecked(true);
        }
        // When no breed id matches, the label is empty and the loop below leaves selectedBreed
        // unchanged.
        breedText.setText(findDictionaryItem(cattleInfo.breed, COW_BREED));
        for (int i = 0; i < COW_BREED.length; i++) {
            if (cattleInfo.breed.equals(((Dictionary) COW_BREED[i]).getId())) {
                selectedBreed = i;
                break;
            }
        }
        statusText.setText(cattleInfo.statusName);
        birthWeight.setText(cattleInfo.weightOnBirth);
        chestWidth.setText(cattleInfo.chestWidth);
        chestBottom.setText(cattleInfo.chestBottom);
        bodyLength.setText(cattleInfo.bodyLength);
        cattleInfo.beestings = beestings.isChecked()?1:0;
        if(cattleInfo.beestings==1){
            beestings.isChecked();
        }
        comment.setText(cattleInfo.remark);
        height.setText(cattleInfo.height);
        diopter.setText(cattleInfo.diopter);

        if(!TextUtils.isEmpty(cattleInfo.adapterPhoto)) {
            Bitmap photo = ImageHelper.decodeSmallBitmapFromFile(cattleInfo.adapterPhoto.toString(), 40, 40);
            photoImageButton.setImageBitmap(photo);
        }

    }

    /**
     * Linear search by id: the first match's name is returned, or "" when nothing matches.
     */
    private String findDictionaryItem(String code, CharSequence[] items) {
        String result = "";
        for (int i = 0; i < items.length; i++) {
            if (code.equals(((Dictionary) items[i]).getId())) {
                result = ((Dictionary) items[i]).getName();
                break;
            }
        }
        return result;
    }

    /**
     * Reverse lookup by name. Besides returning the id, it moves selectedStatus to the matching
     * position in items; an unmatched name returns "" and leaves selectedStatus alone.
     */
    private String findDictionaryItemId(String name , CharSequence[] items) {
        String result = "";
        for (int i = 0; i < items.length; i++) {
            if (name.equals(((Dictionary) items[i]).getName())) {
                result = ((Dictionary) items[i]).getId();
                selectedStatus = i;
                break;
            }
        }
        return result;
    }

    private void getEntranceCattleStatus(){
        CommonAPI.getEntranceCattleStatus("ewrew", new DialogCallback<LzyResponse<List<RegisterBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<RegisterBean>> response, Call call, okhttp3.Response response2) {
                // Each successful fetch replaces the whole list, so indexes taken from an earlier
                // list are read against the new one.
                statuslists = response.info;
                // A selectedStatus of -1 means no choice. With no status on the record, the entry
                // at selectedStatus becomes the default, and -1 falls back to index 0. An existing
                // status moves selectedStatus to its matching entry.
                if(cattleInfo.statusName ==null){
                    if(selectedStatus==-1){
                        selectedStatus=0;
                    }

                    cattleInfo.status = statuslists.get(selectedStatus).code;
                    cattleInfo.statusName = statuslists.get(selectedStatus).name;
                    statusText.setText(statuslists.get(selectedStatus).name);
                } else {
                   // With no matching name, selectedStatus keeps its current value, and since that
                   // is not -1, the entry at that index replaces the record's status and label.
                   for (int i = 0; i < statuslists.size(); i++) {
                       if (cattleInfo.statusName.equals(statuslists.get(i).name)) {
                           selectedStatus = i;
                           break;
                       }
                   }
                   if(selectedStatus!=-1){
                       cattleInfo.status = statuslists.get(selectedStatus).code;
                       cattleInfo.statusName = statuslists.get(selectedStatus).name;
                       statusText.setText(statuslists.get(selectedStatus).name);
                   }
                }
            }
        });
    }

}
