/*
 * A searchable multi-select dialog that also holds a start and end date. BindData wraps each
 * caller object in a Search_Item in mData, and afterTextChanged copies the items that match the
 * search text into mCacheData, which the grid adapter shows; checked state lives on the shared
 * Search_Item objects, so mCacheData is only a filtered view of mData. Tapping a grid item toggles
 * it, and an optional leading '全部' entry both drives and mirrors the other items. Touching a date
 * field opens a two-date picker that writes both fields, and OK passes the checked Data values and
 * both date strings to the registered OnClickListener. setShowAll and setFirstChoice only take
 * effect if called before BindData.
 */
package com.example.zckp.widget;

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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zckp.R;
import com.example.zckp.base.CommonAdapter;
import com.example.zckp.base.OnItemClickListener;
import com.example.zckp.base.ViewHolder;
import com.example.zckp.mybmodel.Search_Item;
import com.example.zckp.utile.ManYunBaoConstValues;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SearchMultipleDateDialog extends Dialog implements View.OnClickListener, TextWatcher, View.OnTouchListener {
    private Context mContext;
    private RecyclerView gv;
    private TextView labOK;
    private TextView labRevert;
    private TextView labCancel;
    private TextView labTitle;
    private EditText tbSearch;
    private LinearLayout llayButton;
    /**
     * The full bound list, replaced by each BindData call; it stays null until the first bind,
     * which is why several methods check it first.
     */
    private ArrayList<Search_Item> mData;
    /**
     * Created once in InitUI and handed to the grid adapter as its backing list, so it is only
     * cleared and refilled, never reassigned; a new instance would leave the adapter showing the
     * old list.
     */
    private ArrayList<Search_Item> mCacheData=null;
    private OnClickListener listener;
    private View view1;
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Read by getAllMap during BindData, so changing it afterwards does not add or remove the '全部'
     * entry until the next bind.
     */
    private boolean isshowAll=false;
    private LinearLayout llStartDate,llEndDate;
    private EditText tbStartDate,tbEndDate;
    private ZCKPDateDialog dateDialog;
    private TextView tvChoiceText;
    private boolean isFirstChoice=false;
    /**
     * Coordinates of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private float x=-1.0f,y=-1.0f;
    private GridLayoutManager layoutManager;
    /**
     * Must run after setContentView, because every findViewById here looks up the dialog's
     * inflated layout; both constructors go through the themed one, which keeps that order.
     */
    private void InitUI()
    {
        gv=findViewById(R.id.gv);
        labOK=findViewById(R.id.labOK);
        labRevert=findViewById(R.id.labRevert);
        labCancel=findViewById(R.id.labCacel);
        labTitle=findViewById(R.id.labTitle);
        tbSearch=findViewById(R.id.tbSearch);
        llayButton=findViewById(R.id.llayButton);
        view1=findViewById(R.id.view1);
        llStartDate=findViewById(R.id.llStartDate);
        llEndDate=findViewById(R.id.llEndDate);
        tbStartDate=findViewById(R.id.tbStartDate);
        tbEndDate=findViewById(R.id.tbEndDate);
        tvChoiceText=findViewById(R.id.tvChoiceText);
        // Starts with the shared default column count; setColumns and setSingleItems later change
        // the span on this same manager.
        layoutManager =new GridLayoutManager(mContext,ManYunBaoConstValues.Span_Count);
        layoutManager.setAutoMeasureEnabled(true);
        gv.setLayoutManager(layoutManager);
        mCacheData=new ArrayList<>();
        labCancel.setOnClickListener(this);
        labOK.setOnClickListener(this);
        labRevert.setOnClickListener(this);
        tbSearch.addTextChangedListener(this);
        llStartDate.setOnTouchListener(this);
        llEndDate.setOnTouchListener(this);
        tbStartDate.setOnTouchListener(this);
        tbEndDate.setOnTouchListener(this);
        // Only used as a guard in onTouch (null and isShowing checks); the picker actually shown
        // is a new DoubleDatePickerDialog.
        dateDialog=new ZCKPDateDialog(mContext);
        Calendar calendar = Calendar.getInstance();
        // Both fields start at the current date in yyyy-MM-dd form, so OK can be pressed without
        // ever opening the picker.
        tbStartDate.setText(sdf.format(calendar.getTime()));
        tbEndDate.setText(sdf.format(calendar.getTime()));
    }
    /**
     * Called first in each BindData so the '全部' entry lands at index 0, which the click handler
     * and the first-choice logic rely on.
     */
    private void getAllMap() {
        if(!isshowAll)
            return;
        Search_Item map=new Search_Item();
        map.Checked=false;
        map.Data="全部";
        mData.add(map);
    }

    public boolean isFirstChoice() {
        return isFirstChoice;
    }

    public void setFirstChoice(boolean firstChoice) {
        isFirstChoice = firstChoice;
    }

    public interface OnClickListener {
        void OnClick(ArrayList<Object> selects,String startDate,String endDate);
    }

    /**
     * A list adapter over mCacheData that recycles rows through a tag-held HolderView and styles
     * checked rows blue and unchecked rows grey.
     */
    class MultipleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCacheData.size();
        }

        @Override
        public Object getItem(int position) {
            return mCacheData.get(position).Data;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MultipleAdapter.HolderView holderView = null;
            View view = null;
            // Inflating with attachToRoot false leaves attaching the row to the list itself; a
            // recycled convertView reuses the holder stored in its tag.
            if (convertView == null) {
                holderView = new MultipleAdapter.HolderView();
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_multiple_date_list_item, parent, false);
                holderView.labText = view.findViewById(R.id.labText);
                holderView.iv_Select=view.findViewById(R.id.iv_Select);
                view.setTag(holderView);

            } else {
                holderView = (MultipleAdapter.HolderView) convertView.getTag();
                view = convertView;
            }
            Search_Item item = mCacheData.get(position);
            holderView.labText.setText(item.Data.toString());
            if (item.Checked) {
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
    CommonAdapter<Search_Item> commonAdapter;
    /**
     * Builds the adapter on the first call only; because it holds the mCacheData list itself,
     * later calls just notify it after the list has been refilled in place.
     */
    private void showGridListRecyclerView(){
        if (commonAdapter == null) {
            //创建并设置Adapter
            commonAdapter = new CommonAdapter<Search_Item>(mContext, R.layout.layout_search_multiple_date_list_item, mCacheData) {
                @Override
                public void convert(ViewHolder holder, Search_Item search_item, int position) {
                    holder.setText(R.id.labText, search_item.Data.toString());
                    if (search_item.Checked) {
                        holder.setBackgroundRes(R.id.rlMultipleItem,R.drawable.search_edit_multiple_blue_bg);
                        holder.setVisible(R.id.iv_Select,true);
                        holder.setTextColor(R.id.labText,mContext.getResources().getColor(R.color.default_blue_color));
                    } else {
                        holder.setVisible(R.id.iv_Select,false);
                        holder.setTextColor(R.id.labText,mContext.getResources().getColor(R.color.default_black_color));
                        holder.setBackgroundRes(R.id.rlMultipleItem,R.drawable.search_edit_multiple_grey_bg);
                    }
                }
            };
            gv.setLayoutManager(layoutManager);
            gv.setAdapter(commonAdapter);
            commonAdapter.setOnItemClickListener(new OnItemClickListener<Search_Item>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Search_Item item, int position) {
                    // Positions are indexes into the filtered mCacheData, not mData, so every loop
                    // below changes only the items visible under the current search.
                    if(mCacheData==null||mCacheData.size()==0)
                        return;
                    // Tapping the '全部' row sets every visible item to the opposite of that row's
                    // current state. Example: with '全部' unchecked, A checked and B unchecked, one
                    // tap checks all three, and a second tap unchecks all three.
                    if (position==0&&mCacheData.get(position).Data.toString().equals("全部")) {
                        if (mCacheData.get(position).Checked) {
                            for (int i = 0; i < mCacheData.size(); i++) {
                                mCacheData.get(i).Checked=false;
                            }
                        } else {
                            for (int i = 0; i < mCacheData.size(); i++) {
                                mCacheData.get(i).Checked=true;
                            }
                        }
                    } else {
                        // Any other row flips on its own, and unchecking it also clears '全部', so
                        // that entry never stays checked while an item is off.
                        Search_Item map = mCacheData.get(position);
                        map.Checked = !map.Checked;
                        if (!map.Checked&&mCacheData.get(0).Data.toString().equals("全部")) {
                            mCacheData.get(0).Checked=false;
                        }
                        if (isshowAll&&position == 0&&mCacheData.get(0).Data.toString().equals("全部")){
                            boolean b = mCacheData.get(position).Checked;
                            for (int i = 1; i < mCacheData.size(); i++) {
                                mCacheData.get(i).Checked=b;
                            }
                        }
                        //判断是否全部选择，全部选择选上全部
                        boolean all = true;
                        for (int i = 1; i < mCacheData.size(); i++) {
                            if (!mCacheData.get(i).Checked) {
                                all = false;
                                break;
                            }
                        }
                        if (all&&mCacheData.get(0).Data.toString().equals("全部")) {
                            mCacheData.get(0).Checked=true;
                        }
                    }
                    // Items are changed in place, so a full refresh is needed to restyle every
                    // row, including the '全部' row when it changed indirectly.
                    if(commonAdapter!=null){
                        commonAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Search_Item item, int position) {
                    return false;
                }
            });
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    public SearchMultipleDateDialog(Context context) {
        this(context,R.style.DateDialog);
    }

    public SearchMultipleDateDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext=context;
        // The layout has to be set before InitUI, since InitUI looks up all its views in this
        // layout.
        setContentView(R.layout.layout_search_multiple_date_dialog);
        InitUI();
    }

    public void BindData(ArrayList<?> list) {
        BindData(list.toArray(new Object[0]));
    }

    /**
     * Builds a fresh mData, so earlier checked state is dropped. With isFirstChoice set, a leading
     * '全部' entry checks every item; otherwise only the first item is checked. The closing
     * afterTextChanged(null) shows the full list, whatever the search box holds.
     */
    public void BindData(Object[] list) {
        mData = new ArrayList<Search_Item>();
        getAllMap();
        for (Object object : list) {
            Search_Item searchItem=new Search_Item();
            searchItem.Data=object;
            mData.add(searchItem);
        }
        if(isFirstChoice&&mData.size()>0){
            if(mData.get(0).Data.toString().equals("全部")){
                for (Search_Item map :mData) {
                    map.Checked=true;
                }
            }else{
                mData.get(0).Checked=true;
            }
        }
        afterTextChanged(null);
    }

    public void BindData(Object[] list, ArrayList<Object> selects) {
        mData = new ArrayList<Search_Item>();
        getAllMap();
        for (Object object : list) {
            Search_Item searchItem=new Search_Item();
            searchItem.Data=object;
            // Checked when selects holds an equal object (contains uses equals), so pass the same
            // kind of values that were bound.
            searchItem.Checked=selects.contains(object);
            mData.add(searchItem);

        }
        // Unlike the other overload this tests isshowAll rather than the first item's text, and
        // with isFirstChoice set it overrides selects by checking every item, or only the first
        // when there is no '全部' entry.
        if(isFirstChoice&&mData.size()>0){
            if(isshowAll){
                for (Search_Item map :mData) {
                    map.Checked=true;
                }
            }else{
                mData.get(0).Checked=true;
            }

        }
        afterTextChanged(null);
    }

    public void setColumns(int columns) {
        layoutManager.setSpanCount(columns);
    }

    public void setShowAll(boolean showAll) {
        isshowAll = showAll;
    }

    /**
     * Does nothing before the first bind; otherwise it sets every bound item, including ones
     * hidden by the search, and refreshes the grid.
     */
    public void setCheckAll(boolean checked) {
        if (mData != null) {
            for (Search_Item map : mData) {
                map.Checked=checked;
            }
            showGridListRecyclerView();
        }
    }

    /**
     * Switches between one column and the default count, then rebuilds the visible list with no
     * filter.
     */
    public void setSingleItems(boolean single) {
        layoutManager.setSpanCount(single ? 1 : ManYunBaoConstValues.Span_Count);
        afterTextChanged(null);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Also written to the dialog's own title label, since the base call alone would not update
        // the custom layout.
        labTitle.setText(title);
    }

    public void setlabCancelName(String confirm) {
        labCancel.setText(confirm);
    }

    public void setlabOKName(String cancel) {
        labOK.setText(cancel);
    }

    /**
     * Because the dialog watches tbSearch, setting its text runs afterTextChanged and filters the
     * grid at once.
     */
    public void setText(String text) {
        tbSearch.setText(text);
    }

    public EditText retEditText() {
        return tbSearch;
    }

    public void setEditVisibility(int visibility) {
        tbSearch.setVisibility(visibility);
    }

    /**
     * view1 is hidden and shown together with the button row.
     */
    public void setButtonVisibility(int visibility) {
        llayButton.setVisibility(visibility);
        view1.setVisibility(visibility);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == labOK) {
            if (listener != null) {
                ArrayList<Object> selects=new ArrayList<>();
                // Reads mData rather than mCacheData, so checked items hidden by the current
                // search are still returned, in bound order.
                for (Search_Item map_s : mData) {
                    if (map_s.Checked) {
                        selects.add(map_s.Data);
                    }
                }
                String startDate=tbStartDate.getText().toString();
                String endDate = tbEndDate.getText().toString();
                // Gives the end date a time of the last second of the day, e.g. yyyy-MM-dd becomes
                // yyyy-MM-dd 23:59:59; the contains check avoids adding it twice.
                if(!endDate.contains("23:59:59")) {
                    endDate+=" 23:59:59";
                }
                // An empty selection shows a prompt built from tvChoiceText and returns before the
                // dismiss below, so the dialog stays open.
                if(selects.size()==0){
                    Toast.makeText(mContext,"请选择"+tvChoiceText.getText().toString()+"!",Toast.LENGTH_SHORT).show();
                    return;
                }
                listener.OnClick(selects,startDate,endDate);
            }
            // The dialog stays open when the OK label reads '保存'; this also runs when no listener
            // is set.
            if(!labOK.getText().toString().equals("保存")){
                dismiss();
            }

        } else if (view == labCancel) {
            dismiss();
        } else if (view == labRevert) {
            // Clears every bound item, hidden ones too, but leaves both dates as they are.
            if (mData != null) {
                for (Search_Item mapx : mData) {
                    mapx.Checked=false;
                }
            }
            showGridListRecyclerView();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Before the first bind there is nothing to filter; BindData and setSingleItems call this
        // with null to show the full list.
        if (mData == null)
            return;
        // The list is rebuilt on every call. An empty or null search copies all items in order.
        mCacheData.clear();
        if (TextUtils.isEmpty(editable)) {
            for (Search_Item map : mData) {
                mCacheData.add(map);
            }
        } else {
            // indexOf is a case-sensitive substring match on each item's toString, so "ab" matches
            // "cab" but not "AB".
            String text = editable.toString();
            // keep only items whose text contains the search input
            for (Search_Item map : mData) {
                if (map != null && map.Data.toString().indexOf(text) != -1) {
                    mCacheData.add(map);
                }
            }
        }
        showGridListRecyclerView();
    }

    /**
     * Picker state kept between openings; mstartYear of -1 means the picker has not been opened
     * yet, and the first opening fills the fields from the current date.
     */
    int mstartYear=-1,mstartMonthOfYear,mstartDayOfMonth,mendYear,mendMonthOfYear,mendDayOfMonth;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true at the end consumes every event on these four views, so the date
        // EditTexts never handle the touch themselves and the picker is the only way to change
        // them.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = motionEvent.getX();
                y = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A release at any other point than the press counts as a drag and opens nothing;
                // the coordinates are relative to the touched view.
                if (motionEvent.getX() != x || motionEvent.getY() != y) {
                    return false;
                }
                if(view==llStartDate||view==llEndDate||view==tbStartDate||view==tbEndDate){
                    if(dateDialog!=null) {
                        if(!dateDialog.isShowing()){
                                Calendar calendar = Calendar.getInstance();
                            // On the first opening both dates start from today, with the start
                            // month set one lower than the current month.
                            if(mstartYear==-1){
                                mendYear=calendar.get(Calendar.YEAR);
                                mendMonthOfYear=calendar.get(Calendar.MONTH);
                                mendDayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);
                                mstartYear=calendar.get(Calendar.YEAR);
                                mstartMonthOfYear=calendar.get(Calendar.MONTH)-1;
                                mstartDayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);
                            }


                            // The picker opens on the last chosen range, and its callback saves
                            // that range so the next opening starts there.
                            DoubleDatePickerDialog datePickerDialog = new DoubleDatePickerDialog(mContext, 0, new DoubleDatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                                    mstartYear=startYear;
                                    mstartMonthOfYear=startMonthOfYear;
                                    mstartDayOfMonth=startDayOfMonth;
                                    mendYear=endYear;
                                    mendMonthOfYear=endMonthOfYear;
                                    mendDayOfMonth=endDayOfMonth;
                                    // Picker months are 0-based, hence the +1, and %d does not
                                    // zero-pad; a start month of 2 and day 7 give year-3-7, unlike
                                    // the yyyy-MM-dd text that InitUI writes.
                                    String startDate=String.format("%d-%d-%d",startYear,startMonthOfYear+1,startDayOfMonth);
                                    String endDate=String.format("%d-%d-%d",endYear,endMonthOfYear+1,endDayOfMonth);
                                    tbStartDate.setText(startDate);
                                    tbEndDate.setText(endDate);
                                }
                            }, mstartYear, mstartMonthOfYear, mstartDayOfMonth,mendYear, mendMonthOfYear, mendDayOfMonth, true);
                            datePickerDialog.setCheck90DayDiff(true);
                            datePickerDialog.show();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
