/*
 * Shows a popup with one grid of selectable remark chips, backed by remarkList and a
 * CommonAdapter. BindData fills the grid with unchecked items, set pre-checks entries by their
 * text, and each tap toggles one item. OK joins the checked items into a comma-separated string
 * for the MyOnClickListener, and both buttons close the window.
 */
package com.example.zckp.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zckp.R;
import com.example.zckp.base.CommonAdapter;
import com.example.zckp.base.OnItemClickListener;
import com.example.zckp.base.ViewHolder;
import com.example.zckp.mybmodel.Search_Item;
import com.example.zckp.utile.ManYunBaoConstValues;

import java.util.ArrayList;
import java.util.List;

public class SelectRemarkWindow extends PopupWindow {
    private View mMenuView;
    private MyOnClickListener listener;
    private RecyclerView gvRemark;
    private GridLayoutManager layoutManager;
    private CommonAdapter<Search_Item> remarkAdapter;

    /**
     * Selection state shared by the adapter, the tap handler, set and the OK button.
     */
    private ArrayList<Search_Item> remarkList = new ArrayList<>();
    private int maxNum = 3;

    public SelectRemarkWindow(final Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_select_remark_wd, null);

        View tvCancel = mMenuView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        View tvOk = mMenuView.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No selection is required. With nothing checked, the listener receives an empty
                // string and the window still closes.
                if (listener != null) {
                    String channelTexts = "";
                    // Checked items A and B build "A,B,", and the trailing comma is then cut to
                    // give "A,B".
                    for (Search_Item item : remarkList) {
                        if (item.Checked) {
                            channelTexts += item.Data.toString() + ",";
                        }
                    }

                    if (!TextUtils.isEmpty(channelTexts)) {
                        channelTexts = channelTexts.substring(0, channelTexts.length() - 1);
                    }

                    listener.OnClick(channelTexts);
                }
                dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        gvRemark = (RecyclerView) mMenuView.findViewById(R.id.gvRemark);
        layoutManager = new GridLayoutManager(context, ManYunBaoConstValues.Span_Count);    //列数
        // Auto-measure lets the grid take its height from its rows inside the wrap-content popup.
        layoutManager.setAutoMeasureEnabled(true);
        gvRemark.setLayoutManager(layoutManager);

        //备注
        remarkAdapter = new CommonAdapter<Search_Item>(context, R.layout.layout_search_multiple_date_list_item, remarkList) {
            @Override
            public void convert(ViewHolder holder, Search_Item m, int position) {
                holder.setText(R.id.labText, m.Data.toString());
                // Both branches set background, icon and text colour, because recycled holders
                // keep the previous item's styling.
                if (m.Checked) {
                    holder.setBackgroundRes(R.id.rlMultipleItem, R.drawable.search_edit_multiple_blue_bg);
                    holder.setVisible(R.id.iv_Select, true);
                    holder.setTextColor(R.id.labText, mContext.getResources().getColor(R.color.default_blue_color));
                } else {
                    holder.setVisible(R.id.iv_Select, false);
                    holder.setTextColor(R.id.labText, mContext.getResources().getColor(R.color.default_black_color));
                    holder.setBackgroundRes(R.id.rlMultipleItem, R.drawable.search_edit_multiple_grey_bg);
                }
            }
        };
        remarkAdapter.setOnItemClickListener(new OnItemClickListener<Search_Item>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Search_Item m, int position) {
                // Taps toggle freely, with no limit on how many remarks are checked. The guard
                // avoids calling get on an empty list.
                if (remarkList == null || remarkList.size() == 0) {
                    return;
                }
                Search_Item checkItem = remarkList.get(position);
                // notifyDataSetChanged rebinds the visible cells so the toggled flag shows up
                // through convert.
                checkItem.Checked = !checkItem.Checked;
                if (remarkAdapter != null)
                    remarkAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Search_Item m, int position) {


                return false;
            }
        });
        gvRemark.setAdapter(remarkAdapter);
    }

    /**
     * Replaces all remarks with unchecked items built from the list's elements, so set must follow
     * to restore an earlier selection.
     */
    public void BindData(List carDataList) {
        BindData(carDataList.toArray(new Object[0]), remarkList, remarkAdapter);
    }

    /**
     * The list is refilled in place, because the adapter was constructed with this list object. An
     * empty array empties the grid.
     */
    public void BindData(Object[] datas, ArrayList<Search_Item> list, CommonAdapter adapter) {
        list.clear();
        for (Object item : datas) {
            Search_Item model = new Search_Item();
            model.Data = item;
            model.Checked = false;
            list.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    public MyOnClickListener getListener() {
        return listener;
    }

    /**
     * Checks each remark whose toString text exactly equals one of the comma-separated values. It
     * never unchecks anything, and a null or empty string changes nothing apart from the refresh.
     */
    public void set(String carLength) {
        for (Search_Item item : remarkList) {
            if (!TextUtils.isEmpty(carLength)) {
                String[] arrays = carLength.split(",");
                for (int i = 0; i < arrays.length; i++) {
                    if (arrays[i].equals(item.Data.toString())) {
                        item.Checked = true;
                    }
                }
            }
        }
        remarkAdapter.notifyDataSetChanged();
    }


    /**
     * Without a listener, OK only dismisses the window.
     */
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the joined remark text, which may be empty.
     */
    public interface MyOnClickListener {
        public void OnClick(String text);
    }
}
