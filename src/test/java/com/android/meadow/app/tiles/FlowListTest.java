/*
 * Drives tile 17 through Robolectric: the process list opens, a month pick before a year is
 * refused with a toast, and the list is then narrowed by year and month while the row count is
 * watched. The pick helper finds an entry by its label in the latest popup's list and clicks it,
 * so each call must come right after the click that opens that popup.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.FlowListActivity;
import com.android.meadow.app.bean.PopBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Tile 17 流程查询: the user's processes, filtered by year and month. */
public class FlowListTest extends TileTestBase {

    /**
     * Compares each PopBean name in the adapter with the label and clicks the first match; if
     * nothing matches, the test fails with an AssertionError naming the label.
     */
    private void pick(String label) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(R.id.select_lv);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(((PopBean) items.getAdapter().getItem(i)).name)) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void listProcessesByYearAndMonth() {
        FlowListActivity flows = follow(tile(17), FlowListActivity.class);
        ListView rows = (ListView) flows.findViewById(R.id.list_view);
        waitUntil("all processes", () -> rows.getAdapter().getCount() == 6);

        click(flows, R.id.layout_month);
        assertEquals("请先选择年份", lastToast());

        click(flows, R.id.layou_year);
        pick("2024年");
        waitForAnswers();
        waitUntil("2024", () -> "2024年".equals(text(flows, R.id.tv_year)));
        click(flows, R.id.layout_month);
        pick("4月");
        waitForAnswers();
        // Six processes load with no filter, 2024 with April gives none, and switching the month
        // to May brings all six back.
        waitUntil("April", () -> rows.getAdapter().getCount() == 0);
        click(flows, R.id.layout_month);
        pick("5月");
        waitUntil("May", () -> rows.getAdapter().getCount() == 6);
    }
}
