package com.android.meadow.app.tiles3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.meadow.JobTestBase;
import com.android.meadow.app.ADApplication;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.OffLineBean;
import com.android.meadow.app.dao.IDao;
import com.android.meadow.app.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the tile 18-26 tests: sign in and tap a home tile. */
public abstract class Tiles3Base extends JobTestBase {
    protected MainActivity main;

    /** Signs in as zhangsan and taps the home tile with the permission code. */
    protected void openTile(int code) {
        main = home();
        tile(main, code);
    }

    /** Waits until from has asked to start cls (the answer it waits for has arrived). */
    protected void waitForStart(Activity from, Class<?> cls) {
        waitUntil(cls.getSimpleName() + " started", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName());
        });
    }

    /** Hands the result child set back to parent, which started it for a result. */
    protected void returnResult(Activity parent, Activity child) {
        ShadowActivity.IntentForResult asked = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks an item of the single-choice dialog shown last. */
    protected void chooseInDialog(int item) {
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(items).performItemClick(item);
    }

    /** Opens the scan screen's "其他操作" menu and taps an entry of its pop-up (0 手动录入, 1 批量导入). */
    protected void otherAction(Activity scanner, int position) {
        shadowOf(scanner).clickMenuItem(R.id.menu_next);
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = pop.getContentView().findViewById(R.id.select_lv);
        shadowOf(items).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores an offline ear-tag group holding the tags, as tile 13 keeps them. */
    protected void offlineGroup(String id, String name, String... rfids) {
        IDao dao = ((ADApplication) RuntimeEnvironment.getApplication()).getDao();
        OffLineBean group = new OffLineBean();
        group.id = id;
        group.name = name;
        group.num = rfids.length;
        dao.addOffLine(group);
        for (String rfid : rfids) {
            CattleBean cow = new CattleBean();
            cow.taskid = id;
            cow.rfid = rfid;
            dao.addCattle(cow);
        }
    }

    /** Taps a row of a pull-to-refresh list (its header row sits at position 0). */
    protected void tapRecord(Activity a, int listId, int row) {
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
        shadowOf(list).populateItems();
        list.getChildAt(row + 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
