package com.drarerix.android.activity;

import android.widget.EditText;

import com.drarerix.android.AppTest;
import com.drarerix.android.R;

import org.robolectric.Robolectric;

/** Job tests that start from a member logged in through the login screen. */
public abstract class MemberTest extends AppTest {

	protected MainActivity login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_user_name)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_user_pwd)).setText(PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		return open(MainActivity.class, nextStarted(login));
	}
}
