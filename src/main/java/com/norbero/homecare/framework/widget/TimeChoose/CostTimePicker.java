package com.norbero.homecare.framework.widget.TimeChoose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.norbero.homecare.R;

@SuppressLint("NewApi")
public class CostTimePicker implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener,NumberPicker.Formatter{

	private NumberPicker numberPicker_hours;
	private NumberPicker numberPicker_minutes;
	
	private int minHour =0, minMinute = 0;
	private int maxHour = 23, maxMinute = 59;
	
	private View view;
	private Context context;
	
	public CostTimePicker(Context context,int mMinHour,int mMinMinute,int mMaxHour,int mMaxMinute) 
	{
		this.context = context;
		
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.time_choose_content_view, null);
		numberPicker_hours =(NumberPicker) view.findViewById(R.id.numpicker_hours);
		numberPicker_minutes =(NumberPicker) view.findViewById(R.id.numpicker_minutes);
		
		this.minHour = mMinHour;
		this.minMinute = mMinMinute;
		this.maxHour = mMaxHour;
		this.maxMinute = mMaxMinute;
		
		numberPicker_hours.setFormatter(this);
		numberPicker_hours.setOnValueChangedListener(this);
		numberPicker_hours.setOnScrollListener(this);
		numberPicker_hours.setMinValue(minHour);

		numberPicker_minutes.setFormatter(this);
		numberPicker_minutes.setOnValueChangedListener(this);
		numberPicker_minutes.setOnScrollListener(this);
		numberPicker_minutes.setMinValue(this.minMinute);
		
		// A max minute of 0 means the last full hour ends just before maxHour, so the hour ceiling
		// drops by one and minutes span 0 to 59; e.g. max 18:00 gives hours up to 17, and
		// midnight (00:00) up to 23.
		if(this.maxMinute == 0)
		{
			this.maxHour = (this.maxHour + 23) % 24;
			numberPicker_hours.setMaxValue(this.maxHour);
			numberPicker_minutes.setMaxValue(59);
		}
		else {
			numberPicker_hours.setMaxValue(this.maxHour);
			numberPicker_minutes.setMaxValue(minHour < this.maxHour ? 59 : this.maxMinute);
		}
		
	}
	
	public View getView()
	{
		return view;
	}
	
	public int getHours()
	{
		return numberPicker_hours.getValue();
	}
	
	public int getMinutes()
	{
		return numberPicker_minutes.getValue();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Above the minimum hour minutes start at 0; at the minimum hour they start at minMinute.
		// They end at maxMinute at the maximum hour, else at 59 (a maxMinute of 0 lowered maxHour
		// instead, so that hour ends at 59).
		if(getHours() > minHour)
		{
			numberPicker_minutes.setMaxValue(getHours() == maxHour && maxMinute != 0 ? maxMinute : 59);
			numberPicker_minutes.setMinValue(0);
		}else {
			numberPicker_minutes.setMaxValue(getHours() == maxHour && maxMinute != 0 ? maxMinute : 59);
			numberPicker_minutes.setMinValue(this.minMinute);
		}
		
	}

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		
	}

	@Override
	public String format(int value) {
		String tmpStr = String.valueOf(value);

		// Pads single digits so 5 shows as "05".
		if (value < 10) 
			tmpStr = "0" + tmpStr; //补零成两位显示
		return tmpStr;
	}
	
}
