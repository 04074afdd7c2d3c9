/*
 * Shows the basic record of one animal. onCreate takes a CattleBean from the "CATTLEDETAIL" intent
 * extra and looks up every text view. getDate then asks CattleApi for that animal by its cattleid.
 * When the request succeeds, the server's bean replaces the intent's bean and initCattle fills the
 * views. The intent bean therefore only supplies the id; everything shown comes from the response.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.TextView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

public class CattleBaseInfoActivity extends AppBaseActivity {
    private CattleBean cattle;
    private TextView tv_cattle_owner, tv_cattle_borrowerName, tv_cattle_feedName, tv_cattle_cooperativeName;
    private TextView tv_cattle_moonsage, tv_cattle_status, tv_cattle_lastweight, tv_cattle_dateOfBirth;
    private TextView tv_cattle_gender, tv_cattle_purchaseLocation, tv_cattle_latestHeight;
    private TextView tv_cattle_latestBodyLength, tv_cattle_latestChestBottom, tv_cattle_latestChestWidth, tv_cattle_diopter;
    private TextView tv_cattle_populationName, tv_cattle_cowshedName, tv_cattle_farmName, tv_cattle_beestings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDate reads cattle.cattleid, so a missing extra ends in a NullPointerException as soon
        // as the request is built.
        cattle = getIntent().getParcelableExtra("CATTLEDETAIL");
        setContentView(R.layout.activity_cattle_base_info);
        setupActionBar();
        tv_cattle_owner = findViewById(R.id.tv_cattle_owner);
        tv_cattle_borrowerName = findViewById(R.id.tv_cattle_borrowerName);
        tv_cattle_feedName = findViewById(R.id.tv_cattle_feedName);
        tv_cattle_cooperativeName = findViewById(R.id.tv_cattle_cooperativeName);
        tv_cattle_moonsage = findViewById(R.id.tv_cattle_moonsage);
        tv_cattle_status = findViewById(R.id.tv_cattle_status);
        tv_cattle_lastweight = findViewById(R.id.tv_cattle_lastweight);
        tv_cattle_dateOfBirth = findViewById(R.id.tv_cattle_dateOfBirth);
        tv_cattle_gender = findViewById(R.id.tv_cattle_gender);
        tv_cattle_purchaseLocation = findViewById(R.id.tv_cattle_purchaseLocation);
        tv_cattle_latestHeight = findViewById(R.id.tv_cattle_latestHeight);
        tv_cattle_latestBodyLength = findViewById(R.id.tv_cattle_latestBodyLength);
        tv_cattle_latestChestBottom = findViewById(R.id.tv_cattle_latestChestBottom);
        tv_cattle_latestChestWidth = findViewById(R.id.tv_cattle_latestChestWidth);
        tv_cattle_diopter = findViewById(R.id.tv_cattle_diopter);
        tv_cattle_populationName = findViewById(R.id.tv_cattle_populationName);
        tv_cattle_cowshedName = findViewById(R.id.tv_cattle_cowshedName);
        tv_cattle_farmName = findViewById(R.id.tv_cattle_farmName);
        tv_cattle_beestings = findViewById(R.id.tv_cattle_beestings);
        // The request is sent last because its success callback calls initCattle, which writes to
        // the views assigned above.
        getDate();
    }

    /**
     * Copies the current bean into the views. Text fields are set as they are. Measurements get a
     * unit appended by string concatenation, so a latestWeight of 350 shows as "350kg" and a
     * latestHeight of 120 shows as "120厘米".
     */
    private void initCattle() {
        tv_cattle_owner.setText(cattle.owner);
        tv_cattle_borrowerName.setText(cattle.borrowerName);
        tv_cattle_feedName.setText(cattle.feedName);
        tv_cattle_cooperativeName.setText(cattle.cooperativeName);
        tv_cattle_moonsage.setText(cattle.moonsage);
        tv_cattle_status.setText(cattle.status);
        tv_cattle_lastweight.setText(cattle.latestWeight + "kg");
        tv_cattle_dateOfBirth.setText(cattle.dateOfBirth);
        tv_cattle_gender.setText(cattle.gender);
        tv_cattle_purchaseLocation.setText(cattle.purchaseLocation);
        tv_cattle_latestHeight.setText(cattle.latestHeight + "厘米");
        tv_cattle_latestBodyLength.setText(cattle.latestBodyLength + "厘米");
        tv_cattle_latestChestBottom.setText(cattle.latestChestBottom + "厘米");
        tv_cattle_latestChestWidth.setText(cattle.latestChestWidth + "厘米");
        tv_cattle_diopter.setText(cattle.diopter);
        tv_cattle_populationName.setText(cattle.populationName);
        tv_cattle_cowshedName.setText(cattle.cowshedName);
        tv_cattle_farmName.setText(cattle.farmName);
        // Only the value 1 shows "是" (yes); 0 or any other value shows "否" (no).
        if (cattle.beestings == 1)
            tv_cattle_beestings.setText("是");
        else
            tv_cattle_beestings.setText("否");
    }

    private void getDate() {
        // The lookup is keyed by the id from the intent bean; no view is filled until this
        // callback succeeds.
        CattleApi.cattleApiCattleInfoById(mContext, cattle.cattleid, new DialogCallback<LzyResponse<CattleBean>>(mContext, true) {
            @Override
            public void onSuccess(LzyResponse<CattleBean> cattleBeanLzyResponse, Call call, Response response) {
                // The field is reassigned so that initCattle reads the server's copy rather than
                // the one passed in the intent.
                cattle = cattleBeanLzyResponse.info;
                initCattle();
            }
        });
    }

    @Override
    protected void setupActionBar() {
        // Sets the back icon and the "基本信息" title before handing over to the base class's setup.
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("基本信息");
        super.setupActionBar();
    }
}
