/*
 * Drives the weighing tile against the test server. A business code is looked up, the found cow's
 * detail is confirmed, and then a weight is typed and submitted. enterCode carries each test to
 * the point where the lookup has either closed the entry screen or shown a toast. The tests then
 * check screen texts, toasts and the records kept under "inspections".
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;

import com.android.meadow.app.R;
import com.android.meadow.app.weight.CowWeightActivity;
import com.android.meadow.app.weight.CowWeightScanActivity;
import com.android.meadow.app.weight.WeightBusinessCodeActivity;
import com.android.meadow.app.weight.WeightDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeighTest extends TileTestBase {

    /**
     * Returns the scan screen, because the detail screen for a found code is started from it and
     * the caller follows it from there.
     */
    private CowWeightScanActivity enterCode(String code) {
        CowWeightScanActivity scan = openTile(3, CowWeightScanActivity.class);
        menu(scan, R.id.menu_next);
        WeightBusinessCodeActivity entry = follow(scan, WeightBusinessCodeActivity.class);
        type(entry, R.id.businesscode_text, code);
        click(entry, R.id.businesscode_search_button);
        // A found code finishes the entry screen, and an unknown one shows a toast instead, so
        // waiting for either outcome serves all three tests.
        waitUntil("code lookup", () -> entry.isFinishing() || lastToast() != null);
        return scan;
    }

    @Test
    public void weighingByBusinessCodeShowsTheDailyGainSinceTheLastWeighing() {
        JsonObject last = new JsonObject();
        last.addProperty("rfid", "E2000017221101441890AB02");
        last.addProperty("businessCode", "10000002");
        last.addProperty("weight", 300);
        // Dates the earlier weighing ten days back (10 × 86,400,000 ms) at 08:00, so the gain
        // checked below is (320 − 300) / 10 = 2.0 kg a day.
        last.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 10 * 86400000L)) + " 08:00:00");
        server.store().list("inspections").add(last);

        CowWeightScanActivity scan = enterCode("10000002");
        waitStarted(scan);
        WeightDetailActivity detail = follow(scan, WeightDetailActivity.class);
        assertEquals("10000002", text(detail, R.id.cattlecode_tv));
        click(detail, R.id.confirm_btn);
        waitStarted(detail);
        CowWeightActivity weigh = follow(detail, CowWeightActivity.class);
        assertEquals("300.0", text(weigh, R.id.cow_weight_last_weight));
        type(weigh, R.id.cow_weight_weight, "320");
        // The average updates as soon as the weight is typed, before any submit: 20 kg over 10
        // days.
        assertEquals("平均日增重2.0kg", text(weigh, R.id.cow_weight_average));
        type(weigh, R.id.cow_chest_width, "42");
        click(weigh, R.id.cow_weight_submit);
        // The submitted weighing becomes the third entry, which is why it is read at index 2
        // below.
        waitUntil("saved weighing", () -> server.store().list("inspections").size() == 3);
        waitForAnswers();
        JsonObject saved = server.store().list("inspections").get(2).getAsJsonObject();
        assertEquals(320, saved.get("weight").getAsInt());
        assertEquals(42, saved.get("chestWidth").getAsInt());
        assertEquals(2.0, saved.get("weightIncreased").getAsDouble(), 0.01);
    }

    @Test
    public void aWeightTypedWithItsUnitIsRefused() {
        CowWeightScanActivity scan = enterCode("10000002");
        waitStarted(scan);
        WeightDetailActivity detail = follow(scan, WeightDetailActivity.class);
        click(detail, R.id.confirm_btn);
        waitStarted(detail);
        CowWeightActivity weigh = follow(detail, CowWeightActivity.class);
        // The count is taken first so that the last assertion shows the refused submit stored
        // nothing.
        int saved = server.store().list("inspections").size();
        type(weigh, R.id.cow_weight_weight, "320kg");
        click(weigh, R.id.cow_weight_submit);
        assertEquals("请输入正确的数值！", lastToast());
        assertEquals(saved, server.store().list("inspections").size());
    }

    @Test
    public void anUnknownBusinessCodeIsRefused() {
        enterCode("99999999");
        assertEquals("无效管理号", lastToast());
    }
}
