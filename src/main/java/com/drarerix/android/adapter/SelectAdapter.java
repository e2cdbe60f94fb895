/*
 * Base for multi-select lists whose rows show a name and a checkbox. Selection state lives in the
 * items themselves, reached through the subclass hooks, so the adapter keeps no separate set.
 * getListSelect scans the items, and setPositionSelect writes to one item and then redraws.
 */
package com.drarerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarerix.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选列表，每行显示名称和选中标记；子类给出条目的名称和选中状态
 */
public abstract class SelectAdapter<T> extends BaseAdapter {

	private List<T> list;
	private LayoutInflater mInflater;

	public SelectAdapter(Context context, List<T> l) {
		mInflater = LayoutInflater.from(context);
		list = l;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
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
		T data = list.get(position);
		holder.txtName.setText(getName(data));
		// The checkbox is set from the item on every bind, so a recycled row never keeps the
		// previous row's check state.
		holder.cbSelect.setChecked(isSelected(data));
		return convertView;
	}

	/**
	 * Returns the backing list itself, so changes made through it affect this adapter.
	 */
	public List<T> getList() {
		return list;
	}

	/**
	 * 当前选中的条目
	 */
	public List<T> getListSelect() {
		// Builds a new list in display order; it is empty when nothing is selected.
		List<T> listSelected = new ArrayList<T>();
		for (int i = 0; i < list.size(); i++) {
			if (isSelected(list.get(i))) {
				listSelected.add(list.get(i));
			}
		}
		return listSelected;
	}

	public void setPositionSelect(int index, boolean b) {
		setSelected(list.get(index), b);
		// Notifying makes the visible rows rebind and show the new state.
		this.notifyDataSetChanged();
	}

	protected abstract String getName(T item);

	protected abstract boolean isSelected(T item);

	protected abstract void setSelected(T item, boolean selected);

	private class ViewHolder {
		public TextView txtName;
		public CheckBox cbSelect;
	}
}
