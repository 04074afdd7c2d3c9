package com.android.meadow.app.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.meadow.JobTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.jpush.android.api.JPushInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    /**
     * Hands the oldest message the server keeps for the user to the app's push receiver, as the
     * push service would; returns its type.
     */
    protected String deliverPush(String username) {
        JsonArray kept = server.store().list("pushes");
        for (int i = 0; i < kept.size(); i++) {
            JsonObject m = kept.get(i).getAsJsonObject();
            if (username.equals(m.get("toUsername").getAsString())) {
                kept.remove(i);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                        .addCategory(RuntimeEnvironment.getApplication().getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, m.toString()));
                shadowOf(Looper.getMainLooper()).idle();
                settle();
                return m.get("type").getAsString();
            }
        }
        throw new AssertionError("no message kept for " + username);
    }

    private final Map<String, String> otherTokens = new HashMap<>();

    /** A request of the other side's device, signed in as lisi (654321); returns the answer's text. */
    protected String lisiSends(String method, String path, String json) throws Exception {
        return sends("lisi", "654321", method, path, json);
    }

    /** A request of another device, signed in as that user; returns the answer's text. */
    protected String sends(String username, String password, String method, String path, String json) throws Exception {
        if (!otherTokens.containsKey(username)) {
            JsonObject login = JsonParser.parseString(call("POST", "app/user/login.json?username=" + username + "&password=" + password, null, null)).getAsJsonObject();
            otherTokens.put(username, login.getAsJsonObject("info").get("access_token").getAsString());
        }
        return call(method, path, json, otherTokens.get(username));
    }

    private String call(String method, String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
