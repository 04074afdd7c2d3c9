/*
 * Carries one DisinfectObjectVo and an isDelete flag, both set at construction and still publicly
 * mutable.
 */
package com.android.meadow.app.Event;

import com.android.meadow.app.bean.DisinfectObjectVo;

public class EvenDisinfectSelect  {
    public DisinfectObjectVo bean;
    public boolean isDelete;


    public EvenDisinfectSelect(DisinfectObjectVo bean, boolean isDelete) {
        this.bean = bean;
        this.isDelete = isDelete;
    }
}
