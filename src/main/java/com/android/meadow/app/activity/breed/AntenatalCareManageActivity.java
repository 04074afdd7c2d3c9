/*
 * Form for entering a pregnancy check on a cow. Tapping the cow number opens CattleScanActivity
 * with type 104; the chosen cattle arrives as an EventBus event in singCow, which stores cattleId
 * and loads the cow's most recent breeding record to fill in the breeding and due dates. The date
 * field opens a date picker. Confirm checks that a cow and a date were chosen, then opens
 * AntenatalCareComfirmActivity with request code 18, and a RESULT_OK reply finishes this screen
 * too.
 */
package com.android.meadow.app.activity.breed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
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

public class AntenatalCareManageActivity extends AppBaseActivity implements View.OnClickListener {


    TextView tv_cow_no;
    /**
     * Set only by singCow, so it stays empty until a cow has been chosen through the scan screen.
     */
    private String cattleId;
    TextView tv_hybridization_date;
    TextView tv_due_date;
    TextView tv_antenatal_care_date;

    EditText et_mark;
    private Switch swich_pregnancy;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antenatal_care_manage);
        setupActionBar();
        EventBus.getDefault().register(this);
        initDatePicker();
        tv_antenatal_care_date=(TextView) findViewById(R.id.tv_antenatal_care_date);
        tv_cow_no = (TextView) findViewById(R.id.tv_cow_no);
        tv_hybridization_date = (TextView) findViewById(R.id.tv_hybridization_date);
        tv_due_date = (TextView) findViewById(R.id.tv_due_date);
        et_mark = (EditText) findViewById(R.id.et_mark);
        swich_pregnancy = (Switch) findViewById(R.id.swich_pregnancy);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        tv_cow_no.setOnClickListener(this);
        findViewById(R.id.tv_antenatal_care_date).setOnClickListener(this);

    }

    /**
     * Picker for the check date; its handler writes the picked text straight into
     * tv_antenatal_care_date.
     */
    private CustomDatePicker customDatePicker2;
    private String now;

    private void initDatePicker() {

        // The current time as "yyyy-MM-dd HH:mm" is the picker's upper bound and its preselected
        // value; the lower bound is fixed at 2012-01-01 00:00.
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                // The picked text becomes the checkTime passed on at confirm.
                tv_antenatal_care_date.setText(time);
            }
        }, "2012-01-01 00:00", now);
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.setIsLoop(false); // 不允许循环滚动
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        // Retitles the menu's next item; choosing it opens the record list.
        menu.findItem(R.id.menu_next).setTitle("更多");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case R.id.menu_next:
                Intent mIntent = new Intent(this, BreedListActivity.class);
                // Passes type 1 to BreedListActivity.
                mIntent.putExtra("type", 1);
                startActivity(mIntent);
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("产检管理");
        super.setupActionBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cow_no:
                Intent intent = new Intent(this, CattleScanActivity.class);
                // Type 104 is the value CattleScanActivity receives for this flow; the chosen cow
                // comes back through singCow, not through an activity result.
                intent.putExtra("type", 104);
                startActivity(intent);
                break;
            case R.id.tv_antenatal_care_date:
                // Opens the picker preset to the time captured when the activity was created.
                customDatePicker2.show(now);
                break;

            case R.id.btn_confirm:

                tv_hybridization_date.getText().toString();
                String antenatal_care_date = tv_antenatal_care_date.getText().toString();
                // Both checks show a toast and stop before anything is sent.
                if (TextUtils.isEmpty(cattleId)) {
                    ToastUtil.show(mContext, "请选择牛管理号");
                    return;
                }
                if (TextUtils.isEmpty(antenatal_care_date)) {
                    ToastUtil.show(mContext, "请选择产检日期");
                    return;
                }

                Intent iri = new Intent(this, AntenatalCareComfirmActivity.class);
                iri.putExtra("cattleid", cattleId);
                // All extras are the views' current texts, so the breeding and due dates are empty
                // if the record lookup has not filled them in.
                iri.putExtra("cowManageCode", tv_cow_no.getText().toString());
                iri.putExtra("expectedChildbirth", tv_due_date.getText().toString());
                iri.putExtra("breedingTime", tv_hybridization_date.getText().toString());
                iri.putExtra("checkTime", tv_antenatal_care_date.getText().toString());
                iri.putExtra("isPregnant", swich_pregnancy.isChecked());
                iri.putExtra("remark", et_mark.getText().toString());
                // Request code 18 is the one onActivityResult checks.
                startActivityForResult(iri, 18);

                break;
        }
    }


    /**
     * Runs on the main thread because it updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void singCow(EventCattleBean eventCattleBean) {
        // Events with no cattle are ignored.
        if (eventCattleBean.cattle != null) {
            tv_cow_no.setText(eventCattleBean.cattle.businessCode);
            // Another cow's dates must not stay on screen when this cow has no breeding record.
            if (!TextUtils.equals(cattleId, eventCattleBean.cattle.cattleid)) {
                tv_hybridization_date.setText("");
                tv_due_date.setText("");
            }
            cattleId = eventCattleBean.cattle.cattleid;
            Map<String, Object> map = new HashMap<>();
            map.put("cattleid", cattleId);
            // Looks up the most recent breeding record for the chosen cow and fills the breeding
            // and due dates from its info map when the request succeeds.
            CattleApi.breeding_findrecentlycowbreedingrecord(this, map, new DialogCallback<LzyResponse<Map<String, String>>>(mContext, false) {


                @Override
                public void onSuccess(LzyResponse<Map<String, String>> response, Call call, Response response2) {
                    tv_hybridization_date.setText(response.info.get("breedingTime"));
                    tv_due_date.setText(response.info.get("expectedChildbirth"));
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this form once the confirm screen reports a successful save.
        if (resultCode == Activity.RESULT_OK && requestCode == 18) {
            finish();

        }
    }
}
