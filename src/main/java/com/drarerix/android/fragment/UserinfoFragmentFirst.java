/*
 * Loads the signed-in service member's record, shows it on the first registration page and
 * collects edits plus three pictures: the two ID card sides and the avatar. onCreateView
 * configures the image loader, builds the form and then POSTs a GetServiceMember request; the
 * success callback fills the views and replaces the shared UserInfoActivity.userData. A tap on an
 * image slot stores the slot in selectFlag and opens a camera/gallery chooser, and
 * onActivityResult reads selectFlag to decide which static path and name in UserInfoActivity
 * receive the compressed copy. The next button validates the fields, writes them into userData and
 * asks the listener for page 1. setRegisterStepListener must be called before any tab or next tap.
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
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.activity.UserInfoActivity;
import com.drarerix.android.adapter.LoadImage;
import com.drarerix.android.inter.IRegisterStepChange;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultUser;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.parameter.UserParameter;
import com.drarerix.android.phonepic.Bimp;
import com.drarerix.android.uitils.BitmapHelp;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.PictureUtil;
import com.drarerix.android.uitils.SharedPreferencesUtils;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.drarerix.android.uitils.Utility;
import com.drarerix.android.uitils.ValidateCheck;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请注册服务人员第一页
 */
public class UserinfoFragmentFirst extends Fragment implements View.OnClickListener {

	/**
	 * The most recently prepared picture: the placeholder at first, then replaced by a new
	 * instance for each returned photo.
	 */
	public LoadImage loadImage;
	/**
	 * Configured in onCreateView to show the upload placeholder while loading and on failure, and
	 * to decode as RGB_565.
	 */
	public BitmapUtils bitmapUtils;
	/**
	 * Receives page indexes; the tab labels pass 1 and 2, and the next button passes 1. It is
	 * called with no null check.
	 */
	private IRegisterStepChange mIRegisterStepChange;
	private TextView txtBase;
	private TextView txtSpecial;
	private TextView txtDiaoCha;
	private EditText edtName;
	private RadioButton rbMan;
	private RadioButton rbFeMale;
	private EditText edtBirthday;
	private EditText edtBankCard;
	private EditText edtBankName;
	private Spinner spEducation;
	private EditText edtIDCard;
	private ImageView mImgIDCard1;
	private ImageView mImgIDCard1Del;
	private ImageView mImgIDCard2;
	private ImageView mImgIDCard2Del;
	private TextView nextTv;
	private Dialog mDialog;
	private DialogUtils dialogUtils;
	private SharedPreferencesUtils preferencesUtils;

	// 头像
	private ImageView mImgImgs;
	private ImageView mImgImgsDel;

	// 个人邮箱、推荐人（姓名、手机号）
	private EditText edtEmail;
	private EditText edtReferee, edtReferPhone;
	private LinearLayout lyReferee, lyReferPhone;

	/**
	 * Both the camera output and every compressed copy are written into this directory on external
	 * storage.
	 */
	String fileDirName = Environment.getExternalStorageDirectory().toString()
			+ "/Drarerix" + "/Photo";
	/**
	 * Fixed once, from the time at construction, so every camera shot taken in this fragment
	 * instance overwrites the same file. Compressed copies get their own UUID names instead.
	 */
	String fileName = System.currentTimeMillis() + ".jpg";
	private static final String TAG = "SelectPicActivity";
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * Set by takePhoto to a new empty MediaStore row, and by doPhoto to the gallery's returned
	 * URI, which doPhoto then queries for a file path.
	 */
	private Uri photoUri;
	/**
	 * File path resolved by doPhoto. It stays null when resolution fails or the extension is not
	 * png/jpg, and onActivityResult then skips the gallery result.
	 */
	private String picPath;
	public static final String KEY_PHOTO_PATH = "photo_path";
	private String[] strPhotoType;
	private String strDes = "";

	/**
	 * 0：身份证正面，1：身份反面，2：头像
	 */
	private int selectFlag = 0;
	/**
	 * Values for selectFlag. A tap handler sets one before the chooser opens, and onActivityResult
	 * compares against them.
	 */
	private final int FLAG_ID1 = 0;
	private final int FLAG_ID2 = 1;
	private final int FLAG_IMG = 2;

	/**
	 * Stays empty while the first spinner item is selected; otherwise it holds the
	 * R.array.education entry at the selected position.
	 */
	private String strEducation = "";

