/*
 * Checks that each row of the more screen starts profile, help centre or settings, and that the
 * profile row with no active network starts nothing and shows the no-connection toast.
 */
package com.drarerix.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;

import com.drarerix.android.AppTest;
import com.drarerix.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MoreTest extends AppTest {

	@Test
	public void rowsOpenProfileHelpAndSettingsAndProfileNeedsTheNetwork() {
		MainActivity main = login();
		click(main, R.id.btnMore);
		MoreActivity more = open(MoreActivity.class, shadowOf(main).getNextStartedActivity());
		int[] rows = { R.id.layout_Mydatum, R.id.layout_HelpCenter, R.id.layout_Setting };
		Class<?>[] opens = { UserInfoActivity.class, HelpCenterActivity.class, SettingsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(more, rows[i]);
			assertEquals(opens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		}

		ConnectivityManager cm = (ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection; help and settings were already opened while
		// connected.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(more, R.id.layout_Mydatum);
		// The loop consumed every earlier intent, so null here means the profile row started
		// nothing.
		assertNull(shadowOf(more).getNextStartedActivity());
		assertEquals(more.getString(R.string.tip_netconnect_no), ShadowToast.getTextOfLatestToast());
	}
}
