/*
 * Feeding variant of the cattle detail screen: setButton labels the base confirm button for
 * feeding, and a click adds the shown cattle's RFID to the saved "RFID_LIST" set and opens the
 * feeding success screen.
 */
package com.android.meadow.app.feeding;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.CattleDetailActivity;
import com.android.meadow.util.SysUtils;

import java.util.HashSet;

public class FeedingDetailActivity extends CattleDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onClickButton() {
        // A null result starts a new empty set; since it is a HashSet, adding an RFID that is
        // already there leaves the count unchanged.
        HashSet rfidList = (HashSet<String>) SysUtils.readObj("RFID_LIST");
        if (rfidList == null) {
            rfidList = new HashSet<String>();
        }

        rfidList.add(detailCattle.rfid);
        SysUtils.saveObj("RFID_LIST", rfidList);

        Intent intent = new Intent(FeedingDetailActivity.this, FeedingRFIDScanSuccessd.class);
        startActivity(intent);
    }

    @Override
    protected void setButton() {
        super.setButton();
        confirmButton.setText("饲 喂");
    }
}
