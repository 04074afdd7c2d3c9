/*
 * Covers the information screens reached from the choose screen: the user's own cattle list, and
 * the scan path with an unknown and a known tag. It also covers the file screen's detail, weight,
 * feeding, remark and treatment lists. Each check counts list rows after the base's list helper
 * has populated them.
 */
package com.android.meadow.app.older;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.meadow.app.R;
import com.android.meadow.app.information.CattleInformationActivity;
import com.android.meadow.app.information.FeedingInformationActivity;
import com.android.meadow.app.information.InformationChooseActivity;
import com.android.meadow.app.information.InformationDetailActivity;
import com.android.meadow.app.information.InformationMyCattleActivity;
import com.android.meadow.app.information.InformationScanActivity;
import com.android.meadow.app.information.RemarkInformationActivity;
import com.android.meadow.app.information.TreatmentInformationActivity;
import com.android.meadow.app.information.WeightInformationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InformationTest extends OlderTestBase {

    /** My cattle: picks AB01 from 张三's six live cows and opens its file, weighings and feedings. */
    @Test
    public void viewsMyCowsFileAndRecords() {
        // Gives cow 01 a remark on the fake server before signing in, so the remark list below has
        // content.
        server.store().cattle(TAG + "01").addProperty("remark", "左前蹄受伤");
        home();
        // Starts the choose screen directly rather than through the home grid, after home() has
        // signed in and loaded the dictionary.
        InformationChooseActivity choose = start(InformationChooseActivity.class, new Intent());
        click(choose, R.id.information_my_cattle);
        InformationMyCattleActivity mine = follow(choose, InformationMyCattleActivity.class);
        waitUntil("my cattle", () -> list(mine, R.id.information_my_cattle_list_view).getCount() == 6);
        // Row 0 is expected to be cow 01, whose business code the file screen then shows.
        tapRow(mine, R.id.information_my_cattle_list_view, 0);

        CattleInformationActivity file = follow(mine, CattleInformationActivity.class);
        assertEquals("10000001", text(file, R.id.information_business_code_text));
        assertEquals("张三", text(file, R.id.information_owner_text));
        assertEquals("健康", text(file, R.id.information_status_text));
        click(file, R.id.information_detail_button);
        InformationDetailActivity detail = follow(file, InformationDetailActivity.class);
        assertEquals("10000001", text(detail, R.id.information_detail_businesscode_text));

        // Each record screen is started from the file screen, not from the detail screen just
        // followed, so follow is given the file screen each time.
        click(file, R.id.information_weight_layout);
        WeightInformationActivity weights = follow(file, WeightInformationActivity.class);
        // Cow 01 is expected to have two weighing rows and two feeding rows from the fixtures.
        assertEquals(2, list(weights, R.id.weight_information_list_view).getCount());
        click(file, R.id.information_feeding_layout);
        FeedingInformationActivity feedings = follow(file, FeedingInformationActivity.class);
        assertEquals(2, list(feedings, R.id.feeding_information_list_view).getCount());
        click(file, R.id.information_remark_layout);
        RemarkInformationActivity remarks = follow(file, RemarkInformationActivity.class);
        assertEquals(2, list(remarks, R.id.remark_information_list_view).getCount()); // the date, then the remark
    }

    /** Scan: an unknown tag is refused, then sick cow AB03's treatments are shown. */
    @Test
    public void scansACowAndViewsItsTreatments() {
        home();
        InformationChooseActivity choose = start(InformationChooseActivity.class, new Intent());
        click(choose, R.id.information_scan_cattle);
        InformationScanActivity scan = follow(choose, InformationScanActivity.class);
        scan(TAG + "99");
        // The wait first checks that a dialog exists, so the title is never read from null.
        waitUntil("耳标不存在", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "耳标不存在".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

        idleFor(600); // the reader key takes a new press only after 500 ms
        scan(TAG + "03");
        CattleInformationActivity file = follow(scan, CattleInformationActivity.class);
        assertEquals("患病", text(file, R.id.information_status_text));
        click(file, R.id.information_cure_layout);
        TreatmentInformationActivity treatments = follow(file, TreatmentInformationActivity.class);
        // Cow 03's treatment list is expected to hold two rows from the fixtures.
        assertEquals(2, list(treatments, R.id.treatment_information_list_view).getCount());
    }
}
