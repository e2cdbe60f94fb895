/*
 * Holds an in-memory list of LoadImage bitmaps for a grid, newest first, together with a
 * delete-mode flag. addPhoto inserts at the front, so the entry that sits last stays last. The
 * delete icon appears on every cell except that last one, and deleteAllPhoto removes everything
 * except it. Tapping a delete icon removes that image and turns delete mode off.
 */
package com.drarerix.android.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drarerix.android.R;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private boolean isShowDelete;
    private ArrayList<LoadImage> imglist = new ArrayList<LoadImage>();

    public ImageGridAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imglist.size();
    }

    @Override
    public LoadImage getItem(int position) {
        return imglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Always inflates a fresh item view; recycled views are not reused
        if (holder == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.gridviewitem, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.imgDel = (ImageView) convertView.findViewById(R.id.imgdel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new BitmapDrawable wraps the item's bitmap on every bind.
        Drawable bit = new BitmapDrawable(imglist.get(position).getBitmap());
        holder.img.setImageDrawable(bit);
        Log.d("输出position",position+"");

        if (isShowDelete) {
            // With 3 items and delete mode on, positions 0 and 1 show the icon and position 2 does
            // not.
            if (position != (getCount() - 1)) {
                holder.imgDel.setVisibility(View.VISIBLE);
            } else {
                holder.imgDel.setVisibility(View.GONE);
            }
        } else {
            holder.imgDel.setVisibility(View.GONE);
        }
        holder.imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time, and deletePhoto refreshes the grid,
                // so each cell's listener is rebuilt with its new index.
                deletePhoto(position);
            }
        });

        return convertView;
    }
    
    public void addPhoto(LoadImage loadImage) {
        // Inserting at index 0 shifts existing images right while keeping the final entry at the
        // end.
        imglist.add(0, loadImage);
        notifyDataSetChanged();
    }

    public void deletePhoto(int postion) {
        imglist.remove(postion);
        // Clearing the flag here means each delete-mode session removes one image before the icons
        // hide again.
        isShowDelete = false;
        notifyDataSetChanged();
    }

    public void deleteAllPhoto() {
        // Counting down from size-2 keeps the remaining indices valid as items shift; with 4 items
        // it removes indices 2, 1 and 0 and leaves the last one. With 0 or 1 items the loop does
        // not run.
        for (int i = imglist.size() - 2; i >= 0; i--) {
            imglist.remove(i);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<LoadImage> getList() {
        return imglist;
    }

    public static class ViewHolder {
        public ImageView img;
        public ImageView imgDel;
    }
}
