/*
 * Shows a CalendarView with a title, Cancel and OK labels, and reports chosen dates to one
 * registered listener. mSelectedDate holds the current choice: it is read from the calendar at
 * construction and replaced by each day tap and each setDate call. While isCancel is true (the
 * default), every day tap reports its date at once. setCanceled(false) shows the bottom bar, where
 * OK reports mSelectedDate and then closes.
 */
package com.example.zckp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zckp.R;

import java.util.Date;

public class ZCKPDateDialog extends Dialog implements View.OnClickListener, CalendarView.OnDateChangeListener {
    private TextView labTitle,labCancel,labOK;
    private CalendarView mCalendar;
    private View view_space;
    private LinearLayout llbottom;
    private boolean isCancel = true;
    private long mSelectedDate;

    public interface OnClickListener{
        void OnSelectDate(Date date);
    }

    private ZCKPDateDialog.OnClickListener listener;
    private Context mContext = null;
    public ZCKPDateDialog(Context context) {
        this(context,R.style.DateDialog);

    }

    public ZCKPDateDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.layout_zckp_date_dialog);
        mContext = context;
        InitUI();

    }

    private void InitUI()
    {
        labTitle = (TextView)findViewById(R.id.labTitle);
        labCancel = (TextView)findViewById(R.id.labCacel);
        labOK = (TextView)findViewById(R.id.labOK);
        mCalendar = (CalendarView)findViewById(R.id.calendarView);
        view_space = (View)findViewById(R.id.view_space);
        llbottom = (LinearLayout)findViewById(R.id.llbottom);

        labOK.setOnClickListener(this);
        labCancel.setOnClickListener(this);
        mCalendar.setOnDateChangeListener(this);
        // Seeds the choice from the calendar, so pressing OK without tapping a day reports the
        // date already shown.
        mSelectedDate = mCalendar.getDate();
    }

    public Date getDate()
    {
        // Reads the calendar itself rather than mSelectedDate.
        return new Date(mCalendar.getDate());
    }

    public long getDate1()
    {
        return mCalendar.getDate();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Also writes the title into the layout's own title label.
        labTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        // OK reports the selected date and then closes; Cancel closes without reporting
        // anything.
        if (view == labOK)
        {
            if (listener != null)
            {
                listener.OnSelectDate(new Date(mSelectedDate));
            }
            dismiss();
        }
        else if (view == labCancel){
            dismiss();
        }
    }

    public void setOnClickListener(ZCKPDateDialog.OnClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onSelectedDayChange(CalendarView calendarView, int i, int i1, int i2) {
        // The deprecated Date constructor takes the year minus 1900 and a zero-based month, which
        // matches the month CalendarView passes in.
        mSelectedDate = new Date(i - 1900, i1, i2).getTime();
        // In the default mode a tap is the selection, so it is reported with no OK press.
        if (isCancel)
        {
            if (listener != null)
            {
                listener.OnSelectDate(new Date(i - 1900, i1, i2));
            }
        }
    }

    public void setDate(long time)
    {
        mCalendar.setDate(time);
        // Keeps mSelectedDate in step with the calendar so that OK reports this time.
        mSelectedDate = time;
    }

    public void setDate(Date date)
    {
        setDate(date.getTime());
    }

    public void setDate(int year,int month,int day)
    {
        // The values go straight to Date, so year must already be offset by 1900 and month must be
        // zero-based.
        setDate(new Date(year,month,day));
    }

    public void setCanceled(boolean isCancel)
    {
        this.isCancel = isCancel;
        // A true value hides both the spacer and the OK/Cancel bar.
        view_space.setVisibility(this.isCancel ? View.GONE : View.VISIBLE);
        llbottom.setVisibility(!this.isCancel ? View.VISIBLE : View.GONE);
    }
}
