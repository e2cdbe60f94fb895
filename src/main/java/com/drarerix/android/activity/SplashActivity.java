/*
 * Shows a three-page swipeable guide only on first launch, judged by a stored flag; otherwise it
 * jumps straight to Welcome and closes. The last page's button clears that flag and then opens
 * Welcome.
 */
package com.drarerix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.drarerix.android.R;
import com.drarerix.android.adapter.TransitionPagerAdapter;
import com.drarerix.android.uitils.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 开机画面
 *
 */
public class SplashActivity extends FragmentActivity{
	private ViewPager viewPager;// 页卡内容
	private LayoutInflater layoutInflater;
	private TransitionPagerAdapter pagerAdapter;
	private SharedPreferencesUtils preferencesUtils;
	/**
	 * Filled by setDatas, which must run before the list is handed to the adapter in onCreate.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lead);
		layoutInflater = LayoutInflater.from(this);
		
		preferencesUtils = new SharedPreferencesUtils(SplashActivity.this);
		if(!preferencesUtils.isFirstOpen()){
			startActivity(new Intent(SplashActivity.this, Welcome.class));
			// finish removes this screen from the back stack, so Back from Welcome does not return
			// here.
			finish();
		}else{
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			pagerAdapter = new TransitionPagerAdapter();
			setDatas();//data加载
			pagerAdapter.setViews(views);
			viewPager.setAdapter(pagerAdapter);//viewPager加载页卡
		}
	}
	
	void setDatas() {
		View view1;// 页卡1
		View view2;// 页卡2
		View view3;// 页卡3
		// Inflated with a null parent, so the pages stay detached until the pager adds them.
		view1 = layoutInflater.inflate(R.layout.guide_page_item01, null);
		view2 = layoutInflater.inflate(R.layout.guide_page_item02, null);
		view3 = layoutInflater.inflate(R.layout.guide_page_item03, null);
		Button btnSigin = (Button) view3
				.findViewById(R.id.btnSplash);
		btnSigin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saving false before leaving means later launches take the early branch in
				// onCreate.
				preferencesUtils.saveIsFirstOpen(false);
				// 进入welcome
				startActivity(new Intent(SplashActivity.this, Welcome.class));
				finish();
			}
		});
		// Insertion order sets page order, so the button page comes last.
		views.add(view1);
		views.add(view2);
		views.add(view3);
	}
}
