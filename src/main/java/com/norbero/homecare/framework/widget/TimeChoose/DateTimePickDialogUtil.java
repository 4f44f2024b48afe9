/*
 * Builds and shows a CustomDialog with a DatePicker preset to a given date, and on confirm passes
 * the picked date to the callback. Months are converted to and from the 0-based months that
 * Calendar and DatePicker use.
 */
package com.norbero.homecare.framework.widget.TimeChoose;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.norbero.homecare.R;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;

import java.util.Calendar;

/**
 * Date picker dialog; months are 1-12 both in and out.
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private int year, month, day;
	private String initText;
	private ChooseDateInterface chooseDateInterface;

	public DateTimePickDialogUtil(Activity activity, int year, int month, int day, String initText,
			ChooseDateInterface chooseDateInterface) {
		this.activity = activity;
		this.year = year;
		this.month = month;
		this.day = day;
		this.initText = initText;
		this.chooseDateInterface = chooseDateInterface;
	}

	public CustomDialog dateTimePicKDialog() {
		View view = LayoutInflater.from(activity).inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		// Calendar宽松模式：月末之后的日期顺延到下个月
		Calendar calendar = Calendar.getInstance();
		// month - 1 turns the 1-based input into Calendar's 0-based month. A day past the month's
		// end rolls over: month 2, day 30 of a non-leap year becomes March 2, and that is the date
		// the picker shows.
		calendar.set(year, month - 1, day);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle(initText);
		builder.setContentView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getMonth is 0-based, so adding 1 gives the caller 1 to 12 again.
				chooseDateInterface.callBackDate(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.show();
		// The dialog is returned already shown, so a caller can dismiss it later.
		return dialog;
	}
}
