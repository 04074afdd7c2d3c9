/*
 * Turns each custom push message into a Message and rebroadcasts it inside the app; any other push
 * action reaching this receiver is ignored.
 */
package com.android.meadow.services.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送服务的自定义消息(内容为Message的JSON),转成Message后以"PUSH_BROADCAST"广播送到界面
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        // Gson maps the JSON keys onto Message fields; a null or empty extra yields a null
        // message, which is still broadcast.
        Message message = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), Message.class);
        // setPackage limits delivery to receivers in this app.
        context.sendBroadcast(new Intent("PUSH_BROADCAST").putExtra("PUSH_MESSAGE", message).setPackage(context.getPackageName()));
    }
}
