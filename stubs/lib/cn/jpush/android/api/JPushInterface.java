// Stand-in for the JPush push service's client (no registry serves it). The app switches on logging,
// starts the client, and declares a receiver for the service's custom-message broadcast (the action
// and the extra below); the stand-in itself connects nowhere and sends nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The broadcast that hands a custom message to the app. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** The message's text, in the broadcast's extras. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
