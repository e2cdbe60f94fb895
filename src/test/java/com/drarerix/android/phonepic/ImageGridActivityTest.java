package com.drarerix.android.phonepic;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.IContents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

	@Test
	public void picksUpTo100ImagesAndReturnsThem() {
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		for (int i = 0; i < 102; i++) {
			ImageItem item = new ImageItem();
			item.imagePath = "/sdcard/DCIM/p" + i + ".jpg";
			items.add(item);
		}
		Intent intent = new Intent().putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, items);
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
		GridView view = (GridView) grid.findViewById(R.id.gridview);
		Button finish = (Button) grid.findViewById(R.id.btn_finish);
		assertEquals(102, view.getAdapter().getCount());

		tap(view, 0);
		tap(view, 1);
		assertEquals("已选择(2)", finish.getText().toString());
		tap(view, 0);
		assertEquals("已选择(1)", finish.getText().toString());
		for (int i = 2; i <= 100; i++) {
			tap(view, i);
		}
		assertEquals("已选择(100)", finish.getText().toString());
		tap(view, 101);
		assertEquals("最多选择100张图片!", ShadowToast.getTextOfLatestToast());
		assertEquals("已选择(100)", finish.getText().toString());

		finish.performClick();
		String[] chosen = new String[100];
		for (int i = 0; i < 100; i++) {
			chosen[i] = "/sdcard/DCIM/p" + (i + 1) + ".jpg";
		}
		assertArrayEquals(chosen, DrareRixApp.selectImgs);
		assertEquals(IContents.RESULTCODE_FINISH_IMAGEGRID, shadowOf(grid).getResultCode());
		assertTrue(grid.isFinishing());
	}

	private static void tap(GridView view, int position) {
		view.getAdapter().getView(position, null, view).findViewById(R.id.image).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
