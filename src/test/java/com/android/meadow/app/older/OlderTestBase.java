package com.android.meadow.app.older;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.android.meadow.Constants;
import com.android.meadow.JobTestBase;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the older (legacy handler) flows: sign in, wait for answers, rows, photos. */
abstract class OlderTestBase extends JobTestBase {
    static final String ZHANGSAN = "5a1f0c2e-0001-4c11-9a01-000000000001";
    static final String TAG = "E2000017221101441890AB";

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** As JobTestBase.start, keeping the screen so that it is closed after the test. */
    @Override
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Closes the screens of the test: scan screens stay registered with the (process-wide)
     * EventBus otherwise, and would take the next test's events.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or closed by the flow itself
            }
        }
    }

    /** Signs in as 张三, follows to the home screen and waits for its profile and the dictionary. */
    protected MainActivity home() {
        MainActivity main = follow(signIn("zhangsan", "123456"), MainActivity.class);
        GridView grid = main.findViewById(R.id.main_gview);
        waitUntil("home tiles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        waitUntil("dictionary", () -> DictionaryHelper.get() != null);
        return main;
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

    /** Waits until the activity has started another one, then starts it. */
    protected <T extends Activity> T next(Activity a, Class<T> cls) {
        waitUntil(a.getClass().getSimpleName() + " moving on", () -> shadowOf(a).peekNextStartedActivity() != null);
        return follow(a, cls);
    }

    protected ListView list(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        shadowOf(list).populateItems();
        return list;
    }

    protected void tapRow(Activity a, int listId, int position) {
        ListView list = list(a, listId);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the photo button and answers the camera with a picture written where it asked. */
    protected void takePhoto(Activity a, int buttonId) throws Exception {
        new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE).mkdirs();
        click(a, buttonId);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity(); // the camera is handled here, not followed
        File out = new File(((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        try (FileOutputStream os = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
    }
}
