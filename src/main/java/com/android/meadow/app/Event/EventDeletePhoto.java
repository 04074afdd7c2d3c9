/*
 * Holds an integer id and a Bitmap in public fields, both set after construction.
 */
package com.android.meadow.app.Event;

import android.graphics.Bitmap;

public class EventDeletePhoto {
    public int delete_id;
    public Bitmap bitmap;
}
