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

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.meadow.app.MainActivity;
import com.android.meadow.app.bean.PermissionCodesBean;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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
        waitForAnswers();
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

    /** Runs the main looper until every request the app has sent so far is answered. */
    protected void waitForAnswers() {
        okhttp3.Dispatcher requests = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil("the app's requests to be answered", () -> requests.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** As scan, after the pause the scan key needs between presses, holding the reader on longer (a busy machine reads slowly). */
    protected void scanLong(String... epcs) {
        idleFor(550);
        UHFRManager.placeTags(epcs);
        pressScanKey();
        idleFor(1500);
        pressScanKey();
        UHFRManager.placeTags();
        idleFor(50);
    }

    /** Signs in as zhangsan and waits for the home tiles. */
    protected MainActivity home() {
        return home("zhangsan", "123456");
    }

    /** Signs in and waits for the home screen to show the user's tiles. */
    protected MainActivity home(String user, String password) {
        MainActivity main = follow(signIn(user, password), MainActivity.class);
        GridView grid = main.findViewById(R.id.main_gview);
        waitUntil("home tiles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return main;
    }

    /** Taps the home tile with this permission code. */
    protected void tile(MainActivity main, int code) {
        GridView grid = main.findViewById(R.id.main_gview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((PermissionCodesBean) grid.getAdapter().getItem(i)).code == code) {
                grid.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tile " + code);
    }

    protected void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a has asked to start another screen. */
    protected void waitStarted(Activity a) {
        waitUntil(a.getClass().getSimpleName() + " to go on", () -> shadowOf(a).peekNextStartedActivity() != null);
    }

    /** Waits until no request's progress dialog shows any more. */
    protected void settle() {
        idleFor(50);
        waitUntil("requests", () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    protected void tapRow(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like follow, but keeps the controller so the test can bring the screen back to the front later. */
    protected <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not start " + cls.getSimpleName() + ": " + next);
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The screen comes back to the front after the screens it opened have closed. */
    protected <T extends Activity> T back(ActivityController<T> c) {
        c.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Answers the camera that a asked for last with a small picture, written where it asked. */
    protected void takePhoto(Activity a) {
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        if (cam == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(cam.intent.getAction())) {
            throw new AssertionError(a.getClass().getSimpleName() + " started no camera");
        }
        Intent next;
        while ((next = shadowOf(a).peekNextStartedActivity()) != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
            shadowOf(a).getNextStartedActivity(); // the camera is not a screen the test follows
        }
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the photo button, answers the camera, and waits for the upload. */
    protected void takePhoto(Activity a, int buttonId) {
        new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE).mkdirs();
        click(a, buttonId);
        takePhoto(a);
        settle();
    }

    /** The text of the QR code an image view shows. */
    protected String readQr(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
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
