/*
 * Drives the home screen after sign-in against the stub server and checks it against the server's
 * own data store. Expected counts are recomputed from the store by openTasks and ownCattle, and
 * several tests edit the store (permission codes, task status, version) before or after opening
 * home, so the app must pick up the changes on its next request. The tests cover the badges and
 * tiles, refresh and its fallback when the server is down, the double back press that exits the
 * process, the dictionary load, and the update dialog and its download.
 */
package com.android.meadow.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.GridView;

import com.android.meadow.app.activity.CattleDeathOrOutHomeActivity;
import com.android.meadow.app.activity.CattleScanActivity;
import com.android.meadow.app.activity.Disinfect.DisinfectActivty;
import com.android.meadow.app.activity.EnterBusinessCodeActivity;
import com.android.meadow.app.activity.Factory.MainFactory;
import com.android.meadow.app.activity.FlowListActivity;
import com.android.meadow.app.activity.InventoryActivity;
import com.android.meadow.app.activity.OffLineActivity;
import com.android.meadow.app.activity.PurchaseCattleLocationActivity;
import com.android.meadow.app.activity.RepairScanCodeActivity;
import com.android.meadow.app.activity.RfidProduction.RfidProductionActivity;
import com.android.meadow.app.activity.ScanQRCodeActivity;
import com.android.meadow.app.activity.SellCattleConfirmActivity;
import com.android.meadow.app.activity.breed.BreedActivity;
import com.android.meadow.app.activity.quarantine.AddQuarantineActivity;
import com.android.meadow.app.allergy.AllergyRFIDScanActivity;
import com.android.meadow.app.antiepidemic.AntiEpidemicActivity;
import com.android.meadow.app.bean.PermissionCodesBean;
import com.android.meadow.app.cattlefarm.CattleFarmListActivity;
import com.android.meadow.app.cure.CureListActivity;
import com.android.meadow.app.cure.RecoveryCowScanActivity;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.app.data.DictionaryList;
import com.android.meadow.app.feeding.MonthSelectActivity;
import com.android.meadow.app.health.HealthActivity;
import com.android.meadow.app.weight.CowWeightScanActivity;
import com.android.meadow.util.SysUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.Arrays;

public class HomeTest extends HomeTestBase {
    /**
     * Expected screen per tile, indexed by tile code minus one: code 1 opens SCREENS[0] and code
     * 26 opens SCREENS[25]. Some screens appear twice, for example CattleScanActivity for codes 2
     * and 14 and OffLineActivity for codes 13 and 22.
     */
    private static final Class<?>[] SCREENS = {PurchaseCattleLocationActivity.class, CattleScanActivity.class,
            CowWeightScanActivity.class, CureListActivity.class, MonthSelectActivity.class, RecoveryCowScanActivity.class,
            AntiEpidemicActivity.class, AllergyRFIDScanActivity.class, HealthActivity.class, CattleFarmListActivity.class,
            ScanQRCodeActivity.class, CattleDeathOrOutHomeActivity.class, OffLineActivity.class, CattleScanActivity.class,
            EnterBusinessCodeActivity.class, ScanQRCodeActivity.class, FlowListActivity.class, RepairScanCodeActivity.class,
            SellCattleConfirmActivity.class, RfidProductionActivity.class, InventoryActivity.class, OffLineActivity.class,
            DisinfectActivty.class, MainFactory.class, BreedActivity.class, AddQuarantineActivity.class};
    /**
     * Id that tasks' userId and cattle's ownerId are matched against, so the computed counts agree
     * with the badges openHome shows.
     */
    private static final String ME = "5a1f0c2e-0001-4c11-9a01-000000000001";

    @Test
    public void homeShowsTheUserBadgesAndTilesAndEachTileOpensItsScreen() {
        MainActivity main = openHome();
        assertEquals("13800000001", text(main, R.id.tv_userPhone));
        assertEquals(String.valueOf(openTasks()), text(main, R.id.num_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mycattle_layout).getVisibility());
        assertEquals(String.valueOf(ownCattle()), text(main, R.id.mycattle_num_tv));

        GridView grid = tiles(main);
        // Tiles must arrive in code order, so position i holds code i + 1 and lines up with
        // SCREENS[i].
        assertEquals(26, grid.getAdapter().getCount());
        for (int i = 0; i < 26; i++) {
            PermissionCodesBean tile = (PermissionCodesBean) grid.getAdapter().getItem(i);
            assertEquals(i + 1, tile.code);
            // Each click's intent is taken off the queue straight away, so the next pass sees only
            // its own tile's start; tile.name serves as the failure message.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(tile.name, SCREENS[i].getName(), next.getComponent().getClassName());
        }

        // the server reports the installed version: no update is offered
        waitForAnswers();
        Dialog last = ShadowDialog.getLatestDialog();
        // The update dialog is recognised by its title_tv; no dialog, a hidden one or any other
        // dialog passes.
        assertTrue(last == null || !last.isShowing() || last.findViewById(R.id.title_tv) == null);
    }

