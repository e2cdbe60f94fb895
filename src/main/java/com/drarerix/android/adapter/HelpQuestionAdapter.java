/*
 * Shows each help-center entry as a single title row from the help_item layout, reusing recycled
 * rows through a tagged ViewHolder. The question list is fixed at construction because there is no
 * setter, so changes must be made to that same list and followed by notifyDataSetChanged.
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

public class HelpQuestionAdapter extends BaseAdapter {
	private List<HelpCenterInfo> questions;
	Context mContext;
	private LayoutInflater mInflater;

	/**
	 * questions must not be null, since getCount reads its size; the list is kept by reference, not
	 * copied.
	 */
	public HelpQuestionAdapter(Context context, List<HelpCenterInfo> questions) {
		mContext = context;
		this.questions = questions;
		// A null context is replaced by the application context so that the inflater can be
		// created.
		if (context == null) {
			mContext = DrareRixApp.getApplication();
		}
		mInflater = LayoutInflater.from(mContext);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		HelpCenterInfo question = getItem(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.help_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.help_title);
			convertView.setTag(holder);
		} else {
			// Recycled rows carry the ViewHolder stored in their tag when first inflated, so
			// findViewById is not repeated.
			holder = (ViewHolder) convertView.getTag();
			
		}
		
		// Only the title field of the entry is shown.
		holder.title.setText(question.getTitle());
		return convertView;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public HelpCenterInfo getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {

		TextView title;
	}
}
