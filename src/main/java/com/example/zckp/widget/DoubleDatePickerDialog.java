/*
 * Shows an AlertDialog with two DatePickers, a start date and an end date, and passes both to
 * OnDateSetListener when OK is pressed. The constructor inflates the layout, starts both pickers
 * with this dialog as their change listener, and can hide their day columns by reflection. When
 * the check is enabled, OK first validates the gap between the two dates and keeps the dialog open
 * if the gap fails. Both dates are saved to and restored from the instance state Bundle.
 */
package com.example.zckp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zckp.R;
import com.example.zckp.utile.DateUtils;

import java.lang.reflect.Field;

public class DoubleDatePickerDialog extends AlertDialog implements
		 View.OnClickListener, DatePicker.OnDateChangedListener {

	/**
	 * Bundle keys for the six picker values kept across instance state saves.
	 */
	private static final String START_YEAR = "start_year";
	private static final String START_MONTH = "start_month";
	private static final String START_DAY = "start_day";
	private static final String END_YEAR = "end_year";
	private static final String END_MONTH = "end_month";
	private static final String END_DAY = "end_day";

	private final DatePicker mDatePicker_start,mDatePicker_end;
	private final OnDateSetListener mCallBack;
	private TextView labCacel,labOK;
	private Context mContext;
	//选择日期的差值不能超过半年(183天)
	private boolean checkdiffday=false;
	//判断开始日期和结束日期中间的插值是否满足条件
	private boolean CheckTwoDayDiff(){
		// With the check off, every pair passes, including an end date earlier than the start
		// date.
		if (!checkdiffday){
			return true;
		}

		// The pickers' 0-based months are written 1-based into "y-m-d" strings, so a picker month
		// of 0 appears as 1.
		int diffday= DateUtils.DiffDay(String.format("%d-%d-%d",mDatePicker_start.getYear(),mDatePicker_start.getMonth()+1,mDatePicker_start.getDayOfMonth()),String.format("%d-%d-%d",mDatePicker_end.getYear(),mDatePicker_end.getMonth()+1,mDatePicker_end.getDayOfMonth()));
		// Accepted gaps run from 0 to 183 inclusive. Each rejection shows a toast and returns
		// false.
		if (diffday>183){
			Toast.makeText(mContext, "只能查询六个月以内的数据",Toast.LENGTH_LONG).show();
			return false;
		}
		if (diffday<0){
			Toast.makeText(mContext, "结束时间需比开始时间后",Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}


	/**
	 * @param context
	 * @param callBack
	 *            how to callback the parent Activity
	 * @param startYear
	 *            the start date year
	 * @param startMonth
	 *            the start date month
	 * @param startDay
	 *            the start date day of month
	 * @param endYear
	 *            the end date year
	 * @param endMonth
	 *            the end date month
	 * @param endDay
	 *            the end date day of month
	 * @param isdateswitch
	 *            whether show the day of month
	 */
	public DoubleDatePickerDialog(Context context, int theme,
								  OnDateSetListener callBack, int startYear, int startMonth,
								  int startDay, int endYear, int endMonth, int endDay,
			boolean isdateswitch) {
		super(context, theme);
		mContext=context;
		mCallBack = callBack;
		// getContext() returns the themed context that the layout is inflated with.
		Context themeContext = getContext();
		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) themeContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.date_picker_dialog, null);
		// The layout becomes the dialog's content, and its own labOK and labCacel views act as the
		// buttons.
		setView(view);

		mDatePicker_start = (DatePicker) view.findViewById(R.id.datePickerStart);
		mDatePicker_end = (DatePicker) view.findViewById(R.id.datePickerEnd);
		// initialize state
		mDatePicker_start.init(startYear, startMonth, startDay, this);
		// Both pickers share this dialog as their change listener.
		mDatePicker_end.init(endYear, endMonth, endDay, this);
		labCacel=(TextView)view.findViewById(R.id.labCacel);
		labOK=(TextView)view.findViewById(R.id.labOK);
		// When false, both pickers show only year and month.
		if (!isdateswitch) {
			hidDay(mDatePicker_start);
			hidDay(mDatePicker_end);
		}
		labCacel.setOnClickListener(this);
		labOK.setOnClickListener(this);
	}

	private void hidDay(DatePicker datePicker) {
		// Scans only the fields declared on the picker's runtime class. If none is named
		// mDaySpinner, nothing is hidden.
		Field[] dpFields = datePicker.getClass().getDeclaredFields();
		for (Field datePickerField : dpFields) {
			if ("mDaySpinner".equals(datePickerField.getName())) {
				// The field is private, so it must be made accessible before it can be read.
				datePickerField.setAccessible(true);
				Object dayPicker = new Object();
				try {
					dayPicker = datePickerField.get(datePicker);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				((View) dayPicker).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A failed check returns before dismiss(), so the dialog stays open for correction.
		if (v==labOK){
			//判断选中的日期差值
			if (!CheckTwoDayDiff()){return;}

			tryNotifyDateSet();
		}
		// Any click other than a passing OK, including Cancel, dismisses without reporting.
		dismiss();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Re-applies the new value and this listener to the picker whose id matches the changed
		// view.
		if (view.getId() == R.id.datePickerStart) {
			mDatePicker_start.init(year, monthOfYear, dayOfMonth, this);
		}
		if (view.getId() == R.id.datePickerEnd) {
			mDatePicker_end.init(year, monthOfYear, dayOfMonth, this);
		}
	}

	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			// Focus is cleared before reading, so any pending edit in a picker field is applied
			// first.
			mDatePicker_start.clearFocus();
			mDatePicker_end.clearFocus();
			// Months are passed 0-based, as the pickers report them.
			mCallBack.onDateSet(mDatePicker_start,mDatePicker_start.getYear(),
					mDatePicker_start.getMonth(),
					mDatePicker_start.getDayOfMonth(),mDatePicker_end,
					mDatePicker_end.getYear(),
					mDatePicker_end.getMonth(),
					mDatePicker_end.getDayOfMonth());
		}
	}

	@Override
	public Bundle onSaveInstanceState() {
		// Adds the six picker values to the state the superclass saves.
		Bundle state = super.onSaveInstanceState();
		state.putInt(START_YEAR, mDatePicker_start.getYear());
		state.putInt(START_MONTH, mDatePicker_start.getMonth());
		state.putInt(START_DAY, mDatePicker_start.getDayOfMonth());
		state.putInt(END_YEAR, mDatePicker_end.getYear());
		state.putInt(END_MONTH, mDatePicker_end.getMonth());
		state.putInt(END_DAY, mDatePicker_end.getDayOfMonth());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int year1 = savedInstanceState.getInt(START_YEAR);
		int month1 = savedInstanceState.getInt(START_MONTH);
		int day1 = savedInstanceState.getInt(START_DAY);
		// Restoring re-inits each picker with this listener, so later changes still reach
		// onDateChanged.
		mDatePicker_start.init(year1, month1, day1, this);
		int year2 = savedInstanceState.getInt(END_YEAR);
		int month2 = savedInstanceState.getInt(END_MONTH);
		int day2 = savedInstanceState.getInt(END_DAY);
		mDatePicker_end.init(year2, month2, day2, this);
	}

	/**
	 * The callback used to indicate the user is done filling in the date.
	 */
	public interface OnDateSetListener {

		/**
		 * Months are 0-based, and each date is passed with its own picker.
		 */
		void onDateSet(DatePicker startview, int startyear,
				int startmonthOfYear, int startdayOfMonth,
				DatePicker endview, int endyear, int endmonthOfYear,
				int enddayOfMonth);
	}

	public DatePicker getDatePickerStart(){
		return mDatePicker_start;
	}

	public DatePicker getDatePickerEnd(){
		return  mDatePicker_end;
	}

	public void updateStartDate(int year, int month, int dayOfMonth) {
		// Sets the start picker directly, without the gap check, which runs only when OK is
		// pressed.
		mDatePicker_start.updateDate(year, month, dayOfMonth);
	}

	public void updateEndDate(int year, int month, int dayOfMonth) {
		mDatePicker_end.updateDate(year, month, dayOfMonth);
	}
	//传递是否检查时间差
	public DoubleDatePickerDialog setCheck90DayDiff(boolean check90DayDiff){
		// Turns the check done on OK on or off, and returns this so calls can be chained.
		checkdiffday=check90DayDiff;
		return this;
	}


}