    @Test
    public void refreshReloadsAndAFailedLoadShowsTheTwoFallbackTiles() {
        MainActivity main = openHome();
        // The store is changed in place after home has loaded, so only the refresh below can show
        // three tiles and one fewer open task.
        JsonObject me = server.store().find("users", "username", "zhangsan");
        JsonArray codes = new JsonArray();
        for (int code : new int[] {3, 13, 22}) codes.add(code);
        me.add("permissionCodes", codes);
        server.store().find("tasks", "taskid", "TK00000001").addProperty("status", "done");

        // the refresh icon on the action bar
        View icon = main.getWindow().getDecorView().findViewById(android.R.id.home);
        assertTrue(icon.isShown());
        // Climbs from the android.R.id.home view to its first clickable ancestor, which is what
        // takes the click.
        while (!icon.isClickable()) {
            icon = (View) icon.getParent(); // the icon's clickable frame
        }
        assertTrue(icon.performClick());
        // Codes 3, 13 and 22 give the three names asserted next, in that order.
        waitUntil("reload", () -> tiles(main).getAdapter().getCount() == 3);
        assertEquals("记录牛体重,离线耳标,数牛", tileNames(main));
        // openTasks re-reads the store, where TK00000001 is no longer open.
        assertEquals(String.valueOf(openTasks()), text(main, R.id.num_tv));

        // With the server down the next reload fails; the tiles must become exactly the last two
        // names of the three above, with a network-error toast.
        server.stop();
        icon.performClick();
        waitUntil("fallback", () -> "离线耳标,数牛".equals(tileNames(main)));
        assertEquals("网络异常", lastToast());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() {
        MainActivity main = openHome();
        assertSame(main.getApplication(), ADApplication.getInstance());
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());

        // The second press calls System.exit(0); this manager turns that into a SecurityException
        // so the test JVM keeps running, and the empty checkPermission lets every other check
        // pass, including restoring the old manager in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            // Reached only when the second press returns without calling exit.
            throw new AssertionError("the second press did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        // The exit path must also kill the process and clear the reader held in
        // ADApplication.mUhfrManager.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(null, ADApplication.mUhfrManager);
    }

    @Test
    public void theDictionaryIsThereAfterSignIn() {
        openHome();
        // The dictionary arrives after sign-in from another thread; a stored
        // DICTIONARY_LAST_UPDATE object shows it has been saved.
        waitUntil("dictionary", () -> SysUtils.readObj("DICTIONARY_LAST_UPDATE") != null);
        DictionaryList dictionary = DictionaryHelper.get();
        assertEquals("[疾病死亡, 意外死亡, 难产死亡]", names(dictionary.getDemiseReason()));
        assertEquals("[修蹄, 补充维生素, 药浴]", names(dictionary.getHealthCareMethods()));
        assertEquals("[0-2月, 2-8月, 8-14月, 14-18月]", names(dictionary.getMoonsages()));
    }

    @Test
    public void aNewerVersionOffersTheUpdate() {
        // The newer version is set before home opens, so the version check made on opening already
        // sees it.
        JsonObject version = server.store().json().getAsJsonObject("version");
        version.addProperty("lastVersion", 2);
        version.addProperty("lastVersionName", "1.1");
        version.addProperty("updateContext", "修复若干问题");
        MainActivity main = openHome();
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.title_tv) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((android.widget.TextView) update.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("修复若干问题", ((android.widget.TextView) update.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("稍后更新", ((android.widget.TextView) update.findViewById(R.id.cancel_btn)).getText().toString());
        update.findViewById(R.id.cancel_btn).performClick();
        // The cancel button closes the dialog at once, with no download.
        assertFalse(update.isShowing());
    }

    @Test
    public void updateNowDownloadsTheNewVersion() {
        server.store().json().getAsJsonObject("version").addProperty("lastVersion", 2);
        openHome();
        // Only lastVersion is raised here; the dialog is found by its confirm_btn instead of its
        // title.
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        android.app.DownloadManager downloads = (android.app.DownloadManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Confirming enqueues exactly one DownloadManager request, for the apk on the same server,
        // saved under the public Downloads directory.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(server.url() + "download/meadow.apk", request.getUri().toString());
        assertTrue(request.getDestination().getPath().contains("/" + android.os.Environment.DIRECTORY_DOWNLOADS + "/"));
    }

    /**
     * Arrays.toString joins with a comma and space inside brackets, so three names give "[a, b,
     * c]", the form of the expected strings.
     */
    private static String names(Dictionary[] entries) {
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = entries[i].getName();
        }
        return Arrays.toString(names);
    }

    /**
     * Counts ME's tasks whose status is exactly "open"; a task without a status field would throw
     * here.
     */
    private int openTasks() {
        int n = 0;
        for (JsonObject t : server.store().all("tasks", "userId", ME)) {
            if ("open".equals(t.get("status").getAsString())) n++;
        }
        return n;
    }

    /**
     * Counts ME's cattle whose status is none of the four listed, which is the number the mycattle
     * badge must show.
     */
    private int ownCattle() {
        int n = 0;
        for (JsonObject c : server.store().all("cattle", "ownerId", ME)) {
            if (!Arrays.asList("死亡", "流失", "售出", "淘汰").contains(c.get("status").getAsString())) n++;
        }
        return n;
    }
}
