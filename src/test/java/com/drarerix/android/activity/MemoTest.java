/*
 * Exercises the order memo screens: one order's memo list, a memo's detail, and the add screen
 * with its photo grid. Photos come either from a camera intent whose output file the test writes
 * itself, or from a gallery content URI. The grid keeps an add tile last, so its count is one more
 * than the photos. Saving uploads the photos and then the memo, and finishes with the result code;
 * the list reloads when that code is delivered to it. Further tests cover a refused upload, picked
 * items that are not picture files, and vital-sign fields forced to their low end.
 */
package com.drarerix.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.drarerix.android.AppTest;
import com.drarerix.android.R;
import com.drarerix.android.uitils.IContents;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemoTest extends AppTest {
	/**
	 * Order used by every test here; the add screen receives it, with the patient's name, as
	 * extras.
	 */
	private static final String ORDER = "2025061001";

	/**
	 * Logs in, opens the order's detail, waits for the patient name so the data has arrived, then
	 * taps the remarks row to reach the memo list.
	 */
	private OrderMemoActivity memoList() {
		login();
		OrderDetailActivity detail = openOrder(OrderDetailActivity.class, ORDER);
		waitFor(() -> text(detail, R.id.message_service_name).contains("吴玉珍"));
		click(detail, R.id.layoutOrderRemarks);
		return open(OrderMemoActivity.class, shadowOf(detail).getNextStartedActivity());
	}

	/**
	 * Builds the add screen straight from an intent, skipping login and the list, for tests that
	 * need only the form.
	 */
	private static OrderMemoAddActivity addScreen() {
		return Robolectric.buildActivity(OrderMemoAddActivity.class,
				new Intent().putExtra("orderID", ORDER).putExtra("name", "吴玉珍")).setup().get();
	}

	/** Taps the grid's add tile, picks camera (0) or gallery (1) and returns the intent sent for the picture. */
	private static Intent addPicture(OrderMemoAddActivity add, int source) {
		GridView grid = (GridView) add.findViewById(R.id.gv_addimg);
		// The last cell is the add tile, so clicking count - 1 always hits it, however many photos
		// are already shown.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		// The picture request is started for a result, so it is read from the for-result queue,
		// and receiveResult later needs that same intent.
		return shadowOf(add).getNextStartedActivityForResult().intent;
	}

	/** A document provider: its rows carry a display name and no file path. */
	public static class Documents extends Gallery {
		/**
		 * Every query returns one row with only a display name column, so the picked item offers
		 * no file path.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
			c.addRow(new Object[] { "IMG_0001.jpg" });
			return c;
		}
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter instead of a child of the list, so a row can be
		// read whether or not it has been laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static void jpeg(String path) throws IOException {
		// Parent folders are created first, because the camera output path may point into a folder
		// that does not exist yet.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			// A real JPEG, 120 by 90 pixels at quality 90, is written so the app reads a valid
			// picture; the tests that call this run in native graphics mode, where compress writes
			// real image data.
			Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void memoListShowsTheOrdersMemosAndOpensOne() {
		OrderMemoActivity memos = memoList();
		ListView list = (ListView) memos.findViewById(R.id.orderRemarksList);
		// The memos load after the screen opens; the order has two before anything is added.
		waitFor(() -> list.getAdapter().getCount() == 2);
		View row = row(list, 1);
		assertEquals("张丽", text(row, R.id.txt_name));
		assertEquals("2025-06-10 10:40:00", text(row, R.id.txt_date));

		// Row 1 is the second memo; its detail must show the stored vital signs and the not-out
		// radio checked.
		list.performItemClick(row, 1, 1);
		OrderMemoDetailActivity detail = open(OrderMemoDetailActivity.class, shadowOf(memos).getNextStartedActivity());
		assertEquals(ORDER, text(detail, R.id.add_memo_dtl_orderno));
		assertEquals("130/85", text(detail, R.id.add_memo_dtl_bloodPressure));
		assertEquals("36.6", text(detail, R.id.add_memo_dtl_bodyTemperature));
		assertEquals("伤口换药，愈合良好", text(detail, R.id.add_memo_dtl_memo));
		assertTrue(((android.widget.RadioButton) detail.findViewById(R.id.add_memo_dtl_isout_no)).isChecked());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void addMemoUploadsPhotosThenTheMemoAndTheListShowsIt() throws IOException {
		// External storage is marked mounted before the camera is chosen, since the camera output
		// file is placed in storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		OrderMemoActivity memos = memoList();
		ListView list = (ListView) memos.findViewById(R.id.orderRemarksList);
		waitFor(() -> list.getAdapter().getCount() == 2);
		click(memos, R.id.btn_AddMemo);
		Intent addIntent = shadowOf(memos).getNextStartedActivity();
		OrderMemoAddActivity add = open(OrderMemoAddActivity.class, addIntent);
		assertEquals(ORDER, text(add, R.id.add_memo_orderno));
		assertEquals("吴玉珍", text(add, R.id.add_memo_name));
		type(add, R.id.add_memo_pulse, "72");
		type(add, R.id.add_memo_memo, "复查血糖");
		type(add, R.id.add_memo_number, "3");
		click(add, R.id.add_memo_isout_yes);
		type(add, R.id.add_memo_outsideMatters, "北京路药房取药");

		GridView grid = (GridView) add.findViewById(R.id.gv_addimg);
		// camera: the test is the camera app and writes the picture where it was asked to
		grid.performItemClick(null, grid.getCount() - 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The add screen picks the output URI; the test acts as the camera app by writing a JPEG
		// to that path and returning RESULT_OK with no data.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(out.getPath());
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		// One photo plus the add tile gives a count of two.
		assertEquals(2, grid.getCount());

		// gallery: the picked picture comes back as a content URI
		String picked = new File(add.getCacheDir(), "picked.jpg").getPath();
		jpeg(picked);
		grid.performItemClick(null, grid.getCount() - 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The picked file's path is appended to the gallery authority, so the URI names the JPEG
		// just written.
		shadowOf(add).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery" + picked)));
		// Two photos plus the add tile gives three.
		assertEquals(3, grid.getCount());

		// a long press shows the delete marks; one removes the camera picture
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		// The cell is built again after the long press, so it shows the delete mark that the press
		// turned on.
		View camCell = grid.getAdapter().getView(1, null, grid);
		assertEquals(View.VISIBLE, camCell.findViewById(R.id.imgdel).getVisibility());
		camCell.findViewById(R.id.imgdel).performClick();
		// The gallery photo and the add tile remain.
		assertEquals(2, grid.getCount());

		click(add, R.id.btn_Add);
		// Finishing waits for the photo uploads and then the memo's reply.
		waitFor(add::isFinishing);
		assertEquals(IContents.RESULTCODE, shadowOf(add).getResultCode());
		JsonArray stored = server.memos(ORDER);
		// The new memo is read back from the backend's stored list at index 1.
		assertEquals(2, stored.size());
		JsonObject memo = stored.get(1).getAsJsonObject();
		assertEquals("72", memo.get("pulse").getAsString());
		assertEquals("3", memo.get("number").getAsString());
		assertEquals(new JsonPrimitive("北京路药房取药"), memo.get("outsideMatters"));
		// The img value uses commas as separators; with a single photo left, removing them leaves
		// one id that the backend must have stored.
		String img = memo.get("img").getAsString().replace(",", "");
		assertNotNull(server.image(img));

		// The add screen's result code is handed to the list as the return from that screen would
		// be, and the list reloads to three rows.
		shadowOf(memos).receiveResult(addIntent, IContents.RESULTCODE, null);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("吴玉珍", text(row(list, 2), R.id.txt_name));
		list.performItemClick(row(list, 2), 2, 2);
		OrderMemoDetailActivity detail = open(OrderMemoDetailActivity.class, shadowOf(memos).getNextStartedActivity());
		assertEquals("3", text(detail, R.id.add_memo_dtl_number));
		assertEquals("北京路药房取药", text(detail, R.id.add_memo_dtl_outsideMatters));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cameraPhotosKeepTheirFilesAndARefusedUploadFreesTheScreen() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		OrderMemoAddActivity add = addScreen();
		// Two camera shots are taken so their output URIs can be compared.
		Uri[] out = new Uri[2];
		for (int i = 0; i < out.length; i++) {
			Intent camera = addPicture(add, 0);
			out[i] = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			jpeg(out[i].getPath());
			shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		}
		// Distinct URIs mean the second shot does not write over the first file.
		assertNotEquals(out[0], out[1]);

		// The backend answers with a nonzero execResult; the screen must hide its loading dialog
		// and stay open.
		server.failWith("{\"header\":{\"execResult\":1}}");
		click(add, R.id.btn_Add);
		// The dialog is captured right after the click, while it is the latest one shown.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertFalse(add.isFinishing());
	}

	@Test
	public void pickedItemsWithoutAPictureFileAreRefused() {
		// Registers the Documents provider under the authority the second URI uses.
		Robolectric.setupContentProvider(Documents.class, "documents");
		OrderMemoAddActivity add = addScreen();
		GridView grid = (GridView) add.findViewById(R.id.gv_addimg);
		// Two refusals: a gallery item that is a PDF, and a document URI whose provider gives no
		// file path.
		for (String picked : new String[] { "content://gallery/sdcard/Download/report.pdf",
				"content://documents/document/image:1" }) {
			shadowOf(add).receiveResult(addPicture(add, 1), Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
			assertEquals("选择图片文件不正确", ShadowToast.getTextOfLatestToast());
			// Only the add tile remains after each refusal.
			assertEquals(1, grid.getCount());
		}
	}

	@Test
	public void vitalSignsOutOfRangeFallToTheLowEnd() {
		OrderMemoAddActivity add = addScreen();
		EditText other = (EditText) add.findViewById(R.id.add_memo_memo);
		// Each row is field, out-of-range input and expected low end: pulse 201 becomes 40,
		// breathing 9.5 becomes 10 and temperature 42.1 becomes 35.
		Object[][] fields = { { R.id.add_memo_signs, "161", "40" }, { R.id.add_memo_bloodPressure, "39", "40" },
				{ R.id.add_memo_pulse, "201", "40" }, { R.id.add_memo_breathing, "9.5", "10" },
				{ R.id.add_memo_bodyTemperature, "42.1", "35" }, { R.id.add_memo_bloodOxygenSaturation, "69", "70" } };
		for (Object[] f : fields) {
			EditText field = (EditText) add.findViewById((Integer) f[0]);
			String low = (String) f[2];
			// out of range: the low end and the range toast
			ShadowToast.reset();
			// The range check runs when focus leaves the field, which the local type helper causes
			// by focusing another field.
			type(field, (String) f[1], other);
			assertEquals(low, field.getText().toString());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("输入超出范围，请输入" + low + "-"));
			// empty: the low end, no toast
			ShadowToast.reset();
			type(field, "", other);
			assertEquals(low, field.getText().toString());
			assertEquals(0, ShadowToast.shownToastCount());
		}
		// the range ends are kept
		EditText temperature = (EditText) add.findViewById(R.id.add_memo_bodyTemperature);
		// 42 is the temperature's upper end and is kept, while 42.1 above was replaced.
		type(temperature, "42", other);
		assertEquals("42", temperature.getText().toString());
	}

	/**
	 * Focus goes to the field first, so moving it to next is a real loss of focus that triggers
	 * the field's check.
	 */
	private static void type(EditText field, String value, View next) {
		field.requestFocus();
		field.setText(value);
		next.requestFocus();
	}
}
