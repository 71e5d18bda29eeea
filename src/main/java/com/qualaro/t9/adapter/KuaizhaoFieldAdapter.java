/*
 * Drives a ListView for choosing and ordering KuaizhaoFieldModel columns. Each row shows the
 * caption, a toggle icon for the select flag and up/down arrows. All three controls edit the
 * caller's list in place and redraw through notifyDataSetChanged, so getItems returns the edited
 * order and selection.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.KuaizhaoFieldModel;

import java.util.List;

/**
 * 设置快照列字段适配器
 */
public class KuaizhaoFieldAdapter extends BaseAdapter {

    private Context context;

    private List<KuaizhaoFieldModel> items;

    public KuaizhaoFieldAdapter(Context context, List<KuaizhaoFieldModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KuaizhaoFieldViewHolder holder;
        // A new row is inflated only when no convertView is passed in; its holder is kept in the
        // tag for later reuse.
        if (convertView == null){
            holder = new KuaizhaoFieldViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_kuaizhao_field,parent,false);
            holder.selectIv = convertView.findViewById(R.id.ivSelect);
            holder.upIv = convertView.findViewById(R.id.ivUp);
            holder.downIv = convertView.findViewById(R.id.ivDown);
            holder.nameTv = convertView.findViewById(R.id.tvName);

            convertView.setTag(holder);
        }else {
            holder = (KuaizhaoFieldViewHolder) convertView.getTag();
        }

        KuaizhaoFieldModel fieldModel = items.get(position);
        // A null entry returns the row as it is, still showing the content of whatever item it
        // last displayed.
        if (fieldModel == null){
            return convertView;
        }

        if (fieldModel.isSelect()){
            holder.selectIv.setImageResource(R.mipmap.icon_clgl_n);
        }else {
            holder.selectIv.setImageResource(R.mipmap.icon_clgl_nt);
        }

        //首个不显示上移动 末尾不显示下移动
        if (position == 0){
            holder.upIv.setVisibility(View.GONE);
        }else{
            holder.upIv.setVisibility(View.VISIBLE);
        }

        // The last row's down arrow is INVISIBLE rather than GONE, so it keeps its space in the
        // row, while the first row's up arrow is removed from layout.
        if (position == items.size() - 1){
            holder.downIv.setVisibility(View.INVISIBLE);
        }else {
            holder.downIv.setVisibility(View.VISIBLE);
        }

        holder.nameTv.setText(fieldModel.getColCaption() + " 包含");

        //字段上移
        holder.upIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0){
                    return;
                }

                // Swaps the rows at position-1 and position using two inserts and two removals.
                // For [A, B, C] at position 1: add B at 0 gives [B, A, B, C], add A at 2 gives [B,
                // A, A, B, C], remove index 1 gives [B, A, B, C], remove index 2 gives [B, A, C].
                items.add(position - 1,items.get(position));
                items.add(position + 1,items.get(position));
                items.remove(position);
                items.remove(position + 1);

                notifyDataSetChanged();
            }
        });

        //字段下移
        holder.downIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == items.size() - 1){
                    return;
                }

                // Swaps position and position+1 the same way. For [A, B, C] at position 0: [B, A,
                // B, C], then [B, A, A, B, C], then removing indexes 1 and 2 leaves [B, A, C].
                items.add(position,items.get(position + 1));
                items.add(position + 2,items.get(position + 1));
                items.remove(position + 1);
                items.remove(position + 2);

                notifyDataSetChanged();
            }
        });

        //字段 选择与非选择
        holder.selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is changed on the model itself, so the selection survives scrolling and
                // is visible through getItems.
                if (fieldModel.isSelect()){
                    fieldModel.setSelect(false);
                }else {
                    fieldModel.setSelect(true);
                }

                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public List<KuaizhaoFieldModel> getItems() {
        return items;
    }

    public class KuaizhaoFieldViewHolder{
        ImageView selectIv;
        ImageView upIv;
        ImageView downIv;
        TextView nameTv;
    }
}
