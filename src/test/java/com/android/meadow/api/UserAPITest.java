/*
 * Calls UserAPI.login with a DialogCallback subclass that records the outcome in fields, then runs
 * the main looper until the callback has fired. Each test reads info or error afterwards; JUnit
 * builds a new instance per test, so both start null and done starts false.
 */
package com.android.meadow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.meadow.JobTestBase;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.services.ADException;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/** Sign-in through UserAPI.login with the app's own callback, against the server stand-in. */
public class UserAPITest extends JobTestBase {
    private Map<?, ?> info;
    private Exception error;
    private boolean done;

    /**
     * A bare Activity is enough to host the callback; waitUntil fails after 15 seconds if neither
     * onSuccess nor onError runs.
     */
    private void login(String user, String password) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserAPI.login(activity, user, password, new DialogCallback<LzyResponse<Map>>(activity, true) {
            @Override
            public void onSuccess(LzyResponse<Map> r, Call call, Response response) {
                info = r.info;
                done = true;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // super.onError runs first; the wrong-password test relies on it to show the
                // server's message as a toast.
                super.onError(call, response, e);
                error = e;
                done = true;
            }
        });
        waitUntil("login answer", () -> done);
    }

    @Test
    public void signInGivesTheUsersToken() {
        login("zhangsan", "123456");
        assertNull(error);
        String token = (String) info.get("access_token");
        assertTrue(token != null && !token.isEmpty());
    }

    @Test
    public void wrongPasswordComesBackAsTheServersError() {
        login("zhangsan", "wrong");
        // A failed sign-in must never reach onSuccess.
        assertNull(info);
        assertTrue(error instanceof ADException);
        // The server's message reaches the app unchanged, both as the exception message and as the
        // toast text.
        assertEquals("用户名或密码错误", error.getMessage());
        assertEquals("用户名或密码错误", lastToast());
    }
}
