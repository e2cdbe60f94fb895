package com.drarerix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarerix.android.AppTest;
import com.drarerix.android.R;
import com.drarerix.android.uitils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account job tests: start the app at Welcome, type into fields, wait for a toast. */
public abstract class AccountTest extends AppTest {

	/** Starts the app at Welcome, lets its animation end and returns the screen it opens. */
	protected static Intent startUp() {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		return nextStarted(welcome);
	}

	protected static SharedPreferencesUtils prefs() {
		return new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
	}

	protected static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	protected static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/** Waits until the latest toast says the text. */
	protected static void waitForToast(String text) {
		try {
			waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("no toast " + text + ", latest: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** A code other than the one sent. */
	protected static String wrong(String code) {
		return code.equals("000000") ? "111111" : "000000";
	}

	/** Logs in with the seed member and goes Main, More, Settings, as a user reaches the settings. */
	protected static SettingsActivity openSettings() {
		MainActivity main = open(MainActivity.class, logIn(open(LoginActivity.class, startUp()), PHONE, PASSWORD));
		click(root(main), R.id.btnMore);
		MoreActivity more = open(MoreActivity.class, shadowOf(main).getNextStartedActivity());
		click(root(more), R.id.layout_Setting);
		return open(SettingsActivity.class, shadowOf(more).getNextStartedActivity());
	}

	/** Logs in through LoginActivity's fields and returns the screen it opens. */
	protected static Intent logIn(LoginActivity login, String phone, String password) {
		type(root(login), R.id.et_user_name, phone);
		type(root(login), R.id.et_user_pwd, password);
		click(root(login), R.id.btn_login);
		return nextStarted(login);
	}
}
