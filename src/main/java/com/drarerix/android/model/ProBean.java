/*
 * Pairs a String pid with an int smid, each held in a field behind a plain getter and setter.
 */
package com.drarerix.android.model;

public class ProBean {

    private String pid;
    private int smid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getSmid() {
        return smid;
    }

    public void setSmid(int smid) {
        this.smid = smid;
    }
}
