/*
 * Collects the second registration step: hospital and department, nursing specialty, and up to
 * four certificate rows, each a name field with a photo slot. Tapping a slot opens a
 * camera-or-gallery choice, and selectFlag records which slot was tapped. onActivityResult then
 * compresses the chosen picture into the Photo directory and stores its path and file name in
 * UserInfoActivity's static fields for that slot. The next button checks that every slot holding a
 * photo has a name and that the department is filled in, then writes userData and asks the step
 * listener for page 2. The static handler refills the fields through setData, which reads static
 * views, so onCreateView must have run before any message is sent.
 */
package com.drarerix.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarerix.android.R;
import com.drarerix.android.activity.UserInfoActivity;
import com.drarerix.android.adapter.LoadImage;
import com.drarerix.android.inter.IRegisterStepChange;
import com.drarerix.android.model.MemberImg;
import com.drarerix.android.phonepic.Bimp;
import com.drarerix.android.uitils.BitmapHelp;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.PictureUtil;
import com.drarerix.android.uitils.SharedPreferencesUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.drarerix.android.uitils.Utility;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册第二步 
 */
public class UserinfoFragmentSecond extends Fragment implements OnClickListener{
	/* 请求拍照 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	/** 请求相册 */
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/** 返回已选择照片的路径 */
	public static final String KEY_PHOTO_PATH = "photo_path";

	/**
	 * Log tag used by doPhoto when it logs the resolved image path.
	 */
	private static final String TAG = "SelectPicActivity";

	// 拍照
	private Uri photoUri;
	// 第二阶段
	private static ImageView mImgVerfi;
	/**
	 * Delete badge for slot 1. A long press on mImgVerfi shows it, and tapping it clears that
	 * slot's photo.
	 */
	private static ImageView mImgVerfiDel;
	private static ImageView mImgVerfi1;
	private ImageView mImgVerfi1Del;
	private static ImageView mImgVerfi2;
	private ImageView mImgVerfi2Del;
	private static ImageView mImgVerfi3;
	private ImageView mImgVerfi3Del;
	private String[] strPhotoType;
	private Dialog mDialog;
	private String strDes = "";
	/**
	 * Directory on external storage that holds both camera captures and compressed copies. It is
	 * computed once per fragment instance.
	 */
	String fileDirName = Environment.getExternalStorageDirectory().toString()
			+ "/Drarerix" + "/Photo";
	/**
	 * Fixed when the fragment is constructed, so every camera capture in this instance writes to
	 * the same file, and onActivityResult reads it back under the same name.
	 */
	String fileName = System.currentTimeMillis() + ".jpg";
	/**
	 * Holds the placeholder bitmap at first. Each picture result replaces it with a new LoadImage
	 * that carries the 80x80 thumbnail and the path of the compressed copy.
	 */
	public LoadImage loadImage;
	/**
	 * The value is read in onActivityResult after the picker returns, so each slot's tap handler
	 * sets it before calling showDialog.
	 */
	private int selectFlag = 0;// 0为图片1 1为图片2 2为图片3 3为图片4

