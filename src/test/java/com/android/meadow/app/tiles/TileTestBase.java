package com.android.meadow.app.tiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.meadow.JobTestBase;
import com.android.meadow.app.ADApplication;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.OffLineBean;
import com.android.meadow.app.dao.IDao;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the home-tile tests: sign in as zhangsan and tap a home tile by its permission code. */
public abstract class TileTestBase extends JobTestBase {
    protected MainActivity main;

    @After
    public void forgetLocation() {
        com.baidu.location.LocationClient.clearLocation();
    }

    /** Signs in and taps the tile with this code; returns the home screen (follow it to the tile's screen). */
    protected MainActivity tile(int code) {
        MainActivity main = home();
        tile(main, code);
        return main;
    }

    /** Signs in as zhangsan and taps the home tile with the permission code; the home screen is kept in main. */
    protected void openTile(int code) {
        main = home();
        tile(main, code);
    }

    /** Taps the tile whose code is given and starts what it opens. */
    protected <T extends Activity> T openTile(int code, Class<T> cls) {
        MainActivity main = home();
        tile(main, code);
        return follow(main, cls);
    }

    /** Starts the screen that from asked for a result. */
    protected <T extends Activity> T followForResult(Activity from, Class<T> cls) {
        ShadowActivity.IntentForResult asked = shadowOf(from).peekNextStartedActivityForResult();
        if (asked == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " asked for no result");
        }
        return follow(from, cls);
    }

    /** Waits until from has asked to start cls (the answer it waits for has arrived). */
    protected void waitForStart(Activity from, Class<?> cls) {
        waitUntil(cls.getSimpleName() + " started", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName());
        });
    }

    /** Hands the result that child set back to from, as Android does when child finishes. */
    protected void returnResult(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result child set back to parent, answering the request parent made (taken off its queue). */
    protected void returnAskedResult(Activity parent, Activity child) {
        ShadowActivity.IntentForResult asked = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list (any adapter view, as its adapter shows it). */
    protected void tapAdapterRow(Activity a, int listId, int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) a.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a pull-to-refresh list (its header row sits at position 0). */
    protected void tapRecord(Activity a, int listId, int row) {
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
        shadowOf(list).populateItems();
        list.getChildAt(row + 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the pop-up menu shown last. */
    protected void popupRow(int position) {
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView().findViewById(R.id.select_lv);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the scan screen's "其他操作" menu and taps an entry of its pop-up (0 手动录入, 1 批量导入). */
    protected void otherAction(Activity scanner, int position) {
        shadowOf(scanner).clickMenuItem(R.id.menu_next);
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = pop.getContentView().findViewById(R.id.select_lv);
        shadowOf(items).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks an item of the single-choice dialog shown last. */
    protected void chooseInDialog(int item) {
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(items).performItemClick(item);
    }

    /** Types a business code into the code-entry screen from opened, and searches. */
    protected void enterCode(Activity from, Class<? extends Activity> cls, String code) {
        Activity entry = follow(from, cls);
        type(entry, R.id.businesscode_text, code);
        click(entry, R.id.businesscode_search_button);
        waitUntil("code lookup", () -> entry.isFinishing() || lastToast() != null);
    }

    /** Comes back to a screen from the one above it (which finished). */
    protected void backTo(Activity a) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStart(a);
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

    /** Submits the loading of every truck, ends the task and opens the voucher screen. */
    protected com.android.meadow.app.activity.UploadingCattleVoucherActivity submitLoadingAndEnd(Activity cars) {
        ((android.widget.CheckBox) cars.findViewById(R.id.all_cb)).setChecked(true);
        click(cars, R.id.continue_btn);
        pressDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        waitUntil("truck submitted", () -> server.store().list("cars").size() == 1);
        waitForAnswers();
        click(cars, R.id.end_btn);
        pressDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        return follow(cars, com.android.meadow.app.activity.UploadingCattleVoucherActivity.class);
    }

    /** Ticks 选择全部 on the list of tags read at once (the box acts on a touch and a click) and confirms. */
    protected void pickAll(com.android.meadow.app.activity.CattleScanListActivity picked) {
        android.view.View all = picked.findViewById(R.id.select_all_checkBox);
        long now = android.os.SystemClock.uptimeMillis();
        all.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        all.performClick();
        click(picked, R.id.confirm_btn);
    }
}
