/*
 * Tests tile 22, which counts tags scanned in one read. Each count is saved as a row showing its
 * number of cattle and its time. The test scans three tags, returns to the list, checks the row,
 * and deletes it. It checks that the deletion still holds after the screen is resumed again.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.OffLineActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Tile 22 数牛: count the cattle in reach of the reader; each count stays in the list with its time. */
public class CountCattleTest extends TileTestBase {

    @Test
    public void countCattleAndDeleteTheCount() {
        // The counts screen is kept as a controller so back can resume it and reload its list.
        ActivityController<OffLineActivity> countsScreen = open(tile(22), OffLineActivity.class);
        OffLineActivity counts = countsScreen.get();
        menu(counts, R.id.menu_next);
        CattleScanActivity scanScreen = follow(counts, CattleScanActivity.class);
        // Every scanned tag is counted, giving "3头牛", and the scan screen finishes itself after
        // the read.
        scan("E2000017221101441890AB01", "E2000017221101441890AB02", "E2000017221101441890AB99");
        assertTrue(scanScreen.isFinishing());

        back(countsScreen);
        ListView rows = (ListView) counts.findViewById(R.id.group_lv);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("3头牛", ((TextView) row.findViewById(R.id.num_tv)).getText().toString());
        // The time must have the form yyyy-MM-dd HH:mm:ss, for example "2026-03-01 08:00:00".
        assertTrue(((TextView) row.findViewById(R.id.name_tv)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Deleting removes the row at once; resuming again must not bring it back.
        row.findViewById(R.id.delete_layout).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        back(countsScreen);
        assertEquals(0, rows.getAdapter().getCount());
    }
}
