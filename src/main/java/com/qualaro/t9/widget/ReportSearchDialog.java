/*
 * A report query dialog. One layout holds every filter row, and setReportType chooses which rows
 * are visible for a named report, loads the state and customer-type spinners on its first call,
 * applies per-user site defaults and then shows the dialog. Tapping a filter field opens a picker
 * and writes the choice back into that field: OptionPickerDialog for single choices,
 * SearchMultipleDialog2 for projects, DatePickerDialog2 for dates. Spinner and checkbox listeners
 * copy selections into private fields that the getters return. Each button callback receives the
 * dialog as the clicked view's tag and reads the public edit texts and getters from there. A tap
 * on a quick date range goes through onConfirm, which either hands the range to a
 * DateRangeListener or fills the date fields and runs the save callback, and then dismisses the
 * dialog.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.PrintUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnItemClickListener so that initViews can register the dialog itself as the
 * quick-date grid's listener.
 */
public class ReportSearchDialog extends Dialog implements AdapterView.OnItemClickListener {
   
   /**
    * When non-null, a quick date pick is reported only to this listener. onConfirm then leaves the
    * date fields unchanged and does not run the save callback.
    */
   public DateRangeListener rangeListener;
   
   private TextView positiveButton;
   private TextView negativeButton;
   private TextView titleText;
   private TextView messageText;
   private TextView remarkText;
   private TextView summaryText;
   private TextView noteText;
   /**
    * Used to build every picker dialog and spinner adapter and to load the string-array resources.
    */
   private Context context;
   /**
    * Filter rows. setReportType toggles their visibility, and callers can reach them directly
    * because they are public.
    */
   public RelativeLayout typeALayout;
   public RelativeLayout mergeLayout;
   public RelativeLayout modeLayout;
   public RelativeLayout mode2Layout;
   public RelativeLayout companyLayout;
   public RelativeLayout bsiteLayout;
   public RelativeLayout projectLayout;
   public RelativeLayout endTimeLayout;
   public RelativeLayout customerTypeLayout;
   public RelativeLayout paymentLayout;
   public RelativeLayout esiteLayout;
   public RelativeLayout tiquTypeLayout;
   public RelativeLayout webLayout;
   public RelativeLayout createbyLayout;
   public RelativeLayout modifiedLayout;
   public RelativeLayout stateLayout;
   public RelativeLayout dayLayout;
   public RelativeLayout choiceLayout;
   public RelativeLayout startTimeLayout;
   public RadioButton companyRadio;
   /**
    * Backs the quick-date grid with quickTimeItems. setReportType edits that list in place and
    * then calls notifyDataSetChanged so the grid shows the change.
    */
   ArrayAdapter<String> quickTimeAdapter;
   public EditText dayEdit;
   /**
    * Empty until setReportType runs. It is compared by exact text in setReportType, the esite
    * click handler and both spinner listeners.
    */
   private String reportType = "";
   /**
    * Set by the customer-type spinner listener to the resource text at the selected position. It
    * stays empty until the spinner reports a selection.
    */
   private String customerType = "";
   /**
    * Set by the payment spinner listener. It stays empty until that spinner reports a selection.
    */
   private String paymentMethod = "";
   public EditText esiteEdit;
   public EditText tiquTypeEdit;
   public EditText webEdit;
   public EditText createbyEdit;
   public EditText modifiedEdit;
   public EditText bsiteEdit;
   public EditText projectEdit;
   public EditText typeAEdit;
   public EditText typeBEdit;
   public EditText modeEdit;
   public EditText mode2Edit;
   public EditText companyEdit;
   public EditText startTimeEdit;
   public EditText endTimeEdit;
   /**
    * Shown only in the BS edition (see initViews); otherwise it keeps its layout visibility.
    */
   public CheckBox showZeroCheckBox;
   /**
    * Registered by setNegativeButton with a non-null listener. onConfirm runs it after a quick
    * date pick when no rangeListener is set.
    */
   private View.OnClickListener saveListener;
   private Spinner paymentSpinner;
   private Spinner customerTypeSpinner;
   private Spinner stateSpinner;
   /**
    * Filled by the state spinner listener from whichever state array matches the current report
    * type.
    */
   private String stateType;
   /**
    * Items offered by the tiquType field's picker. The array is read at tap time, so it must be
    * set with setTiquTypeOptions before the user taps that field.
    */
   private String[] tiquTypeOptions;
   /**
    * Items for the type A picker, read at tap time from setTypeAOptions.
    */
   private String[] typeAOptions;
   private String[] typeBOptions;
   private GridView quickTimeGrid;
   /**
    * Quick-range labels shown in the grid. onItemClick switches on these exact strings, so any
    * label added here needs a matching case there.
    */
   private List<String> quickTimeItems;
   /**
    * Holds this dialog so that the anonymous listeners can tag clicked views with it.
    */
   private ReportSearchDialog ownerDialog;
   /**
    * Drives mergeProject and the project field text; see its listener in initViews.
    */
   private CheckBox mergeCheckBox;
   
   /**
    * -1 marks that no date has been chosen yet, so showDatePicker seeds all six fields on first
    * open. After a pick, the fields hold the last range, with months 0-based as Calendar and
    * DatePicker use them.
    */
   int startYear = -1;
   int startMonth;
   int startDay;
   int endYear;
   int endMonth;
   int endDay;
   /**
    * These three flags all default to true. setCompanyAll, setUserAll and setWebAll change a flag
    * together with the matching field's prefilled text, and the click handlers read the flags to
    * decide which list, if any, to offer.
    */
   private boolean companyAll = true;
   private boolean userAll = true;
   private boolean mergeProject = false;
   private boolean webAll = true;
   /**
    * Forwarded to DatePickerDialog2.setTimeSelectable. setReportType sets it to true for some
    * reports, and this class never sets it back to false.
    */
   private boolean timeSelectable = false;
   
   /**
    * Zero-padded year-month-day in the default locale. For example, month index 2 and day 5 format
    * as "-03-05" after the year.
    */
   private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
   
