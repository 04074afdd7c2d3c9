/*
 * Waits for the receiving side to answer a cattle transfer. The cattle, user and dispatch record
 * come in as intent extras, and the cattle is wrapped in a TransferCattle and stored. A receiver
 * that is registered only between onStart and onStop handles push broadcasts. A Received push
 * copies the push remark into the stored transfer and opens TransferSuccessActivity with the same
 * three extras. A Declined push deletes the stored transfer and asks whether to scan again, which
 * leads to TransferScanActivity or simply closes the screen. The receiver reads fields set in
 * onCreate, which always runs before onStart registers it.
 */
package com.android.meadow.app.transfer;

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

public class TransferWaitActivity extends AppBaseActivity{

    /**
     * Kept from the intent so they can be passed on unchanged to the next screen.
     */
    private DetailCattle detailCattle;
    private UserInfo userInfo;
    private DispatchRecord dispatchRecord;
    private TransferCattle transferCattle;
    private ServerPushBroadcastReceive mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_wait);

        // The extra keys read here are the same ones written when forwarding to
        // TransferSuccessActivity.
        detailCattle = (DetailCattle) getIntent().getSerializableExtra("DETAIL_CATTLE");

        transferCattle = new TransferCattle();
        transferCattle.setTransferCattle(detailCattle);

        userInfo = (UserInfo) getIntent().getSerializableExtra("USER_INFO");
        dispatchRecord = (DispatchRecord) getIntent().getSerializableExtra("DISPATCH_RECORD");
        // Built once here but registered only while the screen is started, so pushes that arrive
        // while it is stopped are not handled by it.
        mReceiver = new ServerPushBroadcastReceive();

        setupActionBar();

        // The transfer is stored locally before the answer, and a failed save is only logged.
        Dao transfer = DBHelper.getDAO(getApplicationContext(), TransferCattle.class);
        try {
            transfer.createOrUpdate(transferCattle);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver's answer arrives as a push while this screen is visible.
        IntentFilter filter = new IntentFilter("PUSH_BROADCAST");
        // From Android 13 an export flag is passed, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // sent by other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Must stay paired with the registration in onStart, because unregistering a receiver that
        // is not registered throws.
        unregisterReceiver(mReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        // Every item is reported as handled, even ones this screen does not act on.
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("等待接收牛");

        super.setupActionBar();
    }

    private class ServerPushBroadcastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked here as well, even though the filter already selects it.
            if (!intent.getAction().equals("PUSH_BROADCAST")) {
                return;
            }

            Message message = (Message) intent.getSerializableExtra("PUSH_MESSAGE");
            if (message.getType().equals("Received")) {
                // Push remarks use '|' as a line break, so a remark "a|b" is stored as the two
                // lines a and b. createOrUpdate then updates the row stored in onCreate when its
                // id already exists.
                transferCattle.setRemark(message.getRemark().replace('|','\n'));
                Dao transfer = DBHelper.getDAO(getApplicationContext(), TransferCattle.class);
                try {
                    transfer.createOrUpdate(transferCattle);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // This screen is not finished here.
                Intent intent1 = new Intent(TransferWaitActivity.this,TransferSuccessActivity.class);
                intent1.putExtra("DETAIL_CATTLE",detailCattle);
                intent1.putExtra("USER_INFO",userInfo);
                intent1.putExtra("DISPATCH_RECORD",dispatchRecord);
                startActivity(intent1);
            } else if (message.getType().equals("Declined")){
                // The declined cattle is no longer part of the transfer, so its stored row goes.
                Dao transfer = DBHelper.getDAO(getApplicationContext(), TransferCattle.class);
                try {
                    transfer.delete(transferCattle);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                new AlertDialog.Builder(TransferWaitActivity.this)
                        .setTitle("拒绝接收")
                        .setMessage("对方拒绝接收此牛，是否重新扫描？")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The rescan screen gets the user and dispatch record but not the
                                // declined cattle.
                                Intent intent1 = new Intent(TransferWaitActivity.this,TransferScanActivity.class);
                                intent1.putExtra("USER_INFO",userInfo);
                                intent1.putExtra("DISPATCH_RECORD",dispatchRecord);
                                startActivity(intent1);
                                finish();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Answering no just closes this screen.
                                finish();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }
}
