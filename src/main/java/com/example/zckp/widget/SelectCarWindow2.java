/*
 * Shows a popup with two grids of selectable chips, one for car lengths and one for car types,
 * each backed by its own Search_Item list and CommonAdapter. Callers fill the grids with BindData,
 * may pre-check entries with set, and register a MyOnClickListener. Tapping a chip toggles its
 * Checked flag, with at most maxNum checked per grid. OK joins the checked items of each grid into
 * comma-separated strings and hands them to the listener, while cancel just dismisses. The two
 * lists are shared state, read and written by the adapters, the tap handlers, set and the OK
 * button.
 */
package com.example.zckp.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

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

public class SelectCarWindow2 extends PopupWindow {
    private View mMenuView;
    private MyOnClickListener listener;
    private RecyclerView gvCarLength;
    private RecyclerView gvCarXingHao;
    private GridLayoutManager layoutManager;
    private CommonAdapter<Search_Item> carLengthAdapter;
    private CommonAdapter<Search_Item> carXingHaoAdapter;
    /**
     * Selection state for the car-type grid: BindData rebuilds the entries, taps and set flip
     * their Checked flags, and OK reads them.
     */
    private ArrayList<Search_Item> carTypeList = new ArrayList<>();
    /**
     * Selection state for the car-length grid, handled the same way as carTypeList.
     */
    private ArrayList<Search_Item> carLengthList = new ArrayList<>();

    /**
     * The cap applies to each grid separately, so up to 3 lengths and 3 types can be checked. It
     * is tested only when a tap would check an item.
     */
    private int maxNum = 3;                        //限制选择个数,0不限制

    public SelectCarWindow2(final Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.upload_dialog_car, null);

