/*
 * Gathers personal details for the second registration step without sending anything. When next
 * passes the name, ID card and birthday checks, the fields are packed into the
 * UpdateSerMemberParameter kept in memberParameter, and the listener is told nextPage(2).
 * RegisterFragmentThreed later reads that object through getMemberParameter and submits it.
 * Tapping the birthday field opens a DatePickerFragment that is given the field.
 */
package com.drarerix.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.inter.IRegisterStepChange;
import com.drarerix.android.parameter.UpdateSerMemberParameter;
import com.drarerix.android.uitils.ValidateCheck;

/**
 * 注册第二步：个人资料，提交在第三步中与服务信息一起进行
 */
public class RegisterFragmentSecond extends Fragment implements View.OnClickListener {
	private IRegisterStepChange mIRegisterStepChange;
	private EditText edtName;
	private EditText edtIDCard;
	private RadioGroup rgSex;
	private EditText edtBirthday;
	private EditText edtBankName;
	private EditText edtBankCard;
	private Spinner spEducation;
	private TextView nextTv;
	/** 本步填写的资料,第三步取用 */
	private UpdateSerMemberParameter memberParameter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_2, container, false);
		initContentVeiw(view);
		return view;
	}

	public void setRegisterStepListener(IRegisterStepChange intter) {
		mIRegisterStepChange = intter;
	}

	private void initContentVeiw(View view) {
		edtName = (EditText) view.findViewById(R.id.register_2_name);
		edtIDCard = (EditText) view.findViewById(R.id.register_2_IDcard);
		rgSex = (RadioGroup) view.findViewById(R.id.register_2_sex);
		edtBirthday = (EditText) view.findViewById(R.id.register_2_birthday);
		edtBankName = (EditText) view.findViewById(R.id.register_2_bankname);
		edtBankCard = (EditText) view.findViewById(R.id.register_2_bankcard);
		spEducation = (Spinner) view
				.findViewById(R.id.register_2_spinner_education);
		nextTv = (TextView) view.findViewById(R.id.tv_next);

		ArrayAdapter<String> educationAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner, getResources()
						.getStringArray(R.array.education));
		educationAdapter.setDropDownViewResource(R.layout.spinner);
		spEducation.setPrompt("请选择学历");
		spEducation.setAdapter(educationAdapter);
		// Index 0 is selected first; the next handler treats index 0 as no education chosen.
		spEducation.setSelection(0);

		edtBirthday.setOnClickListener(this);
		nextTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_2_birthday:
			DatePickerFragment fragment = new DatePickerFragment(edtBirthday);
			// Shown with the activity's platform FragmentManager rather than the support one this
			// fragment lives in.
			fragment.show(getActivity().getFragmentManager(), "datePicker");
			break;
		case R.id.tv_next:
			String name = edtName.getText().toString().trim();
			String IDCard = edtIDCard.getText().toString().trim();
			// Birthday is taken untrimmed, as the field holds it.
			String birthday = edtBirthday.getText().toString();
			if (ValidateCheck.validateUserName(name)
					&& ValidateCheck.validateIdCard(IDCard)
					&& ValidateCheck.validateBirthday(birthday)) {
				// 男 1, 女 2
				int sex = 1;
				// Any checked button other than the female one, or none at all, leaves sex at 1.
				if (rgSex.getCheckedRadioButtonId() == R.id.userinfo_rb_female) {
					sex = 2;
				}
				String education = "";
				int position = spEducation.getSelectedItemPosition();
				// Position 0 sends an empty string; for example, position 2 sends the third string
				// of R.array.education.
				if (position > 0) {
					education = getResources().getStringArray(
							R.array.education)[position];
				}
				memberParameter = new UpdateSerMemberParameter();
				// The user name is the phone that step one saved after its successful Register
				// reply, so this step depends on that one having finished.
				memberParameter.setUserName(DrareRixApp.getUserPhone());
				memberParameter.setName(name);
				memberParameter.setSelfCard(IDCard);
				memberParameter.setSex(sex);
				memberParameter.setBirthday(birthday);
				memberParameter.setEducation(education);
				// Bank name and card number are sent untrimmed and are not validated.
				memberParameter.setBankName(edtBankName.getText().toString());
				memberParameter.setBankId(edtBankCard.getText().toString());
				mIRegisterStepChange.nextPage(2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 本步填写的个人资料
	 */
	public UpdateSerMemberParameter getMemberParameter() {
		// Returns null until next has succeeded once on this instance; each later success replaces
		// the object.
		return memberParameter;
	}
}
