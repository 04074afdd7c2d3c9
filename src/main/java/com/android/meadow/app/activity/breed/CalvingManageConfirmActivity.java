/*
 * Shows a calving record that was collected earlier and saves it to the server when confirmed.
 * onCreate wires the confirm button first and then reads every value from the launching intent
 * into fields. The click handler reads those fields only when pressed, so they are filled by then.
 * A text view keeps its layout text when its extra is missing or empty, except the sex view, which
 * always gets one of two labels. After a successful save the screen waits two seconds and then
 * finishes with result -1.
 */
package com.android.meadow.app.activity.breed;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CalvingManageConfirmActivity extends AppBaseActivity {
    private TextView tv_cow_num, tv_hybridization_date, tv_due_date, tv_delivery_date, tv_delivery_desc, tv_sex, tv_manageCode, tv_desc;

    /**
     * Each of these is copied in onCreate from the intent extra of the same name. childbirthDetail
     * is the text shown on screen, while childbirthDetailId is the value sent under the
     * childbirthDetail key.
     */
    private String cattleid, cowManageCode, breedingTime, expectedChildbirth, childbirth, childbirthDetail, childbirthDetailId, manageCode, remark;
    /**
     * Defaults to true when the extra is absent. True selects the first gender entry and the label
     * 公 (male); false selects the second entry and 母 (female).
     */
    private boolean isPregnant;

    /**
     * Read once when the activity object is constructed, before onCreate runs. The click handler
     * casts entries 0 and 1 to Dictionary, so the helper must return at least two Dictionary
     * elements or saving throws.
     */
    private CharSequence[] COW_GENDERS = DictionaryHelper.get().getGenders();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calving_manage_confirm);
        setupActionBar();
        tv_cow_num = (TextView) findViewById(R.id.tv_cow_num);
        tv_hybridization_date = (TextView) findViewById(R.id.tv_hybridization_date);
        tv_due_date = (TextView) findViewById(R.id.tv_due_date);
        tv_delivery_date = (TextView) findViewById(R.id.tv_delivery_date);
        tv_delivery_desc = (TextView) findViewById(R.id.tv_delivery_desc);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_manageCode = (TextView) findViewById(R.id.tv_manageCode);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("cattleid", cattleid);
                map.put("cowManageCode", cowManageCode);
                // Sends the id of a gender dictionary entry, not the displayed label. The index
                // follows isPregnant in the same way as the tv_sex text set further down.
                map.put("sex", isPregnant ? ((Dictionary) COW_GENDERS[0]).getId() : ((Dictionary) COW_GENDERS[1]).getId());
                map.put("breedingTime", breedingTime);
                map.put("expectedChildbirth", expectedChildbirth);
                map.put("childbirth", childbirth);
                // The server key childbirthDetail receives the id, not the description text shown
                // in tv_delivery_desc.
                map.put("childbirthDetail", childbirthDetailId);
                map.put("manageCode", manageCode);
                map.put("remark", remark);
                // Only onSuccess is overridden here, so nothing in this class reacts to a failed
                // save.
                CattleApi.save_breedingfetus(this, map, new DialogCallback<LzyResponse<Map<String, String>>>(mContext, true) {
                    @Override
                    public void onSuccess(LzyResponse<Map<String, String>> listLzyResponse, Call call, Response response) {
                        ToastUtil.show(mContext, "操作成功");
                        // Delaying finish by 2000 ms keeps the screen up while the success toast
                        // shows. setResult(-1) is RESULT_OK, so a caller that checks for RESULT_OK
                        // sees the save as done.
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(-1);
                                finish();
                            }
                        }, 2000);
                    }
                });
            }
        });
        cattleid = getIntent().getStringExtra("cattleid");
        cowManageCode = getIntent().getStringExtra("cowManageCode");
        breedingTime = getIntent().getStringExtra("breedingTime");
        expectedChildbirth = getIntent().getStringExtra("expectedChildbirth");
        childbirth = getIntent().getStringExtra("childbirth");
        childbirthDetail = getIntent().getStringExtra("childbirthDetail");
        childbirthDetailId = getIntent().getStringExtra("childbirthDetailId");
        isPregnant = getIntent().getBooleanExtra("isPregnant", true);
        manageCode = getIntent().getStringExtra("manageCode");
        remark = getIntent().getStringExtra("remark");
        if (!TextUtils.isEmpty(cowManageCode)) {
            tv_cow_num.setText(cowManageCode);
        }
        if (!TextUtils.isEmpty(breedingTime)) {
            tv_hybridization_date.setText(breedingTime);
        }
        if (!TextUtils.isEmpty(childbirth)) {
            tv_delivery_date.setText(childbirth);
        }
        if (!TextUtils.isEmpty(childbirthDetail)) {
            tv_delivery_desc.setText(childbirthDetail);
        }
        if (!TextUtils.isEmpty(expectedChildbirth)) {
            tv_due_date.setText(expectedChildbirth);
        }
        if (isPregnant) {
            tv_sex.setText("公");
        } else {
            tv_sex.setText("母");
        }
        if (!TextUtils.isEmpty(manageCode)) {
            tv_manageCode.setText(manageCode);
        }
        if (!TextUtils.isEmpty(remark)) {
            tv_desc.setText(remark);
        }
    }

    /**
     * Sets the back icon and the title 确认页面 (confirmation page) before the base class finishes its
     * setup. The theme must provide an action bar, because getActionBar's result is used without a
     * null check.
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("确认页面");
        super.setupActionBar();
    }
}
