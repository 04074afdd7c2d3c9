/*
 * Gives home-screen tests a signed-in main activity and a read-out of its tile grid: openHome
 * signs in and waits until the user's display name is shown, and tileNames joins the names of the
 * grid adapter's items.
 */
package com.android.meadow.app;

import android.widget.GridView;

import com.android.meadow.JobTestBase;
import com.android.meadow.app.bean.PermissionCodesBean;

/** Signs in as zhangsan and waits for the home screen to show the user. */
abstract class HomeTestBase extends JobTestBase {
    protected MainActivity openHome() {
        MainActivity main = follow(signIn("zhangsan", "123456"), MainActivity.class);
        waitUntil("user info", () -> "张三".equals(text(main, R.id.main_name)));
        return main;
    }

    protected static GridView tiles(MainActivity main) {
        return (GridView) main.findViewById(R.id.main_gview);
    }

    protected static String tileNames(MainActivity main) {
        StringBuilder names = new StringBuilder();
        // Joins each adapter item's name with a comma before every item but the first, so an empty
        // grid yields an empty string.
        for (int i = 0; i < tiles(main).getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : ",").append(((PermissionCodesBean) tiles(main).getAdapter().getItem(i)).name);
        }
        return names.toString();
    }
}
