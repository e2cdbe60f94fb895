/*
 * Lists help-center service entries by title, using the same help_item layout and single-title
 * holder as the question list. The list passed in is kept by reference and getCount reads its
 * size, so it must not be null.
 */
package com.drarerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.model.HelpCenterInfo;

import java.util.List;

public class HelpServiceAdapter extends BaseAdapter {
	
	private List<HelpCenterInfo> services;
	Context mContext;
	private LayoutInflater mInflater;
	
	public HelpServiceAdapter(Context context, List<HelpCenterInfo> service) {
		mContext = context;
		services = service; 
		// Falls back to the application context when the caller has none, so inflation still
		// works.
		if (context == null) {
			mContext = DrareRixApp.getApplication();
		}
		mInflater = LayoutInflater.from(mContext);
	}
	
	public View getView(final int position, View itemView, ViewGroup parent) {
		
		HelpCenterInfo service = getItem(position);
		ViewHolder holder = null;
		
		if (itemView == null) {
			holder = new ViewHolder();
			itemView = mInflater.inflate(R.layout.help_item, parent, false);
			holder.titile = (TextView) itemView.findViewById(R.id.help_title);
			itemView.setTag(holder);
		} else {
			// A recycled row already holds its holder in the tag, so the title view is not looked
			// up again.
			holder = (ViewHolder) itemView.getTag();
		}
		
		// Only the title is bound, and the other HelpCenterInfo fields are not displayed.
		holder.titile.setText(service.getTitle());
		
		return itemView;
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public HelpCenterInfo getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder{
		
		TextView titile;
		
	}

}
