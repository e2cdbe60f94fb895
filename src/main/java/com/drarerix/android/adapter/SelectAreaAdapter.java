/*
 * Multi-select list of areas that shows each area's name and keeps the checked state in the area
 * object's own mIsSelected field, so the state stays with the objects passed in.
 */
package com.drarerix.android.adapter;

import android.content.Context;

import com.drarerix.android.model.AreaInfo;

import java.util.List;

/**
 * 区县的多选列表，每行显示区县名称和选中标记
 */
public class SelectAreaAdapter extends SelectAdapter<AreaInfo> {

	public SelectAreaAdapter(Context context, List<AreaInfo> l) {
		super(context, l);
	}

	@Override
	protected String getName(AreaInfo item) {
		return item.getAreaName();
	}

	@Override
	protected boolean isSelected(AreaInfo item) {
		return item.mIsSelected;
	}

	@Override
	protected void setSelected(AreaInfo item, boolean selected) {
		item.mIsSelected = selected;
	}
}
