/*
 * Follows a first launch through the three-page guide to Welcome and Login. It then checks that a
 * second SplashActivity skips the guide and forwards straight to Welcome.
 */
package com.drarerix.android.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drarerix.android.AppTest;
import com.drarerix.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstLaunchTest extends AppTest {

	@Test
	public void guideLeadsToWelcomeThenLoginAndIsShownOnce() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps to the last page, where the start button is expected to be visible.
		pager.setCurrentItem(2);
		View button = pager.findViewById(R.id.btnSplash);
		assertTrue(button.isShown());
		button.performClick();
		assertTrue(splash.isFinishing());

		Welcome welcome = open(Welcome.class, shadowOf(splash).getNextStartedActivity());
		// Lets Welcome's 3 s of looper time pass before reading the intent it starts.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		open(LoginActivity.class, nextStarted(welcome));

		// A second launch skips the guide.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The first run's stored state makes the splash forward immediately, so no waiting is
		// needed.
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
		assertTrue(again.isFinishing());
	}
}
