/*
 * Binds a list of strings into rows, each with a text label and a selection icon, and reports each
 * row click with the row's string, its position and the type given at construction. A click
 * highlights its row only when type is 102, or when type is 101 and setMode(1) has been called.
 * selectedPosition holds the one highlighted row, or -1, and every bind reads it to restore or
 * clear the highlight.
 */
package com.qualaro.t9.adapter3;

import android.content.Context;
import android.view.View;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;

import java.util.List;

public class AddressAdapter extends CommonRecyclerAdapter<String> {

    private OnItemClickListener2 listener;

    private Context context;

    private int type = 0;
    /**
     * -1 means no row is highlighted; convert compares this with each bound position.
     */
    private int selectedPosition = -1;

    /**
     * Only matters when type is 101; setMode does not refresh rows already on screen.
     */
    private int mode = 0;

    public AddressAdapter(Context mContext, int layoutId, List<String> datas, int type) {
        super(mContext, layoutId, datas);
        this.type = type;
        this.context = mContext;
    }

    @Override
    public void convert(final CommonViewHolder holder, final String item, final int position) {
        holder.setText(R.id.addressTv, item.toString());
        holder.setTextColor(R.id.addressTv, context.getResources().getColor(R.color.global_text_black));
        holder.setVisible(R.id.selectIv, false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a rebind of every row so that convert clears the previously highlighted
                // row. The rebind runs later, after selectedPosition below has been updated, so
                // the clicked row stays highlighted.
                notifyItemRangeChanged(0, getItemCount());

                // 仅102或101且mode为1时可选中
                if (type == 102 || (type == 101 && mode == 1)) {
                    holder.setTextColor(R.id.addressTv, context.getResources().getColor(R.color.global_text_blue));
                    holder.setVisible(R.id.selectIv, true);
                    selectedPosition = position;
                } else {
                    selectedPosition = -1;
                }

                if (listener != null) {
                    listener.onItemClick(holder.itemView, item, position, type);
                }
            }
        });

        if (type == 102 || (type == 101 && mode == 1)) {
            if (selectedPosition == position) {
                holder.setTextColor(R.id.addressTv, context.getResources().getColor(R.color.global_text_blue));
                holder.setVisible(R.id.selectIv, true);
            } else {
                holder.setTextColor(R.id.addressTv, context.getResources().getColor(R.color.global_text_black));
                holder.setVisible(R.id.selectIv, false);
            }
        } else {
            holder.setTextColor(R.id.addressTv, context.getResources().getColor(R.color.global_text_black));
            holder.setVisible(R.id.selectIv, false);
        }
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public interface OnItemClickListener2<T> {
        void onItemClick(View v, T dataBean, int position, int type);
    }

}
