/*
 * Read-only display of one pregnancy-check record passed as the parcelable extra "breed_item".
 * Text fields that are null or empty leave the layout's default text, and a missing record leaves
 * every view unchanged.
 */
package com.android.meadow.app.activity.breed;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;

public class AntenatalCareManageDetailsActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antenatal_car_manage_details);
        setupActionBar();
        BreedBean breed_item = getIntent().getParcelableExtra("breed_item");
        TextView tv_cow_num = (TextView) findViewById(R.id.tv_cow_num);
        TextView tv_breeding_time = (TextView) findViewById(R.id.tv_breeding_time);
        TextView tv_expected_child_birth_date = (TextView) findViewById(R.id.tv_expected_child_birth_date);
        TextView tv_check_time = (TextView) findViewById(R.id.tv_check_time);
        TextView tv_froze_semen_count = (TextView) findViewById(R.id.tv_froze_semen_count);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);


        if (breed_item != null) {
            if (!TextUtils.isEmpty(breed_item.cowManageCode)) {
                tv_cow_num.setText(breed_item.cowManageCode);
            }
            if (!TextUtils.isEmpty(breed_item.breedingTime)) {
                tv_breeding_time.setText(breed_item.breedingTime);
            }
            if (!TextUtils.isEmpty(breed_item.expectedChildbirth)) {
                tv_expected_child_birth_date.setText(breed_item.expectedChildbirth);
            }
            if (!TextUtils.isEmpty(breed_item.checkTime)) {
                tv_check_time.setText(breed_item.checkTime);
            }

            // Only a flag of 1 shows "是"; any other value shows "否".
            if (breed_item.isPregnant == 1) {
                tv_froze_semen_count.setText("是");
            } else {
                tv_froze_semen_count.setText("否");
            }

            if (!TextUtils.isEmpty(breed_item.remark)) {
                tv_desc.setText(breed_item.remark);
            }
        }
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("记录详情");
        super.setupActionBar();
    }
}
