/*
 * Hosts two help fragments declared in the layout and shows one at a time, switched by a radio
 * group. initFragmentShow looks both up by id and starts on the service fragment; picking the
 * question button first copies the question list from the service fragment into the question
 * fragment, then swaps visibility. The back button simply finishes the activity.
 */
package com.drarerix.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.drarerix.android.R;
import com.drarerix.android.fragment.HelpQuestionFragment;
import com.drarerix.android.fragment.HelpServiceFragment;

public class HelpCenterActivity extends FragmentActivity implements View.OnClickListener {
	private Button backBtn;
	private HelpServiceFragment mHelpServiceFragment;
	private HelpQuestionFragment mHelpQuestionFragment;
	private RadioGroup mRadioGroup;
	private FragmentManager mFragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcenter_main);

		initViewAndAddClickListener();
		// Must run after setContentView, since the fragments come from the inflated layout; both
		// ids must resolve to fragments in that layout.
		initFragmentShow();
	}

	private void initViewAndAddClickListener() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);

		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		
		/*
		 * 进行单选按钮判断   如果适合 进行传值
		 */
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.control_service:
					serviceShow(true);
					break;
				case R.id.control_question:
					/*
					 * 进行数据传输（） 便于赋值
					 */
					mHelpQuestionFragment.setQuestionList(mHelpServiceFragment.getQuestions());
					// Visibility swaps only after the list has been handed over, so the question
					// fragment shows what the service fragment holds at this moment.
					serviceShow(false);
					break;
				default:
					break;
				}
			}
		});
	}

	private void initFragmentShow() {
		mFragmentManager = getSupportFragmentManager();
		mHelpServiceFragment = (HelpServiceFragment) mFragmentManager
				.findFragmentById(R.id.helpcenter_fragment_service);
		mHelpQuestionFragment = (HelpQuestionFragment) mFragmentManager
				.findFragmentById(R.id.helpcenter_fragment_question);
		serviceShow(true);
	}

	/**
	 * 切换显示服务fragment或问题fragment
	 */
	private void serviceShow(boolean isShowServiceFragment) {
		// Each call commits one transaction that shows the chosen fragment, skipping show when it
		// is already visible, and always hides the other one.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (isShowServiceFragment) {
			if (!mHelpServiceFragment.isVisible()) {
				ft.show(mHelpServiceFragment);
			}
			ft.hide(mHelpQuestionFragment).commit();
		} else {
			if (!mHelpQuestionFragment.isVisible()) {
				ft.show(mHelpQuestionFragment);
			}
			ft.hide(mHelpServiceFragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
