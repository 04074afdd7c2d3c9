/*
 * Second step of the reset flow. It shows the DetailCattle passed under DETAIL_CATTLE in read-only
 * text fields and decides whether a reset may go on. The animal's business code is copied into a
 * fresh Cattle, which the confirm button passes as CATTLE_INFO to CowResetScanActivity, where the
 * scanned tag is added. The button is greyed out and disabled when the status marks the animal as
 * gone.
 */
package com.android.meadow.app.reset;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.DetailCattle;

public class CowResetDetailsActivity extends AppBaseActivity {
    private DetailCattle detailCattle;
    /**
     * Starts empty and receives only the business code in fillFields. If no DetailCattle arrived,
     * it is sent on with no code at all.
     */
    private Cattle cattleInfo = new Cattle();
    private Button resetButton;

    private TextView ownerText;
    private TextView businessCodeText;
    private TextView birthText;
    private TextView statusText;
    private TextView allergyText;
    private TextView commentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_cow_details);

        detailCattle = (DetailCattle) getIntent().getSerializableExtra("DETAIL_CATTLE");

        ownerText = (TextView)findViewById(R.id.reset_cow_detail_owner);
        businessCodeText = (TextView)findViewById(R.id.reset_cow_detail_businesscode);
        birthText = (TextView)findViewById(R.id.reset_cow_detail_dateofbirth);
        statusText = (TextView)findViewById(R.id.reset_cow_detail_status);
        allergyText = (TextView)findViewById(R.id.reset_cow_detail_allergy);
        commentText = (TextView)findViewById(R.id.reset_cow_detail_comment);
        resetButton = (Button)findViewById(R.id.cow_reset_confirm_button);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CowResetDetailsActivity.this, com.android.meadow.app.reset.CowResetScanActivity.class);
                // Passed under CATTLE_INFO, the key the scan screen reads with
                // getSerializableExtra.
                intent.putExtra("CATTLE_INFO", cattleInfo);
                startActivity(intent);
            }
        });

        setupActionBar();
        // A missing extra leaves every field as the layout defines it and keeps the confirm button
        // enabled.
        if (detailCattle != null) {
            fillFields();
        }
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("确定重置");

        super.setupActionBar();
    }

    private void fillFields() {
        ownerText.setText(detailCattle.getOwner());
        businessCodeText.setText(detailCattle.getBusinessCode());
        // Only the first ten characters are shown, so the date string must be at least ten long or
        // subSequence throws.
        birthText.setText(detailCattle.getDateOfBirth().subSequence(0,10));
        statusText.setText(detailCattle.getStatus());
        allergyText.setText(detailCattle.getAllergyDrugs());
        commentText.setText(detailCattle.getRemark());
        cattleInfo.setBusinessCode(detailCattle.getBusinessCode());

        // The button is only ever disabled here, once, when the status check fails; nothing turns
        // it back on.
        if(!checkStatus(detailCattle.getStatus())){
            resetButton.setEnabled(false);
            resetButton.setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * Returns false for the three statuses dead, lost and sold, and true for any other string. A
     * null status throws on equals.
     */
    private boolean checkStatus(String status){
        return !(status.equals("死亡") || status.equals("流失") || status.equals("售出"));
    }
}
