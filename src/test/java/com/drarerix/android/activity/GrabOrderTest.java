/*
 * Tests the grab-order screens reached from the second home tile. It covers both area lists and
 * their neglect buttons, grabbing an open order and the reload it causes, and refusals for a taken
 * or clashing order, checked on screen and against the backend's order owners.
 */
package com.drarerix.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.drarerix.android.AppTest;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.model.OrderInfo;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GrabOrderTest extends AppTest {

	private GrabOrderActivity openGrabList() {
		// Tile 1 of the home grid opens the grab list.
		return open(GrabOrderActivity.class, tile(login(), 1));
	}

	private static List<String> orders(ListView list) {
		List<String> nos = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			nos.add(((OrderInfo) list.getAdapter().getItem(i)).getOrderNo());
		}
		return nos;
	}

	private static int row(ListView list, String orderNo) {
		return orders(list).indexOf(orderNo);
	}

	private static GrabOrderDetailActivity openDetail(String orderNo) {
		GrabOrderDetailActivity detail = openOrder(GrabOrderDetailActivity.class, orderNo);
		// The number field fills only when the detail reply arrives, so waiting on it means the
		// data is shown.
		waitFor(() -> orderNo.equals(text(detail, R.id.grab_order_details_no)));
		return detail;
	}

	@Test
	public void listsShowMyAndOtherAreasAndNeglectRemovesARow() {
		GrabOrderActivity grab = openGrabList();
		ListView mine = (ListView) grab.findViewById(R.id.listview_myarea);
		// The adapter is set only after the first reply.
		waitFor(() -> mine.getAdapter() != null);
		assertEquals(Arrays.asList("2025062802", "2025062801"), orders(mine));
		// The neglect button in a row removes that row from the list at once, with no wait for a
		// reply.
		mine.getAdapter().getView(0, null, mine).findViewById(R.id.order_item_grep).performClick();
		assertEquals(Arrays.asList("2025062801"), orders(mine));
		assertEquals("2025062801", clickRow(grab, mine, 0).getStringExtra("order_id"));

		((RadioButton) grab.findViewById(R.id.control_otherarea)).performClick();
		ListView other = (ListView) grab.findViewById(R.id.listview_otherarea);
		assertEquals(Arrays.asList("2025062804", "2025062803"), orders(other));
		other.getAdapter().getView(1, null, other).findViewById(R.id.order_item_grep).performClick();
		assertEquals(Arrays.asList("2025062804"), orders(other));
		Intent next = clickRow(grab, other, 0);
		assertEquals(GrabOrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2025062804", next.getStringExtra("order_id"));
	}

	@Test
	public void grabbingAnOpenOrderLeadsToItsDetailAndReloadsTheList() {
		GrabOrderActivity grab = openGrabList();
		ListView mine = (ListView) grab.findViewById(R.id.listview_myarea);
		waitFor(() -> mine.getAdapter() != null);
		Intent request = clickRow(grab, mine, row(mine, "2025062801"));
		GrabOrderDetailActivity detail = open(GrabOrderDetailActivity.class, request);
		waitFor(() -> "2025062801".equals(text(detail, R.id.grab_order_details_no)));
		assertEquals("健康照护(专护级)", text(detail, R.id.grab_order_service_prj));
		assertEquals("400 元", text(detail, R.id.grab_order_service_price));
		assertEquals("王秀英", text(detail, R.id.grab_order_service_name));
		assertEquals("13900001111", text(detail, R.id.grab_order_service_phone));
		assertEquals("服务时数", text(detail, R.id.message_cishu_tip));
		assertEquals("10", text(detail, R.id.message_cishu));

		click(detail, R.id.order_grep_submit);
		// On success the button reads 已抢单 and is disabled.
		waitFor(() -> "已抢单".equals(text(detail, R.id.order_grep_submit)));
		assertFalse(detail.findViewById(R.id.order_grep_submit).isEnabled());
		// The backend now lists the logged-in member as owner, and the app's order count rises
		// from 2 to 3.
		assertEquals("1001", server.orderOwner("2025062801"));
		assertEquals(3, DrareRixApp.getOrderNum());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_sure).performClick();
		Intent next = nextStarted(detail);
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2025062801", next.getStringExtra("order_id"));

		// Hands the detail's result back as onActivityResult, which makes the list reload without
		// the grabbed order.
		shadowOf(grab).receiveResult(request, shadowOf(detail).getResultCode(), null);
		waitFor(() -> orders(mine).equals(Arrays.asList("2025062802")));
	}

	@Test
	public void aReloadWithNoOrdersLeftEmptiesMyAreaList() throws IOException {
		GrabOrderActivity grab = openGrabList();
		ListView mine = (ListView) grab.findViewById(R.id.listview_myarea);
		waitFor(() -> mine.getAdapter() != null);
		Intent request = clickRow(grab, mine, 0);
		// the order was grabbed (result 1), and another member has taken the rest in the member's areas
		restartBackend(data -> {
			for (JsonElement o : data.getAsJsonArray("orders")) {
				if (orders(mine).contains(o.getAsJsonObject().get("orderNo").getAsString())) {
					o.getAsJsonObject().addProperty("orderStatus", "2");
					o.getAsJsonObject().addProperty("smid", "1002");
				}
			}
		});
		// Result code 1 stands for a grabbed order and triggers the reload against the edited
		// data.
		shadowOf(grab).receiveResult(request, 1, null);
		// The loading dialog closing marks the reload as done.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(orders(mine).isEmpty());
	}

	@Test
	public void takenAndClashingOrdersAreRefused() {
		// Logs in first so that the details opened directly below act for the member.
		login();
		GrabOrderDetailActivity taken = openDetail("2025062805");
		click(taken, R.id.order_grep_submit);
		waitForToast("抢单失败，该订单已经被抢！");
		// The refused grab leaves the other member as owner.
		assertEquals("1002", server.orderOwner("2025062805"));

		// 2025062802 falls in the time of the member's unfinished 2025062001
		GrabOrderDetailActivity clash = openDetail("2025062802");
		// This order's count label reads 服务次数, unlike the 服务时数 shown for the earlier order.
		assertEquals("服务次数", text(clash, R.id.message_cishu_tip));
		click(clash, R.id.order_grep_submit);
		waitForToast("抢单失败，时间与未完成的订单有冲突，您不能获取该订单");
		// No owner is recorded, the button returns to 立即抢单 and the order count stays at 2.
		assertEquals(null, server.orderOwner("2025062802"));
		assertEquals("立即抢单", text(clash, R.id.order_grep_submit));
		assertEquals(2, DrareRixApp.getOrderNum());
	}
}
