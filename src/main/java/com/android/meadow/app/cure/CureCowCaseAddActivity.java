/*
 * Builds and submits a treatment case. The user picks a cause, or the launching intent fixes it
 * with diseaseId. The user also sets a treatment time and adds drugs, a remark and photos taken
 * with the camera or picked from the gallery. Chosen drugs live in the app DAO's drug-item table:
 * onCreate snapshots and empties it, onStart reloads it into the list, and onDestroy writes the
 * snapshot back. Photos sit in a static adapter that outlives the activity instance, and the
 * camera target path is kept in the saved instance state. On submit the photo files are uploaded
 * first; on success the returned ids go into the TreatmentRecord, and submitRecord saves it,
 * clears the temporary data and returns to the main screen.
 */
package com.android.meadow.app.cure;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.Constants;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.api.DiseaseAPI;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.app.data.Drug;
import com.android.meadow.app.data.DrugCategory;
import com.android.meadow.app.data.DrugItem;
import com.android.meadow.app.data.Photo;
import com.android.meadow.app.data.TreatmentRecord;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.PictureUtil;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.util.widgetTime.CustomDatePicker;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CureCowCaseAddActivity extends AppBaseActivity {
    /**
     * Target file for the current photo. The camera writes here, or the gallery image is
     * compressed into it. After recreation it is rebuilt from filePath in onCreate.
     */
    private File photo;
    private String filePath;
    private TextView cause;
    private TextView treatment;
    private TextView medicineCategory;
    private View causeLayout;
    private View timelayer;
    private View photoLayout;
    private View medicineCategoryLayout;
    private TextView time_tv;
    private CustomDatePicker customDatePicker2;
    private EditText prescriber;
    private EditText comment;
    private int choiceItem;
    private DrugItemSelectedListAdapter adapter;
    /**
     * Static, so photos already taken survive when the activity is destroyed and recreated. It is
     * set to null after cancel or a successful submit, so the next onCreate starts a fresh, empty
     * adapter.
     */
    private static PhotoItemSelectedListAdapter photoAdapter;
    public View mListLine;
    private ListView mListView;
    public View mPhotoListLine;
    private ListView mPhotoListView;
    private DrugCategory drugCategoryInfo;
    private TreatmentRecord treatmentRecord;
    private Button btnCopy = null;
    private Button btnCancel = null;
    /**
     * Index into ILL_CAUSE of the confirmed cause; -1 means none has been confirmed yet.
     */
    private int selectedIndex = -1;
    /**
     * Read once per instance when the field is set up. At submit its entries are cast to
     * Dictionary to get the disease id.
     */
    private CharSequence[] ILL_CAUSE = DictionaryHelper.get().getDiseases();

    /**
     * Drug items found in the DAO table when the form opened. The copy button reloads them,
     * onDestroy writes them back, and a successful submit replaces them with the submitted drugs.
     */
    private List<DrugItem> histroyLists;

    private String diseaseName;

    /**
     * When non-empty, the cause is fixed: the cause dialog is suppressed and this id is submitted
     * instead of the picked one.
     */
    private String diseaseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may run while this activity is recreated; rebuilding photo from the saved
        // path lets onActivityResult still compress the captured file.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("filePath");
            if (filePath != null) {
                photo = new File(filePath);
            }
        }
        setContentView(R.layout.activity_cure_case_add);
        diseaseId = this.getIntent().getStringExtra("diseaseId");
        diseaseName = this.getIntent().getStringExtra("diseaseName");

        // Snapshot first, then delete each row, so the form opens with an empty drug table while
        // the copy button can still restore the earlier drugs.
        histroyLists = getAppContext().getDao().getDrugItemList();

        for (DrugItem d : histroyLists) {
            getAppContext().getDao().deleteDrugItem(d.getId(), d.getSpec());
        }

        if (treatmentRecord == null) {
            treatmentRecord = new TreatmentRecord();
        }

        // The static adapter may come from an earlier instance; it is rebound to this activity
        // rather than recreated so its photos are kept.
        if (photoAdapter == null) {
            photoAdapter = new PhotoItemSelectedListAdapter(this);
        } else {
            photoAdapter.setContext(this);
        }
        if (photoAdapter.getFileItemList() == null) {
            photoAdapter.setFileItemList(new ArrayList<>());
        }

        cause = findViewById(R.id.cure_case_add_text_cause);
        medicineCategory = findViewById(R.id.cure_case_add_text_medicine_category);
        comment = findViewById(R.id.cure_case_add_edit_comment);
        // Limits the remark to 50 characters.
        comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        timelayer = findViewById(R.id.cure_case_add_layout_time);
        timelayer.setOnClickListener(new View.OnClickListener() {//治疗时间
            @Override
            public void onClick(View v) {
                // customDatePicker2 is only assigned by initDatePicker at the end of onCreate, but
                // clicks arrive after that, so it is set by then.
                customDatePicker2.show(time_tv.getText().toString());
            }
        });
        time_tv = findViewById(R.id.cure_case_add_text_time);
        causeLayout = findViewById(R.id.cure_case_add_layout_cause);
        // tempSelect belongs to this listener and is reset on each opening, so confirming
        // without touching the list picks entry 0 the first time, or the confirmed entry later.
        causeLayout.setOnClickListener(new View.OnClickListener() {
            // 对话框中暂选的病因，确定后才生效
            private int tempSelect = 0;

            //疾病选择
            @Override
            public void onClick(View v) {
                // A cause fixed by the intent cannot be changed, so tapping the row does nothing.
                if (!TextUtils.isEmpty(diseaseId)) {
                    return;
                }
                tempSelect = Math.max(selectedIndex, 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(CureCowCaseAddActivity.this);
                builder.setTitle("请选择").setIcon(android.R.drawable.ic_menu_more).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        selectedIndex = tempSelect;
                        // selectedIndex and the cause text are set together because the menu
                        // handler checks the text and then reads ILL_CAUSE[selectedIndex].
                        cause.setText(ILL_CAUSE[selectedIndex]);
                        Toast.makeText(CureCowCaseAddActivity.this, ILL_CAUSE[selectedIndex], Toast.LENGTH_SHORT).show();
                    }
                }).setSingleChoiceItems(ILL_CAUSE, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tempSelect = i;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ;
                    }
                }).create().show();
            }
        });

        btnCancel = findViewById(R.id.cure_case_add_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {//取消创建，清空数据
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CureCowCaseAddActivity.this);
                builder.setTitle("放弃治疗").setIcon(android.R.drawable.ic_menu_more).setMessage("是否取消创建病例信息？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancelling deletes every CureCattle row and drops the static photo
                        // adapter, so a later case starts with no ear tags or photos.
                        Dao cattleDao = DBHelper.getDAO(getApplicationContext(), CureCattle.class);
                        try {
                            cattleDao.delete(cattleDao.queryForAll());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        photoAdapter.clear();
                        photoAdapter = null;
                        backToMain();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ;
                    }
                }).create().show();
            }
        });

        btnCopy = findViewById(R.id.cure_case_add_btn_copy);
        btnCopy.setOnClickListener(new View.OnClickListener() {//复制上次
            @Override
            public void onClick(View v) {
                // Copying needs a non-empty snapshot; otherwise a toast reports that there is no
                // earlier data.
                if (histroyLists != null && histroyLists.size() != 0) {

                    // The current table is emptied and each snapshot item is re-added, so the
                    // table and the list match. For example, with two snapshot items and one
                    // current row, both end up holding exactly the two snapshot items.
                    List<DrugItem> oldlists = getAppContext().getDao().getDrugItemList();
                    for (DrugItem d : oldlists) {
                        getAppContext().getDao().deleteDrugItem(d.getId(), d.getSpec());
                    }
                    List<DrugItem> mylist = new ArrayList<>();
                    for (DrugItem d : histroyLists) {
                        mylist.add(d);
                        getAppContext().getDao().addDrugItem(d);
                    }
                    mListView.setVisibility(View.VISIBLE);
                    mListLine.setVisibility(View.VISIBLE);
                    if (adapter == null) {
                        adapter = new DrugItemSelectedListAdapter(CureCowCaseAddActivity.this, "CureCowCaseAddActivity");
                        adapter.setDrugItemList(mylist);
                        mListView.setAdapter(adapter);
                        // The list is sized to its rows, so its height must be recomputed whenever
                        // its data changes.
                        setListViewHeight(mListView);
                    } else {
                        adapter.setDrugItemList(mylist);
                        adapter.notifyDataSetChanged();
                        setListViewHeight(mListView);
                    }
                    if (drugCategoryInfo == null) {
                        drugCategoryInfo = new DrugCategory();
                    }
                    // drugCategoryInfo's item list is what the menu handler validates and turns
                    // into Drug objects.
                    drugCategoryInfo.setDrugItem(mylist);

                } else {
                    Toast.makeText(getApplicationContext(), "无上次数据！", Toast.LENGTH_LONG).show();
                }
            }
        });

        medicineCategoryLayout = findViewById(R.id.cure_case_add_layout_medicine_category);
        medicineCategoryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmed cause index travels with the DRUG_CATEGORY extra to
                // CureAddDrugActivity, so it can be restored when that extra comes back into
                // onCreate.
                if (selectedIndex != -1) {
                    if (drugCategoryInfo == null) {
                        drugCategoryInfo = new DrugCategory();
                    }
                    drugCategoryInfo.setCauseIndexLastTime(selectedIndex);
                }
                Intent intent = new Intent(CureCowCaseAddActivity.this, CureAddDrugActivity.class);
                intent.putExtra("DRUG_CATEGORY", drugCategoryInfo);
                startActivity(intent);
            }
        });

        // 拍照
        photoLayout = findViewById(R.id.cure_case_add_layout_photo);
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choiceDevice();
            }
        });

        setupActionBar();

        mListView = findViewById(R.id.cure_case_add_drug_selected_list_view);

        mListLine = findViewById(R.id.cure_case_add_drug_selected_list_line);
        // This replaces any drugCategoryInfo set earlier in onCreate. When present, it carries the
        // cause index and drug list back from the drug screen.
        drugCategoryInfo = (DrugCategory) this.getIntent().getSerializableExtra("DRUG_CATEGORY");

        // -1 means no cause had been confirmed when the extra was built.
        if (drugCategoryInfo != null && drugCategoryInfo.getCauseIndexLastTime() != -1) {
            selectedIndex = drugCategoryInfo.getCauseIndexLastTime();
            cause.setText(ILL_CAUSE[selectedIndex]);
        }

        if (drugCategoryInfo == null || drugCategoryInfo.getDrugItem() == null || drugCategoryInfo.getDrugItem().size() == 0) {
            mListView.setVisibility(View.GONE);
            mListLine.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mListLine.setVisibility(View.VISIBLE);
            adapter = new DrugItemSelectedListAdapter(this, "CureCowCaseAddActivity");
            adapter.setDrugItemList(drugCategoryInfo.getDrugItem());
            mListView.setAdapter(adapter);
            setListViewHeight(mListView);
        }

        mPhotoListView = findViewById(R.id.cure_case_add_photo_selected_list_view);
        mPhotoListLine = findViewById(R.id.cure_case_add_photo_selected_list_line);

        // The static adapter may already hold photos from an earlier instance, so visibility
        // follows its contents.
        if (photoAdapter.getFileItemList() == null || photoAdapter.getFileItemList().size() == 0) {
            mPhotoListView.setVisibility(View.GONE);
            mPhotoListLine.setVisibility(View.GONE);
        } else {
            mPhotoListView.setVisibility(View.VISIBLE);
            mPhotoListLine.setVisibility(View.VISIBLE);
        }
        // A diseaseName from the intent overrides any cause text restored from DRUG_CATEGORY.
        if(!TextUtils.isEmpty(diseaseName)){
            cause.setText(diseaseName);
        }
        // The adapter is attached even while the list is hidden, so later photo additions only
        // need a notify and a height update.
        mPhotoListView.setAdapter(photoAdapter);
        setListViewHeight(mPhotoListView);

        // This runs last in onCreate; it fills the time text with the current time and creates the
        // picker used by the time row.
        initDatePicker();
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, because returning from the camera, the gallery or the drug
        // screen can change both lists.
        if (photoAdapter.getFileItemList() == null || photoAdapter.getFileItemList().size() == 0) {
            mPhotoListView.setVisibility(View.GONE);
            mPhotoListLine.setVisibility(View.GONE);
        } else {
            mPhotoListView.setVisibility(View.VISIBLE);
            mPhotoListLine.setVisibility(View.VISIBLE);
        }
        // After returning from the drug screen, the DAO table is the source of drugs and replaces
        // drugCategoryInfo's list. An empty table leaves the previous list and visibility
        // unchanged.
        List<DrugItem> list = getAppContext().getDao().getDrugItemList();
        if (list != null && list.size() != 0) {
            mListView.setVisibility(View.VISIBLE);
            mListLine.setVisibility(View.VISIBLE);

            if (adapter == null) {
                adapter = new DrugItemSelectedListAdapter(this, "CureCowCaseAddActivity");
                adapter.setDrugItemList(list);
                mListView.setAdapter(adapter);
                setListViewHeight(mListView);
            } else {
                adapter.setDrugItemList(list);
                adapter.notifyDataSetChanged();
                setListViewHeight(mListView);
            }
            if (drugCategoryInfo == null) {
                drugCategoryInfo = new DrugCategory();
            }
            drugCategoryInfo.setDrugItem(list);
        }

    }

    /**
     * 添加日期时间控件
     */
    private void initDatePicker() {
        // The current time is formatted as yyyy-MM-dd HH:mm. It is the initial text and also the
        // latest time the picker allows, so the range runs from 2012-01-01 00:00 to the moment the
        // form opened.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        time_tv.setText(now);
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                time_tv.setText(time);
            }
        }, "2012-01-01 00:00", now); // 日期格式：yyyy-MM-dd HH:mm
        customDatePicker2.showSpecificTime(true); // 显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动


    }

    /**
     * Sets the ListView's height to the sum of all row heights plus the dividers between rows, so
     * it shows every row instead of scrolling by itself. Each row is measured with unspecified
     * specs (0, 0). For example, three 60 px rows with a 2 px divider give 180 + 2 × 2 = 184.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return; //如果没有数据 直接返回
        }
        int totalHeight = 0;
        //遍历全部数据获取每一条item布局的高度进行累加获得总高度
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams(); //拿到控件对应的布局集
        // Math.max keeps an empty adapter at a height of 0 instead of a negative divider total.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0)); //把总高度赋值给布局集
        listView.setLayoutParams(params); //设置高度
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        // The shared menu's next item is relabelled 完成, meaning finish.
        menu.findItem(R.id.menu_next).setTitle("完成");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {
                this.finish();
                break;
            }
            case R.id.menu_next: {
                // Checks run in order: cause, then drugs, then photos. The first failure shows a
                // toast and returns false without submitting. Empty text and the text 请选择 both
                // count as no cause.
                if ("".equals(cause.getText().toString().trim()) || "请选择".equals(cause.getText().toString().trim())) {
                    cause.clearFocus();
                    cause.requestFocus();

                    Toast.makeText(getApplicationContext(), "请选择病因！", Toast.LENGTH_LONG).show();
                    return false;
                } else {
                    if (drugCategoryInfo == null || drugCategoryInfo.getDrugItem() == null || drugCategoryInfo.getDrugItem().size() == 0) {
                        Toast.makeText(getApplicationContext(), "请选择药品！", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    if (photoAdapter.getFileItemList() == null || photoAdapter.getFileItemList().size() == 0) {
                        Toast.makeText(getApplicationContext(), "请拍摄药品照片！", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }


                //疾病ID
                if (!TextUtils.isEmpty(diseaseId)) {
                    treatmentRecord.setDiseaseId(diseaseId);
                } else {
                    treatmentRecord.setDiseaseId(((Dictionary) ILL_CAUSE[selectedIndex]).getId());
                }

                //备注
                treatmentRecord.setRemark(comment.getText().toString());
                //创建时间（治疗时间）
                treatmentRecord.setCreatedTime(time_tv.getText().toString());
                //药品信息
                List<Drug> list = new ArrayList<>();
                // Each selected DrugItem is turned into a Drug carrying only its id, dose and
                // spec.
                for (int i = 0; i < drugCategoryInfo.getDrugItem().size(); i++) {
                    Drug drug = new Drug();
                    drug.setId(drugCategoryInfo.getDrugItem().get(i).getId());
                    drug.setDose(drugCategoryInfo.getDrugItem().get(i).getDose());
                    drug.setSpec(drugCategoryInfo.getDrugItem().get(i).getSpec());
                    list.add(drug);
                }
                treatmentRecord.setDrug(list);
                //耳标信息
                List<CureCattle> listCattle = new ArrayList<>();
                // Every CureCattle row becomes the record's cattle. If the query throws
                // SQLException, the list stays empty and submission goes on.
                Dao cattleDao = DBHelper.getDAO(getApplicationContext(), CureCattle.class);
                try {
                    listCattle = cattleDao.queryForAll();

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                treatmentRecord.setCattle(listCattle);

                List<File> fileList = new ArrayList<>();
                for (String name : photoAdapter.getFilePath()) {
                    fileList.add(new File(name));
                }
                treatmentRecord.setFileList(fileList);


                //上传图片
                List<File> uploadFile = new ArrayList<>();
                for (String name : photoAdapter.getFilePath()) {
                    uploadFile.add(new File(name));
                }
                // The photos are uploaded first; the record is saved only from this success
                // callback. Each returned id string becomes a Photo in the order received, and the
                // photos are set on the record before submitRecord runs.
                CommonAPI.upload(mContext, uploadFile, new DialogCallback<LzyResponse<String[]>>(mContext, true) {

                    @Override
                    public void onSuccess(LzyResponse<String[]> responseLzyResponse, Call call, Response response) {

                        List<Photo> list = new ArrayList<>();
                        for (String id : responseLzyResponse.info) {
                            Photo photo = new Photo();
                            photo.setId(id);
                            list.add(photo);
                        }
                        treatmentRecord.setPhotos(list);
                        submitRecord();
                    }
                });
                break;
            }
            default: {
                break;
            }
        }
        // Returns true for the home item, for a submit that got past validation (while the upload
        // is still running), and for any other item.
        return true;
    }

    @Override
    protected void setupActionBar() {
        // 后退的button的初始化
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("创建病例");
        // titleOffset is assigned before the base setupActionBar runs.
        titleOffset = 45;
        super.setupActionBar();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; onCreate rebuilds the photo File from it.
        outState.putString("filePath", filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from photo(), the camera; 2 comes from photo_album(), the gallery.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //拍照
            if (!ImageHelper.saveCompressBitmap(photo)) {
                Toast.makeText(getApplicationContext(), "图片压缩失败，请重新拍照！", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // The path returned by PictureUtil.bitmapToPath is what gets uploaded, while the
                // photo File itself goes into the displayed list.
                String path = PictureUtil.bitmapToPath(filePath);
                photoAdapter.addFilePath(path);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "图片压缩失败，请重新拍照！", Toast.LENGTH_LONG).show();
                return;
            }

            // The File is added only when the conversion above succeeded and its path was added.
            photoAdapter.add(photo);
            photoAdapter.notifyDataSetChanged();
            setListViewHeight(mPhotoListView);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // 判断手机系统版本号
            if (Build.VERSION.SDK_INT >= 19) {
                // 4.4以上系统使用这个方法处理图片
                handleImgeOnKitKat(data);
            } else {
                // 4.4及以下系统使用这个方法处理图片
                handleImageBeforeKitKat(data);
            }
        }
    }

    private void submitRecord() {
        // On a successful save: empty the drug table, and keep the submitted drugs in histroyLists
        // so onDestroy writes them back for the next copy. Then delete all CureCattle rows, drop
        // the static photos, post EvenSuccess and return to the main screen.
        DiseaseAPI.saveDisease("saveDisease", treatmentRecord, new DialogCallback<LzyResponse<Object>>(CureCowCaseAddActivity.this, true) {
            @Override
            public void onSuccess(LzyResponse<Object> objectLzyResponse, Call call, Response response) {
                //药品
                List<DrugItem> oldlists = getAppContext().getDao().getDrugItemList();
                for (DrugItem d : oldlists) {
                    getAppContext().getDao().deleteDrugItem(d.getId(), d.getSpec());
                }

                if (drugCategoryInfo != null && drugCategoryInfo.getDrugItem() != null && drugCategoryInfo.getDrugItem().size() > 0) {
                    histroyLists = drugCategoryInfo.getDrugItem();
                }
                //删除临时耳标文件并清空数据
                Dao cattleDao = DBHelper.getDAO(getApplicationContext(), CureCattle.class);
                try {
                    cattleDao.delete(cattleDao.queryForAll());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                photoAdapter.clear();
                photoAdapter = null;
                EventBus.getDefault().post(new EvenSuccess("提交成功"));
                backToMain();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The drug table is emptied and then refilled from histroyLists. It ends up holding the
        // drugs seen when the form opened, or the drugs just submitted.
        List<DrugItem> oldlists = getAppContext().getDao().getDrugItemList();
        for (DrugItem d : oldlists) {
            getAppContext().getDao().deleteDrugItem(d.getId(), d.getSpec());
        }


        for (DrugItem d : histroyLists) {
            getAppContext().getDao().addDrugItem(d);
        }
    }

    private void photo() {
        // The image cache directory must already exist; otherwise a toast is shown and no capture
        // starts.
        File file = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE);
        if (!file.exists()) {
            ToastUtil.show(getBaseContext(), "请先安装好SD卡");
            return;
        }

        // The file name is the current time in milliseconds plus .png. filePath is kept in a field
        // so onSaveInstanceState can store it while the camera runs.
        filePath = Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png";
        photo = new File(filePath);

        try {
            // An empty file is created in advance; an IOException is only printed and the capture
            // intent is still sent.
            photo.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera is told to write the full image to photo through a file URI. The result
        // returns with request code 1.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, 1);
    }

    private void photo_album() {
        // Asks for any openable image; the result returns with request code 2.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    private void handleImageBeforeKitKat(Intent data) {
        // Before KitKat the returned URI is queried directly for its file path.
        displayImage(getImagePath(data.getData(), null));
    }

    /**
     * 加载本地图片
     */
    @TargetApi(19)
    private void handleImgeOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的Uri,则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            // For media documents the document id has the form type:id, for example image:42. The
            // part after the colon becomes the selection _id=42 on external images.
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id[] = docId.split(":");
                // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id[1];
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // For downloads, the whole document id is parsed as a long and appended to the
                // public downloads URI, which is then queried.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse(
                        "content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                imagePath = getImagePath(uri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型则直接获取图片路径即可
            imagePath = uri.getPath();
        }

        // imagePath is still null if no branch matched or the query found no row, and displayImage
        // ignores null.
        displayImage(imagePath);
    }

    /**
     * 压缩并加载本地图片
     */
    private void displayImage(String imgPath) {
        // A null path, for example from an unresolved URI, adds nothing.
        if (imgPath != null) {
            File file = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE);
            if (!file.exists()) {
                ToastUtil.show(getBaseContext(), "请先安装好SD卡");
                return;
            }
            filePath = Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png";
            // The picked image is decoded down toward 200 by 200 and written as a new timestamped
            // file in the cache directory. Unlike the camera route, this filePath itself is
            // registered for upload.
            Bitmap bitmap = ImageHelper.decodeSmallBitmapFromFile(imgPath, 200, 200);
            photo = new File(filePath);
            if (!ImageHelper.saveCompressBitmap(bitmap, photo)) {
                Toast.makeText(getApplicationContext(), "图片压缩失败，请重新拍照！", Toast.LENGTH_LONG).show();
                return;
            }
            photo = new File(filePath);
            photoAdapter.addFilePath(filePath);
            photoAdapter.add(photo);
            photoAdapter.notifyDataSetChanged();
            setListViewHeight(mPhotoListView);
        }
    }

    /**
     * 获取图片路径
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // Queries the URI with the given selection and reads the DATA column of the first row. It
        // returns null when there is no cursor or no row.
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private void choiceDevice() {
        // Reset to 0 so that confirming without touching the list matches the camera row shown as
        // checked.
        choiceItem = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择图片来源");
        builder.setSingleChoiceItems(new String[]{"相机拍照", "相册选择图片"}, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choiceItem = which;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 0 starts the camera capture and 1 opens the gallery picker.
                switch (choiceItem) {
                    case 0:
                        photo();
                        break;
                    case 1:
                        photo_album();
                        break;
                    default:
                        break;

                }
            }
        });
        builder.show();


    }

}
