/*
 * Pairs an int result with a serviceDate kept as text; the setters store values as given, and
 * unset fields read 0 and null.
 */
package com.drarerix.android.model;

public class ResutlTime {
    private int result;
    private String serviceDate;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }
}
