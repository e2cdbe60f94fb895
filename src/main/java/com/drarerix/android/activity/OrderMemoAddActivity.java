/*
 * Collects a nursing memo for one order (vital signs, free-text fields, an out-delivery choice and
 * a grid of photos) and posts it to the server. Photos come from the camera or the gallery through
 * startActivityForResult and are added to ImageGridAdapter, whose last cell is treated as the "add
 * photo" button. Pressing add shows a loading dialog and calls prossSendImage. If there are
 * photos, it base64-encodes and uploads them in doUploadPictures, which then chains to
 * doAddOrderMemo with the returned image names; otherwise it calls doAddOrderMemo directly. Both
 * requests send the last saved request GUID, and every parsed response stores a new one for the
 * next call.
 */
package com.drarerix.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.adapter.ImageGridAdapter;
import com.drarerix.android.adapter.LoadImage;
import com.drarerix.android.impl.OnCustomScrollViewChangedListener;
import com.drarerix.android.model.PictureList;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultNum;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.OrderMemoDetailParameter;
import com.drarerix.android.parameter.PicturesData;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.parameter.UploadPicParmeter;
import com.drarerix.android.phonepic.Bimp;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.IContents;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.PictureUtil;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.drarerix.android.uitils.Utility;
import com.drarerix.android.widget.CustomScrollView;
import com.drarerix.android.widget.HnitDialog;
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
 * One instance handles button clicks, scroll changes from the custom scroll view and focus loss on
 * the vital-sign fields.
 */
