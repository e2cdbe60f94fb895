// Stand-in for the SweetAlert library's SweetAlertDialog: a Dialog showing a title and, for the
// progress type (5), a spinning progress wheel whose colour getProgressHelper().setBarColor sets.
package cn.pedant.SweetAlert.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnomex.custom.sweetalertlibrary.R;

public class SweetAlertDialog extends Dialog {

	public static final int PROGRESS_TYPE = 5;

	/** Holds the wheel's colour until the wheel exists, then applies it. */
	public static class ProgressHelper {
		private ProgressBar mWheel;
		private ColorStateList mBarColor;

		public void setBarColor(int barColor) {
			mBarColor = ColorStateList.valueOf(barColor);
			apply();
		}

		void setProgressWheel(ProgressBar wheel) {
			mWheel = wheel;
			apply();
		}

		private void apply() {
			if (mWheel != null && mBarColor != null) {
				mWheel.setIndeterminateTintList(mBarColor);
			}
		}
	}

	private final int mAlertType;
	private final ProgressHelper mProgressHelper = new ProgressHelper();
	private String mTitleText;
	private TextView mTitleTextView;

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		mAlertType = alertType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progressdialog_alert_dialog);
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		ProgressBar wheel = (ProgressBar) findViewById(R.id.progressWheel);
		// Every type other than 5 shows only the title here, with no icon, content text or
		// buttons, unlike the library, which also draws error, success and warning icons and
		// confirm buttons.
		wheel.setVisibility(mAlertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
		mProgressHelper.setProgressWheel(wheel);
		setTitleText(mTitleText);
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleText = text;
		if (mTitleTextView != null) {
			mTitleTextView.setText(text);
		}
		return this;
	}

	public ProgressHelper getProgressHelper() {
		return mProgressHelper;
	}
}