	/**
	 * Static so that the static setData can load remote certificate images with it. onCreateView
	 * configures it, so setData relies on a view having been created first.
	 */
	public static BitmapUtils bitmapUtils;
	/**
	 * Any message, whatever its what, triggers setData. Because the handler is created during
	 * class initialization, it binds to the Looper of the thread that first loads this class.
	 */
	public static Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setData();
		}
	};// 刷新已有资料

	/**
	 * Slot indices 0 to 3 kept in selectFlag. FLAG_VER and FLAG_VER2 are also passed to nextPage
	 * as page numbers.
	 */
	private final int FLAG_VER = 0;
	private final int FLAG_VER1 = 1;
	private final int FLAG_VER2 = 2;
	private final int FLAG_VER3 = 3;
	private TextView nextTv;
	/**
	 * Static so that setData can fill them. They always point at the views of the most recently
	 * created layout.
	 */
	private static EditText edtDepart, edtSpecialty;
	private static EditText edtVerfi1, edtVerfi2, edtVerfi3, edtVerfi4;
	/**
	 * Rows 2 to 4 stay hidden until the add control is tapped or setData finds an existing
	 * certificate for that row.
	 */
	private static LinearLayout lyVerfi2, lyVerfi3, lyVerfi4;
	/**
	 * Count of visible certificate rows, from 1 to 4. It is static and set back to 1 whenever the
	 * view is created, when only row 1 shows.
	 */
	private static int verCont = 1;
	private TextView txtAddVerfi;
	private IRegisterStepChange mIRegisterStepChange;
	/**
	 * Item order matters: showDialog maps index 0 to takePhoto and index 1 to pickPhoto.
	 */
	private CharSequence[] selectType = new CharSequence[] { "拍照", "相册" };
	private DialogUtils dialogUtils;
	private TextView txtBase,txtSpecial,txtDiaoCha;
	private SharedPreferencesUtils preferencesUtils;

	/**
	 * Gives the shared bitmapUtils the upload icon as both its loading and failure image, and
	 * RGB_565 to use two bytes per pixel, then inflates the layout and wires it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		bitmapUtils = BitmapHelp.getBitmapUtils(getActivity()
				.getApplicationContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_uploadphoto_hl);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.icon_uploadphoto_hl);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		
		View view = inflater.inflate(R.layout.userinfo_2, container, false);
		initContentVeiw(view);
		return view;
	}
	/**
	 * The tab and next handlers call this listener directly, so it must be set before the user can
	 * tap anything.
	 */
	public void setRegisterStepListener(IRegisterStepChange listener) {
		mIRegisterStepChange = listener;
	}

	/**
	 * Looks up every view, wires the base and survey tabs, the add-row control and the next
	 * button, then gives each of the four photo slots a tap, a long-press and a delete handler.
	 */
	private void initContentVeiw(View view) {
		txtBase = (TextView) view.findViewById(R.id.txt_base);
		txtSpecial =  (TextView) view.findViewById(R.id.txt_specail);
		txtDiaoCha = (TextView) view.findViewById(R.id.txt_diaocha);
		txtBase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIRegisterStepChange.nextPage(FLAG_VER);
				
			}
		});
		txtDiaoCha.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIRegisterStepChange.nextPage(FLAG_VER2);
				
			}
		});
		edtDepart = (EditText) view.findViewById(R.id.userinfo_2_departments);
		edtSpecialty = (EditText) view
				.findViewById(R.id.userinfo_3_nursingSpecialty);// 护理专长
		edtVerfi1 = (EditText) view.findViewById(R.id.userinfo_edit_vefication);
		edtVerfi2 = (EditText) view
				.findViewById(R.id.userinfo_edit_vefication_1);
		edtVerfi3 = (EditText) view
				.findViewById(R.id.userinfo_edit_vefication_2);
		edtVerfi4 = (EditText) view
				.findViewById(R.id.userinfo_edit_vefication_3);
		nextTv = (TextView) view.findViewById(R.id.tv_next);
		lyVerfi2 = (LinearLayout) view.findViewById(R.id.ly_verfi2);
		lyVerfi3 = (LinearLayout) view.findViewById(R.id.ly_verfi3);
		lyVerfi4 = (LinearLayout) view.findViewById(R.id.ly_verfi4);

		txtAddVerfi = (TextView) view.findViewById(R.id.txt_add_verfi);
		verCont = 1;
		txtAddVerfi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Traced from a fresh view: the first tap shows row 2 (verCont 2), the second
				// shows row 3 (verCont 3), the third shows row 4 and hides the add control,
				// leaving verCont at 3.
				if (verCont == 1) {
					lyVerfi2.setVisibility(View.VISIBLE);
					verCont++;
				} else if (verCont == 2) {
					lyVerfi3.setVisibility(View.VISIBLE);
					verCont++;
				} else if (verCont == 3) {
					lyVerfi4.setVisibility(View.VISIBLE);
					txtAddVerfi.setVisibility(View.GONE);
				}
			}
		});
		nextTv.setOnClickListener(this);
		// The placeholder is decoded once from the upload icon resource, and its stream is closed
		// right after decoding.
		loadImage = new LoadImage();
		InputStream is = getResources().openRawResource(
				R.drawable.icon_uploadphoto_hl);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		loadImage.setBitmap(bitmap);
		mImgVerfi = (ImageView) view.findViewById(R.id.userinfo_2_img);
		mImgVerfiDel = (ImageView) view
				.findViewById(R.id.userinfo_2_img_delete);
		// One placeholder drawable is shared by all four slots and put back by each delete
		// handler.
		final Drawable bit = new BitmapDrawable(loadImage.getBitmap());
		mImgVerfi.setImageDrawable(bit);
		mImgVerfi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the badge is showing, a tap only hides it. Otherwise the tap records slot
				// 0 and opens the source dialog.
				if (mImgVerfiDel.getVisibility() == View.VISIBLE) {
					mImgVerfiDel.setVisibility(View.GONE);
				} else {
					selectFlag = FLAG_VER;
					showDialog();// 选择图片来源

				}

			}
		});
		// Toggles the badge. Returning true consumes the long press, so the click handler does not
		// also run.
		mImgVerfi.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mImgVerfiDel.getVisibility() == View.VISIBLE) {
					mImgVerfiDel.setVisibility(View.GONE);
				} else {
					mImgVerfiDel.setVisibility(View.VISIBLE);
				}

				return true;
			}
		});
		// Clearing imgUrlVerfi makes the next button skip the name check for this slot.
		// imgNameVerfi and the typed name are left as they are.
		mImgVerfiDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mImgVerfiDel.setVisibility(View.GONE);
				UserInfoActivity.imgUrlVerfi = "";
				mImgVerfi.setImageDrawable(bit);
			}
		});

		// Slot 2 uses the same tap, long-press and delete pattern, with FLAG_VER1 and
		// imgUrlVerfi1.
		mImgVerfi1 = (ImageView) view.findViewById(R.id.userinfo_2_img1);
		mImgVerfi1Del = (ImageView) view
				.findViewById(R.id.userinfo_2_img1_delete);
		mImgVerfi1.setImageDrawable(bit);
		mImgVerfi1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mImgVerfi1Del.getVisibility() == View.VISIBLE) {
					mImgVerfi1Del.setVisibility(View.GONE);
				} else {
					selectFlag = FLAG_VER1;
					showDialog();
				}
			}
		});
		mImgVerfi1.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mImgVerfi1Del.getVisibility() == View.VISIBLE) {
					mImgVerfi1Del.setVisibility(View.GONE);
				} else {
					mImgVerfi1Del.setVisibility(View.VISIBLE);
				}

				return true;
			}
		});
		mImgVerfi1Del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mImgVerfi1Del.setVisibility(View.GONE);
				UserInfoActivity.imgUrlVerfi1 = "";
				mImgVerfi1.setImageDrawable(bit);
			}
		});

		// Slot 3 uses the same pattern, with FLAG_VER2 and imgUrlVerfi2.
		mImgVerfi2 = (ImageView) view.findViewById(R.id.userinfo_2_img2);
		mImgVerfi2Del = (ImageView) view
				.findViewById(R.id.userinfo_2_img2_delete);
		mImgVerfi2.setImageDrawable(bit);
		mImgVerfi2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mImgVerfi2Del.getVisibility() == View.VISIBLE) {
					mImgVerfi2Del.setVisibility(View.GONE);
				} else {
					selectFlag = FLAG_VER2;
					showDialog();
				}
			}
		});
		mImgVerfi2.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mImgVerfi2Del.getVisibility() == View.VISIBLE) {
					mImgVerfi2Del.setVisibility(View.GONE);
				} else {
					mImgVerfi2Del.setVisibility(View.VISIBLE);
				}

				return true;
			}
		});
		mImgVerfi2Del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mImgVerfi2Del.setVisibility(View.GONE);
				UserInfoActivity.imgUrlVerfi2 = "";
				mImgVerfi2.setImageDrawable(bit);
			}
		});

		// Slot 4 uses the same pattern, with FLAG_VER3 and imgUrlVerfi3.
		mImgVerfi3 = (ImageView) view.findViewById(R.id.userinfo_2_img3);
		mImgVerfi3Del = (ImageView) view
				.findViewById(R.id.userinfo_2_img3_delete);
		mImgVerfi3.setImageDrawable(bit);
		mImgVerfi3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mImgVerfi3Del.getVisibility() == View.VISIBLE) {
					mImgVerfi3Del.setVisibility(View.GONE);
				} else {
					selectFlag = FLAG_VER3;
					showDialog();
				}
			}
		});
		mImgVerfi3.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mImgVerfi3Del.getVisibility() == View.VISIBLE) {
					mImgVerfi3Del.setVisibility(View.GONE);
				} else {
					mImgVerfi3Del.setVisibility(View.VISIBLE);
				}

				return true;
			}
		});
		mImgVerfi3Del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mImgVerfi3Del.setVisibility(View.GONE);
				UserInfoActivity.imgUrlVerfi3 = "";
				mImgVerfi3.setImageDrawable(bit);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			String special = edtSpecialty.getText().toString();
			String depart = edtDepart.getText().toString();
			// The chained assignments copy each row's text into imgVerfi* before any check runs,
			// so those fields are updated even when validation stops early.
			String verfi = UserInfoActivity.imgVerfi = edtVerfi1.getText().toString();
			String verfi1 = UserInfoActivity.imgVerfi1 = edtVerfi2.getText().toString();
			String verfi2 = UserInfoActivity.imgVerfi2 = edtVerfi3.getText().toString();
			String verfi3 = UserInfoActivity.imgVerfi3 = edtVerfi4.getText().toString();
			// A name is required only for a slot that has a photo. For example, a photo in slot 2
			// with empty row-2 text shows the toast and returns, while an empty slot passes with
			// an empty name.
			if (!UserInfoActivity.imgUrlVerfi.isEmpty()) {
				if (verfi.isEmpty()) {
					Toast.makeText(getActivity(), "请输入证书名称", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					UserInfoActivity.imgVerfi = verfi;
				}
			}
			if (!UserInfoActivity.imgUrlVerfi1.isEmpty()) {
				if (verfi1.isEmpty()) {
					Toast.makeText(getActivity(), "请输入证书名称", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					UserInfoActivity.imgVerfi1 = verfi1;
				}
			}
			if (!UserInfoActivity.imgUrlVerfi2.isEmpty()) {
				if (verfi2.isEmpty()) {
					Toast.makeText(getActivity(), "请输入证书名称", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					UserInfoActivity.imgVerfi2 = verfi2;
				}
			}
			if (!UserInfoActivity.imgUrlVerfi3.isEmpty()) {
				if (verfi3.isEmpty()) {
					Toast.makeText(getActivity(), "请输入证书名称", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					UserInfoActivity.imgVerfi3 = verfi3;
				}
			}
			// The department is checked only after the certificate names, so a missing certificate
			// name is reported first.
			if (TextUtils.isEmpty(depart)) {
				ToastUtils.showToastShort("请输入医院及科室");
				return;
			}
			// The specialty may be empty. Only the department is required before moving on.
			UserInfoActivity.userData.setDeDepartment(depart);
			UserInfoActivity.userData.setExpertise(special);
			// Moves on by passing FLAG_VER2, that is page 2, to the listener.
			mIRegisterStepChange.nextPage(FLAG_VER2);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a DatePickerFragment bound to et, through the activity's platform fragment manager
	 * under the tag "datePicker".
	 */
	private void showDatePickerFragemnt(EditText et) {
		DatePickerFragment fragment = new DatePickerFragment(et);
		fragment.show(getActivity().getFragmentManager(), "datePicker");
	}

	/**
	 * The picture itself does not come back here. It arrives in onActivityResult under the request
	 * code of the chosen action.
	 */
	private void showDialog() {
		new AlertDialog.Builder(getActivity())
				.setItems(selectType, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case 0:
							takePhoto();
							break;
						case 1:
							pickPhoto();
							break;
						}

					}
				}).show();
	}

	private void pickPhoto() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);

		/* 取得相片后返回本画面 */
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		Bimp.drr.clear();
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// The camera is told, through EXTRA_OUTPUT, to write to fileDirName/fileName, and
		// onActivityResult reads that same path back after a successful capture.
		if (Utility.isExternalStorageMounted()) {
			File fileDir = new File(fileDirName);
			File file = new File(fileDir, fileName);
			// Creates the Drarerix/Photo directory on first use so the camera has somewhere to write.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			Uri imageUri = Uri.fromFile(file);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			ContentValues values = new ContentValues();

			photoUri = getActivity().getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			// Without mounted external storage there is nowhere to write the capture, so no camera
			// is started.
			Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Any result other than RESULT_OK, such as a cancel, leaves the slot and its stored paths
	 * unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// A fresh name is made for each result. The compressed copy is written under it, and
			// imgUrl* keeps the path of that copy, the file that is uploaded.
			String newImgName = Utility.getUUID() + ".jpg";
			switch (requestCode) {
			case SELECT_PIC_BY_TACK_PHOTO:
				// compImg writes a compressed copy under the new name and leaves the original
				// capture in place. The thumbnail is built from a downsampled decode of the
				// original, scaled to 80x80.
				PictureUtil.compImg(fileDirName + File.separator + fileName,
						fileDirName + File.separator + newImgName);
				Bitmap bitmap = PictureUtil.getSmallBitmap(fileDirName
						+ File.separator + fileName);
				Bitmap newBitmap = PictureUtil.zoomBitmap(bitmap, 80, 80);
				loadImage = new LoadImage();
				loadImage.setBitmap(newBitmap);
				loadImage.setImgFileName(fileDirName + File.separator
						+ newImgName);
				loadImage.setExName(".jpg");
				// The recorded size is that of the downsampled bitmap, not of the file on disk.
				loadImage.setmHeight(bitmap.getHeight());
				loadImage.setmWidth(bitmap.getWidth());
				Log.d("图片尺寸", "宽度：" + bitmap.getWidth() + " 高度："
						+ bitmap.getHeight());

				Drawable bit = new BitmapDrawable(loadImage.getBitmap());

				// selectFlag holds a single value from 0 to 3, so only one of these four blocks
				// runs.
				if (selectFlag == FLAG_VER) {
					UserInfoActivity.imgUrlVerfi = loadImage.getImgFileName();
					mImgVerfi.setImageDrawable(bit);
					UserInfoActivity.imgNameVerfi = newImgName;
				}

				if (FLAG_VER1 == selectFlag) {
					UserInfoActivity.imgUrlVerfi1 = loadImage.getImgFileName();
					mImgVerfi1.setImageDrawable(bit);
					UserInfoActivity.imgNameVerfi1 = newImgName;
				}
				if (FLAG_VER2 == selectFlag) {
					UserInfoActivity.imgUrlVerfi2 = loadImage.getImgFileName();
					mImgVerfi2.setImageDrawable(bit);
					UserInfoActivity.imgNameVerfi2 = newImgName;
				}
				if (FLAG_VER3 == selectFlag) {
					UserInfoActivity.imgUrlVerfi3 = loadImage.getImgFileName();
					mImgVerfi3.setImageDrawable(bit);
					UserInfoActivity.imgNameVerfi3 = newImgName;
				}
				break;

			case SELECT_PIC_BY_PICK_PHOTO:
				// Sets picPath from the returned Uri, or leaves it null.
				doPhoto(requestCode, data);
				// doPhoto leaves picPath null when the pick gives no accepted picture.
				if (picPath == null) {
					break;
				}
				// The compressed copy goes into the app's Photo directory, and the picked source
				// file is left where it is.
				PictureUtil.compImg(picPath, fileDirName + File.separator
						+ newImgName);
				Bitmap bitmap1 = PictureUtil.getSmallBitmap(picPath);
				Bitmap newBitmap1 = PictureUtil.zoomBitmap(bitmap1, 80, 80);
				loadImage = new LoadImage();
				loadImage.setBitmap(newBitmap1);
				loadImage.setImgFileName(fileDirName + File.separator + newImgName);
				loadImage.setExName(".jpg");
				loadImage.setmHeight(bitmap1.getHeight());
				loadImage.setmWidth(bitmap1.getWidth());
				Log.d("图片尺寸", "宽度：" + bitmap1.getWidth() + " 高度："
						+ bitmap1.getHeight());
				Drawable bit1 = new BitmapDrawable(loadImage.getBitmap());
				if (selectFlag == FLAG_VER) {
					UserInfoActivity.imgUrlVerfi = loadImage.getImgFileName();
					mImgVerfi.setImageDrawable(bit1);
					UserInfoActivity.imgNameVerfi = newImgName;
				}
				if (FLAG_VER1 == selectFlag) {
					UserInfoActivity.imgUrlVerfi1 = loadImage.getImgFileName();
					mImgVerfi1.setImageDrawable(bit1);
					UserInfoActivity.imgNameVerfi1 = newImgName;
				}
				if (FLAG_VER2 == selectFlag) {
					UserInfoActivity.imgUrlVerfi2 = loadImage.getImgFileName();
					mImgVerfi2.setImageDrawable(bit1);
					UserInfoActivity.imgNameVerfi2 = newImgName;
				}
				if (FLAG_VER3 == selectFlag) {
					UserInfoActivity.imgUrlVerfi3 = loadImage.getImgFileName();
					mImgVerfi3.setImageDrawable(bit1);
					UserInfoActivity.imgNameVerfi3 = newImgName;
				}
				break;
			}
		}
	}
	private void prossSendImage(){
		ArrayList<LoadImage> list = new ArrayList<>();
		
	}

	/**
	 * Written by doPhoto and read by onActivityResult straight after that call.
	 */
	private String picPath; // 照片的地址

	/**
	 * 解析选中的照片
	 */
	@SuppressWarnings("deprecation")
	private void doPhoto(int requestCode, Intent data) {
		Activity mCurContext = getActivity();
		// This is the hosting activity's own launch intent. On success the picked path is put into
		// it under KEY_PHOTO_PATH and it becomes the activity's pending result.
		Intent lastIntent = mCurContext.getIntent();
		// Reset first so that a failed pick cannot reuse the previous path.
		picPath = null;
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) // 从相册取图片，有些手机有异常情况，请注意
		{
			// A missing intent or Uri shows a toast and returns with picPath null, and
			// onActivityResult then stops.
			if (data == null) {
				Toast.makeText(getActivity(), "选择图片文件出错",
						Toast.LENGTH_LONG).show();
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(getActivity(), "选择图片文件出错",
						Toast.LENGTH_LONG).show();
				return;
			}
		}

		// Resolves the content Uri to a file path through the DATA column. A null cursor, a missing
		// column or no row leaves picPath null.
		String[] pojo = { MediaStore.Images.Media.DATA };
		ContentResolver cr = mCurContext.getContentResolver();
		Cursor cursor = cr.query(photoUri, pojo, null, null, null);
		if (cursor != null) {
			int colunm_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			// getColumnIndex gives -1 when the column is absent, and moveToFirst is false when
			// there is no row. Either case leaves picPath null.
			if (colunm_index >= 0 && cursor.moveToFirst()) {
				picPath = cursor.getString(colunm_index);
			}
			cursor.close();
		}

		Log.i(TAG, "imagePath = " + picPath);
		// Only these four suffixes are accepted, so ".jpeg" and mixed case are rejected. A
		// rejected path is cleared from picPath.
		if (picPath != null
				&& (picPath.endsWith(".png") || picPath.endsWith(".PNG")
						|| picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
			lastIntent.putExtra(KEY_PHOTO_PATH, picPath);
			mCurContext.setResult(Activity.RESULT_OK, lastIntent);
		} else {
			picPath = null;
			Toast.makeText(getActivity(), "选择图片文件不正确", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Fills the step from userData. Each of the first four stored images, by index, fills one row:
	 * its name, its remote image loaded into the matching slot, and imgNameVerfi* set to the text
	 * after the last '/'. For example, "a/b/c.jpg" gives "c.jpg", and a URL without a '/' is kept
	 * whole. Entries past the fourth are ignored. imgUrlVerfi* is not set here, so the next button
	 * checks names only for photos picked in this session.
	 */
	private static void setData() {
		edtDepart.setText(UserInfoActivity.userData.getDeDepartment());
		edtSpecialty.setText(UserInfoActivity.userData.getExpertise());
		List<MemberImg> list = UserInfoActivity.userData
				.getServiceMemberImage();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					edtVerfi1.setText(list.get(0).getName());
					bitmapUtils.display(mImgVerfi, list.get(0).getImageUrl());
					UserInfoActivity.imgNameVerfi = list
							.get(0)
							.getImageUrl()
							.substring(
									list.get(0).getImageUrl()
											.lastIndexOf("/") + 1,
									list.get(0).getImageUrl().length());
				}
				if (i == 1) {
					// A stored second image reveals row 2 and sets verCont to match the rows now
					// shown.
					lyVerfi2.setVisibility(View.VISIBLE);
					verCont = 2;
					edtVerfi2.setText(list.get(1).getName());
					bitmapUtils.display(mImgVerfi1, list.get(1).getImageUrl());
					UserInfoActivity.imgNameVerfi1 = list
							.get(1)
							.getImageUrl()
							.substring(
									list.get(1).getImageUrl()
											.lastIndexOf("/") + 1,
									list.get(1).getImageUrl().length());
				}
				if (i == 2) {
					lyVerfi3.setVisibility(View.VISIBLE);
					verCont = 3;
					edtVerfi3.setText(list.get(2).getName());
					bitmapUtils.display(mImgVerfi2, list.get(2).getImageUrl());
					UserInfoActivity.imgNameVerfi2 = list
							.get(2)
							.getImageUrl()
							.substring(
									list.get(2).getImageUrl()
											.lastIndexOf("/") + 1,
									list.get(2).getImageUrl().length());
				}
				if (i == 3) {
					lyVerfi4.setVisibility(View.VISIBLE);
					verCont = 4;
					edtVerfi4.setText(list.get(3).getName());
					bitmapUtils.display(mImgVerfi3, list.get(3).getImageUrl());
					UserInfoActivity.imgNameVerfi3 = list
							.get(3)
							.getImageUrl()
							.substring(
									list.get(3).getImageUrl()
											.lastIndexOf("/") + 1,
									list.get(3).getImageUrl().length());
				}
			}
		}

	}
}
