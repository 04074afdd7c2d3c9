package com.android.meadow.app.tiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.android.meadow.JobTestBase;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.PermissionCodesBean;

/** Signs in as zhangsan and taps a home tile by its permission code. */
public abstract class TileTestBase extends JobTestBase {

    /**
     * The screens of a test are never destroyed, and the event bus outlives the test: drop them from
     * it so a later test's events don't reach them.
     */
    @org.junit.After
    public void forgetScreens() throws Exception {
        java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object s : new java.util.ArrayList<>(((java.util.Map<?, ?>) f.get(org.greenrobot.eventbus.EventBus.getDefault())).keySet())) {
            if (s instanceof Activity) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(s);
            }
        }
        // The application's list of open screens is static too: close them while this test's
        // application still runs.
        ((com.android.meadow.app.ADApplication) org.robolectric.RuntimeEnvironment.getApplication()).finishAll();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected MainActivity home() {
        MainActivity main = follow(signIn("zhangsan", "123456"), MainActivity.class);
        waitUntil("user info", () -> ((GridView) main.findViewById(R.id.main_gview)).getAdapter().getCount() > 0);
        return main;
    }

    /** Taps the tile whose code is given and starts what it opens. */
    protected <T extends Activity> T openTile(int code, Class<T> cls) {
        MainActivity main = home();
        GridView grid = (GridView) main.findViewById(R.id.main_gview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((PermissionCodesBean) grid.getAdapter().getItem(i)).code == code) {
                grid.performItemClick(null, i, i);
                return follow(main, cls);
            }
        }
        throw new AssertionError("no tile " + code);
    }

    protected void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Starts the screen that from asked for a result. */
    protected <T extends Activity> T followForResult(Activity from, Class<T> cls) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(from).peekNextStartedActivityForResult();
        if (asked == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " asked for no result");
        }
        return follow(from, cls);
    }

    /** Hands the result that child set back to from, as Android does when child finishes. */
    protected void returnResult(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list. */
    protected void tapRow(Activity a, int listId, int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) a.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a row of the pop-up menu shown last. */
    protected void popupRow(int position) {
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = (android.widget.ListView) pop.getContentView().findViewById(R.id.select_lv);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Types a business code into the code-entry screen from opened, and searches. */
    protected void enterCode(Activity from, Class<? extends Activity> cls, String code) {
        Activity entry = follow(from, cls);
        type(entry, R.id.businesscode_text, code);
        click(entry, R.id.businesscode_search_button);
        waitUntil("code lookup", () -> entry.isFinishing() || lastToast() != null);
    }

    /**
     * Answers the camera that a asked for: writes a small picture where the screen asked the
     * camera to put it, and returns RESULT_OK.
     */
    protected void takePhoto(Activity a) throws java.io.IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        if (asked == null || !"android.media.action.IMAGE_CAPTURE".equals(asked.intent.getAction())) {
            throw new AssertionError(a.getClass().getSimpleName() + " started no camera");
        }
        android.net.Uri out = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", new java.io.File(out.getPath()));
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Comes back to a screen from the one above it (which finished). */
    protected void backTo(Activity a) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStart(a);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void pressScanKey() {
        for (boolean down : new boolean[] {true, false}) {
            org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent("android.rfid.FUN_KEY")
                    .putExtra("keyCode", android.view.KeyEvent.KEYCODE_F1).putExtra("keydown", down));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** As scan, holding the reader on a little longer (the machine may be busy). */
    protected void scanTags(String... epcs) {
        com.handheld.uhfr.UHFRManager.placeTags(epcs);
        pressScanKey();
        idleFor(1500);
        pressScanKey();
        com.handheld.uhfr.UHFRManager.placeTags();
        idleFor(50);
    }

    /** Waits until the activity asked to start another one. */
    protected void waitStarted(Activity a) {
        waitUntil(a.getClass().getSimpleName() + " to go on", () -> shadowOf(a).peekNextStartedActivity() != null);
    }
}
