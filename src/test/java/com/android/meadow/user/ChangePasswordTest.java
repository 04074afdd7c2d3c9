/*
 * Drives the forgotten-password flow through the UI. It answers the device picker on the sign-in
 * screen and asks for an SMS code, then tries a wrong code (refused, screen stays open) and the
 * real one (screen closes). Afterwards it checks that the old password is refused and that the new
 * one signs in. The real code is read from the server's store rather than from the UI.
 */
package com.android.meadow.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.android.meadow.JobTestBase;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;

import org.junit.Test;

public class ChangePasswordTest extends JobTestBase {
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = SignInTest.answerPicker(start(LoginActivity.class, new Intent()));
        click(login, R.id.forget_passord);
        ChangePasswordActivity change = follow(login, ChangePasswordActivity.class);
        type(change, R.id.change_password_phone, "13800000001");
        click(change, R.id.change_password_sms_btn);
        waitUntil("SMS code", () -> "验证码已发送".equals(lastToast()));

        type(change, R.id.change_password_new, "abc789");
        type(change, R.id.change_password_again, "abc789");
        // the code the phone's SMS shows
        String code = server.store().find("sms", "phone", "13800000001").get("checkCode").getAsString();
        // Picks a code sure to differ from the real one: "111111" when the real code is "000000",
        // otherwise "000000".
        type(change, R.id.change_password_code, code.equals("000000") ? "111111" : "000000");
        click(change, R.id.change_password_confirm_btn);
        waitUntil("refusal", () -> "验证码错误".equals(lastToast()));
        // A refused code must leave the change screen open so the user can retry.
        assertFalse(change.isFinishing());

        type(change, R.id.change_password_code, code);
        click(change, R.id.change_password_confirm_btn);
        waitUntil("password changed", change::isFinishing);
        assertEquals("密码修改成功，请重新登录", lastToast());

        // The sign-in screen stays beneath the change screen, so it can be reused here; "123456"
        // is the password this user had before the change.
        type(login, R.id.login_username, "zhangsan");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_signin);
        waitUntil("old password refused", () -> "用户名或密码错误".equals(lastToast()));

        Activity again = signIn("zhangsan", "abc789");
        follow(again, MainActivity.class);
    }
}
