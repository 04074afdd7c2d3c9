package com.android.meadow.app.tiles2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.widget.GridView;

import com.android.meadow.JobTestBase;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.PermissionCodesBean;
import com.android.meadow.app.adapter.MainItemAdapter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Signs in as zhangsan and taps a home tile by its permission code. */
abstract class TileTestBase extends JobTestBase {

    @org.junit.After
    public void forgetLocation() {
        com.baidu.location.LocationClient.clearLocation();
    }

    protected MainActivity home() {
        Activity login = signIn("zhangsan", "123456");
        MainActivity main = follow(login, MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.main_gview);
        waitUntil("home tiles", () -> grid.getAdapter().getCount() == 26);
        return main;
    }

    /** Signs in and taps the tile with this code; returns the home screen (follow it to the tile's screen). */
    protected MainActivity tile(int code) {
        MainActivity main = home();
        tile(main, code);
        return main;
    }

    /** Taps the tile with this code on the home screen. */
    protected void tile(MainActivity main, int code) {
        GridView grid = (GridView) main.findViewById(R.id.main_gview);
        MainItemAdapter adapter = (MainItemAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((PermissionCodesBean) adapter.getDataSource().get(i)).code == code) {
                grid.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tile " + code);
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

    /** Answers the camera that a asked for last with a small picture. */
    protected void takePhoto(Activity a) {
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        if (cam == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(cam.intent.getAction())) {
            throw new AssertionError("no camera asked for");
        }
        shadowOf(a).getNextStartedActivity(); // the camera is not a screen the test follows
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
