package com.android.meadow.app.activity.quarantine;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.Constants;
import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.adapter.ImageRecAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.QuarantineenumBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.PictureUtil;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.util.widgetTime.CustomDatePicker;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 检疫-新增. Collects a quarantine inspection: type, code, the cattle inspected, result, positive
 * count, report type, date, sampling (SamplerInfoActivity), photos and remark, then hands them to
 * QuarantineConfirmActivity. After a normal sale the sold cattle ("cattles"), the sale id
 * ("objectId") and the type ("quarantineType", an int) come with the intent; from the home tile
 * the cattle are scanned (scan type 15) under a local task of their own.
 */
public class AddQuarantineActivity extends AppBaseActivity {
    /**
     * The local task the scanned quarantine cattle are stored under.
     */
    private static final String QUARANTINE_TASK_ID = "CV00000000001Q";
    private static final int REQUEST_SAMPLER = 1;
    private static final int REQUEST_PHOTO = 2;

    private TextView tv_quarantine_type, tv_add_cow, tv_qualified, tv_report_type, tv_quarantine_date, tv_sampler_info;
    private EditText et_quarantine_code, et_positive_num, et_remark;
    private RecyclerView rec_lv;
    private ImageRecAdapter imageRecAdapter;
    private CustomDatePicker customDatePicker;

