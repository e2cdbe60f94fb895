/*
 * Lists order memos from the test_text layout, with each row showing a name and the time the memo
 * was added. setDatas, which the constructor also uses, replaces a null or empty list with a fresh
 * empty one so that getCount never reads null. Any other list is kept by reference.
 */
package com.drarerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarerix.android.R;
import com.drarerix.android.model.OrderMemo;

import java.util.ArrayList;
import java.util.List;

public class OrderMemoAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflater;
	private List<OrderMemo> mDatas;

	public OrderMemoAdapter(Context context, List<OrderMemo> mDatas)
	{
		this.layoutInflater = LayoutInflater.from(context);
		setDatas(mDatas);
	}

	public void setDatas(List<OrderMemo> mDatas)
	{
		// A non-empty list is shared with the caller, so the caller's edits appear after
		// notifyDataSetChanged, while an empty list is not shared.
		if (mDatas != null && mDatas.size() > 0)
		{
			this.mDatas = mDatas;
		}
		else
		{
			this.mDatas = new ArrayList<OrderMemo>();
		}
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent)
	{
		ViewHolder holder;
		if (itemView == null)
		{
			holder = new ViewHolder();
			itemView = layoutInflater.inflate(R.layout.test_text, null);
			holder.tvName = (TextView) itemView.findViewById(R.id.txt_name);
			holder.tvDate = (TextView) itemView.findViewById(R.id.txt_date);
			itemView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) itemView.getTag();
		}

		// Both fields are read from the same memo at this position.
		holder.tvName.setText(mDatas.get(position).getName());
		holder.tvDate.setText(mDatas.get(position).getAddTime());
		return itemView;
	}

	class ViewHolder
	{
		TextView tvName;
		TextView tvDate;
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public OrderMemo getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
