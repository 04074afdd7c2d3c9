/*
 * Entry screen for the receiving side: it shows a QR code built from the user's GUID and the
 * dispatch record, then waits for push broadcasts that move the flow on. The code text is the
 * USER_GUID from the "AD-" preferences, followed by six comma-joined record fields when a
 * DISPATCH_RECORD extra is present. If InReceiveCattle rows already exist, a dialog offers to
 * resume them in InReceiveSuccessActivity or to discard them. A private receiver, registered in
 * onStart and unregistered in onStop, branches on the push message type. It either saves the peer
 * username and opens the wait screen, shows an error, opens the success list, or fetches a cow's
 * details.
 */
package com.android.meadow.app.intransfer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.qrcode.EncodingHandler;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.push.Message;
import com.google.zxing.WriterException;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InReceiveQRCodeActivity extends AppBaseActivity {

    /**
     * Holds the generated QR bitmap; it is left empty when there is no content to encode.
     */
    private ImageView QRCodeImage;

    /**
     * Stays null when the intent has no DISPATCH_RECORD extra, and then only the GUID is encoded.
     */
    private DispatchRecord dispatchRecord = null;

    private ServerPushBroadcastReceive mReceiver;
    /**
     * Latest push message. requestCattle reads the business code from it, so the receiver must
     * store it before calling requestCattle.
     */
    private Message message;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_receive_qrcode);
        dispatchRecord = (DispatchRecord) this.getIntent().getSerializableExtra("DISPATCH_RECORD");

        QRCodeImage = (ImageView) findViewById(R.id.receive_qrcode_image);

        setupActionBar();//设置action bar

        //注册推送服务的Broadcast Receive
        mReceiver = new ServerPushBroadcastReceive();
        String qrcodeContent = "";
        SharedPreferences sharedPreferences = getSharedPreferences("AD-", Context.MODE_PRIVATE);
        // Falls back to the empty string when no GUID is stored.
        qrcodeContent = sharedPreferences.getString("USER_GUID", "");

        if (dispatchRecord != null) {
            // Builds a fixed order: GUID, id, moonsage, amount, semis, source venue, destination
            // venue, each separated by a comma after the GUID.
            qrcodeContent = qrcodeContent
                    + "," + dispatchRecord.getId()
                    + "," + dispatchRecord.getMoonsage()
                    + "," + dispatchRecord.getAmount()
                    + "," + dispatchRecord.getSemis()
                    + "," + dispatchRecord.getSourceVenue()
                    + "," + dispatchRecord.getDestinationVenue();
        }

        try {
            // The bitmap is generated only when the content is non-empty, so with no GUID and no
            // record the image stays blank. If createQRCode throws WriterException, the trace is
            // printed and the screen carries on without a code.
            if (!qrcodeContent.equals("")) {
                Bitmap qrcode = EncodingHandler.createQRCode(qrcodeContent, 750);
                QRCodeImage.setImageBitmap(qrcode);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        //做检查
        if(checkListExists()){
            new AlertDialog.Builder(this).setTitle("未完成历史记录")
                    .setIcon(android.R.drawable.ic_menu_more)
                    .setMessage("存在未完成的历史记录，是否继续未完成任务？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The resume choice opens the success list and finishes this screen,
                            // so Back does not return to the QR code.
                            Intent intent = new Intent(InReceiveQRCodeActivity.this, InReceiveSuccessActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The discard choice deletes every stored row and leaves the user on
                            // this screen with the QR code.
                            clearList();
                        }
                    }).create().show();
        }

    }

    @Override
    public void onStart(){
        super.onStart();
        IntentFilter filter = new IntentFilter("PUSH_BROADCAST");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered. Older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Pairs with the registration in onStart: each start registers once and each stop
        // unregisters once.
        this.unregisterReceiver(mReceiver);
    }


    //添加左上角返回按钮的监听
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                InReceiveQRCodeActivity.this.finish();
                return true;
        }
        // Items other than home are also reported as handled.
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar bar = getActionBar();

        bar.setHomeButtonEnabled(true);

        bar.setIcon(R.drawable.ad_icon_back);

        bar.setTitle("接收者信息");

        super.setupActionBar();
    }

    //监听推送服务
    private class ServerPushBroadcastReceive extends BroadcastReceiver {
        /**
         * Branches on the message type. InternalConfirmed, Confirmed, InternalHistory and
         * InternalReleased each trigger an action, and any other type is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns early for any action other than PUSH_BROADCAST.
            if (!intent.getAction().equals("PUSH_BROADCAST")) {
                return;
            }

            // Kept in the field rather than a local so requestCattle can read its business code.
            message = (Message) intent.getSerializableExtra("PUSH_MESSAGE");
            if (message.getType().equals("InternalConfirmed")) {
                //记录对方的username
                SharedPreferences sharedPreferences = getSharedPreferences("AD-", Context.MODE_PRIVATE);
                // commit writes synchronously, so PEER_USERNAME is in the "AD-" preferences before
                // the wait screen starts.
                sharedPreferences.edit().putString("PEER_USERNAME", message.getFromUsername()).commit();//存入username

                Intent intent1 = new Intent(InReceiveQRCodeActivity.this, InReceiveWaitActivity.class);
                // This screen is not finished, so it remains in the back stack below the wait
                // screen.
                startActivity(intent1);
            } else if (message.getType().equals("Confirmed")) {
                //移交功能类型不一致
                new AlertDialog.Builder(InReceiveQRCodeActivity.this)
                        .setTitle("错误")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("确定", null)
                        .setMessage("移交功能类型不一致")
                        .create()
                        .show();
            } else if (message.getType().equals("InternalHistory")) {
                // Opens the success list without finishing this screen.
                Intent intent1 = new Intent(InReceiveQRCodeActivity.this, InReceiveSuccessActivity.class);
                startActivity(intent1);
            } else if (message.getType().equals("InternalReleased")) {
                // The business code comes from the message just stored in the field.
                requestCattle();
            }

        }
    }

    //检查List记录是否存在
    private boolean checkListExists() {
        // Returns true when the query yields at least one row. A failed query leaves the list
        // empty, which returns false.
        List<InReceiveCattle> cattleList = new ArrayList<>();
        Dao<InReceiveCattle, Integer> dao = DBHelper.getDAO(getApplicationContext(), InReceiveCattle.class);
        try {
            cattleList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cattleList == null || cattleList.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    //清除记录
    private void clearList() {
        Dao<InReceiveCattle, Integer> dao = DBHelper.getDAO(getApplicationContext(), InReceiveCattle.class);
        try {
            // Deletes every row by passing the full query result. A failure is only printed.
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void requestCattle() {
        // Looks up the cow for the message's business code through InTransferHelper, with a
        // foreground listener built from this activity, true and the please-wait text. The result
        // is posted to the UI thread, which then starts InReceiveDetailActivity with a
        // DETAIL_CATTLE extra.
        InTransferHelper.cattleDetail(getApplication(), message.getBusinessCode(), new ForgroundRequestListener<DetailCattle>(this, true, getString(R.string.common_please_wait)) {
            @Override
            public void onRequestResult(final DetailCattle detailCattle) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(InReceiveQRCodeActivity.this, InReceiveDetailActivity.class);
                        intent.putExtra("DETAIL_CATTLE", detailCattle);
                        startActivity(intent);
                    }
                });
            }
        });
    }

}
