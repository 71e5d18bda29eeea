/*
 * Shows a modal filter form and collects its spinners, date boxes and picker fields into eleven
 * strings, which go to a SubmitListener when the OK label is tapped. The constructor inflates the
 * layout, binds the views and fills the creator list. It then wires the listeners, fills the year
 * and month spinners, and puts today into both date boxes. The type spinner switches between
 * picking a year and month and picking a date range. The department spinner swaps the options of
 * the value spinner. Callers supply part, department and web names through the setters after
 * construction.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateListUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class FilterDialog extends Dialog implements View.OnClickListener {
	private EditText startDateBox, endDateBox;
	private TextView createByView;
	private TextView webView;
	private TextView cancelLabel, okLabel;
	private Spinner partSpinner;
	private Spinner typeSpinner;
	private Spinner departmentSpinner;
	private Spinner kindSpinner;
	private Spinner yearSpinner;
	private Spinner monthSpinner;
	private Spinner valueSpinner;

	/**
	 * Holds the current date range, with zero-based months as Calendar returns them; a startYear
	 * of -1 marks the range as not yet filled in.
	 */
	int startDay;
	int startYear = -1;
	int startMonth;
	int endDay;
	int endYear;

	int endMonth;

	/**
	 * Set only through setListener; a submission goes nowhere while it is null.
	 */
	private SubmitListener listener;

	private Context context;
	/**
	 * 制单人
	 */
	private SearchSingleDialog createByPicker;

	/**
	 * 制单人列表
	 */
	private ArrayList<String> creatorNames = new ArrayList<>();

	private SearchSingleDialog webPicker;

	/**
	 * Owned by the dialog; setWebNames copies into this list rather than replacing it.
	 */
	private ArrayList<String> webNames = new ArrayList<>();
	private LinearLayout yearLayout;
	private LinearLayout monthLayout;
	/**
	 * Null until setDepartmentNames receives a non-empty array, and read only when the department
	 * spinner selects its matching entry.
	 */
	private String[] departmentNames;

	public FilterDialog(Context context) {
		super(context, R.style.FiltrateDialog);
		this.context = context;

		// The content view must be set before bindViews, whose findViewById calls search it, and
		// bindViews must come before initListeners, which uses the bound fields.
		setContentView(R.layout.layout_pay_examine_dialog);
		bindViews();

		this.initListeners();
	}

	/**
	 * Receives every selection as a string, with an empty string for any blank field.
	 */
	public interface SubmitListener {
		void onSubmit(String type, String Year, String month, String stime, String etime, String createby, String department,
				String web, String kind, String firstdepartment, String value);
	}

	@Override
	public void onClick(View v) {
		if (v == startDateBox || v == endDateBox) {
			Calendar calendar = Calendar.getInstance();

			// Fills both ends of the range with today when no range has been set yet.
			if (startYear == -1) {
				endYear = calendar.get(Calendar.YEAR);
				endMonth = calendar.get(Calendar.MONTH);
				endDay = calendar.get(Calendar.DAY_OF_MONTH);
				startYear = calendar.get(Calendar.YEAR);
				startMonth = calendar.get(Calendar.MONTH);
				startDay = calendar.get(Calendar.DAY_OF_MONTH);
			}

			// Opens on the stored range so the picker starts from the last choice. On confirm it
			// stores the new range and writes both boxes as year-month-day. The month is shifted
			// to one-based with no zero padding, so month index 0 and day 5 end in "-1-5".
			DateRangePickerDialog dialog = new DateRangePickerDialog(context, 0,
					new DateRangePickerDialog.OnDateRangeSetListener() {
						@Override
						public void onDateSet(DatePicker startDatePicker, int startYearValue, int startMonthValue,
								int startDayValue, DatePicker endDatePicker, int endYearValue, int endMonthValue,
								int endDayValue) {
							FilterDialog.this.startYear = startYearValue;
							FilterDialog.this.startMonth = startMonthValue;
							FilterDialog.this.startDay = startDayValue;
							FilterDialog.this.endYear = endYearValue;
							FilterDialog.this.endMonth = endMonthValue;
							FilterDialog.this.endDay = endDayValue;

							String startDate = String.format("%d-%d-%d", startYearValue, (startMonthValue + 1),
									startDayValue);

							String endDate = String.format("%d-%d-%d", endYearValue, (endMonthValue + 1), endDayValue);

							startDateBox.setText(startDate);
							endDateBox.setText(endDate);
						}
					}, startYear, startMonth, startDay, endYear, endMonth, endDay, true);

			dialog.setLimitEnabled(true);

			dialog.show();
		} else if (v == createByView) {// 制单人选择
			// With no names to choose from, tapping the field does nothing.
			if (creatorNames == null || creatorNames.size() == 0) {
				return;
			}
			// The picker is built on the first tap and reused afterwards; the chosen item's text
			// replaces the field text.
			if (createByPicker == null) {
				createByPicker = new SearchSingleDialog(context);
				createByPicker.setTitle("请选择制单人");
				createByPicker.setItems(creatorNames);
				createByPicker.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
					@Override
					public void OnClick(Object object) {
						createByView.setText(object.toString());
					}
				});
				createByPicker.show();
			}

			if (creatorNames != null && creatorNames.size() > 0) {
				createByPicker.show();
			}
		} else if (v == webView) {
			if (webNames == null || webNames.size() == 0) {
				return;
			}
			if (webPicker == null) {
				webPicker = new SearchSingleDialog(context);
				webPicker.setTitle("请选择制单人");
				webPicker.setItems(webNames);
				webPicker.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
					@Override
					public void OnClick(Object object) {
						webView.setText(object.toString());
					}
				});
				webPicker.show();
			}

			if (webNames != null && webNames.size() > 0) {
				webPicker.show();
			}

		} else if (v == cancelLabel) {
			dismiss();
		} else if (v == okLabel) {
			// Mapping to the listener: typeSpinner goes out as type, partSpinner as department and
			// departmentSpinner as firstdepartment. Each spinner must have a selected item, since
			// toString is called on it directly.
			String partText = typeSpinner.getSelectedItem().toString();
			String yearText = yearSpinner.getSelectedItem().toString();
			String monthText = monthSpinner.getSelectedItem().toString();
			String startDateText = startDateBox.getText().toString();
			String endDateText = endDateBox.getText().toString();
			String userText = createByView.getText().toString();
			String departmentText = partSpinner.getSelectedItem().toString();
			String webText = webView.getText().toString();
			String kindText = kindSpinner.getSelectedItem().toString();
			String firstdepartmentText = departmentSpinner.getSelectedItem().toString();
			String valueText = valueSpinner.getSelectedItem().toString();

			// Normalises each value so that blank fields reach the listener as empty strings.
			if (partText == null || TextUtils.isEmpty(partText)) {
				partText = "";
			}

			if (yearText == null || TextUtils.isEmpty(yearText)) {
				yearText = "";
			}

			if (monthText == null || TextUtils.isEmpty(monthText)) {
				monthText = "";
			}

			if (startDateText == null || TextUtils.isEmpty(startDateText)) {
				startDateText = "";
			}

			if (endDateText == null || TextUtils.isEmpty(endDateText)) {
				endDateText = "";
			}

			if (userText == null || TextUtils.isEmpty(userText)) {
				userText = "";
			}

			if (departmentText == null || TextUtils.isEmpty(departmentText)) {
				departmentText = "";
			}

			if (webText == null || TextUtils.isEmpty(webText)) {
				webText = "";
			}

			if (kindText == null || TextUtils.isEmpty(kindText)) {
				kindText = "";
			}

			if (firstdepartmentText == null || TextUtils.isEmpty(firstdepartmentText)) {
				firstdepartmentText = "";
			}

			if (valueText == null || TextUtils.isEmpty(valueText)) {
				valueText = "";
			}

			if (listener != null) {
				listener.onSubmit(partText, yearText, monthText, startDateText, endDateText, userText, departmentText, webText,
						kindText, firstdepartmentText, valueText);
			}

			// The dialog closes after OK whether or not a listener was set.
			dismiss();
		}
	}

	/*
	 * 设置listener
	 */
	private void initListeners() {

		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
				// Choosing "期间" selects a period by year and month: those spinners are enabled
				// with the editable background and the date boxes are disabled. Any other choice
				// reverses both states and swaps the backgrounds.
				if (typeSpinner.getSelectedItem().toString().equals("期间")) {
					yearLayout.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.edittext_global_no_edit_bg));
					monthLayout.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.edittext_global_no_edit_bg));
					startDateBox.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.textview_condition_and_bg));
					endDateBox.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.textview_condition_and_bg));
					yearSpinner.setEnabled(true);
					monthSpinner.setEnabled(true);
					startDateBox.setEnabled(false);
					endDateBox.setEnabled(false);
				} else {
					yearLayout.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.textview_condition_and_bg));
					monthLayout.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.textview_condition_and_bg));
					startDateBox.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.edittext_global_no_edit_bg));
					endDateBox.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.edittext_global_no_edit_bg));
					yearSpinner.setEnabled(false);
					monthSpinner.setEnabled(false);
					startDateBox.setEnabled(true);
					endDateBox.setEnabled(true);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
				// The "分管部门" entry loads the value spinner from departmentNames when present and
				// otherwise from the bmdetails resource array. Any other entry uses ywdetails.
				// Each change installs a new adapter on the value spinner.
				if (departmentSpinner.getSelectedItem().toString().equals("分管部门")) {
					ArrayAdapter<String> adapter;
					if (departmentNames != null && departmentNames.length > 0) {
						adapter = new ArrayAdapter<>(context,
								android.R.layout.simple_spinner_item, departmentNames);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					} else {
						String[] bmnames = context.getResources().getStringArray(R.array.bmdetails);
						adapter = new ArrayAdapter<>(context,
								android.R.layout.simple_spinner_item, bmnames);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					}

					valueSpinner.setAdapter(adapter);

				} else {
					String[] ywnames = context.getResources().getStringArray(R.array.ywdetails);
					ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
							android.R.layout.simple_spinner_item, ywnames);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					valueSpinner.setAdapter(adapter);

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// The year and month options come from DateListUtils and are shown in the order given.
		String[] months = DateListUtils.lastTwelveMonths();
		String[] years = DateListUtils.lastFourYears();

		ArrayAdapter<String> monthsAdapter = new ArrayAdapter<>(context,
				android.R.layout.simple_spinner_item, months);

		ArrayAdapter<String> yearsAdapter = new ArrayAdapter<>(context,
				android.R.layout.simple_spinner_item, years);

		monthsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		monthSpinner.setAdapter(monthsAdapter);
		yearSpinner.setAdapter(yearsAdapter);

		Calendar calendar = Calendar.getInstance();

		// During construction startYear is still -1, so both date boxes open on today's date.
		if (startYear == -1) {
			endYear = calendar.get(Calendar.YEAR);
			endMonth = calendar.get(Calendar.MONTH);
			endDay = calendar.get(Calendar.DAY_OF_MONTH);
			startYear = calendar.get(Calendar.YEAR);
			startMonth = calendar.get(Calendar.MONTH);
			startDay = calendar.get(Calendar.DAY_OF_MONTH);
		}

		String startDate = String.format("%d-%d-%d", startYear, (startMonth + 1), startDay);

		String endDate = String.format("%d-%d-%d", endYear, (endMonth + 1), endDay);

		startDateBox.setText(startDate);
		endDateBox.setText(endDate);

		startDateBox.setOnClickListener(this);
		endDateBox.setOnClickListener(this);
		createByView.setOnClickListener(this);
		webView.setOnClickListener(this);
		// This default matches the first entry of creatorNames.
		createByView.setText("全部");
		cancelLabel.setOnClickListener(this);
		okLabel.setOnClickListener(this);
	}

	/**
	 * 初始化视图
	 */
	private void bindViews() {

		typeSpinner = (Spinner) findViewById(R.id.spChar1);

		LinearLayout startLayout = (LinearLayout)findViewById(R.id.llStartDate);
		LinearLayout endLayout = (LinearLayout)findViewById(R.id.llEndDate);

		yearLayout = (LinearLayout) findViewById(R.id.llyear);
		monthLayout = (LinearLayout) findViewById(R.id.llmonth);

		startDateBox = (EditText) findViewById(R.id.tbStartDate);
		endDateBox = (EditText) findViewById(R.id.tbEndDate);
		createByView = (TextView) findViewById(R.id.tbcreateby);
		webView = (TextView) findViewById(R.id.tbweb);
		cancelLabel = (TextView) findViewById(R.id.labCacel);
		okLabel = (TextView) findViewById(R.id.labOK);
		yearSpinner = (Spinner) findViewById(R.id.spyear);
		monthSpinner = (Spinner) findViewById(R.id.spmonth);

		partSpinner = (Spinner) findViewById(R.id.spzht);
		kindSpinner = (Spinner) findViewById(R.id.sptype);

		departmentSpinner = (Spinner) findViewById(R.id.spdepartment);
		valueSpinner = (Spinner) findViewById(R.id.spvalue);

		// The list starts with "全部", the text the creator field shows by default, followed by the
		// username of each user in AppSettings.userList.
		creatorNames.add("全部");
		AppSettings.getInstance();
		for (User user : AppSettings.userList) {
			creatorNames.add(user.getUsername());
		}
	}

	/**
	 * An empty array leaves the current adapter in place.
	 */
	public void setPartNames(String[] nameList){
		if (nameList.length > 0) {
			ArrayAdapter<String> partAdapter = new ArrayAdapter<>(
					context, android.R.layout.simple_spinner_item, nameList);

			partAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			partSpinner.setAdapter(partAdapter);
		}
	}

	/**
	 * Only stores the names, which are applied the next time the department spinner selects its
	 * matching entry; an empty array is ignored.
	 */
	public void setDepartmentNames(String[] nameList){
		if (nameList.length > 0) {
			departmentNames = nameList;
		}
	}

	/**
	 * Replaces the contents with the entries of nameList; an empty list keeps the previous names.
	 */
	public void setWebNames(ArrayList<String> nameList){
		if (nameList.size() > 0) {
			webNames.clear();
			webNames.addAll(nameList);
		}
	}

	/**
	 * Sets the web field text directly, without going through the picker.
	 */
	public void setWebText(String obj){
		webView.setText(obj);
	}

	/**
	 * A null argument keeps the current listener instead of clearing it.
	 */
	public void setListener(SubmitListener listener){
		if (listener != null) {
			this.listener = listener;
		}
	}

}
