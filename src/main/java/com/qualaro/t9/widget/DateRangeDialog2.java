/*
 * Shows a dialog where the user picks a date range, a begin site, an end site and any extra filter
 * values, then passes them all to one confirm callback. The range comes either from a grid of
 * quick options, which confirm at once, or from the start/end text views, which open a range
 * picker and wait for the OK label. Each site text view opens a searchable single-choice dialog
 * over beginSites or endSites. When the search-line setting is 1 and the user is not in the admin
 * group, the site setters swap in the current user's line lists. addFilterRows inserts rows into
 * the main layout from child index 6, and confirm reads them back by position, so both methods
 * depend on the layout's child order.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.PrintUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期范围对话框
 */
public class DateRangeDialog2 extends Dialog implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	/**
	 * Receives the result in confirm; when null, OK and the quick options only close the dialog.
	 */
	private OnConfirmListener confirmListener;
	private LinearLayout mainLayout;
	private GridView quickMenuGrid;
	private TextView cancelLabel;
	private TextView okLabel;
	private TextView startDateText;
	private TextView endDateText;
	private TextView beginSiteText;
	private TextView endSiteText;
	private LinearLayout beginSiteLayout;
	private LinearLayout endSiteLayout;
	/**
	 * Lists offered by the site pickers; when a list is null or empty, clicking the matching site
	 * text does nothing. The setters below may store the user's line list instead of the list
	 * passed in.
	 */
	public ArrayList<?> beginSites = null;
	public ArrayList<?> endSites = null;

	private Context context;

	/**
	 * onItemClick switches on the label at the clicked position. A label without a matching case
	 * confirms with two empty dates, which confirm turns into "" and " 23:59:59".
	 */
	private String[] quickOptions = new String[] { "今天",
			"昨天", "前三日",  "本月", "前三月", "前六月"};
	private Boolean beginSiteEnabled = true;
	/**
	 * Gives zero-padded dates for the initial texts and the quick options, while picker results
	 * use an unpadded %d-%d-%d, so the listener can receive either shape.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Built on the first click of the matching site text and reused afterwards, so each keeps the
     * item list present at that first click.
     */
    private SearchSingleDialog beginSiteDialog = null;
    private SearchSingleDialog endSiteDialog = null;
    /**
     * Kept so the filter rows' click handlers can look up a label and its options by the row's tag
     * index.
     */
    private ArrayList<String> filterLabels =null;
    private ArrayList<ArrayList<String>> filterOptions = null;
    public interface OnConfirmListener {
		/**
		 * args holds one value per filter row, in row order; it is left out when the main layout
		 * has six or fewer children.
		 */
		void onConfirm(String beginDate, String endDate, String beginSite, String endSite, String... args);
	}

	public void setOnConfirmListener(OnConfirmListener l) {
		confirmListener = l;
	}

	@Override
	public void onClick(View v) {
		// OK confirms whatever the date texts show, adding the end-of-day time so the range covers
		// the whole last day.
		if(v== okLabel) {
			confirm(startDateText.getText().toString(),endDateText.getText().toString()+" 23:59:59");
		} else if(v== cancelLabel) {
			dismiss();
		}
		else if(v==startDateText||v==endDateText){
			// datePickerDialog is created in initViews, so this check passes whenever that dialog
			// is not showing.
			if(datePickerDialog!=null&&!datePickerDialog.isShowing()) {
				Calendar cal = Calendar.getInstance();
				// First open: the range ends today and starts one month earlier, by subtracting
				// one from the zero-based month.
				if(startYear == -1){
					endYear =cal.get(Calendar.YEAR);
					endMonth=cal.get(Calendar.MONTH);
					endDay=cal.get(Calendar.DAY_OF_MONTH);
					startYear =cal.get(Calendar.YEAR);
					startMonth=cal.get(Calendar.MONTH)-1;
					startDay=cal.get(Calendar.DAY_OF_MONTH);
				}
				// Later opens start from the last picked range, because the listener writes the
				// picked values back into the fields.
				DateRangePickerDialog datePicker = new DateRangePickerDialog(context, 0,
						new DateRangePickerDialog.OnDateRangeSetListener(){
							@Override
							public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
												  DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
								DateRangeDialog2.this.startYear=startYear;
								DateRangeDialog2.this.startMonth=startMonthOfYear;
								DateRangeDialog2.this.startDay=startDayOfMonth;
								DateRangeDialog2.this.endYear=endYear;
								DateRangeDialog2.this.endMonth=endMonthOfYear;
								DateRangeDialog2.this.endDay=endDayOfMonth;
								// Months are zero-based, hence +1; %d does not pad, so picking the
								// fifth of March shows as Y-3-5, not Y-03-05.
								String beginSdate = String.format("%d-%d-%d",startYear,startMonthOfYear+1,startDayOfMonth);
								String endSdate = String.format("%d-%d-%d",endYear,endMonthOfYear+1,endDayOfMonth);
								startDateText.setText(beginSdate);
								endDateText.setText(endSdate);
							}
						}, startYear, startMonth, startDay,
						endYear, endMonth, endDay, true);
				datePicker.setLimitEnabled(true).show();
			}
		}else if(v==beginSiteText) {
			// Returning here keeps the lazily built dialog from being created with no items.
			if(beginSites==null||beginSites.size()==0)return ;
			// setItems runs only here, so a later setBeginSites call changes the field but not the
			// list of an existing dialog.
			if(beginSiteDialog==null) {
				beginSiteDialog = new SearchSingleDialog(context);
				beginSiteDialog.setTitle("请选择发站");
				beginSiteDialog.setItems(beginSites);
				beginSiteDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener(){
					@Override
					public void OnClick(Object o) {
						beginSiteText.setText(o.toString());						
					}
				});
			}
			if(beginSites!=null&&beginSites.size()>0)
				beginSiteDialog.show();
		} else if(v==endSiteText) {
			if(endSites==null||endSites.size()==0)return ;
			if(endSiteDialog==null) {
				endSiteDialog = new SearchSingleDialog(context);
				endSiteDialog.setTitle("请选择到站");
				endSiteDialog.setItems(endSites);
				endSiteDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener(){
					@Override
					public void OnClick(Object o) {
						endSiteText.setText(o.toString());						
					}
				});
			}
			endSiteDialog.show();
		}
		
	}
	// -1 until the range picker has been opened once
	int startYear = -1;
	/**
	 * Picker state with a zero-based month, as in Calendar; it only matters once startYear is no
	 * longer -1.
	 */
	int startMonth;
	int startDay;

	int endYear;
	int endMonth;
	int endDay;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each option computes its own begin and end relative to now, in the default time zone,
		// and confirms at once without updating the date text views.
		String beginDate="",endDate="";
		Calendar calendar = Calendar.getInstance();
		String select = quickOptions[position];
		switch(select) {
		case "今天":
			beginDate = dateFormat.format(calendar.getTime());
			endDate=beginDate+" 23:59:59";
			break;
		case "昨天":
			calendar.add(Calendar.DAY_OF_YEAR, -1);
			beginDate = dateFormat.format(calendar.getTime());
			endDate=dateFormat.format(calendar.getTime())+" 23:59:59";
			break;
		// Ends today and begins three days back, so it spans four calendar days: on the 10th, the
		// begin is the 7th.
		case "前三日":
			endDate = dateFormat.format(calendar.getTime())+" 23:59:59";
			calendar.add(Calendar.DAY_OF_YEAR, -3);
			beginDate = dateFormat.format(calendar.getTime());
			break;
		// Runs from the first to the last day of the current month; getActualMaximum gives 28 to
		// 31, for example 29 for February in a leap year.
		case "本月":
			calendar.setTime(new Date());
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			calendar.set(Calendar.DATE, 1);
			beginDate = dateFormat.format(calendar.getTime());
			calendar.set(Calendar.DATE,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			endDate=dateFormat.format(calendar.getTime())+" 23:59:59";
			break;
		// Calendar.add clamps the day to the length of the target month: three months back from
		// the 31st of May lands on the last day of February.
		case "前三月":
			endDate = dateFormat.format(calendar.getTime())+" 23:59:59";
			calendar.add(Calendar.MONTH, -3);
			beginDate = dateFormat.format(calendar.getTime());
			break;
		case "前六月":
			endDate = dateFormat.format(calendar.getTime())+" 23:59:59";
			calendar.add(Calendar.MONTH, -6);
			beginDate = dateFormat.format(calendar.getTime());
			break;

		case "本年":
			calendar.set(Calendar.MONTH,Calendar.JANUARY);
			calendar.set(Calendar.DATE, 1);
			beginDate = dateFormat.format(calendar.getTime());
			calendar.set(Calendar.MONTH,Calendar.DECEMBER);
			calendar.set(Calendar.DATE,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			endDate=dateFormat.format(calendar.getTime())+" 23:59:59";
			break;
		}
		confirm(beginDate, endDate);
	}

	/**
	 * Uses the DateDialog style as the theme.
	 */
	public DateRangeDialog2(Context context) {
		this(context, R.style.DateDialog);
	}

	/**
	 * The content view must be set before initViews, because every findViewById there reads from
	 * it.
	 */
	public DateRangeDialog2(Context context, int theme) {
		super(context, theme);

		this.context = context;

		setContentView(R.layout.layout_choicedate_site_type_dialog);

		initViews();
	}



	/**
	 * Binds the views, fills the quick grid, routes all clicks to this dialog, then shows today in
	 * both date texts, the current user's begin site, and 全部 as the end site.
	 */
	private void initViews() {
		mainLayout = findViewById(R.id.llmain);
		quickMenuGrid = findViewById(R.id.gv_menu);
		cancelLabel = findViewById(R.id.labCacel);
		okLabel = findViewById(R.id.labOK);
		
		 TextView titleText = findViewById(R.id.labTitle);
		startDateText = findViewById(R.id.tbStartDate);
		endDateText = findViewById(R.id.tbEndDate);
		beginSiteText = findViewById(R.id.tbBsite);
		endSiteText = findViewById(R.id.tbEsite);
		
		beginSiteLayout = findViewById(R.id.llBsite);
		endSiteLayout = findViewById(R.id.llEsite);

		if(!beginSiteEnabled) {
			beginSiteText.setVisibility(View.GONE);
		}
		
		datePickerDialog = new DateSelectDialog(context);

		// The column count comes from a shared setting; the transparent selector hides the grid's
		// press highlight.
		quickMenuGrid.setNumColumns(AppSettings.spanCount);

		quickMenuGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
				R.layout.layout_search_list_item, android.R.id.text1, quickOptions);

		quickMenuGrid.setAdapter(adapter);
		quickMenuGrid.setOnItemClickListener(this);

		okLabel.setOnClickListener(this);
		cancelLabel.setOnClickListener(this);
		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
		beginSiteText.setOnClickListener(this);
		endSiteText.setOnClickListener(this);
		Calendar calendar = Calendar.getInstance();
		startDateText.setText(dateFormat.format(calendar.getTime()));
		endDateText.setText(dateFormat.format(calendar.getTime()));
		
		beginSiteText.setText(AppSettings.getInstance().getCurrentUser().getBSite());
		endSiteText.setText("全部");


	}

	/**
	 * Used only as the is-showing guard in onClick; each range pick builds a new
	 * DateRangePickerDialog.
	 */
	private DateSelectDialog datePickerDialog;

	public void setEndSiteVisible(boolean visible) {
		endSiteLayout.setVisibility(visible?View.VISIBLE:View.GONE);
	}

	/**
	 * With the search-line setting at 1 and a non-admin user, the argument is ignored: the list
	 * becomes the user's end-site line list and setEndSite picks the text. Otherwise the given
	 * list is kept and its first item shown; a null or empty list leaves the text unchanged.
	 */
	public void setEndSites(ArrayList<?> endSites) {
		AppSettings.getInstance();
		if (AppSettings.argConfig.getIsusesearchline()==1&&!(AppSettings.getInstance().isAdminGroup())) {
			this.endSites = PrintUtils.getEsiteLineList(AppSettings.getInstance().getCurrentUser());
			setEndSite("");
		}else{
			this.endSites = endSites;
			if(this.endSites!=null&&this.endSites.size()>0)
				endSiteText.setText(this.endSites.get(0).toString());
		}

	}

	/**
	 * Same as setEndSites, except that in the restricted case a true flag loads the user's
	 * begin-site line list instead of the end-site one.
	 */
	public void setEndSites(ArrayList<?> endSites, boolean isEndSiteIsCurrentBsite) {
		AppSettings.getInstance();
		if (AppSettings.argConfig.getIsusesearchline()==1&&!(AppSettings.getInstance().isAdminGroup())) {
			if (isEndSiteIsCurrentBsite){
				this.endSites = PrintUtils.getBsiteLineList(AppSettings.getInstance().getCurrentUser());
			}else {
				this.endSites = PrintUtils.getEsiteLineList(AppSettings.getInstance().getCurrentUser());
			}
			setEndSite("",isEndSiteIsCurrentBsite);
		}else{
			this.endSites = endSites;
			if(this.endSites!=null&&this.endSites.size()>0)
				endSiteText.setText(this.endSites.get(0).toString());
		}

	}

	/**
	 * In the restricted case the argument is ignored: the text becomes the first end-site line
	 * entry, or the user's own begin site when that list is empty.
	 */
	public void setEndSite(String endSite) {
		AppSettings.getInstance();
		if (AppSettings.argConfig.getIsusesearchline()==1&&!(AppSettings.getInstance().isAdminGroup())) {
			ArrayList<String> sites = PrintUtils.getEsiteLineList(AppSettings.getInstance().getCurrentUser());
			if (sites.size()>0){
				endSiteText.setText(sites.get(0));
			}else {
				endSiteText.setText(AppSettings.getInstance().getCurrentUser().getBSite());
			}
		}else {
			endSiteText.setText(endSite);
		}


	}
	/**
	 * In the restricted case a true flag shows the user's own begin site; a false flag behaves
	 * like setEndSite(String).
	 */
	public void setEndSite(String endSite, boolean isEndSiteIsCurrentBsite) {
		AppSettings.getInstance();
		if (AppSettings.argConfig.getIsusesearchline()==1&&!(AppSettings.getInstance().isAdminGroup())) {
			if (isEndSiteIsCurrentBsite){
				PrintUtils.getBsiteLineList(AppSettings.getInstance().getCurrentUser());
				endSiteText.setText(AppSettings.getInstance().getCurrentUser().getBSite());
			}else {
				ArrayList<String> sites = PrintUtils.getEsiteLineList(AppSettings.getInstance().getCurrentUser());
				if (sites.size()>0){
					endSiteText.setText(sites.get(0));
				}else {
					endSiteText.setText(AppSettings.getInstance().getCurrentUser().getBSite());
				}
			}

		}else {
			endSiteText.setText(endSite);
		}
	}

	public void setBeginSiteVisible(boolean visible) {
		beginSiteLayout.setVisibility(visible?View.VISIBLE:View.GONE);
		
	}

	/**
	 * Labels and options must be non-null and the same size, or no rows are added, though the
	 * fields are stored either way. Each inner option list needs at least one entry, because its
	 * first entry is shown and get(0) on an empty list throws.
	 */
	public void addFilterRows(ArrayList<String> labels,ArrayList<ArrayList<String>> options) {
		filterLabels = labels;
		filterOptions = options;
		if(filterLabels==null||filterOptions==null||filterLabels.size()!=filterOptions.size()) {
			return;
		}
		
		// Sizes are dp values times the screen density: at density 2.0 a row is 80 px high with 40
		// px side margins.
		int rowHeight = (int)(AppSettings.screenDensity*40);
		final int hmargins = (int)(AppSettings.screenDensity*20);
		final int topMargin=(int)(AppSettings.screenDensity*12);
		final int paddings = (int)(AppSettings.screenDensity*8);
		final int textColor = context.getResources().getColor(R.color.default_black_color);
		for(int i=0;i<filterOptions.size();i++) {
			LinearLayout contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			contentLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lparams.rightMargin =hmargins;
			lparams.leftMargin=hmargins;
			lparams.topMargin=topMargin;
			
			contentLayout.setLayoutParams(lparams);
			
			TextView labText = new TextView(context);
			labText.setMinEms(4);
			labText.setText(filterLabels.get(i));
			labText.setTextColor(textColor);
			labText.setTextSize(AppSettings.mediumTextSize);
			TextView filterText = new TextView(context);
			filterText.setBackgroundResource(R.drawable.edittext_global_no_edit_bg);
			// The tag holds the row index, so the click handler can find this row's label and
			// options.
			filterText.setTag(i);
			filterText.setGravity(Gravity.CENTER_VERTICAL);
			filterText.setTextSize(AppSettings.mediumTextSize);
			filterText.setText(filterOptions.get(i).get(0));
			filterText.setTextColor(textColor);
			filterText.setOnClickListener(new View.OnClickListener(){
				
				public void onClick(final View v) {
					int index =(int)v.getTag();
					// Unlike the site pickers, this builds a new dialog on every click.
					SearchSingleDialog dlg = new SearchSingleDialog(context);
					dlg.setTitle("请选择"+filterLabels.get(index));
					dlg.setItems(filterOptions.get(index));
					dlg.setOnSelectListener(new SearchSingleDialog.OnSelectListener(){

						public void OnClick(Object o) {
							((TextView)v).setText(o.toString());			
						}
						
					});
					dlg.show();
				}
			});
				filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down2_h2,0);
			
			// Zero width with weight 1 lets the value view fill the rest of the row after the
			// label.
			LinearLayout.LayoutParams lpara =new LinearLayout.LayoutParams(0, rowHeight,1f);
			filterText.setPadding(paddings,0,paddings,0);
			
			contentLayout.addView(labText);
			contentLayout.addView(filterText, lpara);
			
			// Index i+6 places the rows in order right after the first six children, which is
			// where confirm reads them.
			mainLayout.addView(contentLayout, Integer.valueOf(i+6));
		}
		
	}
	
	public void setBeginSites(ArrayList<?> beginSites) {
		AppSettings.getInstance();
		if (AppSettings.argConfig.getIsusesearchline()==1&&!(AppSettings.getInstance().isAdminGroup())) {
			this.beginSites = PrintUtils.getBsiteLineList(AppSettings.getInstance().getCurrentUser());
			setBeginSite("");
		}else{
			this.beginSites = beginSites;
			if(this.beginSites!=null&&this.beginSites.size()>0)
				beginSiteText.setText(beginSites.get(0).toString());
		}

	}
	public void setBeginSites(ArrayList<?> beginSites, boolean isBeginSiteIsCurrentBsite) {
		AppSettings.getInstance();
		if (AppSettings.argConfig.getIsusesearchline()==1&&!(AppSettings.getInstance().isAdminGroup())) {
			if (isBeginSiteIsCurrentBsite){
				this.beginSites = PrintUtils.getEsiteLineList(AppSettings.getInstance().getCurrentUser());
			}else{
				this.beginSites = PrintUtils.getBsiteLineList(AppSettings.getInstance().getCurrentUser());
			}

			setBeginSite("",isBeginSiteIsCurrentBsite);
		}else{
			this.beginSites = beginSites;
			if(this.beginSites!=null&&this.beginSites.size()>0)
				beginSiteText.setText(beginSites.get(0).toString());
		}

	}
	/**
	 * In the restricted case the argument is ignored: the user's own begin site is shown if it
	 * appears in the begin-site line list, otherwise that list's first entry, or an empty text if
	 * the list is empty.
	 */
	public void setBeginSite(String beginSiteName) {

		AppSettings.getInstance();
		if (AppSettings.argConfig.getIsusesearchline()==1&&!(AppSettings.getInstance().isAdminGroup())) {
			ArrayList<String> sites = PrintUtils.getBsiteLineList(AppSettings.getInstance().getCurrentUser());
			if (sites.contains(AppSettings.getInstance().getCurrentUser().getBSite())){
				beginSiteText.setText(AppSettings.getInstance().getCurrentUser().getBSite());
			}else if (sites.size()>0){
				beginSiteText.setText(sites.get(0));
			}else {
				beginSiteText.setText("");
			}
		}else {
			beginSiteText.setText(beginSiteName);
		}


	}
	/**
	 * In the restricted case a true flag shows the first end-site line entry, or an empty text; a
	 * false flag behaves like setBeginSite(String).
	 */
	public void setBeginSite(String beginSiteName, boolean isBeginSiteIsCurrentBsite) {
		AppSettings.getInstance();
		if (AppSettings.argConfig.getIsusesearchline()==1&&!(AppSettings.getInstance().isAdminGroup())) {
			if (isBeginSiteIsCurrentBsite) {
				ArrayList<String> sites = PrintUtils.getEsiteLineList(AppSettings.getInstance().getCurrentUser());
				if (sites.size() > 0) {
					beginSiteText.setText(sites.get(0));
				} else {
					beginSiteText.setText("");
				}
			} else {

				ArrayList<String> sites = PrintUtils.getBsiteLineList(AppSettings.getInstance().getCurrentUser());
				if (sites.contains(AppSettings.getInstance().getCurrentUser().getBSite())) {
					beginSiteText.setText(AppSettings.getInstance().getCurrentUser().getBSite());
				} else if (sites.size() > 0) {
					beginSiteText.setText(sites.get(0));
				} else {
					beginSiteText.setText("");
				}
			}
		}else {
			beginSiteText.setText(beginSiteName);
		}
	}
	
	/**
	 * Dismisses in every case, even when there is no listener.
	 */
	private void confirm(String beginDate,String endDate) {
		if(confirmListener!=null) {
			// Adds the end-of-day time only when it is missing, so dates from OK, which already
			// carry it, never get it twice.
			if (!endDate.contains("23:59:59")){
                endDate=endDate+" 23:59:59";
            }
			// extra filter rows are inserted from index 6 onward
			if(mainLayout.getChildCount()>6) {
				// The last two children are not read as filter rows, so childCount-8 rows are
				// read: with two rows there are 10 children, args has length 2, and children 6 and
				// 7 are read.
				String[] args = new String[mainLayout.getChildCount()-8];
				for(int i=6;i<mainLayout.getChildCount()-2;i++) {
					// Reads the value TextView, which is the second child of each row built by
					// addFilterRows.
					args[i-6] = ((TextView)((LinearLayout)mainLayout.getChildAt(i)).getChildAt(1)).getText().toString();
				}
				confirmListener.onConfirm(beginDate, endDate,beginSiteText.getText().toString(),endSiteText.getText().toString(), args);
			}else
				confirmListener.onConfirm(beginDate, endDate,beginSiteText.getText().toString(),endSiteText.getText().toString());
		}
		dismiss();
	}
}
