/*
 * Shows a dialog with a grid of checkable options, a search box that filters them, and OK, revert
 * and cancel buttons. The setItems methods wrap each value in a Search_Item held in allItems.
 * afterTextChanged then rebuilds visibleItems from allItems and installs a new adapter. Clicks
 * toggle Checked on the shared Search_Item objects, so checked state survives filtering. OK hands
 * every checked Data value from allItems, including items the filter hides, to the listener.
 * maxSelect caps how many items a click may check.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.model.Search_Item;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.PrintUtils;

import java.util.ArrayList;

public class SearchMultipleDialog2 extends Dialog implements View.OnClickListener, TextWatcher,  AdapterView.OnItemClickListener {

    private Context context;
    private OnMultiSelectListener confirmListener;
    private TextView okBtn;
    private TextView revertBtn;
    private EditText searchEdit;
    private TextView cancelBtn;
    private TextView titleView;
    private GridView gridView;
    /**
     * Null until a setItems method runs; afterTextChanged does nothing while it is null.
     */
    private ArrayList<Search_Item> allItems;//原始数据
    /**
     * Holds the same Search_Item objects as allItems, so toggling one here also changes allItems.
     */
    private ArrayList<Search_Item> visibleItems = null;//过滤数据

    public SearchMultipleDialog2(Context _context) {
        this(_context, R.style.DateDialog);
    }

    public SearchMultipleDialog2(Context _context, int theme) {
        super(_context, theme);
        context = _context;
        setContentView(R.layout.layout_search_multiple_dialog);
        initViews();
    }

    private void initViews() {
        gridView = findViewById(R.id.gv);
        okBtn = findViewById(R.id.labOK);
        revertBtn=findViewById(R.id.labRevert);
        cancelBtn = findViewById(R.id.labCacel);
        titleView = findViewById(R.id.labTitle);
        searchEdit = findViewById(R.id.tbSearch);
        LinearLayout buttonLayout = findViewById(R.id.llayButton);
        View divider=findViewById(R.id.view1);
        // The starting column count comes from AppSettings.spanCount. setColumnCount and
        // setSingleColumn can change it later.
        gridView.setNumColumns(AppSettings.spanCount);
        // A transparent selector, so the checked state shows only through each row's own
        // background.
        gridView.setSelector(new ColorDrawable(0));
        visibleItems = new ArrayList<>();
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        revertBtn.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        gridView.setOnItemClickListener(this);
    }

    public void setSearchVisibility(int visibility) {
        searchEdit.setVisibility(visibility);
    }

    public void setOkText(String btnText) {
        okBtn.setText(btnText);
    }

    /**
     * -1 means no limit. A positive value caps the checked count in onItemClick.
     */
    private int maxSelect = -1;//最大可选数量
    private boolean showSelectAll = false;
    /**
     * Kept so onItemClick can recognise the select-all entry by identity.
     */
    private Search_Item selectAllItem = null;

    public void setShowSelectAll(boolean show) {
        showSelectAll = show;
    }

    /**
     * Must run before any other item is added. onItemClick recognises this entry itself. Its
     * Data is "全部", so if it is checked it is returned on OK with the rest.
     */
    private void addSelectAllItem() {
        if(!showSelectAll)return;
        Search_Item item = new Search_Item();
        item.Checked = false;
        item.Data = "全部";
        allItems.add(item);
        selectAllItem = item;
    }

    public void setColumnCount(int count) {
        gridView.setNumColumns(count);
    }

    public void setOnConfirmListener(OnMultiSelectListener l) {
        confirmListener = l;
    }

    public void setOnMultiSelectListener(OnMultiSelectListener l) {
        setOnConfirmListener(l);
    }

    public void setButtonText(String text) {
        setOkText(text);
    }

    public void setMultiSelect(boolean multi) {
        // Single selection maps to a cap of 1, and multi-select removes the cap.
        maxSelect = multi ? -1 : 1;
    }

    public void setMultiChoice(boolean multi) {
        setMultiSelect(multi);
    }

    /**
     * 1 lets one option be chosen; any other mode lets several be chosen.
     */
    public void setSelectMode(int mode) {
        maxSelect = mode == 1 ? 1 : -1;
    }

    /**
     * Sets every entry, the select-all entry included. The grid is redrawn only if an adapter has
     * already been set.
     */
    public void setAllChecked(boolean b) {
        if(allItems!=null){
            for(Search_Item item : allItems){
                item.Checked=b;
            }
            if(gridView.getAdapter()!=null){
                ((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    //增加判断 登录用户是否是超级用户 如果不是超级用户 就在只显示员工对应的线路信息
    public void setData(ArrayList<?> data){
        // When getIsusesearchline is 1 and the user is not in the admin group, the passed data is
        // ignored. The list then comes from PrintUtils.getEsiteLineList for the current user.
        if (AppSettings.getInstance().argConfig.getIsusesearchline()==1&&!AppSettings.getInstance().isAdminGroup()){
            //根据员工ID进行id获取处理 获取给员工分配的线路信息来显示
            setItems(PrintUtils.getEsiteLineList(AppSettings.getInstance().getCurrentUser()).toArray(new Object[0]));
        }else {
            setItems(data.toArray(new Object[0]));
        }
    }
    public void setItems(Object[] data) {
        allItems = new ArrayList<>();
        // The select-all entry needs getIsusesearchline to be 0 and an admin user. It also needs
        // setShowSelectAll(true) to have been called first, because addSelectAllItem checks that
        // flag.
        if (AppSettings.getInstance().argConfig.getIsusesearchline()==0&&AppSettings.getInstance().isAdminGroup()){
            addSelectAllItem();
        }
        for (Object item : data) {
            Search_Item si = new Search_Item();
            si.Data = item;
            allItems.add(si);
        }
        // A null Editable counts as empty, so every item is shown and the first adapter is
        // created.
        afterTextChanged(null);
    }

    public void setItemsWithChecked(Object[] items, ArrayList<?> selected) {
        allItems = new ArrayList<>();
        // Unlike setItems, this skips the config and admin check and depends only on
        // showSelectAll.
        addSelectAllItem();
        for (Object item : items) {
            Search_Item si = new Search_Item();
            si.Data = item;
            // contains compares with equals, so pre-checking depends on how the Data objects
            // define equality.
            si.Checked = selected.contains(item);
            allItems.add(si);
        }
        afterTextChanged(null);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    @Override
    public void onClick(View view) {
        if (view == okBtn) {
            if (confirmListener != null) {
                ArrayList<Object> allSelect = new ArrayList<>();//选中的item
                for (Search_Item item : allItems) {
                    if (item.Checked) allSelect.add(item.Data);
                }
                confirmListener.OnClick(allSelect);
            }
            // When the OK text is "保存", the dialog stays open after the callback, so the listener
            // can be called more than once.
            if (!okBtn.getText().toString().equals("保存")) {
                dismiss();
            }
        } else if (view == cancelBtn) {
            dismiss();
        } else if (view == revertBtn) {
            if (allItems!=null){
                for (Search_Item item : allItems) {
                    item.Checked=false;
                }
            }
            ((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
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
        if (allItems == null) return;
        visibleItems = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and an empty string.
        if (TextUtils.isEmpty(editable)) {
            for (Search_Item item : allItems) {
                visibleItems.add(item);
            }
        } else {
            // Case-sensitive substring match on Data.toString(). For example, "12" matches both
            // "A12" and "120".
            String filterText = editable.toString();
            for (Search_Item item : allItems) {
                //去除空值
                if (item != null && item.Data.toString().indexOf(filterText) != -1) {
                    visibleItems.add(item);
                }
            }
        }
        // The adapter reads the visibleItems field directly, so a new adapter is set after the
        // field is replaced.
        gridView.setAdapter(new CheckListAdapter());
    }

    public void setSingleColumn(boolean single) {
        if (single) {
            gridView.setNumColumns(1);
        } else {
            gridView.setNumColumns(AppSettings.spanCount);
        }
        // Reapplies the current search text so the grid is rebuilt with the new column count.
        afterTextChanged(searchEdit.getText());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (visibleItems == null || visibleItems.size() == 0) return;
        // i is a position in the filtered list, not in allItems.
        Search_Item item = visibleItems.get(i);
        // Only checking a new item is limited. Unchecking goes to the else branch and is always
        // allowed. The count covers all items, so checked items hidden by the filter are counted
        // too.
        if (maxSelect > 0 && !item.Checked) {
            // Example: with maxSelect 2 and two items already checked, a third click shows the
            // toast and returns unchanged.
            int checkCount = 0;
            for (Search_Item val : this.allItems) {
                if (val.Checked) {
                    checkCount++;
                }
            }
            if (checkCount >= this.maxSelect) {
                Toast.makeText(context, "最多只能选择" + this.maxSelect + "个", Toast.LENGTH_LONG).show();
                return;
            }
            item.Checked=true;
        } else {
            item.Checked = !item.Checked;
        }
        // Only the select-all entry itself triggers this, and only currently shown items follow
        // its state.
        if (showSelectAll && item == selectAllItem) {
            //点击全选
            boolean check = visibleItems.get(0).Checked;
            for (int j = 1; j < visibleItems.size(); j++) {
                visibleItems.get(j).Checked = check;
            }
        }
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    //多选框 结果回调接口
    public interface OnMultiSelectListener {
        /**
         * Receives the checked Data values in allItems order. The list is empty when nothing is
         * checked.
         */
        void OnClick(ArrayList<Object> selected);
    }

    /**
     * Renders visibleItems as it stands when the grid asks for views.
     */
    class CheckListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return visibleItems.size();
        }

        @Override
        public Object getItem(int i) {
            return visibleItems.get(i).Data;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder2 vh = null;
            // Inflates a row only when there is no view to reuse, and caches its child views in
            // the tag.
            if (convertView == null) {
                vh = new ViewHolder2();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_search_multiple_list_item, viewGroup, false);
                vh.textView = (TextView) convertView.findViewById(R.id.labText);
                vh.checkIcon = (ImageView) convertView.findViewById(R.id.iv_Select);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder2) convertView.getTag();
            }
            Search_Item item = visibleItems.get(i);
            vh.textView.setText(item.Data.toString());
            // Both branches set the background, icon and text color, so a reused view never keeps
            // the look of a previous row.
            if (item.Checked) {
                vh.textView.setBackgroundResource(R.drawable.search_edit_blue_bg);
                vh.checkIcon.setVisibility(View.VISIBLE);
                vh.textView.setTextColor(context.getResources().getColor(R.color.default_blue_color));
            } else {
                vh.checkIcon.setVisibility(View.GONE);
                vh.textView.setTextColor(context.getResources().getColor(R.color.default_black_color));
                vh.textView.setBackgroundResource(R.drawable.search_edit_grey_bg);
            }
            return convertView;
        }

        class ViewHolder2 {
            TextView textView;
            ImageView checkIcon;
        }
    }
}
