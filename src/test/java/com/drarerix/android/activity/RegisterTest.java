/*
 * Walks the three-step registration: phone, code and password; personal data; then service areas,
 * services and experience, after which the member is created on the backend and the app logs in.
 * Each step's checks are hit in turn with next, which expects the matching toast, before valid
 * input moves on. The stored member is then compared field by field, including sex, area ids and
 * service ids. A second test calls the final step's login directly with a refused password.
 */
package com.drarerix.android.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AccountTest {
	/**
	 * Phone of the new account; no member with it exists until step 3 is sent.
	 */
	private static final String NEW = "13900000009";

	@Test
	public void threeStepsCreateTheAccountAndLogIn() {
		LoginActivity login = open(LoginActivity.class, startUp());
		click(login, R.id.btn_register);
		RegisterActivity reg = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
		View step1 = reg.findViewById(R.id.userinfo_fragment_1), step2 = reg.findViewById(R.id.userinfo_fragment_2),
				step3 = reg.findViewById(R.id.register_fragment_3);
		// The three steps share one screen, and only the first is shown at the start.
		assertTrue(step1.isShown() && !step2.isShown() && !step3.isShown());

		// Step 1: phone, code, password twice; the code is checked by the backend.
		type(step1, R.id.register_name, NEW);
		// The code button is pressed before the passwords are typed, and its countdown is checked
		// after two seconds.
		click(step1, R.id.btn_getvc);
		waitFor(() -> server.checkCode(NEW) != null);
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Button codeBtn = (Button) step1.findViewById(R.id.btn_getvc);
		assertTrue(codeBtn.getText().toString().endsWith("秒后重新获取") && !codeBtn.isEnabled());
		type(step1, R.id.register_pwd, "abc123");
		type(step1, R.id.register_confirmpwd, "abc124");
		// The code is still empty, so its check fires before the mismatched passwords are looked
		// at.
		next(step1, reg.getString(R.string.chk_vcode_not_null));
		type(step1, R.id.et_user_vc, server.checkCode(NEW));
		// With a code present, the mismatched confirmation is the next refusal.
		next(step1, reg.getString(R.string.chk_pwd_value_is_equls));
		type(step1, R.id.register_confirmpwd, "abc123");
		type(step1, R.id.et_user_vc, wrong(server.checkCode(NEW)));
		click(step1, R.id.tv_next);
		waitForToast("验证码错误");
		// A wrong code creates no member.
		assertEquals(null, server.member(NEW));
		type(step1, R.id.et_user_vc, server.checkCode(NEW));
		click(step1, R.id.tv_next);
		waitFor(step2::isShown);
		assertFalse(step1.isShown());

		// Step 2: personal data.
		next(step2, reg.getString(R.string.chk_name_not_null));
		type(step2, R.id.register_2_name, "王芳");
		type(step2, R.id.register_2_IDcard, "44010619900101002");
		// A 17-character ID is refused; adding the check character makes 18 and passes.
		next(step2, reg.getString(R.string.chk_user_idcard_format_error));
		type(step2, R.id.register_2_IDcard, "44010619900101002X");
		// Birthday is the next check while sex, education and bank fields are still untouched.
		next(step2, reg.getString(R.string.chk_user_birthday_not_null));
		click(step2, R.id.userinfo_rb_female);
		click(step2, R.id.register_2_birthday);
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in updateDate, so 0 is January and the backend receives
		// 1990-01-01.
		picker.updateDate(1990, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) step2.findViewById(R.id.register_2_spinner_education)).setSelection(4);
		type(step2, R.id.register_2_bankname, "中国银行");
		type(step2, R.id.register_2_bankcard, "6216000011112222");
		click(step2, R.id.tv_next);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(step3.isShown() && !step2.isShown());

		// Step 3: areas (a dialog), services, experience; then the data goes to the backend and the app logs in.
		next(step3, "请选择可服务区域");
		click(step3, R.id.chosose_servarea_tv);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog areas = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView counties = (ListView) areas.findViewById(R.id.county_listview);
		assertEquals(4, counties.getAdapter().getCount()); // 广东省 / 广州市: 荔湾区 越秀区 海珠区 天河区
		// Position 1 is the second county; its code is the only id sent in areaIds.
		shadowOf(counties).performItemClick(1);
		areas.findViewById(R.id.btn_sure).performClick();
		assertFalse(areas.isShowing());
		next(step3, "请选择可提供服务");
		ListView services = (ListView) step3.findViewById(R.id.pro_listview);
		assertEquals(5, services.getAdapter().getCount());
		// Services at positions 0 and 3 are sent as pids 1 and 6, so pids carry the items' ids,
		// not their positions.
		shadowOf(services).performItemClick(0);
		shadowOf(services).performItemClick(3);
		type(step3, R.id.userinfo_3_experience, "两年养老院护理");
		click(step3, R.id.tv_next);
		open(MainActivity.class, nextStarted(reg));

		// Education is stored as the text of spinner item 4, and the birthday as the picked date.
		JsonObject m = server.member(NEW);
		for (String[] f : new String[][] { { "name", "王芳" }, { "selfCard", "44010619900101002X" },
				{ "birthday", "1990-01-01" }, { "education", "本科" }, { "bankName", "中国银行" },
				{ "bankId", "6216000011112222" }, { "nursingExperience", "两年养老院护理" } }) {
			assertEquals(f[0], f[1], m.get(f[0]).getAsString());
		}
		// expertise was never typed and is sent as an empty string.
		assertEquals("", m.get("expertise").getAsString());
		// Female is stored as sex 2.
		assertEquals(2, m.get("sex").getAsInt());
		assertEquals("[\"440104\"]", m.get("areaIds").toString());
		assertEquals("[\"1\",\"6\"]", m.get("pids").toString());
		// The saved user id is the new member's smid, so registration ends logged in as that
		// member.
		assertEquals(m.get("smid").getAsString(), DrareRixApp.getSavedUserId());

		// The account logs in again with its password.
		open(MainActivity.class, logIn(open(LoginActivity.class, startUp()), NEW, "abc123"));
	}

	@Test
	public void aRefusedLoginAfterTheLastStepSaysWhy() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// A known phone and a password the backend refuses are stored directly, as the data the
		// final step would leave.
		DrareRixApp.setUserPhone(PHONE);
		DrareRixApp.saveUserPwd("999999");
		reg.nextPage(3); // as step 3 does once its data is saved
		waitForToast("用户名或密码错误");
		// The refused login keeps the registration screen open.
		assertFalse(reg.isFinishing());
	}

	/** Clicks the step's next and expects the toast. */
	private static void next(View step, String toast) {
		click(step, R.id.tv_next);
		// The toast is read at once, without waiting, so these checks must show it on the click
		// itself.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
