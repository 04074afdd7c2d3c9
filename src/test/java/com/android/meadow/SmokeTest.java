package com.android.meadow;

import static org.junit.Assert.*;
import android.content.Intent;
import com.android.meadow.user.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void loginOpens() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        assertNotNull(a.findViewById(com.android.meadow.app.R.id.login_signin));
    }
}
