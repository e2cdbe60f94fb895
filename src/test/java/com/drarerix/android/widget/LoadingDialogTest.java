package com.drarerix.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dalnomex.custom.sweetalertlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

	@Test
	public void showsTitledProgressDialogUntilDismissed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingDialog loading = new LoadingDialog(activity);
		loading.show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing() && loading.isShowing());
		assertTrue(dialog.findViewById(R.id.progressWheel).isShown());
		TextView title = (TextView) dialog.findViewById(R.id.title_text);
		assertEquals("Loading", title.getText().toString());
		loading.setMessage("正在上传");
		assertEquals("正在上传", title.getText().toString());
		loading.dismiss();
		assertFalse(dialog.isShowing() || loading.isShowing());
	}
}
