/*
 * Runs a three-step service-member profile flow whose steps are three fragments declared in the
 * layout, and collects photos for the ID card, avatar and qualification categories. Fragments call
 * nextPage, which shows the requested step and hides the others; step 3 closes the activity.
 * Photos come from the camera or the gallery, are shrunk to grid thumbnails, and are then sent as
 * Base64 text in a JSON upload request. Every server call builds the same header from the saved
 * request GUID, user id and session token, and its response stores the next GUID, so calls depend
 * on each other's completion order. The public static fields hold form state outside any one
 * activity instance and are partly reset in onCreate.
 */
package com.drarerix.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.adapter.ImageGridAdapter;
import com.drarerix.android.adapter.LoadImage;
import com.drarerix.android.fragment.UserinfoFragmentFirst;
import com.drarerix.android.fragment.UserinfoFragmentSecond;
import com.drarerix.android.fragment.UserinfoFragmentThreed;
import com.drarerix.android.inter.IRegisterStepChange;
import com.drarerix.android.model.PictureList;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultNum;
import com.drarerix.android.model.ResultUser;
import com.drarerix.android.model.register.ImageInfo;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.PicturesData;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.parameter.UpdateSerMemberParameter;
import com.drarerix.android.parameter.UploadPicParmeter;
import com.drarerix.android.parameter.UserParameter;
import com.drarerix.android.phonepic.Bimp;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.PictureUtil;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.drarerix.android.uitils.Utility;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends FragmentActivity implements View.OnClickListener,IRegisterStepChange
{
	private static final String TAG = "SelectPicActivity";
	private Button btnBack;
	private TextView tittleTv;
	/**
	 * Static, so it can be reached without an activity reference; onCreate replaces it with a new
	 * empty ResultUser each time the activity is created.
	 */
	public static ResultUser userData;
	
	private UserinfoFragmentFirst nUserinfoFragmentFirst;
	private UserinfoFragmentSecond mUserinfoFragmentSecond;
	private UserinfoFragmentThreed mUserinfoFragmentThreed;
	private FragmentManager mFragmentManager;
	
	private GridView mGvIDCard,mGvImgs,mGvVerfi;
	
	private ProgressDialog proDialog ;
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a camera result from a gallery result.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * Extra key under which doPhoto stores the accepted gallery path on this activity's own
	 * launching intent.
	 */
	public static final String KEY_PHOTO_PATH = "photo_path";
	/**
	 * Holds the most recently built thumbnail entry; onActivityResult replaces it on every
	 * accepted photo.
	 */
	public LoadImage loadImage;

	/**
	 * One grid adapter per photo category; onActivityResult chooses among them with selectFlag.
	 */
	public ImageGridAdapter adapterID;
	public ImageGridAdapter adapterImgs;
	public ImageGridAdapter adapterVerfi;
	
	/**
	 * Decides which adapter receives the next photo; it starts at 0, which is FLAG_ID, so photos
	 * go to the ID-card grid unless it is changed.
	 */
	private int selectFlag = 0;
	/**
	 * These statics outlive the activity in the same process, which is why onCreate blanks them
	 * again.
	 */
	public static String imgUrlID1 = ""; //身份证正面
	public static String imgUrlID2 = ""; //身份证反面
	public static String imgUrlImgs = ""; //头像
	
	public static String imgUrlVerfi = ""; //资质证明
	public static String imgUrlVerfi1 = ""; //资质证明
	public static String imgUrlVerfi2 = ""; //资质证明
	public static String imgUrlVerfi3 = ""; //资质证明
	
	public static String imgVerfi = ""; //上传的资质证明
	public static String imgVerfi1 = ""; //资质证明
	public static String imgVerfi2 = ""; //资质证明
	public static String imgVerfi3 = ""; //资质证明
	
	
	/**
	 * Unlike the URL and upload fields above, onCreate does not reset these name fields, so they
	 * keep whatever value they last had in the process.
	 */
	public static String imgNameID1 = ""; //身份证正面
	public static String imgNameID2 = ""; //身份证反面
	public static String imgNameImgs = ""; //头像
	
	public static String imgNameVerfi = ""; //资质证明
	public static String imgNameVerfi1 = ""; //资质证明
	public static String imgNameVerfi2 = ""; //资质证明
	public static String imgNameVerfi3 = ""; //资质证明
	
	/**
	 * Besides selecting the adapter, FLAG_ID is also sent as the picture type of each item in the
	 * ID upload.
	 */
	private final int FLAG_ID = 0;
	private final int FLAG_IMG = 1;
	private final int FLAG_VERFI = 2;
	
	/**
	 * Set in takePhoto to a new MediaStore row and overwritten in doPhoto by the gallery's result
	 * Uri, which is then queried for the file path.
	 */
	private Uri photoUri;
    private String picPath;
    
    /**
     * Computed once when the activity object is built; camera captures are written into this
     * directory.
     */
    String fileDirName = Environment.getExternalStorageDirectory().toString()+"/Drarerix"+"/Photo";
    /**
     * takePhoto replaces this with the current time so that each capture gets a new file;
     * onActivityResult rebuilds the path from it, so it must not change between starting the
     * camera and handling its result.
     */
    String fileName = System.currentTimeMillis()+".jpg";
    
    private String strPhotoType[];
    /**
     * The order matters: showDialog maps index 0 to the camera and index 1 to the gallery.
     */
    private CharSequence[] selectType = { "拍照", "相册" };
    /**
     * prossSendImage sets isUploadId when the ID list holds only its placeholder; saveInfo checks
     * isUploadId and isUploadImg together.
     */
    private boolean isUploadId = false;
    private boolean isUploadImg = false;
    private boolean isUploadVerfi = false;
    
    private  List<PictureList.picData> listId = new ArrayList<PictureList.picData>();
    private  List<PictureList.picData> listImg = new ArrayList<PictureList.picData>();
    private  List<PictureList.picData> listVerfi = new ArrayList<PictureList.picData>();
    private String strDes = ""; //资质描述
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating the layout creates the three fragments, so this must run before
		// initFragmentShow looks them up by id.
		setContentView(R.layout.userinfo_main);
		
		// Reset before any fragment is shown, so a second visit in the same process does not start
		// with the previous user's data or image paths.
		userData = new ResultUser();
		imgUrlID1 = ""; //身份证正面
		imgUrlID2 = ""; //身份证反面
		imgUrlImgs = ""; //头像
		
		imgUrlVerfi = ""; //资质证明
		imgUrlVerfi1 = ""; //资质证明
		imgUrlVerfi2 = ""; //资质证明
		imgUrlVerfi3 = ""; //资质证明
		
		imgVerfi = ""; //上传的资质证明
		imgVerfi1 = ""; //资质证明
		imgVerfi2 = ""; //资质证明
		imgVerfi3 = ""; //资质证明
		
		initViewAndAddClickListener();
		initFragmentShow();
	}
	private void initViewAndAddClickListener()
	{
		btnBack = (Button) findViewById(R.id.btn_back);
		tittleTv = (TextView) findViewById(R.id.tittle_tv);
		
		btnBack.setOnClickListener(this);
	}
	private void initFragmentShow()
	{
		// The fragments are cast to their concrete classes and given this activity as their step
		// listener, so their nextPage calls arrive in newxtFragmentShow; the flow then starts at
		// step 0.
		mFragmentManager = getSupportFragmentManager();
		nUserinfoFragmentFirst = (UserinfoFragmentFirst) mFragmentManager.findFragmentById(R.id.userinfo_fragment_1);
		mUserinfoFragmentSecond = (UserinfoFragmentSecond) mFragmentManager.findFragmentById(R.id.userinfo_fragment_2);
		mUserinfoFragmentThreed = (UserinfoFragmentThreed) mFragmentManager.findFragmentById(R.id.userinfo_fragment_3);
		nUserinfoFragmentFirst.setRegisterStepListener(this);
		mUserinfoFragmentSecond.setRegisterStepListener(this);
		mUserinfoFragmentThreed.setRegisterStepListener(this);
		
		newxtFragmentShow(0);
	}
	
	/**
	 * Builds one transaction that shows the requested step and hides the other two; for example,
	 * nextPage(1) shows the second fragment and hides the first and third. Page 3 finishes the
	 * activity, and any other value does nothing.
	 */
	private void newxtFragmentShow(int nextPage)
	{
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		
		if (nextPage == 0) 
		{
			// show is only added when the fragment is hidden, so asking again for the current step
			// just re-hides the others.
			if (!nUserinfoFragmentFirst.isVisible())
			{
				ft.show(nUserinfoFragmentFirst);
			}
			ft.hide(mUserinfoFragmentSecond)
			.hide(mUserinfoFragmentThreed)
			.commit();
		}
		else if (nextPage == 1)
		{
			if (!mUserinfoFragmentSecond.isVisible())
			{
				ft.show(mUserinfoFragmentSecond);
			}
			ft.hide(nUserinfoFragmentFirst)
			.hide(mUserinfoFragmentThreed)
			.commit();
		}
		else if (nextPage == 2)
		{
			if (!mUserinfoFragmentThreed.isVisible()) 
			{
				ft.show(mUserinfoFragmentThreed);
			}
			ft.hide(nUserinfoFragmentFirst)
			.hide(mUserinfoFragmentSecond)
			.commit();
		}
		else if (nextPage == 3) 
		{
			// The transaction begun above is never committed on this path, so no fragment changes
			// before the activity closes.
			finish();
		} 
	}
	
	
	@Override
	public void onClick(View arg0) {
		// Only the back button is registered with this listener, so every other id falls through.
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		
		default:
			break;
		}
	}
	@Override
	public void nextPage(int page) {
		newxtFragmentShow(page);
	}
	
	
	/**
	 * 获取服务人员信息
	 */
	private void doGetServiceMember()
	{
		Log.e("获取服务人员列表", "获取服务人员信息");
		RequestParameters<UserParameter> pData = new RequestParameters<UserParameter>();
		HeaderParameter header = new HeaderParameter();
		// Each request carries the last GUID the app saved, and each parsed response stores a new
		// one, so the next request must be sent after this one's reply is handled.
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
		// Name and value pairs that the loop below copies into form body fields: the action name
		// and the whole request as JSON.
		String pramArrs[][] = { { "action", "GetServiceMember" }, { "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) 
		{
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,HttpConfigUtils.URL_PREFIX,
				reqParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LG.e(getClass(), "doGetServiceMember ：onFailure==" + arg1.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LG.e(getClass(), "doGetServiceMember ：onSuccess==" + arg0.result);
						Gson gson = new Gson();
						ResposeData<ResultUser> resposeData = gson
								.fromJson(
										arg0.result, 
										new TypeToken<ResposeData<ResultUser>>() {
								}.getType());
						if (resposeData != null) 
						{
							int retCode = resposeData.getHeader().getExecResult();
							// Saved before the result code is checked, so even a failed call moves
							// the GUID forward.
							DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
							if (retCode == 0)
							{
								ResultUser data = resposeData.getData();
							}
							else 
							{
								LG.e(getClass(), StringUtils.getCallBackMsgByCode(retCode));
							}
						}
						else
						{
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}
		});
	}
	/*
	 * ********* 注册 doRegistration*******
	 */
	private void doRegistration( 
			String name,
			String phone,
			int sex, 
			String birthday,
			String education,
			String IDcard,
			String IDImgName,
			String imgName,
			List<ImageInfo> verfiImgs,
			String pids,
			String areaIds,
			String expertise,
			String deDepartment,
			String email,
			String nursingExperience)
	{
		// Sends every registration field in one UpdateSerMemberParameter inside the common
		// envelope under the Registration action; the reply is parsed as ResposeData of ResultNum,
		// and only a nonzero code or a null parse is reported.
		RequestParameters<UpdateSerMemberParameter> pData = new RequestParameters<UpdateSerMemberParameter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		String sessionToken = StringUtils.getSeesionToken();
		
		header.setSessionToken(sessionToken);
		pData.setHeader(header);
		UpdateSerMemberParameter pram = new UpdateSerMemberParameter();
		// The phone number is sent as the user name.
		pram.setUserName(phone);
		pram.setName(name);
		pram.setSex(sex);
		pram.setBirthday(birthday);
		pram.setEducation(education);
		pram.setSelfCard(IDcard);
		pram.setSelfCardImage(IDImgName);
		pram.setImg(imgName);
		pram.setServiceMemberImage(verfiImgs);
		pram.setPids(pids);
		pram.setAreaIds(areaIds);
		pram.setExpertise(expertise);
		pram.setDeDepartment(deDepartment);
		pram.setEmail(email);
		pram.setNursingExperience(nursingExperience);
		
		pData.setParameterData(pram);
		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		String pramArrs[][] = { { "action",  "Registration"},
				{ "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,HttpConfigUtils.URL_PREFIX,
				reqParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LG.e(getClass(), "doRegistration :　onFailure==" + arg1.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LG.e(getClass(), "doRegistration :　onSuccess==" + arg0.result);
						Gson gson = new Gson();
						ResposeData<ResultNum> resposeData = gson
								.fromJson(
										arg0.result, 
										new TypeToken<ResposeData<ResultNum>>() {
								}.getType());
						if (resposeData != null) 
						{
							int retCode = resposeData.getHeader().getExecResult();
							DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
							if (retCode != 0)
							{
								LG.e(getClass(), StringUtils.getCallBackMsgByCode(retCode));
							}
						}
						else
						{
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}
		});
	}
	
	private void doUploadPictures(List<PicturesData> picdatas)
	{
		// Uploads images that are already Base64-encoded, each tagged with its suffix and category
		// type, in a single UploadPictures request.
		RequestParameters<UploadPicParmeter> pData = new RequestParameters<UploadPicParmeter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		String sessionToken = StringUtils.getSeesionToken();
		
		header.setSessionToken(sessionToken);
		pData.setHeader(header);
		UploadPicParmeter pram = new UploadPicParmeter();
		

		pram.setPicturesData(picdatas);
		pData.setParameterData(pram);
		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		String pramArrs[][] = { { "action", "UploadPictures" }, 
								{ "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		HttpUtils http = new HttpUtils();
		// 4*60*1000 = 240000 ms, four minutes, because whole images travel as Base64 text in the
		// form body.
		http.configTimeout(4*60*1000);
		http.send(HttpRequest.HttpMethod.POST,HttpConfigUtils.URL_PREFIX,
				reqParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LG.e(getClass(), "doUploadPictures : onFailure==" + arg1.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LG.e(getClass(), "doUploadPictures : onSuccess==" + arg0.result);
						Gson gson = new Gson();
						ResposeData<PictureList> resposeData = gson
								.fromJson(
										arg0.result, 
										new TypeToken<ResposeData<PictureList>>() {
								}.getType());
						if (resposeData != null) 
						{
							int retCode = resposeData.getHeader().getExecResult();
							if (retCode == 0)
							{
								// Here the GUID is stored only when the result code is 0, whereas
								// the other two calls store it on any parsed reply.
								DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
							}
							else 
							{
								LG.e(getClass(), StringUtils.getCallBackMsgByCode(retCode));
							}
						}
						else
						{
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}
		});
	}
	
	private void showDialog() {

		// Shows a plain list dialog built from selectType; the clicked index decides camera or
		// gallery.
		new AlertDialog.Builder(this).setItems(selectType,
				new DialogInterface.OnClickListener() {
					@Override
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
	private void pickPhoto() {
		// ACTION_GET_CONTENT with an image MIME type lets the user choose any image provider; the
		// result arrives under SELECT_PIC_BY_PICK_PHOTO.
		Intent intent = new Intent();
		intent.setType("image/*");// 选择图片
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		Bimp.drr.clear();
	}

	private void takePhoto() {
		// The camera output goes to external storage, so without mounted storage no intent is sent
		// and only a toast is shown.
		if (Utility.isExternalStorageMounted()) {
			fileName = System.currentTimeMillis()+".jpg";
			File fileDir = new File(fileDirName);
			File file = new File(fileDir, fileName);
			// Creates the photo directory on first use so the camera can write the file.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			Uri imageUri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			ContentValues values = new ContentValues();
			// An empty MediaStore row is inserted and its Uri kept in photoUri, but the camera is
			// told to write to the plain file Uri given in EXTRA_OUTPUT.
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);

		} else {
			Toast.makeText(UserInfoActivity.this, "内存卡不存在",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored. Both cases decode a reduced bitmap from the
		// file path, keep that path for upload, record the reduced bitmap's size, add an 80 by 80
		// thumbnail to the adapter chosen by selectFlag, and then call prossSendImage.
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case SELECT_PIC_BY_TACK_PHOTO:
				// Reads the file the camera wrote, using the same directory and name that
				// takePhoto set.
				Bitmap bitmap = PictureUtil.getSmallBitmap(fileDirName
						+ File.separator + fileName);
				// The thumbnail is only for the grid; the height and width recorded below come
				// from the larger decoded bitmap, not from the 80 by 80 copy.
				Bitmap newBitmap = PictureUtil.zoomBitmap(bitmap, 80, 80);

				loadImage = new LoadImage();
				loadImage.setBitmap(newBitmap);
				loadImage.setImgFileName(fileDirName + File.separator
						+ fileName);
				loadImage.setExName(".jpg");
				loadImage.setmHeight(bitmap.getHeight());
				loadImage.setmWidth(bitmap.getWidth());
				Log.d("图片尺寸", "宽度：" + bitmap.getWidth() + " 高度："
						+ bitmap.getHeight());
				// Separate ifs, but selectFlag holds a single value, so at most one adapter gets
				// the photo.
				if (selectFlag==FLAG_ID) {
					adapterID.addPhoto(loadImage);
				}
				if (FLAG_IMG == selectFlag) {
					adapterImgs.addPhoto(loadImage);
					
				}
				if (FLAG_VERFI == selectFlag) {
					adapterVerfi.addPhoto(loadImage);
				}
				
				prossSendImage();
				break;
			case SELECT_PIC_BY_PICK_PHOTO:

				// doPhoto leaves picPath null when the selection was missing, unreadable or not
				// png or jpg, and it has already shown a toast in that case.
				doPhoto(requestCode, data);
				if (picPath == null) {
					break;
				}
				Bitmap bitmap2 = PictureUtil.getSmallBitmap(picPath);
				Bitmap newBitmap2 = PictureUtil.zoomBitmap(bitmap2, 80, 80);

				loadImage = new LoadImage();
				loadImage.setBitmap(newBitmap2);
				loadImage.setImgFileName(picPath);
				loadImage.setExName(".jpg");
				loadImage.setmHeight(bitmap2.getHeight());
				loadImage.setmWidth(bitmap2.getWidth());
				Log.d("图片尺寸", "宽度：" + bitmap2.getWidth() + " 高度："
						+ bitmap2.getHeight());
				if (selectFlag==FLAG_ID) {
					adapterID.addPhoto(loadImage);
				}
				if (FLAG_IMG == selectFlag) {
					adapterImgs.addPhoto(loadImage);
				}
				if (FLAG_VERFI == selectFlag) {
					adapterVerfi.addPhoto(loadImage);
				}
				prossSendImage();
				break;

			}
		}
	}
	
	private void prossSendImage()
	{
		// Only the ID-card adapter is checked, whatever selectFlag is. The last list item is a
		// placeholder, so a size above 1 means at least one real photo. For example, a size of 3
		// encodes items 0 and 1.
		if (adapterID.getList().size()>1 ) {// 列表末尾有一个空项
			List<PicturesData> picdatas = new ArrayList<PicturesData>();
			for (int i = 0; i < adapterID.getList().size()-1; i++) {
				PicturesData item = new PicturesData();
				// A file that fails to encode is left out while the rest are still sent, so the
				// upload may carry fewer images than the grid shows, or none.
				try {
					String strFs = PictureUtil.BinaryFileToBase64String(adapterID.getList().get(i).getImgFileName());
					item.setImgData(strFs);
					item.setSuffix(".jpg");
					item.setType(FLAG_ID);
					picdatas.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			doUploadPictures(picdatas);
			// After an upload is started it returns without changing isUploadId; only the
			// placeholder-only case reaches the assignment.
			return;
		}
		isUploadId = true;
	}
	private void doPhoto(int requestCode, Intent data) 
	{
		Intent lastIntent = getIntent();
		picPath = null;
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO)  //从相册取图片
        {
                // A gallery result with no intent or no Uri is reported right away, and picPath
                // stays null.
                if(data == null)
                {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        return;
                }
                photoUri = data.getData();
                if(photoUri == null )
                {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        return;
                }
        }
		// The MediaStore DATA column holds the image's file path, which the decoding in
		// onActivityResult needs.
		String[] pojo = {MediaStore.Images.Media.DATA};
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(photoUri, pojo, null, null, null);
		if(cursor != null)
		{
		        int columnIndex = cursor.getColumnIndex(pojo[0]);
		        // getColumnIndex returns -1 when the provider has no such column, and moveToFirst
		        // is false on an empty cursor; in both cases picPath stays null and the extension
		        // check rejects it.
		        if (columnIndex >= 0 && cursor.moveToFirst()) {
		                picPath = cursor.getString(columnIndex);
		        }
		        cursor.close();
		}
		Log.i(TAG, "imagePath = "+picPath);
		if(picPath != null && ( picPath.endsWith(".png") || picPath.endsWith(".PNG") ||picPath.endsWith(".jpg") || picPath.endsWith(".JPG") ) )
		{
		        lastIntent.putExtra(KEY_PHOTO_PATH, picPath);
		        setResult(RESULT_OK, lastIntent);
		}else
		{
		        picPath = null;
		        Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
		}
		
	}
	private void saveInfo()
	{
		if(isUploadId && isUploadImg)
		{
		}
	}
}
