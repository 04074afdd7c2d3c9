/*
 * Drives the supervisor screens against the test server and checks what they show. Both tests
 * begin in summary(), which opens the summary screen and waits for its total, then click through
 * to follow-up screens and read their views. The first test seeds one treatment record before that
 * screen loads so the sickness chart has a known bar. The second walks from the farmer and pasture
 * tabs down to lists of cattle and one cow.
 */
package com.android.meadow.app.older;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.SearchView;

import com.android.meadow.app.R;
import com.android.meadow.app.supervisor.SupervisorCattleInformationActivity;
import com.android.meadow.app.supervisor.SupervisorCattleListActivity;
import com.android.meadow.app.supervisor.SupervisorDeathChartActivity;
import com.android.meadow.app.supervisor.SupervisorDetailActivity;
import com.android.meadow.app.supervisor.SupervisorDetailFarmerActivity;
import com.android.meadow.app.supervisor.SupervisorDetailPastureActivity;
import com.android.meadow.app.supervisor.SupervisorEmployeeListActivity;
import com.android.meadow.app.supervisor.SupervisorSicknessChartActivity;
import com.android.meadow.app.supervisor.SupervisorStockActivity;
import com.android.meadow.app.supervisor.SupervisorSummaryActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Calendar;

public class SupervisorTest extends OlderTestBase {

    /**
     * Returns only once the total reads 11, so callers can read the other summary fields at once.
     */
    private SupervisorSummaryActivity summary() {
        home();
        SupervisorSummaryActivity summary = start(SupervisorSummaryActivity.class, new Intent());
        waitUntil("summary", () -> "11".equals(text(summary, R.id.summary_total_text)));
        return summary;
    }

    /** The summary, the stock, and the monthly sickness chart over three whole years. */
    @Test
    public void showsSummaryStockAndMonthlyChart() {
        // Seeded before summary() starts the screen so that its load includes the case. In a run
        // whose current year is Y, the case falls on March 5 of Y-2, which the chart places in its
        // first data set at month index 2.
        JsonObject oldCase = new JsonObject();
        oldCase.addProperty("rfid", TAG + "03");
        oldCase.addProperty("createdTime", (Calendar.getInstance().get(Calendar.YEAR) - 2) + "-03-05 09:00:00");
        server.store().list("treatments").add(oldCase);

        SupervisorSummaryActivity summary = summary();
        assertEquals("其中病牛 1 头", text(summary, R.id.summary_sickness_total_text));
        click(summary, R.id.summary_stock_text);
        SupervisorStockActivity stock = follow(summary, SupervisorStockActivity.class);
        assertEquals("4头", text(stock, R.id.summary_pasture_8));

        click(summary, R.id.summary_sickness_layout);
        SupervisorSicknessChartActivity chart = follow(summary, SupervisorSicknessChartActivity.class);
        BarChart bars = chart.findViewById(R.id.supervisor_bar_chart);
        waitUntil("chart", () -> bars.getData() != null);
        // Data set 0 holds the year before last; entry index 2 is the third month, matching the
        // March date seeded above.
        BarDataSet beforeLastYear = bars.getData().getDataSets().get(0);
        assertEquals("前年", beforeLastYear.getLabel());
        assertEquals(1, (int) beforeLastYear.getEntries().get(2).getVal());
        assertEquals("月新增病牛", chart.getActionBar().getTitle().toString());
        // The death chart is also started from the summary screen and is told apart from the
        // sickness chart by its title.
        click(summary, R.id.summary_death_layout);
        assertEquals("月新增死牛", follow(summary, SupervisorDeathChartActivity.class).getActionBar().getTitle().toString());
    }

    /** Farmers and pastures with their employees and cattle, down to one cow's information. */
    @Test
    public void browsesFarmersAndPasturesDownToACow() {
        SupervisorSummaryActivity summary = summary();
        click(summary, R.id.summary_detail_button);
        follow(summary, SupervisorDetailActivity.class);

        // Robolectric does not host a TabActivity's child screens: each tab's screen is opened
        // with the intent its tab carries (no extras).
        Activity farmers = start(SupervisorDetailFarmerActivity.class, new Intent());
        // Polls until both farmers are in the adapter, so the total text is read only after the
        // list has loaded.
        waitUntil("farmers", () -> list(farmers, R.id.supervisor_farmer_list).getCount() == 2);
        assertEquals("  签约农户2人  总计有牛4头", text(farmers, R.id.supervisor_farmer_total_text));
        // Row 0 opens that farmer's cattle list, whose own row 0 is the cow with business code
        // 10000006.
        tapRow(farmers, R.id.supervisor_farmer_list, 0);
        SupervisorCattleListActivity farmerCattle = follow(farmers, SupervisorCattleListActivity.class);
        waitUntil("王大牛's cattle", () -> list(farmerCattle, R.id.supervisor_cattle_list_view).getCount() == 2);
        tapRow(farmerCattle, R.id.supervisor_cattle_list_view, 0);
        SupervisorCattleInformationActivity cow = follow(farmerCattle, SupervisorCattleInformationActivity.class);
        assertEquals("10000006", text(cow, R.id.information_business_code_text));
        assertEquals("王大牛", text(cow, R.id.information_owner_text));

        Activity pastures = start(SupervisorDetailPastureActivity.class, new Intent());
        waitUntil("pastures", () -> list(pastures, R.id.supervisor_pasture_list).getCount() == 2);
        ((SearchView) pastures.findViewById(R.id.supervisor_pasture_search)).setQuery("一号", true);
        waitUntil("一号牧场", () -> list(pastures, R.id.supervisor_pasture_list).getCount() == 1);
        tapRow(pastures, R.id.supervisor_pasture_list, 0);
        SupervisorEmployeeListActivity staff = follow(pastures, SupervisorEmployeeListActivity.class);
        waitUntil("employees", () -> list(staff, R.id.supervisor_employee_list).getCount() == 2);
        tapRow(staff, R.id.supervisor_employee_list, 0);
        SupervisorCattleListActivity staffCattle = follow(staff, SupervisorCattleListActivity.class);
        // Six head for the first employee, shown in the same cattle list screen the farmer path
        // used.
        waitUntil("张三's cattle", () -> list(staffCattle, R.id.supervisor_cattle_list_view).getCount() == 6);
    }
}
