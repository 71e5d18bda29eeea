/*
 * Drives a RecyclerView settings list whose rows use one of several layouts, chosen by each item's
 * MenuType. The adapter is itself the click and long-click listener for the rows it inflates. Each
 * bind writes the row position into the row's tag, so those shared handlers can tell the caller's
 * listeners which row was touched. The holder looks up every possible child view once, and binding
 * fills only those that match the item's type: a user header with site details and an avatar, a
 * menu row with an icon and background, or a button row.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.RoleSettingActivity;
import com.qualaro.t9.model.SettingMenuItem;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.widget.MyButton;
import com.qualaro.t9.widget.RoundImageView;

import java.util.ArrayList;

public class SettingMenuAdapter extends RecyclerView.Adapter<SettingMenuAdapter.SettingViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private OnItemClickListener2 clickListener;
    private OnItemLongClickListener longClickListener;

    private Context context;
    public ArrayList<SettingMenuItem> menuItems;

    public SettingMenuAdapter(Context context, ArrayList<SettingMenuItem> items)
    {
        this.context=context;
        this.menuItems=items;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The MenuType value is used directly as the view type, so each type gets its own layout
        // in onCreateViewHolder.
        return menuItems.get(position).MenuType;
    }

    @Override
    public void onClick(View v) {
        if (null == clickListener) return;
        // The position is read from the tag written during binding, so it is the position the row
        // had when it was last bound.
        clickListener.onItemClick(v, (Integer) v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        if (null!=this.longClickListener)
        {
            this.longClickListener.onItemLongClick(v,(Integer)v.getTag());
        }
        // Returns true even when no listener is set, so a long press on a menu row is always
        // consumed and does not also trigger a click.
        return true;
    }

    @Override
    public void onBindViewHolder(SettingViewHolder viewHolder, int position) {
        SettingMenuItem item=this.menuItems.get(position);
        viewHolder.bindItem(item);
        // The tag is rewritten on every bind, which keeps the position correct when a reused view
        // shows a different row.
        viewHolder.setTagPosition(position);
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view;
        // Types 0 and 1 and the fallback layout get the adapter as click listener, and only type 1
        // also gets long-click. Types 3 and 8 get neither. Any other type, including 2, which
        // bindItem treats as a button row, falls through to the bottom layout.
        if (viewType==0)
        {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_list_setting_head, viewGroup,false);
            view.setOnClickListener(this);
            return  new SettingViewHolder(view);
        }
        else if (viewType==1)
        {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_list_setting, viewGroup,false);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return  new SettingViewHolder(view);
        }
        else if (viewType==3)
        {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_list_space, viewGroup,false);
            return  new SettingViewHolder(view);
        }
        else if (viewType==8)
        {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_list_setting_view, viewGroup,false);
            return  new SettingViewHolder(view);
        }
        else{
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_list_setting_bottom, viewGroup,false);
            view.setOnClickListener(this);
            return  new SettingViewHolder(view);
        }
    }
    class SettingViewHolder extends RecyclerView.ViewHolder
    {
        private MyButton menuButton;
        private TextView nameLabel;
        private TextView name1Label;
        private TextView infoLabel;
        private TextView versionLabel;
        private RoundImageView headImage;
        private ImageView icon;
        private RelativeLayout qxLayout;
        private RelativeLayout rootLayout;

        public SettingViewHolder(View itemView)
        {
            super(itemView);

            // All lookups run for every layout, so views missing from the inflated layout stay
            // null, and bindItem touches only the views for its item's type.
            this.menuButton = (MyButton) itemView.findViewById(R.id.labMenuName2);
            this.nameLabel=(TextView)itemView.findViewById(R.id.labMenuName);
            this.name1Label=(TextView)itemView.findViewById(R.id.labMenuName1);
            this.infoLabel=(TextView)itemView.findViewById(R.id.labInfo);
            this.versionLabel=(TextView)itemView.findViewById(R.id.labVersion);
            this.headImage=(RoundImageView)itemView.findViewById(R.id.iv_head);
            this.icon=(ImageView)itemView.findViewById(R.id.iv);

            this.qxLayout=(RelativeLayout)itemView.findViewById(R.id.rlQX);
            this.rootLayout=(RelativeLayout)itemView.findViewById(R.id.rlRoot);
        }
        public void bindItem(SettingMenuItem item)
        {
            // Types other than 0, 1 and 2 fall through with no binding.
            switch (item.MenuType)
            {
                case 0:
                    User user= AppSettings.getInstance().getCurrentUser();
                    this.nameLabel.setText(item.Name);
                    this.name1Label.setText("权限设置");
                    String str="";
                    // Outside the BS edition the site line joins getBSite and getLoginwebid with a
                    // dash, so site A and id 01 give 当前网点:A-01. In the BS edition only the id is
                    // shown. The empty last argument leaves an empty final line.
                    if (MenuManager.edition!= InputMode.BS)
                    {
                        str=String.format("当前网点:%s-%s \r\n%s\r\n%s",user.getBSite(),user.getLoginwebid(),user.getGexingqianming(),"");
                    }
                    else
                        {
                            str=String.format("当前网点:%s \r\n%s\r\n%s",user.getLoginwebid(),user.getGexingqianming(),"");

                    }
                    // Only company id 89802 gets an extra balance line, taken from AppSettings
                    // keyword.
                    if (AppSettings.getInstance().companyId.equals("89802"))
                    {
                        this.infoLabel.setText(str+"\n余额："+AppSettings.getInstance().keyword);
                    }else
                        {
                            this.infoLabel.setText(str);
                    }

                    // When there is a picture URL, Glide loads it circle-cropped with a default
                    // placeholder. When there is none, the item's Resource is shown instead.
                    if (!TextUtils.isEmpty(user.getUserpic()))
                    {
                        com.bumptech.glide.Glide.with(context).load(user.getUserpic())
                                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                                        .placeholder(R.drawable.defaultpic))
                                .into(this.headImage);
                    }
                    else
                    {
                        this.headImage.setImageResource(item.Resource);
                    }

                    // Only group id 888 keeps the permissions block and gets a click that opens
                    // RoleSettingActivity. Every other group hides the block.
                    if (!user.getGroupid().equals("888"))
                    {
                        qxLayout.setVisibility(View.GONE);
                    }else
                        {
                        qxLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context, RoleSettingActivity.class);
                                // The Title extra carries the same 权限设置 label that the header
                                // shows.
                                intent.putExtra("Title","权限设置");
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
                case 1:
                    this.nameLabel.setText(item.Name);
                    this.versionLabel.setText(item.NameInfo);
                    this.icon.setImageResource(item.Resource);
                    // A BgResource of -1 means no custom background and falls back to the WITHE
                    // color. Setting a background on every bind also replaces one left by an
                    // earlier item in a reused view.
                    if (-1!=item.BgResource)
                    {
                        this.rootLayout.setBackgroundResource(item.BgResource);
                    }
                    else
                        {
                        this.rootLayout.setBackgroundResource(R.color.WITHE);
                    }
                    break;
                case 2:
                    this.menuButton.setText(item.Name);
                    break;
            }
        }

        public void setTagPosition(int position)
        {
            // The int is boxed to an Integer here, and the casts in onClick and onLongClick unbox
            // it.
            itemView.setTag(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener2 listener)
    {
        this.clickListener=listener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener listener)
    {
        this.longClickListener=listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }
    public interface OnItemLongClickListener{
        void onItemLongClick(View v,int position);
    }
}
