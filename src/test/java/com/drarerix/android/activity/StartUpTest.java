package com.drarerix.android.activity;

import com.drarerix.android.DrareRixApp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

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
		assertEquals("1001", DrareRixApp.getUserId_2());
		assertEquals("张丽", DrareRixApp.getName());
	}

	@Test
	public void refusedSavedLoginOpensLogin() {
		prefs().saveLoginUserName(PHONE);
		prefs().saveLoginUserPwd("999999");
		open(LoginActivity.class, startUp());
	}
}
