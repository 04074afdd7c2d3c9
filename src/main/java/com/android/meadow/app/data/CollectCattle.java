/*
 * Pairs a TaskInfo with its list of CarBean entries; both fields are null until their setters run,
 * and the setters keep the references they are given.
 */
package com.android.meadow.app.data;

import com.android.meadow.app.bean.CarBean;

import java.util.List;

public class CollectCattle {

    private List<CarBean> cars;

    private TaskInfo info;

    public void setCars(List<CarBean> list) {
        cars = list;
    }

    public List<CarBean> getCars() {
        return cars;
    }

    public void setInfo(TaskInfo item) {
        info = item;
    }

    public TaskInfo getInfo() {
        return info;
    }
}
