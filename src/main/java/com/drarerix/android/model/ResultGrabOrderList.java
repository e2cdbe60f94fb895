/*
 * Holds two lists of the same element type T, one under orderInfoList and one under
 * orderInfoCompleteList; each getter returns the stored list itself, which stays null until set.
 */
package com.drarerix.android.model;

import java.util.List;

public class ResultGrabOrderList<T> {
    List<T> orderInfoCompleteList;

    List<T> orderInfoList;

    public List<T> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<T> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public List<T> getOrderInfoCompleteList() {
        return orderInfoCompleteList;
    }

    public void setOrderInfoCompleteList(List<T> orderInfoCompleteList) {
        this.orderInfoCompleteList = orderInfoCompleteList;
    }

}
