/*
 * Backs a list of areas in which each row shows the city prefix joined to an area name, plus a
 * delete control. Tapping delete removes that entry from the backing list, refreshes the rows and
 * then calls the registered OnDelete callback. Selection is kept as a flag on each AreaInfo.
 * setPositionSelect sets one flag and refreshes, and setSelectNum must run before getListSelect so
 * that the selected list is rebuilt from those flags.
 */
package com.drarerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarerix.android.R;
import com.drarerix.android.model.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaShowAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor or setList, so deletions made here also show up in
     * the caller's list.
     */
    private List<AreaInfo> list = new ArrayList<AreaInfo>();
    private LayoutInflater mInflater;
    private ViewHolder holder;
    /**
     * Rebuilt only by setSelectNum, so it stays stale until that method is called.
     */
    private List<AreaInfo> listSelected = new ArrayList<AreaInfo>();
    private Context context;
    private String mCity;
    public OnDelete mOnDelete;

    public AreaShowAdapter(Context c, List<AreaInfo> l , String city) {
        this.context = c;
        this.mInflater = LayoutInflater.from(context);
        this.list = l;
        mCity = city;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.area_show_item, null);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txtDelete = (TextView) convertView.findViewById(R.id.area_delete);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }

        AreaInfo data = list.get(position);
        // mCity is prefixed with no separator, so the row text is the city string followed
        // directly by the area name.
        holder.txtName.setText(mCity+data.getAreaName());
        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is the index captured when this row was bound, and notifyDataSetChanged
				// then rebinds every row so later rows get their shifted index; for example,
				// deleting index 1 of [A,B,C] makes C rebind at index 1.
				list.remove(position);
				AreaShowAdapter.this.notifyDataSetChanged();
				if (mOnDelete != null) {
					mOnDelete.delete();
				}
			}
		});

        return convertView;
    }

    public void setSelectNum() {
        int num = 0;
        listSelected.clear();
        // Walks the list in order, so listSelected keeps the flagged areas in their list order.
        for (int i = 0 ; i < list.size() ; i++) {
            if (list.get(i).mIsSelected) {
                num++;
                listSelected.add(list.get(i));
            }
        }
    }

    public List<AreaInfo> getList() {
        return list;
    }

    public List<AreaInfo> getListSelect() {
        return listSelected;
    }

    public void setList(List<AreaInfo> list) {
        this.list = list;
    }

    public void setPositionSelect(int index , boolean b) {
        list.get(index).mIsSelected = b;
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        public TextView txtName;
        public TextView txtDelete;
    }

    public OnDelete getmOnDelete() {
		return mOnDelete;
	}

	public void setmOnDelete(OnDelete mOnDelete) {
		this.mOnDelete = mOnDelete;
	}

	public interface OnDelete {
    	void delete();
    }

	
}
