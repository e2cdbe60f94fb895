/*
 * Shows message-center news items, with a title, time and content in each row. setDatas, which the
 * constructor also uses, ensures a non-null list: a null or empty argument becomes a new empty
 * list, and any other list is kept by reference. setDatas does not refresh the view on its own, so
 * notifyDataSetChanged must follow it.
 */
package com.drarerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarerix.android.R;
import com.drarerix.android.model.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<NewsInfo> mDatas;

	public NewsAdapter(Context context, List<NewsInfo> mLists) {
		super();
		this.inflater = LayoutInflater.from(context);
		setDatas(mLists);
	}

	public void setDatas(List<NewsInfo> mLists) {
		// An empty argument is replaced as well, so items the caller later adds to that empty list
		// are not seen by this adapter.
		if (mLists != null && mLists.size() > 0) {
			mDatas = mLists;
		} else {
			mDatas = new ArrayList<NewsInfo>();
		}
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_center_item, null);
			viewHolder = new ViewHolder();
			viewHolder.message_center_item_title = (TextView) convertView.findViewById(R.id.message_center_item_title);
			viewHolder.message_center_item_time = (TextView) convertView.findViewById(R.id.message_center_item_time);
			viewHolder.message_center_item_info = (TextView) convertView.findViewById(R.id.message_center_item_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Reads the list directly instead of calling getItem, which returns an untyped Object.
		NewsInfo newsInfo = mDatas.get(position);
		viewHolder.message_center_item_title.setText(newsInfo.getTitle());
		viewHolder.message_center_item_time.setText(newsInfo.getAddTime());
		// The content is shown after one leading space.
		viewHolder.message_center_item_info.setText(" " + newsInfo.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView message_center_item_title;
		TextView message_center_item_time;
		TextView message_center_item_info;
	}
}
