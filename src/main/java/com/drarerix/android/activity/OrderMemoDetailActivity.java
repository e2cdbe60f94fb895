/*
 * Displays one order memo in a form of text fields and a yes/no radio pair. The memo comes from
 * the serializable "OrderMemoDetail" extra set by the memo list screen. onCreate binds every view
 * in initView before showOrderMemoDetail writes into them, and that order is required because the
 * fields stay null until they are looked up. doGetMemoDetail builds a GetMemoDetail request for a
 * memo onid, using the same header, form fields and loading-dialog callback pattern as the list
 * screens. The back button is the only click the screen handles.
 */
package com.drarerix.android.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.model.OrderMemo;
import com.drarerix.android.model.OrderMemoDetail;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.MemoParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class OrderMemoDetailActivity extends FragmentActivity implements View.OnClickListener {
	
	private EditText etOrderno;
    private EditText etName;			
    private EditText etNursingDepartment;
    private EditText etSigns;
    private EditText etBloodPressure;
    private EditText etPulse;
    private EditText etBreathing;
    private EditText etBodyTemperature;
	private EditText etBloodOxygenSaturation;
    private EditText etOxygenInhalation;
    private EditText etTakingCase;
    private EditText etSymptom;
    private EditText etDose;
    private EditText etNumber;
    private EditText etOther;
    /**
     * The yes/no pair mirrors the memo's isOut flag; showOrderMemoDetail always checks exactly one
     * of the two.
     */
    private RadioButton etIsOutYes;
    private RadioButton etIsOutNo;
    private EditText etOutsideMatters;
    private EditText etMemo;
	
    private DialogUtils dialogUtils;
	/**
	 * Loading dialog used only by doGetMemoDetail; it is created in that request's onStart and
	 * dismissed in both onFailure and onSuccess.
	 */
	private Dialog mDialog;
	
	/**
	 * Memo received from the launching intent and rendered into the form by showOrderMemoDetail.
	 */
	private OrderMemo mMemoDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        dialogUtils = new DialogUtils(this);

		setContentView(R.layout.order_memo_detail);
		
		initView();
		
		// The intent must carry extras holding an OrderMemo under "OrderMemoDetail"; a missing
		// memo makes showOrderMemoDetail fail on its first getter.
		Bundle bundle = this.getIntent().getExtras();
		int orderMemoOnid = bundle.getInt("orderMemoOnid");
		mMemoDetail = (OrderMemo)bundle.getSerializable("OrderMemoDetail");
		
		// Must run after initView, because it writes into the views that initView looks up.
		showOrderMemoDetail(mMemoDetail);

	}
	
	/**
	 * Looks up every form view by id from the order_memo_detail layout; the ids must exist there
	 * or the casts yield null views.
	 */
	private void initView(){
		// The back button is kept local because only its click listener is needed afterwards.
		Button back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
        //添加备注界面控件的映射
		etOrderno = (EditText)findViewById(R.id.add_memo_dtl_orderno);
        etName = (EditText)findViewById(R.id.add_memo_dtl_name);			
        etNursingDepartment = (EditText)findViewById(R.id.add_memo_dtl_nursingDepartment);
        etSigns = (EditText)findViewById(R.id.add_memo_dtl_signs);
        etBloodPressure = (EditText)findViewById(R.id.add_memo_dtl_bloodPressure);
        etPulse = (EditText)findViewById(R.id.add_memo_dtl_pulse);
        etBreathing = (EditText)findViewById(R.id.add_memo_dtl_breathing);
        etBodyTemperature = (EditText)findViewById(R.id.add_memo_dtl_bodyTemperature);
		etBloodOxygenSaturation = (EditText)findViewById(R.id.add_memo_dtl_bloodOxygenSaturation);
        etOxygenInhalation = (EditText)findViewById(R.id.add_memo_dtl_oxygenInhalation);
        etTakingCase = (EditText)findViewById(R.id.add_memo_dtl_takingCase);
        etSymptom = (EditText)findViewById(R.id.add_memo_dtl_symptom);
        etDose = (EditText)findViewById(R.id.add_memo_dtl_dose);
        etNumber = (EditText)findViewById(R.id.add_memo_dtl_number);
        etOther = (EditText)findViewById(R.id.add_memo_dtl_other);
        etIsOutYes = (RadioButton)findViewById(R.id.add_memo_dtl_isout_yes);
        etIsOutNo = (RadioButton)findViewById(R.id.add_memo_dtl_isout_no);
        etOutsideMatters = (EditText)findViewById(R.id.add_memo_dtl_outsideMatters);
        etMemo = (EditText)findViewById(R.id.add_memo_dtl_memo);
	}
	


	/**
	 * 点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
			
		default:
			break;
		}
		
	}
	/**
	 * Builds the same envelope as the list screens, with the saved user id, session token and last
	 * request GUID in the header, but the memo onid is the only parameter; it posts action
	 * GetMemoDetail to HttpConfigUtils.URL_PREFIX.
	 */
	private void doGetMemoDetail(int onid) {
		RequestParameters<MemoParameter> pData = new RequestParameters<MemoParameter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);

		MemoParameter pram = new MemoParameter();
		pram.setOnid(onid);
		pData.setParameterData(pram);

		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);

		// The JSON envelope is sent as the "parameter" form field next to the "action" field,
		// matching the other screens' request shape.
		String[][] pramArrs = new String[][] { { "action", "GetMemoDetail" }, { "parameter", jsonDataString } };

		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils httpUtils = new HttpUtils();
		// The request is asynchronous: onStart shows the loading dialog, and onFailure and
		// onSuccess both dismiss it.
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LG.e(getClass(), "doGetMemoDetail : onFailure==" + msg);
				dialogUtils.dissmissDialog(mDialog);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LG.e(getClass(), "doGetMemoInfoDetail ：onSuccess==" + responseInfo.result);
				Gson gson = new Gson();
				
				// The response data is typed as a single OrderMemoDetail, not a list wrapper as on
				// the list screens.
				ResposeData<OrderMemoDetail> resposeData = gson.fromJson(responseInfo.result, new TypeToken<ResposeData<OrderMemoDetail>>() {
				}.getType());

				dialogUtils.dissmissDialog(mDialog);
				
				if (resposeData != null) {
					int retCode = resposeData.getHeader().getExecResult();
					// The returned GUID is stored before the exec result is checked, so even a
					// non-zero result updates it.
					DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
					
					if (retCode == 0) {
						OrderMemoDetail data = resposeData.getData();
					} else {
						LG.e(getClass(), StringUtils.getCallBackMsgByCode(retCode));
					}
				} else {
					// Reached when the response body parses to null; parse errors themselves are
					// not caught in this callback.
					ToastUtils.showToastShort(R.string.getdata_error);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				mDialog = dialogUtils.createLoadingDialog(OrderMemoDetailActivity.this, "");
				mDialog.show();
			}
		});

	}
	
	/**
	 * Copies each memo getter straight into its matching view, in the same order initView bound
	 * them; it does no null checks on the memo or its values.
	 */
	private void showOrderMemoDetail(OrderMemo memo){
		etOrderno.setText(memo.getOrderNo());
		etName.setText(memo.getName());
		etNursingDepartment.setText(memo.getNursingDepartment());
		etSigns.setText(memo.getSigns());
		etBloodPressure.setText(memo.getBloodPressure() );
		etPulse.setText(memo.getPulse());
		etBreathing.setText(memo.getBreathing());
		etBodyTemperature.setText(memo.getBodyTemperature() );
		etBloodOxygenSaturation.setText(memo.getBloodOxygenSaturation());
		etOxygenInhalation.setText(memo.getOxygenInhalation());
		etTakingCase.setText(memo.getTakingCase());
		etSymptom.setText(memo.getSymptom());
		etDose.setText(memo.getDose());
		etNumber.setText(memo.getNumber());
		etOther.setText(memo.getOther());
		// Only an isOut of exactly 1 selects yes; 0 or any other value selects no, so for example
		// 2 shows no.
		if(memo.getIsOut() == 1){
			etIsOutYes.setChecked(true);
			etIsOutNo.setChecked(false);
		}else{
			etIsOutYes.setChecked(false);
			etIsOutNo.setChecked(true);
		}			
		etOutsideMatters.setText(memo.getOutsideMatters());
		etMemo.setText(memo.getMemo());
	}

}