public class OrderMemoAddActivity extends FragmentActivity implements
		View.OnClickListener, OnCustomScrollViewChangedListener,
		View.OnFocusChangeListener {
	/**
	 * oldX holds the latest horizontal scroll offset reported to onScrollChanged.
	 */
	private int oldX = 0, oldY = 0;
	private String oncline_image_tag;
	private CustomScrollView customScrollView;
	private GridView mGvImg;
	/**
	 * Holds the chosen photos plus the placeholder cell; the click handlers and prossSendImage all
	 * treat index getCount() - 1 as the placeholder.
	 */
	public ImageGridAdapter adapterImg;
	/**
	 * First holds the placeholder bitmap, then is replaced by a new LoadImage for each photo added
	 * in onActivityResult.
	 */
	public LoadImage loadImage;
	// 要视图的URI
	private Uri photoUri;
	// 图片的绝对路径
	private String picPath;
	/**
	 * Extra key under which doPhoto stores the chosen gallery path on this activity's own intent.
	 */
	public static final String KEY_PHOTO_PATH = "photo_path";
	// 拍照选择图片
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	// 从相册选择图片
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private static final String TAG = "SelectPicActivity";
	/**
	 * Directory for camera captures, computed once when the activity is constructed.
	 */
	String fileDirName = Environment.getExternalStorageDirectory().toString()
			+ "/Drarerix" + "/Photo";
	/**
	 * Replaced on every takePhoto; onActivityResult rebuilds the capture path from fileDirName and
	 * this value, so it must not change between launching the camera and handling its result.
	 */
	String fileName = System.currentTimeMillis() + ".jpg";
	private String[] selectStr = { "拍照", "相册" };
	/**
	 * Item order must match the switch in showDialog: index 0 takes a photo, index 1 opens the
	 * gallery.
	 */
	private CharSequence[] selectType = { "拍照", "相册" };

	/**
	 * Loading dialog shared across the upload-then-memo chain; every path that ends the chain
	 * dismisses it.
	 */
	private Dialog mDialog;
	private DialogUtils dialogUtils;

	/**
	 * Both come from the starting intent; orderId is sent as the memo's order number.
	 */
	private String orderId, name;

	private HnitDialog hnitDialog;
	
	/**
	 * Each field maps one-to-one onto a setter of OrderMemoDetailParameter in doAddOrderMemo.
	 */
	private EditText
	etOrderno, etName, etNursingDepartment, etSigns, etBloodPressure, etPulse,
	etBreathing, etBodyTemperature, etBloodOxygenSaturation,
	etOxygenInhalation,etTakingCase, etSymptom, etDose, etNumber, etOther,
	etOutsideMatters, etMemo;

	/**
	 * Checked sends isOut 1, unchecked sends 0.
	 */
	private RadioButton etIsOutYes;

	/** 当开始的时候 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtils = new DialogUtils(this);
		// initView needs this layout, and the setText calls below need initView to have run first.
		setContentView(R.layout.order_memo_add);
		initView();

		// The "orderID" and "name" extras are required; if either is missing, calling toString on
		// null throws and onCreate fails.
		orderId = getIntent().getExtras().get("orderID")
				.toString();

		name = getIntent().getExtras().get("name")
				.toString();
		// 显示订单编号和姓名
		etOrderno.setText(orderId);
		etName.setText(name);
	}

	/**
	 * Finds all views, wires listeners, and seeds the photo grid with the placeholder image.
	 */
	private void initView() {
		customScrollView = (CustomScrollView) findViewById(R.id.scrollView1);
		// 设置此Activity的View监听
		customScrollView.setScrollChangedListener(this);

		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.btn_Add).setOnClickListener(this);
		
		// 订单编号
		etOrderno = (EditText) findViewById(R.id.add_memo_orderno);
		// 姓名
		etName = (EditText) findViewById(R.id.add_memo_name);
		// 护理项目
		etNursingDepartment = (EditText) findViewById(R.id.add_memo_nursingDepartment);
		// 体征
		etSigns = (EditText) findViewById(R.id.add_memo_signs);
		// 血压
		etBloodPressure = (EditText) findViewById(R.id.add_memo_bloodPressure);
		// 脉搏
		etPulse = (EditText) findViewById(R.id.add_memo_pulse);
		// 呼吸
		etBreathing = (EditText) findViewById(R.id.add_memo_breathing);
		// 体温
		etBodyTemperature = (EditText) findViewById(R.id.add_memo_bodyTemperature);
		// 血氧饱和度
		etBloodOxygenSaturation = (EditText) findViewById(R.id.add_memo_bloodOxygenSaturation);
		// 吸氧
		etOxygenInhalation = (EditText) findViewById(R.id.add_memo_oxygenInhalation);
		// 服用情况
		etTakingCase = (EditText) findViewById(R.id.add_memo_takingCase);
		// 症状
		etSymptom = (EditText) findViewById(R.id.add_memo_symptom);
		//吃药剂量
		etDose = (EditText) findViewById(R.id.add_memo_dose);
		// 医嘱次数
		etNumber = (EditText) findViewById(R.id.add_memo_number);
		// 其他
		etOther = (EditText) findViewById(R.id.add_memo_other);
		// 是否外送 1:是 0:否
		etIsOutYes = (RadioButton) findViewById(R.id.add_memo_isout_yes);
		// 地址及内容
		etOutsideMatters = (EditText) findViewById(R.id.add_memo_outsideMatters);
		// 备注
		etMemo = (EditText) findViewById(R.id.add_memo_memo);
		
		// Only these six numeric vital signs are range-checked, in onFocusChange when they lose
		// focus.
		etSigns.setOnFocusChangeListener(this);
		etBloodPressure.setOnFocusChangeListener(this);
		etPulse.setOnFocusChangeListener(this);
		etBreathing.setOnFocusChangeListener(this);
		etBodyTemperature.setOnFocusChangeListener(this);
		etBloodOxygenSaturation.setOnFocusChangeListener(this);
		
		loadImage = new LoadImage();
        // Decodes the placeholder icon from the raw resource; the stream is closed right after
        // decoding, and a close failure is only printed.
        InputStream is =this.getResources().openRawResource(R. drawable.icon_uploadphoto_hl); //得到图片的流
        Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        loadImage.setBitmap(bitmap);
		mGvImg = (GridView) findViewById(R.id.gv_addimg);
		adapterImg = new ImageGridAdapter(this);
		// The placeholder is the first and only item at start, so the list size minus one is the
		// number of real photos.
		adapterImg.addPhoto(loadImage);

		mGvImg.setAdapter(adapterImg);

		mGvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A tap on the last cell opens the camera/gallery chooser; any tap also turns off
				// delete mode.
				if (arg2 == adapterImg.getCount() - 1) {
					showDialog();
				}
				adapterImg.setIsShowDelete(false);
			}
		});

		/**
		 * 长按圖片列表
		 */
		mGvImg.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// A long press on a real photo (not the placeholder) turns on delete mode;
				// returning true consumes the event, so no item click follows it.
				if (arg2 != adapterImg.getCount() - 1) {
					adapterImg.setIsShowDelete(true);
				}
				return true;
			}
		});

	}

	/**
	 * Back closes the screen without setting a result; add starts the submit chain.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.btn_Add:
			// The dialog is shown before any request, and the callbacks of the last request in the
			// chain dismiss it.
			mDialog = dialogUtils.createLoadingDialog(OrderMemoAddActivity.this,
					"");
			mDialog.show();
			prossSendImage();
			break;
		default:
			break;
		}
	}


	/**
	 * 添加订单备注
	 */
	public void doAddOrderMemo(String orderNo, String imgs) {
		RequestParameters<OrderMemoDetailParameter> pData = new RequestParameters<OrderMemoDetailParameter>();
		HeaderParameter header = new HeaderParameter();
		// Reuses the GUID saved by the previous response; the success handler below saves the one
		// returned by this call.
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);
		// 添加数据
		OrderMemoDetailParameter pram = new OrderMemoDetailParameter();
		pram.setOrderNo(orderNo);
		pram.setName(etName.getText().toString());
		pram.setNursingDepartment(etNursingDepartment.getText().toString());
		pram.setSigns(etSigns.getText().toString());
		pram.setBloodPressure(etBloodPressure.getText().toString());
		pram.setPulse(etPulse.getText().toString());
		pram.setBreathing(etBreathing.getText().toString());
		pram.setBodyTemperature(etBodyTemperature.getText().toString());
		pram.setBloodOxygenSaturation(etBloodOxygenSaturation.getText().toString());
		pram.setOxygenInhalation(etOxygenInhalation.getText().toString());
		pram.setTakingCase(etTakingCase.getText().toString());
		pram.setSymptom(etSymptom.getText().toString());
		pram.setDose(etDose.getText().toString());
		// An empty or non-numeric field throws NumberFormatException and sends 0; e.g. "3" sends 3
		// and "" sends 0.
		try {
			pram.setNumber(Integer.parseInt(etNumber.getText().toString()));
		} catch (NumberFormatException e) {
			// 未填时仍为0
			pram.setNumber(0);
		}
		pram.setOther(etOther.getText().toString());
		pram.setImg(imgs);
		if (etIsOutYes.isChecked()) {
			pram.setIsOut(1);
		} else {
			pram.setIsOut(0);
		}
		pram.setOutsideMatters(etOutsideMatters.getText().toString());
		pram.setMemo(etMemo.getText().toString());
	// smid carries the same saved user id as the header.
	pram.setSmid(DrareRixApp.getSavedUserId());
		pData.setParameterData(pram);

		Gson gson = new Gson();
		// The whole request becomes one JSON string, posted as the "parameter" form field next to
		// "action", which names the server operation.
		String jsonDataString = gson.toJson(pData);

		String[][] pramArrs = { { "action", "AddOrderMemo" },
				{ "parameter", jsonDataString } };
		RequestParams params = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(),"names : " + pramArrs[i][0]);
			params.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		// Uses the library's default timeout, unlike the longer timeout set for the photo upload.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				HttpConfigUtils.URL_PREFIX, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(getClass(),"doAddOrderMemo ：onSuccess=="
								+ responseInfo.result);
						Gson gson = new Gson();
						// Stays null when the body is not valid JSON for this type, which leads to
						// the error toast below.
						ResposeData<ResultNum> resposeData = null;
						try {
							resposeData = gson.fromJson(
									responseInfo.result,
									new TypeToken<ResposeData<ResultNum>>() {
									}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// 取消进度条
						dialogUtils.dissmissDialog(mDialog);
						if (resposeData != null) {
							int retCode = resposeData.getHeader()
									.getExecResult();
							DrareRixApp.saveLastRequestGuid(resposeData.getHeader()
									.getRequestGuid());
							// Exec result 0 means success: the caller gets IContents.RESULTCODE in
							// its onActivityResult, and this screen closes.
							if (retCode == 0) {
									OrderMemoAddActivity.this.setResult(IContents.RESULTCODE);
									OrderMemoAddActivity.this.finish();

							} else {
								// Server-side errors are only logged; the screen stays open with
								// the form intact so it can be sent again.
								LG.e(getClass(),StringUtils
										.getCallBackMsgByCode(retCode));
							}
						} else {
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure dismisses the dialog and logs the exception code, with
						// no message shown to the user.
						LG.e(getClass(),"doAddOrderMemo ：onFailure=="
								+ msg.toString());
						// 取消进度条
					dialogUtils.dissmissDialog(mDialog);
						Log.e("请求失败信息", " 请求失败信息....。。。。    "+error.getExceptionCode()+"   "+error.getMessage());
					
					}
				});
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		oldX = l;
	}

	/**
	 * 上传图片数据
	 * 
	 * @param picdatas
	 *            要上传的图片数据
	 */
	private void doUploadPictures(List<PicturesData> picdatas) {
		RequestParameters<UploadPicParmeter> pData = new RequestParameters<UploadPicParmeter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);
		// 添加数据
		UploadPicParmeter pram = new UploadPicParmeter();
		pram.setPicturesData(picdatas);
		pData.setParameterData(pram);

		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		String[][] pramArrs = { { "action", "UploadPictures" },
				{ "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(),"names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		HttpUtils http = new HttpUtils();
		// 4 * 60 * 1000 gives 240000 ms, four minutes, for the base64 payload.
		http.configTimeout(4 * 60 * 1000);
		http.send(HttpRequest.HttpMethod.POST,
				HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						LG.e(getClass(),"doUploadPictures : onSuccess=="
								+ responseInfo.result);
						Gson gson = new Gson();
						ResposeData<PictureList> resposeData = null;
						try {
							resposeData = gson
									.fromJson(
											responseInfo.result,
											new TypeToken<ResposeData<PictureList>>() {
											}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (resposeData != null) {
							int retCode = resposeData.getHeader()
									.getExecResult();
							DrareRixApp.saveLastRequestGuid(resposeData.getHeader()
									.getRequestGuid());
							if (retCode == 0) {
								// Joins the returned names, each followed by a comma, e.g. names a
								// and b become "a,b,"; the dialog stays up while the memo request
								// runs.
								StringBuffer imgNames = new StringBuffer();
								for (int i = 0; i < resposeData.getData()
										.getPictureList().size(); i++) {
									imgNames.append(
											resposeData.getData()
													.getPictureList().get(i)
													.getImgName()).append(",");
								}
								doAddOrderMemo(orderId, imgNames.toString());
							} else {
								LG.e(getClass(),StringUtils
										.getCallBackMsgByCode(retCode));
								// Without a memo request to follow, the dialog has to be dismissed
								// here.
								dialogUtils.dissmissDialog(mDialog);
							}

						} else {
							dialogUtils.dissmissDialog(mDialog);
							ToastUtils.showToastShort(R.string.getdata_error);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LG.e(getClass(),"doUploadPictures : onFailure=="
								+ msg.toString());
						// 取消进度条

						dialogUtils.dissmissDialog(mDialog);
					}
				});
	}

	/**
	 * 显示选择对话框
	 */
	private void showDialog() {

		// The chooser lists selectType; the picked index decides between camera and gallery.
		new AlertDialog.Builder(this)
				.setItems(selectType, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							takePhoto();
							break;
						case 1:
							pickPhoto();
							break;
						default:
							break;
						}
					}
				}).show();
	}

	/**
	 * 从相册选取
	 */
	private void pickPhoto() {
		// Asks any app that returns content for an image; the result comes back under
		// SELECT_PIC_BY_PICK_PHOTO.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		Bimp.drr.clear();// 清空选择图片集
	}

	/**
	 * 拍照
	 */

	private void takePhoto() {
		// Without mounted external storage there is nowhere to write the capture, so only a toast
		// is shown.
		if (Utility.isExternalStorageMounted()) {
			// 每次拍照用新的文件名，以免覆盖前一张照片
			fileName = System.currentTimeMillis() + ".jpg";
			File fileDir = new File(fileDirName);
			File file = new File(fileDir, fileName);
			if (!file.getParentFile().exists()) {
				// Creates the Drarerix/Photo folders on first use so the camera app can write the
				// file.
				file.getParentFile().mkdirs();
			}
			Uri imageUri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			// The camera writes the full-size image to this file; onActivityResult reads it back
			// from the same path.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 处理拍照或从相册选择后的图片
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks return another code and add nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PIC_BY_TACK_PHOTO:
				Bitmap bitmap1;
				// The path is rebuilt from fields set in takePhoto, since this flow does not read
				// a path from the result intent.
				bitmap1 = PictureUtil.getSmallBitmap(fileDirName+File.separator + fileName);
				
				// The grid shows an 80x80 thumbnail, while the stored size comes from the bitmap
				// returned by getSmallBitmap.
				Bitmap newBitmap = PictureUtil.zoomBitmap(bitmap1, 80, 80);
				loadImage = new LoadImage();
				loadImage.setBitmap(newBitmap);
				loadImage.setImgFileName(fileDirName+ File.separator + fileName);
				loadImage.setExName(".jpg");
				loadImage.setmHeight(bitmap1.getHeight());
				loadImage.setmWidth(bitmap1.getWidth());
				Log.d("图片尺寸", "宽度："+bitmap1.getWidth()+" 高度："+bitmap1.getHeight());
				adapterImg.addPhoto(loadImage);
				break;
			case SELECT_PIC_BY_PICK_PHOTO:
				// doPhoto resets picPath and sets it only for a resolvable .png or .jpg path;
				// otherwise nothing is added.
				doPhoto(requestCode, data);
				if (picPath == null) {
					break;
				}
				Bitmap bitmap;
				// Decoded from the resolved file path, not from the content uri.
				bitmap = PictureUtil.getSmallBitmap(picPath);
			
				Bitmap newBitmap2 = PictureUtil.zoomBitmap(bitmap, 80, 80);
				loadImage = new LoadImage();
				loadImage.setBitmap(newBitmap2);
				loadImage.setImgFileName(picPath);
				loadImage.setExName(".jpg");
				loadImage.setmHeight(bitmap.getHeight());
				loadImage.setmWidth(bitmap.getWidth());
				Log.d("图片尺寸", "宽度："+bitmap.getWidth()+" 高度："+bitmap.getHeight());
				adapterImg.addPhoto(loadImage);
				break;
			}

		}

	}

	/**
	 * 有选择图片时先上传图片，否则直接添加备注（列表最后一项是添加按钮）
	 */
	private void prossSendImage() {
		if (adapterImg.getList().size() > 1) {
			List<PicturesData> picdatas = new ArrayList<PicturesData>();
			for (int i = 0; i < adapterImg.getList().size() - 1; i++) {
				PicturesData item = new PicturesData();
				// Any read or encode error dismisses the dialog, shows a toast and cancels the
				// whole submission, including the memo.
				try {
					// 得到图片的base64编码
					String strFs = PictureUtil
							.BinaryFileToBase64String(adapterImg.getList()
									.get(i).getImgFileName());
					item.setImgData(strFs);
					item.setSuffix(".jpg");
					// Every photo is sent with suffix ".jpg" and the fixed type 3.
					item.setType(3);
					picdatas.add(item);
				} catch (Exception e) {
					e.printStackTrace();
					dialogUtils.dissmissDialog(mDialog);
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
					return;
				}

			}
			doUploadPictures(picdatas);

		} else {
			// With no photos, the memo is sent straight away with an empty image list.
			doAddOrderMemo(orderId, "");
		}

	}

	/**
	 * Resolves the picked content uri to a file path through the MediaStore DATA column, and keeps
	 * it in picPath only when its extension is accepted.
	 */
	private void doPhoto(int requestCode, Intent data) {
		picPath = null;
		Intent lastIntent = getIntent();
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {// 从相册取图片
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			// The gallery reply carries the image uri in its data; a missing reply or uri aborts
			// with a toast and picPath stays null.
			photoUri = data.getData();

			if (photoUri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// 查询选择图片
		String[] projection = { MediaStore.Images.Media.DATA };
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(photoUri, projection,
				null, null, null);
		if (cursor != null) {
			int index = cursor.getColumnIndex(projection[0]);
			// getColumnIndex returns -1 when the provider has no DATA column, and moveToFirst is
			// false for an empty result; either way picPath stays null.
			if (index >= 0 && cursor.moveToFirst()) {
				picPath = cursor.getString(index);
			}
			cursor.close();
		}
		Log.i(TAG, "imagePath = " + picPath);
		// The match is case-sensitive on whole suffixes: "a.jpg" and "a.PNG" pass, while "a.Jpg"
		// and "a.jpeg" are rejected.
		if (picPath != null
				&& (picPath.endsWith(".png") || picPath.endsWith(".PNG")
						|| picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
			// Puts the path on this activity's own intent and sets it as the RESULT_OK result.
			lastIntent.putExtra(KEY_PHOTO_PATH, picPath);
			setResult(RESULT_OK, lastIntent);
		} else {
			Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
			picPath = null;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.add_memo_signs:
			Log.e("数值为：  ", etSigns.getText().toString());
			if (!hasFocus) {
				if (!TextUtils.isEmpty(etSigns.getText())) {
					try {
						double data = Double.valueOf(etSigns.getText().toString());
						// Bounds are inclusive, e.g. 40 and 160 are kept, while 161 becomes "40".
						if(!(data >= 40 && data <= 160)) {
							etSigns.setText("40");
							ToastUtils.showToastShort("输入超出范围，请输入40-160的值");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					etSigns.setText("40");
				}
			}
			break;
		// Blood pressure accepts 40 to 230; empty or out-of-range input becomes "40".
		case R.id.add_memo_bloodPressure:
			Log.e("数值为：  ", etBloodPressure.getText().toString());
			if (!hasFocus) {
				if (!TextUtils.isEmpty(etBloodPressure.getText())) {
					try {
						double data = Double.valueOf(etBloodPressure.getText().toString());
						if(!(data >= 40 && data <= 230)) {
							etBloodPressure.setText("40");
							ToastUtils.showToastShort("输入超出范围，请输入40-230的值");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else {
					etBloodPressure.setText("40");
				}
			}
			break;
		// Pulse accepts 40 to 200 and falls back to "40".
		case R.id.add_memo_pulse:
			Log.e("数值为：  ", etPulse.getText().toString());
			if (!hasFocus) {
				if (!TextUtils.isEmpty(etPulse.getText())) {
					try {
						double data = Double.valueOf(etPulse.getText().toString());
						if(!(data >= 40 && data <= 200)) {
							etPulse.setText("40");
							ToastUtils.showToastShort("输入超出范围，请输入40-200的值");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					

				} else {
					etPulse.setText("40");
				}
			}
			break;
		// Breathing accepts 10 to 40 and falls back to "10".
		case R.id.add_memo_breathing:
			Log.e("数值为：  ", etBreathing.getText().toString());
			if (!hasFocus) {
				if (!TextUtils.isEmpty(etBreathing.getText())) {
					try {
						double data = Double.valueOf(etBreathing.getText().toString());
						if(!(data >= 10 && data <= 40)) {
							etBreathing.setText("10");
							ToastUtils.showToastShort("输入超出范围，请输入10-40的值");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else {
					etBreathing.setText("10");
				}
			}
			break;
		// Temperature accepts 35 to 42 as a double, e.g. "34.5" becomes "35" with a toast, while
		// "42" is kept.
		case R.id.add_memo_bodyTemperature:
			Log.e("数值为：  ", etBodyTemperature.getText().toString());
			if (!hasFocus) {
				if (!TextUtils.isEmpty(etBodyTemperature.getText())) {
					try {	
						double data = Double.valueOf(etBodyTemperature.getText().toString());
						if(!(data >= 35 && data <= 42)) {
							etBodyTemperature.setText("35");
							ToastUtils.showToastShort("输入超出范围，请输入35-42的值");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
						
				} else {
					etBodyTemperature.setText("35");
				}
			}
			break;
		// Oxygen saturation accepts 70 to 100 and falls back to "70".
		case R.id.add_memo_bloodOxygenSaturation:
			Log.e("数值为：  ", etBloodOxygenSaturation.getText().toString());
			if (!hasFocus) {
				if (!TextUtils.isEmpty(etBloodOxygenSaturation.getText())) {
					try
					{
						double data = Double.valueOf(etBloodOxygenSaturation.getText().toString());
						if(!(data >= 70 && data <= 100)) {
							etBloodOxygenSaturation.setText("70");
							ToastUtils.showToastShort("输入超出范围，请输入70-100的值");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
						
				} else {
					etBloodOxygenSaturation.setText("70");
				}
			}
			break;
			
		default:
			break;
		}
	}

}
