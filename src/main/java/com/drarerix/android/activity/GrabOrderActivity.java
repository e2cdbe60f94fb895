/*
 * Shows grab-order lists for the worker's own area and for other areas as two fragments declared
 * in the layout, switched by a radio group. Only the my-area fragment supplies data; when the
 * other tab is chosen, its other-area orders are copied across before that fragment is shown.
 * Switching uses show and hide, so both fragments keep their state.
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
import com.drarerix.android.fragment.GrabOrderMyareaFragment;
import com.drarerix.android.fragment.GrabOrderOtherareaFragment;

/**
 * 抢单界面：我的区域 / 其他区域
 */
public class GrabOrderActivity extends FragmentActivity implements View.OnClickListener {

	private Button backBtn;
	private RadioGroup mRadioGroup;
	private FragmentManager mFragmentManager;
	private GrabOrderMyareaFragment mMyareaFragment;
	private GrabOrderOtherareaFragment mOtherareaFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_order_main);

		// The radio listener reads the fragment fields, which initFragmentShow assigns next; they
		// are set before the user can change the tab.
		initViewAndAddClickListener();
		initFragmentShow();
	}

	private void initViewAndAddClickListener() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);

		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.control_myarea:
					myareaShow(true);
					break;
				case R.id.control_otherarea:
					// 其他区域的订单由我的区域的请求一并返回
					mOtherareaFragment.setGrabOrderList(mMyareaFragment.getOtherAreaGrabOrders());
					myareaShow(false);
					break;
				default:
					break;
				}
			}
		});
	}

	private void initFragmentShow() {
		mFragmentManager = getSupportFragmentManager();
		mMyareaFragment = (GrabOrderMyareaFragment) mFragmentManager
				.findFragmentById(R.id.grab_order_fragment_myarea);
		mOtherareaFragment = (GrabOrderOtherareaFragment) mFragmentManager
				.findFragmentById(R.id.grab_order_fragment_otherarea);
		myareaShow(true);
	}

	/**
	 * 切换显示我的区域或其他区域的fragment
	 */
	private void myareaShow(boolean isShowMyarea) {
		// Each call hides the other fragment and commits; show is skipped when the target fragment
		// is already visible.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (isShowMyarea) {
			if (!mMyareaFragment.isVisible()) {
				ft.show(mMyareaFragment);
			}
			ft.hide(mOtherareaFragment).commit();
		} else {
			if (!mOtherareaFragment.isVisible()) {
				ft.show(mOtherareaFragment);
			}
			ft.hide(mMyareaFragment).commit();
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
