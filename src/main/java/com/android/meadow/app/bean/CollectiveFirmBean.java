/*
 * Serializable id and name pair, storable as an Intent extra.
 */
package com.android.meadow.app.bean;

import java.io.Serializable;

public class CollectiveFirmBean implements Serializable {
    public String id;
    public String name;
}
