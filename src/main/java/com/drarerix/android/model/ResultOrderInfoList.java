/*
 * Wraps a single list of T under orderInfoList; the getter returns it as stored, null if unset.
 */
package com.drarerix.android.model;

import java.util.List;

public class ResultOrderInfoList<T> {

    List<T> orderInfoList;

    public List<T> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<T> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

}
