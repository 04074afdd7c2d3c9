package com.android.meadow.app.tiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.meadow.JobTestBase;
import com.android.meadow.app.MainActivity;
import com.android.meadow.app.R;

/** Signs in as zhangsan and taps a home tile by its permission code. */
public abstract class TileTestBase extends JobTestBase {

    /** Taps the tile whose code is given and starts what it opens. */
    protected <T extends Activity> T openTile(int code, Class<T> cls) {
        MainActivity main = home();
        tile(main, code);
        return follow(main, cls);
    }

    /** Starts the screen that from asked for a result. */
    protected <T extends Activity> T followForResult(Activity from, Class<T> cls) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(from).peekNextStartedActivityForResult();
        if (asked == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " asked for no result");
        }
        return follow(from, cls);
    }

    /** Hands the result that child set back to from, as Android does when child finishes. */
    protected void returnResult(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list (any adapter view, as its adapter shows it). */
    @Override
    protected void tapRow(Activity a, int listId, int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) a.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a row of the pop-up menu shown last. */
    protected void popupRow(int position) {
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = (android.widget.ListView) pop.getContentView().findViewById(R.id.select_lv);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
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
}
