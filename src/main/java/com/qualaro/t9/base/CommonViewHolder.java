package com.qualaro.t9.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of CommonRecyclerAdapter and MultiTypeAdapter: finds the row's views by id once and
 * sets them through short helpers.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Told of each edit of an EditText bound with bindEditText, with the row position of the bind.
     */
    public interface TextChangeListener {
        void onTextChanged(CommonViewHolder holder, EditText editText, int position, String text);
    }

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private final Context context;
    private int position;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
    }

    public static CommonViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, itemView);
    }

    /**
     * Reuses the holder kept on convertView when there is one, else inflates layoutId.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof CommonViewHolder) {
            holder = (CommonViewHolder) convertView.getTag();
        } else {
            holder = createViewHolder(context, parent, layoutId);
            holder.convertView.setTag(holder);
        }
        holder.position = position;
        return holder;
    }

    public void updatePosition(int position) {
        this.position = position;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public EditText getEditText(int viewId) {
        return getView(viewId);
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public CommonViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        tv.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public CommonViewHolder setBackground(int viewId, Drawable drawable) {
        getView(viewId).setBackground(drawable);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setChecked(int viewId, boolean checked) {
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    /**
     * Puts the cursor after text, which the EditText is expected to hold.
     */
    public CommonViewHolder setSelection(int viewId, String text) {
        EditText editText = getView(viewId);
        editText.setSelection(text == null ? 0 : Math.min(text.length(), editText.length()));
        return this;
    }

    /**
     * Shows text in the EditText and reports each later edit to listener with this position. The
     * watcher of an earlier bind of the same (recycled) view is removed first.
     */
    public CommonViewHolder bindEditText(int viewId, final int position, String text, final TextChangeListener listener) {
        final EditText editText = getView(viewId);
        Object old = editText.getTag(viewId);
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        editText.setText(text);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextChanged(CommonViewHolder.this, editText, position, s.toString());
                }
            }
        };
        editText.setTag(viewId, watcher);
        editText.addTextChangedListener(watcher);
        return this;
    }

    public CommonViewHolder bindText(int viewId, int position, String text, TextChangeListener listener) {
        return bindEditText(viewId, position, text, listener);
    }

    public CommonViewHolder addTextChangeListener(int viewId, int position, String text, TextChangeListener listener) {
        return bindEditText(viewId, position, text, listener);
    }
}
