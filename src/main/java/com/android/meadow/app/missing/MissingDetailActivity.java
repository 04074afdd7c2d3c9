/*
 * Turns the shared cattle detail screen into the single-cattle loss step. Its confirm button is
 * relabelled. Pressing it sends a Lose holding only the shown cattle's RFID through
 * MissingHelper.lose, then opens the success screen on the UI thread.
 */
package com.android.meadow.app.missing;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.R;
import com.android.meadow.app.common.CattleDetailActivity;
import com.android.meadow.app.data.Lose;
import com.android.meadow.services.http.ForgroundRequestListener;

import java.util.Map;

public class MissingDetailActivity extends CattleDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No setup of its own; the base class builds the screen from its own input.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onClickButton() {
        Lose lose = new Lose();
        // The RFID comes from the detailCattle field the base class fills; no other field of Lose
        // is set.
        lose.setRfid(detailCattle.rfid);

        MissingHelper.lose(getApplication(), lose, new ForgroundRequestListener<Map>(MissingDetailActivity.this, true, getString(R.string.common_please_wait)) {
            @Override
            public void onRequestResult(Map result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MissingDetailActivity.this, MissingRfidSucceedActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void setButton(){
        // The base sets up the button first, and only its label is replaced afterwards.
        super.setButton();
        confirmButton.setText("确认流失");
    }
}
