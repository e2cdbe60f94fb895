/*
 * Checks the finished-orders and income screens opened from the home counters: each lists the seed
 * member's one finished order with its fee and opens its detail. It also checks that an HTML error
 * page from the backend leads to a load-error toast with the progress dialog closed.
 */
package com.drarerix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.drarerix.android.AppTest;
import com.drarerix.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FinishedAndIncomeTest extends AppTest {

	private static String rowText(ListView list, int position, int id) {
		// Builds a fresh row view from the adapter, so it reflects the data rather than what is on
		// screen.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	@Test
	public void finishedOrdersOpenFromTheOrderCount() {
		MainActivity home = login();
		click(home, R.id.txt_orderNum);
		OrderFinishActivity finished = open(OrderFinishActivity.class, nextStarted(home));
		ListView list = (ListView) finished.findViewById(R.id.listview);
		// Waits for the first load, then requires exactly one row.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("上门护理", rowText(list, 0, R.id.order_item_title));
		assertEquals("￥ 200", rowText(list, 0, R.id.order_item_cost));
		Intent next = clickRow(finished, list, 0);
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2025061001", next.getStringExtra("order_id"));
	}

	@Test
	public void incomeListsTheFinishedOrdersWithTheirFees() {
		MainActivity home = login();
		click(home, R.id.txt_inCome);
		OrderMoneyActivity income = open(OrderMoneyActivity.class, nextStarted(home));
		ListView list = (ListView) income.findViewById(R.id.lv_money);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("2025061001", rowText(list, 0, R.id.txt_orderno));
		assertEquals("￥ 200", rowText(list, 0, R.id.txt_fee));
		assertEquals("上门护理", rowText(list, 0, R.id.txt_title));
		assertEquals("2025-06-08 13:10", rowText(list, 0, R.id.txt_date));
		Intent next = clickRow(income, list, 0);
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2025061001", next.getStringExtra("order_id"));
	}

	@Test
	public void anErrorPageInPlaceOfTheListsIsReported() {
		// Every backend reply is replaced by this HTML page.
		server.failWith("<html><body>Service Unavailable</body></html>");
		for (Class<? extends Activity> screen : Arrays.asList(OrderFinishActivity.class, OrderMoneyActivity.class)) {
			// Built directly, with no login, since the failure comes before any data matters.
			Activity a = Robolectric.buildActivity(screen).setup().get();
			waitForToast(a.getString(R.string.getdata_error));
			// The loading dialog must be closed once the error is shown.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// Clears toasts so the next screen's wait cannot match this screen's toast.
			ShadowToast.reset();
		}
	}
}
