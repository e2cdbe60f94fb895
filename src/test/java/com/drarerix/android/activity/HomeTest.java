/*
 * Checks the home screen after login: the member's name, phone, order count and income figures,
 * the photo loading into a bitmap, and which screen each tile and header view starts. A second
 * test finishes a grabbed order while home is stopped, then restarts home and expects both figures
 * to have moved.
 */
package com.drarerix.android.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarerix.android.AppTest;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

	@Test
	public void homeShowsTheMemberAndOpensItsScreens() {
		MainActivity home = login();
		assertTrue(DrareRixApp.activities.contains(home));
		assertEquals("张丽", text(home, R.id.tvUserName));
		assertEquals(PHONE, text(home, R.id.tvUserPhone));
		assertEquals("2", text(home, R.id.txt_orderNum));
		assertEquals("200.0", text(home, R.id.txt_inCome));
		ImageView photo = (ImageView) home.findViewById(R.id.ivUserPhoto);
		// The photo arrives later than the texts, so the test waits until the image view holds a
		// bitmap drawable instead of checking right away.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

		Class<?>[] screens = { OrderActivity.class, GrabOrderActivity.class, UserInfoActivity.class,
				HelpCenterActivity.class };
		// Tiles are addressed by position: 0 orders, 1 grab orders, 2 profile and 3 help centre.
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getName(), tile(home, i).getComponent().getClassName());
		}
		int[] views = { R.id.btnMore, R.id.tvMsg, R.id.txt_inCome, R.id.txt_orderNum };
		screens = new Class<?>[] { MoreActivity.class, MessageListActivity.class, OrderMoneyActivity.class,
				OrderFinishActivity.class };
		// Each started intent is taken from the queue right after its click, so every assertion
		// sees only the intent that one view started.
		for (int i = 0; i < views.length; i++) {
			click(home, views[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void figuresAreCurrentWhenHomeShowsAgain() {
		ActivityController<MainActivity> home = home();
		GrabOrderActivity grab = open(GrabOrderActivity.class, tile(home.get(), 1));
		ListView mine = (ListView) grab.findViewById(R.id.listview_myarea);
		waitFor(() -> mine.getAdapter() != null);
		// Row 1 of the own-area list is expected to be the grabbable order whose number the next
		// line waits for.
		GrabOrderDetailActivity detail = open(GrabOrderDetailActivity.class, clickRow(grab, mine, 1));
		waitFor(() -> "2025062801".equals(text(detail, R.id.grab_order_details_no)));
		click(detail, R.id.order_grep_submit);
		waitFor(() -> "已抢单".equals(text(detail, R.id.order_grep_submit)));
		// Confirming the dialog that follows the grab is what starts the order detail screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		OrderDetailActivity order = open(OrderDetailActivity.class, nextStarted(detail));
		waitFor(() -> "开始服务".equals(text(order, R.id.tv_next)));
		// Home is paused and stopped before the service runs, so the later restart has to show
		// figures that changed while it was hidden.
		home.pause().stop();
		click(order, R.id.tv_next);
		waitFor(() -> "结束服务".equals(text(order, R.id.tv_next)));
		click(order, R.id.tv_next);
		waitFor(() -> "已完成".equals(text(order, R.id.tv_next)));

		// Before: 2 orders and 200.0 income; after the grabbed order is finished: 3 orders and
		// 600.0, so that order adds 400.0.
		home.restart().resume();
		assertEquals("3", text(home.get(), R.id.txt_orderNum));
		assertEquals("600.0", text(home.get(), R.id.txt_inCome));
	}
}