	private ArrayAdapter<String> educationAdapter;
	/**
	 * Spinner items. Also searched by the fetch callback to turn the server's education text into
	 * a spinner position.
	 */
	private List<String> listEducation = new ArrayList<String>();
	/**
	 * Filled only when selfCardImage splits into exactly two parts; otherwise both stay empty.
	 */
	private String cardImg1Url = "";
	private String cardImg2Url = "";

	/**
	 * Chooser entries: index 0 starts the camera and index 1 the gallery, matching the switch in
	 * showDialog.
	 */
	private CharSequence[] selectType = new CharSequence[] { "拍照", "相册" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Configured before doGetServiceMember runs, because the success callback uses bitmapUtils
		// to show the remote ID and avatar images.
		bitmapUtils = BitmapHelp.getBitmapUtils(getActivity()
				.getApplicationContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_uploadphoto_hl);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_uploadphoto_hl);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		dialogUtils = new DialogUtils(getActivity());
		preferencesUtils = new SharedPreferencesUtils(getActivity());
		View view = inflater.inflate(R.layout.userinfo_1, container, false);
		initContentVeiw(view);
		// The fetch runs every time the view is created, and the fields are filled later, when the
		// response arrives.
		doGetServiceMember();
		return view;
	}

	private void initContentVeiw(View view) {
		txtBase = (TextView) view.findViewById(R.id.txt_base);
		txtSpecial = (TextView) view.findViewById(R.id.txt_specail);
		txtDiaoCha = (TextView) view.findViewById(R.id.txt_diaocha);
		 // The tab labels jump straight to pages 1 and 2 without the validation that the next
		 // button performs.
		 txtSpecial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 mIRegisterStepChange.nextPage(1);
			}
		});
		  txtDiaoCha.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 mIRegisterStepChange.nextPage(2);
				}
			});
		edtName = (EditText) view.findViewById(R.id.userinfo_1_name);
		rbMan = (RadioButton) view.findViewById(R.id.userinfo_1_radioMale);
		rbFeMale = (RadioButton) view.findViewById(R.id.userinfo_1_radioFemale);
		edtBirthday = (EditText) view.findViewById(R.id.userinfo_1_birthday);
		edtBankCard = (EditText) view.findViewById(R.id.register_2_bankcard);
		edtBankName = (EditText) view.findViewById(R.id.register_2_bankname);
		spEducation = (Spinner) view
				.findViewById(R.id.register_2_spinner_education);
		edtIDCard = (EditText) view.findViewById(R.id.userinfo_1_IDcard);
		mImgIDCard1 = (ImageView) view.findViewById(R.id.userinfo_1_img_id1);
		mImgIDCard1Del = (ImageView) view
				.findViewById(R.id.userinfo_1_img_id1_delete);
		mImgIDCard2 = (ImageView) view.findViewById(R.id.userinfo_1_img_id2);
		mImgIDCard2Del = (ImageView) view
				.findViewById(R.id.userinfo_1_img_id2_delete);
		mImgImgs = (ImageView) view.findViewById(R.id.img_Imgs);
		mImgImgsDel = (ImageView) view.findViewById(R.id.img_Imgs_delete);
		edtEmail = (EditText) view.findViewById(R.id.edt_email);

		edtReferee = (EditText) view.findViewById(R.id.edt_referee);
		edtReferPhone = (EditText) view.findViewById(R.id.edt_refer_phone);

		lyReferee = (LinearLayout) view.findViewById(R.id.ly_refree_name);
		lyReferPhone = (LinearLayout) view.findViewById(R.id.ly_refree_phone);

		nextTv = (TextView) view.findViewById(R.id.tv_next);

		// Identity fields come from the server and are locked. Bank card, bank name, education and
		// email stay editable.
		edtName.setEnabled(false);
		edtIDCard.setEnabled(false);
		mImgIDCard1.setEnabled(false);
		mImgIDCard2.setEnabled(false);
		rbMan.setEnabled(false);
		rbFeMale.setEnabled(false);
		edtBirthday.setEnabled(false);

		edtReferee.setEnabled(false);
		edtReferPhone.setEnabled(false);

		nextTv.setOnClickListener(this);
		edtBirthday.setOnClickListener(this);

		// 默认上传占位图
		loadImage = new LoadImage();
		// The placeholder is decoded once. Its drawable `bit` is shared by all three image slots
		// and is put back by each delete button.
		InputStream is = getResources().openRawResource(
				R.drawable.icon_uploadphoto_hl);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		loadImage.setBitmap(bitmap);
		final Drawable bit = new BitmapDrawable(loadImage.getBitmap());
		mImgIDCard1.setImageDrawable(bit);
		mImgIDCard1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the delete badge is showing, a tap only hides it; otherwise the tap records
				// the slot and opens the chooser.
				if (mImgIDCard1Del.getVisibility() == View.VISIBLE) {
					mImgIDCard1Del.setVisibility(View.GONE);
				} else {
					selectFlag = FLAG_ID1;
					showDialog();
				}
			}
		});
		// A long press toggles the delete badge and returns true to consume the event.
		mImgIDCard1.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mImgIDCard1Del.getVisibility() == View.VISIBLE) {
					mImgIDCard1Del.setVisibility(View.GONE);
				} else {
					mImgIDCard1Del.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
		// Deleting clears the front-side path in UserInfoActivity and restores the placeholder
		// drawable.
		mImgIDCard1Del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mImgIDCard1Del.setVisibility(View.GONE);
				UserInfoActivity.imgUrlID1 = "";
				mImgIDCard1.setImageDrawable(bit);
			}
		});
		mImgIDCard2.setImageDrawable(bit);
		// The back side follows the same tap, long-press and delete pattern, using FLAG_ID2 and
		// imgUrlID2.
		mImgIDCard2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mImgIDCard2Del.getVisibility() == View.VISIBLE) {
					mImgIDCard2Del.setVisibility(View.GONE);
				} else {
					selectFlag = FLAG_ID2;
					showDialog();
				}
			}
		});
		mImgIDCard2.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mImgIDCard2Del.getVisibility() == View.VISIBLE) {
					mImgIDCard2Del.setVisibility(View.GONE);
				} else {
					mImgIDCard2Del.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
		mImgIDCard2Del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mImgIDCard2Del.setVisibility(View.GONE);
				UserInfoActivity.imgUrlID2 = "";
				mImgIDCard2.setImageDrawable(bit);

			}
		});

		mImgImgs.setImageDrawable(bit);
		// The avatar slot follows the same pattern, using FLAG_IMG and imgUrlImgs.
		mImgImgs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mImgImgsDel.getVisibility() == View.VISIBLE) {
					mImgImgsDel.setVisibility(View.GONE);
				} else {
					selectFlag = FLAG_IMG;
					showDialog();
				}
			}
		});
		mImgImgs.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mImgImgsDel.getVisibility() == View.VISIBLE) {
					mImgImgsDel.setVisibility(View.GONE);
				} else {
					mImgImgsDel.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
		mImgImgsDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImgImgsDel.setVisibility(View.GONE);
				UserInfoActivity.imgUrlImgs = "";
				mImgImgs.setImageDrawable(bit);

			}
		});
		// This order must line up with R.array.education, because the selection listener indexes
		// that array by spinner position.
		listEducation.add("无");
		listEducation.add("高中");
		listEducation.add("中专");
		listEducation.add("大专");
		listEducation.add("本科");
		listEducation.add("研究生");
		listEducation.add("博士");
		listEducation.add("其他学历");
		spEducation.setPrompt("请选择学历");
		educationAdapter = new ArrayAdapter<String>(getActivity()
				.getApplicationContext(), R.layout.spinner, listEducation);
		educationAdapter.setDropDownViewResource(R.layout.spinner);
		spEducation.setAdapter(educationAdapter);
		spEducation.setSelection(0);

		spEducation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reset on every selection, so that position 0 ("无") leaves it empty. For example,
				// position 3 takes the fourth entry of R.array.education.
				strEducation = "";
				if (position != 0) {
					strEducation = getResources().getStringArray(
							R.array.education)[position];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			String name = edtName.getText().toString();
			String birthday = edtBirthday.getText().toString();
			String bankCard = edtBankCard.getText().toString();
			String bankName = edtBankName.getText().toString();
			String IDCard = edtIDCard.getText().toString();

			String strEmail = edtEmail.getText().toString();
			String strRefree = edtReferee.getText().toString();
			String strRefreePhone = edtReferPhone.getText().toString();
			Log.e("bankCard", "bankCard  " + bankCard);

			// If the name, birthday or ID card check fails, the branch is skipped and the page
			// does not change.
			if (ValidateCheck.validateUserName(name)
					&& ValidateCheck.validateBirthday(birthday)
					&& ValidateCheck.validateIdCard(IDCard)) {

				// Sex defaults to 1. If both buttons were somehow checked, the female check runs
				// last and wins with 2.
				int sex = 1;
				if (rbMan.isChecked()) {
					sex = 1;
				}
				if (rbFeMale.isChecked()) {
					sex = 2;
				}
				// Email is required and must pass isEmail. Only the first failing rule shows a
				// toast before returning.
				if (TextUtils.isEmpty(strEmail)) {
					ToastUtils.showToastShort("请输入邮箱地址");
					return;
				}
				if (!TextUtils.isEmpty(strEmail)) {
					if (!StringUtils.isEmail(strEmail)) {
						ToastUtils.showToastShort("邮箱地址不正确");
						return;
					}
				}

				// The referrer phone is optional, but a non-empty value must pass isMobileNO.
				if (!TextUtils.isEmpty(strRefreePhone)) {
					if (!StringUtils.isMobileNO(strRefreePhone)) {
						ToastUtils.showToastShort("推荐人手机号不正确");
						return;
					}
				}

				// These setters modify, in place, the userData object the fetch stored, so later
				// pages see the edited record. Bank card and bank name are not validated.
				UserInfoActivity.userData.setName(name);
				UserInfoActivity.userData.setBirthday(birthday);
				UserInfoActivity.userData.setSex(sex);
				UserInfoActivity.userData.setBankId(bankCard);
				UserInfoActivity.userData.setBankName(bankName);
				UserInfoActivity.userData.setEducation(strEducation);

				UserInfoActivity.userData.setSelfCard(IDCard);
				UserInfoActivity.userData.setEmail(strEmail);
				UserInfoActivity.userData.setRecomName(strRefree);
				UserInfoActivity.userData.setRecomPhone(strRefreePhone);

				mIRegisterStepChange.nextPage(1);
			}
			break;
		case R.id.userinfo_1_birthday:
			// The picker writes the chosen date back into edtBirthday.
			showDatePickerFragemnt(edtBirthday);
			break;
		}
	}

	/**
	 * 展示时间选择控件
	 * 
	 * @param et
	 */
	private void showDatePickerFragemnt(EditText et) {
		// Shown through the activity's platform FragmentManager, under the tag "datePicker".
		DatePickerFragment fragment = new DatePickerFragment(et);
		fragment.show(getActivity().getFragmentManager(), "datePicker");
	}

	public void setRegisterStepListener(IRegisterStepChange intter) {
		this.mIRegisterStepChange = intter;
	}

	/**
	 * 获取当前服务人员信息
	 */
	private void doGetServiceMember() {
		Log.e("获取服务人员列表", "获取服务人员信息");
		// The request envelope carries a header with the last request GUID, the saved user id and
		// the session token. Its parameter data asks for the member whose smid equals that user
		// id, and Gson serializes it into the "parameter" field.
		final RequestParameters<UserParameter> pData = new RequestParameters<UserParameter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		String sessionToken = StringUtils.getSeesionToken();
		header.setSessionToken(sessionToken);
		pData.setHeader(header);
		UserParameter pram = new UserParameter();
		pram.setSmid(DrareRixApp.getSavedUserId());
		pData.setParameterData(pram);
		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		// Sent as two form fields: the action name and the JSON envelope.
		String[][] pramArrs = { { "action", "GetServiceMember" },
				{ "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			// 参数中含会话令牌，只记录参数名
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		// A new HttpUtils is created per call; the POST goes to HttpConfigUtils.URL_PREFIX.
		HttpUtils mHttpUtils = new HttpUtils();
		mHttpUtils.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX,
				reqParams, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog created here is dismissed in both onFailure and
						// onSuccess.
						mDialog = dialogUtils.createLoadingDialog(getActivity(),
								"");
						mDialog.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LG.e(getClass(),
								"doGetServiceMember ：onFailure==" + msg.toString());
						dialogUtils.dissmissDialog(mDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(getClass(), "doGetServiceMember ：onSuccess=="
								+ responseInfo.result);
						dialogUtils.dissmissDialog(mDialog);
						Gson gson = new Gson();
						// The TypeToken keeps the generic ResultUser type, so getData returns a
						// ResultUser.
						ResposeData<ResultUser> resposeData = gson.fromJson(
								responseInfo.result,
								new TypeToken<ResposeData<ResultUser>>() {
								}.getType());
						if (resposeData != null) {
							int retCode = resposeData.getHeader()
									.getExecResult();
							// The returned GUID is saved for the next request's header before
							// retCode is checked, so non-zero results also update it.
							DrareRixApp.saveLastRequestGuid(resposeData.getHeader()
									.getRequestGuid());
							// Only 0 is treated as success. Other codes are logged through
							// getCallBackMsgByCode and show nothing to the user.
							if (retCode == 0) {
								ResultUser user = resposeData.getData();

								// Replaces the shared record that the next button and the other
								// pages write into.
								UserInfoActivity.userData = resposeData
										.getData();

								Log.e("科室",
										"科室     "
												+ UserInfoActivity.userData
														.getDeDepartment());

								edtName.setText(user.getName());
								edtName.setSelection(edtName.getText()
										.toString().length());
								// Only the radio button for the server's sex stays visible. A
								// value other than 1 or 2 leaves both visible and changes neither.
								if (1 == user.getSex()) {// 男
									rbMan.setVisibility(View.VISIBLE);
									rbMan.setChecked(true);
									rbFeMale.setVisibility(View.GONE);
								}
								if (2 == user.getSex()) {// 女
									rbFeMale.setVisibility(View.VISIBLE);
									rbFeMale.setChecked(true);
									rbMan.setVisibility(View.GONE);
								}

								// 生日
								edtBirthday.setText(user.getBirthday());
								edtBankCard.setText(user.getBankId());
								edtBankName.setText(user.getBankName());

								// An empty value selects position 0, and a matching entry selects
								// its index. An unknown value leaves the current selection
								// unchanged.
								if (TextUtils.isEmpty(user.getEducation())) {
									spEducation.setSelection(0);
								}
								for (int i = 0; i < listEducation.size(); i++) {
									if (listEducation.get(i).equals(
											user.getEducation())) {
										spEducation.setSelection(i);
										break;
									}
								}
								edtIDCard.setText(user.getSelfCard());

								// Expects "front,back". For example, "a.jpg,b.jpg" gives front
								// a.jpg and back b.jpg, while a single URL leaves both slots with
								// empty URLs.
								String[] url = resposeData.getData()
										.getSelfCardImage().split(",");

								if (url != null && url.length == 2) {
									cardImg1Url = url[0];
									cardImg2Url = url[1];

								}
								bitmapUtils.display(mImgIDCard1, cardImg1Url);
								bitmapUtils.display(mImgIDCard2, cardImg2Url);

								// 头像
								String img = resposeData.getData().getImg();
								bitmapUtils.display(mImgImgs, img);

								edtEmail.setText(user.getEmail());
								edtReferee.setText(user.getRecomName());
								edtReferPhone.setText(user.getRecomPhone());
								// Both referrer rows are hidden when there is no referrer name.
								if (TextUtils.isEmpty(user.getRecomName())) {
									lyReferee.setVisibility(View.GONE);
									lyReferPhone.setVisibility(View.GONE);
								}
								// Sends message 0 to the static handlers of the second and third
								// pages so they can read the new userData. Those handlers must
								// already exist.
								UserinfoFragmentSecond.handle
										.sendEmptyMessage(0);
								UserinfoFragmentThreed.handle
										.sendEmptyMessage(0);
							} else {
								LG.e(getClass(),
										StringUtils.getCallBackMsgByCode(retCode));
							}
						} else {
							// Reached when Gson returns null for the response body.
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}
				});
	}

	private void showDialog() {
		// The caller must have set selectFlag already; the chooser only starts the camera or the
		// gallery.
		new AlertDialog.Builder(getActivity())
				.setItems(selectType, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// 拍照
							takePhoto();
							break;

						case 1:
							// 相册
							pickPhoto();
							break;
						}
					}
				})
				.show();
	}

	/**
	 * Asks for any image through ACTION_GET_CONTENT and clears Bimp.drr right after the launch.
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		Bimp.drr.clear();
	}

	/**
	 * 启动相机拍照
	 */
	private void takePhoto() {
		// Needs mounted external storage, and creates the photo directory on first use.
		if (Utility.isExternalStorageMounted()) {
			File fileDir = new File(fileDirName);
			File file = new File(fileDir, fileName);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			Uri imageUri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// This new MediaStore row is not given to the camera. The camera writes to imageUri,
			// and onActivityResult reads that file path directly.
			photoUri = getActivity().getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Canceled or failed results are ignored, and the slot keeps its previous image.
		if (resultCode == Activity.RESULT_OK) {
			// A fresh UUID name per result keeps each compressed copy distinct, even though the
			// camera file name is reused.
			String newImgName = Utility.getUUID() + ".jpg";
			switch (requestCode) {
			case SELECT_PIC_BY_TACK_PHOTO:
				// The camera file is compressed into the new name. The preview comes from
				// getSmallBitmap scaled to 80x80, and the recorded size is the getSmallBitmap
				// size, not the original's.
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
				loadImage.setmHeight(bitmap.getHeight());
				loadImage.setmWidth(bitmap.getWidth());
				Log.d("图片尺寸", "宽度：" + bitmap.getWidth() + " 高度："
						+ bitmap.getHeight());
				Drawable bit = new BitmapDrawable(loadImage.getBitmap());
				// selectFlag routes the result: the full path goes to imgUrl* and the bare file
				// name to imgName* for the chosen slot.
				if (selectFlag == FLAG_ID1) {
					UserInfoActivity.imgUrlID1 = loadImage.getImgFileName();
					mImgIDCard1.setImageDrawable(bit);
					UserInfoActivity.imgNameID1 = newImgName;
				}
				if (FLAG_ID2 == selectFlag) {
					UserInfoActivity.imgUrlID2 = loadImage.getImgFileName();
					mImgIDCard2.setImageDrawable(bit);
					UserInfoActivity.imgNameID2 = newImgName;
				}
				if (FLAG_IMG == selectFlag) {
					UserInfoActivity.imgUrlImgs = loadImage.getImgFileName();
					UserInfoActivity.imgNameImgs = newImgName;
					mImgImgs.setImageDrawable(bit);
				}
				break;
			case SELECT_PIC_BY_PICK_PHOTO:
				// doPhoto sets picPath or leaves it null, having already shown a toast, so a null
				// result stops here.
				doPhoto(requestCode, data);
				if (picPath == null) {
					break;
				}
				// The same steps as the camera branch, using the gallery file as the source.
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
				if (selectFlag == FLAG_ID1) {
					UserInfoActivity.imgUrlID1 = loadImage.getImgFileName();
					mImgIDCard1.setImageDrawable(bit1);
					UserInfoActivity.imgNameID1 = newImgName;
				}
				if (FLAG_ID2 == selectFlag) {
					UserInfoActivity.imgUrlID2 = loadImage.getImgFileName();
					UserInfoActivity.imgNameID2 = newImgName;
					mImgIDCard2.setImageDrawable(bit1);
				}
				if (FLAG_IMG == selectFlag) {
					UserInfoActivity.imgUrlImgs = loadImage.getImgFileName();
					UserInfoActivity.imgNameImgs = newImgName;
					mImgImgs.setImageDrawable(bit1);
				}
				break;
			}
		}
	}

	private void doPhoto(int requestCode, Intent data) {
		// The hosting activity's launching intent receives the chosen path, and the activity's
		// result is set to OK with it.
		Intent lastIntent = getActivity().getIntent();
		picPath = null;
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
			if (data == null) {
				Toast.makeText(getActivity(), "选择图片文件出错", Toast.LENGTH_LONG)
						.show();
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(getActivity(), "选择图片文件出错", Toast.LENGTH_LONG)
						.show();
				return;
			}
		}
		// Asks the resolver for the DATA column of photoUri. picPath stays null when the cursor is
		// null or empty, or when the column is absent.
		String[] pojo = { MediaStore.Images.Media.DATA };
		ContentResolver cr = getActivity().getContentResolver();
		Cursor cursor = cr.query(photoUri, pojo, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex(pojo[0]);
			if (columnIndex >= 0 && cursor.moveToFirst()) {
				picPath = cursor.getString(columnIndex);
			}
			cursor.close();
		}
		Log.i(TAG, "imagePath = " + picPath);
		// Only .png, .PNG, .jpg and .JPG are accepted. For example, "/x/y.jpeg" is rejected:
		// picPath is reset to null and a toast is shown.
		if (picPath != null
				&& (picPath.endsWith(".png") || picPath.endsWith(".PNG")
						|| picPath.endsWith(".jpg") || picPath
							.endsWith(".JPG"))) {
			lastIntent.putExtra(KEY_PHOTO_PATH, picPath);
			getActivity().setResult(Activity.RESULT_OK, lastIntent);
		} else {
			picPath = null;
			Toast.makeText(getActivity(), "选择图片文件不正确", Toast.LENGTH_LONG)
					.show();
		}

	}
}
