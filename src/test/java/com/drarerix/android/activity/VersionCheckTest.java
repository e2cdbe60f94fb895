package com.drarerix.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;

import com.drarerix.android.AppTest;
import com.drarerix.android.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VersionCheckTest extends AppTest {

	@Test
	public void theInstalledVersionIsUpToDate() {
		SettingsActivity settings = settings(login());
		settings.findViewById(R.id.layout_update).performClick();
		waitForToast("当前已是最新版本!");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anErrorPageInPlaceOfTheVersionIsReported() {
		SettingsActivity settings = settings(login());
		server.failWith("<html><body>Service Unavailable</body></html>");
		settings.findViewById(R.id.layout_update).performClick();
		waitForToast("获取数据失败，请稍后重试");
	}

	@Test
	public void aNewerVersionIsDownloadedButNotInstalledUnlessSignedLikeThisApp() throws Exception {
		JsonObject[] data = new JsonObject[1];
		restartBackend(d -> (data[0] = d).getAsJsonObject("version").addProperty("versionCode", 2));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		updateDialog().findViewById(R.id.btn_sure).performClick();
		ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> !download.isShowing());
		// the whole file came, and as it is not signed like this app it is deleted and nothing is installed
		assertEquals(data[0].getAsJsonObject("version").get("content").getAsString().length(), download.getMax());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "iyouhuClient.apk").exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aFailedDownloadClosesItsProgressAndSaysSo() throws Exception {
		restartBackend(data -> data.getAsJsonObject("version").addProperty("versionCode", 2));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Dialog update = updateDialog();
		server.stop();
		update.findViewById(R.id.btn_sure).performClick();
		ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> !download.isShowing());
		waitForToast("获取数据失败，请稍后重试");
	}

	/** Logs in, checks for a new version in the settings and returns the update dialog. */
	private static Dialog updateDialog() {
		SettingsActivity settings = settings(login());
		settings.findViewById(R.id.layout_update).performClick();
		Dialog[] update = new Dialog[1];
		waitFor(() -> (update[0] = ShadowDialog.getLatestDialog()) != null && update[0].findViewById(R.id.btn_sure) != null);
		assertTrue(update[0].isShowing());
		return update[0];
	}
}
