/*
 * Renders the editable last row of the dilatation scheme list, where the user types a custom size
 * and sees a price computed from it. The row is used for any scheme whose isLast() is true. Each
 * size change rewrites the scheme's money and tells the listener. Touching the size field clears
 * the choice the adapter holds for a normal row.
 */
package com.qualaro.t9.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.base.ItemViewDelegate;
import com.qualaro.t9.model.DilatationScheme;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 最后一项：可编辑类型的样式
 **/
public class SchemeLastItemDelegate implements ItemViewDelegate<DilatationScheme> {

    List<DilatationScheme> schemes = new ArrayList<>();
    private DilatationSchemeAdapter adapter;
    private DilatationSchemeAdapter.OnSchemeActionListener listener;

    public SchemeLastItemDelegate(DilatationSchemeAdapter adapter, List<DilatationScheme> schemes) {
        this.schemes = schemes;
        this.adapter = adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dilatation_scheme_edit;
    }

    @Override
    public boolean isForViewType(DilatationScheme dilatationScheme, int position) {
        AppLog.debug("SchemeLastItemDelagate", "SchemeLastItemDelagate isForViewType position = " + position + ",DilatationScheme = " + dilatationScheme.toString());
        return dilatationScheme.isLast();
    }

    @Override
    public void convert(CommonViewHolder holder, DilatationScheme dilatationScheme, int position) {
        AppLog.debug("SchemeLastItemDelagate", "SchemeLastItemDelagate convert position = " + position + ",DilatationScheme = " + dilatationScheme.toString());

        // Each bind resets the price text to "0元" until the size field reports a change.
        holder.setText(R.id.moneyTv, "0元");

        holder.addTextChangeListener(R.id.dilatationSizeEt, position, "", new CommonViewHolder.TextChangeListener() {
            @Override
            public void onTextChanged(CommonViewHolder holder, EditText itemEditText, int position, String changeText) {
                AppLog.debug("SchemeLastItemDelagate", "convert changeCallback changeText = " + changeText);
                String price;
                //如果尺寸为0，就清空金额
                if(NumberUtils.parseFloatOrZero(changeText) == 0){
                    price = "0";

                    holder.setText(R.id.moneyTv, price + "元");
                }else { //其他，重新计算金额
                    price = calculatePrice(Integer.valueOf(changeText));
                    holder.setText(R.id.moneyTv, price + "元");
                }

                dilatationScheme.setMoney(price);

                if (listener != null) {
                    // The typed text is passed as both the min and the max, followed by the price
                    // just stored.
                    listener.onSchemeAction(changeText, changeText, dilatationScheme.getMoney());
                }
            }
        });

        holder.setOnTouchListener(R.id.dilatationSizeEt, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // -1 means no normal row is chosen. The touch returns false, so the EditText still
                // handles it and takes focus.
                if (adapter.getSelectedPosition() != -1) {
                    if (schemes.get(adapter.getSelectedPosition()).isChoice()) {
                        schemes.get(adapter.getSelectedPosition()).setChoice(false);
                        adapter.notifyItemChanged(adapter.getSelectedPosition());
                    }
                }
                AppLog.debug("SchemeLastItemDelagate", "SchemeLastItemDelagate dilatationSizeEt onTouch ");
                return false;
            }
        });
    }

    //计算价格
    private String calculatePrice(int size) {
        // Sizes 1 to 2 cost 500 and sizes 3 to 4 cost 1000. From 5 up, the price is (size / 5 + 1)
        // * 1000 with integer division, so 5 gives 2000 and 12 gives 3000.
        int price = 0;
        if (size > 0 && size < 3) {
            price = 500;
        } else if (size >= 3 && size < 5) {
            price = 1000;
        } else {
            price = (size / 5 + 1) * 1000;
        }
        return String.valueOf(price);
    }

    public void setListener(DilatationSchemeAdapter.OnSchemeActionListener listener) {
        this.listener = listener;
    }

}
