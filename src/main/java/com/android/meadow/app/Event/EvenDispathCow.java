/*
 * Empty marker type with no data, so only its class tells receivers apart.
 */
package com.android.meadow.app.Event;

public class EvenDispathCow {
}
