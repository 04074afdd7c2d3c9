/*
 * Cattle detail screen used for weighing. When the base class's button fires, it asks
 * CattleApi.cattleApiLastInSpaet for the cow's latest WeightRecord by RFID. It then fills in the
 * local RFID and, if needed, the business code, opens CowWeightActivity with the record and closes
 * itself.
 */
package com.android.meadow.app.weight;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.common.CattleDetailActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

public class WeightDetailActivity extends CattleDetailActivity {

    /**
     * Replaced by the server's record on success; until then it only holds default values.
     */
    private WeightRecord weightRecord = new WeightRecord();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onClickButton() {
        CattleApi.cattleApiLastInSpaet(this, detailCattle.rfid, new DialogCallback<LzyResponse<WeightRecord>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<WeightRecord> data, Call call, Response response) {

                // The field update, the activity launch and finish run on the UI thread whichever
                // thread the callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weightRecord = data.info;
                        // The RFID is always taken from the local cattle, overriding any value the
                        // server returned.
                        weightRecord.setRfid(detailCattle.rfid);
                        // Falls back to the local business code only when the server sent an empty
                        // or missing one.
                        if (weightRecord.getBusinessCode() == null || weightRecord.getBusinessCode().equals("")) {
                            weightRecord.setBusinessCode(detailCattle.businessCode);
                        }
                        Intent intent = new Intent();
                        intent.setClass(WeightDetailActivity.this, CowWeightActivity.class);
                        intent.putExtra("WEIGHT_RECORD", weightRecord);
                        startActivity(intent);
                        // Finishing here means back from the weighing screen skips this detail
                        // screen.
                        finish();
                    }
                });
            }
        });

    }


    @Override
    protected void setButton(){
        super.setButton();
    }

}
