/*
 * Shows the ImageItem list passed in the intent extra as a grid and keeps the picked image paths
 * in mSelectList. ImageGridAdapter reports each pick change through TextCallback, which updates
 * mSelectList and the finish button. The adapter also receives mHandler, whose message 0 shows a
 * limit toast. The finish button copies the picks into the static DrareRixApp.selectImgs and sets
 * a result code, and onCreate starts the static Bimp lists empty.
 */
package com.drarerix.android.phonepic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.IContents;
import com.drarerix.android.uitils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {
	
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	List<ImageItem> dataList;
	GridView gridView;
	ImageGridAdapter adapter;
	AlbumHelper helper;
	Button cancelBtn;
	Button finishBtn;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				ToastUtils.showToastShort("最多选择100张图片!");
				break;
			}
		
		}
	};
	
	/**
	 * Paths are kept in the order they were picked, and the FLAG_ADD branch below stores each path
	 * at most once.
	 */
	private List<String> mSelectList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uppic_image_grid);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		
		// This is an unchecked cast of the serialized list. If the extra is absent, the value is
		// null and goes to the adapter as it is.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		
		// Bimp.drr and Bimp.bmp are static, so each creation of this screen replaces the lists
		// that were there before.
		Bimp.drr = new ArrayList<String>();
		Bimp.bmp = new ArrayList<Bitmap>();
		initView();
		
		cancelBtn = (Button) findViewById(R.id.cancel_uppic_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 把选择的图片路径存入Application
		finishBtn = (Button) findViewById(R.id.btn_finish);
		finishBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// This result code is set only here; cancel finishes with no result code set.
				String[] selectPath = new String[mSelectList.size()];
				for (int i = 0; i < mSelectList.size(); i++) {
					selectPath[i] = mSelectList.get(i);
				}
				DrareRixApp.selectImgs = selectPath;
				Log.i("tag", "application        selectImg---------"+DrareRixApp.selectImgs.length);
				ImageGridActivity.this.setResult(IContents.RESULTCODE_FINISH_IMAGEGRID);
				ImageGridActivity.this.finish();
			}
		});
	}

	private void addBimp(int i) {
		// Reads entry i of the shared Bimp.drr, so i must be a valid index into that list.
		String path = Bimp.drr.get(i);
		System.out.println(path);
		Bitmap bm;
		try {
			bm = Bimp.revitionImageSize(path);
			Bimp.bmp.add(bm);
			// Takes the file name without its folder or extension, so "/sdcard/DCIM/a.b.jpg" gives
			// "a.b".
			String picName = path.substring(path.lastIndexOf("/") + 1,
					path.lastIndexOf("."));
			FileUtils.saveBitmap(bm, picName);
			// Bimp.max rises only when loading succeeded; an IOException skips the add, the save
			// and this increment.
			Bimp.max++;
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(this, dataList,mHandler);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			// FLAG_ADD adds the path and FLAG_REMOVE removes it; a count of 0 hides the button and
			// clears every pick, whatever the flag.
			public void onListen(int count , String path,int flag) {
				if(count == 0) {
					finishBtn.setVisibility(View.GONE);
					mSelectList.clear();
				}else {
					finishBtn.setVisibility(View.VISIBLE);
					finishBtn.setText("已选择(" + count + ")");
					
					if(flag == ImageGridAdapter.FLAG_ADD) {
						if(!mSelectList.contains(path)) {
							mSelectList.add(path);
						}
					}else if(flag == ImageGridAdapter.FLAG_REMOVE) {
						mSelectList.remove(path);
					}
				}
			}
			});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only redraws the grid; no selection is changed in this method.
				adapter.notifyDataSetChanged();
			}

		});

	}
}
