/*
 * Builds a custom-styled dialog with a title and a vertical list of tappable message rows, one per
 * given string, and hands a row's text to the registered listener when it is clicked. Both
 * constructors end in initView, which inflates the layout, creates the Dialog and caches the views
 * that noButton, noContent and noTitle later hide.
 */
package com.drarerix.android.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarerix.android.R;

public class HnitDialog {
	private Dialog mDialog;
	private TextView dialog_title;
	private TextView dialog_message;
	private LinearLayout layout_DialogMsg;
	public  TextView positive,negative;
	private View layout_titleLine;
	private View update_cancel;
	private View layout_updateLine;
	private OnDialogMsgItemClickListener clickListener;
	public interface OnDialogMsgItemClickListener{
		public void onMsgItemClick(String msg);
	}
	public boolean isShowing(){
		return mDialog.isShowing();
	}
	/* 没有Button */
	public void noButton(){
		this.update_cancel.setVisibility(View.GONE);
		this.layout_updateLine.setVisibility(View.GONE);
	};
	
	/* 没有消息内容 */
	public void noContent(){
		this.layout_titleLine.setVisibility(View.GONE);
		this.dialog_message.setVisibility(View.GONE);
	};
	
	/* 没有标题 */
	public void noTitle(){
		this.dialog_title.setVisibility(View.GONE);
		this.layout_titleLine.setVisibility(View.GONE);
	};
	
	/**
	 * Each resource id is resolved to its string first, so an empty id array gives a dialog with
	 * no message rows.
	 */
	public HnitDialog(Context context , int title , int[] msg){
		String Title=context.getResources().getString(title);
		String Msg[]=new String[msg.length];
		for (int i=0;i<msg.length;i++) {
			Msg[i]=context.getResources().getString(msg[i]);
		}
		initView(context, Title, Msg);
	}
	public HnitDialog(Context context,String title,String[] message) {
		initView(context, title, message);
	}
	@SuppressLint("InflateParams")
	private void initView(Context context,String title,String[] message){
		LayoutInflater inflater = LayoutInflater.from(context) ;
		View view  = inflater.inflate(R.layout.dialog_layout, null) ;
		
		mDialog = new Dialog(context, R.style.hnit_dialog);
		mDialog.setContentView(view);
		// A tap outside the dialog dismisses it.
		mDialog.setCanceledOnTouchOutside(true);
		
		dialog_title=(TextView) view.findViewById(R.id.dialog_title);
		layout_DialogMsg=(LinearLayout) view.findViewById(R.id.layout_DialogMsg);
		positive=(TextView) view.findViewById(R.id.yes);
		negative=(TextView) view.findViewById(R.id.no);
		layout_titleLine=view.findViewById(R.id.layout_titleLine);
		update_cancel=view.findViewById(R.id.update_cancel);
		layout_updateLine=view.findViewById(R.id.layout_updateLine);
		dialog_title.setText(title);
		for (int i=0;i<message.length;i++) {
			View layout_msg=inflater.inflate(R.layout.dialog_layout_msg, null);
			// This field is reassigned on each pass, so afterwards it refers to the last row's
			// text view, which is the one noContent hides.
			dialog_message=(TextView) layout_msg.findViewById(R.id.dialog_message);
			// Captured per row so that each click reports its own text.
			final String msg=message[i];
			dialog_message.setText(msg);
			layout_DialogMsg.addView(layout_msg);
			dialog_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it may be set or replaced after
					// construction.
					if (clickListener != null) {
						clickListener.onMsgItemClick(msg);
					}
				}
			});
		}
	}
	
	public void setOnMsgItemClickListener(OnDialogMsgItemClickListener listener){
		this.clickListener=listener;
	}
	public void show(){
		this.mDialog.show();
	}
	public void dismiss(){
		this.mDialog.dismiss();
	}
}
