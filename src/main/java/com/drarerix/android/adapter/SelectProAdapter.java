package com.drarerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarerix.android.R;
import com.drarerix.android.model.ProInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 可提供服务的多选列表，每行显示服务名称和选中标记
 */
public class SelectProAdapter extends BaseAdapter {

	private List<ProInfo> list;
	private LayoutInflater mInflater;

	public SelectProAdapter(Context context, List<ProInfo> l) {
		mInflater = LayoutInflater.from(context);
		list = l;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProInfo getItem(int position) {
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
		ProInfo data = list.get(position);
		holder.txtName.setText(data.getTitle());
		holder.cbSelect.setChecked(data.mIsSelected);
		return convertView;
	}

	public List<ProInfo> getList() {
		return list;
	}

	/**
	 * 当前选中的服务（按mIsSelected）
	 */
	public List<ProInfo> getListSelect() {
		List<ProInfo> listSelected = new ArrayList<ProInfo>();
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
