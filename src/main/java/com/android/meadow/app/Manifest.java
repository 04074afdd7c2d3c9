/*
 * Holds the custom permission name used for JPush messages.
 */
package com.android.meadow.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.android.meadow.app.permission.JPUSH_MESSAGE";
    }
}
