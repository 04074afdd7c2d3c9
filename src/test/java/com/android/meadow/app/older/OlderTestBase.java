package com.android.meadow.app.older;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.android.meadow.JobTestBase;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.MainActivity;

/** Shared steps of the older (legacy handler) flows: sign in and wait for the dictionary, list rows. */
abstract class OlderTestBase extends JobTestBase {
    static final String ZHANGSAN = "5a1f0c2e-0001-4c11-9a01-000000000001";
    static final String TAG = "E2000017221101441890AB";

    /** Signs in as 张三, follows to the home screen and waits for its profile and the dictionary. */
    @Override
    protected MainActivity home() {
        MainActivity main = super.home();
        waitUntil("dictionary", () -> DictionaryHelper.get() != null);
        return main;
    }

    protected ListView list(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        shadowOf(list).populateItems();
        return list;
    }
}
