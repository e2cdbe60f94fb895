package com.drarerix.android.activity;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.model.AreaInfo;
import com.drarerix.android.model.ProInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class StartUpTest extends AccountTest {

	@Test
	public void withoutSavedLoginLoadsCataloguesAndOpensLogin() {
		open(LoginActivity.class, startUp());
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		waitFor(() -> count(db, AreaInfo.class) == 14 && count(db, ProInfo.class) == 7);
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

	private static int count(DbUtils db, Class<?> type) {
		try {
			return db.findAll(Selector.from(type)).size();
		} catch (Exception e) {
			return -1;
		}
	}
}
