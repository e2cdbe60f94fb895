package com.drarerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarerix.android.R;
import com.drarerix.android.model.AreaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 区县的多选列表，每行显示区县名称和选中标记
 */
public class SelectAreaAdapter extends BaseAdapter {

	private List<AreaInfo> list;
	private LayoutInflater mInflater;

	public SelectAreaAdapter(Context context, List<AreaInfo> l) {
		mInflater = LayoutInflater.from(context);
		list = l;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AreaInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.area_item, parent, false);
			holder.txtName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AreaInfo data = list.get(position);
		holder.txtName.setText(data.getAreaName());
		holder.cbSelect.setChecked(data.mIsSelected);
		return convertView;
	}

	public List<AreaInfo> getList() {
		return list;
	}

	/**
	 * 当前选中的区县（按mIsSelected）
	 */
	public List<AreaInfo> getListSelect() {
		List<AreaInfo> listSelected = new ArrayList<AreaInfo>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).mIsSelected) {
				listSelected.add(list.get(i));
			}
		}
		return listSelected;
	}

	public void setPositionSelect(int index, boolean b) {
		list.get(index).mIsSelected = b;
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView txtName;
		public CheckBox cbSelect;
	}
}
