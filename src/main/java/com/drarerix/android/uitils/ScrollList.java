/*
 * Fixes a ListView's height to the summed height of its rows and dividers; rerun childitem
 * whenever the adapter's data changes.
 */
package com.drarerix.android.uitils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ScrollView中嵌套ListView时，按各行高度设置ListView的高度
 */
public class ScrollList {

	public static void childitem(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			// A spec of 0 means UNSPECIFIED, so each row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n-1 dividers: three 40 px rows with 2 px dividers give 120 + 4 = 124.
		if (count > 1) {
			totalHeight += listView.getDividerHeight() * (count - 1);
		}
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
