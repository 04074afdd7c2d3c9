/*
 * Holds one scanned cattle in a pending state while the receiving side answers. onCreate reads
 * three serializable extras, wraps the cattle in an InTransferCattle and stores it. onStart and
 * onStop register and unregister a receiver for "PUSH_BROADCAST", so answers are handled only
 * while the screen is visible. The receiver reads the message type and works on the shared
 * inTransferCattle, userInfo and dispatchRecord fields. A receipt adds a remark, saves the row
 * again and opens the success screen. A decline deletes the row and asks whether to rescan.
 */
package com.android.meadow.app.intransfer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.push.Message;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Saves the scanned cattle as an InTransferCattle row, then waits for the receiver's answer: the
 * success screen on a receipt, or a rescan offered on a decline.
 */
public class InTransferWaitActivity extends AppBaseActivity {
    /**
     * Read from the intent once and passed unchanged to the success screen.
     */
    private DetailCattle detailCattle;
    /**
     * The same object is inserted in onCreate, then re-saved with a remark or deleted by the
     * receiver, so all three calls target one row.
     */
    private InTransferCattle inTransferCattle;
    private UserInfo userInfo;
    private DispatchRecord dispatchRecord;
    /**
     * A single instance is shared by onStart and onStop; unregistering a receiver that was never
     * registered throws IllegalArgumentException, so the two calls must stay paired.
     */
    private ServerPushBroadcastReceive mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_wait);

        // The keys must match those the launching screen used; an absent extra yields null.
        detailCattle = (DetailCattle) getIntent().getSerializableExtra("DETAIL_CATTLE");
        inTransferCattle = new InTransferCattle();
        inTransferCattle.setInTransferCattle(detailCattle);
        userInfo = (UserInfo) getIntent().getSerializableExtra("USER_INFO");
        dispatchRecord = (DispatchRecord) getIntent().getSerializableExtra("DISPATCH_RECORD");
        mReceiver = new ServerPushBroadcastReceive();

        setupActionBar();

        // createOrUpdate inserts the row or overwrites the one with the same id. A SQL failure is
        // only logged.
        Dao dao = DBHelper.getDAO(getApplicationContext(), InTransferCattle.class);
        try {
            dao.createOrUpdate(inTransferCattle);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStart()
    {

        super.onStart();
        // The receiver's answer arrives as a push while this screen is visible.
        IntentFilter filter = new IntentFilter("PUSH_BROADCAST");
        // From API 33 a context-registered receiver takes an export flag; RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Mirrors the registration in onStart, so a push that arrives while stopped is not
        // delivered here.
        unregisterReceiver(mReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no menu event reaches other handlers.
        return true;
    }

    @Override
    protected void setupActionBar(){
        ActionBar actionBar = this.getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("等待接收牛");
        super.setupActionBar();
    }

    private class ServerPushBroadcastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against any other action reaching this receiver.
            if (!intent.getAction().equals("PUSH_BROADCAST")) return;
            Message message = (Message) intent.getSerializableExtra("PUSH_MESSAGE");

            // Types other than these two are ignored, and the screen keeps waiting.
            if(message.getType().equals("InternalReceived")) {
                // The remark uses '|' as a line separator, so "已接收|待检" is stored as two lines.
                inTransferCattle.setRemark(message.getRemark().replace('|', '\n'));

                //save inTransferCattle
                Dao dao = DBHelper.getDAO(getApplicationContext(), InTransferCattle.class);
                try {
                    // The row already exists from onCreate, so this call updates it in place with
                    // the new remark.
                    dao.createOrUpdate(inTransferCattle);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                Intent succIntent = new Intent(InTransferWaitActivity.this, InTransferSuccessActivity.class);
                succIntent.putExtra("DETAIL_CATTLE", detailCattle);
                succIntent.putExtra("USER_INFO", userInfo);
                succIntent.putExtra("DISPATCH_RECORD", dispatchRecord);
                // This screen is not finished, so it stays on the back stack under the success
                // screen.
                startActivity(succIntent);
            } else if(message.getType().equals("InternalDeclined")) {
                // The declined cattle is no longer part of the transfer, so its stored row goes.
                Dao dao = DBHelper.getDAO(getApplicationContext(), InTransferCattle.class);
                try {
                    dao.delete(inTransferCattle);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // On a decline the user chooses: "是" reopens the scan screen with the user info and
                // dispatch record and closes this one; "否" just closes this one.
                new AlertDialog.Builder(InTransferWaitActivity.this)
                        .setTitle("拒绝接收")
                        .setMessage("对方拒绝接收此牛，是否重新扫描？")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent backIntent = new Intent(InTransferWaitActivity.this, InTransferScanActivity.class);
                                backIntent.putExtra("USER_INFO", userInfo);
                                backIntent.putExtra("DISPATCH_RECORD", dispatchRecord);
                                startActivity(backIntent);
                                finish();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }
}
