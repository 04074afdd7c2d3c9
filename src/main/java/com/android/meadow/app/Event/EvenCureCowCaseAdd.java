/*
 * Wraps one DrugCategory in a public field that is assigned after construction.
 */
package com.android.meadow.app.Event;

import com.android.meadow.app.data.DrugCategory;

public class EvenCureCowCaseAdd {
    public DrugCategory drugCategory;
}
