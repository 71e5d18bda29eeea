/*
 * A dialog that gathers search filters and hands them to an OnClickListener when OK is pressed: a
 * date range, two comma-joined status selections and a checkbox state. Taps on the date views open
 * a DoubleDatePickerDialog whose result is remembered in the mstart/mend fields. Taps on the two
 * status fields open SearchMultipleDialog2 instances that are created once and fed from mDate1 and
 * mDate2, so BindData(Object[], Object[]) must run before the first tap. A separate list, mData,
 * is built by BindData(Object[], ArrayList) and filtered into mCacheData by the search text;
 * MultipleAdapter renders that filtered list.
 */
package com.example.zckp.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zckp.R;
import com.example.zckp.base.CommonAdapter;
import com.example.zckp.mybmodel.Search_Item;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The dialog is its own click, text and touch listener; onClick and onTouch tell their sources
 * apart by comparing the view against the fields.
 */
public class SearchMultipleDateDialog2 extends Dialog implements View.OnClickListener, TextWatcher, View.OnTouchListener {
    private Context mContext;
    private LinearLayout llayButton;
    CommonAdapter<Search_Item> commonAdapter;
    private ArrayList<Search_Item> mData;
    /**
     * The filtered subset of mData that MultipleAdapter reads; it starts empty and
     * afterTextChanged replaces it with a new list each time.
     */
    private ArrayList<Search_Item> mCacheData = null;
    private OnClickListener listener;
    private TextView labOK;
    private TextView labCancel;
    private EditText tbSearch;
    private EditText tbHYType;
    private EditText tbXYType;
    private TextView labTitle;
    private CheckBox cbIsShowMYB;
    private View view1;
    private LinearLayout llStartDate;
    private LinearLayout llEndDate;
    private EditText tbStartDate;
    private EditText tbEndDate;
    private TextView tvChoiceText;
    /**
     * Used only for the initial text of both date fields; dates from the picker are formatted
     * without zero padding.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SearchMultipleDialog2 hy_dialog;
    private SearchMultipleDialog2 xy_dialog;
    /**
     * Options for the two status sub-dialogs, read only when each sub-dialog is first created in
     * onTouch.
     */
    private Object[] mDate1;
    private Object[] mDate2;
    private ZCKPDateDialog dateDialog;
    /**
     * When true, getAllMap prepends a "全部" entry and a first choice checks every item instead of
     * only the first one.
     */
    private boolean isshowAll = false;
    private boolean isFirstChoice = false;
    /**
     * Position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag; -1 before
     * any touch.
     */
    private float x = -1;
    private float y = -1;
    /**
     * -1 means no range has been picked yet, which makes onTouch compute defaults; month fields
     * are 0-based like Calendar.MONTH.
     */
    int mstartYear=-1;
    int mstartMonthOfYear;
    int mstartDayOfMonth;
    int mendYear;
    int mendMonthOfYear;
    int mendDayOfMonth;

    public SearchMultipleDateDialog2(Context context) {
        this(context, R.style.DateDialog);
    }

    public SearchMultipleDateDialog2(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // The layout must be set before InitUI, because every findViewById there looks inside it.
        setContentView(R.layout.layout_search_multiple_date_dialog2);
        InitUI();
    }

