/*
 * Tests the breeding tile (tile 25), which has three flows: heat and breeding, pregnancy check,
 * and calving. Each test opens the breeding menu, fills a form by choosing the cow in one of three
 * ways, and saves through a review screen. It then checks the record in the test server's store
 * and reopens the newest record's details from the form's record list. The helpers share the menu
 * and list fields, so openBreeding must run before menu is used. newestRecord must run before list
 * is read.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.ConfirmCattleActivity;
import com.android.meadow.app.activity.EnterBusinessCodeActivity;
import com.android.meadow.app.activity.GroupsOutlineActivity;
import com.android.meadow.app.activity.breed.AntenatalCareComfirmActivity;
import com.android.meadow.app.activity.breed.AntenatalCareManageActivity;
import com.android.meadow.app.activity.breed.AntenatalCareManageDetailsActivity;
import com.android.meadow.app.activity.breed.BreedActivity;
import com.android.meadow.app.activity.breed.BreedListActivity;
import com.android.meadow.app.activity.breed.CalvingManageActivity;
import com.android.meadow.app.activity.breed.CalvingManageConfirmActivity;
import com.android.meadow.app.activity.breed.CalvingManageDetailsActivity;
import com.android.meadow.app.activity.breed.HybridizationActivity;
import com.android.meadow.app.activity.breed.HybridizationConfirmActivity;
import com.android.meadow.app.activity.breed.HybridizationRecordDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class BreedingTest extends TileTestBase {
    /**
     * The tag of the cow used by every test; the forms show its management code as 10000002.
     */
    private static final String COW = "E2000017221101441890AB02";

    /**
     * Set by openBreeding; null until then.
     */
    private BreedActivity menu;

    private void openBreeding() {
        // Opens tile 25 and follows the breeding menu started from the main screen.
        openTile(25);
        menu = follow(main, BreedActivity.class);
    }

    /** Picks the cow on the scan screen the form opened, through its confirm screen. */
    private void confirmCow(CattleScanActivity scanner) {
        // The test waits for the confirm screen to start before following it, because it is not
        // started at once. Once confirmed, the scanner must be finishing, so the cow has been
        // handed back to the form that opened it.
        waitForStart(scanner, ConfirmCattleActivity.class);
        ConfirmCattleActivity confirm = follow(scanner, ConfirmCattleActivity.class);
        click(confirm, R.id.confirm_btn);
        assertTrue(scanner.isFinishing());
    }

    private void pickDate(Activity form, int id) {
        click(form, id);
        // Opens the date dialog and accepts it with the positive button, taking whatever date it
        // preselects.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** Saves on the review screen and hands its result back to the form, as Android would. */
    private void save(Activity form, Activity review) {
        click(review, R.id.confirm_btn);
        // The test waits for the "操作成功" toast, then lets the main looper run two seconds of time
        // before it checks that the review screen is finishing.
        waitUntil("saved", () -> "操作成功".equals(lastToast()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(review.isFinishing());
        // Delivers the review's result code to the form through onActivityResult; the form must
        // then finish itself.
        shadowOf(form).receiveResult(review.getIntent(), shadowOf(review).getResultCode(), null);
        assertTrue(form.isFinishing());
    }

    /**
     * Holds the record list last opened by newestRecord; the pregnancy test reads its rows after
     * the details screen is open.
     */
    private BreedListActivity list;

    /** Opens the records from the form's menu "更多" and the newest one's details. */
    private <T extends Activity> T newestRecord(Activity form, Class<T> details) {
        // The form's "更多" item has id menu_next.
        shadowOf(form).clickMenuItem(R.id.menu_next);
        list = follow(form, BreedListActivity.class);
        settle();
        tapRecord(list, R.id.listview, 0);
        return follow(list, details);
    }

    @Test
    public void recordHeatAndBreeding() {
        openBreeding();
        click(menu, R.id.rl_hybridization);
        HybridizationActivity form = follow(menu, HybridizationActivity.class);
        click(form, R.id.btn_confirm);
        // Confirming before a cow is chosen is refused with this toast.
        assertEquals("请选择牛管理号", lastToast());
        click(form, R.id.tv_cow_no);
        CattleScanActivity scanner = follow(form, CattleScanActivity.class);
        scan(COW);
        confirmCow(scanner);
        assertEquals("10000002", text(form, R.id.tv_cow_no));
        pickDate(form, R.id.tv_heat_date);
        pickDate(form, R.id.tv_hybridization_date);
        // The due date is filled in from the chosen dates, so the test waits until it is
        // non-empty.
        waitUntil("due date", () -> !text(form, R.id.tv_due_date).isEmpty());
        type(form, R.id.frozen_semen_num_et, "DJ-007");
        type(form, R.id.froze_semen_count_et, "2");
        click(form, R.id.btn_confirm);
        HybridizationConfirmActivity review = follow(form, HybridizationConfirmActivity.class);
        assertEquals("DJ-007", text(review, R.id.frozen_semen_num_tv));
        save(form, review);
        // The first breedings record is the one just saved, so it is read from index 0.
        JsonObject rec = server.store().list("breedings").get(0).getAsJsonObject();
        assertEquals("DJ-007", rec.get("freezeSpermNo").getAsString());
        assertEquals(2, rec.get("freezeSpermNumber").getAsInt());

        click(menu, R.id.rl_hybridization);
        // The earlier form finished on save, so a new form is opened from the menu to reach its
        // record list.
        HybridizationRecordDetailsActivity details = newestRecord(follow(menu, HybridizationActivity.class),
                HybridizationRecordDetailsActivity.class);
        assertEquals("10000002", text(details, R.id.tv_cow_num));
        assertEquals("DJ-007", text(details, R.id.tv_frozen_semen_num));
        // The details screen must show the due date exactly as the server stored it in
        // expectedChildbirth.
        assertEquals(rec.get("expectedChildbirth").getAsString(), text(details, R.id.tv_due_date));
    }

    @Test
    public void recordAPregnancyCheckOfACowEnteredByCode() {
        // Seeds a breeding for the cow so the pregnancy form can show its last breeding date and
        // due date.
        JsonObject bred = new JsonObject();
        bred.addProperty("cattleid", server.store().cattle(COW).get("cattleid").getAsString());
        bred.addProperty("breedingTime", "2026-03-01 08:00");
        bred.addProperty("expectedChildbirth", "2026-12-09");
        server.store().list("breedings").add(bred);
        openBreeding();
        click(menu, R.id.rl_antenatal_care_manage);
        AntenatalCareManageActivity form = follow(menu, AntenatalCareManageActivity.class);
        click(form, R.id.tv_cow_no);
        CattleScanActivity scanner = follow(form, CattleScanActivity.class);
        // Action 0 of the scanner opens manual entry of a management code.
        otherAction(scanner, 0);
        EnterBusinessCodeActivity enter = follow(scanner, EnterBusinessCodeActivity.class);
        type(enter, R.id.businesscode_text, "10000002");
        click(enter, R.id.businesscode_search_button);
        confirmCow(scanner);
        // The seeded breeding arrives after the cow is confirmed, so the test waits for its due
        // date on the form.
        waitUntil("last breeding", () -> "2026-12-09".equals(text(form, R.id.tv_due_date)));
        assertEquals("2026-03-01 08:00", text(form, R.id.tv_hybridization_date));
        pickDate(form, R.id.tv_antenatal_care_date);
        ((Switch) form.findViewById(R.id.swich_pregnancy)).setChecked(true);
        click(form, R.id.btn_confirm);
        AntenatalCareComfirmActivity review = follow(form, AntenatalCareComfirmActivity.class);
        assertEquals("2026-03-01 08:00", text(review, R.id.tv_hybridization_date));
        assertEquals("2026-12-09", text(review, R.id.tv_due_date));
        save(form, review);
        assertEquals(1, server.store().list("fetusChecks").get(0).getAsJsonObject().get("isPregnant").getAsInt());

        click(menu, R.id.rl_antenatal_care_manage);
        AntenatalCareManageDetailsActivity details = newestRecord(follow(menu, AntenatalCareManageActivity.class),
                AntenatalCareManageDetailsActivity.class);
        assertEquals("10000002", text(details, R.id.tv_cow_num));
        assertEquals("是", text(details, R.id.tv_froze_semen_count));
        // Reads the second child view of the list's inner list. Its tv_heat_date view holds the
        // seeded breeding date, and its tv_hybridization_date view holds the due date, each with
        // its label.
        android.view.View row = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView().getChildAt(1);
        assertEquals("配种日期：2026-03-01 08:00", ((android.widget.TextView) row.findViewById(R.id.tv_heat_date)).getText().toString());
        assertEquals("预产期：2026-12-09", ((android.widget.TextView) row.findViewById(R.id.tv_hybridization_date)).getText().toString());
    }

    @Test
    public void recordACalvingOfACowFromAnOfflineGroup() {
        // Stores offline group G1 "产房" that holds the cow, so the scanner's group action can
        // supply it.
        offlineGroup("G1", "产房", COW);
        openBreeding();
        click(menu, R.id.rl_calving_manage);
        CalvingManageActivity form = follow(menu, CalvingManageActivity.class);
        settle();
        click(form, R.id.tv_cow_num);
        CattleScanActivity scanner = follow(form, CattleScanActivity.class);
        // Action 1 of the scanner opens the offline groups; confirming them passes the cow on to
        // the confirm screen.
        otherAction(scanner, 1);
        GroupsOutlineActivity groups = follow(scanner, GroupsOutlineActivity.class);
        click(groups, R.id.comfime_button);
        confirmCow(scanner);
        assertEquals("10000002", text(form, R.id.tv_cow_num));
        pickDate(form, R.id.tv_delivery_date);
        click(form, R.id.tv_delivery_list);
        // Choice 1 of the delivery list is shown as "助产" and is stored as childbirthDetail "CB02".
        chooseInDialog(1);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        ((Switch) form.findViewById(R.id.swich_sex)).setChecked(false);
        type(form, R.id.manage_code_et, "10000099");
        click(form, R.id.btn_confirm);
        CalvingManageConfirmActivity review = follow(form, CalvingManageConfirmActivity.class);
        assertEquals("助产", text(review, R.id.tv_delivery_desc));
        assertEquals("母", text(review, R.id.tv_sex));
        save(form, review);
        JsonObject rec = server.store().list("fetusBirths").get(0).getAsJsonObject();
        assertEquals("CB02", rec.get("childbirthDetail").getAsString());
        assertEquals("10000099", rec.get("manageCode").getAsString());

        click(menu, R.id.rl_calving_manage);
        CalvingManageDetailsActivity details = newestRecord(follow(menu, CalvingManageActivity.class),
                CalvingManageDetailsActivity.class);
        assertEquals("10000099", text(details, R.id.tv_manage_code));
        assertEquals("母", text(details, R.id.tv_sex));
    }
}
