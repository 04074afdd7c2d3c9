/*
 * Tests of the sign-in screen. A good sign-in must store a session token, the same one in the
 * preference service and in SharedPreferences, and open the home screen with the user's name and
 * grid. The first launch shows a device-kind picker whose choice survives later starts. Empty
 * fields and a wrong password must give the matching toast without leaving the screen or storing a
 * token. answerPicker is shared with the change-password test.
 */
package com.android.meadow.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.meadow.JobTestBase;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SignInTest extends JobTestBase {
    @Test
    public void signInOpensTheHomeScreen() {
        Activity login = signIn("zhangsan", "123456");
        String token = ServiceContainer.getInstance().getPerferenceService().getSessionId(login);
        // The preference service and SharedPreferencesUtil must give the same non-empty token for
        // the session.
        assertFalse(token.isEmpty());
        assertEquals(token, SharedPreferencesUtil.getInstance(login).getString(SharedPreferencesUtil.TOKEN, ""));
        MainActivity main = follow(login, MainActivity.class);
        waitUntil("user info", () -> "张三".equals(text(main, R.id.main_name)));
        assertEquals(26, ((android.widget.GridView) main.findViewById(R.id.main_gview)).getAdapter().getCount());
    }

    @Test
    public void firstLaunchAsksTheDeviceKindOnce() {
        LoginActivity first = start(LoginActivity.class, new Intent());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        shadowOf(picker.getListView()).performItemClick(1); // 手持枪版
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // List item 1 was picked, and the test expects it to be stored as 2 under "device_type".
        assertEquals(2, SharedPreferencesUtil.getInstance(first).getInt("device_type", 0));

        // ADApplication sets device_type 1 at every start; the stored choice wins and no picker shows.
        SharedPreferencesUtil.getInstance(first).putInt("device_type", 1);
        start(LoginActivity.class, new Intent());
        // The latest dialog is still the first picker, so the second start showed no new one.
        assertSame(picker, ShadowAlertDialog.getLatestAlertDialog());
        // The test expects the second start to put 2 back over the 1 just written.
        assertEquals(2, SharedPreferencesUtil.getInstance(first).getInt("device_type", 0));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordStayOnTheSignInScreen() {
        LoginActivity login = openLogin();
        // With both fields empty, only the username message shows, so the username is checked
        // before the password.
        click(login, R.id.login_signin);
        assertEquals("请输入用户名", lastToast());
        type(login, R.id.login_username, "zhangsan");
        click(login, R.id.login_signin);
        assertEquals("请输入密码", lastToast());

        type(login, R.id.login_password, "wrong");
        click(login, R.id.login_signin);
        waitUntil("refusal", () -> "用户名或密码错误".equals(lastToast()));
        // A refused sign-in must start no activity and must leave the session id as an empty
        // string, not a stale token.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", ServiceContainer.getInstance().getPerferenceService().getSessionId(login));
    }

    /** The sign-in screen with the device kind already chosen. */
    static LoginActivity answerPicker(LoginActivity login) {
        // The picker may be null (no dialog shown yet in this run) or already closed when a choice
        // is stored, so it is only pressed when it is showing.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        if (picker != null && picker.isShowing()) {
            // Pressing OK without a list click accepts whatever item the picker has selected by
            // default.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return login;
    }

    /**
     * Starts the sign-in screen with an empty Intent and gets past the picker, as the other tests
     * here expect.
     */
    private LoginActivity openLogin() {
        return answerPicker(start(LoginActivity.class, new Intent()));
    }
}
