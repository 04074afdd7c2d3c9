/*
 * Waiting screen on the receiving side: it shows only a static layout and listens for a push
 * saying a cow has been released. The receiver is registered in onStart and unregistered in
 * onStop. When the type is InternalReleased, it stores the message, and requestCattle fetches that
 * cow's details through InTransferHelper and opens InReceiveDetailActivity. Any other message type
 * is ignored here.
 */
package com.android.meadow.app.intransfer;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.push.Message;

public class InReceiveWaitActivity extends AppBaseActivity {

    private ServerPushBroadcastReceive mReceiver;

    /**
     * Latest push message; requestCattle reads its business code, so the receiver stores it first.
     */
    private Message message;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_receive_wait);

        // Sets the back icon and title, then defers to the base setup.
        setupActionBar();//设置action bar

        //注册推送服务的Broadcast Receive
        mReceiver = new ServerPushBroadcastReceive();

    }

    //添加左上角返回按钮的监听
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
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

        bar.setTitle("等待移交牛");

        super.setupActionBar();
    }

    @Override
    public void onStart(){
        super.onStart();
        IntentFilter filter = new IntentFilter("PUSH_BROADCAST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED; older versions
            // use the two-argument overload.
            this.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Pairs with the registration in onStart.
        unregisterReceiver(mReceiver);
    }

    //监听推送服务
    private class ServerPushBroadcastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("PUSH_BROADCAST")) {
                return;
            }
            // Stored in the field before requestCattle runs, because that method reads it from
            // there.
            message = (Message) intent.getSerializableExtra("PUSH_MESSAGE");
            if (message.getType().equals("InternalReleased")) {
                requestCattle();
            }
        }
    }

    private void requestCattle() {
        // The foreground listener gets this activity, true and the please-wait text. Its result is
        // posted to the UI thread, which starts the detail screen while this screen stays in the
        // back stack.
        InTransferHelper.cattleDetail(getApplication(), message.getBusinessCode(), new ForgroundRequestListener<DetailCattle>(this, true, getString(R.string.common_please_wait)) {
            @Override
            public void onRequestResult(final DetailCattle detailCattle) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(InReceiveWaitActivity.this, InReceiveDetailActivity.class);
                        intent.putExtra("DETAIL_CATTLE", detailCattle);
                        startActivity(intent);
                    }
                });
            }
        });
    }

}
