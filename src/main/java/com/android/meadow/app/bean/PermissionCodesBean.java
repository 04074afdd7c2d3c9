/*
 * Serializable holder of an icon, a name, a res int and a code.
 */
package com.android.meadow.app.bean;

import java.io.Serializable;

public class PermissionCodesBean implements Serializable{
    public String icon;
    public String name;
    public int res;
    public int code;
}
