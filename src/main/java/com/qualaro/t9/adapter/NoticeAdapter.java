/*
 * Binds notices into RecyclerView items, showing title, creator and date. Read notices, those
 * whose isread is "1", get a grey icon and grey title; all others get the unread icon and a black
 * title. Both branches set the icon and the color, so recycled holders never keep the previous
 * notice's look.
 */
package com.qualaro.t9.adapter;

import android.content.Context;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.model.Notice;

import java.util.List;

public class NoticeAdapter extends CommonRecyclerAdapter<Notice> {
    /**
     * The adapter keeps its own reference to the context, used in convert to fetch drawables and
     * colors.
     */
    private Context context3;

    public NoticeAdapter(Context context, int layoutResId, List<Notice> data) {
        super(context, layoutResId, data);
        this.context3 = context;
    }

    @Override
    public void convert(CommonViewHolder holder, final Notice notice, final int position) {
        holder.setText(R.id.titleTv, notice.getDocname());
        holder.setText(R.id.nameTv, notice.getCreateby());
        holder.setText(R.id.timeTv, notice.getBilldate());
        if (notice.getIsread().equals("1")) {
            holder.setBackground(R.id.titleIv, context3.getResources().getDrawable(R.mipmap.icon_gggl_w2));
            holder.setTextColor(R.id.titleTv, context3.getResources().getColor(R.color.notice_text_grey));
        } else {
            holder.setBackground(R.id.titleIv, context3.getResources().getDrawable(R.mipmap.icon_gggl_w));
            holder.setTextColor(R.id.titleTv, context3.getResources().getColor(R.color.notice_text_black));
        }
    }
}
