/*
 * Wraps a non-cancelable progress-style alert titled "Loading" with a blue bar; show and dismiss
 * only act when the visible state needs changing, so repeated calls are harmless.
 */
package com.drarerix.android.widget;

import android.content.Context;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.drarerix.android.R;

public class LoadingDialog {
	private SweetAlertDialog loadDialog;
	public LoadingDialog(Context context) {
		if (loadDialog == null) {
			loadDialog = new SweetAlertDialog(context,SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
			loadDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.blue_btn_bg_color));
			loadDialog.setCancelable(false);
		}
	}
	public boolean isShowing(){
		// Reports false when no alert exists.
		return loadDialog!=null?loadDialog.isShowing():false;
	}
	public void setMessage(String msg){
		if (loadDialog!=null) {
			loadDialog.setTitleText(msg);
		}
	}
	public void show() {
		if (!isShowing()) {
			loadDialog.show();
		}
	}

	public void dismiss() {
		if (isShowing()) {
			loadDialog.dismiss();
		}
	}
}
