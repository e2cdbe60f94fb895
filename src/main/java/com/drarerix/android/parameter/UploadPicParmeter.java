/*
 * Carries a list of PicturesData items; the getter returns the stored list itself, null until set.
 */
package com.drarerix.android.parameter;

import java.util.List;

public class UploadPicParmeter {
    List<PicturesData> picturesData;

    public List<PicturesData> getPicturesData() {
        return picturesData;
    }

    public void setPicturesData(List<PicturesData> picturesData) {
        this.picturesData = picturesData;
    }
}
