/*
 * Multi-select list of services that shows each title and keeps the checked state in the ProInfo
 * object's own mIsSelected field.
 */
package com.drarerix.android.adapter;

import android.content.Context;

import com.drarerix.android.model.ProInfo;

import java.util.List;

/**
 * 可提供服务的多选列表，每行显示服务名称和选中标记
 */
public class SelectProAdapter extends SelectAdapter<ProInfo> {

	public SelectProAdapter(Context context, List<ProInfo> l) {
		super(context, l);
	}

	@Override
	protected String getName(ProInfo item) {
		return item.getTitle();
	}

	@Override
	protected boolean isSelected(ProInfo item) {
		return item.mIsSelected;
	}

	@Override
	protected void setSelected(ProInfo item, boolean selected) {
		item.mIsSelected = selected;
	}
}
