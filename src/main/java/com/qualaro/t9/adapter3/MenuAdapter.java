/*
 * Renders a settings menu from SettingMenuItem entries, choosing each row's layout from the item's
 * MenuType. getItemViewType returns MenuType, onCreateViewHolder inflates one of three layouts for
 * it, and onBindViewHolder fills the row and stores its position as the view tag. The adapter is
 * itself the click listener for type-1 rows and turns a tap into onItemClick(view, position) by
 * reading that tag back.
 */
package com.qualaro.t9.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.SettingMenuItem;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> implements View.OnClickListener{

    /**
     * Read directly by getItemCount and binding; the adapter is not notified by itself when this
     * list changes.
     */
    public ArrayList<SettingMenuItem> menuItems;
    private Context context;
    private MenuItemClickListener listener;

    public MenuAdapter(final Context context,
                       final ArrayList<SettingMenuItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;

    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.bind(menuItems.get(position));
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return menuItems.get(position).MenuType;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // The tag is the Integer set by setPosition during bind, so the reported position is the
        // one from this view's last bind.
        listener.onItemClick(v, (Integer) v.getTag());
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 rows use the setting layout and are the only rows wired to this click handler.
        // Type 8 uses a separate view layout, and every other type gets a spacer layout.
        if (viewType == 1) {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_list_wt_setting, parent,false);
            view.setOnClickListener(this);
            return new MenuViewHolder(view);
        } else if (viewType == 8) {
            view= LayoutInflater.from(this.context).inflate(R.layout.layout_list_setting_view, parent,false);
            return new MenuViewHolder(view);
        } else {
            view= LayoutInflater.from(this.context).inflate(R.layout.layout_list_space, parent,false);
            return new MenuViewHolder(view);
        }
    }

    public void setMenuItemClickListener(final MenuItemClickListener listener) {
        this.listener = listener;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;
        private TextView versionTv;
        private ImageView iconIv;
        private ImageView leftIconIv;
        private RelativeLayout rootLayout;

        public MenuViewHolder(View itemView) {
            super(itemView);
            // Each lookup runs against whichever layout was inflated, so views absent from it stay
            // null; bind touches them only for type 1.
            nameTv = (TextView) itemView.findViewById(R.id.labMenuName);
            versionTv = (TextView) itemView.findViewById(R.id.labVersion);
            TextView tvInfo = (TextView) itemView.findViewById(R.id.labInfo);
            iconIv = (ImageView) itemView.findViewById(R.id.iv);
            leftIconIv = (ImageView) itemView.findViewById(R.id.iv_left);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rlRoot);
        }

        public void bind(final SettingMenuItem menuItem) {
            // Rows of other types are left exactly as inflated.
            if (menuItem.MenuType == 1) {
                nameTv.setText(menuItem.Name);
                versionTv.setText(menuItem.NameInfo);
                iconIv.setImageResource(menuItem.Resource);
                leftIconIv.setImageResource(menuItem.LeftResource);
                // A BgResource of -1 falls back to the WITHE color resource as background.
                if (-1 != menuItem.BgResource)
                    rootLayout.setBackgroundResource(menuItem.BgResource);
                else
                    rootLayout.setBackgroundResource(R.color.WITHE);
            }
        }

        public void setPosition(int position) {
            itemView.setTag(position);
        }
    }

    public interface MenuItemClickListener {
        public void onItemClick(final View view, final int position);
    }
}
