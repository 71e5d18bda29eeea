/*
 * Renders the fixed-size rows of the dilatation scheme list, meaning every scheme whose isLast()
 * is false, showing its min-max range and price. Clicking a row makes it the chosen scheme. The
 * previous choice is cleared, the adapter is told the new position and redraws every row, and the
 * listener receives the range and price.
 */
package com.qualaro.t9.adapter;

import android.view.View;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.base.ItemViewDelegate;
import com.qualaro.t9.model.DilatationScheme;
import com.qualaro.t9.utils.AppLog;

import java.util.List;

/**
 * @describe 处理正常样式的item
 **/
public class SchemeNormalItemDelegate implements ItemViewDelegate<DilatationScheme> {

    private List<DilatationScheme> schemes;
    private DilatationSchemeAdapter adapter;
    /**
     * Last position this delegate selected, -1 before any click. It is a separate value from the
     * adapter's selected position, which is updated alongside it.
     */
    private int selectedPosition = -1;
    private DilatationSchemeAdapter.OnSchemeActionListener listener;

    public SchemeNormalItemDelegate(DilatationSchemeAdapter adapter, List<DilatationScheme> schemes) {
        this.schemes = schemes;
        this.adapter = adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dilatation_scheme;
    }

    @Override
    public boolean isForViewType(DilatationScheme dilatationScheme, int position) {
        AppLog.debug("SchemeNormalItemDelagate", "SchemeNormalItemDelagate isForViewType position = " + position + ",DilatationScheme = " + dilatationScheme.toString());
        return !dilatationScheme.isLast();
    }

    @Override
    public void convert(CommonViewHolder holder, DilatationScheme dilatationScheme, final int position) {

        //设置尺寸信息
        holder.setText(R.id.dilatationSizeTv, dilatationScheme.getMin() + "G-" + dilatationScheme.getMax() + "G");
        holder.setText(R.id.moneyTv, dilatationScheme.getMoney() + "元");

        // The colors depend only on isChoice, so the full refresh after a click repaints each row
        // from the list.
        if (dilatationScheme.isChoice()) { //选中的item背景色蓝色
            holder.setTextColorRes(R.id.moneyTv, R.color.white);
            holder.setTextColorRes(R.id.dilatationSizeTv, R.color.white);
            holder.setBackgroundRes(R.id.schemeLl, R.drawable.global_item_button_blue);
        } else { //不选中的item背景色默认
            holder.setTextColorRes(R.id.moneyTv, R.color.global_text_orange);
            holder.setTextColorRes(R.id.dilatationSizeTv, R.color.global_text_blue);
            holder.setBackgroundRes(R.id.schemeLl, R.drawable.search_edit_grey_bg);
        }


        holder.setOnClickListener(R.id.schemeLl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPosition != -1) {
                    schemes.get(selectedPosition).setChoice(false);
                }

                // Painting this row now gives instant feedback; the refresh below redraws it the
                // same way once its choice flag is set.
                holder.setTextColorRes(R.id.moneyTv, R.color.white);
                holder.setTextColorRes(R.id.dilatationSizeTv, R.color.white);
                holder.setBackgroundRes(R.id.schemeLl, R.drawable.global_item_button_blue);

                selectedPosition = position;
                schemes.get(position).setChoice(true);
                adapter.setSelectedPosition(position);

                // A full refresh rather than a single item, so the row that lost its choice is
                // repainted too.
                adapter.notifyDataSetChanged();

                //如果有回调方法，通知调用者选中的方案
                if (listener != null) {
                    listener.onSchemeAction(dilatationScheme.getMin(), dilatationScheme.getMax(), dilatationScheme.getMoney());
                }
            }
        });
    }

    public void setListener(DilatationSchemeAdapter.OnSchemeActionListener listener) {
        this.listener = listener;
    }
}
