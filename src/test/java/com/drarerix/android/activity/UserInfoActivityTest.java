package com.drarerix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarerix.android.AppTest;
import com.drarerix.android.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile: from home after logging in, against the backend stand-in. */
public class UserInfoActivityTest extends AppTest {

	private MainActivity main;

	/** Start as the user does: Welcome with no saved login (fills the catalogue), log in, home, My profile. */
	private UserInfoActivity openProfile() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoginActivity login = open(LoginActivity.class, startUp());
		waitForCatalogues();
		main = open(MainActivity.class, logIn(login, PHONE, PASSWORD));
		return fromHome();
	}

	private UserInfoActivity fromHome() {
		UserInfoActivity ui = open(UserInfoActivity.class, tile(main, 2));
		waitFor(() -> text(ui, R.id.userinfo_1_name).length() > 0);
		return ui;
	}

	private static View page(Activity a, int fragment) {
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(fragment).getView();
	}

	/** Clicks the view on the page and runs what the click posts. */
	private static void tap(View page, int id) {
		page.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps "next" and checks that the following page is the one shown. */
	private static View next(Activity a, View page, int nextFragment) {
		tap(page, R.id.tv_next);
		View next = page(a, nextFragment);
		assertTrue(next.isShown());
		assertFalse(page.isShown());
		return next;
	}

	/** The texts (or, for check boxes, the checks) of one view in every row of a list. */
	private static String column(ListView list, int id) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list).findViewById(id);
			out.add(v instanceof CheckBox ? ((CheckBox) v).isChecked() : ((TextView) v).getText());
		}
		return out.toString();
	}

	private static void pick(ListView list, int... positions) {
		for (int i : positions) {
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		}
	}

	/** Opens the area dialog; its spinners settle on the first province and city (广州市). */
	private static AlertDialog areaDialog(View page) {
		tap(page, R.id.chosose_servarea_tv);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[荔湾区, 越秀区, 海珠区, 天河区]",
				column((ListView) dialog.findViewById(R.id.county_listview), R.id.tv_name));
		return dialog;
	}

	/** Whether the image view shows the stand-in's stored image of that name (loaded through BitmapUtils). */
	private boolean shows(View view, String name) {
		Drawable d = ((ImageView) view).getDrawable();
		return d instanceof BitmapDrawable && name != null && Arrays.equals(server.image(name),
				shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromBytes());
	}

	private static File photo(File file, int width) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Taps an image slot, chooses camera (0) or gallery (1) and answers the started intent with a new photo. */
	private static void choosePhoto(Activity a, View slot, int source, int width) throws Exception {
		slot.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		Intent result = null;
		if (source == 0) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
			photo(new File(((Uri) started.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width);
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
			File f = photo(new File(a.getCacheDir(), "gallery" + width + ".png"), width);
			result = new Intent().setData(Uri.parse("content://gallery" + f.getAbsolutePath()));
		}
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps an image slot, chooses the gallery and answers with the result (null: no data). */
	private static void galleryAnswers(Activity a, View slot, Intent result) {
		slot.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void profileIsLoadedEditedUploadedAndSaved() throws Exception {
		UserInfoActivity ui = openProfile();
		View p1 = page(ui, R.id.userinfo_fragment_1);
		assertEquals("张丽", text(ui, R.id.userinfo_1_name));
		assertEquals("440106198506120028", text(ui, R.id.userinfo_1_IDcard));
		assertEquals("zhangli@example.com", text(ui, R.id.edt_email));
		assertEquals("大专", ((Spinner) p1.findViewById(R.id.register_2_spinner_education)).getSelectedItem());
		assertTrue(((RadioButton) p1.findViewById(R.id.userinfo_1_radioFemale)).isChecked());
		ImageView head = (ImageView) p1.findViewById(R.id.img_Imgs);
		View card1 = p1.findViewById(R.id.userinfo_1_img_id1), card2 = p1.findViewById(R.id.userinfo_1_img_id2);
		waitFor(() -> shows(head, "avatar_1001.png") && shows(card1, "idcard_front_1001.png")
				&& shows(card2, "idcard_back_1001.png"));

		// page 1: a new head photo from the camera, another bank
		choosePhoto(ui, head, 0, 120);
		assertEquals(80, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
		type(ui, R.id.register_2_bankname, "中国银行");
		View p2 = next(ui, p1, R.id.userinfo_fragment_2);

		// page 2: the member's department and certificate; a second certificate from the gallery
		assertEquals("内科", text(ui, R.id.userinfo_2_departments));
		assertEquals("护士执业证书", text(ui, R.id.userinfo_edit_vefication));
		waitFor(() -> shows(p2.findViewById(R.id.userinfo_2_img), "cert_1001.png"));
		tap(p2, R.id.txt_add_verfi);
		assertTrue(p2.findViewById(R.id.ly_verfi2).isShown());
		choosePhoto(ui, p2.findViewById(R.id.userinfo_2_img1), 1, 90);
		type(ui, R.id.userinfo_edit_vefication_1, "健康证");
		type(ui, R.id.userinfo_3_nursingSpecialty, "失能老人照护");
		View p3 = next(ui, p2, R.id.userinfo_fragment_3);

		// page 3: the saved areas, services and experience; two other counties, one service less
		ListView areas = (ListView) p3.findViewById(R.id.area_listview);
		assertEquals("[广州市天河区, 广州市越秀区]", column(areas, R.id.txt_name));
		assertEquals("五年医院陪护经验", text(ui, R.id.userinfo_3_experience));
		ListView services = (ListView) p3.findViewById(R.id.pro_listview);
		assertEquals("[true, true, true, false, false]", column(services, R.id.cb_select));
		AlertDialog dialog = areaDialog(p3);
		pick((ListView) dialog.findViewById(R.id.county_listview), 0, 2);
		dialog.findViewById(R.id.btn_sure).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("[广州市荔湾区, 广州市海珠区]", column(areas, R.id.txt_name));
		pick(services, 1);
		type(ui, R.id.userinfo_3_experience, "八年陪护经验");
		tap(p3, R.id.tv_next);
		waitFor(ui::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		// opening the profile again shows the saved values and photos
		JsonObject m = server.member(PHONE);
		UserInfoActivity again = fromHome();
		View newHead = again.findViewById(R.id.img_Imgs);
		assertEquals("中国银行", text(again, R.id.register_2_bankname));
		assertTrue(((RadioButton) again.findViewById(R.id.userinfo_1_radioFemale)).isChecked());
		assertEquals("失能老人照护", text(again, R.id.userinfo_3_nursingSpecialty));
		assertEquals("护士执业证书", text(again, R.id.userinfo_edit_vefication));
		assertEquals("健康证", text(again, R.id.userinfo_edit_vefication_1));
		assertEquals("八年陪护经验", text(again, R.id.userinfo_3_experience));
		p3 = page(again, R.id.userinfo_fragment_3);
		assertEquals("[广州市荔湾区, 广州市海珠区]", column((ListView) p3.findViewById(R.id.area_listview), R.id.txt_name));
		assertEquals("[true, false, true, false, false]", column((ListView) p3.findViewById(R.id.pro_listview), R.id.cb_select));
		String cert = m.getAsJsonArray("serviceMemberImage").get(1).getAsJsonObject().get("imageUrl").getAsString();
		View certView = page(again, R.id.userinfo_fragment_2).findViewById(R.id.userinfo_2_img1);
		waitFor(() -> shows(newHead, m.get("img").getAsString()) && shows(certView, cert));
	}

	@Test
	public void pagesOneAndTwoCheckTheirFields() throws Exception {
		UserInfoActivity ui = openProfile();
		View p1 = page(ui, R.id.userinfo_fragment_1), p2 = page(ui, R.id.userinfo_fragment_2);
		Object[][] bad = { { R.id.userinfo_1_name, "", ui.getString(R.string.chk_name_not_null) },
				{ R.id.userinfo_1_birthday, "", ui.getString(R.string.chk_user_birthday_not_null) },
				{ R.id.userinfo_1_IDcard, "44010619850612002", ui.getString(R.string.chk_user_idcard_format_error) },
				{ R.id.edt_email, "", "请输入邮箱地址" }, { R.id.edt_email, "zhangli@", "邮箱地址不正确" },
				{ R.id.edt_refer_phone, "1380000", "推荐人手机号不正确" } };
		for (Object[] b : bad) {
			EditText field = (EditText) ui.findViewById((Integer) b[0]);
			String good = field.getText().toString();
			field.setText((String) b[1]);
			tap(p1, R.id.tv_next);
			assertEquals(b[2], ShadowToast.getTextOfLatestToast());
			assertFalse(p2.isShown());
			field.setText(good);
		}
		next(ui, p1, R.id.userinfo_fragment_2);

		// page 2: rows 2 to 4 one at a time; a slot with an image needs a name; the department is required
		for (int row : new int[] { R.id.ly_verfi2, R.id.ly_verfi3, R.id.ly_verfi4 }) {
			assertFalse(p2.findViewById(row).isShown());
			tap(p2, R.id.txt_add_verfi);
			assertTrue(p2.findViewById(row).isShown());
		}
		assertFalse(p2.findViewById(R.id.txt_add_verfi).isShown());
		choosePhoto(ui, p2.findViewById(R.id.userinfo_2_img3), 0, 70);
		tap(p2, R.id.tv_next);
		assertEquals("请输入证书名称", ShadowToast.getTextOfLatestToast());
		type(ui, R.id.userinfo_edit_vefication_3, "养老护理员证");
		type(ui, R.id.userinfo_2_departments, "");
		tap(p2, R.id.tv_next);
		assertEquals("请输入医院及科室", ShadowToast.getTextOfLatestToast());
		type(ui, R.id.userinfo_2_departments, "老年科");
		next(ui, p2, R.id.userinfo_fragment_3);
	}

	@Test
	public void serviceAreasAndServicesAreRequiredAndLimited() {
		UserInfoActivity ui = openProfile();
		View p3 = page(ui, R.id.userinfo_fragment_3);
		ListView areas = (ListView) p3.findViewById(R.id.area_listview);
		while (areas.getAdapter().getCount() > 0) {
			areas.getAdapter().getView(0, null, areas).findViewById(R.id.area_delete).performClick();
		}
		tap(p3, R.id.tv_next);
		assertEquals("请选择可服务区域", ShadowToast.getTextOfLatestToast());

		AlertDialog dialog = areaDialog(p3);
		ListView counties = (ListView) dialog.findViewById(R.id.county_listview);
		dialog.findViewById(R.id.btn_sure).performClick();
		assertEquals("请选择可提供服务的区域", ShadowToast.getTextOfLatestToast());
		pick(counties, 0, 1, 2, 3);
		dialog.findViewById(R.id.btn_sure).performClick();
		assertEquals("最多只能选择3个服务区域", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		pick(counties, 3);
		dialog.findViewById(R.id.btn_sure).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(3, areas.getAdapter().getCount());

		pick((ListView) p3.findViewById(R.id.pro_listview), 0, 1, 2);
		tap(p3, R.id.tv_next);
		assertEquals("请选择可提供服务", ShadowToast.getTextOfLatestToast());
		assertFalse(ui.isFinishing());
	}

	@Test
	public void aGalleryPickWithoutAPictureChangesNoSlot() throws Exception {
		UserInfoActivity ui = openProfile();
		View p1 = page(ui, R.id.userinfo_fragment_1);
		ImageView head = (ImageView) p1.findViewById(R.id.img_Imgs);
		waitFor(() -> shows(head, "avatar_1001.png"));
		galleryAnswers(ui, head, null);
		assertEquals("选择图片文件出错", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(head, "avatar_1001.png"));
		choosePhoto(ui, head, 1, 90);
		Drawable chosen = head.getDrawable();
		galleryAnswers(ui, head, new Intent());
		assertEquals("选择图片文件出错", ShadowToast.getTextOfLatestToast());
		galleryAnswers(ui, head, new Intent().setData(Uri.parse("content://gallery/notes.txt")));
		assertEquals("选择图片文件不正确", ShadowToast.getTextOfLatestToast());
		assertSame(chosen, head.getDrawable());

		View cert = page(ui, R.id.userinfo_fragment_2).findViewById(R.id.userinfo_2_img);
		waitFor(() -> shows(cert, "cert_1001.png"));
		galleryAnswers(ui, cert, null);
		assertTrue(shows(cert, "cert_1001.png"));
	}
}
