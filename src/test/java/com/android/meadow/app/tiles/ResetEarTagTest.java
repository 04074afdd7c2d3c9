/*
 * Runs tile 15 end to end on one entry screen. An unknown management code is tried first, then a
 * known one whose cow is confirmed, and then a new tag is read for it. The store must afterwards
 * file the cow under the new tag and hold nothing under the old one.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.ConfirmCattleActivity;
import com.android.meadow.app.activity.EnterBusinessCodeActivity;
import com.android.meadow.app.reset.CowResetScanSuccessActivity;

import org.junit.Test;

/** Tile 15 重置牛耳标: find a cow by its management code and give it a new ear tag. */
public class ResetEarTagTest extends TileTestBase {
    /**
     * After the reset, the store is expected to hold 10000004 under NEW and no record under OLD.
     */
    private static final String OLD = "E2000017221101441890AB04", NEW = "E2000017221101441890AB44";

    @Test
    public void replaceACowsEarTag() {
        EnterBusinessCodeActivity entry = follow(tile(15), EnterBusinessCodeActivity.class);
        type(entry, R.id.businesscode_text, "10000099");
        click(entry, R.id.businesscode_search_button);
        // An unknown code only shows a toast, so the same entry screen is reused for the second
        // search.
        waitUntil("unknown code", () -> "无效管理号".equals(lastToast()));

        type(entry, R.id.businesscode_text, "10000004");
        click(entry, R.id.businesscode_search_button);
        // A found code gives no toast, so the wait is on a started screen instead.
        waitUntil("the cow", () -> shadowOf(entry).peekNextStartedActivity() != null);
        ConfirmCattleActivity confirm = follow(entry, ConfirmCattleActivity.class);
        assertEquals("10000004", text(confirm, R.id.cattlecode_tv));
        assertEquals("确定", text(confirm, R.id.confirm_btn));
        click(confirm, R.id.confirm_btn);

        CattleScanActivity scanScreen = follow(confirm, CattleScanActivity.class);
        // A plain read here, not a long one, on the scan screen that confirming opened.
        scan(NEW);
        waitUntil("new tag", () -> shadowOf(scanScreen).peekNextStartedActivity() != null);
        follow(scanScreen, CowResetScanSuccessActivity.class);

        // The store is looked up by tag: the new tag now carries the code, and the old tag finds
        // nothing.
        assertEquals("10000004", server.store().cattle(NEW).get("businessCode").getAsString());
        assertNull(server.store().cattle(OLD));
    }
}
