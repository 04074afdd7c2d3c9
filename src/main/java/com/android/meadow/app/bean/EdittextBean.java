/*
 * Holds one text value in the public inputStr field.
 */
package com.android.meadow.app.bean;

public class EdittextBean {
    public String inputStr;
}
