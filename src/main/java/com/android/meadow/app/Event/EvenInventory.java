/*
 * Wraps a single string named lists, supplied through the constructor.
 */
package com.android.meadow.app.Event;

public class EvenInventory {
    public EvenInventory(String lists) {
        this.lists = lists;
    }

    public String lists;
}
