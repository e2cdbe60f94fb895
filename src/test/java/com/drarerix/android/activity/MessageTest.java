/*
 * Opens the message list from the home header, waits for its three messages, checks the title and
 * time of the last row, then opens that row and checks that the detail shows the same title, time
 * and its content.
 */
package com.drarerix.android.activity;

import android.view.View;
import android.widget.ListView;

import com.drarerix.android.AppTest;
import com.drarerix.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTest {

	@Test
	public void messagesAreListedAndOneOpensItsDetail() {
		MainActivity main = login();
		click(main, R.id.tvMsg);
		MessageListActivity messages = open(MessageListActivity.class, shadowOf(main).getNextStartedActivity());
		ListView list = (ListView) messages.findViewById(R.id.msgListView);
		waitFor(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("端午节排班通知", text(row, R.id.message_center_item_title));
		assertEquals("2025-05-28 14:30:00", text(row, R.id.message_center_item_time));

		list.performItemClick(row, 2, 2);
		MessageDetailActivity detail = open(MessageDetailActivity.class, shadowOf(messages).getNextStartedActivity());
		// The detail fills in after it opens, so the test waits for a non-empty title before
		// comparing.
		waitFor(() -> !text(detail, R.id.tvMsgTitle).isEmpty());
		assertEquals("端午节排班通知", text(detail, R.id.tvMsgTitle));
		assertEquals("2025-05-28 14:30:00", text(detail, R.id.tvMsgTime));
		assertEquals("端午节期间订单较多，请合理安排时间，按时到达服务地点。", text(detail, R.id.tvMsgContent));
	}
}
