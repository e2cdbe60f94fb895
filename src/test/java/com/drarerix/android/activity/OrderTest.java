/*
 * Drives the order screens: the my-orders lists of started and finished orders, and the order
 * detail through its status button. A care-level order goes from start to end service, shows the
 * backend's start and end times, raises income and later shows a duration; other titles have only
 * an end step. Also covers a double tap that must send one request, and the duration text built
 * from start and end times.
 */
package com.drarerix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.drarerix.android.AppTest;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.model.OrderInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTest {

	/**
	 * Opens the detail for an order number and waits until the shown number matches, which means
	 * its data has loaded.
	 */
	private static OrderDetailActivity detail(String orderNo) {
		OrderDetailActivity detail = openOrder(OrderDetailActivity.class, orderNo);
		waitFor(() -> orderNo.equals(text(detail, R.id.message_no)));
		return detail;
	}

	private static boolean shown(OrderDetailActivity detail, int id) {
		return detail.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void myOrdersListStartedAndDoneOrders() {
		MainActivity home = login();
		OrderActivity orders = open(OrderActivity.class, tile(home, 0));
		ListView started = (ListView) orders.findViewById(R.id.listview_stared);
		waitFor(() -> started.getAdapter().getCount() > 0);
		// The started list is visible by default and the done list hidden.
		assertTrue(started.isShown() && !orders.findViewById(R.id.lv_order).isShown());
		assertEquals(1, started.getAdapter().getCount());
		assertEquals("2025062001", ((OrderInfo) started.getAdapter().getItem(0)).getOrderNo());
		// clickRow returns the started intent, which carries the order number as order_id.
		assertEquals("2025062001", clickRow(orders, started, 0).getStringExtra("order_id"));

		((RadioButton) orders.findViewById(R.id.control_done)).performClick();
		ListView done = (ListView) orders.findViewById(R.id.lv_order);
		// After the done tab is clicked, the finished list holds one order.
		assertEquals(1, done.getAdapter().getCount());
		Intent next = clickRow(orders, done, 0);
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2025061001", next.getStringExtra("order_id"));
	}

	@Test
	public void careLevelOrderStartsThenEndsAndShowsItsTimes() {
		login();
		OrderDetailActivity detail = detail("2025062001");
		// Expected texts in the order of the ids below; the unit price 30.0 times 12 service hours
		// gives the 360 total.
		String[][] fields = { { "健康照护(陪护级)", "2025-06-20 08:45", "已支付", "已接单", "2025-07-01 08:00",
				"2025-07-01 20:00", "服务时数", "12", "1天", "30.0 元", "360 元", "周德华", "广州市天河区珠江新城华夏路30号",
				"13900006666", "85", "慢性心衰" } };
		int[] ids = { R.id.message_tittle, R.id.message_xiadan_time, R.id.pay_status, R.id.order_status,
				R.id.message_service_time, R.id.message_end_time, R.id.message_cishu_tip, R.id.message_cishu,
				R.id.message_zhouqi, R.id.message_service_oneprice, R.id.message_service_price,
				R.id.message_service_name, R.id.message_service_address, R.id.message_service_phone,
				R.id.message_service_age, R.id.message_service_history };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(fields[0][i], text(detail, ids[i]));
		}
		// A care-level order not yet started offers start service and hides the start-time row.
		assertEquals("开始服务", text(detail, R.id.tv_next));
		assertFalse(shown(detail, R.id.ly_start));

		click(detail, R.id.tv_next);
		waitFor(() -> "结束服务".equals(text(detail, R.id.tv_next)));
		assertTrue(shown(detail, R.id.ly_start));
		// The shown start time must equal the time the backend stored when the status changed.
		assertEquals(server.order("2025062001").get("serviceStartDate").getAsString(), text(detail, R.id.txt_start));
		click(detail, R.id.tv_next);
		waitFor(() -> "已完成".equals(text(detail, R.id.tv_next)));
		assertFalse(detail.findViewById(R.id.tv_next).isEnabled());
		assertTrue(shown(detail, R.id.ly_end));
		assertEquals(server.order("2025062001").get("serviceEndDate").getAsString(), text(detail, R.id.txt_end));
		// The order's 360 total added to the 200.0 income shown on home at login gives 560.0.
		assertEquals(560.0, DrareRixApp.getInCome(), 0.001);

		// seen again, the finished order shows both times and the duration
		OrderDetailActivity again = detail("2025062001");
		assertEquals("已完成", text(again, R.id.order_status));
		assertFalse(shown(again, R.id.tv_next));
		assertTrue(shown(again, R.id.ly_start) && shown(again, R.id.ly_end) && shown(again, R.id.ly_long));
		// Start and end both fall within the test run, so the duration is in seconds only.
		assertTrue(text(again, R.id.txt_long).matches("\\d+秒"));

		click(again, R.id.message_service_phone);
		Intent dial = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Tapping the phone opens the dialer with a tel URI instead of calling directly.
		assertEquals("tel:13900006666", dial.getDataString());
		click(again, R.id.layoutOrderRemarks);
		Intent memos = shadowOf(again).getNextStartedActivity();
		assertEquals(OrderMemoActivity.class.getName(), memos.getComponent().getClassName());
		// The memo screen gets the order under the extra orderId, spelled differently from the
		// order_id the lists use.
		assertEquals("2025062001", memos.getStringExtra("orderId"));
	}

	@Test
	public void aSecondTapBeforeTheReplySendsNothing() {
		login();
		OrderDetailActivity detail = detail("2025062001");
		// each status request shows its loading dialog
		int requests = ShadowDialog.getShownDialogs().size();
		// Two taps in a row, the second before the first reply is handled.
		click(detail, R.id.tv_next);
		click(detail, R.id.tv_next);
		// The loading dialog counts requests, so one new dialog after two taps shows the second
		// tap sent nothing.
		assertEquals(requests + 1, ShadowDialog.getShownDialogs().size());
		waitFor(() -> "结束服务".equals(text(detail, R.id.tv_next)));
		// The button is enabled again once the reply arrives.
		assertTrue(detail.findViewById(R.id.tv_next).isEnabled());
	}

	@Test
	public void otherTitlesOnlyEndTheService() {
		login();
		// The order is grabbed first, which puts it among the member's orders.
		GrabOrderDetailActivity grab = openOrder(GrabOrderDetailActivity.class, "2025062803");
		waitFor(() -> "2025062803".equals(text(grab, R.id.grab_order_details_no)));
		click(grab, R.id.order_grep_submit);
		waitFor(() -> "已抢单".equals(text(grab, R.id.order_grep_submit)));

		OrderDetailActivity detail = detail("2025062803");
		// This title counts service times instead of hours and starts at end service, with no
		// start step.
		assertEquals("服务次数", text(detail, R.id.message_cishu_tip));
		assertEquals("结束服务", text(detail, R.id.tv_next));
		assertFalse(shown(detail, R.id.order_tip));
		click(detail, R.id.tv_next);
		waitFor(() -> "已完成".equals(text(detail, R.id.tv_next)));
		assertFalse(shown(detail, R.id.ly_start));
		assertTrue(shown(detail, R.id.ly_end));
		assertEquals(380.0, DrareRixApp.getInCome(), 0.001);
		// Status 4 is the finished state, the one the duration test also gives its orders.
		assertEquals("4", server.order("2025062803").get("orderStatus").getAsString());

		OrderDetailActivity again = detail("2025062803");
		// Without a start time the reopened order shows no start row and no duration.
		assertTrue(shown(again, R.id.ly_end) && !shown(again, R.id.ly_long) && !shown(again, R.id.ly_start));
	}

	@Test
	public void durationTextOfFinishedCareOrders() throws Exception {
		// Each row is end time and expected text for a start at 08:00:00: 1 second gives 1秒, 45
		// seconds 45秒, 5 minutes 59 seconds drops the seconds to 5分钟, 3 hours 25 minutes 30
		// seconds gives 3小时25分钟, and exactly one day gives an empty text.
		String[][] spans = { { "2025/07/01 08:00:01", "1秒" }, { "2025/07/01 08:00:45", "45秒" },
				{ "2025/07/01 08:05:59", "5分钟" }, { "2025/07/01 11:25:30", "3小时25分钟" },
				{ "2025/07/02 08:00:00", "" } };
		// The backend data is edited before restart: order 5 is copied into finished orders D0 to
		// D4 that differ only in their end time.
		restartBackend(data -> {
			JsonArray orders = data.getAsJsonArray("orders");
			for (int i = 0; i < spans.length; i++) {
				// deepCopy leaves the template untouched, so each copy starts from the same data.
				JsonObject o = orders.get(5).getAsJsonObject().deepCopy();
				o.addProperty("orderNo", "D" + i);
				o.addProperty("orderStatus", "4");
				o.addProperty("serviceStartDate", "2025/07/01 08:00:00");
				o.addProperty("serviceEndDate", spans[i][0]);
				orders.add(o);
			}
		});

		login();
		for (int i = 0; i < spans.length; i++) {
			OrderDetailActivity detail = detail("D" + i);
			// The duration row is shown even for the one-day case, whose text is empty.
			assertTrue(shown(detail, R.id.ly_long));
			assertEquals(spans[i][1], text(detail, R.id.txt_long));
		}
	}
}
