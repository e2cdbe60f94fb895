/*
 * Holds an orderInfoList and an orderInfoCompleteList of one element type T, with the same fields
 * and accessors as ResultGrabOrderList; lists are returned as stored and start null.
 */
package com.drarerix.android.model;

import java.util.List;

public class ResultOrderList<T> {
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
