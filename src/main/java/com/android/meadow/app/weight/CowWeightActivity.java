/*
 * Records a new weighing for one cattle. The previous WeightRecord comes as an intent extra and
 * fills the read-only last-weighing fields. Every edit of the weight box shows an average daily
 * gain against that previous weight. The gain divides by days, the whole days between the date in
 * lastDate and the weighing time chosen in the date picker, so collectWeightAndDays runs before
 * averageWeight whenever either of them changes. On submit, collectData writes the entered values,
 * the gain and the chosen time into the same WeightRecord, which is then sent to the server. On
 * success a WeightCattle holding only the business code is stored locally, a success event is
 * posted and the app returns to the main screen.
 */
package com.android.meadow.app.weight;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.Event.EventFinishConfimeCattle;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.widgetTime.CustomDatePicker;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CowWeightActivity extends AppBaseActivity  {

    /**
     * Null when the intent carries no WEIGHT_RECORD. The submit button is then disabled, which is
     * what lets collectData write into it without a null check.
     */
    private WeightRecord weightRecord = null;
    private TextView lastDate;
    private TextView businessCode;
    private TextView lastWeight;
    private TextView lastChestWidth;
    private TextView lastChestBottom;
    private TextView lastLength;
    private TextView lastHeight;

    private EditText weightText;
    private EditText chestWidthText;
    private EditText chestBottomText;
    private EditText lengthText;
    private EditText heightText;
    private TextView averageWeight;
    private Button submitButton;

    private TextView lastWeightTime;

    private CustomDatePicker customDatePicker2;
    private WeightCattle weightCattle;

    /**
     * Whole days from the last weighing to the chosen weighing time, set by collectWeightAndDays
     * and read by averageWeight.
     */
    private int days;
    /**
     * Copied from the record before collectData overwrites it, so the gain is always measured
     * against the previous weighing.
     */
    private float oldWeight;
    private String oldCreatedTime;
    private float average;
    private float newWeight;
    /**
     * Parses only the day part shown in lastDate, so the previous weighing is taken at midnight.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cow_weight);
        weightRecord = (WeightRecord) getIntent().getSerializableExtra("WEIGHT_RECORD");
        //获取控件
        lastDate = (TextView)findViewById(R.id.cow_weight_last_date);
        businessCode = (TextView)findViewById(R.id.cow_weight_business_code);
        lastWeight = (TextView)findViewById(R.id.cow_weight_last_weight);
        lastChestWidth = (TextView)findViewById(R.id.cow_weight_last_chestwidth);
        lastChestBottom = (TextView)findViewById(R.id.cow_weight_last_chestbottom);
        lastLength = (TextView)findViewById(R.id.cow_weight_last_length);
        lastHeight = (TextView)findViewById(R.id.cow_weight_last_height);

        weightText = (EditText)findViewById(R.id.cow_weight_weight);
        //最大输入字数为7个
        weightText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        lastWeightTime = (TextView)findViewById(R.id.cow_weight_time);

        chestWidthText = (EditText)findViewById(R.id.cow_chest_width);
        chestWidthText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        chestBottomText = (EditText)findViewById(R.id.cow_chest_bottom);
        chestBottomText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        lengthText = (EditText)findViewById(R.id.cow_weight_length);
        lengthText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        heightText = (EditText)findViewById(R.id.cow_weight_height);
        heightText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        averageWeight = (TextView)findViewById(R.id.cow_weight_average);
        submitButton = (Button)findViewById(R.id.cow_weight_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               //点击提交按钮 首先判断必填项是否为空
                if (collectData()) { submit(); }
            }
        });

        if (weightRecord != null) {
            oldWeight = weightRecord.getWeight();
            oldCreatedTime = weightRecord.getCreatedTime();
            //填充数据
            fillFields();
            //计算日增重和喂养天数
            collectWeightAndDays(new Date());
            // Only the business code is set on this local row, and submit stores it after a
            // successful upload.
            weightCattle = new WeightCattle();
            weightCattle.setBusinessCode(weightRecord.getBusinessCode());

        } else {
            submitButton.setEnabled(false);
            //提交按钮置灰
            submitButton.setBackgroundColor(Color.GRAY);
        }

        //输入框输入事件，实时返回日增重数据
        weightText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                String str = s.toString();
                //平均增重显示
                averageWeight(str);
            }

            @Override
            public void afterTextChanged(Editable s){}
        });

        // 初始化bar
        setupActionBar();

        // Registered here and unregistered in onDestroy, so the finish event is received for the
        // whole life of the screen, including while it is in the background.
        EventBus.getDefault().register(this);
        lastWeightTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击编辑框  时间选择器显示
                customDatePicker2.show(lastWeightTime.getText().toString());
            }
        });

        // Sets lastWeightTime to the current time and builds the picker that the click listener
        // above shows.
        initDatePicker();
    }

    //控制平均增重的显示
    private void averageWeight(String str){
        //做数据转化
        try {
            // Unparsable text, such as an empty box or a lone '.', returns early and leaves the
            // previously shown average unchanged.
            newWeight = Float.parseFloat(str);
        } catch (Exception e) {
            return;
        }
        //判断是第一次称重还是第二次称重
        if (oldWeight == 0 || oldCreatedTime.equals("") ){
            average = newWeight;
        }else{
            // Example: a previous weight of 300 kg, a new weight of 330 kg and 10 days give (330 -
            // 300) / 10 = 3.0 kg per day. With 0 days this float division yields infinity or NaN
            // rather than throwing, and the next line replaces it with the plain difference, here
            // 30.0.
            average = (newWeight - oldWeight)/days ;
             if (days == 0 ){
                 average = newWeight - oldWeight;
             }
        }
        averageWeight.setText("平均日增重"+String.format("%.1f",average) +"kg");
    }




    private void initDatePicker() {
        // Minute precision here matches the picker format, and collectData stores this text as the
        // record's created time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        lastWeightTime.setText(now);

        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口
                lastWeightTime.setText(time);//显示控件
                Date date = StringToDate(time); // 转换 为日期
                //显示平均日增重和日期
                collectWeightAndDays(date);
                if (weightText.getText().toString().length() > 0) {
                    averageWeight(weightText.getText().toString());
                }
            }
        }, "2012-01-01 00:00", now); // 日期格式：yyyy-MM-dd HH:mm
        customDatePicker2.showSpecificTime(true); // 显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动
    }



    /***
     *  关闭activity
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(EventFinishConfimeCattle message) {
        // Needs the EventBus registration from onCreate, and any screen posting
        // EventFinishConfimeCattle closes this one.
        finish();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("记录体重");

        super.setupActionBar();
    }

    /***
     * 计算体重和天数
     * @param date
     */
    private void collectWeightAndDays(Date date){
        // Defaults to now, so when lastDate is empty or unparsable the error is swallowed and days
        // are counted from the present moment, which gives 0 for a current date.
        Date oldDate = new Date();
        try{
            oldDate = format.parse(lastDate.getText().toString());
        }catch (Exception e){

        }
        // Divides by 86,400,000 ms per day, and integer division truncates toward zero, so two
        // times 3 days 20 hours apart give 3.
        days = (int)((date.getTime() - oldDate.getTime()) /(24*60*60*1000));
    }

    /**
     * 填充上次称重数据
     */
    private void fillFields() {
        if (!weightRecord.getCreatedTime().equals("")){
            // Requires a created time of at least ten characters, whose first ten are the
            // yyyy-MM-dd part that collectWeightAndDays parses.
            lastDate.setText(weightRecord.getCreatedTime().subSequence(0,10));
        }
        businessCode.setText(weightRecord.getBusinessCode());
        lastWeight.setText(""+weightRecord.getWeight());
        lastChestWidth.setText(""+weightRecord.getChestWidth());
        lastChestBottom.setText(""+weightRecord.getChestBottom());
        lastLength.setText(""+weightRecord.getBodyLength());
        lastHeight.setText(""+weightRecord.getHeight());
    }

    /**
     * 收集称重信息并检验
     */
    private boolean collectData() {
        // Only the weight is required, and the four body measurements may stay empty.
        if (weightText.getText().toString().trim().length() == 0) {
            //此处得到焦点
            weightText.clearFocus();
            weightText.requestFocus();
            //显示信息
            Toast.makeText(getApplicationContext(), "请输入牛体重！", Toast.LENGTH_LONG).show();
            return false;
        }
        //前面全部没有 问题后在处理数据
        try {
        // A blank box is stored as 0, so an empty chest width gives 0.0. Otherwise the untrimmed
        // text is parsed, and Float.parseFloat accepts it with surrounding spaces. One bad entry
        // returns false, but fields set before it keep their new values on the record.
        weightRecord.setWeight(Float.parseFloat("".equals(weightText.getText().toString().trim()) ? "0" : weightText.getText().toString()));
        weightRecord.setChestWidth(Float.parseFloat("".equals(chestWidthText.getText().toString().trim()) ? "0" : chestWidthText.getText().toString()));
        weightRecord.setChestBottom(Float.parseFloat("".equals(chestBottomText.getText().toString().trim()) ? "0" : chestBottomText.getText().toString()));
        weightRecord.setBodyLength(Float.parseFloat("".equals(lengthText.getText().toString().trim()) ? "0" : lengthText.getText().toString()));
        weightRecord.setHeight(Float.parseFloat("".equals(heightText.getText().toString().trim()) ? "0" : heightText.getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "请输入正确的数值！", Toast.LENGTH_LONG).show();
            return false;
        }
        // This is the gain last shown by the text watcher, computed from this same weight text.
        weightRecord.setWeightIncreased(average);
        weightRecord.setCreatedTime(lastWeightTime.getText().toString());
        return true;
    }

    private void submit() {
        // Nothing is saved locally unless the server call reaches onSuccess.
        CattleApi.cattleApiSaveInSpaect(this, weightRecord, new  DialogCallback<LzyResponse<Map<String, Object>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<Map<String, Object>> mapLzyResponse, Call call, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //提交成功后保存到本地
                        Dao weightCattleDAO = DBHelper.getDAO(CowWeightActivity.this.getApplicationContext(), WeightCattle.class);
                        try {
                            weightCattleDAO.createOrUpdate(weightCattle);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(new EvenSuccess("提交成功！"));
                        backToMain();
                    }
                });
            }

        });
    }

    /**
     * The pattern must match the picker text. The returned java.sql.Date is a java.util.Date
     * subclass, so callers use it as a plain Date.
     */
    private java.sql.Date StringToDate(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new java.sql.Date(date.getTime());
    }

}
