package com.drarerix.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarerix.android.activity.LoginActivity;
import com.drarerix.android.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Base of the home and order job tests: logs in through the login screen and reads lists and texts. */
public abstract class OrderJobTest extends AppTest {

	/** Logs in as 13800000001 through LoginActivity and returns the home screen it opens. */
	protected MainActivity login() {
		return home().get();
	}

	/** As login(), with the home screen's controller, to show it again. */
	protected ActivityController<MainActivity> home() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_user_name)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_user_pwd)).setText(PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		Intent intent = nextStarted(login);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Opens the screen with the order number under "order_id", as the lists do. */
	protected static <T extends Activity> T openOrder(Class<T> type, String orderNo) {
		Intent intent = new Intent(DrareRixApp.getApplication(), type);
		intent.putExtra("order_id", orderNo);
		return open(type, intent);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the list row at position, as a tap on it does, and returns the intent it started. */
	protected static Intent clickRow(Activity activity, ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return nextStarted(activity);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
