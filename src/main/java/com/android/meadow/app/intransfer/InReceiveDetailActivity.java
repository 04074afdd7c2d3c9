/*
 * Shows a cow released to this user and records the user's answer. onCreate reads the
 * DETAIL_CATTLE extra, builds an InReceiveCattle copy of it and wires two buttons. Confirm sends a
 * message with the typed remark and, only once the push reports a result, saves the copy and moves
 * on to InReceiveSuccessActivity; decline asks for confirmation, sends its message and closes the
 * screen. newMessage builds both messages from the same sender and peer names.
 */
package com.android.meadow.app.intransfer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.PushMessage;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Map;

/**
 * Receiver side of an internal transfer: shows the cow the sender released ("DETAIL_CATTLE") and
 * lets the user receive or decline it. Either answer is pushed to the sender as
 * "InternalReceived" / "InternalDeclined"; a received cow is stored as InReceiveCattle.
 */
public class InReceiveDetailActivity extends AppBaseActivity {

    /**
     * Set once in onCreate and read by both buttons and by fillFields.
     */
    private DetailCattle detailCattle;
    /**
     * Built up front from detailCattle, so the row saved on confirm is the cow shown here.
     */
    private InReceiveCattle inReceiveCattle;
    private EditText receiveComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_detail);

        detailCattle = (DetailCattle) getIntent().getSerializableExtra("DETAIL_CATTLE");
        inReceiveCattle = new InReceiveCattle();
        inReceiveCattle.setInReceiveCattle(detailCattle);

        receiveComment = (EditText) findViewById(R.id.receive_edit_comment);

        Button confirmButton = (Button) findViewById(R.id.cow_receive_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushMessage message = newMessage("InternalReceived");
                // Line breaks become '|' so the remark travels as one line.
                message.setRemark(receiveComment.getText().toString().replace('\r', '|').replace('\n', '|'));
                // The save and the move to the success screen happen only in onRequestResult,
                // after the push call has answered.
                InTransferHelper.pushMessage(getApplication(), message, new ForgroundRequestListener<Map>(
                        InReceiveDetailActivity.this, true, getString(R.string.common_please_wait)) {
                    @Override
                    public void onRequestResult(Map result) {
                        // Posts the follow-up work to the UI thread, where startActivity and
                        // finish are run.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Dao dao = DBHelper.getDAO(getApplicationContext(), InReceiveCattle.class);
                                try {
                                    // ORMLite inserts a new row or updates the row with the same
                                    // id.
                                    dao.createOrUpdate(inReceiveCattle);
                                } catch (SQLException e) {
                                    // A failed save is only printed; the flow still goes on to the
                                    // success screen.
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(InReceiveDetailActivity.this, InReceiveSuccessActivity.class);
                                // The success screen gets the same cow under the same extra name.
                                intent.putExtra("DETAIL_CATTLE", detailCattle);
                                startActivity(intent);
                                // Closed so Back from the success screen does not return here.
                                finish();
                            }
                        });
                    }
                });
            }
        });

        Button declineButton = (Button) findViewById(R.id.cow_receive_decline_button);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining is asked once more in a dialog; only the positive button sends
                // anything.
                new AlertDialog.Builder(InReceiveDetailActivity.this).setTitle("拒绝接收")
                        .setMessage("是否拒绝接收此牛：" + detailCattle.getBusinessCode())
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // A decline carries no remark and stores nothing locally; the
                                // screen closes after the push answers.
                                PushMessage message = newMessage("InternalDeclined");
                                InTransferHelper.pushMessage(getApplication(), message, new ForgroundRequestListener<Map>(
                                        InReceiveDetailActivity.this, true, getString(R.string.common_please_wait)) {
                                    @Override
                                    public void onRequestResult(Map result) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        });
                                    }
                                });
                            }
                        })
                        .setNegativeButton("否", null)
                        .create().show();
            }
        });

        setupActionBar();

        // The fields are filled only when the extra was present.
        if (detailCattle != null) {
            fillFields();
        }
    }

    /**
     * A status message about this cow from this user to the peer; both names come from the "AD-"
     * preferences.
     */
    private PushMessage newMessage(String status) {
        PushMessage message = new PushMessage();
        // Mode 0 is MODE_PRIVATE; a missing key gives an empty name.
        message.setToUsername(getSharedPreferences("AD-", 0).getString("PEER_USERNAME", ""));
        message.setStatus(status);
        // detailCattle must be set here, as its business code names the cow in the message.
        message.setBusinessCode(detailCattle.getBusinessCode());
        message.setFromUsername(getSharedPreferences("AD-", 0).getString("SELF_USERNAME", ""));
        return message;
    }

    private void fillFields() {
        ((TextView) findViewById(R.id.receive_cow_detail_owner)).setText(detailCattle.getOwner());
        ((TextView) findViewById(R.id.receive_cow_detail_businesscode)).setText(detailCattle.getBusinessCode());
        // A value longer than 10 characters is cut to its first 10; a shorter or null one is set
        // as is.
        String birth = detailCattle.getDateOfBirth();
        // Only the day part of the birth date is shown.
        ((TextView) findViewById(R.id.receive_cow_detail_dateofbirth))
                .setText(birth != null && birth.length() > 10 ? birth.substring(0, 10) : birth);
        ((TextView) findViewById(R.id.receive_cow_detail_status)).setText(detailCattle.getStatus());
        ((TextView) findViewById(R.id.receive_cow_detail_allergy)).setText(detailCattle.getAllergyDrugs());
        ((TextView) findViewById(R.id.receive_cow_detail_comment)).setText(detailCattle.getRemark());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon closes the screen; every item is reported handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar bar = getActionBar();
        bar.setHomeButtonEnabled(true);
        bar.setIcon(R.drawable.ad_icon_back);
        bar.setTitle("牛详细信息");
        super.setupActionBar();
    }
}
