/*
 * Boots the app under Robolectric against a stub server, opens whichever activity the manifest
 * lists as launcher, prints the visible texts of its window and of any dialog on top, and writes a
 * PNG of the window. The server URL goes into the ServerAddress system property before the
 * activity is built, so the app's requests reach it, and the server is stopped in finally even
 * when a step fails. It runs as a JUnit test only to get the Robolectric environment and asserts
 * nothing.
 */
package com.android.meadow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.services.http.ServerAddress;

import meadow.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): boots the app from its manifest (ADApplication, then the launcher
 * activity) with the server stand-in running and the setting pointing at it, prints what the
 * screen shows and saves a picture of it under target/. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The meadow.port property picks the server port; when unset, 0 is passed.
        StubServer server = StubServer.start(Integer.getInteger("meadow.port", 0));
        System.setProperty(ServerAddress.PROPERTY, server.url());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first launcher activity resolved in this package; an empty result throws
            // here.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // The intent is pointed at the resolved class explicitly, and setup() then takes the
            // activity through create, start and resume.
            Activity activity = Robolectric.buildActivity(cls, launch.setClassName(info.activityInfo.packageName, cls.getName()))
                    .setup().get();
            // Runs the work the activity posted during startup, so the printed texts include its
            // results.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            System.out.println("Server stand-in: " + server.url());
            System.out.println("Screen: " + cls.getName() + " \"" + activity.getTitle() + "\"");
            View root = activity.getWindow().getDecorView();
            print(root, "  ");
            // Only the latest dialog is printed, and only while it is still showing.
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog on top:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            // The window is measured and laid out at a fixed 480 by 800 pixels before drawing;
            // with the NATIVE graphics mode the draw paints real pixels into the bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Written under the meadow.build.dir property, or target when that is unset.
            File png = new File(System.getProperty("meadow.build.dir", "target"), "start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // An empty text prints the hint in brackets instead; a missing hint prints as [null].
            String shown = t.getText().length() > 0 ? t.getText().toString() : "[" + t.getHint() + "]";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children reuse the same indent, so the output is a flat list in tree order
                // rather than an indented tree.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
