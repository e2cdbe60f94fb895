/*
 * Binds orders to rows of the grab_order_item layout with title, yuan-prefixed fee and purchase
 * time, and forwards the order number of a tapped row to the supplied OnOverLookListener. The list
 * is held by reference, and setData only swaps it, so a notifyDataSetChanged call has to follow
 * for the view to redraw. When no context is given, the application context is used for inflating.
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
import com.drarerix.android.impl.OnOverLookListener;
import com.drarerix.android.model.OrderInfo;

import java.util.List;

public class GrabOrdersOtherAreaAdapter extends BaseAdapter {
	
    private List<OrderInfo> grabOrders;
    Context mContext;
    private LayoutInflater mInflater;
    private OnOverLookListener lookListener;
    
    public GrabOrdersOtherAreaAdapter(Context context, List<OrderInfo> orders,OnOverLookListener lookListener) {
        mContext = context;
        grabOrders = orders;
        this.lookListener = lookListener;
        // Without this fallback, LayoutInflater.from would be handed a null context.
        if (context == null) {
            mContext = DrareRixApp.getApplication();
        }
        mInflater = LayoutInflater.from(mContext);
    }
    
    public void setData(List<OrderInfo> orders) {
    	grabOrders = orders;
    }
    
    public View getView(final int position, View itemView, ViewGroup parent) {
    	
    	ViewHolder holder =null;
    	// getItem runs before the recycle check, so a position past the end of the list throws
    	// before any view is touched.
    	OrderInfo order = getItem(position);
    	
    	if (itemView == null) {
    		holder = new ViewHolder();
    		itemView = mInflater.inflate(R.layout.grab_order_item, parent, false);
    		holder.orderPrice = (TextView) itemView.findViewById(R.id.grab_order_item_price);
    		holder.orderTitle = (TextView) itemView.findViewById(R.id.grab_order_item_title_1);
    		holder.orderDate = (TextView) itemView.findViewById(R.id.grab_order_item_date);
    		holder.order_item_grep = (TextView) itemView.findViewById(R.id.order_item_grep);
    		itemView.setTag(holder);
    	}else {
    		holder = (ViewHolder) itemView.getTag();
    	}
    	
    	holder.orderTitle.setText(order.getTitle());
       	// The fee is concatenated after the currency sign, so a fee of 12.5 shows as "￥12.5".
       	holder.orderPrice.setText("￥"+order.getFee());
    	holder.orderDate.setText(order.getBuyTime());
    	// Replacing the listener on every bind keeps a recycled row tied to the order it currently
    	// displays.
    	holder.order_item_grep.setOnClickListener(new onNeglectClickListener(order.getOrderNo()));
    	return itemView;
    }
    
    class onNeglectClickListener implements View.OnClickListener{
    	
    	private String mOrderNo;
    	
		public onNeglectClickListener(String orderNo) {
			this.mOrderNo = orderNo;
		}
		
		@Override
		public void onClick(View v) {
			// Hands only the order number to the listener, and the listener must be non-null when
			// a row is tapped.
			lookListener.overLook(mOrderNo);
		}
    	
    }
    
    @Override
    public int getCount() {
        return grabOrders.size();
    }

    @Override
    public OrderInfo getItem(int position) {
        return grabOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView orderTitle;
        TextView orderPrice;
        TextView orderDate;
        TextView order_item_grep;
    }
}
