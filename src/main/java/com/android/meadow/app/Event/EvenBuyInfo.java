/*
 * Plain holder of five public strings, set field by field because it has no constructor.
 */
package com.android.meadow.app.Event;

public class EvenBuyInfo {

    public String name;
    public String contactName;
    public String contactTel;
    public String id;
    public String type;
}
