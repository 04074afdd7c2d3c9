package com.android.meadow.app.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.meadow.JobTestBase;
import com.android.meadow.services.push.Message;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** Shared steps of the hand-over tests: screens kept through their life, QR answers, push messages. */
abstract class TransferTestBase extends JobTestBase {
    static final String ZHANGSAN = "5a1f0c2e-0001-4c11-9a01-000000000001";
    static final String LISI = "5a1f0c2e-0002-4c11-9a01-000000000002";
    static final String AB01 = "E2000017221101441890AB01";
    static final String AB02 = "E2000017221101441890AB02";
    static final String AB05 = "E2000017221101441890AB05";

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

    /** Answers the QR scanner with text and forgets the scanner's start, so follow sees what comes next. */
    protected void qr(Activity a, String text) {
        scanQr(a, text);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drop the scanner's intent
        }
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