    private QuarantineenumBean quarantineEnum;
    /**
     * Cattle passed in by the sale; null when the cattle are scanned here.
     */
    private ArrayList<CattleBean> saleCattles;
    private ArrayList<CattleBean> cattles = new ArrayList<>();
    private String objectId;
    private String quarantineType, quarantineTypeName;
    private String reportType, reportTypeName;
    /**
     * The result id as a number; -1 until one is picked.
     */
    private int quarantineResult = -1;
    private String inspectTime, inspector, sampleNum, sampleCode;
    private ArrayList<String> photos = new ArrayList<>();
    private File photo;
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("filePath");
            if (filePath != null) {
                photo = new File(filePath);
            }
        }
        setContentView(R.layout.activity_add_quarantine);
        setupActionBar();

        saleCattles = getIntent().getParcelableArrayListExtra("cattles");
        objectId = getIntent().getStringExtra("objectId");
        int type = getIntent().getIntExtra("quarantineType", -1);
        if (type >= 0) {
            quarantineType = String.valueOf(type);
        }

        tv_quarantine_type = (TextView) findViewById(R.id.tv_quarantine_type);
        tv_add_cow = (TextView) findViewById(R.id.tv_add_cow);
        tv_qualified = (TextView) findViewById(R.id.tv_qualified);
        tv_report_type = (TextView) findViewById(R.id.tv_report_type);
        tv_quarantine_date = (TextView) findViewById(R.id.tv_quarantine_date);
        tv_sampler_info = (TextView) findViewById(R.id.tv_sampler_info);
        et_quarantine_code = (EditText) findViewById(R.id.et_quarantine_code);
        et_positive_num = (EditText) findViewById(R.id.et_positive_num);
        et_remark = (EditText) findViewById(R.id.et_remark);

        rec_lv = (RecyclerView) findViewById(R.id.rec_lv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_lv.setLayoutManager(layoutManager);
        imageRecAdapter = new ImageRecAdapter();
        rec_lv.setAdapter(imageRecAdapter);
        imageRecAdapter.setNewData(photos);

        if (saleCattles == null) {
            // A new inspection starts without the cattle scanned for an earlier one.
            if (savedInstanceState == null) {
                for (CattleBean cattle : getAppContext().getDao().getTaskCattleList(QUARANTINE_TASK_ID)) {
                    getAppContext().getDao().deleteCattle(cattle.rfid);
                }
            }
        } else {
            cattles = saleCattles;
        }

        findViewById(R.id.layout_quarantine_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("请选择检疫类型", quarantineEnum == null ? null : quarantineEnum.type, new OnPicked() {
                    @Override
                    public void picked(String id, String name) {
                        quarantineType = id;
                        quarantineTypeName = name;
                        tv_quarantine_type.setText(name);
                    }
                });
            }
        });
        findViewById(R.id.layout_qualified).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("请选择检疫结果", quarantineEnum == null ? null : quarantineEnum.result, new OnPicked() {
                    @Override
                    public void picked(String id, String name) {
                        quarantineResult = toInt(id);
                        tv_qualified.setText(name);
                    }
                });
            }
        });
        findViewById(R.id.layout_report_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("请选择检疫报告类型", quarantineEnum == null ? null : quarantineEnum.report, new OnPicked() {
                    @Override
                    public void picked(String id, String name) {
                        reportType = id;
                        reportTypeName = name;
                        tv_report_type.setText(name);
                    }
                });
            }
        });
        findViewById(R.id.layout_add_cow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sold cattle are fixed; only a quarantine started here scans its cattle.
                if (saleCattles != null) {
                    return;
                }
                Intent intent = new Intent(mContext, CattleScanActivity.class);
                intent.putExtra("type", 15);
                intent.putExtra("task_id", QUARANTINE_TASK_ID);
                startActivity(intent);
            }
        });
        findViewById(R.id.layout_quarantine_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            }
        });
        findViewById(R.id.layout_sampler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, SamplerInfoActivity.class), REQUEST_SAMPLER);
            }
        });
        findViewById(R.id.layout_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
            }
        });
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

        initDatePicker();

        CattleApi.quarantine_quarantineenum(this, new DialogCallback<LzyResponse<QuarantineenumBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<QuarantineenumBean> response, Call call, Response rawResponse) {
                quarantineEnum = response.info;
                // A type passed in by the sale is shown by its name once the names are known.
                if (quarantineEnum != null && quarantineEnum.type != null && quarantineType != null) {
                    for (Map<String, Object> item : quarantineEnum.type) {
                        String id = String.valueOf(item.get("id"));
                        if (id.equals(quarantineType) || toInt(id) == toInt(quarantineType)) {
                            quarantineType = id;
                            quarantineTypeName = String.valueOf(item.get("name"));
                            tv_quarantine_type.setText(quarantineTypeName);
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (saleCattles == null) {
            cattles = new ArrayList<>(getAppContext().getDao().getTaskCattleList(QUARANTINE_TASK_ID));
        }
        tv_add_cow.setText(cattles.size() + "头");
    }

    private interface OnPicked {
        void picked(String id, String name);
    }

    /**
     * Offers the names of an enum list ({id, name} entries) and reports the one picked.
     */
    private void pick(String title, final List<Map<String, Object>> items, final OnPicked onPicked) {
        if (items == null || items.isEmpty()) {
            ToastUtil.show(mContext, "暂无选项");
            return;
        }
        CharSequence[] names = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i).get("name"));
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setIcon(android.R.drawable.ic_menu_more)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> item = items.get(which);
                        onPicked.picked(String.valueOf(item.get("id")), String.valueOf(item.get("name")));
                    }
                })
                .create().show();
    }

    /**
     * An id as a number, for ids sent as numbers ("1", "01"); -1 when it is not one.
     */
    private static int toInt(String id) {
        try {
            return (int) Double.parseDouble(id);
        } catch (Exception e) {
            return -1;
        }
    }

    private void initDatePicker() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Only the day is kept: "2018-03-04 05:06" gives "2018-03-04".
                tv_quarantine_date.setText(time.length() >= 10 ? time.substring(0, 10) : time);
            }
        }, "2012-01-01 00:00", now);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false);
    }

    private void next() {
        String quarantineCode = et_quarantine_code.getText().toString().trim();
        String quarantineTime = tv_quarantine_date.getText().toString().trim();
        if (TextUtils.isEmpty(quarantineType)) {
            ToastUtil.show(mContext, "请选择检疫类型");
            return;
        }
        if (TextUtils.isEmpty(quarantineCode)) {
            ToastUtil.show(mContext, "请输入检疫编码");
            return;
        }
        if (cattles.isEmpty()) {
            ToastUtil.show(mContext, "请添加检疫牛");
            return;
        }
        if (quarantineResult < 0) {
            ToastUtil.show(mContext, "请选择检疫结果");
            return;
        }
        if (TextUtils.isEmpty(reportType)) {
            ToastUtil.show(mContext, "请选择检疫报告类型");
            return;
        }
        if (TextUtils.isEmpty(quarantineTime)) {
            ToastUtil.show(mContext, "请选择检疫日期");
            return;
        }
        Intent intent = new Intent(mContext, QuarantineConfirmActivity.class);
        intent.putStringArrayListExtra("photos", photos);
        intent.putExtra("objectId", objectId);
        intent.putParcelableArrayListExtra("cattles", cattles);
        intent.putExtra("quarantineType", quarantineType);
        intent.putExtra("quarantineTypeName", quarantineTypeName);
        intent.putExtra("quarantineCode", quarantineCode);
        intent.putExtra("quarantineResult", quarantineResult);
        intent.putExtra("positiveNum", et_positive_num.getText().toString().trim());
        intent.putExtra("reportType", reportType);
        intent.putExtra("reportTypeName", reportTypeName);
        intent.putExtra("quarantineTime", quarantineTime);
        intent.putExtra("inspectTime", inspectTime);
        intent.putExtra("inspector", inspector);
        intent.putExtra("sampleNum", sampleNum);
        intent.putExtra("sampleCode", sampleCode);
        intent.putExtra("remark", et_remark.getText().toString());
        startActivity(intent);
    }

    private void photo() {
        File dir = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE);
        if (!dir.exists()) {
            ToastUtil.show(getBaseContext(), "请先安装好SD卡");
            return;
        }
        filePath = Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png";
        photo = new File(filePath);
        try {
            photo.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filePath", filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SAMPLER && data != null) {
            inspectTime = data.getStringExtra("inspectTime");
            inspector = data.getStringExtra("inspector");
            sampleNum = data.getStringExtra("sampleNum");
            sampleCode = data.getStringExtra("sampleCode");
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(inspectTime)) {
                text.append("抽检日期：").append(inspectTime.trim()).append("\n");
            }
            if (!TextUtils.isEmpty(inspector)) {
                text.append("检查员：").append(inspector).append("\n");
            }
            if (!TextUtils.isEmpty(sampleNum)) {
                text.append("采样头数：").append(sampleNum);
            }
            tv_sampler_info.setText(text.toString().trim());
        } else if (requestCode == REQUEST_PHOTO) {
            if (!ImageHelper.saveCompressBitmap(photo)) {
                Toast.makeText(getApplicationContext(), "图片压缩失败，请重新拍照！", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                photos.add(PictureUtil.bitmapToPath(filePath));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            imageRecAdapter.setNewData(photos);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        menu.findItem(R.id.menu_next).setTitle("检疫记录");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_next) {
            startActivity(new Intent(mContext, QuarantineRecordActivity.class));
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("检疫");
        super.setupActionBar();
    }
}