        View tvCancel = mMenuView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        View tvOk = mMenuView.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            // Without a listener the window just closes. Otherwise both grids need at least one
            // checked item, and a failed check returns before dismiss, so the window stays open.
            // Lengths are checked first, so with nothing selected only the length prompt appears.
            public void onClick(View v) {
                if (listener != null) {
                    String channelValues = "";
                    String channelTexts = "";
                    // Each checked entry adds its Data text plus a comma, so checked items 4.2 and
                    // 6.8 build "4.2,6.8,".
                    for (Search_Item item : carLengthList) {
                        if (item.Checked) {
                            channelTexts += item.Data.toString() + ",";
                        }
                    }
                    for (Search_Item item : carTypeList) {
                        if (item.Checked) {
                            channelValues += item.Data.toString() + ",";
                        }
                    }

                    // Cutting the last character removes the trailing comma, turning "4.2,6.8,"
                    // into "4.2,6.8". An empty string means nothing in that grid was checked.
                    if (!TextUtils.isEmpty(channelTexts)) {
                        channelTexts = channelTexts.substring(0, channelTexts.length() - 1);
                    } else {
                        Toast.makeText(context, "请选择车长", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(channelValues)) {
                        channelValues = channelValues.substring(0, channelValues.length() - 1);
                    } else {
                        Toast.makeText(context, "请选择车型", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The joined length string is the first argument and the joined type string is
                    // the second.
                    listener.OnClick(channelTexts, channelValues);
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

        gvCarLength = (RecyclerView) mMenuView.findViewById(R.id.gvCarLength);
        gvCarXingHao = (RecyclerView) mMenuView.findViewById(R.id.gvCarXingHao);
        layoutManager = new GridLayoutManager(context, ManYunBaoConstValues.Span_Count);    //列数
        // Auto-measure lets the grid take its height from its rows inside the wrap-content popup.
        layoutManager.setAutoMeasureEnabled(true);
        gvCarLength.setLayoutManager(layoutManager);
        // A second GridLayoutManager is needed because one layout manager instance can be attached
        // to only one RecyclerView at a time.
        GridLayoutManager layoutManager1 = new GridLayoutManager(context, ManYunBaoConstValues.Span_Count);    //列数
        layoutManager1.setAutoMeasureEnabled(true);
        gvCarXingHao.setLayoutManager(layoutManager1);

        //车长
        carLengthAdapter = new CommonAdapter<Search_Item>(context, R.layout.layout_search_multiple_date_list_item, carLengthList) {
            @Override
            public void convert(ViewHolder holder, Search_Item m, int position) {
                holder.setText(R.id.labText, m.Data.toString());
                // Both branches set background, icon and text colour, because a recycled holder
                // keeps whatever styling its previous item left.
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
        carLengthAdapter.setOnItemClickListener(new OnItemClickListener<Search_Item>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Search_Item m, int position) {
                // The item is looked up by position in carLengthList. The guard avoids calling get
                // on an empty list.
                if (carLengthList == null || carLengthList.size() == 0) {
                    return;
                }
                Search_Item checkItem = carLengthList.get(position);
                // Only an unchecked target triggers the count. With maxNum 3 and three lengths
                // already checked, tapping a fourth shows the limit toast and changes nothing,
                // while tapping a checked item always unchecks it.
                if (maxNum > 0) {
                    if (!checkItem.Checked) {//当前项未选中时检查数量
                        int tempCount = 0;//原来已选中的数量
                        for (Search_Item item : carLengthList) {
                            if (item.Checked) {
                                tempCount++;
                            }
                        }
                        if (tempCount >= maxNum) {
                            Toast.makeText(context, "最多只能选择" + maxNum + "个", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                // Flipping the flag does not redraw anything by itself. notifyDataSetChanged
                // rebinds every visible cell through convert, which repaints the new state.
                checkItem.Checked = !checkItem.Checked;
                if (carLengthAdapter != null)
                    carLengthAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Search_Item m, int position) {
                return false;
            }
        });
        gvCarLength.setAdapter(carLengthAdapter);

        //车型
        carXingHaoAdapter = new CommonAdapter<Search_Item>(context, R.layout.layout_search_multiple_date_list_item, carTypeList) {
            @Override
            public void convert(ViewHolder holder, Search_Item m, int position) {
                holder.setText(R.id.labText, m.Data.toString());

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
        carXingHaoAdapter.setOnItemClickListener(new OnItemClickListener<Search_Item>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Search_Item m, int position) {
                if (carTypeList == null || carTypeList.size() == 0) {
                    return;
                }
                Search_Item checkItem = carTypeList.get(position);
                if (maxNum > 0) {
                    if (!checkItem.Checked) {//当前项未选中时检查数量
                        int tempCount = 0;//原来已选中的数量
                        for (Search_Item item : carTypeList) {
                            if (item.Checked) {
                                tempCount++;
                            }
                        }
                        if (tempCount >= maxNum) {
                            Toast.makeText(context, "最多只能选择" + maxNum + "个", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                checkItem.Checked = !checkItem.Checked;
                if (carXingHaoAdapter != null)
                    carXingHaoAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Search_Item m, int position) {


                return false;
            }
        });
        gvCarXingHao.setAdapter(carXingHaoAdapter);
    }

    /**
     * Each raw list becomes an array and rebuilds one grid. Every item starts unchecked, so any
     * earlier selection is lost and set must come after this call to restore one. Items are
     * displayed through toString, so any object with readable text works.
     */
    public void BindData(List carDataList, List carXingHaoList) {
        BindData(carDataList.toArray(new Object[0]), carLengthList, carLengthAdapter);
        BindData(carXingHaoList.toArray(new Object[0]), carTypeList, carXingHaoAdapter);
    }

    /**
     * The list is cleared and refilled in place rather than replaced, because the adapters were
     * constructed with these list objects. An empty array gives an empty grid.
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
     * Checks every item whose text exactly equals one of the comma-separated values, so "4.2,6.8"
     * checks the 4.2 and 6.8 entries. It only sets flags and never clears them, and the maxNum cap
     * from the tap handlers is not applied here. A null or empty string leaves that grid as it is.
     */
    public void set(String carLength, String carXingHao) {
        for (Search_Item item : carLengthList) {
            if (!TextUtils.isEmpty(carLength)) {
                // The string is split again for every item. The equals comparison is exact, so "
                // 6.8" with a leading space does not match "6.8".
                String[] arrays = carLength.split(",");
                for (int i = 0; i < arrays.length; i++) {
                    if (arrays[i].equals(item.Data.toString())) {
                        item.Checked = true;
                    }
                }
            }
        }
        for (Search_Item item : carTypeList) {
            if (!TextUtils.isEmpty(carXingHao)) {
                String[] arrays = carXingHao.split(",");
                for (int i = 0; i < arrays.length; i++) {
                    if (arrays[i].equals(item.Data.toString())) {
                        item.Checked = true;
                    }
                }
            }
        }

        carLengthAdapter.notifyDataSetChanged();
        carXingHaoAdapter.notifyDataSetChanged();

    }


    /**
     * The OK button validates and reports a selection only once a listener is set.
     */
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called only after both joined strings have passed the non-empty checks.
     */
    public interface MyOnClickListener {
        public void OnClick(String value, String text);
    }
}