   /**
    * Counts completed spinner setups. setReportType builds the adapters only while it is 0, so the
    * first report type decides which arrays they show.
    */
   int initCount = 0;
   
   // 1-based index into getReceiptStatusNames()
   int modeIndex = 1;
   
   /**
    * Turns the tapped label into start and end strings and passes them to onConfirm. A label
    * without a case leaves both strings empty, and onConfirm still runs with them.
    */
   @Override
   public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      String dateStart = "";
      String dateEnd = "";
      // Starts at the current moment; each case below moves or reshapes this calendar.
      Calendar cal = Calendar.getInstance();
      switch (quickTimeItems.get(position)) {
         // Today: the start is today's date, and the end is the same date with " 23:59:59"
         // appended.
         case "今天":
            dateStart = dateFormat.format(cal.getTime());
            dateEnd = dateStart + " 23:59:59";
            break;
         // Yesterday: one day back, using the same end-of-day suffix as today.
         case "昨天":
            cal.add(Calendar.DAY_OF_YEAR, -1);
            dateStart = dateFormat.format(cal.getTime());
            dateEnd = dateStart + " 23:59:59";
            break;
         // This week: with Monday set as the first day, setting DAY_OF_WEEK resolves inside a
         // Monday-to-Sunday week, so the value 2 gives this week's Monday.
         case "本周":
            Calendar weekStart = Calendar.getInstance();
            weekStart.setFirstDayOfWeek(Calendar.MONDAY);
            weekStart.set(Calendar.HOUR_OF_DAY, 0);
            weekStart.set(Calendar.MINUTE, 0);
            weekStart.set(Calendar.SECOND, 0);
            weekStart.set(Calendar.DAY_OF_WEEK, 2);// 设置为1表示周日，2表示周一，7表示周六
            dateStart = dateFormat.format(weekStart.getTime());
            
            // The value 1 (Sunday) then lands on the Sunday that closes the same week; for
            // example, a tap on a Wednesday gives Monday two days back and Sunday four days ahead.
            // Only the date part is formatted, so the hour fields set here never reach the
            // strings, and no time suffix is added.
            Calendar weekEnd = Calendar.getInstance();
            weekEnd.setFirstDayOfWeek(Calendar.MONDAY);
            weekEnd.set(Calendar.HOUR_OF_DAY, 23);
            weekEnd.set(Calendar.MINUTE, 59);
            weekEnd.set(Calendar.SECOND, 59);
            weekEnd.set(Calendar.DAY_OF_WEEK, 1);// 设置为1表示周日，2表示周一，7表示周六
            dateEnd = dateFormat.format(weekEnd.getTime());
            break;
         // This month: runs from day 1 to the month's actual last day. For example, in a 30-day
         // month the end is day 30 followed by " 23:59:59".
         case "本月":
            Date mDate = new Date();
            cal.setTime(mDate);
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
            cal.set(Calendar.DAY_OF_MONTH, 1);
            dateStart = dateFormat.format(cal.getTime());
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dateEnd = dateFormat.format(cal.getTime()) + " 23:59:59";
            break;
         // Previous three months: the end is today with no time suffix, and the start is today
         // minus three months. Calendar clamps the day, so the 31st moved into a 30-day month
         // becomes the 30th.
         case "前三月": {
            dateEnd = dateFormat.format(cal.getTime());
            cal.add(Calendar.MONTH, -3);
            long time = cal.getTimeInMillis();
            // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so
            // the Long formats like the Date above.
            dateStart = dateFormat.format(Long.valueOf(time));
         }
         break;
         // Same as the three-month case, but six months back.
         case "前六月": {
            dateEnd = dateFormat.format(cal.getTime());
            cal.add(Calendar.MONTH, -6);
            long time = cal.getTimeInMillis();
            dateStart = dateFormat.format(Long.valueOf(time));
         }
         break;
         // This year: January 1 to December 31. Month 11 is December because Calendar months are
         // 0-based, and the end gets " 23:59:59".
         case "本年":
            cal.set(Calendar.MONTH, 0);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            dateStart = dateFormat.format(cal.getTime());
            cal.set(Calendar.MONTH, 11);// 设置月份
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dateEnd = dateFormat.format(cal.getTime()) + " 23:59:59";
            break;
      }
      
