/*
 * Rebinds a cow to a new ear tag. The test rejects an incomplete management code, finds the cow by
 * its full code and scans the new tag. It then checks on the fake server that the code moved to
 * the new tag and that the old tag no longer resolves.
 */
package com.android.meadow.app.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.android.meadow.app.R;
import com.android.meadow.app.reset.CowResetActivity;
import com.android.meadow.app.reset.CowResetDetailsActivity;
import com.android.meadow.app.reset.CowResetScanActivity;
import com.android.meadow.app.reset.CowResetScanSuccessActivity;

import org.junit.Test;

public class ResetTest extends OlderTestBase {

    /** Cow 10000004 gets the new tag AB98 in place of AB04. */
    @Test
    public void bindsACowToANewTag() {
        home();
        CowResetActivity code = start(CowResetActivity.class, new Intent());
        // A four-digit code is refused with a toast and no screen change, so the valid code is
        // then typed into the same field.
        type(code, R.id.cow_reset_businesscode_text, "1000");
        click(code, R.id.cow_reset_search_button);
        assertEquals("请输入合法的牛管理号！", lastToast());
        type(code, R.id.cow_reset_businesscode_text, "10000004");
        click(code, R.id.cow_reset_search_button);

        CowResetDetailsActivity detail = follow(code, CowResetDetailsActivity.class);
        assertEquals("张三", text(detail, R.id.reset_cow_detail_owner));
        assertEquals("2024-02-10", text(detail, R.id.reset_cow_detail_dateofbirth));
        click(detail, R.id.cow_reset_confirm_button);

        CowResetScanActivity scan = follow(detail, CowResetScanActivity.class);
        scan(TAG + "98");
        follow(scan, CowResetScanSuccessActivity.class);
        assertEquals("10000004", server.store().cattle(TAG + "98").get("businessCode").getAsString());
        assertNull(server.store().cattle(TAG + "04"));
    }
}
