/*
 * Holds two lists of one element type T, named cmarticleList and cmarticleInfoList; the getters
 * hand back the stored references, so null means the setter was never called.
 */
package com.drarerix.android.model;

import java.util.List;

public class ResultHelpCenterList<T> {
    List<T> cmarticleList;

    List<T> cmarticleInfoList;

    public List<T> getCmarticleList() {
        return cmarticleList;
    }

    public void setCmarticleList(List<T> cmarticleList) {
        this.cmarticleList = cmarticleList;
    }

    public List<T> getCmarticleInfoList() {
        return cmarticleInfoList;
    }

    public void setCmarticleInfoList(List<T> cmarticleInfoList) {
        this.cmarticleInfoList = cmarticleInfoList;
    }
}
