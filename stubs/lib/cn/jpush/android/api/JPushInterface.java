// Stand-in for the JPush push service's client (no registry serves it). The app only switches on
// logging and starts the client; it reads no push through this package, so the stand-in holds
// nothing and sends nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
