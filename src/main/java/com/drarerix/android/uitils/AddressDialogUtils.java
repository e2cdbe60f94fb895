/*
 * Shows a full-screen dialog for choosing service areas from a province, city and county hierarchy
 * stored in the local xUtils database. Opening the dialog loads the provinces into a spinner.
 * Selecting a province queries its cities, and selecting a city queries its counties, which fill
 * both a spinner and a multi-select list. Each level keeps only rows with Status 1 whose parentId
 * is the areaId chosen one level up. The OK button passes the checked counties and the selected
 * city's name to the SelectArea listener.
 */
package com.drarerix.android.uitils;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.adapter.SelectAreaAdapter;
import com.drarerix.android.model.AreaInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择的dialog
 */
public class AddressDialogUtils {
	private Spinner province_spinner;
	private ArrayAdapter<String> province_adapter;
	
	private Spinner city_spinner;
	private ArrayAdapter<String> city_adapter;
	
	private Spinner county_spinner;
	private ArrayAdapter<String> county_adapter;

	private ListView county_listview;
	private SelectAreaAdapter countyList_adapter;
	
	private Context mContext;
	private String provinceId = "";
	private String cityId= "";
	private String countyId= "";
	
	/**
	 * strCity is replaced with each selected city's name before the county list exists, so the OK
	 * handler only ever reports a selected name.
	 */
	private String strProvince = "陕西省";
	private String strCity = "西安市";
	private String strCounty = "新城区";

	
	private DbUtils db;
	/**
	 * Each info list and its matching name list are filled in the same order, so one spinner
	 * position indexes both.
	 */
	private List<AreaInfo> provInfos = new ArrayList<AreaInfo>();
	private List<AreaInfo> cityInfos = new ArrayList<AreaInfo>();
	private List<AreaInfo> countyInfos = new ArrayList<AreaInfo>();
	
	//用来存储省市县的名称（一级级的查询到--）
	private List<String> strProvinceList = new ArrayList<String>();
	private List<String> strCityList = new ArrayList<String>();
	private List<String> strCountyList = new ArrayList<String>();

	
	private AlertDialog mAlertDialog;
	private Window mWindow;

