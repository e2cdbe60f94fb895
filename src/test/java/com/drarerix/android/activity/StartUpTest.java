package com.drarerix.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;

import com.drarerix.android.DrareRixApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends AccountTest {

	@Test
	public void withoutSavedLoginLoadsCataloguesAndOpensLogin() {
		open(LoginActivity.class, startUp());
		waitForCatalogues();
	}

	@Test
	public void withSavedLoginLogsInAndOpensMain() {
		prefs().saveLoginUserName(PHONE);
		prefs().saveLoginUserPwd(PASSWORD);
		open(MainActivity.class, startUp());
		assertEquals("1001", DrareRixApp.getSavedUserId());
		assertEquals("张丽", DrareRixApp.getName());
	}

	@Test
	public void savedLoginWithoutNetworkOpensLogin() {
		prefs().saveLoginUserName(PHONE);
		prefs().saveLoginUserPwd(PASSWORD);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		open(LoginActivity.class, startUp());
		assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedSavedLoginOpensLogin() {
		prefs().saveLoginUserName(PHONE);
		prefs().saveLoginUserPwd("999999");
		open(LoginActivity.class, startUp());
	}
}
