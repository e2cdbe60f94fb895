/*
 * Groups image items under one bucket name, together with a count.
 */
package com.drarerix.android.phonepic;

import java.util.List;

/**
 * 专辑组(相册组)
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