	/**
	 * Creates the database helper with transactions and debug logging on; the dialog itself is
	 * built only by showChooseAddressDialog.
	 */
	public AddressDialogUtils(Context contxt) {
		mContext = contxt;
		db = DbUtils.create(mContext);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * 选择地址弹出框
	 */
	public void showChooseAddressDialog(Context context,String tittle) {
		mAlertDialog = new AlertDialog.Builder(context).create();
		EditText edit = new EditText(context);
		mAlertDialog.setView(edit);
		mAlertDialog.setCanceledOnTouchOutside(false);
		// The window size and content are set after show(), so dialog_selectcity replaces the
		// EditText view set above, and every findViewById call below must follow setContentView.
		mAlertDialog.show();
		mWindow = mAlertDialog.getWindow();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setLayout(DrareRixApp.getScreenWidth(), DrareRixApp.getScreenHeight());
		mWindow.setContentView(R.layout.dialog_selectcity);
		Button closeBtn = (Button) mWindow.findViewById(R.id.btn_cancle);
		Button okBtn = (Button) mWindow.findViewById(R.id.btn_sure);
		TextView tittleTv = (TextView) mWindow.findViewById(R.id.txt_title);
		tittleTv.setText(tittle);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// countyList_adapter exists only after a city has been selected, so before that OK
				// does nothing. With 0 checked a toast appears, with 2 checked onArea is called
				// and the dialog closes, and with 4 checked the limit toast appears and the dialog
				// stays open.
				if(countyList_adapter != null){
					if(countyList_adapter.getListSelect().size() == 0){
						Toast.makeText(mContext, "请选择可提供服务的区域", Toast.LENGTH_SHORT).show();
					}else if(countyList_adapter.getListSelect().size() <= 3){
						if(mSelectArea != null){
							// Without a listener the dialog still closes, but the selection is not
							// reported.
							mSelectArea.onArea(countyList_adapter.getListSelect(),strCity);
						}
						mAlertDialog.dismiss();
					}else{
						Toast.makeText(mContext, "最多只能选择3个服务区域", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		
		loadSpinner();
	}
	
	private void loadSpinner(){
		
		//加载省
		try {
			// Provinces are the rows whose parentId is "0".
			provInfos = db.findAll(Selector.from(AreaInfo.class)
					.where("parentId", "=", "0").and("Status", "=", "1"));
			Log.d("省份数据长度", "省份数据长度：" + provInfos.size());
			for (AreaInfo item : provInfos) {
				strProvinceList.add(item.getAreaName());				
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		
		province_spinner = (Spinner)mWindow.findViewById(R.id.province_spinner);

		province_spinner.setPrompt("请选择省份");

		// 将可选内容与ArrayAdapter连接起来
		province_adapter = new ArrayAdapter<String>(mContext,
				R.layout.spinner, strProvinceList);

		// 设置下拉列表的风格
		province_adapter.setDropDownViewResource(R.layout.spinner);

		// 将adapter 添加到spinner中
		province_spinner.setAdapter(province_adapter);

		// 添加事件Spinner事件监听
		province_spinner.setSelection(0);
		// Each province selection rebuilds the city spinner, its adapter and its listener, so city
		// choices always come from the province picked last.
		province_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				// position indexes provInfos because strProvinceList was filled from it in the
				// same order.
				provinceId = provInfos.get(position).getAreaId();
				Log.d("选择省份的ID", "选择省份的ID：" + provinceId);
				Log.d("选择省份的名称", "选择省份名称：" + provInfos.get(position).getAreaName());
				
				
				//---------------------------选择省加载市-----------------------------------------------------------
				city_spinner = (Spinner)mWindow.findViewById(R.id.city_spinner);
				
				try {
					// strCityList is the same object every time and backs the new adapter, so it
					// is emptied before being refilled. If the query throws, both lists stay empty
					// and the city spinner shows nothing.
					cityInfos.clear();
					strCityList.clear();
					
					cityInfos = db.findAll(Selector.from(AreaInfo.class)
							.where("parentId", "=", provinceId).and("Status", "=", "1"));
					Log.d("城市数据长度", "城市数据长度：" + cityInfos.size());
					for (AreaInfo item : cityInfos) {
						strCityList.add(item.getAreaName());				
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				//将可选内容与ArrayAdapter连接起来
				city_adapter = new ArrayAdapter<String>(mContext,
						R.layout.spinner, strCityList);

				// 设置下拉列表的风格
				city_adapter.setDropDownViewResource(R.layout.spinner);

				// 将adapter 添加到spinner中
				city_spinner.setAdapter(city_adapter);
				city_spinner.setPrompt("请选择城市");
				// 添加事件Spinner事件监听
				city_spinner.setSelection(0);
				city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						//---------------------------选择市加载县or 区----------------------------------------------
						cityId = cityInfos.get(position).getAreaId();
						
						Log.d("选择城市的ID", "选择城市的ID：" + cityId);
						Log.d("选择城市的名称", "选择城市名称：" + cityInfos.get(position).getAreaName());
						strCity = cityInfos.get(position).getAreaName();

						county_spinner = (Spinner)mWindow.findViewById(R.id.county_spinner);
						county_listview = (ListView)mWindow.findViewById(R.id.county_listview);
					
						
						// Same clear-then-query steps as for cities; a failed query leaves both
						// county lists empty.
						try {
							countyInfos.clear();
							strCountyList.clear();
							
							//加载区县，排除市辖区
							countyInfos = db.findAll(Selector.from(AreaInfo.class)
									.where("parentId", "=", cityId).and("Status", "=", "1").and("areaName", "!=", "市辖区"));
							
							Log.d("区域数据长度", "区域数据长度：" + countyInfos.size());
							
							for (AreaInfo item : countyInfos) {
								strCountyList.add(item.getAreaName());				
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
						
						
						//------------------------------------------------------------------------------------------------
						//把区县数据加载进listview
						countyList_adapter  = new SelectAreaAdapter(mContext, countyInfos);
						county_listview.setAdapter(countyList_adapter);
						
						county_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View view, int position, long id) {

								// Passes the negation of the tapped item's current mIsSelected, so
								// each tap toggles that item.
								countyList_adapter.setPositionSelect(position,!countyList_adapter.getList().get(position).mIsSelected);
							}
						});
						
						//将可选内容与ArrayAdapter连接起来
						county_adapter = new ArrayAdapter<String>(mContext,
								R.layout.spinner, strCountyList);

						// 设置下拉列表的风格
						county_adapter.setDropDownViewResource(R.layout.spinner);

						// 将adapter 添加到spinner中
						county_spinner.setAdapter(county_adapter);
						county_spinner.setPrompt("请选择区域");
						// 添加事件Spinner事件监听
						county_spinner.setSelection(0);
						// This spinner only logs its selection; the OK handler reads the checks
						// made in the list instead.
						county_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
			
								Log.d("选择区域的ID", "选择区域的ID：" + countyInfos.get(position).getAreaId());
								Log.d("选择区域的名称", "选择区域名称：" + countyInfos.get(position).getAreaName());
							}
			
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
			
							}
						});
	
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
				
			}
		
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
	}

	/**
	 * Receives the checked counties and the selected city's name when OK is accepted.
	 */
	public interface SelectArea{
		void onArea(List<AreaInfo> countyList,String strCity);
	}
	
	private SelectArea mSelectArea;
	
	public void setOnSelectArea(SelectArea onSelectArea){
		mSelectArea = onSelectArea;
	}
}
