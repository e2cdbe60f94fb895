/*
 * Collects a service worker's areas, services and care experience for one page of the user-info
 * flow, then submits them along with the verification images. onCreateView opens a local xUtils
 * database and initContentVeiw loads the selectable service list from it. Tapping next checks that
 * areas and services are chosen, shows a loading dialog and runs prossSendImage, then
 * doUploadPictures, and, only after the upload succeeds, doUpdate, which posts the profile and
 * moves to page 3. Lists, adapters, several views, the database and the context are static so that
 * the static handle can call setData, which pre-fills the page from UserInfoActivity.userData;
 * setData needs onCreateView to have run first.
 */
package com.drarerix.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.activity.UserInfoActivity;
import com.drarerix.android.adapter.AreaShowAdapter;
import com.drarerix.android.adapter.SelectProAdapter;
import com.drarerix.android.inter.IRegisterStepChange;
import com.drarerix.android.model.Area;
import com.drarerix.android.model.AreaInfo;
import com.drarerix.android.model.ProBean;
import com.drarerix.android.model.ProInfo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultNum;
import com.drarerix.android.model.ResultUser;
import com.drarerix.android.model.register.ImageInfo;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.parameter.UpdateSerMemberParameter;
import com.drarerix.android.uitils.AddressDialogUtils;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.ScrollList;
import com.drarerix.android.uitils.SharedPreferencesUtils;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserinfoFragmentThreed extends Fragment implements View.OnClickListener {
	private IRegisterStepChange mIRegisterStepChange;
	private EditText serviceAreaEt;
	private Dialog mDialog;
	private TextView nextTv;
	private DialogUtils dialogUtils;
	private SharedPreferencesUtils preferencesUtils;
	private ListView lvServer;
	/**
	 * Replaced by the database query in initContentVeiw, and setData later sets mIsSelected on its
	 * items, so the adapter and setData work on the same objects.
	 */
	private static List<ProInfo> proList = new ArrayList<ProInfo>();
	private static SelectProAdapter serverAdapter;
	private String strArea = "";
	private String strAreaId = "";
	private String strProId = "";
	private String strPro = "";
	/**
	 * These statics are assigned in onCreateView and initContentVeiw and read by the static
	 * setData and OnDeleteImpl, which have no fragment instance.
	 */
	private static Context mContext;
	private static DbUtils db;
	private static TextView chooseServAreaTv;
	private static AreaShowAdapter areaAdapter;
	private static ListView lvArea;
	private static List<AreaInfo> areaList = new ArrayList<AreaInfo>();
	private TextView txtBase;
	private TextView txtSpecial;
	private TextView txtDiaoCha;
	private static EditText experienceEt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// A new database handle is created on every view creation and stored in the static field,
		// so setData always uses the latest one.
		db = DbUtils.create(getActivity());
		db.configAllowTransaction(true);
		db.configDebug(true);
		View view = inflater.inflate(R.layout.userinfo_3, container,
				false);
		initContentVeiw(view);
		return view;
	}

	// 0 基本信息 1 专业信息 3 完善
	public void setRegisterStepListener(IRegisterStepChange intter) {
		mIRegisterStepChange = intter;
	}

	private void initContentVeiw(View view) {
		txtBase = (TextView) view.findViewById(R.id.txt_base);
		txtSpecial = (TextView) view.findViewById(R.id.txt_specail);
		txtDiaoCha = (TextView) view.findViewById(R.id.txt_diaocha);
		lvArea = (ListView) view.findViewById(R.id.area_listview);
		// The first adapter starts from the shared areaList and an empty city string; onClick
		// checks this adapter's list until a dialog pick or setData replaces it.
		areaAdapter = new AreaShowAdapter(getActivity(), areaList, "");
		lvArea.setAdapter(areaAdapter);
		txtSpecial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIRegisterStepChange.nextPage(1);
			}
		});
		txtBase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIRegisterStepChange.nextPage(0);
			}
		});
		dialogUtils = new DialogUtils(getActivity());
		preferencesUtils = new SharedPreferencesUtils(getActivity());
		lvServer = (ListView) view
				.findViewById(R.id.pro_listview);
		nextTv = (TextView) view.findViewById(R.id.tv_next);
		nextTv.setOnClickListener(this);
		chooseServAreaTv = (TextView) view
				.findViewById(R.id.chosose_servarea_tv);
		chooseServAreaTv.setOnClickListener(this);
		experienceEt = (EditText) view.findViewById(R.id.userinfo_3_experience);
		//查找所有的专业信息
		try {
			// Both conditions are joined with AND, so the two named service titles are left out.
			// If the query throws, proList keeps its previous contents and the adapter below is
			// still built from it.
			proList = db.findAll(Selector.from(ProInfo.class)
					.where("title","!=","私人照护(陪护级)").and("title","!=","私人照护(专护级)"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		serverAdapter = new SelectProAdapter(getActivity(), proList);
		lvServer.setAdapter(serverAdapter);
		ScrollList.childitem(lvServer);
		lvServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles the tapped row by passing the opposite of its current mIsSelected flag,
				// so a second tap on the same row clears it.
				serverAdapter.setPositionSelect(position, !serverAdapter.getList().get(position).mIsSelected);
			}
		});
	}

	/**
	 * Returns false after a toast for the first empty field, checking service area before
	 * experience. For example, an empty area with filled experience shows only the area toast. The
	 * specialty text is read but not checked.
	 */
	private boolean isUserinfo3ViewInputPass(EditText serviceAreaEt,
											 EditText experienceEt, EditText specialtyEt) {
		boolean flage = false;
		String inputServiceAreaString = serviceAreaEt.getText().toString();
		String inputExperienceString = experienceEt.getText().toString();
		String inputSpecialtyString = specialtyEt.getText().toString();
		if (TextUtils.isEmpty(inputServiceAreaString)) {
			ToastUtils.showToastShort("请选择服务区域");
			return flage;
		} else if (TextUtils.isEmpty(inputExperienceString)) {
			ToastUtils.showToastShort("请填写陪护经验");
			return flage;
		} else {
			flage = true;
			return flage;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_next:
				// Areas are checked before services, so a tap shows at most one toast. Only when
				// both lists are non-empty does the submit chain start.
				if (areaAdapter.getList().size() == 0) {
					Toast.makeText(getActivity(), "请选择可服务区域", Toast.LENGTH_LONG)
							.show();
				} else if (serverAdapter.getListSelect().size() == 0) {
					Toast.makeText(getActivity(), "请选择可提供服务", Toast.LENGTH_LONG)
							.show();
				} else {
					// next page
					mDialog = dialogUtils.createLoadingDialog(getActivity(), "");
					mDialog.show();
					prossSendImage();
				}
				break;
			case R.id.chosose_servarea_tv:
				AddressDialogUtils addressDialogUtils = new AddressDialogUtils(getActivity());
				addressDialogUtils.showChooseAddressDialog(getActivity(), "服务区域");
				addressDialogUtils.setOnSelectArea(new SelectAreaImpl());
				break;

			default:
				break;
		}

	}
	/**
	 * Pairs each of the four UserInfoActivity image slots into an ImageInfo, with the name from
	 * imgVerfi* and the URL from imgNameVerfi*. A slot whose imgNameVerfi* is empty is skipped, so
	 * the list holds 0 to 4 items. For example, if only slots 1 and 3 are filled, it holds two
	 * items in that order.
	 */
	private void prossSendImage(){
		List<ImageInfo> picdatas = new ArrayList<>();
		if(!UserInfoActivity.imgNameVerfi.isEmpty()){
			ImageInfo item = new ImageInfo();
			item.name = UserInfoActivity.imgVerfi;
			item.imageUrl = UserInfoActivity.imgNameVerfi;
			picdatas.add(item);
		}
		if(!UserInfoActivity.imgNameVerfi1.isEmpty()){
			ImageInfo item = new ImageInfo();
			item.name = UserInfoActivity.imgVerfi1;
			item.imageUrl = UserInfoActivity.imgNameVerfi1;
			picdatas.add(item);
		}
		if(!UserInfoActivity.imgNameVerfi2.isEmpty()){
			ImageInfo item = new ImageInfo();
			item.name = UserInfoActivity.imgVerfi2;
			item.imageUrl = UserInfoActivity.imgNameVerfi2;
			picdatas.add(item);
		}
		if(!UserInfoActivity.imgNameVerfi3.isEmpty()){
			ImageInfo item = new ImageInfo();
			item.name = UserInfoActivity.imgVerfi3;
			item.imageUrl = UserInfoActivity.imgNameVerfi3;
			picdatas.add(item);
		}
		doUploadPictures(picdatas);
	}
	/**
	 * 上传图片
	 */
	private void doUploadPictures(final List<ImageInfo> picdatas) {
		// Each file field is added only when its local path is non-empty. The POST is still sent
		// if all of them are empty.
		RequestParams reqParams = new RequestParams();
		if(!UserInfoActivity.imgUrlImgs.isEmpty()){
			reqParams.addBodyParameter("imgs", new File(UserInfoActivity.imgUrlImgs));
		}

		if(!UserInfoActivity.imgUrlVerfi.isEmpty()){
			reqParams.addBodyParameter("verfi", new File(UserInfoActivity.imgUrlVerfi));
		}

		if(!UserInfoActivity.imgUrlVerfi1.isEmpty()) {
			reqParams.addBodyParameter("verfi1", new File(UserInfoActivity.imgUrlVerfi1));
		}

		if(!UserInfoActivity.imgUrlVerfi2.isEmpty()) {
			reqParams.addBodyParameter("verfi2", new File(UserInfoActivity.imgUrlVerfi2));
		}
		if(!UserInfoActivity.imgUrlVerfi3.isEmpty()) {
			reqParams.addBodyParameter("verfi3", new File(UserInfoActivity.imgUrlVerfi3));
		}
		HttpUtils http = new HttpUtils();
		// 240000 ms, that is 240 seconds, to allow time for large image uploads.
		http.configTimeout(240000);
		http.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX_UPLOAD,
				reqParams, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						if(isUploading){
							Log.e("sdfasdfasdfasdfa", "   "+current+"/"+total);
							// Integer percentage: for example, 512 of 2048 bytes gives
							// 512*100/2048 = 25.
							Log.e("sdfasdfasdfasdfa", "   "+current*100/total+"%"  );
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(getClass(), "doUploadPictures : onSuccess=="
								+ responseInfo.result);
						// The profile update runs only after the upload succeeds, and it receives
						// the image list built in prossSendImage.
						doUpdate(picdatas);
					}

					@Override
					public void onFailure(HttpException error,
										  String msg) {
						LG.e(getClass(), "doUploadPictures : onFailure=="
								+ msg.toString());
						// On upload failure the chain stops here: the dialog closes and doUpdate
						// is never called.
						dialogUtils.dissmissDialog(mDialog);
					}
				});

	}
	/**
	 * 跟新用户信息
	 */
	private void doUpdate(List<ImageInfo> list) {
		// Joins the selected service ids with a trailing comma; for example, ids 3 and 7 give
		// "3,7,". Area ids below are joined the same way from the current area adapter.
		StringBuffer proinfo = new StringBuffer();
		for (ProInfo item : serverAdapter.getListSelect()){
			proinfo.append(item.getId()).append(",");

		}
		strPro = proinfo.toString();

		StringBuffer areainfo = new StringBuffer();
		for (AreaInfo item : areaAdapter.getList()){
			areainfo.append(item.getAreaId()).append(",");

		}
		strAreaId = areainfo.toString();

		RequestParameters<UpdateSerMemberParameter> pData = new RequestParameters<UpdateSerMemberParameter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);
		UpdateSerMemberParameter pram = new UpdateSerMemberParameter();
		// The shared userData object itself is updated with the typed experience before being
		// copied, so setData later shows this value.
		ResultUser userData = UserInfoActivity.userData;
		userData.setNursingExperience(experienceEt.getText().toString());
		pram.setUserName(userData.getUserName());
		pram.setName(userData.getName());
		pram.setSex(userData.getSex());
		pram.setBirthday(userData.getBirthday());
		pram.setEducation(userData.getEducation());
		pram.setEmail(userData.getEmail());
		pram.setExpertise(userData.getExpertise());
		pram.setNursingExperience(userData.getNursingExperience());
		pram.setBankId(userData.getBankId());
		pram.setBankName(userData.getBankName());
		pram.setRecomName(userData.getRecomName());
		pram.setRecomPhone(userData.getRecomPhone());
		pram.setSelfCard(userData.getSelfCard());
		pram.setSelfCardImage("");
		pram.setDeDepartment(userData.getDeDepartment());
		pram.setImg(UserInfoActivity.imgNameImgs);
		pram.setAreaIds(strAreaId);
		pram.setPids(strPro);
		pram.setExpertise(userData.getExpertise());
		pram.setNursingExperience(userData.getNursingExperience());
		Log.e("照片数据长的", "长的df   "+list.size());
		pram.setServiceMemberImage(list);
		pData.setParameterData(pram);
		Gson gson = new Gson();
		// The header and parameters are serialized together into one JSON string, which is sent as
		// the "parameter" form field next to the "action" field.
		String jsonDataString = gson.toJson(pData);
		String[][] pramArrs = new String[][] {
				{ "action", "UpdateSerMember" },
				{ "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			// only the name is logged, the value carries the session token and personal data
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(getClass(), "doRegistration :　onSuccess=="
								+ responseInfo.result);
						// The dialog is dismissed before the response is parsed, so it closes
						// whatever the result.
						dialogUtils.dissmissDialog(mDialog);
						Gson gson = new Gson();
						ResposeData<ResultNum> resposeData = gson.fromJson(
								responseInfo.result,
								new TypeToken<ResposeData<ResultNum>>() {
								}.getType());
						if (null != resposeData) {
							// Success needs two zero codes: the header's execution result and then
							// the data's result. The request guid is saved from every parsed
							// response, before either code is checked.
							int retCode = resposeData.getHeader()
									.getExecResult();
							String lastRequestGuid = resposeData.getHeader()
                                    .getRequestGuid();
							DrareRixApp.saveLastRequestGuid(lastRequestGuid);
							if (retCode == 0) {
								if (resposeData.getData().getResult() == 0) {
									DrareRixApp
											.setName(UserInfoActivity.userData
													.getName());
									mIRegisterStepChange
											.nextPage(3);
									ToastUtils.showToastShort("修改成功！");
								} else {
									ToastUtils.showToastShort("修改失败！");
								}
							} else {
								// A non-zero header code is only logged; the user sees no toast.
								LG.e(getClass(), StringUtils
										.getCallBackMsgByCode(retCode));
							}
						} else {
							// A null parse result shows a generic data-error message.
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}

					@Override
					public void onFailure(HttpException error,
										  String msg) {
						LG.e(getClass(), "doRegistration :　onFailure=="
								+ msg.toString());
						dialogUtils.dissmissDialog(mDialog);
					}
				});
	}

	//设置值
	private static void setData() {
		// First pass: appends each saved area's name, looked up by id in the local database, to a
		// comma-joined string.
		StringBuffer area = new StringBuffer();
		if (UserInfoActivity.userData.getAreaList() != null){
			for (Area item : UserInfoActivity.userData.getAreaList()){
				try {
					area.append(db.findById(AreaInfo.class,item.getAreaId()).getAreaName()).append(",");
				} catch (DbException e) {
					e.printStackTrace();
				}

			}
		}
		if (UserInfoActivity.userData.getProList() != null){
			for (ProBean item : UserInfoActivity.userData.getProList()){
				// Marks the first local service whose id equals the saved pid; the break stops at
				// that first match.
				for (int i = 0; i < proList.size(); i++){
					if (item.getPid().equals(proList.get(i).getId())){
						proList.get(i).mIsSelected = true;
						break;
					}
				}
			}
			serverAdapter.notifyDataSetChanged();
		}
        experienceEt.setText(UserInfoActivity.userData.getNursingExperience());
		areaList.clear();
		if(UserInfoActivity.userData.getAreaList() != null) {
			String city ="";
			// Rebuilds areaList from the saved area ids. city ends up holding the parent name of
			// the last area that loads; for example, with areas under parents X then Y, city is
			// Y's name. An area whose lookup throws is skipped.
			for (Area item : UserInfoActivity.userData.getAreaList()) {
				AreaInfo info = new AreaInfo();
				try {
					Log.e("发呆发呆发呆sdfadf", "sdfadfadsfadsf");
					info = db.findById(AreaInfo.class, item.getAreaId());
					 city =  db.findById(AreaInfo.class, info.getParentId()).getAreaName();
					areaList.add(info);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			// A new adapter is built with the rebuilt list and the delete callback, so onClick's
			// area check now sees these areas.
			areaAdapter = new AreaShowAdapter(mContext, areaList,city);
			areaAdapter.setmOnDelete(new OnDeleteImpl());
			lvArea.setAdapter(areaAdapter);
			ScrollList.childitem(lvArea);
		}
	}

	/**
	 * After an area is deleted from the adapter, ScrollList.childitem is run again on the list
	 * view.
	 */
	private static class OnDeleteImpl implements AreaShowAdapter.OnDelete{

		@Override
		public void delete() {
			ScrollList.childitem(lvArea);
		}
	}
	/**
	 * Any message, whatever its content, triggers setData. The no-argument Handler binds to the
	 * looper of the thread that initializes this class.
	 */
	public static Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setData();
		}
	};

	/**
	 * Replaces the area adapter with the dialog's chosen list and city. The static areaList is
	 * left unchanged, but onClick and doUpdate read the new adapter's list.
	 */
	private class SelectAreaImpl implements AddressDialogUtils.SelectArea{

		@Override
		public void onArea(List<AreaInfo> list, String city) {
			areaAdapter = new AreaShowAdapter(getActivity(), list, city);
			areaAdapter.setmOnDelete(new OnDeleteImpl());
			lvArea.setAdapter(areaAdapter);
			ScrollList.childitem(lvArea);
		}
	}
}
