/*
 * Binds each MessageAssistant conversation to a row showing its title, time, last text and unread
 * count. The count is visible only while the conversation is unread and above zero. The two extra
 * public methods pass a click listener and a replacement list through to the CommonRecyclerAdapter
 * base.
 */
package app.core.im.adapter;

import android.content.Context;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.base.ItemClickListener;
import com.qualaro.t9.model.MessageAssistant;

import java.util.List;

/**
 * Conversations: partner, time of the last message, its text and the unread count (hidden at 0).
 */
public class MessageAssistantAdapter extends CommonRecyclerAdapter<MessageAssistant> {

    public MessageAssistantAdapter(Context context, int layoutId, List<MessageAssistant> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, MessageAssistant item, int position) {
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setText(R.id.tvTime, item.getTime());
        holder.setText(R.id.tvContent, item.getContent());
        // Concatenating with "" turns the int count into a String.
        holder.setText(R.id.tvUnread, "" + item.getUnReadCount());
        // Both conditions must hold: isRead 0 with count 3 shows the badge, while isRead 1 or a
        // count of 0 hides it.
        holder.setVisible(R.id.tvUnread, item.getIsRead() == 0 && item.getUnReadCount() > 0);
    }

    public void setItemListener(ItemClickListener<MessageAssistant> listener) {
        setItemClickListener(listener);
    }

    public void replaceData(List<MessageAssistant> list) {
        refreshDate(list);
    }
}
