/*
 * Wraps one CattleBean given to the constructor; the reference is stored as is.
 */
package com.android.meadow.app.Event;

import com.android.meadow.app.bean.CattleBean;

public class EventCattleBean {
    public CattleBean cattle;

    public EventCattleBean(CattleBean cattle) {
        this.cattle = cattle;
    }
}
