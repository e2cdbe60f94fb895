/*
 * Lists ImageInfo entries as rows with a name and a thumbnail. When an entry has no imageUrl, the
 * row shows a placeholder decoded from a drawable resource. Otherwise imageUrl is taken as a file
 * name under fileDirName, loaded through PictureUtil and scaled to 80 by 80. setList swaps the
 * backing list, and getList and getListSelect hand the lists back to the caller.
 */
package com.drarerix.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerix.android.R;
import com.drarerix.android.model.register.ImageInfo;
import com.drarerix.android.uitils.PictureUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VerfiAdapter extends BaseAdapter {
	private List<ImageInfo> list;
	private LayoutInflater mInflater;
	/**
	 * One holder field is shared by all rows and reset on every getView call, so it only points at
	 * the current row while that call runs.
	 */
	private ViewHolder holder;
	private Context context;
	// 相册路径
	public  String fileDirName =  Environment.getExternalStorageDirectory().toString()  + "/Drarerix" + "/Photo" ;
	private List<ImageInfo> listSelected = new ArrayList<ImageInfo>();

	public VerfiAdapter(Context context, List<ImageInfo> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	private class ViewHolder {
		public TextView txtName;
		public ImageView img;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ImageInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.add_verfi_item, null);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.edit_verfi_name);
			holder.img = (ImageView) convertView.findViewById(R.id.verfi_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageInfo data = list.get(position);
		holder.txtName.setText(data.name);
		// Both a null and an empty imageUrl take the placeholder path.
		if (TextUtils.isEmpty(data.imageUrl)) {
			InputStream is = context.getResources().openRawResource(R.drawable.icon_uploadphoto_hl);  
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			// The stream is closed once decoding is done; a failed close is only printed, and the
			// decoded bitmap is still shown.
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Drawable bit =  new BitmapDrawable(bitmap);
			holder.img.setImageDrawable(bit);
		} else {

			// An imageUrl of "a.jpg" is read from fileDirName + "/a.jpg", and the result is then
			// zoomed to 80 by 80 pixels.
			Bitmap bitmap =PictureUtil.getSmallBitmap(fileDirName+ File.separator + data.imageUrl);
			Bitmap newBitmap =PictureUtil.zoomBitmap(bitmap, 80, 80);
			Drawable bit =  new BitmapDrawable(newBitmap);
			holder.img.setImageDrawable(bit);
		}

		return convertView;
	}

	public List<ImageInfo> getList() {
		return list;
	}
	public List<ImageInfo> getListSelect() {
		return listSelected;
	}

	/**
	 * Only the reference is replaced; the list redraws after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setList(List<ImageInfo> list) {
		this.list = list;
	}

}
