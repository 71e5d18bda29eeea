/*
 * Shows ImageManage entries with name, size and a per-row selection mark, built on
 * CommonRecyclerAdapter's convert callback. Selection lives in each item's choice flag, which
 * selectAll, the row tap and convert all read or write, while choiceVisible decides whether the
 * mark is shown at all.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.View;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.model.ImageManage;

import java.util.List;

/**
 * 图片存储管理的适配器
 */
public class ImageManageAdapter extends CommonRecyclerAdapter<ImageManage> {

    private boolean choiceVisible = false;

    public ImageManageAdapter(Context context, int layoutId, List<ImageManage> datas, boolean useClick) {
        super(context, layoutId, datas, useClick);
    }



    /**
     * Sets every item's flag, then redraws all rows so the marks match.
     */
    public void selectAll(boolean isChoice){
        for (int i = 0;i < datas.size(); i++){
            datas.get(i).setChoice(isChoice);
        }

        notifyDataSetChanged();
    }

    @Override
    public void convert(CommonViewHolder holder, ImageManage item, int position) {
        holder.setText(R.id.imageNameTv,item.getNamne());
        holder.setText(R.id.imageSizeTV,item.getMemorySize());

        if (choiceVisible){
            holder.setVisible(R.id.choiceIv,true);
        }else {
            holder.setVisible(R.id.choiceIv,false);
        }

        if (item.isChoice()){
            holder.setBackgroundRes(R.id.choiceIv,R.mipmap.icon_login_o_xz_y);
        }else{
            holder.setBackgroundRes(R.id.choiceIv,R.mipmap.icon_login_o_xz_n);
        }

        // A tap flips the flag and swaps the icon on this holder directly instead of redrawing the
        // list; writing the item back at its position stores the same object.
        holder.setOnClickListener(R.id.choiceLl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isChoice()){
                    item.setChoice(false);
                    holder.setBackgroundRes(R.id.choiceIv,R.mipmap.icon_login_o_xz_n);
                }else {
                    item.setChoice(true);
                    holder.setBackgroundRes(R.id.choiceIv,R.mipmap.icon_login_o_xz_y);
                }
                datas.set(position,item);

            }
        });
    }

    /**
     * Takes effect only on the next bind, since no refresh is triggered here.
     */
    public void setChoiceVisible(boolean choiceVisible) {
        this.choiceVisible = choiceVisible;
    }
}
