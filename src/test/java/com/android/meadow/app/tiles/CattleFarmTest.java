/*
 * Tests tile 10, cattle-farm management, against the farms in the test server. farms() opens the
 * list and waits for its two farms. The first test searches for one farm, checks its details and
 * map marker, and edits its name and phone. The second adds a farm, which needs a marked location
 * and a collective. It then checks the stored fields, including the coordinates.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.meadow.app.R;
import com.android.meadow.app.cattlefarm.CattleFarmAddActivity;
import com.android.meadow.app.cattlefarm.CattleFarmAddDetailActivity;
import com.android.meadow.app.cattlefarm.CattleFarmAddFinishActivity;
import com.android.meadow.app.cattlefarm.CattleFarmDetailActivity;
import com.android.meadow.app.cattlefarm.CattleFarmEditActivity;
import com.android.meadow.app.cattlefarm.CattleFarmEditDetailActivity;
import com.android.meadow.app.cattlefarm.CattleFarmEditFinishActivity;
import com.android.meadow.app.cattlefarm.CattleFarmListActivity;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tile 10 购牛场管理: browse, search, view, add and edit cattle farms. */
public class CattleFarmTest extends TileTestBase {

    /**
     * Waits for both the adapter and exactly two farms, since the list loads after the screen
     * starts.
     */
    private CattleFarmListActivity farms() {
        CattleFarmListActivity list = follow(tile(10), CattleFarmListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.meadow_select_list_view);
        waitUntil("farm list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        return list;
    }

    /**
     * Returns the first custFarms entry whose name equals the given name, or null if none does.
     * Every entry must have a name, or getAsString fails.
     */
    private JsonObject farm(String name) {
        for (com.google.gson.JsonElement e : server.store().json().getAsJsonArray("custFarms")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void searchAFarmViewItAndEditIt() {
        CattleFarmListActivity list = farms();
        ListView rows = (ListView) list.findViewById(R.id.meadow_select_list_view);
        ((SearchView) list.findViewById(R.id.meadow_select_search_view)).setQuery("青草", true);
        waitUntil("search", () -> rows.getAdapter().getCount() == 1);

        shadowOf(rows).performItemClick(0);
        CattleFarmDetailActivity detail = follow(list, CattleFarmDetailActivity.class);
        assertEquals("青草养殖场", text(detail, R.id.meadow_confirm_text_name));
        assertEquals("赵小草", text(detail, R.id.meadow_confirm_text_contact));
        // The map view's first child holds a TextView as its first child. Its text must mention
        // the marker "标记" and a coordinate containing 40.9. The assert message is that text, so a
        // failure shows it.
        String map = ((android.widget.TextView) ((android.view.ViewGroup) ((android.view.ViewGroup)
                detail.findViewById(R.id.cattle_farm_mapview)).getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(map, map.contains("标记") && map.contains("40.9"));

        // menu_next on the detail screen opens the edit screen, and on the edit screen it opens
        // the edit details.
        menu(detail, R.id.menu_next);
        CattleFarmEditActivity edit = follow(detail, CattleFarmEditActivity.class);
        type(edit, R.id.meadow_add_name, "青草二场");
        menu(edit, R.id.menu_next);
        CattleFarmEditDetailActivity editDetail = follow(edit, CattleFarmEditDetailActivity.class);
        // The address comes prefilled from the farm being edited.
        assertEquals("青草村三组", text(editDetail, R.id.meadow_edit_address));
        type(editDetail, R.id.meadow_edit_phonework, "13900000099");
        click(editDetail, R.id.meadow_edit_confirm);
        waitUntil("update", () -> shadowOf(editDetail).peekNextStartedActivity() != null);
        follow(editDetail, CattleFarmEditFinishActivity.class);

        // The edited farm is stored under id M002, and its name and phone are replaced.
        JsonObject saved = server.store().find("custFarms", "id", "M002");
        assertEquals("青草二场", saved.get("name").getAsString());
        assertEquals("13900000099", saved.get("phoneWork").getAsString());
    }

    @Test
    public void addAFarm() {
        CattleFarmListActivity list = farms();
        menu(list, R.id.menu_next);
        CattleFarmAddActivity add = follow(list, CattleFarmAddActivity.class);
        type(add, R.id.meadow_add_name, "白云养殖场");
        menu(add, R.id.menu_next);
        // Going on before a location is marked is refused with this toast.
        assertEquals("请标注地点", lastToast());

        // The location is set and 300 ms of idle time are allowed before the long click on the
        // map's first child marks the point. The point is then stored as latitude 40.5 and
        // longitude 111.5.
        LocationClient.setLocation(40.5, 111.5);
        idleFor(300);
        android.view.ViewGroup mapScreen = (android.view.ViewGroup) add.findViewById(R.id.ad_mapview);
        mapScreen.getChildAt(0).performLongClick();
        menu(add, R.id.menu_next);
        CattleFarmAddDetailActivity detail = follow(add, CattleFarmAddDetailActivity.class);
        type(detail, R.id.meadow_add_contact, "孙白云");
        type(detail, R.id.meadow_add_phonework, "13900000077");
        type(detail, R.id.meadow_add_address, "白云村");
        click(detail, R.id.collective_firm_layout);
        // Item 1 of the collective list is "草原肉牛合作社", stored with customId "C002".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("草原肉牛合作社", text(detail, R.id.collective_firm_tv));
        click(detail, R.id.meadow_add_confirm);
        waitUntil("add", () -> shadowOf(detail).peekNextStartedActivity() != null);
        follow(detail, CattleFarmAddFinishActivity.class);

        JsonObject saved = farm("白云养殖场");
        assertEquals("孙白云", saved.get("contactName").getAsString());
        assertEquals("C002", saved.get("customId").getAsString());
        assertEquals("草原肉牛合作社", saved.get("custName").getAsString());
        assertEquals(40.5, saved.get("latitude").getAsDouble(), 1e-6);
        assertEquals(111.5, saved.get("longitude").getAsDouble(), 1e-6);
    }
}
