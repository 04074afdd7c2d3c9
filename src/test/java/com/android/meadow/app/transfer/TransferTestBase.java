package com.android.meadow.app.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.android.meadow.Constants;
import com.android.meadow.JobTestBase;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;
import com.android.meadow.services.push.Message;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Shared steps of the hand-over tests: sign in, rows, photos, push messages. */
abstract class TransferTestBase extends JobTestBase {
    static final String ZHANGSAN = "5a1f0c2e-0001-4c11-9a01-000000000001";
    static final String LISI = "5a1f0c2e-0002-4c11-9a01-000000000002";
    static final String AB01 = "E2000017221101441890AB01";
    static final String AB02 = "E2000017221101441890AB02";
    static final String AB05 = "E2000017221101441890AB05";

    /** Signs in and waits for the home screen to store the user's profile. */
    protected MainActivity home(String user, String password) {
        MainActivity main = follow(signIn(user, password), MainActivity.class);
        GridView grid = main.findViewById(R.id.main_gview);
        waitUntil("home tiles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return main;
    }

    private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    /** Starts a screen by intent and keeps it, so that go and back can move it through its life. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.put(c.get(), c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * Like follow, but the screen left behind stops (or, when it finished, is destroyed), as on a
     * device, so its push receiver no longer listens.
     */
    protected <T extends Activity> T go(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        if (!next.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + cls.getName());
        }
        ActivityController<? extends Activity> c = screens.get(from);
        if (c != null) {
            c.pause().stop();
            if (from.isFinishing()) {
                c.destroy();
            }
        }
        return open(cls, next);
    }

    /** The screen on top finished: the one below comes back. */
    protected void back(Activity below) {
        screens.get(below).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Answers the QR scanner with text and forgets the scanner's start, so follow sees what comes next. */
    protected void qr(Activity a, String text) {
        scanQr(a, text);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drop the scanner's intent
        }
    }

    /** Waits until the activity has started another one. */
    protected void waitForNext(Activity a) {
        waitUntil(a.getClass().getSimpleName() + " moving on", () -> shadowOf(a).peekNextStartedActivity() != null);
    }

    protected void tapRow(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the photo button and answers the camera with a picture written where it asked. */
    protected void takePhoto(Activity a, int buttonId) throws Exception {
        new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE).mkdirs();
        click(a, buttonId);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        File out = new File(((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        try (FileOutputStream os = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drop the camera's intent
        }
        settle();
    }

    /** The text of the QR code an image view shows. */
    protected String readQr(android.widget.ImageView view) throws Exception {
        Bitmap b = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
        return new com.google.zxing.qrcode.QRCodeReader().decode(
                new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source))).getText();
    }

    /** A push message from the server, as the push service hands it to the screens. */
    protected void push(String type, String fromUsername, String businessCode) {
        Message m = new Message();
        m.setType(type);
        m.setFromUsername(fromUsername);
        m.setBusinessCode(businessCode);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("PUSH_BROADCAST").putExtra("PUSH_MESSAGE", m));
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }
}