      // Passes the tapped grid cell as the view, so the save callback receives a view tagged with
      // this dialog.
      onConfirm(dateStart, dateEnd, v);
   }
   
   /**
    * Only delegates to Dialog; there is no extra behaviour.
    */
   @Override
   public void setCancelable(boolean cancelable) {
      super.setCancelable(cancelable);
   }
   
   /**
    * Opens one picker that edits both ends of the range. Both the start and end fields call this
    * method.
    */
   private void showDatePicker() {
      Calendar c = Calendar.getInstance();
      // On the first open, the end is set to today and the start to the same day with the month
      // index lowered by one, about a month earlier.
      if (this.startYear == -1) {
         this.endYear = c.get(Calendar.YEAR);
         this.endMonth = c.get(Calendar.MONTH);
         this.endDay = c.get(Calendar.DAY_OF_MONTH);
         this.startYear = c.get(Calendar.YEAR);
         this.startMonth = c.get(Calendar.MONTH) - 1;
         this.startDay = c.get(Calendar.DAY_OF_MONTH);
      }
      
      // The picker opens at the stored start and end values, so reopening it shows the last picked
      // range.
      DatePickerDialog2 datePicker = new DatePickerDialog2(context, 0, new DatePickerDialog2.OnDateSetListener() {
         @Override
         public void onDateSet(
                 DatePicker dpStart,
                 int startYear,
                 int startMonthOfYear,
                 int startDayOfMonth,
                 DatePicker dpEnd,
                 int endYear,
                 int endMonthOfYear,
                 int endDayOfMonth
         ) {
            // Stores the picks so the next open starts from them.
            ReportSearchDialog.this.startYear = startYear;
            ReportSearchDialog.this.startMonth = startMonthOfYear;
            ReportSearchDialog.this.startDay = startDayOfMonth;
            ReportSearchDialog.this.endYear = endYear;
            ReportSearchDialog.this.endMonth = endMonthOfYear;
            ReportSearchDialog.this.endDay = endDayOfMonth;
            
            // Adds 1 because picker months are 0-based. %d does not pad, so month index 2 and day
            // 5 give "3-5" after the year, where the quick ranges would write "03-05".
            String dateStart = String.format(
                    "%d-%d-%d",
                    Integer.valueOf(startYear),
                    Integer.valueOf(startMonthOfYear + 1),
                    Integer.valueOf(startDayOfMonth)
            );
            String dateEnd = String.format(
                    "%d-%d-%d",
                    Integer.valueOf(endYear),
                    Integer.valueOf(endMonthOfYear + 1),
                    Integer.valueOf(endDayOfMonth)
            );
            
            ReportSearchDialog.this.startTimeEdit.setText(dateStart);
            ReportSearchDialog.this.endTimeEdit.setText(dateEnd);
         }
      }, startYear, startMonth, startDay, endYear, endMonth, endDay, true);
      // Applies the per-report time flag before showing the picker.
      datePicker.setTimeSelectable(this.timeSelectable).show();
   }
   
   /**
    * Inflates and wires every view through initViews. Nothing here shows the dialog; setReportType
    * ends with show().
    */
   public ReportSearchDialog(Context context) {
      super(context, R.style.AlertDialogStyle);
      this.context = context;
      // Stored for the click listeners that put the dialog into a view's tag.
      this.ownerDialog = this;
      this.initViews();
   }
   
   /**
    * Options for the mode2 picker. A new array is returned on each call.
    */
   public static String[] getDateFieldNames() {
      return new String[]{
              "开单日期", "处理日期", "发生日期", "批准日期"
      };
   }
   
   /**
    * Options for the mode picker. The picked position plus 1 becomes modeIndex.
    */
   public static String[] getReceiptStatusNames() {
      return new String[]{
              "开单日期", "回单寄出", "回单返回", "回单返厂", "未回回单", "回单超期"
      };
   }
   
   /**
    * Used by setReportType; the title view also starts hidden (see initViews).
    */
   private void clearTitle() {
      titleText.setText("");
   }
   
   public String getStateType() {
      return stateType;
   }
   
   /**
    * Only the exact empty string switches to the default text "查询条件" (query conditions). Any other
    * value is shown as given.
    */
   public ReportSearchDialog setMessage(String msg) {
      if ("".equals(msg)) {
         messageText.setText("查询条件");
      } else {
         messageText.setText(msg);
      }
      
      return this;
   }
   
   public void setSummary(String summary) {
      summaryText.setText(summary);
   }
   
   public boolean isMergeProject() {
      return mergeProject;
   }
   
   /**
    * With empty text, the label becomes "取消" (cancel). This listener is not stored as
    * saveListener, so quick date picks never run it.
    */
   public ReportSearchDialog setPositiveButton(String text, final View.OnClickListener listener) {
      if ("".equals(text)) {
         this.positiveButton.setText("取消");
      } else {
         this.positiveButton.setText(text);
      }
      
      positiveButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The tag is set before the callback, so the callback can fetch the dialog with
            // v.getTag() and read the filters before the dismiss below.
            v.setTag(ownerDialog);
            if (listener != null) {
               listener.onClick(v);
            }
            // Runs even when the listener is null, so the button always closes the dialog.
            dismiss();
         }
      });
      
      return this;
   }
   
   public String getPaymentMethod() {
      return paymentMethod;
   }
   
   /**
    * Writes straight into the field and bypasses the tiquType picker.
    */
   public void setTiquType(String tiquType) {
      this.tiquTypeEdit.setText(tiquType);
   }
   
   public boolean isWebAll() {
      return webAll;
   }
   
   /**
    * Configures the dialog for a report label, then shows it. The labels tested below are all
    * different, so at most one branch runs. An unknown label changes only the three rows hidden
    * first, plus the spinner setup and site defaults further down.
    */
   public void setReportType(String reportType) {
      clearTitle();
      this.reportType = reportType;
      // Project, state and merge rows start hidden on every call. Only the 客户对账 and 代理对账 branches
      // show any of them again.
      this.projectLayout.setVisibility(View.GONE);
      this.stateLayout.setVisibility(View.GONE);
      this.mergeLayout.setVisibility(View.GONE);
      // Each branch sets the same ten rows (bsite, esite, web, company, mode, mode2, day, choice,
      // customer type, payment); some also show extra rows. Rows that this method only ever shows,
      // such as tiquType, type A and modified, stay visible on a later call for another report.
      if (this.reportType.equals("营业额汇总")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.VISIBLE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      // Both stock reports share one layout. Only 预到库存 also prefills esite, and the esite picker
      // ignores taps for that report type.
      if (this.reportType.equals("发货库存") || this.reportType.equals("预到库存")) {
         // 预到库存默认填入当前用户的网点
         if (this.reportType.equals("预到库存")) {
            this.esiteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());
         }
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      if (this.reportType.equals("投保")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      if (this.reportType.equals("到货库存")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      if (this.reportType.equals("单车毛利")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      if (this.reportType.equals("现金收支汇总")) {
         this.bsiteLayout.setVisibility(View.GONE);
         this.esiteLayout.setVisibility(View.GONE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.VISIBLE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      // The only branch that shows the day and choice rows, and the only one that hides the date
      // fields and the quick-date grid. No other branch makes those three visible again.
      if (this.reportType.equals("最近未发货客户")) {
         this.dayLayout.setVisibility(View.VISIBLE);
         this.choiceLayout.setVisibility(View.VISIBLE);
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.GONE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         
         this.startTimeLayout.setVisibility(View.GONE);
         this.endTimeLayout.setVisibility(View.GONE);
         this.quickTimeGrid.setVisibility(View.GONE);
         
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      if (this.reportType.equals("营业额增减分析")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.VISIBLE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      if (this.reportType.equals("应收应付汇总")) {
         this.bsiteLayout.setVisibility(View.GONE);
         this.esiteLayout.setVisibility(View.GONE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.VISIBLE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      // Shows the mode row, whose 1-based selection is kept in modeEdit's tag.
      if (this.reportType.equals("回单总账")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.VISIBLE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      // Adds the tiquType row. Its picker offers whatever setTiquTypeOptions supplied.
      if (this.reportType.equals("改单处理")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.GONE);
         this.webLayout.setVisibility(View.VISIBLE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
         this.tiquTypeLayout.setVisibility(View.VISIBLE);
      }
      // Adds the type A row; this branch and the two audit branches below are the only ones that
      // do.
      if (this.reportType.equals("财务日记账")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.GONE);
         this.webLayout.setVisibility(View.VISIBLE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
         this.typeALayout.setVisibility(View.VISIBLE);
      }
      if (this.reportType.equals("运单审核")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
         this.typeALayout.setVisibility(View.VISIBLE);
      }
      if (this.reportType.equals("费用审核")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.GONE);
         this.webLayout.setVisibility(View.VISIBLE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
         this.typeALayout.setVisibility(View.VISIBLE);
      }
      if (this.reportType.equals("会计审核")
              || this.reportType.equals("凭证反审核")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.GONE);
         this.webLayout.setVisibility(View.VISIBLE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      // Shows mode2, whose picker lists getDateFieldNames().
      if (this.reportType.equals("货差货损")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.VISIBLE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      // The layout depends on the edition. BS shows web, project and merge and hides payment and
      // bsite; other editions show payment and bsite. Both show the state and customer-type rows.
      if (this.reportType.equals("客户对账")) {
         if (MenuManager.getInstance().edition == InputMode.BS) {
            this.webLayout.setVisibility(View.VISIBLE);
            this.customerTypeLayout.setVisibility(View.VISIBLE);
            this.projectLayout.setVisibility(View.VISIBLE);
            this.stateLayout.setVisibility(View.VISIBLE);
            this.bsiteLayout.setVisibility(View.GONE);
            this.mergeLayout.setVisibility(View.VISIBLE);
            
            this.companyLayout.setVisibility(View.GONE);
            this.modeLayout.setVisibility(View.GONE);
            this.mode2Layout.setVisibility(View.GONE);
            this.dayLayout.setVisibility(View.GONE);
            this.choiceLayout.setVisibility(View.GONE);
            this.esiteLayout.setVisibility(View.GONE);
            this.paymentLayout.setVisibility(View.GONE);
         } else {
            this.customerTypeLayout.setVisibility(View.VISIBLE);
            this.paymentLayout.setVisibility(View.VISIBLE);
            
            this.bsiteLayout.setVisibility(View.VISIBLE);
            this.webLayout.setVisibility(View.GONE);
            this.companyLayout.setVisibility(View.GONE);
            this.modeLayout.setVisibility(View.GONE);
            this.mode2Layout.setVisibility(View.GONE);
            this.dayLayout.setVisibility(View.GONE);
            this.choiceLayout.setVisibility(View.GONE);
            this.esiteLayout.setVisibility(View.GONE);
            this.projectLayout.setVisibility(View.GONE);
            this.stateLayout.setVisibility(View.VISIBLE);
         }
      }
      // In BS this report gets the same project, merge and web rows as the BS 客户对账 branch; other
      // editions show only the company row from this group.
      if (this.reportType.equals("代理对账")) {
         if (MenuManager.getInstance().edition == InputMode.BS) {
            this.companyLayout.setVisibility(View.GONE);
            this.customerTypeLayout.setVisibility(View.VISIBLE);
            this.paymentLayout.setVisibility(View.GONE);
            this.mergeLayout.setVisibility(View.VISIBLE);// 合并项目,客户对账和代理对账共用
            this.projectLayout.setVisibility(View.VISIBLE);
            this.webLayout.setVisibility(View.VISIBLE);
            
            this.modeLayout.setVisibility(View.GONE);
            this.mode2Layout.setVisibility(View.GONE);
            this.dayLayout.setVisibility(View.GONE);
            this.choiceLayout.setVisibility(View.GONE);
            this.bsiteLayout.setVisibility(View.GONE);
            this.esiteLayout.setVisibility(View.GONE);
         } else {
            this.companyLayout.setVisibility(View.VISIBLE);
            this.customerTypeLayout.setVisibility(View.GONE);
            this.paymentLayout.setVisibility(View.GONE);
            
            this.webLayout.setVisibility(View.GONE);
            this.modeLayout.setVisibility(View.GONE);
            this.mode2Layout.setVisibility(View.GONE);
            this.dayLayout.setVisibility(View.GONE);
            this.choiceLayout.setVisibility(View.GONE);
            this.bsiteLayout.setVisibility(View.GONE);
            this.esiteLayout.setVisibility(View.GONE);
         }
      }
      // Besides the site and creator rows, this branch swaps the quick ranges and enables time
      // selection in the date picker.
      if (this.reportType.equals("制单人报表")
              || this.reportType.equals("前台收银日报表")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.createbyLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
         
         // Removes "本年" and appends "前三月" once. The default six labels become 今天, 昨天, 本周, 本月, 前六月,
         // 前三月, and the contains check keeps repeated calls from adding a duplicate.
         if (this.quickTimeAdapter != null) {
            this.quickTimeItems.remove("本年");
            if (!this.quickTimeItems.contains("前三月")) {
               this.quickTimeItems.add("前三月");
            }
            this.quickTimeAdapter.notifyDataSetChanged();
         }
         
         // Stays true for later calls with other report types, since nothing here resets it.
         this.timeSelectable = true;
      }
      if (this.reportType.equals("运单记录")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.createbyLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.VISIBLE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
         
         this.timeSelectable = true;
      }
      if (this.reportType.equals("各站库存")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.GONE);
         this.createbyLayout.setVisibility(View.GONE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      if (this.reportType.equals("大车费核销")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      if (this.reportType.equals("运单修改报表")) {
         this.bsiteLayout.setVisibility(View.VISIBLE);
         this.esiteLayout.setVisibility(View.VISIBLE);
         this.modifiedLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
      }
      if (this.reportType.equals("开单记录")) {
         this.bsiteLayout.setVisibility(View.GONE);
         this.esiteLayout.setVisibility(View.GONE);
         this.createbyLayout.setVisibility(View.VISIBLE);
         this.webLayout.setVisibility(View.GONE);
         this.companyLayout.setVisibility(View.GONE);
         this.modeLayout.setVisibility(View.GONE);
         this.mode2Layout.setVisibility(View.GONE);
         this.dayLayout.setVisibility(View.GONE);
         this.choiceLayout.setVisibility(View.GONE);
         this.customerTypeLayout.setVisibility(View.GONE);
         this.paymentLayout.setVisibility(View.GONE);
         
         this.timeSelectable = true;
      }
      
      // Builds the spinner adapters only once. A later setReportType call keeps the arrays chosen
      // by the first one.
      if (this.initCount == 0) {
         // 添加默认值
         ArrayAdapter<String> state_adapter = null;
         // Only 客户对账 outside the BS edition uses the _kehu arrays. Every other case falls back to
         // the general arrays.
         if (this.reportType.equals("客户对账")) {
            if (MenuManager.getInstance().edition != InputMode.BS) {
               state_adapter =
                       new ArrayAdapter<>(
                               this.context,
                               android.R.layout.simple_spinner_item,
                               this.context.getResources().getStringArray(R.array.state_type_kehu)
                       );
            }
         }
         if (state_adapter == null) {
            state_adapter =
                    new ArrayAdapter<>(
                            this.context,
                            android.R.layout.simple_spinner_item,
                            this.context.getResources().getStringArray(R.array.state_type)
                    );
         }
         
         // Sets the list layout for the open dropdown, separate from the layout of the closed
         // spinner.
         state_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         this.stateSpinner.setAdapter(state_adapter);
         
         // The customer-type adapter follows the same selection rule as the state adapter above.
         // The spinner listeners in initViews repeat this rule so that a position maps to the same
         // text.
         ArrayAdapter<String> adapter = null;
         if (this.reportType.equals("客户对账")) {
            if (MenuManager.getInstance().edition != InputMode.BS) {
               adapter =
                       new ArrayAdapter<>(
                               this.context,
                               android.R.layout.simple_spinner_item,
                               this.context.getResources().getStringArray(R.array.customer_type_kehu)
                       );
            }
         }
         if (adapter == null) {
            adapter =
                    new ArrayAdapter<>(
                            this.context,
                            android.R.layout.simple_spinner_item,
                            this.context.getResources().getStringArray(R.array.customer_type)
                    );
         }
         adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         this.customerTypeSpinner.setAdapter(adapter);
         
         this.initCount++;
      }
      
      // The search-line restriction applies when isusesearchline is 1 and the user is not in the
      // admin group. It runs after the branches above, so it overwrites their site defaults,
      // including the 预到库存 esite prefill.
      if (AppSettings.getInstance().argConfig.getIsusesearchline() == 1
              && !AppSettings.getInstance().isAdminGroup()) {
         ArrayList<String> bsiteNameList = PrintUtils.getBsiteLineList(AppSettings.getInstance().getCurrentUser());
         // Prefers the user's own site if it is in the allowed list, then the list's first entry,
         // then empty. For example, with list [A, B], user site B gives B and user site C gives A.
         if (bsiteNameList.contains(AppSettings.getInstance().getCurrentUser().getBSite())) {
            bsiteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());
         } else if (bsiteNameList.size() > 0) {
            bsiteEdit.setText(bsiteNameList.get(0));
         } else {
            bsiteEdit.setText("");
         }
         
         // Uses the first allowed destination, falling back to the user's own site when the list
         // is empty.
         ArrayList<String> esiteNameList = PrintUtils.getEsiteLineList(AppSettings.getInstance().getCurrentUser());
         if (esiteNameList.size() > 0) {
            esiteEdit.setText(esiteNameList.get(0));
         } else {
            esiteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());
         }
      }
      
      // Showing is the last step, so the dialog appears with rows, spinners and defaults already
      // applied.
      this.show();
   }
   
   /**
    * Inflates the layout, binds the rows and fields, fills both date fields with today, builds the
    * quick-date list and attaches every click, selection and checkbox listener. The constructor
    * calls it.
    */
   public void initViews() {
      this.setContentView(R.layout.my_view_alertdialog_baobiao);
      this.titleText = findViewById(R.id.txt_title);
      // The title stays hidden; clearTitle only empties its text.
      this.titleText.setVisibility(View.GONE);
      this.messageText = findViewById(R.id.txt_msg);
      this.negativeButton = findViewById(R.id.btn_neg);
      this.positiveButton = findViewById(R.id.btn_pos);
      ListView list = findViewById(R.id.lvTable);
      this.quickTimeGrid = findViewById(R.id.search_time_gv);
      this.startTimeLayout = findViewById(R.id.rlayStarTime);
      this.endTimeLayout = findViewById(R.id.rlayEndTime);
      this.bsiteLayout = findViewById(R.id.rlayBsite);
      this.esiteLayout = findViewById(R.id.rlayEsite);
      this.webLayout = findViewById(R.id.rlayWeb);
      this.companyLayout = findViewById(R.id.rlayCompany);
      this.modeLayout = findViewById(R.id.rlayMode);
      this.dayLayout = findViewById(R.id.rlayDay);
      this.choiceLayout = findViewById(R.id.rlayChoice);
      this.mode2Layout = findViewById(R.id.rlayMode2);
      this.customerTypeLayout = findViewById(R.id.rl_customer_type);
      this.stateLayout = findViewById(R.id.rl_state);
      this.mergeLayout = findViewById(R.id.rlayMerge);
      this.projectLayout = findViewById(R.id.rlayProject);
      this.paymentLayout = findViewById(R.id.rl_payment_method);
      this.tiquTypeLayout = findViewById(R.id.rlayTiquType);
      this.typeALayout = findViewById(R.id.rlayTypeA);
      RelativeLayout typeBLayout = findViewById(R.id.rlayTypeB);
      this.createbyLayout = findViewById(R.id.rlayCreateby);
      this.modifiedLayout = findViewById(R.id.rlayTydModified);
      RadioGroup choiceGroup = findViewById(R.id.rgChoice);
      RadioButton manRadio = findViewById(R.id.rbMan);
      this.companyRadio = findViewById(R.id.rbCompany);
      this.startTimeEdit = findViewById(R.id.etStarTime);
      this.endTimeEdit = findViewById(R.id.etEndTime);
      this.remarkText = findViewById(R.id.textView38);
      this.summaryText = findViewById(R.id.textView198);
      this.noteText = findViewById(R.id.textView208);
      TextView noteText2 = findViewById(R.id.textView218);
      this.mergeCheckBox = findViewById(R.id.cbMerge);
      this.showZeroCheckBox = findViewById(R.id.cbShowAccountZero);
      this.bsiteEdit = findViewById(R.id.etBsite);
      this.projectEdit = findViewById(R.id.etProject);
      this.esiteEdit = findViewById(R.id.etEsite);
      this.webEdit = findViewById(R.id.etWeb);
      this.tiquTypeEdit = findViewById(R.id.etTiquType);
      this.typeAEdit = findViewById(R.id.etTypeA);
      // Prefills the field with the first option when an array with at least one entry is present.
      if (this.typeAOptions != null && this.typeAOptions.length > 0) {
         this.typeAEdit.setText(this.typeAOptions[0]);
      }
      this.typeBEdit = findViewById(R.id.etTypeB);
      if (this.typeBOptions != null && this.typeBOptions.length > 0) {
         this.typeBEdit.setText(this.typeBOptions[0]);
      }
      this.createbyEdit = findViewById(R.id.etCreateby);
      this.modifiedEdit = findViewById(R.id.etTydModified);
      this.companyEdit = findViewById(R.id.etCompany);
      this.modeEdit = findViewById(R.id.etMode);
      this.mode2Edit = findViewById(R.id.etMode2);
      this.dayEdit = findViewById(R.id.etDay);
      this.customerTypeSpinner = findViewById(R.id.cb_customer_type);
      this.paymentSpinner = findViewById(R.id.cb_payment_method);
      this.stateSpinner = findViewById(R.id.cb_state);
      
      // The zero-balance checkbox is made visible only in the BS edition.
      if (MenuManager.edition == InputMode.BS) {
         this.showZeroCheckBox.setVisibility(View.VISIBLE);
      }
      
      // Seeds the tag from the default modeIndex, so it reads "1" until the mode picker changes
      // it.
      this.modeEdit.setTag("" + this.modeIndex);
      
      Calendar cal = Calendar.getInstance();
      // Both ends start at today in yyyy-MM-dd format; showDatePicker later uses its own unpadded
      // format.
      this.startTimeEdit.setText(this.dateFormat.format(cal.getTime()));
      this.endTimeEdit.setText(this.dateFormat.format(cal.getTime()));
      
      // The default quick ranges. "前三月" is added only by setReportType for the creator and cashier
      // reports, which also remove "本年".
      quickTimeItems = new ArrayList<>();
      quickTimeItems.add("今天");
      quickTimeItems.add("昨天");
      quickTimeItems.add("本周");
      quickTimeItems.add("本月");
      quickTimeItems.add("前六月");
      quickTimeItems.add("本年");
      this.quickTimeAdapter =
              new ArrayAdapter<>(
                      this.context,
                      R.layout.layout_search_list_item,
                      android.R.id.text1,
                      quickTimeItems
              );
      this.quickTimeGrid.setAdapter(quickTimeAdapter);
      // Grid taps go to onItemClick and then onConfirm.
      this.quickTimeGrid.setOnItemClickListener(this);
      
      // Both date fields open the same picker, which sets start and end together.
      this.startTimeEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            showDatePicker();
         }
      });

      this.endTimeEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            showDatePicker();
         }
      });

      // Restricted users (search line on, not admin) choose only from their allowed source sites;
      // everyone else gets all site names.
      this.bsiteEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            OptionPickerDialog op = new OptionPickerDialog(ReportSearchDialog.this.context);
            if (AppSettings.getInstance().argConfig.getIsusesearchline() == 1
                    && !AppSettings.getInstance().isAdminGroup()) {
               op.setItems(PrintUtils.getBsiteLineList(AppSettings.getInstance().getCurrentUser()));
            } else {
               op.setItems(PrintUtils.getAllBsiteNames());
            }

            op.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
               @Override
               public void OnClick(Object s) {
                  ReportSearchDialog.this.bsiteEdit.setText(s.toString());
               }
            });
            op.show();
         }
      });
      // Opens the multi-select only while merging is off. With merge checked, the field keeps
      // "合并项目" and taps are ignored.
      this.projectEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!ReportSearchDialog.this.mergeProject) {
               SearchMultipleDialog2 mdialog = new SearchMultipleDialog2(ReportSearchDialog.this.context);
               mdialog.setItems(new String[]{"全部", "运费", "返款", "货款", "异动"});
               mdialog.setTitle("请选择项目");
               mdialog.setOnConfirmListener(new SearchMultipleDialog2.OnMultiSelectListener() {
                  @Override
                  public void OnClick(ArrayList<Object> selectItems) {
                     // ArrayList.toString gives "[a, b]", and trimming one character from each end
                     // leaves "a, b". Any selection that includes 全部 collapses to 全部; for example,
                     // [运费, 货款] becomes "运费, 货款" and [全部, 运费] becomes "全部".
                     String s = selectItems.toString();
                     s = s.substring(1, s.length() - 1);
                     if (s.contains("全部")) {
                        s = "全部";
                     }
                     ReportSearchDialog.this.projectEdit.setText(s);
                  }
               });
               mdialog.show();
            }
         }
      });
      
      // Taps are ignored for 预到库存, whose destination is prefilled with the user's site.
      this.esiteEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!ReportSearchDialog.this.reportType.equals("预到库存")) {
               OptionPickerDialog op = new OptionPickerDialog(ReportSearchDialog.this.context);
               if (AppSettings.getInstance().argConfig.getIsusesearchline() == 1
                       && !AppSettings.getInstance().isAdminGroup()) {
                  // Restricted users see their allowed destination list; others get the same full
                  // site list that bsite uses.
                  op.setItems(PrintUtils.getEsiteLineList(AppSettings.getInstance().getCurrentUser()));
               } else {
                  op.setItems(PrintUtils.getAllBsiteNames());
               }

               op.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                  @Override
                  public void OnClick(Object s) {
                     ReportSearchDialog.this.esiteEdit.setText(s.toString());
                  }
               });
               op.show();
            }
         }
      });
      
      // When webAll is false, the tap returns before showing anything, so the field keeps the
      // user's web id written by setWebAll.
      this.webEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            OptionPickerDialog op = new OptionPickerDialog(ReportSearchDialog.this.context);
            
            if (!ReportSearchDialog.this.webAll) {
               return;
            }
            
            op.setItems(PrintUtils.getWebSiteList());
            op.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
               @Override
               public void OnClick(Object s) {
                  ReportSearchDialog.this.webEdit.setText(s.toString());
               }
            });
            op.show();
         }
      });
      // Offers the stored tiquTypeOptions array as it stands at tap time.
      this.tiquTypeEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            OptionPickerDialog op = new OptionPickerDialog(ReportSearchDialog.this.context);
            op.setItemsArray(ReportSearchDialog.this.tiquTypeOptions);
            op.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
               @Override
               public void OnClick(Object s) {
                  ReportSearchDialog.this.tiquTypeEdit.setText(s.toString());
               }
            });
            op.show();
         }
      });
      // Type A and type B pickers each use their own options array, read at tap time.
      this.typeAEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            OptionPickerDialog op = new OptionPickerDialog(ReportSearchDialog.this.context);
            op.setItemsArray(ReportSearchDialog.this.typeAOptions);
            op.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
               @Override
               public void OnClick(Object s) {
                  ReportSearchDialog.this.typeAEdit.setText(s.toString());
               }
            });
            op.show();
         }
      });
      this.typeBEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            OptionPickerDialog op = new OptionPickerDialog(ReportSearchDialog.this.context);
            op.setItemsArray(ReportSearchDialog.this.typeBOptions);
            op.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
               @Override
               public void OnClick(Object s) {
                  ReportSearchDialog.this.typeBEdit.setText(s.toString());
               }
            });
            op.show();
         }
      });
      // With companyAll on, all site names are offered; otherwise only the current user's own
      // site.
      this.companyEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            OptionPickerDialog op = new OptionPickerDialog(ReportSearchDialog.this.context);
            if (ReportSearchDialog.this.companyAll) {
               op.setItems(PrintUtils.getAllBsiteNames());
            } else {
               op.setItemsArray(
                       new String[]{
                               AppSettings.getInstance().getCurrentUser().getBSite()
                       }
               );
            }
            op.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
               @Override
               public void OnClick(Object s) {
                  ReportSearchDialog.this.companyEdit.setText(s.toString());
               }
            });
            op.show();
         }
      });
      // With userAll on, the full user list is offered; otherwise only the current user's name.
      this.createbyEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            OptionPickerDialog op = new OptionPickerDialog(ReportSearchDialog.this.context);
            if (ReportSearchDialog.this.userAll) {
               op.setItems(AppSettings.getInstance().userList);
            } else {
               op.setItemsArray(
                       new String[]{
                               AppSettings.getInstance().getCurrentUser().getUsername()
                       }
               );
            }
            op.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
               @Override
               public void OnClick(Object s) {
                  ReportSearchDialog.this.createbyEdit.setText(s.toString());
               }
            });
            op.show();
         }
      });
      // A fixed list of modification kinds, with its own picker title.
      this.modifiedEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            OptionPickerDialog op = new OptionPickerDialog(ReportSearchDialog.this.context);
            op.setItemsArray(
                    new String[]{
                            "全部", "修改", "删除", "修改汇总", "退货"
                    }
            );
            op.setTitle("请选择查找类型");
            op.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
               @Override
               public void OnClick(Object s) {
                  ReportSearchDialog.this.modifiedEdit.setText(s.toString());
               }
            });
            op.show();
         }
      });
      // The field shows the picked text, and the tag carries its 1-based position for the query.
      this.modeEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            OptionPickerDialog op = new OptionPickerDialog(ReportSearchDialog.this.context);
            op.setItemsArray(ReportSearchDialog.getReceiptStatusNames());
            op.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
               @Override
               public void OnClick(Object s) {
                  ReportSearchDialog.this.modeEdit.setText(s.toString());
                  // Maps the picked text back to its position plus 1; for example, "回单返回" at index
                  // 2 gives 3. When nothing matches, modeIndex keeps its previous value. The tag
                  // is stored as a string, so callers read it with modeEdit.getTag().
                  try {
                     for (int i = 0; i < ReportSearchDialog.getReceiptStatusNames().length; i++) {
                        if (ReportSearchDialog.getReceiptStatusNames()[i].equals(s.toString())) {
                           ReportSearchDialog.this.modeIndex = i + 1;
                        }
                     }
                  } catch (Exception ignored) {
                   
                  }
                  ReportSearchDialog.this.modeEdit.setTag("" + ReportSearchDialog.this.modeIndex);
               }
            });
            op.show();
         }
      });
      // Offers the date-field names. Only the text is kept; no index is recorded.
      this.mode2Edit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            OptionPickerDialog op = new OptionPickerDialog(ReportSearchDialog.this.context);

            op.setItemsArray(ReportSearchDialog.getDateFieldNames());
            
            op.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
               @Override
               public void OnClick(Object s) {
                  ReportSearchDialog.this.mode2Edit.setText(s.toString());
               }
            });
            op.show();
         }
      });
      // Chooses the resource array by the same report-type and edition rule setReportType used for
      // the adapter, so pos indexes the same text the spinner shows.
      this.customerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            String[] customerTypeNames = null;
            if (ReportSearchDialog.this.reportType.equals("客户对账")) {
               if (MenuManager.getInstance().edition != InputMode.BS) {
                  customerTypeNames =
                          ReportSearchDialog.this.context.getResources().getStringArray(R.array.customer_type_kehu);
               }
            }
            if (customerTypeNames == null) {
               customerTypeNames =
                       ReportSearchDialog.this.context.getResources().getStringArray(R.array.customer_type);
            }
            ReportSearchDialog.this.customerType = customerTypeNames[pos].toString();
         }
         
         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      // Mirrors the customer-type listener but with the state arrays. The local variable name is
      // reused from there.
      this.stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            String[] customerTypeNames = null;
            if (ReportSearchDialog.this.reportType.equals("客户对账")) {
               if (MenuManager.getInstance().edition != InputMode.BS) {
                  customerTypeNames =
                          ReportSearchDialog.this.context.getResources().getStringArray(R.array.state_type_kehu);
               }
            }
            if (customerTypeNames == null) {
               customerTypeNames =
                       ReportSearchDialog.this.context.getResources().getStringArray(R.array.state_type);
            }
            ReportSearchDialog.this.stateType = customerTypeNames[pos].toString();
         }
         
         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      // pos indexes the payment_method array directly, so the spinner's entries must be in the
      // same order as that array.
      this.paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            String[] paymentMethodNames =
                    ReportSearchDialog.this.context.getResources().getStringArray(R.array.payment_method);
            ReportSearchDialog.this.paymentMethod = paymentMethodNames[pos].toString();
         }
         
         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      // Checking the box sets mergeProject, writes "合并项目" and blocks the project picker.
      // Unchecking resets the field to "全部" and lets the picker open again.
      this.mergeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ReportSearchDialog.this.mergeProject = isChecked;
            if (isChecked) {
               ReportSearchDialog.this.projectEdit.setText("合并项目");
            } else {
               ReportSearchDialog.this.projectEdit.setText("全部");
            }
         }
      });
   }
   
   /**
    * The flag also decides whether the web picker opens; false fixes the field to the user's web
    * id.
    */
   public ReportSearchDialog setWebAll(boolean webAll) {
      this.webAll = webAll;
      // Writes "全部" (all) or the user's web id as the starting value.
      this.webEdit.setText(this.webAll ? "全部" : AppSettings.getInstance().getCurrentUser().getWebid());
      return this;
   }
   
   public boolean isCompanyAll() {
      return companyAll;
   }
   
   public void setBsite(String bsite) {
      this.bsiteEdit.setText(bsite);
   }
   
   public String getCustomerType() {
      return customerType;
   }
   
   public void setRemark(String remark) {
      remarkText.setText(remark);
   }
   
   public void setTiquTypeOptions(String[] tiquTypeOptions) {
      this.tiquTypeOptions = tiquTypeOptions;
   }
   
   /**
    * With false, the creator picker offers only the current user, and the field starts with that
    * user name.
    */
   public ReportSearchDialog setUserAll(boolean userAll) {
      this.userAll = userAll;
      this.createbyEdit.setText(this.userAll ? "全部" : AppSettings.getInstance().getCurrentUser().getUsername());
      return this;
   }
   
   public void setRangeListener(DateRangeListener rangeListener) {
      this.rangeListener = rangeListener;
   }
   
   /**
    * With empty text, the label becomes "保存" (save). A non-null listener is also kept as
    * saveListener, so quick date picks run it too; a null one keeps any earlier saveListener, and
    * the button then only dismisses.
    */
   public ReportSearchDialog setNegativeButton(String text, final View.OnClickListener listener) {
      if ("".equals(text)) {
         this.negativeButton.setText("保存");
      } else {
         this.negativeButton.setText(text);
      }
      
      if (listener != null) {
         this.saveListener = listener;
      }
      
      negativeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The tag is set before the callback, as in setPositiveButton, so the listener can
            // read the dialog from v.
            v.setTag(ownerDialog);
            if (listener != null) {
               listener.onClick(v);
            }
            dismiss();
         }
      });
      
      return this;
   }
   
   /** 确认并回调到保存按钮 */
   public void onConfirm(String dateRangeStart, String dateRangeEnd, View v) {
      // With a range listener, only the two strings are passed on. Otherwise they go into the date
      // fields, and the save callback runs on a view tagged with this dialog, so it reads the new
      // range from startTimeEdit and endTimeEdit.
      if (rangeListener != null) {
         rangeListener.onRangeSelected(dateRangeStart, dateRangeEnd);
      } else {
         this.startTimeEdit.setText(dateRangeStart);
         this.endTimeEdit.setText(dateRangeEnd);
         
         // Matches the button handlers, so the save callback can get the dialog from either kind
         // of view.
         v.setTag(ownerDialog);
         if (this.saveListener != null) {
            this.saveListener.onClick(v);
         }
      }
      
      // Dismisses on both paths, including when neither a range listener nor a save callback
      // exists.
      this.dismiss();
   }
   
   public void setNote(String note) {
      this.noteText.setText(note);
   }
   
   /**
    * Stored for the type A picker, which reads it when the field is tapped.
    */
   public void setTypeAOptions(String[] typeAOptions) {
      this.typeAOptions = typeAOptions;
   }
   
   /**
    * With false, the company picker offers only the user's own site, and the field starts with
    * that site.
    */
   public ReportSearchDialog setCompanyAll(boolean companyAll) {
      this.companyAll = companyAll;
      this.companyEdit.setText(this.companyAll ? "全部" : AppSettings.getInstance().getCurrentUser().getBSite());
      return this;
   }
   
   /**
    * Receives quick date ranges in place of the save callback. The strings are in yyyy-MM-dd form,
    * and some end strings carry " 23:59:59".
    */
   public interface DateRangeListener {
      void onRangeSelected(String startDate, String endDate);
   }
}
