/*
 * Shows one breeding record that arrives in the launching Intent as a parcelable under
 * "breed_item", and nothing else. onCreate looks up the read-only text views and fills them once
 * from that object, with no network call.
 */
package com.android.meadow.app.activity.breed;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;

/**
 * 杂交记录详情
 */
public class HybridizationRecordDetailsActivity extends AppBaseActivity {

    /**
     * View references are looked up once in onCreate; nothing changes them after the first fill.
     */
    private TextView tv_cow_num,tv_heat_date,tv_hybridization_date,tv_due_date,tv_frozen_semen_num,tv_froze_semen_count;
    private TextView tv_desc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybridization_record_details);
        setupActionBar();

        // This is null when the extra is missing, and then the guarded block below is skipped.
        BreedBean breedBean = getIntent().getParcelableExtra("breed_item");

        tv_cow_num = findViewById(R.id.tv_cow_num);
        tv_heat_date = findViewById(R.id.tv_heat_date);
        tv_hybridization_date = findViewById(R.id.tv_hybridization_date);
        tv_due_date = findViewById(R.id.tv_due_date);
        tv_frozen_semen_num = findViewById(R.id.tv_frozen_semen_num);
        tv_froze_semen_count = findViewById(R.id.tv_froze_semen_count);
        tv_desc = findViewById(R.id.tv_desc);

        if (breedBean != null) {
            // Each text field is written only when it is non-empty, so an empty value leaves the
            // layout's own text in place.
            if (!TextUtils.isEmpty(breedBean.cowManageCode))
                tv_cow_num.setText(breedBean.cowManageCode);
            if (!TextUtils.isEmpty(breedBean.estrusTime))
                tv_heat_date.setText(breedBean.estrusTime);
            if (!TextUtils.isEmpty(breedBean.breedingTime))
                tv_hybridization_date.setText(breedBean.breedingTime);
            if (!TextUtils.isEmpty(breedBean.expectedChildbirth))
                tv_due_date.setText(breedBean.expectedChildbirth);
            if (!TextUtils.isEmpty(breedBean.freezeSpermNo))
                tv_frozen_semen_num.setText(breedBean.freezeSpermNo);
            // The count is the one field written without an emptiness check; appending "" turns it
            // into text before setText.
            tv_froze_semen_count.setText(breedBean.freezeSpermNumber + "");
            if (!TextUtils.isEmpty(breedBean.remark)) {
                tv_desc.setText(breedBean.remark);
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
