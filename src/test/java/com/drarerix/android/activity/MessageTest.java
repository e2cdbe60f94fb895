package com.drarerix.android.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarerix.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends MemberTest {

	@Test
	public void messagesAreListedAndOneOpensItsDetail() {
		MainActivity main = login();
		main.findViewById(R.id.tvMsg).performClick();
		MessageListActivity messages = open(MessageListActivity.class, shadowOf(main).getNextStartedActivity());
		ListView list = (ListView) messages.findViewById(R.id.msgListView);
		waitFor(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("端午节排班通知", text(row, R.id.message_center_item_title));
		assertEquals("2025-05-28 14:30:00", text(row, R.id.message_center_item_time));

		list.performItemClick(row, 2, 2);
		MessageDetailActivity detail = open(MessageDetailActivity.class, shadowOf(messages).getNextStartedActivity());
		View page = detail.getWindow().getDecorView();
		waitFor(() -> !text(page, R.id.tvMsgTitle).isEmpty());
		assertEquals("端午节排班通知", text(page, R.id.tvMsgTitle));
		assertEquals("2025-05-28 14:30:00", text(page, R.id.tvMsgTime));
		assertEquals("端午节期间订单较多，请合理安排时间，按时到达服务地点。", text(page, R.id.tvMsgContent));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
