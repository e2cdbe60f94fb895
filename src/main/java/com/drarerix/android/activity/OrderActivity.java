/*
 * Shows the user's orders in two tabs, current and completed, each a fragment declared in the
 * layout. A RadioGroup switches between them through orderFragmentShow, which shows one fragment
 * and hides the other in a single transaction. Before the completed tab appears, it is given the
 * completed orders held by the started fragment, so that fragment is the source of both lists.
 */
package com.drarerix.android.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarerix.android.R;
import com.drarerix.android.fragment.OrderCompleteFragment;
import com.drarerix.android.fragment.OrderStartedFragment;

/**
 * 我的订单界面
 */
public class OrderActivity extends FragmentActivity implements View.OnClickListener {

	private Button backBtn;

	private TextView tittleTv;

	private RadioGroup mRadioGroup;

	private FragmentManager mFragmentManager; // Fragment管理类

	private OrderStartedFragment mOrderStartFragment; // 我的当前订单

	private OrderCompleteFragment mOrderCompleteFragment; // 我的订单历史

	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_main);

		// Views and the radio listener are set up first; initFragmentShow then looks up the
		// fragments and shows the started tab.
		initViewAndAddClickListener();
		initFragmentShow();

	}

	/**
	 * 初始化View及添加监听器
	 */
	private void initViewAndAddClickListener() {

		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.control_started:
					orderFragmentShow(1);
					break;
				case R.id.control_done:
					// The completed list is reloaded from the started fragment each time this tab
					// is chosen, so it reflects what that fragment holds at that moment.
					mOrderCompleteFragment.setOrderList(mOrderStartFragment.getCompleteOrderInfos());
					orderFragmentShow(2);
					break;
				default:
					break;
				}
			}
		});
	}

	private void initFragmentShow() {

		mFragmentManager = getSupportFragmentManager();
		// Both fragments come from the layout by id, so they already exist once setContentView has
		// run.
		mOrderStartFragment = (OrderStartedFragment) mFragmentManager.findFragmentById(R.id.order_fragment_started);
		mOrderCompleteFragment = (OrderCompleteFragment) mFragmentManager.findFragmentById(R.id.order_fragment_complete);
		orderFragmentShow(1);
	}

	/**
	 * Position 1 shows the started fragment and hides the completed one; 2 does the reverse. Any
	 * other value leaves the transaction uncommitted and nothing changes.
	 */
	private void orderFragmentShow(int position) {

		FragmentTransaction ft = mFragmentManager.beginTransaction();

		switch (position) {
		case 1:
			// Show is added only when the fragment is not visible; hide and commit always run for
			// the other fragment.
			if (!mOrderStartFragment.isVisible()) {
				ft.show(mOrderStartFragment);
			}
			ft.hide(mOrderCompleteFragment).commit();
			break;
		case 2:
			if (!mOrderCompleteFragment.isVisible()) {
				ft.show(mOrderCompleteFragment);
			}
			ft.hide(mOrderStartFragment).commit();
			break;
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
