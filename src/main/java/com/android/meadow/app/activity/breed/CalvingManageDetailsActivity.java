/*
 * Displays one saved calving record, passed in as the BreedBean extra "breed_item", read-only.
 * Each text view is filled only when the record has a non-empty value for it, so blank values keep
 * the layout text. A missing extra leaves the whole screen at its defaults.
 */
package com.android.meadow.app.activity.breed;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;

public class CalvingManageDetailsActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calving_manage_details);
        setupActionBar();
        TextView tv_cow_num = (TextView) findViewById(R.id.tv_cow_num);
        TextView tv_manage_code = (TextView) findViewById(R.id.tv_manage_code);
        TextView tv_expected_child_birth_date = (TextView) findViewById(R.id.tv_expected_child_birth_date);
        TextView tv_child_birth = (TextView) findViewById(R.id.tv_child_birth);
        // Despite its id, this view shows the record's childbirthDetail value.
        TextView tv_freeze_sperm = (TextView) findViewById(R.id.tv_freeze_sperm);
        TextView tv_sex = (TextView) findViewById(R.id.tv_sex);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        Intent intent = getIntent();
        // getParcelableExtra returns null when the extra is absent, and the check below handles
        // that case.
        BreedBean breed_item = intent.getParcelableExtra("breed_item");
        if (breed_item != null) {
            if (!TextUtils.isEmpty(breed_item.cowManageCode)) {
                tv_cow_num.setText(breed_item.cowManageCode);
            }
            if (!TextUtils.isEmpty(breed_item.manageCode)) {
                tv_manage_code.setText(breed_item.manageCode);
            }
            if (!TextUtils.isEmpty(breed_item.expectedChildbirth)) {
                tv_expected_child_birth_date.setText(breed_item.expectedChildbirth);
            }
            if (!TextUtils.isEmpty(breed_item.childbirth)) {
                tv_child_birth.setText(breed_item.childbirth);
            }
            if (!TextUtils.isEmpty(breed_item.childbirthDetail)) {
                tv_freeze_sperm.setText(breed_item.childbirthDetail);
            }
            // Sex is stored as a code. "00" displays 公 (male), any other non-empty code displays 母
            // (female), and an empty code leaves the view untouched.
            if (!TextUtils.isEmpty(breed_item.sex)) {
                if (breed_item.sex.equals("00")) {
                    tv_sex.setText("公");
                } else {
                    tv_sex.setText("母");
                }
            }
            if (!TextUtils.isEmpty(breed_item.remark)) {
                tv_desc.setText(breed_item.remark);
            }
        }
    }

    /**
     * Uses the same action-bar setup as the confirm screen, with the title 记录详情 (record details).
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("记录详情");
        super.setupActionBar();
    }
}