    private void InitUI() {
        labOK = (TextView) findViewById(R.id.labOK);
        labCancel = (TextView) findViewById(R.id.labCacel);
        labTitle = (TextView) findViewById(R.id.labTitle);
        tbSearch = (EditText) findViewById(R.id.tbSearch);
        tbHYType = (EditText) findViewById(R.id.tbHYType);
        tbXYType = (EditText) findViewById(R.id.tbXYType);
        llayButton = (LinearLayout) findViewById(R.id.llayButton);
        view1 = (View) findViewById(R.id.view1);
        llStartDate = (LinearLayout) findViewById(R.id.llStartDate);
        llEndDate = (LinearLayout) findViewById(R.id.llEndDate);
        tbStartDate = (EditText) findViewById(R.id.tbStartDate);
        tbEndDate = (EditText) findViewById(R.id.tbEndDate);
        tvChoiceText = (TextView) findViewById(R.id.tvChoiceText);
        cbIsShowMYB = (CheckBox) findViewById(R.id.cbIsShowMYB);
        mCacheData = new ArrayList<>();

        labCancel.setOnClickListener(this);
        labOK.setOnClickListener(this);
        tbSearch.addTextChangedListener(this);

        llStartDate.setOnTouchListener(this);
        llEndDate.setOnTouchListener(this);
        tbStartDate.setOnTouchListener(this);
        tbEndDate.setOnTouchListener(this);
        tbHYType.setOnTouchListener(this);
        tbXYType.setOnTouchListener(this);

        // The date branch of onTouch opens a picker only while this dialog is not showing.
        dateDialog = new ZCKPDateDialog(mContext);
        Calendar calendar = Calendar.getInstance();
        // Both fields start as today, so pressing OK without using the picker sends today as start
        // and today at 23:59:59 as end.
        tbStartDate.setText(sdf.format(calendar.getTime()));
        tbEndDate.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Called before the data items are added, so the "全部" entry, when present, always sits at
     * index 0.
     */
    private void getAllMap() {
        if (!isshowAll) {
            return;
        }
        Search_Item ShowMapEntity = new Search_Item();
        ShowMapEntity.Checked = false;
        ShowMapEntity.Data = "全部";
        mData.add(ShowMapEntity);
    }

    public void BindData(ArrayList<?> DateList1, ArrayList<?> DateList2) {
        // Converts both lists to arrays and delegates; a null list throws here.
        BindData(DateList1.toArray(new Object[]{}), DateList2.toArray(new Object[]{}));
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // mData is null until BindData(Object[], ArrayList) runs, so typing before that changes
        // nothing.
        if (mData == null) {
            return;
        }
        mCacheData = new ArrayList<>();
        // TextUtils.isEmpty treats null as empty, which is how BindData's afterTextChanged(null)
        // copies every item.
        if (TextUtils.isEmpty(editable)) {
            for (Search_Item ShowMapEntity : mData) {
                mCacheData.add(ShowMapEntity);
            }
        } else {
            String content = editable.toString();
            for (Search_Item ShowMapEntity : mData) {
                // A case-sensitive substring match on the item's text: "A" keeps "ABC" but not
                // "abc". Null items are skipped, but an item whose Data is null would throw.
                if (ShowMapEntity != null
                        && ShowMapEntity.Data.toString().indexOf(content) != -1) {
                    mCacheData.add(ShowMapEntity);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                  int i2) {

    }

    /**
     * Only stores the references; a sub-dialog that already exists keeps the arrays it was given
     * when it was created.
     */
    public void BindData(Object[] DateList1, Object[] DateList2) {
        this.mDate1 = DateList1;
        this.mDate2 = DateList2;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void BindData(Object[] DateList, ArrayList<Object> choiceList) {
        // Rebuilt from scratch on each call; an item is checked when choiceList contains an equal
        // object, and a null choiceList throws.
        mData = new ArrayList<>();
        getAllMap();
        for (Object obj : DateList) {
            Search_Item search_item = new Search_Item();
            search_item.Data = obj;
            search_item.Checked = choiceList.contains(obj);
            mData.add(search_item);
        }
        // With first choice on and three items: if isshowAll is set, all four entries (including
        // "全部") become checked; otherwise only the item at index 0 does.
        if (isFirstChoice && mData.size() > 0) {
            if (isshowAll) {
                for (Search_Item item : mData) {
                    item.Checked = true;
                }
            } else
                mData.get(0).Checked = true;
        }
        // Passing null fills mCacheData with the whole list, unfiltered.
        afterTextChanged(null);
    }

    public boolean isFirstChoice() {
        return isFirstChoice;
    }

    @Override
    public void onClick(View view) {
        // Validation and the callback run only when a listener is set; without one, OK just closes
        // the dialog.
        if (view == labOK) {
            if (listener != null) {
                String startDate = tbStartDate.getText().toString();
                // An end date without a time gets " 23:59:59" appended so the range covers the
                // whole last day; the start date is passed exactly as shown.
                String endDate = tbEndDate.getText().toString().contains("23:59:59") ? tbEndDate.getText().toString() : tbEndDate.getText().toString() + " 23:59:59";
                String hyType = tbHYType.getText().toString();
                String xyType = tbXYType.getText().toString();

                // Returning here leaves the dialog open, so the user can fill in the missing
                // status.
                if (TextUtils.isEmpty(hyType)) {
                    Toast.makeText(mContext, "请选择货源状态", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(xyType)) {
                    Toast.makeText(mContext, "请选择协议状态", Toast.LENGTH_LONG).show();
                    return;
                }

                listener.OnClick(hyType, xyType, cbIsShowMYB.isChecked(),startDate,endDate);
            }
            // When the OK label has been set to "保存" through setlabOKName, the dialog stays open
            // after the callback.
            if (!labOK.getText().toString().equals("保存"))
                dismiss();
        } else if (view == labCancel) {
            dismiss();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = motionEvent.getX();
                y = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only a tap (no movement since ACTION_DOWN) opens a picker
                if (motionEvent.getX() != x || motionEvent.getY() != y) {
                    return false;
                }
                if (view == llStartDate || view == llEndDate || view == tbStartDate || view == tbEndDate) {
                    if (dateDialog != null && !dateDialog.isShowing()) {
                        Calendar calendar = Calendar.getInstance();
                        // On the first open the end is today and the start has the same year and
                        // day with the month index one lower.
                        if (mstartYear == -1) {
                            mendYear = calendar.get(Calendar.YEAR);
                            mendMonthOfYear = calendar.get(Calendar.MONTH);
                            mendDayOfMonth = calendar.get(Calendar.DATE);
                            // Default range starts one month before today
                            mstartYear = calendar.get(Calendar.YEAR);
                            mstartMonthOfYear = calendar.get(Calendar.MONTH) - 1;
                            mstartDayOfMonth = calendar.get(Calendar.DATE) ;
                        }
                        // The callback stores the chosen values so the next open starts from them,
                        // and writes them to the fields with the month converted back to 1-based.
                        DoubleDatePickerDialog doubleDatePickerDialog = new DoubleDatePickerDialog(mContext, 0, new DoubleDatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                                mstartYear = startYear;
                                mstartMonthOfYear = startMonthOfYear;
                                mstartDayOfMonth = startDayOfMonth;
                                mendYear = endYear;
                                mendMonthOfYear = endMonthOfYear;
                                mendDayOfMonth = endDayOfMonth ;

                                String startDate = String.format("%d-%d-%d", startYear, startMonthOfYear + 1, startDayOfMonth);

                                String endDate = String.format("%d-%d-%d", endYear, endMonthOfYear + 1, endDayOfMonth);

                                tbStartDate.setText(startDate);
                                tbEndDate.setText(endDate);
                            }
                        }, mstartYear, mstartMonthOfYear, mstartDayOfMonth, mendYear, mendMonthOfYear, mendDayOfMonth, true)
                                .setCheck90DayDiff(true);
                        doubleDatePickerDialog.show();
                    }
                } else if (view == tbHYType) {
                    // Created and bound once; later taps reuse the same dialog and its earlier
                    // selection state.
                    if (hy_dialog == null) {
                        hy_dialog = new SearchMultipleDialog2(mContext);
                        hy_dialog.setTitle("请选择货源状态");
                        hy_dialog.BindData(mDate1);
                        hy_dialog.setOnClickListener(new SearchMultipleDialog2.OnClickListener() {
                            @Override
                            public void OnClick(ArrayList<Object> mArrayList) {
                                String data = "";
                                // Choosing "全部" overrides any other picks; otherwise the selection
                                // ["A", "B"] becomes "A,B," and the last comma is trimmed, giving
                                // "A,B".
                                if (mArrayList.contains("全部")) {
                                    data = "全部,";
                                } else {
                                    for (Object str : mArrayList) {
                                        data += str.toString() + ",";
                                    }
                                }
                                if (data.length() > 0) {
                                    data = data.substring(0, data.length() - 1);
                                }

                                tbHYType.setText(data);
                                // An empty selection clears the field and shows a prompt; onClick
                                // will then refuse OK for this field.
                                if (TextUtils.isEmpty(data)) {
                                    Toast.makeText(mContext, "请先选择货源状态再执行此操作...", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                    hy_dialog.show();
                } else if (view == tbXYType) {
                    // Mirrors the other status field, but uses mDate2, its own title and its own
                    // field.
                    if (xy_dialog == null) {
                        xy_dialog = new SearchMultipleDialog2(mContext);
                        xy_dialog.setTitle("请选择协议状态");
                        xy_dialog.BindData(mDate2);
                        xy_dialog.setOnClickListener(new SearchMultipleDialog2.OnClickListener() {
                            @Override
                            public void OnClick(ArrayList<Object> mArrayList) {
                                String data = "";
                                if (mArrayList.contains("全部")) {
                                    data = "全部,";
                                } else {

                                    for (Object str : mArrayList) {
                                        data += str.toString() + ",";
                                    }
                                }

                                if (data.length() > 0) {
                                    data = data.substring(0, data.length() - 1);
                                }
                                tbXYType.setText(data);
                                if (TextUtils.isEmpty(data)) {
                                    Toast.makeText(mContext, "请先选择协议状态再执行此操作...", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                    xy_dialog.show();
                }
                break;
        }
        // Consuming every event keeps the touch listener receiving ACTION_UP after ACTION_DOWN,
        // and it stops the EditTexts from handling taps themselves, so these fields change only
        // through the pickers.
        return true;
    }

    public EditText retEditText() {
        return tbSearch;
    }

    public void setButtonVisibility(int visibility) {
        // The button row and the view1 divider are shown and hidden together.
        llayButton.setVisibility(visibility);
        view1.setVisibility(visibility);
    }

    public void setEditVisibility(int visibility) {
        tbSearch.setVisibility(visibility);
    }

    public void setFirstChoice(boolean firstChoice) {
        isFirstChoice = firstChoice;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        tbSearch.setText(text);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The custom layout draws its own title, so the label is updated as well as the window
        // title.
        labTitle.setText(title);
    }

    public void setlabCancelName(String name) {
        labCancel.setText(name);
    }

    public void setlabOKName(String name) {
        labOK.setText(name);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * hyType and xytype are the comma-joined texts of the two status fields, and endDate always
     * ends with the 23:59:59 time.
     */
    public interface OnClickListener {
        void OnClick(String hyType,String xytype,boolean isShowMYb,String startDate,String endDate);
    }

    /**
     * Reads mCacheData on every call, so the count and rows follow the latest search filter.
     */
    class MultipleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCacheData.size();
        }

        @Override
        public Object getItem(int i) {
            return mCacheData.get(i).Data;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HolderView holderView;
            // Rows are recycled; the holder is created only when a row is inflated, and it is
            // reused from the view's tag afterwards.
            if (view == null) {
                holderView = new HolderView();
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_multiple_date_list_item, viewGroup, false);
                holderView.labText = (TextView) view.findViewById(R.id.labText);
                holderView.iv_Select = (ImageView) view.findViewById(R.id.iv_Select);
                view.setTag(holderView);
            } else {
                holderView = (HolderView) view.getTag();
            }

            Search_Item searchItem = mCacheData.get(i);

            holderView.labText.setText(searchItem.Data.toString());
            // Both branches set the background, the marker and the color, so a recycled row never
            // keeps the look of its previous item.
            if (searchItem.Checked) {
                holderView.labText.setBackgroundResource(R.drawable.search_edit_blue_bg);
                holderView.iv_Select.setVisibility(View.VISIBLE);
                holderView.labText.setTextColor(mContext.getResources().getColor(R.color.default_blue_color));
            } else {
                holderView.iv_Select.setVisibility(View.GONE);
                holderView.labText.setTextColor(mContext.getResources().getColor(R.color.default_black_color));
                holderView.labText.setBackgroundResource(R.drawable.search_edit_grey_bg);
            }
            return view;
        }

        class HolderView {
            TextView labText;
            ImageView iv_Select;
        }
    }
}
