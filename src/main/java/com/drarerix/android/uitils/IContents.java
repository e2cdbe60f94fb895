/*
 * Shared integer result codes that mark which step finished, such as login, picture upload or
 * picture detail loading.
 */
package com.drarerix.android.uitils;

public class IContents {

	public static final int RESULTCODE = 100;
	/** 登录成功返回 */
	public static final int RESULTCODE_FINISH_LOGIN = 20;
	/** 图片上传成功返回 */
	public static final int RESULTCODE_FINISH_IMAGEGRID = 21;
	/** 图片详情加载 */
	public static final int RESULTCODE_FINISH_SHOWPIC = 22;

}
