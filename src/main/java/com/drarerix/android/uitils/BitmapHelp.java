/*
 * Keeps one xUtils BitmapUtils for the process, created from the context given in the first call.
 */
package com.drarerix.android.uitils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 针对xUtils 的bitmapUtils 工具封装
 */

public class BitmapHelp {


    private BitmapHelp() {
    }

    private static BitmapUtils bitmapUtils;

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static BitmapUtils getBitmapUtils(Context appContext) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(appContext);
        }
        return bitmapUtils;
    }
}
