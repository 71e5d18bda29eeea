/*
 * Binds each chat message to a row of item_chat_message, showing the sender's name and text. The
 * row's LinearLayout is pushed to the end side when FROM_TYPE is 1 and to the start side
 * otherwise.
 */
package app.core.im.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.model.im.MessageInfo;

import java.util.ArrayList;

/**
 * Messages of one chat: the sender's name over the text, own messages (FROM_TYPE 1) on the right.
 */
public class ChatMessageAdapter extends CommonRecyclerAdapter<MessageInfo> {

    public ChatMessageAdapter(Context context, ArrayList<MessageInfo> messages) {
        super(context, R.layout.item_chat_message, messages);
    }

    @Override
    public void convert(CommonViewHolder holder, MessageInfo message, int position) {
        holder.setText(R.id.tvChatName, message.SUN);
        holder.setText(R.id.tvChatContent, message.C);
        LinearLayout layout = holder.getView(R.id.llChatMessage);
        // Any FROM_TYPE other than 1, such as the 0 that MessageRepository treats as received,
        // aligns to START.
        layout.setGravity(message.FROM_TYPE == 1 ? Gravity.END : Gravity.START);
    }

    /**
     * Public wrapper around notifyDataSetChanged, which rebinds every visible row rather than only
     * the changed ones.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
