/*
 * Feeds MenuItem entries to a RecyclerView, using each item's MenuType both as the view type and
 * to decide which fields to fill. onCreateViewHolder inflates one of four layouts by type, and
 * MenuViewHolder looks up the child views once. onBindViewHolder fills icon and name for every
 * item, plus the extra label and value fields for types 0 and 3. A tap on a row reports its bound
 * position to the MenuItemClickListener given at construction.
 */
package com.qualaro.t9.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.MenuItem;

import java.util.ArrayList;

public class MenuAdapter2 extends RecyclerView.Adapter<MenuAdapter2.MenuViewHolder> {
    /**
     * Public, and read directly on every count and bind, so code that changes it must notify the
     * adapter itself.
     */
    public ArrayList<MenuItem> items;
    private LayoutInflater inflater;

    private MenuItemClickListener listener;

    public MenuAdapter2(Activity activity, ArrayList<MenuItem> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning MenuType makes RecyclerView keep holders per type, so a holder is only rebound to
     * an item whose type maps to the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).MenuType;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {

        MenuItem item = items.get(position);
        holder.iconView.setBackgroundResource(item.Resource);
        holder.nameLabel.setText(item.Name);

        // Type 0 shows ParentGUID as the label and M_Index as the value. An index of 0 reads "--",
        // while 7 shows "7".
        if (item.MenuType == 0) {
            holder.moneyLabel.setText(item.ParentGUID);
            holder.moneyValue.setText(item.M_Index == 0 ? "--" : (item.M_Index + ""));
        }

        // Type 3 puts Remark in the money value and puts M_Index in the number view, with the same
        // "--" rule for 0.
        if (item.MenuType == 3) {
            holder.moneyLabel.setText(item.ParentGUID);
            holder.moneyValue.setText(item.Remark);
            holder.numValue.setText(item.M_Index == 0 ? "--" : (item.M_Index + ""));

        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener ignores the tap; idx is the position captured when the row was
                // bound.
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
    }



    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // Types 1 and 2 get their own layouts; 3 and every other value fall through to the last
        // layout.
        if (viewType == 0) { //回单选择
            view = inflater.inflate(R.layout.item_huidanxz, parent, false);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.item_huokuanxz_left, parent, false);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.item_huokuanxz_top, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_huokuanxz, parent, false);
        }

        MenuViewHolder vh = new MenuViewHolder(view);
        return vh;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout, dataLayout;
        ImageView iconView;
        TextView nameLabel, moneyLabel, numLabel;
        TextView moneyValue, numValue;


        public MenuViewHolder(View itemView) {
            super(itemView);

            rootLayout = (LinearLayout) itemView.findViewById(R.id.llroot);

            iconView = (ImageView) itemView.findViewById(R.id.iv);
            nameLabel = (TextView) itemView.findViewById(R.id.labName);
            moneyLabel = (TextView) itemView.findViewById(R.id.labMoney);
            numLabel = (TextView) itemView.findViewById(R.id.labNum);
            moneyValue = (TextView) itemView.findViewById(R.id.tvMoney);
            numValue = (TextView) itemView.findViewById(R.id.tvNum);
            dataLayout = (LinearLayout) itemView.findViewById(R.id.lldata);
        }

    }


    public interface MenuItemClickListener {
        void onItemClick(int idx);

    }


}
