/*
 * Holds the backend endpoints and logs the GET-style request URL that a set of parameters would
 * produce.
 */
package com.drarerix.android.uitils;

import android.util.Log;

public class HttpConfigUtils {
	public static final String URL_PREFIX="https://www.app-backend.example/WebServices/WebInterface.aspx";
	/**  图片上传接口 */
	public static final String URL_PREFIX_UPLOAD="https://www.app-backend.example/WebServices/UploadPic.ashx";
	/**
	 * Joins each [name, value] pair as name=value separated by &, so {{"a","1"},{"b","2"}} logs
	 * the prefix followed by ?a=1&b=2, while an empty array logs the prefix and a bare ?.
	 */
	public static void getUrlString(String[][] postStrings){
		String urlPluString="";
		for (int i = 0; i < postStrings.length; i++) {
			if(i< postStrings.length-1){
				urlPluString+=postStrings[i][0]+"="+postStrings[i][1]+"&";
			}else{
				urlPluString+=postStrings[i][0]+"="+postStrings[i][1];
			}			
		}
		Log.e("HttpUtils", "请求url --"+URL_PREFIX+"?"+urlPluString);
	}
}
