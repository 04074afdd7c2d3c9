/*
 * Drives the my-cattle list end to end against the fake server. It seeds extra cattle and one
 * record of each kind, pages the list with simulated finger drags, then opens a cow's file and
 * each of its record tiles. The list helpers read the inner ListView of the pull-to-refresh widget
 * and treat one adapter entry as not being a row. That is why waitForRows subtracts one, and why
 * rows are clicked and read at position 1.
 */
package com.android.meadow.app.mycattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.JobTestBase;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleBaseInfoActivity;
import com.android.meadow.app.activity.CattleInfoActivity;
import com.android.meadow.app.activity.DispatchHistroyActivity;
import com.android.meadow.app.activity.MyCattleActivity;
import com.android.meadow.app.activity.RecordAllergyActivity;
import com.android.meadow.app.activity.RecordAntiepidemicActivity;
import com.android.meadow.app.activity.RecordCureActivity;
import com.android.meadow.app.activity.RecordFeedingActivity;
import com.android.meadow.app.activity.RecordHealthCareActivity;
import com.android.meadow.app.activity.RecordWeighActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class MyCattleTest extends JobTestBase {


    private static ListView rows(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Drags the list by dy pixels (positive: down), as a finger would. */
    private static void drag(PullToRefreshListView v, float dy) {
        // Sends a down, twenty evenly spaced moves and an up at x=10 and half the height. For
        // example, dy -300 moves 15 px up per step and ends 300 px above the start. Event times
        // step 500 ms apart, so the gesture spans 10.5 s. The main looper is then idled so the
        // widget's handlers run.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, MotionEvent.ACTION_MOVE, 10, y + dy * i / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10500, MotionEvent.ACTION_UP, 10, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a tile of the cow's file and waits for its list to fill. */
    private <T extends Activity> T tile(CattleInfoActivity info, int position, Class<T> cls) {
        GridView grid = (GridView) info.findViewById(R.id.grid_view);
        // Clicks the grid cell through its shadow and follows the activity it starts; the caller
        // does its own waiting for the list.
        shadowOf(grid).performItemClick(position);
        return follow(info, cls);
    }

    private void waitForRows(Activity a, int id, int n) {
        waitUntil(a.getClass().getSimpleName(), () -> rows(a, id).getAdapter().getCount() - 1 == n);
    }

    @Test
    public void myCattleAndACowsFile() {
        // 25 more cows for zhangsan, so his list has two pages; and one record of each kind for cow 10000001
        JsonArray cattle = server.store().list("cattle");
        JsonObject model = server.store().find("cattle", "cattleid", "CT0002");
        // Copies of the CT0002 row with a fresh id, tag and code. For example, i=3 gives a tag
        // ending X03 and code 20000003, so every copy is distinct.
        for (int i = 0; i < 25; i++) {
            JsonObject c = model.deepCopy();
            c.addProperty("cattleid", "CTX" + i);
            c.addProperty("rfid", String.format("E20000172211014418900X%02d", i));
            c.addProperty("businessCode", String.valueOf(20000000 + i));
            cattle.add(c);
        }
        String rfid = "E2000017221101441890AB01";
        JsonObject moved = new JsonObject();
        moved.addProperty("cattleid", "CT0001");
        moved.addProperty("applyCode", "TK00000009");
        moved.addProperty("applyName", "转场调度");
        moved.addProperty("applyType", "00");
        moved.addProperty("createTime", "2024-04-03 15:00:00");
        moved.add("record", new JsonArray());
        server.store().list("dispatches").add(moved);
        // A treatment whose drug list is replaced by a drug array with one entry of id, spec and
        // dose; the cure tile's pharmacy line below is checked against it.
        JsonObject treated = record(rfid, "diseaseName", "肺炎");
        JsonObject drug = new JsonObject();
        drug.addProperty("id", "DG01");
        drug.addProperty("spec", "S01");
        drug.addProperty("dose", "10");
        treated.remove("drugList");
        treated.add("drug", new JsonArray());
        treated.getAsJsonArray("drug").add(drug);
        server.store().list("treatments").add(treated);
        server.store().list("allergies").add(record(rfid, "drugName", "青霉素"));
        server.store().list("antiepidemics").add(record(rfid, "diseaseName", "口蹄疫"));
        server.store().list("healthcares").add(record(rfid, "methodNames", "驱虫"));
        // Counts the seeded cows owned by the signed-in user's id whose status is none of the four
        // excluded ones; the fully loaded list must reach this count.
        int mine = 0;
        for (int i = 0; i < cattle.size(); i++) {
            JsonObject c = cattle.get(i).getAsJsonObject();
            String st = c.get("status").getAsString();
            if ("5a1f0c2e-0001-4c11-9a01-000000000001".equals(c.get("ownerId").getAsString())
                    && !st.equals("死亡") && !st.equals("流失") && !st.equals("售出") && !st.equals("淘汰")) mine++;
        }
        final int total = mine;

        MainActivity main = home();
        click(main, R.id.mycattle_layout);
        MyCattleActivity my = follow(main, MyCattleActivity.class);
        waitForRows(my, R.id.list_view, 20);

        // pulled up at the end: the next page
        PullToRefreshListView pull = (PullToRefreshListView) my.findViewById(R.id.list_view);
        ListView lv = pull.getRefreshableView();
        // Selects the last entry and idles so the list sits at its end before the upward drag,
        // making it a pull from the bottom.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, -300);
        // Waits for more than twenty rows, then expects exactly the counted cows, so the second
        // page must carry all the rest.
        waitUntil("page 2", () -> lv.getAdapter().getCount() - 1 > 20);
        assertEquals(total, lv.getAdapter().getCount() - 1);
        // pulled up again with every cow loaded: told so at once, the screen not held up
        lv.setSelection(lv.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The clock is read before the drag so the assertion below bounds the real time of the
        // drag and its toast to under 1.5 s.
        long pulled = System.nanoTime();
        drag(pull, -300);
        assertEquals("已经全部加载完！", lastToast());
        assertTrue(System.nanoTime() - pulled < 1_500_000_000L);
        // Advances the looper clock 1.5 s so any delayed end of the pull runs before the next
        // drag.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500)); // the pull ends
        // pulled down at the top: page one again
        while (lv.canScrollList(-1)) {
            drag(pull, 400); // scrolls back up to the top
        }
        drag(pull, 300);
        waitForRows(my, R.id.list_view, 20);

        // Position 1 is the first cow, given the extra entry at 0; its file title should show its
        // business code.
        shadowOf(lv).performItemClick(1);
        CattleInfoActivity info = follow(my, CattleInfoActivity.class);
        assertEquals("10000001", text(info, R.id.tv_title_code));

        CattleBaseInfoActivity base = tile(info, 0, CattleBaseInfoActivity.class);
        waitUntil("base info", () -> "1号牛舍".equals(text(base, R.id.tv_cattle_cowshedName)));
        waitForRows(tile(info, 1, RecordFeedingActivity.class), R.id.record_lv, 1);
        RecordCureActivity cure = tile(info, 2, RecordCureActivity.class);
        waitForRows(cure, R.id.record_lv, 1);
        View treatment = rows(cure, R.id.record_lv).getAdapter().getView(1, null, rows(cure, R.id.record_lv));
        assertEquals("生病", ((TextView) treatment.findViewById(R.id.diseases_info_tv)).getText().toString());
        assertEquals("青霉素(80万单位/支)/10;", ((TextView) treatment.findViewById(R.id.pharmacy_tv)).getText().toString());
        waitForRows(tile(info, 3, RecordWeighActivity.class), R.id.record_lv, 1);
        waitForRows(tile(info, 4, RecordAllergyActivity.class), R.id.record_lv, 1);
        waitForRows(tile(info, 5, RecordAntiepidemicActivity.class), R.id.record_lv, 1);
        waitForRows(tile(info, 6, RecordHealthCareActivity.class), R.id.record_lv, 1);
        DispatchHistroyActivity history = tile(info, 7, DispatchHistroyActivity.class);
        waitUntil("dispatch history", () -> ((ListView) history.findViewById(R.id.list_view)).getAdapter().getCount() == 1);
    }

    /**
     * Builds a minimal record for the tag with one named field, a fixed creator and time, and
     * empty drug and photo arrays. Its id is T plus the field name, so records of different kinds
     * get different ids.
     */
    private static JsonObject record(String rfid, String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("id", "T" + key);
        o.addProperty("rfid", rfid);
        o.addProperty(key, value);
        o.addProperty("createdTime", "2024-05-02 09:00:00");
        o.addProperty("createdBy", "张三");
        o.add("drugList", new JsonArray());
        o.add("photoIds", new JsonArray());
        return o;
    }
}
