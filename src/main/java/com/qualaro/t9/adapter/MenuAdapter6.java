/*
 * Shows a menu list in which each MenuItem's MenuType picks one of three row layouts: a header, an
 * item with an icon, or a blank spacer. getItemViewType returns MenuType, and onCreateViewHolder
 * inflates the matching layout. For header and icon rows it also registers the adapter itself as
 * the click handler. onBindViewHolder writes the adapter position into each row's tag, and the
 * shared onClick reads that tag back and passes it to the listener. Spacer rows get no click
 * handler, so they never report clicks.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.t9.R;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.AppLog;

import java.util.ArrayList;

public class MenuAdapter6 extends RecyclerView.Adapter<MenuAdapter6.ItemViewHolder> implements View.OnClickListener{
    private Context context;
    private ArrayList<MenuItem> items = new ArrayList<>();
    private OnItemClickListener2 listener;
    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }
    public MenuAdapter6(Context context, ArrayList<MenuItem> items) {
        this.context = context;
        this.items = items;
    }
    public void setOnItemClickListener(OnItemClickListener2 listener){
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).MenuType;// 0: header row, 1: menu item with icon, other: blank spacer
    }

    /**
     * Does nothing until a listener is set. The tag holds the position that bindPosition wrote
     * during the last bind of this view.
     */
    @Override
    public void onClick(View view) {
        if(listener == null)
        {
            return;
        }
        listener.onItemClick(view,(Integer)view.getTag());
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        MenuItem menuItem = items.get(position);
        holder.bindName(menuItem.Name);
        holder.bindPosition(position);
        // Only type 1 rows are created as IconViewHolder, and the view type equals MenuType, which
        // is why the casts below hold.
        if(menuItem.MenuType == 1) {
            try {
                // With no URL, any pending Glide load on the recycled image view is cleared first,
                // so a late result cannot overwrite the local resource. With a URL, the same
                // drawable serves as the placeholder while loading and as the error image.
                if (TextUtils.isEmpty(menuItem.ResourceUrl)) {
                    Glide.with(context).clear(((IconViewHolder) holder).iconView);
                    ((IconViewHolder) holder).iconView.setImageResource(menuItem.Resource);
                } else {
                    Glide.with(context)
                            .load(menuItem.ResourceUrl)
                            .apply(RequestOptions.placeholderOf(R.mipmap.icon_ope_node_1slkd))
                            .error(R.mipmap.icon_ope_node_1slkd)
                            .into(((IconViewHolder) holder).iconView);
                }
            }catch (Exception ex){
                // Exceptions thrown while starting the load are logged and not rethrown, so the
                // bind still finishes.
                AppLog.debug("error",ex.getMessage());
            }
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_financial_list_parent,parent,false);
            view.setOnClickListener(this);
            return new ItemViewHolder(view);
        } else if(viewType == 1)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_list_menu_item,parent,false);
            view.setOnClickListener(this);
            return new IconViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_list_space,parent,false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * Base holder for all three view types; bindPosition puts the position in the item view's tag,
     * where onClick reads it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.labName);
        }
        public void bindName(String value){
            nameView.setText(value);
        }
        public void bindPosition(int position){
            itemView.setTag(position);
        }
    }
    /**
     * Adds the icon view for type 1 rows. Because it is a subclass, onBindViewHolder can handle
     * every holder as an ItemViewHolder.
     */
    class IconViewHolder extends ItemViewHolder {
        private ImageView iconView;
        public IconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv);
        }
    }
}
