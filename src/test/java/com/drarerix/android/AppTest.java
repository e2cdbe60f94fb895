/*
 * Base for Robolectric tests that drive the app against a local backend. Each test starts the
 * backend, sends HTTPS through it as a proxy, trusts its keystore and registers the gallery
 * provider. Helpers walk the screens as a user does, opening each activity from the intent the
 * previous one started and pumping the main looper until background HTTP replies have updated the
 * UI.
 */
package com.drarerix.android;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.drarerix.android.activity.LoginActivity;
import com.drarerix.android.activity.MainActivity;
import com.drarerix.android.activity.MoreActivity;
import com.drarerix.android.activity.SettingsActivity;
import com.drarerix.android.activity.Welcome;
import com.drarerix.android.model.AreaInfo;
import com.drarerix.android.model.ProInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app tests: the backend stand-in with its shipped data, reached through the HTTPS proxy setting and trusted,
 * and helpers to follow the app from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String PHONE = "13800000001";
	protected static final String PASSWORD = "123456";

	/**
	 * Replaced by restartBackend, so always read it through this field rather than caching it.
	 */
	protected BackendServer server;

	@Before
	public void startBackend() {
		// null starts it with its shipped data.
		server = BackendServer.start(null);
		// Routes the app's HTTPS requests to the local backend as a proxy, and makes the JVM trust
		// the certificate in the backend's keystore.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
		System.setProperty("javax.net.ssl.trustStore", BackendServer.KEYSTORE);
		System.setProperty("javax.net.ssl.trustStorePassword", BackendServer.KEYSTORE_PASSWORD);
		// Registers Gallery under the authority gallery, so picked-image Uris resolve in tests.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Restarts the backend with its shipped data as the test changes it. */
	protected void restartBackend(Consumer<JsonObject> change) throws IOException {
		// Reads the shipped data relative to the working directory.
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
				Paths.get("stubs/backend/backend/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		change.accept(data);
		Path file = Files.createTempFile("data", ".json");
		file.toFile().deleteOnExit();
		Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
		server.stop();
		// The new server may listen on another port, so only proxyPort needs updating.
		server = BackendServer.start(file.toString());
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
	}

	/** Runs the main looper until the condition holds (HTTP replies arrive from other threads), at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is 10 s of wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each pass advances the main looper 50 ms, running posted callbacks and timers, then
			// sleeps 20 ms so network threads can post their replies.
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Flushes whatever the satisfying callback posted in turn.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent nextStarted(Activity activity) {
		// A one-slot array is used because the lambda can only capture effectively final locals;
		// getNextStartedActivity removes the intent it returns, so the intent is read once.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the activity that the intent names, as the system would. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checks that the intent really targets type before building the activity, so a wrong
		// navigation fails with both class names.
		assertTrue("expected " + type.getSimpleName() + " but got " + intent.getComponent(),
				intent.getComponent().getClassName().equals(type.getName()));
		// setup drives create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The gallery: answers a picked image's content Uri (content://gallery/file/path) with its file path in DATA. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { uri.getPath() });
			return c;
		}
		public String getType(Uri uri) { return "image/*"; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Starts the app at Welcome, lets its animation end and returns the screen it opens. */
	protected static Intent startUp() {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// Advances 3 s of looper time, so whatever Welcome schedules within that span runs.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		return nextStarted(welcome);
	}

	/** Logs in through LoginActivity's fields and returns the screen it opens. */
	protected static Intent logIn(LoginActivity login, String phone, String password) {
		// Sets the fields' text directly; no key events are sent.
		type(login, R.id.et_user_name, phone);
		type(login, R.id.et_user_pwd, password);
		click(login, R.id.btn_login);
		return nextStarted(login);
	}

	/** Logs in as PHONE through a LoginActivity and returns the home screen's controller, to show it again. */
	protected static ActivityController<MainActivity> home() {
		// Builds LoginActivity directly, skipping Welcome, and fails unless the login leads to
		// MainActivity.
		Intent intent = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE, PASSWORD);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Returns the controller, not the activity, so a test can pause, resume or recreate the
		// home screen.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** As home(), returning the home screen. */
	protected static MainActivity login() {
		return home().get();
	}

	/** Goes from home to More and Settings, as a user reaches the settings. */
	protected static SettingsActivity settings(MainActivity main) {
		// Reads the started intents without waiting, so these clicks must start their screens
		// synchronously.
		click(main, R.id.btnMore);
		MoreActivity more = open(MoreActivity.class, shadowOf(main).getNextStartedActivity());
		click(more, R.id.layout_Setting);
		return open(SettingsActivity.class, shadowOf(more).getNextStartedActivity());
	}

	/** Waits until Welcome has stored its catalogues: 14 areas and 7 services. */
	protected static void waitForCatalogues() {
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		// The counts are the shipped catalogue sizes; any other count keeps it waiting until
		// timeout.
		waitFor(() -> rows(db, AreaInfo.class) == 14 && rows(db, ProInfo.class) == 7);
	}

	private static int rows(DbUtils db, Class<?> type) {
		try {
			// Returns -1 when the query throws, e.g. before the table exists, which keeps waitFor
			// polling.
			return db.findAll(Selector.from(type)).size();
		} catch (Exception e) {
			return -1;
		}
	}

	/** Opens the screen with the order number under "order_id", as the lists do. */
	protected static <T extends Activity> T openOrder(Class<T> type, String orderNo) {
		Intent intent = new Intent(DrareRixApp.getApplication(), type);
		intent.putExtra("order_id", orderNo);
		return open(type, intent);
	}

	/** Clicks the list or grid item at position, as a tap on it does, and returns the intent it started. */
	protected static Intent clickRow(Activity activity, AbsListView list, int position) {
		// Uses position as the row id too; the row view is a fresh one from the adapter, not the
		// displayed child.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return nextStarted(activity);
	}

	/** Taps the home screen's grid tile at position and returns the intent it started. */
	protected static Intent tile(MainActivity home, int position) {
		return clickRow(home, (GridView) home.findViewById(R.id.gridview), position);
	}

	/** Waits until the latest toast says the text. */
	protected static void waitForToast(String text) {
		try {
			// Only the latest toast is compared, so an earlier match followed by another toast
			// still times out.
			waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			// Rethrows with the latest toast text to show what appeared instead.
			throw new AssertionError("no toast " + text + ", latest: " + ShadowToast.getTextOfLatestToast());
		}
	}

	protected static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(root(a), id);
	}

	protected static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	protected static void type(Activity a, int id, String text) {
		type(root(a), id, text);
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	protected static void click(Activity a, int id) {
		click(root(a), id);
	}
}
