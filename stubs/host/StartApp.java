/*
 * Stand-in for the phone: starts the app under Robolectric (its host here), with the backend stand-in
 * (stubs/backend) reached through Java's HTTPS proxy setting and trusted. It launches the manifest's launcher
 * activity, follows the screens the app starts while start-up settles, prints the texts on the last
 * screen and writes its screenshot to target/screen.png. Run it with the README's start command.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start(null);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
		System.setProperty("javax.net.ssl.trustStore", BackendServer.KEYSTORE);
		System.setProperty("javax.net.ssl.trustStorePassword", BackendServer.KEYSTORE_PASSWORD);
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN);
			launch.setClassName("com.drarerix.android", "com.drarerix.android.activity.SplashActivity");
			Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
					.loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			// Unlike a phone, only a chain of at most ten started activities is followed, each
			// after about three seconds of settling; a screen started later than that is never
			// shown.
			for (int step = 0; step < 10; step++) {
				settle();
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next == null) {
					break;
				}
				System.out.println("started: " + next.getComponent().getClassName());
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
			}
			System.out.println("screen: " + activity.getClass().getName());
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: target/screen.png");
		} finally {
			server.stop();
		}
	}

	/** Lets animations, timers and HTTP replies run for a few seconds. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
