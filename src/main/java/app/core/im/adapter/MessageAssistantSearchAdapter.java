package app.core.im.adapter;

import android.content.Context;

import com.qualaro.t9.model.MessageAssistant;

import java.util.List;

/**
 * Conversations found by a search, shown like the conversation list.
 */
public class MessageAssistantSearchAdapter extends MessageAssistantAdapter {

    public MessageAssistantSearchAdapter(Context context, int layoutId, List<MessageAssistant> datas) {
        super(context, layoutId, datas);
    }
}
