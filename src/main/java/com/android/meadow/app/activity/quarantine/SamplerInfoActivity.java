/*
 * Collects sampling details (a check date picked from a dialog, an inspector name, a sample count
 * and one code per sample) and returns them to the starting screen as an OK result. Typing a count
 * rebuilds the blank code rows shown by the adapter. The confirm button checks those rows and
 * joins their codes. The date field opens a picker that initDatePicker builds once. The adapter
 * and the confirm handler share the edittextBeans list, so codes typed into rows are read back
 * from it.
 */
package com.android.meadow.app.activity.quarantine;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.adapter.EdittextAdapter;
import com.android.meadow.app.bean.EdittextBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.util.widgetTime.CustomDatePicker;
import com.android.meadow.widget.CustomListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 采样信息
 */
public class SamplerInfoActivity extends AppBaseActivity {
    private TextView tv_spot_check_date;
    private EditText et_inspector;
    private EditText et_sampling_num;
    private LinearLayout ll_sample;

    /**
     * 日期选择弹窗
     */
    private CustomDatePicker customDatePicker2;
    private CustomListView lv_input;
    private EdittextAdapter edittextAdapter;
    /**
     * Current time as yyyy-MM-dd HH:mm, captured in initDatePicker; it is both the picker's upper
     * bound and the time the picker opens on.
     */
    private String now;
    /**
     * Backing rows for the sample-code inputs; rebuilt when the count changes and read by the
     * confirm button.
     */
    private List<EdittextBean> edittextBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sampler_info);
        setupActionBar();
        initDatePicker();
        tv_spot_check_date = (TextView) findViewById(R.id.tv_spot_check_date);
        et_inspector = (EditText) findViewById(R.id.et_inspector);
        et_sampling_num = (EditText) findViewById(R.id.et_sampling_num);
        lv_input = (CustomListView) findViewById(R.id.lv_input);
        edittextAdapter = new EdittextAdapter(this);
        lv_input.setAdapter(edittextAdapter);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inspectTime = tv_spot_check_date.getText().toString();
                String inspector = et_inspector.getText().toString();
                String sampleNum = et_sampling_num.getText().toString();
                Intent intent = new Intent();
                // Date and inspector are added only when filled. The count is always added below,
                // even as an empty string.
                if (!TextUtils.isEmpty(inspectTime)) {
                    intent.putExtra("inspectTime", inspectTime);
                }
                if (!TextUtils.isEmpty(inspector)) {
                    intent.putExtra("inspector", inspector);
                }
                if (!TextUtils.isEmpty(sampleNum)) {

                    // Each of the first iNum rows must hold a code; the first empty one is
                    // reported, counting from 1, and no result is sent.
                    int iNum = Integer.valueOf(sampleNum);
                    for (int i = 0; i < iNum; i++) {
                        if (TextUtils.isEmpty(edittextBeans.get(i).inputStr)) {
                            ToastUtil.show(mContext, "第" + (i + 1) + "个样品编码没输入");
                            return;
                        }
                    }
                }

                intent.putExtra("sampleNum", sampleNum);
                StringBuffer stringBuffer = new StringBuffer();
                // Codes are joined with a trailing comma that is then cut off, so rows A, B, C
                // give A,B,C. With no rows the buffer stays empty and an empty string is sent.
                for (int i = 0; i < edittextBeans.size(); i++) {
                    stringBuffer.append(edittextBeans.get(i).inputStr);
                    stringBuffer.append(",");
                }
                intent.putExtra("sampleCode", !TextUtils.isEmpty(stringBuffer.toString()) ? stringBuffer.substring(0, stringBuffer.length() - 1) : "");

                SamplerInfoActivity.this.setResult(RESULT_OK, intent);
                finish();

            }
        });

        et_sampling_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > (2)) {
                    return;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s)) {

                    // A positive count replaces every row with a blank one, so codes already typed
                    // are lost; typing 1 then 2 gives one row, then twelve. Zero leaves the
                    // current rows as they are.
                    int num = Integer.valueOf(s.toString());
                    if (num > 0) {
                        edittextBeans.clear();
                        for (int i = 0; i < num; i++) {
                            edittextBeans.add(new EdittextBean());
                        }
                        edittextAdapter.setDataSource(edittextBeans);

                    }
                }
            }
        });
        tv_spot_check_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker2.show(now);
            }
        });
    }


    private void initDatePicker() {
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Drops the last five characters of the picked value; for a value in the same
                // yyyy-MM-dd HH:mm form as now, that removes the hour, colon and minutes, leaving
                // the date and the space after it.
                tv_spot_check_date.setText(time.substring(0, time.length() - 5));
            }
        }, "2012-01-01 00:00", now); // 日期范围
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * 设置ActionBar
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("采样信息");
        super.setupActionBar();
    }
}
