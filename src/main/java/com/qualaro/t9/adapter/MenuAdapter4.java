/*
 * Drives a RecyclerView menu whose row layout comes from each MenuItem's MenuType: 0 gives a
 * header row, 1 an icon entry, and any other value a spacer. Header and icon rows share this
 * adapter as their click handler, which reads the position stored in the row tag by bindPosition
 * and passes it to the OnMenuItemClickListener. Icon rows load a remote image with Glide when
 * ResourceUrl is set, otherwise a local drawable, and show a badge image only when hotresource is
 * non-empty.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.qualaro.t9.R;
import com.qualaro.t9.model.MenuItem;

import java.util.ArrayList;

public class MenuAdapter4 extends RecyclerView.Adapter<MenuAdapter4.MenuViewHolder> implements View.OnClickListener {

    private ArrayList<MenuItem> menuItems;

    /**
     * Fallback label colour, read once in the constructor and used when a MenuItem's TextColor is
     * 0.
     */
    private int defaultTextColor = 0;

    private Context context;

    private OnMenuItemClickListener listener;

    public MenuAdapter4(Context context, ArrayList<MenuItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
        defaultTextColor = this.context.getResources().getColor(R.color.menu_font_color);
    }

    public void setOnItemClickListener(OnMenuItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Spacer rows get no click listener, so taps on them never reach the listener.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_list_parent, parent, false);
            view.setOnClickListener(this);
            return new MenuViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_list_menu_item, parent, false);
            view.setOnClickListener(this);
            return new MenuIconViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_list_space, parent, false);
            return new MenuViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        String s = "****" + JSON.toJSONString(menuItems.get(position));
        // A null item uses its position as the view type, so a null at position 0 gets a header
        // layout, at 1 an icon layout and elsewhere a spacer; onBindViewHolder then leaves such a
        // row unbound.
        return menuItems.get(position) != null ? menuItems.get(position).MenuType : position;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuItem menuItem = menuItems.get(position);
        if (menuItem != null) {
            String name = menuItem.Name;
            int textColor = menuItem.TextColor;
            // A TextColor of 0 counts as unset and falls back to the menu font colour.
            holder.bindText(name, textColor == 0 ? defaultTextColor : textColor);
            // onClick reads this tag as the clicked position; it is rewritten on every bind so
            // recycled rows report their current position.
            holder.bindPosition(position);
            // The casts below rely on onCreateViewHolder having built a MenuIconViewHolder for
            // type 1.
            if (menuItem.MenuType == 1) {
                if (TextUtils.isEmpty(menuItem.ResourceUrl)) {
                    // Cancels any pending Glide request on the reused view so a late remote image
                    // cannot replace the local drawable set next.
                    Glide.with(context).clear(((MenuIconViewHolder) holder).iconView);
                    String s = menuItem.Resource + "::::";
                    // A Resource of 0 means no drawable id was given, so a default icon is shown
                    // instead.
                    if (menuItem.Resource == 0) {
                        ((MenuIconViewHolder) holder).iconView.setImageResource(R.mipmap.icon_ope_node_1slkd);
                    } else {
                        ((MenuIconViewHolder) holder).iconView.setImageResource(menuItem.Resource);
                    }
                } else {
                    // 使用Glide加载图片
                    Glide.with(context).load(menuItem.ResourceUrl).into(((MenuIconViewHolder) holder).iconView);
                }
                // The badge is hidden explicitly because a recycled row may have shown one for an
                // earlier item.
                if (TextUtils.isEmpty(menuItem.hotresource)) {
                    ((MenuIconViewHolder) holder).badgeView.setVisibility(View.GONE);
                } else {
                    ((MenuIconViewHolder) holder).badgeView.setVisibility(View.VISIBLE);
                    // 使用Glide加载图片
                    Glide.with(context).load(menuItem.hotresource).into(((MenuIconViewHolder) holder).badgeView);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (listener == null) return;
        // The position comes from the tag set by bindPosition; the cast needs that tag to be an
        // Integer.
        int position = (int) view.getTag();
        listener.onItemClick(view, position);
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView labelText;

        public MenuViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.labName);
        }

        public void bindText(String text, int textColor) {
            labelText.setTextColor(textColor);
            labelText.setText(text);
        }

        public void bindPosition(int position) {
            this.itemView.setTag(position);
        }
    }


    /**
     * Used for MenuType 1 rows; adds the icon and badge image views to the label kept by the base
     * holder.
     */
    class MenuIconViewHolder extends MenuViewHolder {

        private ImageView iconView;
        private ImageView badgeView;

        public MenuIconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv);
            badgeView = itemView.findViewById(R.id.ivNew);
        }
    }


    public interface OnMenuItemClickListener {
        void onItemClick(View view, int position);
    }
}
