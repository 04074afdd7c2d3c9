/*
 * Tests the ways of reporting cattle lost: a whole household, the cows of a household not found by
 * scan, and one cow by business code. pickFarmer signs in, searches the farmer list and taps the
 * single result. Each test then checks the resulting statuses on the fake server through status.
 */
package com.android.meadow.app.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SearchView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.Cattleman;
import com.android.meadow.app.missing.MissingAllConfirmActivity;
import com.android.meadow.app.missing.MissingAllSucceedActivity;
import com.android.meadow.app.missing.MissingBusinessCodeActivity;
import com.android.meadow.app.missing.MissingDetailActivity;
import com.android.meadow.app.missing.MissingFarmerSelectActivity;
import com.android.meadow.app.missing.MissingPartDetailActivity;
import com.android.meadow.app.missing.MissingPartFinalConfirmActivity;
import com.android.meadow.app.missing.MissingPartFinalSucceedActivity;
import com.android.meadow.app.missing.MissingPartScanActivity;
import com.android.meadow.app.missing.MissingPartSucceedActivity;
import com.android.meadow.app.missing.MissingRfidSucceedActivity;

import org.junit.Test;

public class MissingTest extends OlderTestBase {

    /** Searches the farmers for name and picks the first one found. */
    private MissingFarmerSelectActivity pickFarmer(String name) {
        home();
        MissingFarmerSelectActivity select = start(MissingFarmerSelectActivity.class, new Intent());
        ((SearchView) select.findViewById(R.id.missing_farmer_search_view)).setQuery(name, true);
        waitUntil("farmers", () -> list(select, R.id.missing_farmer_list_view).getCount() == 1);
        tapRow(select, R.id.missing_farmer_list_view, 0);
        return select;
    }

    /**
     * Looks up a cow on the fake server by the suffix appended to the shared tag prefix, for
     * example 06, and returns its status.
     */
    private String status(String tag) {
        return server.store().cattle(TAG + tag).get("status").getAsString();
    }

    /** Whole household: 王大牛's two cows are reported lost. */
    @Test
    public void reportsAWholeHouseholdLost() {
        MissingFarmerSelectActivity select = pickFarmer("王大牛");
        click(select, R.id.missing_farmer_btn_miss_all);
        MissingAllConfirmActivity confirm = follow(select, MissingAllConfirmActivity.class);
        // The confirm screen shows the household's cow count, two here, matching the two cows
        // checked after submitting.
        assertEquals("2头", text(confirm, R.id.missing_all_confirm_farmer_cow_num));
        type(confirm, R.id.missing_all_confirm_comment, "整户搬走");
        click(confirm, R.id.missing_all_confirm_btn_miss_all);
        follow(confirm, MissingAllSucceedActivity.class);
        assertEquals("流失", status("06"));
        assertEquals("流失", status("07"));
    }

    @Test
    public void aNewSearchDropsTheFarmerPickedBefore() {
        MissingFarmerSelectActivity select = pickFarmer("王大牛");
        ((SearchView) select.findViewById(R.id.missing_farmer_search_view)).setQuery("赵小草", true);
        waitUntil("farmers", () -> "赵小草".equals(((Cattleman) list(select, R.id.missing_farmer_list_view).getItemAtPosition(0)).getName()));
        click(select, R.id.missing_farmer_btn_miss_all);
        assertEquals("请选择农户！", lastToast());
        // No activity was started, so the refusal came before any navigation.
        assertNull(shadowOf(select).peekNextStartedActivity());
    }

    /** Part: of 赵小草's cows only AB09 is still there, so AB10 is reported lost. */
    @Test
    public void reportsTheCowsNotFoundLost() {
        MissingFarmerSelectActivity select = pickFarmer("赵小草");
        click(select, R.id.missing_farmer_btn_miss_part);
        MissingPartScanActivity scan = follow(select, MissingPartScanActivity.class);
        // Scans the one cow still present; the cows not scanned are then counted as lost on the
        // final screen.
        scan(TAG + "09");
        MissingPartDetailActivity detail = follow(scan, MissingPartDetailActivity.class);
        assertEquals("10000009", text(detail, R.id.cattlecode_tv));
        click(detail, R.id.confirm_btn);
        MissingPartSucceedActivity succeed = follow(detail, MissingPartSucceedActivity.class);
        assertEquals("已完成牛数据记录：1头", text(succeed, R.id.missing_part_succeed_cnt_text));
        click(succeed, R.id.missing_part_succeed_btn_finish);
        MissingPartFinalConfirmActivity confirm = follow(succeed, MissingPartFinalConfirmActivity.class);
        // Waits for the lost count, which fills in after the screen opens: one cow, the other of
        // the household's two.
        waitUntil("lost count", () -> "1头".equals(text(confirm, R.id.missing_part_final_confirm_farmer_cow_num)));
        click(confirm, R.id.missing_part_final_confirm_btn_miss_part);
        follow(confirm, MissingPartFinalSucceedActivity.class);
        // The scanned cow keeps its status, and only the unscanned one changes.
        assertEquals("健康", status("09"));
        assertEquals("流失", status("10"));
    }

    /** One cow: management code 10000002 is reported lost. */
    @Test
    public void reportsOneCowLostByCode() {
        home();
        MissingBusinessCodeActivity code = start(MissingBusinessCodeActivity.class, new Intent());
        // Searches by management code instead of scanning; the detail screen must show the same
        // code before confirming.
        type(code, R.id.businesscode_text, "10000002");
        click(code, R.id.businesscode_search_button);
        MissingDetailActivity detail = follow(code, MissingDetailActivity.class);
        assertEquals("10000002", text(detail, R.id.cattlecode_tv));
        click(detail, R.id.confirm_btn);
        follow(detail, MissingRfidSucceedActivity.class);
        assertEquals("流失", status("02"));
    }
}
