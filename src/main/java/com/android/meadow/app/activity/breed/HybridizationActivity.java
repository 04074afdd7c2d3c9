/*
 * Records an estrus and breeding event for one cow in two steps: this screen collects the inputs
 * and a confirmation screen saves them. The cow arrives through the EventBus subscriber singCow,
 * which is registered in onCreate and unregistered in onDestroy. Until singCow sets cattleId, the
 * date fields and the confirm button refuse to go on. One date picker serves both date fields, and
 * the type field tells its result handler which field to fill. Choosing a breeding date also asks
 * the server for the expected calving date. Confirm passes all values to
 * HybridizationConfirmActivity with request code 18, and a RESULT_OK reply closes this screen as
 * well.
 */
package com.android.meadow.app.activity.breed;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.Event.EventCattleBean;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.util.widgetTime.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HybridizationActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_cow_no, tv_heat_date, tv_hybridization_date, tv_due_date;
    private EditText frozen_semen_num_et, froze_semen_count_et, et_mark;
    /**
     * A single picker instance is shared by the heat date and breeding date fields; type decides
     * which field a result goes to.
     */
    private CustomDatePicker customDatePicker2;
    /**
     * The current time as "yyyy-MM-dd HH:mm", captured once in initDatePicker. It is both the
     * picker's upper bound and its starting selection, so it does not move forward while the
     * screen stays open.
     */
    private String now;
    /**
     * Target of the next picker result: 1 fills the heat date, and 2 fills the breeding date and
     * fetches the due date. The click handlers must set it before calling show. Any other value
     * makes the handler ignore the picked time.
     */
    private int type=1;
    /**
     * Stays empty until singCow receives a cow. While empty, it blocks confirming and picking a
     * heat or breeding date.
     */
    private String cattleId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybridization);
        setupActionBar();
        EventBus.getDefault().register(this);
        tv_cow_no = (TextView) findViewById(R.id.tv_cow_no);
        tv_heat_date = (TextView) findViewById(R.id.tv_heat_date);
        tv_hybridization_date = (TextView) findViewById(R.id.tv_hybridization_date);
        tv_due_date = (TextView) findViewById(R.id.tv_due_date);
        frozen_semen_num_et = (EditText) findViewById(R.id.frozen_semen_num_et);
        froze_semen_count_et = (EditText) findViewById(R.id.froze_semen_count_et);
        et_mark = (EditText) findViewById(R.id.et_mark);
        tv_cow_no.setOnClickListener(this);
        tv_heat_date.setOnClickListener(this);
        tv_hybridization_date.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        initDatePicker();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("发情配种");
        super.setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        // Relabels the inflated next item as 更多 (more); selecting it opens the breeding list.
        menu.findItem(R.id.menu_next).setTitle("更多");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all of them count as handled, including ids not matched
        // here.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next:
                startActivity(new Intent(HybridizationActivity.this, BreedListActivity.class));
                break;
        }
        return true;
    }

    private void initDatePicker() {
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                switch (type) {
                    case 1: // 发情日期
                        tv_heat_date.setText(time);
                        break;
                    case 2: // 配种日期
                        tv_hybridization_date.setText(time);
                        // A breeding date sends that time and the current cattleId to the server.
                        // The info string in the reply becomes the due date text.
                        Map<String, Object> map = new HashMap<>();
                        map.put("breedingTime", time);
                        map.put("cattleid", cattleId);
                        CattleApi.getexpectedchildbirth(this,map,new DialogCallback<LzyResponse<String>>(mContext,true) {
                            @Override
                            public void onSuccess(LzyResponse<String> listLzyResponse, Call call, Response response) {
                                String info = listLzyResponse.info;
                                tv_due_date.setText(info);
                            }
                        });
                        break;
                }
            }
        }, "2012-01-01 00:00", now);
        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can update views directly. An event with a null cattle is
     * ignored and keeps the current selection. When the cow differs from the current one, the
     * breeding and due dates are cleared because the due date belonged to the previous cow; the
     * heat date is kept. The first cow always counts as different, because cattleId starts as "".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void singCow(EventCattleBean eventCattleBean) {
        if (eventCattleBean.cattle != null){
            tv_cow_no.setText(eventCattleBean.cattle.businessCode);
            if (!TextUtils.equals(cattleId, eventCattleBean.cattle.cattleid)) {
                tv_hybridization_date.setText("");
                tv_due_date.setText("");
            }
            // From here on, the date pickers and the confirm button accept input.
            cattleId = eventCattleBean.cattle.cattleid;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cow, heat date and breeding date are required. Due date, semen number, semen
            // count and remark may be empty and are passed on as empty strings.
            case R.id.btn_confirm:
                if (TextUtils.isEmpty(cattleId)){
                    ToastUtil.show(mContext,"请选择牛管理号");
                    return;
                }
                String heatDate = tv_heat_date.getText().toString();
                String hybridizationDate = tv_hybridization_date.getText().toString();

                if (TextUtils.isEmpty(cattleId)){
                    ToastUtil.show(mContext,"请选择牛管理号");
                    return;
                }
                if (TextUtils.isEmpty(heatDate)){
                    ToastUtil.show(mContext,"请选择发情日期");
                    return;
                }
                if (TextUtils.isEmpty(hybridizationDate)){
                    ToastUtil.show(mContext,"请选择配种日期");
                    return;
                }

                // Values are read back from the views, so the cow's business code shown in
                // tv_cow_no goes as cowManageCode, while cattleId goes as cattleid.
                Intent intent = new Intent(this,HybridizationConfirmActivity.class);
                intent.putExtra("cattleid",cattleId);
                intent.putExtra("cowManageCode",tv_cow_no.getText().toString()); //	牛管理号
                intent.putExtra("estrusTime",tv_heat_date.getText().toString());
                intent.putExtra("breedingTime",tv_hybridization_date.getText().toString()); //配种日期
                intent.putExtra("expectedChildbirth",tv_due_date.getText().toString());
                intent.putExtra("freezeSpermNo",frozen_semen_num_et.getText().toString());
                intent.putExtra("freezeSpermNumber",froze_semen_count_et.getText().toString());
                intent.putExtra("remark",et_mark.getText().toString());
               // Request code 18 must match the check in onActivityResult.
               startActivityForResult(intent,18);

                break;
            case R.id.tv_cow_no:
                Intent intent1 = new Intent(this, CattleScanActivity.class);
                // The type value 104 is handed to the scan screen unchanged.
                intent1.putExtra("type", 104);
                startActivity(intent1);
                break;
            case R.id.tv_heat_date:
                if (TextUtils.isEmpty(cattleId)){
                    ToastUtil.show(mContext,"请选择牛管理号");
                    return;
                }
                type = 1;
                // Opens the picker at the time captured in initDatePicker, not at the field's
                // current value.
                customDatePicker2.show(now);
                break;
            case R.id.tv_hybridization_date:
                if (TextUtils.isEmpty(cattleId)){
                    ToastUtil.show(mContext,"请选择牛管理号");
                    return;
                }
                type = 2;
                customDatePicker2.show(now);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The confirm screen sets RESULT_OK only after a successful save, so this screen then
        // closes too. Pressing back on the confirm screen returns RESULT_CANCELED, which keeps the
        // entered values here.
        if (resultCode == RESULT_OK&&requestCode==18){
            finish();
        }
    }
}
