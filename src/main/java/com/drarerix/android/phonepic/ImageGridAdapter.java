/*
 * Backs a grid of ImageItem thumbnails in which tapping an image toggles its selection. The
 * constructor clears every item's isSelected flag, and selectTotal counts selections from there,
 * so the count matches the flags only while this adapter alone changes them. Each toggle updates
 * the tick overlay and reports the new total, the image path and FLAG_ADD or FLAG_REMOVE to the
 * TextCallback. A tap beyond the limit sends message 0 to the handler instead.
 */
package com.drarerix.android.phonepic;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerix.android.R;
import com.drarerix.android.uitils.BitmapHelp;

import java.util.List;

/**
 * 图片选择网格：点击切换选中，最多选择100张
 */
public class ImageGridAdapter extends BaseAdapter {

	/** 选中一张 */
	static final int FLAG_ADD = 0x0d01;
	/** 取消选中一张 */
	static final int FLAG_REMOVE = 0x0d02;
	private static final int MAX_SELECT = 100;

	private Activity act;
	private List<ImageItem> dataList;
	private Handler mHandler;
	private TextCallback textcallback = null;
	/**
	 * Starts at 0 to match the flags cleared in the constructor.
	 */
	private int selectTotal = 0;

	public interface TextCallback {
		public void onListen(int count, String path, int flag);
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler) {
		this.act = act;
		this.dataList = list;
		this.mHandler = mHandler;
		// 每次打开都从未选择开始
		if (dataList != null) {
			for (ImageItem item : dataList) {
				item.isSelected = false;
			}
		}
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		private ImageView iv;
		private ImageView selected;
		private TextView text;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Views are recycled: a reused convertView brings its Holder from the tag, so everything
		// shown below must be set again for the new position.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(act, R.layout.uppic_item_image_grid, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
			holder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		// Falls back to the full image path when there is no thumbnail path.
		String showPath = TextUtils.isEmpty(item.thumbnailPath) ? item.imagePath
				: item.thumbnailPath;
		BitmapHelp.getBitmapUtils(act.getApplicationContext()).display(holder.iv, showPath);
		// Called on every bind, because a recycled row may still show the previous item's tick.
		showSelected(holder, item.isSelected);

		// A new listener is attached on each bind, capturing this position's item and holder and
		// replacing the one from a recycled view.
		holder.iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String path = item.imagePath;
				if (item.isSelected) {
					item.isSelected = false;
					selectTotal--;
					showSelected(holder, false);
					if (textcallback != null) {
						textcallback.onListen(selectTotal, path, FLAG_REMOVE);
					}
				} else if (selectTotal < MAX_SELECT) {
					item.isSelected = true;
					selectTotal++;
					showSelected(holder, true);
					if (textcallback != null) {
						textcallback.onListen(selectTotal, path, FLAG_ADD);
					}
				} else {
					mHandler.sendEmptyMessage(0);
				}
			}
		});
		return convertView;
	}

	private void showSelected(Holder holder, boolean isSelected) {
		if (isSelected) {
			holder.selected.setImageResource(R.drawable.icon_data_select);
			holder.selected.setVisibility(View.VISIBLE);
			holder.text.setVisibility(View.VISIBLE);
		} else {
			// Clearing the drawable and hiding both overlay views keeps recycled rows from showing
			// stale selection.
			holder.selected.setImageDrawable(null);
			holder.selected.setVisibility(View.GONE);
			holder.text.setVisibility(View.GONE);
		}
	}
}
