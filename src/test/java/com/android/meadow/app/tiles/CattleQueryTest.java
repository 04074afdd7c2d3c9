/*
 * Tests tile 14, which finds a cow and opens its file. The scan screen leads to a lookup screen,
 * which starts the cow's file once the server answers. The first test scans an unknown tag, which
 * gives a toast, and then a known tag. The second enters a management code through the scan
 * screen's menu popup, which is checked for an empty code first.
 */
package com.android.meadow.app.tiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleInfoActivity;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.CattleScanListActivity;
import com.android.meadow.app.activity.EnterBusinessCodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Tile 14 查询牛信息: find a cow by its tag or its management code and open its file. */
public class CattleQueryTest extends TileTestBase {

    private CattleScanActivity scanScreen() {
        return follow(tile(14), CattleScanActivity.class);
    }

    /**
     * The lookup screen starts the file only after the server answers, so the test waits for a
     * started activity before following it.
     */
    private CattleInfoActivity file(CattleScanActivity scanScreen) {
        CattleScanListActivity lookup = follow(scanScreen, CattleScanListActivity.class);
        waitUntil("the cow", () -> shadowOf(lookup).peekNextStartedActivity() != null);
        return follow(lookup, CattleInfoActivity.class);
    }

    @Test
    public void scanACowAndOpenItsFile() {
        CattleScanActivity scanScreen = scanScreen();
        scan("E2000017221101441890AB99");
        // An unknown tag still opens the lookup screen; it answers with "耳标号异常" and is then
        // finished by hand.
        CattleScanListActivity unknown = follow(scanScreen, CattleScanListActivity.class);
        waitUntil("lookup", () -> "耳标号异常".equals(lastToast()));
        unknown.finish();
        idleFor(600); // the scan key takes a new press only half a second after the last one

        scan("E2000017221101441890AB03");
        CattleInfoActivity file = file(scanScreen);
        assertEquals("10000003", text(file, R.id.tv_title_code));
        // Cow 10000003 is stored as ill, shown as "患病", and its file echoes the scanned tag.
        assertEquals("患病", text(file, R.id.tv_cattle_health));
        assertEquals("E2000017221101441890AB03", text(file, R.id.tv_cattle_rfid));
    }

    @Test
    public void enterAManagementCodeAndOpenTheFile() {
        CattleScanActivity scanScreen = scanScreen();
        menu(scanScreen, R.id.menu_next);
        // The menu shows a popup list; item 0 opens code entry.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) popup.getContentView().findViewById(R.id.select_lv)).performItemClick(0);
        EnterBusinessCodeActivity entry = follow(scanScreen, EnterBusinessCodeActivity.class);
        click(entry, R.id.businesscode_search_button);
        // Searching with no code is refused with this toast.
        assertEquals("请输入合法的牛管理号！", lastToast());
        type(entry, R.id.businesscode_text, "10000004");
        click(entry, R.id.businesscode_search_button);
        // A valid code closes the entry screen, and the scan screen goes on to the lookup.
        waitUntil("the code", entry::isFinishing);

        CattleInfoActivity file = file(scanScreen);
        assertEquals("10000004", text(file, R.id.tv_title_code));
    }
}
