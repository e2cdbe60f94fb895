/*
 * Home screen for a signed-in worker. It shows the name, phone, photo, order count and income
 * taken from the DrareRixApp statics, and routes taps to the other screens. Text fields are
 * refreshed in onResume, while the photo is loaded once in onCreate. The activity adds itself to
 * the shared activity list so it can be closed from elsewhere.
 */
package com.drarerix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.adapter.NavigationAdapter;
import com.drarerix.android.uitils.ToastUtils;
import com.drarerix.android.uitils.Utility;
import com.lidroid.xutils.BitmapUtils;

/**
 * 首页
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private TextView userNameTv;
	private TextView userPhoneTv;
	private ImageView userPhotoIv;
	private TextView orderNumTv;
	private TextView inComeTv;
	private TextView msgTv;
	private Button moreBtn;
	private GridView navigationGv;
	private NavigationAdapter navigationAdapter;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrareRixApp.activities.add(this);
		setContentView(R.layout.activity_main);
		bitmapUtils = new BitmapUtils(this);
		// The same default photo is shown while the image loads and if loading fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_personal_photo);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_personal_photo);
		// RGB_565 stores 2 bytes per pixel instead of 4, halving memory for the photo at the cost
		// of transparency.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		initView();
	}

	private void initView() {
		userNameTv = (TextView) findViewById(R.id.tvUserName);
		userPhoneTv = (TextView) findViewById(R.id.tvUserPhone);
		userPhotoIv = (ImageView) findViewById(R.id.ivUserPhoto);
		orderNumTv = (TextView) findViewById(R.id.txt_orderNum);
		inComeTv = (TextView) findViewById(R.id.txt_inCome);
		msgTv = (TextView) findViewById(R.id.tvMsg);
		moreBtn = (Button) findViewById(R.id.btnMore);
		navigationGv = (GridView) findViewById(R.id.gridview);

		orderNumTv.setOnClickListener(this);
		inComeTv.setOnClickListener(this);
		msgTv.setOnClickListener(this);
		moreBtn.setOnClickListener(this);

		// 头像
		bitmapUtils.display(userPhotoIv, DrareRixApp.getImgName());

		// Grid positions map to screens by index, so the cases below must follow the order in
		// which NavigationAdapter lays out its items.
		navigationAdapter = new NavigationAdapter(this);
		navigationGv.setAdapter(navigationAdapter);
		navigationGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:// 我的订单
					startActivity(new Intent(MainActivity.this,
							OrderActivity.class));
					break;
				case 1:// 我要抢单
					startActivity(new Intent(MainActivity.this,
							GrabOrderActivity.class));
					break;
				case 2:// 我的资料
					// Only the profile screen is gated on connectivity; the other entries open
					// even when offline.
					if (Utility.isConnecting(getApplicationContext())) {
						startActivity(new Intent(MainActivity.this,
								UserInfoActivity.class));
					} else {
						ToastUtils.showToastShort(R.string.tip_netconnect_no);
					}
					break;
				case 3:// 帮助中心
					startActivity(new Intent(MainActivity.this,
							HelpCenterActivity.class));
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 接单数和收入在其它界面中会变化,回到首页时刷新
		userNameTv.setText(DrareRixApp.getName());
		userPhoneTv.setText(DrareRixApp.getUserPhone());
		// Numbers are shown with String.valueOf, so an order count of 3 prints as 3, while an
		// income of 100 prints as 100.0 and 12.5 prints as 12.5.
		orderNumTv.setText(String.valueOf(DrareRixApp.getOrderNum()));
		inComeTv.setText(String.valueOf(DrareRixApp.getInCome()));
	}

	@Override
	public void onClick(View v) {
		// The order count and income figures can be tapped themselves, opening the finished-order
		// list and the income list.
		switch (v.getId()) {
		case R.id.btnMore:
			startActivity(new Intent(MainActivity.this, MoreActivity.class));
			break;
		case R.id.tvMsg:
			startActivity(new Intent(MainActivity.this,
					MessageListActivity.class));
			break;
		case R.id.txt_inCome:
			startActivity(new Intent(MainActivity.this,
					OrderMoneyActivity.class));
			break;
		case R.id.txt_orderNum:
			startActivity(new Intent(MainActivity.this,
					OrderFinishActivity.class));
			break;
		default:
			break;
		}
	}
}
