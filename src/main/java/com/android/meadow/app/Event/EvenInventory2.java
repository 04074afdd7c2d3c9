/*
 * Same shape as EvenInventory, one constructor-set string, but a distinct type for receivers.
 */
package com.android.meadow.app.Event;

public class EvenInventory2 {
    public EvenInventory2(String lists) {
        this.lists = lists;
    }

    public String lists;
}
