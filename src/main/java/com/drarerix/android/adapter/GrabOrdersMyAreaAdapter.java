/*
 * Turns a list of orders into rows showing title, price with a yuan sign and purchase time, each
 * with a control that passes the order number to an OnOverLookListener. The caller supplies both
 * the list and the listener. setData swaps the list but does not refresh, so notifyDataSetChanged
 * must follow it. A null context falls back to the application context so the inflater can still
 * be built.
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

public class GrabOrdersMyAreaAdapter extends BaseAdapter {

    private List<OrderInfo> grabOrders;
    Context mContext;
    private LayoutInflater mInflater;
    private OnOverLookListener lookListener;

    public GrabOrdersMyAreaAdapter(Context context, List<OrderInfo> orders,
			OnOverLookListener lookListener) {
    	this.lookListener = lookListener;
        mContext = context;
        grabOrders = orders;
        // Covers a null context, because the inflater built below needs a non-null one.
        if (context == null) {
            mContext = DrareRixApp.getApplication();
        }
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only replaces the reference, so the view keeps showing the old rows until
     * notifyDataSetChanged is called.
     */
    public void setData(List<OrderInfo> orders) {
        grabOrders = orders;
    }

    public View getView(final int position, View itemView, ViewGroup parent) {
        ViewHolder holder = null;
        OrderInfo order = getItem(position);
        if (itemView == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching lets the row's layout parameters be
            // generated for the list's container.
            itemView = mInflater.inflate(R.layout.grab_order_item, parent, false);
            holder.orderPrice = (TextView) itemView.findViewById(R.id.grab_order_item_price);
            holder.orderTitle = (TextView) itemView.findViewById(R.id.grab_order_item_title_1);
            holder.orderDate = (TextView) itemView.findViewById(R.id.grab_order_item_date);
            holder.grepOrderTv = (TextView) itemView.findViewById(R.id.order_item_grep_tv);
            holder.order_item_grep = (TextView) itemView.findViewById(R.id.order_item_grep);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        holder.orderTitle.setText(order.getTitle());
        holder.orderPrice.setText("￥"+order.getFee());
        holder.orderDate.setText(order.getBuyTime());
        // A new listener is set on each bind, so a recycled row reports the order number of the
        // item it now shows rather than the one it was first created for.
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
			// lookListener is called without a null check, so the constructor must receive a
			// non-null listener before any row is clicked.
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
        TextView grepOrderTv;
        TextView order_item_grep;
    }
}
