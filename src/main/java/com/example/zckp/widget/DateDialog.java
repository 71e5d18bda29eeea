/*
 * Shows a CalendarView dialog that reports a picked day as a Date through its OnClickListener.
 * mSelectedDate holds the chosen moment: the constructor seeds it from the calendar, setDate
 * replaces it, and day taps update it. setCanceled switches between reporting on every day tap
 * with the OK/Cancel bar hidden, and reporting only on OK with the bar shown.
 */
package com.example.zckp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.zckp.R;

import java.util.Calendar;
import java.util.Date;

public class DateDialog extends Dialog implements View.OnClickListener, CalendarView.OnDateChangeListener{
    private TextView labOK;
    private Context mContext=null;
    //点击的interface
    public  interface OnClickListener{
        void OnSelectDate(Date date);
    }
    //创建点击监听
    private OnClickListener listener;

    private CalendarView mCalendar;
    private TextView labCancel,labTitle;
    /**
     * True means a day tap reports at once and no OK press is needed.
     */
    private boolean isCancel=true;//认为可以直接选中
    private View view_space;
    private  LinearLayout llbottom;
    /**
     * Milliseconds value that both OK and direct day taps report.
     */
    private long mSelectedDate;

    //增加构造方法
    public DateDialog(Context context) {
        this(context, R.style.DateDialog);

    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }



    public DateDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout must be set before InitUI, which looks views up by id.
        setContentView(R.layout.layout_date_dialog);
        mContext= context;
        InitUI();
    }
    private void InitUI() {
        labTitle=(TextView)findViewById(R.id.labTitle);
        labCancel=(TextView)findViewById(R.id.labCacel);
        labOK=(TextView)findViewById(R.id.labOK);
        mCalendar=(CalendarView)findViewById(R.id.calendarView);
        view_space=(View)findViewById(R.id.view_space);
        llbottom= (LinearLayout)findViewById(R.id.llbottom);
        labOK.setOnClickListener(this);
        labCancel.setOnClickListener(this);
        mCalendar.setOnDateChangeListener(this);
        mSelectedDate=mCalendar.getDate();

    }
    //传递Date
    public Date getDate(){
        // Reads the CalendarView itself, not mSelectedDate.
        return new Date(mCalendar.getDate());
    }
    //传递long值
    public long getDate1(){
        return  mCalendar.getDate();
    }
    @Override
    public void onClick(View v) {
        // OK reports mSelectedDate and then dismisses; Cancel dismisses without reporting.
        if (v==labOK){
            if (listener!=null){
                listener.OnSelectDate( new Date(mSelectedDate));
            }
            dismiss();
        } else if(v==labCancel){
            dismiss();
        }

    }

    @Override
    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
        // Only the date fields are replaced, so the time of day from the previous value is kept: a
        // 10:30 value followed by a tap on another day stays 10:30. The month is 0-based, as
        // Calendar expects.
        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(mSelectedDate);
        c.set(year,month,dayOfMonth);
        mSelectedDate=c.getTimeInMillis();
        //判断是否直接点击选择日期
        if (isCancel){
            if (listener!=null){
                // The date is built from the year, month and day arguments.
                listener.OnSelectDate( new Date(mSelectedDate));
            }

        }

    }
    public void setCanceled(boolean canceled) {
        isCancel=canceled;
        // The spacer and the button bar are hidden in direct mode and shown when OK is required.
        view_space.setVisibility(isCancel ? View.GONE : View.VISIBLE);
        llbottom.setVisibility( isCancel  ? View.GONE :View.VISIBLE);
    }
    /*
    *参数需要为Date（Year-1900,month,date）
    * */
    public void setDate(int year,int month,int date){
        setDate(new Date(year,month,date));
    }
    /*
    * 参数为Date
    * */
    public void setDate(Date dt){
        setDate(dt.getTime());
    }
    /*
    * 参数为long值
    * */
    public void setDate(long dt){
        // Sets the view and the reported value together so they stay in step.
        mCalendar.setDate(dt);
        mSelectedDate=dt;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Mirrors the title into the layout's own title view as well as the window title.
        labTitle.setText(title);
    }
}
