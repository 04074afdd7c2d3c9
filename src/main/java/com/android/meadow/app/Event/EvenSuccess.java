/*
 * Wraps one message string supplied at construction in a public field.
 */
package com.android.meadow.app.Event;

public class EvenSuccess {
    public String msg;

    public EvenSuccess(String msg) {
        this.msg = msg;
    }
}
