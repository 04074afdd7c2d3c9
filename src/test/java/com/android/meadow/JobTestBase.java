package com.android.meadow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.services.http.ServerAddress;
import com.android.meadow.user.LoginActivity;

import meadow.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.handheld.uhfr.UHFRManager;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import android.view.KeyEvent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric (ADApplication from the manifest) against a fresh server stand-in,
 * with the setting meadow.server pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(ServerAddress.PROPERTY, server.url());
    }

    /**
     * The event bus and the application's list of open screens are static and outlive the test:
     * close this test's screens while its application still runs, and drop them from the bus, so
     * that a later test's events and answers don't reach them.
     */
    @After
    public void stopServer() throws Exception {
        okhttp3.Dispatcher requests = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil("the test's requests to finish", () -> requests.runningCallsCount() == 0);
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // closed by the flow itself
            }
        }
        java.lang.reflect.Field subscribers = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        for (Object s : new java.util.ArrayList<>(((java.util.Map<?, ?>) subscribers.get(bus)).keySet())) {
            if (s instanceof Activity) {
                bus.unregister(s);
            }
        }
        try {
            ((com.android.meadow.app.ADApplication) RuntimeEnvironment.getApplication()).finishAll();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty(ServerAddress.PROPERTY);
            server.stop();
        }
    }

    /** Runs the main looper until cond holds (answers from the server arrive on other threads). */
    protected void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Starts the activity that from asked for next, as Android would, once it has asked (answers
     * from the server arrive on other threads). Intents for other apps (the camera) are passed over.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent[] next = new Intent[1];
        waitUntil(from.getClass().getSimpleName() + " to start " + cls.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() == null) {
                    android.content.pm.ResolveInfo r = from.getPackageManager().resolveActivity(i, 0);
                    if (r == null) {
                        continue;
                    }
                    i.setClassName(from, r.activityInfo.name);
                }
                next[0] = i;
                return true;
            }
            return false;
        });
        if (!next[0].getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName() + ", not " + cls.getName());
        }
        return start(cls, next[0]);
    }

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (!v.performClick()) {
            throw new AssertionError("nothing handles a click on " + a.getResources().getResourceEntryName(id));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** Presses a button of the dialog shown last. */
    protected void pressDialog(int which) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for ms of real time (the reader and the server work on other threads). */
    protected void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressScanKey() {
        for (boolean down : new boolean[] {true, false}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.rfid.FUN_KEY")
                    .putExtra("keyCode", KeyEvent.KEYCODE_F1).putExtra("keydown", down));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Scans with the handheld reader (device kind 手持枪版, as signIn chooses): places the tags in
     * range, presses the scan key, lets the reader run, and presses it again to stop; the screen
     * on top gets the tags in onScanSuccess.
     */
    protected void scan(String... epcs) {
        UHFRManager.placeTags(epcs);
        pressScanKey();
        idleFor(600);
        pressScanKey();
        UHFRManager.placeTags();
        idleFor(550); // the key ignores a press within 500 ms of the last one

    }

    /** Answers the QR scanner that from started for a result with text. */
    protected void scanQr(Activity from, String text) {
        CaptureActivity.setScanText(text);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        if (asked == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no scanner");
        }
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, asked.intent).setup().get();
        shadowOf(from).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the login screen, answers the first-launch device picker (手持枪版), and signs in. */
    protected Activity signIn(String user, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        if (picker != null && picker.isShowing()) {
            ListView items = picker.getListView();
            shadowOf(items).performItemClick(1);
            pressDialog(DialogInterface.BUTTON_POSITIVE);
        }
        type(login, R.id.login_username, user);
        type(login, R.id.login_password, password);
        click(login, R.id.login_signin);
        waitUntil("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null || login.isFinishing());
        return login;
    }
}
