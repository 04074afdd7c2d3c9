/*
 * Serializable entry with an id, two names, a count and a selection flag.
 */
package com.android.meadow.app.bean;

import java.io.Serializable;

public class CowshedBean implements Serializable {
    public boolean isSelect;
    public String id;
    public String name;
    public int num;
    public String name2;
}
