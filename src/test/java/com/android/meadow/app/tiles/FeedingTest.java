/*
 * Tests tile 5, feeding, for the 8-14月 age group. chooseFeeds opens that group's two feeds and
 * raises the first by one. The first test feeds one cow by tag and one by management code, then
 * finishes. The second feeds all the user's cattle at once. Both count the stored feedings with
 * the raised amount.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.feeding.FeedSelectActivity;
import com.android.meadow.app.feeding.FeedingBusinessCodeActivity;
import com.android.meadow.app.feeding.FeedingFinishActivity;
import com.android.meadow.app.feeding.FeedingRFIDScan;
import com.android.meadow.app.feeding.FeedingRFIDScanSuccessd;
import com.android.meadow.app.feeding.MonthSelectActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class FeedingTest extends TileTestBase {

    /** Opens the feeds of the 8-14月 age and adds one to the first feed (玉米青贮, 10). */
    private FeedSelectActivity chooseFeeds() {
        MonthSelectActivity months = openTile(5, MonthSelectActivity.class);
        // Row 2 of the month list is the 8-14月 age group.
        tapAdapterRow(months, R.id.month_select_list_view, 2);
        FeedSelectActivity feeds = follow(months, FeedSelectActivity.class);
        ListView list = (ListView) feeds.findViewById(R.id.feed_select_list_view);
        waitUntil("feeds", () -> list.getAdapter().getCount() == 2);
        // getView builds a fresh row view for position 0, and its add button raises that feed's
        // amount from 10 to 11.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add).performClick();
        return feeds;
    }

    /**
     * Counts stored feedings of the given fodder whose amount is 11, the 10 plus the one added.
     */
    private int fed(String fodder) {
        int n = 0;
        for (com.google.gson.JsonElement e : server.store().list("feedings")) {
            JsonObject f = e.getAsJsonObject();
            if (fodder.equals(f.get("fodder").getAsString()) && f.get("amount").getAsInt() == 11) n++;
        }
        return n;
    }

    @Test
    public void theScannedCattleAreFed() {
        FeedSelectActivity feeds = chooseFeeds();
        click(feeds, R.id.btn_save);
        FeedingRFIDScan scan = follow(feeds, FeedingRFIDScan.class);
        // Each fed cow opens the success screen with a running total, so one tag gives 1.
        scanLong("E2000017221101441890AB01");
        FeedingRFIDScanSuccessd done = follow(scan, FeedingRFIDScanSuccessd.class);
        assertEquals("已完成饲喂：1头", text(done, R.id.feeding_success_count_text));
        click(done, R.id.feeding_success_next_button);
        // The menu opens code entry, and entering code 10000002 feeds a second cow, so the total
        // becomes 2.
        menu(scan, R.id.menu_next);
        enterCode(scan, FeedingBusinessCodeActivity.class, "10000002");
        done = follow(scan, FeedingRFIDScanSuccessd.class);
        assertEquals("已完成饲喂：2头", text(done, R.id.feeding_success_count_text));
        click(done, R.id.feeding_success_finish_button);
        // The finish screen starts only after the feedings are saved, so the test waits for it.
        waitStarted(done);
        follow(done, FeedingFinishActivity.class);
        assertEquals(2, fed("玉米青贮"));
        // The store holds five feeding records in all after this run.
        assertEquals(5, server.store().list("feedings").size());
    }

    @Test
    public void allOfTheUsersCattleAreFed() {
        FeedSelectActivity feeds = chooseFeeds();
        click(feeds, R.id.btn_all_save);
        // Feeding all the cattle asks for confirmation first.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitStarted(feeds);
        follow(feeds, FeedingFinishActivity.class);
        // zhangsan's living cattle: AB01-04, AB11, AB12
        assertEquals(6, fed("玉米青贮"));
    }
}
