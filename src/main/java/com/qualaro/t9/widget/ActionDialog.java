package com.qualaro.t9.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * Asks for an action on a record: either one of the given items (setItems) or, without items, an
 * opinion typed for the operation (for example pass or reject), handed to the OnActionListener
 * with that operation.
 */
public class ActionDialog extends UiDialog {

    public interface OnActionListener {
        void onActionSelected(String value, int operation);
    }

    private OnActionListener listener;
    private int operation;
    private String[] items;
    private EditText opinionEdit;

    public ActionDialog(Context context) {
        super(context);
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    /**
     * Offers the items as buttons; the tapped one goes to the listener.
     */
    public void setItems(String[] items) {
        this.items = items;
        setMessageVisible(false);
        for (String item : items) {
            addButton(item, new OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String text) {
                    if (listener != null) {
                        listener.onActionSelected(text, operation);
                    }
                }
            });
        }
    }

    /**
     * Shows the opinion box for operation; confirming hands the typed text to the listener.
     */
    public void show(int operation) {
        this.operation = operation;
        if (items == null && opinionEdit == null) {
            setMessageVisible(false);
            opinionEdit = new EditText(getContext());
            setContentView(opinionEdit);
            setNegativeButton("取消");
            setPositiveButton("确定", new OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String text) {
                    if (listener != null) {
                        listener.onActionSelected(opinionEdit.getText().toString(), ActionDialog.this.operation);
                    }
                }
            });
        }
        if (opinionEdit != null) {
            opinionEdit.setText("");
        }
        show();
    }
}
