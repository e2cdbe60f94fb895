/*
 * Date picker dialog bound to one text field: it opens on the date already typed there and writes
 * the chosen date back as text.
 */
package com.drarerix.android.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择，选中的日期以yyyy-MM-dd写入传入的输入框
 */
public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	private EditText mEditText;

	public DatePickerFragment(EditText et) {
		this.mEditText = et;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		// 输入框里已有日期时从该日期开始选择
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
					.parse(mEditText.getText().toString()));
		} catch (ParseException e) {
			// Text that does not parse, including an empty field, falls back to today.
			c = Calendar.getInstance();
		}
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The picker's month is zero-based, so it is shifted by one; month index 0 with day 5 is
		// written as 01 and 05, with zero padding.
		mEditText.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year,
				monthOfYear + 1, dayOfMonth));
	}
}
