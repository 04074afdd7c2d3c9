/*
 * Null-tolerant emptiness check, so callers need not test for null first.
 */
package com.android.meadow.util;

import java.util.Collection;

public class CollectionUtil {

    /**
     * null或没有元素
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
